/*
 * Shares through the inherited shareWithIntent, targeting the app whose package id is in
 * whatsappPackage; getPackageName returns that same id.
 */
package com.velsavan.social.global.platform;

import android.net.Uri;

import com.velsavan.social.share.ShareListener;

public class ShareWhatsapp extends ShareBase {

    public static String whatsappPackage = "com.whatsapp";

    @Override
    public String getPackageName() {
        return whatsappPackage;
    }

    @Override
    public void share(String shareText, String subject, Uri imageUri, final ShareListener shareListener) {
        shareWithIntent(whatsappPackage, shareText, subject, imageUri, shareListener);
    }
}
