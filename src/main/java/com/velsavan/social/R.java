package com.velsavan.social;

public final class R {

    private R() {
    }

    public static final class dimen {
        public static int fab_margin = 2131165395;

        private dimen() {
        }
    }

    public static final class id {
        public static int action_FirstFragment_to_SecondFragment = 2131361845;
        public static int action_SecondFragment_to_FirstFragment = 2131361846;
        public static int action_fragment_login_to_fragment_login_detail = 2131361857;
        public static int bottom_navigation_view = 2131361944;
        public static int fragment_login = 2131362171;
        public static int fragment_login_detail = 2131362172;
        public static int fragment_share = 2131362174;
        public static int list_detail_items = 2131362292;
        public static int list_login_debug = 2131362296;
        public static int nav_host_fragment = 2131362410;
        public static int share_config = 2131362541;
        public static int share_debug = 2131362542;
        public static int social_nav_graph = 2131362565;
        public static int toolbar = 2131362661;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_social_debug = 2131558430;
        public static int fragment_login_debug = 2131558489;
        public static int fragment_login_detail = 2131558490;
        public static int fragment_share = 2131558492;

        private layout() {
        }
    }

    public static final class menu {
        public static int social_bottom_nav_menu = 2131689474;

        private menu() {
        }
    }

    public static final class navigation {
        public static int social_nav_graph = 2131820546;

        private navigation() {
        }
    }

    public static final class string {
        public static int app_name = 2132017197;
        public static int debug_bottom_menu_login = 2132017285;
        public static int debug_bottom_menu_share = 2132017287;
        public static int next = 2132017488;
        public static int previous = 2132017509;
        public static int title_activity_social_debug = 2132017534;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 2132082700;
        public static int AppTheme_AppBarOverlay = 2132082701;
        public static int AppTheme_NoActionBar = 2132082702;
        public static int AppTheme_PopupOverlay = 2132082703;

        private style() {
        }
    }
}
