/*
 * Shares through the inherited shareWithIntent, targeting the app whose package id is in
 * discordPackage; getPackageName returns that same id.
 */
package com.velsavan.social.global.platform;

import android.net.Uri;

import com.velsavan.social.share.ShareListener;

public class ShareDiscord extends ShareBase {

    public static String discordPackage = "com.discord";

    @Override
    public String getPackageName() {
        return discordPackage;
    }

    @Override
    public void share(final String text, final String subject, Uri imageUri, final ShareListener shareListener) {
        shareWithIntent(discordPackage, text, subject, imageUri, shareListener);
    }
}
