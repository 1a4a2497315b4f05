package com.velsavan.core;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static int colorAccent = 2131099723;
        public static int colorPrimary = 2131099724;
        public static int colorPrimaryDark = 2131099725;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int border_shadow = 2131230906;
        public static int ic_close_white_18dp = 2131231090;
        public static int ic_close_white_24dp = 2131231091;
        public static int ic_close_white_36dp = 2131231092;
        public static int ic_close_white_48dp = 2131231093;
        public static int icon_delete = 2131231109;
    }

    public static final class id {
        private id() {
        }

        public static int button = 2131361964;
        public static int button_close_img = 2131361967;
        public static int checkbox = 2131361985;
        public static int content_list = 2131362019;
        public static int core_modules_list = 2131362025;
        public static int core_modules_title = 2131362026;
        public static int core_nav = 2131362027;
        public static int detail = 2131362050;
        public static int fragment_common_listview = 2131362169;
        public static int fragment_module_issues = 2131362173;
        public static int fragment_zen_core_modules = 2131362183;
        public static int item_root_view = 2131362273;
        public static int ivIcon = 2131362275;
        public static int list_view = 2131362299;
        public static int module_issues_list = 2131362360;
        public static int module_open_debug_view = 2131362361;
        public static int module_title = 2131362362;
        public static int module_version = 2131362363;
        public static int name = 2131362403;
        public static int nav_host_fragment = 2131362410;
        public static int nortch_has = 2131362427;
        public static int nortch_height = 2131362428;
        public static int progressBar = 2131362486;
        public static int section_title = 2131362535;
        public static int subtitle = 2131362595;
        public static int title = 2131362645;
        public static int user_consent_list = 2131362685;
        public static int webview = 2131362702;
        public static int zen_web_view = 2131362715;
    }

    public static final class layout {
        private layout() {
        }

        public static int activity_zen_core_debug = 2131558436;
        public static int activity_zen_core_notch = 2131558437;
        public static int activity_zen_core_user_consent = 2131558438;
        public static int activity_zen_device_tool = 2131558439;
        public static int activity_zen_html = 2131558440;
        public static int activity_zen_review_debug = 2131558441;
        public static int activity_zen_web_view = 2131558443;
        public static int fragment_common_listview = 2131558488;
        public static int fragment_module_issues = 2131558491;
        public static int fragment_zen_core_modules = 2131558510;
        public static int layout_delete_imageview = 2131558529;
        public static int listitem_basicinfo = 2131558537;
        public static int listitem_basicinfo_2 = 2131558538;
        public static int listitem_basicinfo_error = 2131558539;
        public static int listitem_button = 2131558540;
        public static int listitem_button_error = 2131558541;
        public static int listitem_checkbox = 2131558542;
        public static int listitem_module = 2131558543;
        public static int listitem_section = 2131558544;
    }

    public static final class navigation {
        private navigation() {
        }

        public static int core_nav = 2131820545;
    }

    public static final class string {
        private string() {
        }

        public static int TID_UI_ACCEPT = 2132017160;
        public static int TID_UI_IMPORTANT_NEWS = 2132017161;
        public static int TID_UI_PRIVACYUPDATE_DESC = 2132017162;
        public static int TID_UI_PRIVACYUPDATE_TITLE = 2132017163;
        public static int TID_UI_PRIVACY_CCPA = 2132017164;
        public static int TID_UI_PRIVACY_UPDATA = 2132017165;
        public static int app_name = 2132017197;
    }

    public static final class style {
        private style() {
        }

        public static int AlertDialogCustom = 2132082690;
        public static int AppTheme2 = 2132082704;
        public static int MaterialAlertDialog_Policy = 2132083048;
        public static int MaterialAlertDialog_Policy_Button_Ok = 2132083049;
        public static int ZENDebugTheme = 2132083932;
        public static int ZENDebugTheme_Error = 2132083933;
        public static int ZENThemeTransparent = 2132083934;
    }
}
