package com.velsavan.social.global.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.velsavan.core.LogTool;
import com.velsavan.social.SocialManager;
import com.velsavan.social.share.ShareListener;

/**
 * One share target: an app, by its package name, that takes an ACTION_SEND intent.
 */
public abstract class ShareBase {

    public abstract String getPackageName();

    public abstract void share(String text, String subject, Uri image, ShareListener shareListener);

    /** The activity the share manager was started with. */
    public Activity getActivity() {
        return SocialManager.getInstance().getShareManager().getActivity();
    }

    public boolean isInstall() {
        try {
            getActivity().getPackageManager().getPackageInfo(getPackageName(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Sends the text, subject and image to the app, or to the app the user picks in the system
     * chooser when packageName is null. Success means the app was started; failure that the
     * package has no app that takes it.
     */
    public void shareWithIntent(String packageName, String text, String subject, Uri image, ShareListener shareListener) {
        Activity activity = getActivity();
        Intent intent = new Intent(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_TEXT, text)
                .putExtra(Intent.EXTRA_SUBJECT, subject);
        if (image == null) {
            intent.setType("text/plain");
        } else {
            intent.setType("image/*").putExtra(Intent.EXTRA_STREAM, image)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        if (packageName == null) {
            intent = Intent.createChooser(intent, subject);
        } else if (intent.setPackage(packageName).resolveActivity(activity.getPackageManager()) == null) {
            LogTool.e("tortanix", "Share failed, %s can't take the share.", packageName);
            if (shareListener != null) {
                shareListener.shareFailedCallback();
            }
            return;
        }
        activity.startActivity(intent);
        if (shareListener != null) {
            shareListener.shareSuccessCallback();
        }
    }
}
