/*
 * Abstract contract that ShareManager drives: init with the activity and the share_config object,
 * questions about integer platform codes, sharing, forwarding activity results and a debug view.
 * Only the listener is stored here.
 */
package com.velsavan.social.share;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;

public abstract class ShareProvider {
    protected static final int REQUEST_SHARE_PERMISSION = 20001;

    /**
     * Set through setShareListener; subclasses read it to report share outcomes.
     */
    protected ShareListener shareListener;

    public abstract void init(Activity activity, JsonObject options);
    public abstract boolean isInstall(int platform);
    public abstract boolean isSupport(int platform);
    public abstract void onActivityResult(int requestCode, int resultCode, Intent intent);
    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }
    public abstract void shareToAll(String title, String content, String link, String filePath);
    public abstract void shareToPlatform(int platform, String title, String content, String filePath);
    public abstract void showDebugView(Activity activity);
}
