/*
 * Shares an image through the SDK's ShareDialog, with a static CallbackManager that is created on
 * the first share. The hosting activity must forward results to the static onActivityResult, or
 * the dialog's callback never fires. A dialog error falls back to intent sharing toward
 * facebookPackage.
 */
package com.velsavan.social.global.platform;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.velsavan.social.share.ShareListener;

public class ShareFacebook extends ShareBase {

    public static String facebookPackage = "com.facebook.katana";
    /**
     * Static and created lazily by share, so it is shared by all instances and stays null until
     * the first share runs after SDK initialization.
     */
    public static CallbackManager callbackManager;

    @Override
    public String getPackageName() {
        return facebookPackage;
    }

    /**
     * Does nothing before the first share creates the manager, so it is safe to call from any
     * activity result.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void share(final String shareText, final String subject, final Uri imageUri, final ShareListener shareListener) {

        // Created only once the SDK is initialized. Later shares reuse the same manager.
        if (callbackManager == null && FacebookSdk.isInitialized()) {
            callbackManager = CallbackManager.Factory.create();
        }

        // The dialog content carries only the image URI. shareText and subject are used only by
        // the intent fallback in onError.
        SharePhoto photo = new SharePhoto.Builder()
                .setImageUrl(imageUri)
                .build();
        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .build();

        ShareDialog sd = new ShareDialog(getActivity());
        // Each share registers a fresh callback that captures this call's listener and arguments.
        sd.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                if (shareListener != null) {
                    shareListener.shareSuccessCallback();
                }
            }

            @Override
            public void onCancel() {
                // A cancelled share is reported through the failure callback, since the listener
                // has no separate cancel method.
                if (shareListener != null) {
                    shareListener.shareFailedCallback();
                }
            }

            @Override
            public void onError(FacebookException error) {
                Log.e("tortanix", "Share to facebook error, will try to share with intent : " + error.getLocalizedMessage());
                // On a dialog error, the same arguments and listener are passed to intent sharing
                // toward facebookPackage, which then handles success or failure.
                shareWithIntent(facebookPackage, shareText, subject, imageUri, shareListener);
            }
        });
        sd.show(content, ShareDialog.Mode.AUTOMATIC);
    }
}
