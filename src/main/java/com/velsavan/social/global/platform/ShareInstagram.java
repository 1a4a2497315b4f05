/*
 * Shares through the inherited shareWithIntent, targeting the app whose package id is in
 * instagramPackage; getPackageName returns that same id.
 */
package com.velsavan.social.global.platform;

import android.net.Uri;

import com.velsavan.social.share.ShareListener;

public class ShareInstagram extends ShareBase {

    public static String instagramPackage = "com.instagram.android";

    @Override
    public String getPackageName() {
        return instagramPackage;
    }

    @Override
    public void share(String shareText, String subject, Uri imageUri, final ShareListener shareListener) {
        shareWithIntent(instagramPackage, shareText, subject, imageUri, shareListener);
    }
}
