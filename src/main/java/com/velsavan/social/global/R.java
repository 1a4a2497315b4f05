package com.velsavan.social.global;

public final class R {

    private R() {
    }

    public static final class color {
        public static int isl_activity_translucent_background = 2131099840;
        public static int isl_target_activity_header_view_background = 2131099841;
        public static int isl_target_activity_header_view_text_color = 2131099842;
        public static int isl_target_activity_view_background = 2131099843;
        public static int isl_target_activity_view_label = 2131099844;

        private color() {
        }
    }

    public static final class dimen {
        public static int isl_default_padding = 2131165448;
        public static int isl_target_activity_header_extra_padding = 2131165449;
        public static int isl_target_activity_header_view_font_size = 2131165450;
        public static int isl_target_activity_header_view_height = 2131165451;
        public static int isl_target_activity_icon_margin_left = 2131165452;
        public static int isl_target_activity_padding_horizontal = 2131165453;
        public static int isl_target_activity_padding_vertical = 2131165454;
        public static int isl_target_activity_recycler_padding = 2131165455;
        public static int isl_target_activity_view_height = 2131165456;
        public static int isl_target_activity_view_icon_size = 2131165457;
        public static int isl_target_activity_view_label_icon_margin = 2131165458;
        public static int isl_target_activity_view_text_size = 2131165459;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int isl_shadow_bottom = 2131231122;

        private drawable() {
        }
    }

    public static final class id {
        public static int activity_chooser_sticky_title = 2131361867;
        public static int activity_chooser_sticky_title_shadow = 2131361868;
        public static int activity_target_chooser_background = 2131361870;
        public static int activity_target_chooser_recycler_list = 2131361871;
        public static int activity_target_chooser_root_view = 2131361872;
        public static int all_desc = 2131361893;
        public static int bottom_menu = 2131361943;
        public static int discord_desc = 2131362060;
        public static int fb_desc = 2131362148;
        public static int instagram_desc = 2131362263;
        public static int social_config = 2131362564;
        public static int target_activity_view_icon = 2131362613;
        public static int target_activity_view_label = 2131362614;
        public static int twitter_desc = 2131362677;
        public static int whatsapp_desc = 2131362704;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_zen_social_global_debug = 2131558442;
        public static int isl_activity_target_chooser = 2131558526;
        public static int isl_target_activity_view = 2131558527;

        private layout() {
        }
    }

    public static final class string {
        public static int app_name = 2132017197;
        public static int isl_default_sharing_label = 2132017377;

        private string() {
        }
    }

    public static final class style {
        public static int IntentShareTheme = 2132083020;
        public static int isl_ActivityThemeBase = 2132083987;

        private style() {
        }
    }
}
