/*
 * Holds the numeric codes that pick a share target, the names used for the local social settings
 * file and logged-in keys, and a login platform enum whose int codes map back to constants,
 * falling back to Unkonwn for any code that is not registered.
 */
package com.velsavan.social;

import java.util.HashMap;

public class SocialConstant {
    public static final int SHARE_PLATFORM_ALL = 2099;
    public static final int SHARE_PLATFORM_DISCORD = 2006;
    public static final int SHARE_PLATFORM_FACEBOOK = 2001;
    public static final int SHARE_PLATFORM_FACEBOOK_MESSENGER = 2002;
    public static final int SHARE_PLATFORM_INSTAGRAM = 2004;
    public static final int SHARE_PLATFORM_QQ = 4;
    public static final int SHARE_PLATFORM_SINA = 0;
    public static final int SHARE_PLATFORM_TWITTER = 2003;
    public static final int SHARE_PLATFORM_WECHAT_FAVORITE = 3;
    public static final int SHARE_PLATFORM_WECHAT_SESSION = 1;
    public static final int SHARE_PLATFORM_WECHAT_TIMELINE = 2;
    public static final int SHARE_PLATFORM_WHATSAPP = 2005;
    public static final String TAG = "tortanix";
    public static final String ZSOCIAL_LOCAL_SETTING = "zsocial_local_setting";
    public static final String ZSOCIAL_LOGGED_IN_PREFIX = "zsocial_logged_in_";

    public enum LoginPlatform {
        Facebook(1003),
        Unkonwn(-1);
        
        /**
         * Keys are boxed int values, so an int passed to get autoboxes to Integer and matches by
         * equals.
         */
        public static final HashMap valueMap = new HashMap();
        public final int value;

        static {
            LoginPlatform[] values = values();
            for (LoginPlatform loginPlatform : values) {
                valueMap.put(loginPlatform.value, loginPlatform);
            }
        }

        LoginPlatform(int n) {
            this.value = n;
        }

        /**
         * The code is looked up in valueMap, filled once from values() in the static block;
         * fromInt(1003) gives Facebook, while fromInt(7) finds no entry and returns Unkonwn.
         */
        public static LoginPlatform fromInt(int n) {
            LoginPlatform loginPlatform = (LoginPlatform) valueMap.get(n);
            if (loginPlatform == null) {
                loginPlatform = Unkonwn;
            }
            return loginPlatform;
        }

        public int getValue() {
            return this.value;
        }
    }

    public SocialConstant() {
    }
}
