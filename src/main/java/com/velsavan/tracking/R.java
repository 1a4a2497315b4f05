package com.velsavan.tracking;

public final class R {
    private R() {
    }

    public static final class layout {
        public static int activity_tk_debug = 2131558431;
        public static int activity_tk_packagedetail = 2131558432;
        public static int activity_tk_packagequeue = 2131558433;
        public static int dialog_trigger_event = 2131558474;
        public static int fragment_tk_debug = 2131558493;
        public static int fragment_tk_eventlogdetail = 2131558494;
        public static int fragment_tk_eventloglist = 2131558495;
        public static int fragment_tk_eventlogmenu = 2131558496;
        public static int fragment_tk_only_once_record = 2131558497;
        public static int fragment_tk_runtime = 2131558498;
        public static int fragment_tk_triggertestevent = 2131558499;
        public static int fragment_tk_user_act_event_detail = 2131558500;
        public static int fragment_tk_user_act_events = 2131558501;
        public static int listitem_tkeventloglistitem = 2131558548;
        public static int listitem_tkeventlogmenuitem = 2131558549;
        public static int listitem_tkpackage = 2131558550;
        public static int listitem_tkruntimeprovider = 2131558551;
        public static int listitem_tktestevent = 2131558552;

        private layout() {
        }
    }

    public static final class menu {
        public static int tk_bottom_nav_menu = 2131689475;

        private menu() {
        }
    }

    public static final class navigation {
        public static int tk_debug_activity_nav = 2131820547;

        private navigation() {
        }
    }

    public static final class string {
        public static int app_name = 2132017197;
        public static int debug_bottom_menu_debug = 2132017283;
        public static int debug_bottom_menu_eventlog = 2132017284;
        public static int debug_bottom_menu_runtime = 2132017286;
        public static int only_once_event_record = 2132017501;
        public static int user_act_event_detail = 2132017662;
        public static int user_act_events = 2132017663;

        private string() {
        }
    }

    public static final class dimen {
        public static int text_margin = 2131166148;

        private dimen() {
        }
    }

    public static final class array {
        public static int adTypes = 2130903040;

        private array() {
        }
    }

    public static final class id {
        public static int TKTriggerTestEventFragment = 2131361804;
        public static int back_to_debug_fragment = 2131361929;
        public static int bottom_navigation_view = 2131361944;
        public static int btn_clear_all = 2131361955;
        public static int btn_delete = 2131361956;
        public static int btn_detail = 2131361957;
        public static int btn_goto_begin = 2131361958;
        public static int btn_goto_end = 2131361959;
        public static int btn_refresh = 2131361960;
        public static int btn_test_event_trigger = 2131361961;
        public static int btn_view = 2131361962;
        public static int button_send = 2131361970;
        public static int cb_is_enabled = 2131361976;
        public static int content_list = 2131362019;
        public static int debug_functions = 2131362038;
        public static int detail = 2131362050;
        public static int event_name = 2131362093;
        public static int event_params = 2131362094;
        public static int fragment_tk_only_once_record = 2131362175;
        public static int fragment_tk_user_act_event_detail = 2131362176;
        public static int fragment_tk_user_act_events = 2131362177;
        public static int left_guideline = 2131362283;
        public static int list_event_providers = 2131362293;
        public static int list_event_records = 2131362294;
        public static int list_package_queue = 2131362297;
        public static int list_properties = 2131362298;
        public static int nav_host_fragment = 2131362410;
        public static int open_trigger_test_event_fragment = 2131362457;
        public static int pack_count = 2131362461;
        public static int provider_detail = 2131362492;
        public static int provider_list = 2131362493;
        public static int provider_name = 2131362494;
        public static int right_guideline = 2131362506;
        public static int test_event_list = 2131362621;
        public static int test_event_name = 2131362622;
        public static int timestamp = 2131362644;
        public static int title = 2131362645;
        public static int tk_debug_activity_nav = 2131362651;
        public static int tk_debug_dest = 2131362652;
        public static int tk_debug_title = 2131362653;
        public static int tk_eventlog_item_detail_dest = 2131362654;
        public static int tk_eventloglist_dest = 2131362655;
        public static int tk_eventlogmenu_dest = 2131362656;
        public static int tk_runtime_dest = 2131362657;
        public static int tk_runtime_title = 2131362658;
        public static int tk_trigger_test_event_title = 2131362659;
        public static int toolbar = 2131362661;

        private id() {
        }
    }
}
