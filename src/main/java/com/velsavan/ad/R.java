package com.velsavan.ad;

public final class R {

    private R() {}

    public static final class id {
        private id() {}

        public static int ad_config_title = 2131361873;
        public static int ad_debug_nav = 2131361876;
        public static int ad_floors_debugger_list = 2131361877;
        public static int ad_partner_list_title = 2131361878;
        public static int ad_runtime_title = 2131361880;
        public static int ad_test_device_title = 2131361881;
        public static int adpartners_count = 2131361886;
        public static int adunit_id = 2131361887;
        public static int adunit_partner = 2131361888;
        public static int autoRewardAfterSeconds = 2131361926;
        public static int auto_test_info = 2131361927;
        public static int baddevicemgr_isenabled = 2131361930;
        public static int bottom_navigation_view = 2131361944;
        public static int button_add_test_device = 2131361966;
        public static int config_items = 2131362009;
        public static int core_nav = 2131362027;
        public static int cp_container = 2131362030;
        public static int device_id = 2131362052;
        public static int ecpm = 2131362077;
        public static int enabled_image_view = 2131362084;
        public static int fragment_zen_ad_config_placement = 2131362178;
        public static int fragment_zen_ad_floors_debugger = 2131362179;
        public static int fragment_zen_ad_partnerlist = 2131362180;
        public static int fragment_zen_ad_runtime_placement = 2131362181;
        public static int fragment_zen_ad_test_device = 2131362182;
        public static int isbidding = 2131362271;
        public static int item_root_view = 2131362273;
        public static int listitem_adtype_detail = 2131362300;
        public static int listitem_adtype_enabled = 2131362301;
        public static int listitem_placement_detail = 2131362302;
        public static int listitem_placement_isenable = 2131362303;
        public static int listitem_placement_title = 2131362304;
        public static int listitem_showbutton_show = 2131362305;
        public static int listitem_switchbutton_show = 2131362306;
        public static int listitem_title = 2131362307;
        public static int menu = 2131362354;
        public static int name = 2131362403;
        public static int nav_host_fragment = 2131362410;
        public static int partner_list_view = 2131362469;
        public static int partner_listview = 2131362470;
        public static int placement_content_list = 2131362477;
        public static int runtime_listview = 2131362513;
        public static int scroll_test_info = 2131362523;
        public static int status = 2131362587;
        public static int test_ban_partner_by_server = 2131362615;
        public static int test_cache_all_app_open_ad = 2131362616;
        public static int test_cache_all_banner_ad = 2131362617;
        public static int test_cache_all_inter_ad = 2131362618;
        public static int test_cache_all_rv_ad = 2131362619;
        public static int test_device_list = 2131362620;
        public static int web_container = 2131362701;
        public static int zenad_config_fragment = 2131362716;
        public static int zenad_runtime_fragment = 2131362717;
    }

    public static final class array {
        private array() {}

        public static int birthday_day = 2130903041;
        public static int birthday_month = 2130903042;
        public static int birthday_year = 2130903043;
    }

    public static final class layout {
        private layout() {}

        public static int activity_block_partner = 2131558428;
        public static int activity_cross_promote = 2131558429;
        public static int activity_zen_ad_debug = 2131558434;
        public static int activity_zen_ad_test_device = 2131558435;
        public static int fragment_zen_ad_autotest = 2131558502;
        public static int fragment_zen_ad_config = 2131558503;
        public static int fragment_zen_ad_config_placement = 2131558504;
        public static int fragment_zen_ad_floors_debugger = 2131558505;
        public static int fragment_zen_ad_partnerlist = 2131558506;
        public static int fragment_zen_ad_runtime = 2131558507;
        public static int fragment_zen_ad_runtime_placement = 2131558508;
        public static int fragment_zen_ad_test_device = 2131558509;
        public static int item_partner = 2131558528;
        public static int listitem_adinstance = 2131558531;
        public static int listitem_adpartners = 2131558532;
        public static int listitem_adplacement = 2131558533;
        public static int listitem_adtype = 2131558534;
        public static int listitem_adunit = 2131558535;
        public static int listitem_baddevicemgr = 2131558536;
        public static int listitem_showbutton = 2131558545;
        public static int listitem_switchbutton = 2131558546;
        public static int listitem_title = 2131558547;
        public static int spinner_text = 2131558687;
        public static int test_banner_position = 2131558689;
    }

    public static final class color {
        private color() {}

        public static int btn_color_submit_text = 2131099713;
        public static int common_gray_32 = 2131099754;
        public static int common_gray_6b = 2131099755;
    }

    public static final class navigation {
        private navigation() {}

        public static int ad_debug_nav = 2131820544;
    }

    public static final class menu {
        private menu() {}

        public static int zad_selector_menu = 2131689476;
    }

    public static final class drawable {
        private drawable() {}

        public static int btn_bg_submit_blue = 2131230907;
        public static int ic_partner_check_box_normal = 2131231105;
        public static int ic_partner_check_box_on = 2131231106;
        public static int layout_border = 2131231123;
        public static int shadow = 2131231246;
        public static int spinner_border = 2131231247;
        public static int zad_selector_tab_color = 2131231340;
    }

    public static final class string {
        private string() {}

        public static int DD = 2132017153;
        public static int MM = 2132017159;
        public static int YYYY = 2132017166;
        public static int ad_floors_debugger = 2132017195;
        public static int app_name = 2132017197;
        public static int birthday_day_label = 2132017211;
        public static int birthday_month_label = 2132017212;
        public static int birthday_year_label = 2132017213;
        public static int debug_bottom_menu_autotest = 2132017281;
        public static int debug_bottom_menu_config = 2132017282;
        public static int debug_bottom_menu_runtime = 2132017286;
        public static int enablebaddevicemgr = 2132017290;
        public static int isEnable = 2132017375;
        public static int isbidding = 2132017376;
        public static int partner = 2132017502;
        public static int sample_id = 2132017518;
        public static int select_birthday_placeholder = 2132017523;
        public static int select_birthday_title = 2132017524;
        public static int set_birthday_button_cancel = 2132017525;
        public static int set_birthday_button_ok = 2132017526;
        public static int set_birthday_desc = 2132017527;
        public static int show = 2132017528;
    }

    public static final class style {
        private style() {}

        public static int ColoredButton = 2132082986;
        public static int Theme_AppCompat_Light_NoActionBar_FullScreen = 2132083336;
        public static int Theme_AppCompat_Light_NoActionBar_FullScreen_Transparent = 2132083337;
    }

    public static final class xml {
        private xml() {}

        public static int zen_ps_ad_test_device = 2132213768;
    }
}
