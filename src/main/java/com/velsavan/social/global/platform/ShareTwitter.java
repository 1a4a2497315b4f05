/*
 * Shares through the inherited shareWithIntent, targeting the app whose package id is in
 * twitterPackage; getPackageName returns that same id.
 */
package com.velsavan.social.global.platform;

import android.net.Uri;

import com.velsavan.social.share.ShareListener;

public class ShareTwitter extends ShareBase {

    public static String twitterPackage = "com.twitter.android";

    @Override
    public String getPackageName() {
        return twitterPackage;
    }

    @Override
    public void share(final String shareText, final String subject, Uri imageUri, final ShareListener shareListener) {
        shareWithIntent(twitterPackage, shareText, subject, imageUri, shareListener);
    }
}
