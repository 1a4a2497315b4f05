/*
 * Shares text, subject and image through the inherited shareWithIntent with a null package name.
 * isInstall always reports true, so this option is always offered.
 */
package com.velsavan.social.global.platform;

import android.net.Uri;

import com.velsavan.social.share.ShareListener;

public class ShareAll extends ShareBase {

    @Override
    public String getPackageName() {
        return null;
    }

    @Override
    public boolean isInstall() {
        return true;
    }

    @Override
    public void share(String shareText, String subject, Uri imageUri, final ShareListener shareListener) {
        shareWithIntent(null, shareText, subject, imageUri, shareListener);
    }
}
