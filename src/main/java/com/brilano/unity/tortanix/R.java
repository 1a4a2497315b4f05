package com.brilano.unity.tortanix;

public final class R {
    private R() {
    }

    public static final class color {
        public static int chat_input_text = 2131099722;
        public static int colorAccent = 2131099723;
        public static int colorPrimary = 2131099724;
        public static int colorPrimaryDark = 2131099725;
        public static int common_gray_83 = 2131099756;
        public static int common_green = 2131099757;
        public static int progress_bar = 2131100518;
        public static int white = 2131100549;

        private color() {
        }
    }

    public static final class drawable {
        public static int background = 2131230905;
        public static int btn_close = 2131230912;
        public static int btn_play = 2131230913;
        public static int bulebar = 2131230918;
        public static int default_content = 2131230964;
        public static int ic_launcher_background = 2131231096;
        public static int ic_launcher_foreground = 2131231097;
        public static int icon = 2131231108;
        public static int push_ads = 2131231225;
        public static int push_begin = 2131231226;
        public static int push_coins = 2131231227;
        public static int push_dc = 2131231228;
        public static int push_hint1 = 2131231229;
        public static int push_hint2 = 2131231230;
        public static int push_hint3 = 2131231231;
        public static int push_hint4 = 2131231232;
        public static int push_hint5 = 2131231233;
        public static int push_lb1 = 2131231234;
        public static int push_lb2 = 2131231235;
        public static int push_lb5 = 2131231236;
        public static int push_level = 2131231237;
        public static int push_recall1 = 2131231238;
        public static int push_recall2 = 2131231239;
        public static int push_recall3 = 2131231240;
        public static int push_recall5 = 2131231241;
        public static int push_sale = 2131231242;
        public static int push_service_level = 2131231243;
        public static int push_version = 2131231244;
        public static int push_weeklycard = 2131231245;

        private drawable() {
        }
    }

    public static final class id {
        public static int content_anim_img = 2131362017;
        public static int content_info = 2131362018;
        public static int content_play_button = 2131362020;
        public static int content_text = 2131362021;
        public static int float_window_content = 2131362163;
        public static int float_window_content_image = 2131362164;
        public static int float_window_port = 2131362165;
        public static int float_window_title = 2131362166;
        public static int title_close_button = 2131362647;
        public static int title_icon = 2131362648;
        public static int title_text = 2131362650;

        private id() {
        }
    }

    public static final class layout {
        public static int small_window_port = 2131558686;

        private layout() {
        }
    }

    public static final class string {
        public static int channel_description = 2132017227;
        public static int channel_name = 2132017228;

        private string() {
        }
    }

    public static final class xml {
        public static int file_paths = 2132213762;
        public static int file_provider_paths = 2132213763;
        public static int network_security_config = 2132213767;

        private xml() {
        }
    }
}
