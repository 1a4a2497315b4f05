package com.zenbevio.applovinsettingslib;

public final class R {

    private R() {}

    public static final class raw {
        private raw() {}

        public static int applovin_settings = 2131951617;
    }
}
