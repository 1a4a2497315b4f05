/*
 * String constants for the tracking module: a log tag, a config tag and version, standard event
 * names with their parameter keys, a preference name, and provider identifiers. The class holds
 * only static final strings, so it keeps no state and has no call order.
 */
package com.velsavan.tracking;

public class TKConstants {
    public static final String LOG_TAG = "tortanix";
    public static final String TK_CONFIG_TAG = "zenjoy-tracking-3.0";
    public static final String VERSION = "0.1.0";

    /**
     * Event names are exact strings. The two ad play events use a hyphenated, capitalised style
     * unlike the others, so values can't be inferred from constant names.
     */
    public static final String ZENTRACKING_EVENT_STANDARD_AD_CLICK = "ztk_ad_click";
    public static final String ZENTRACKING_EVENT_STANDARD_AD_IMPRESSION = "ztk_ad_impression";
    public static final String ZENTRACKING_EVENT_STANDARD_AD_IV_PLAY = "Ads-Play-Inter";
    public static final String ZENTRACKING_EVENT_STANDARD_AD_RV_PLAY = "Ads-Play-RV";
    public static final String ZENTRACKING_EVENT_STANDARD_COMPLETE_REGISTRATION = "complete_registration";
    public static final String ZENTRACKING_EVENT_STANDARD_LEVEL_ACHIEVED = "level_achieved";
    public static final String ZENTRACKING_EVENT_STANDARD_LEVEL_END = "level_end";
    /**
     * Parameter keys for the standard events above, in camelCase rather than the snake_case of
     * most event names.
     */
    public static final String ZENTRACKING_EVENT_STANDARD_PARAM_ACHIEVEMENTID = "achievementId";
    public static final String ZENTRACKING_EVENT_STANDARD_PARAM_ADTYPE = "adType";
    public static final String ZENTRACKING_EVENT_STANDARD_PARAM_CONTENTID = "contentId";
    public static final String ZENTRACKING_EVENT_STANDARD_PARAM_CURRENCY = "currency";
    public static final String ZENTRACKING_EVENT_STANDARD_PARAM_LEVEL = "level";
    public static final String ZENTRACKING_EVENT_STANDARD_PARAM_REGISTRATION_METHOD = "registrationMethod";
    public static final String ZENTRACKING_EVENT_STANDARD_PARAM_REVENUE = "revenue";
    public static final String ZENTRACKING_EVENT_STANDARD_PARAM_SUCCESS = "success";
    public static final String ZENTRACKING_EVENT_STANDARD_PURCHASE = "purchase";
    public static final String ZENTRACKING_EVENT_STANDARD_TUTORIAL_BEGIN = "tutorial_begin";
    public static final String ZENTRACKING_EVENT_STANDARD_TUTORIAL_COMPLETE = "tutorial_complete";
    public static final String ZENTRACKING_EVENT_STANDARD_UNLOCK_ACHIEVEMENT = "unlock_achievement";
    /**
     * Preference store name for the tracking module.
     */
    public static final String ZENTRACKING_PREF = "ztk_pref";
    /**
     * Identifiers for each tracking provider, used as plain string keys.
     */
    public static final String ZENTRACKING_PROVIDER_ADJUST = "adjust";
    public static final String ZENTRACKING_PROVIDER_CLIENTHTTP = "clientHTTP";
    public static final String ZENTRACKING_PROVIDER_FACEBOOK = "facebook";
    public static final String ZENTRACKING_PROVIDER_FIREBASE = "firebase";
    public static final String ZENTRACKING_PROVIDER_GRPC = "grpc";
    public static final String ZENTRACKING_PROVIDER_SDK_HTTP = "sdkHTTP";
}
