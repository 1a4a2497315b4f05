// Stand-in for the Facebook SDK's dialog base (a sharing service, not rebuilt): what the share
// dialogs have in common. A dialog hands its content to a Facebook app by an intent started for a
// result, and reports the app's result to the registered callback through the CallbackManager path
// the host activity forwards.
package com.facebook.internal;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;

public abstract class FacebookDialogBase<CONTENT> {
    protected final Activity activity;
    protected FacebookCallback<Sharer.Result> callback;
    private final int requestCode;

    protected FacebookDialogBase(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    /** The intent that hands the content to the app. */
    protected abstract Intent intentFor(CONTENT content);

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public boolean canShow(CONTENT content) {
        return activity.getPackageManager().resolveActivity(intentFor(content), 0) != null;
    }

    public void show(CONTENT content) {
        CallbackManager.Factory.awaitResult(requestCode, (resultCode, data) -> {
            if (callback == null) {
                return;
            }
            if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(new Sharer.Result());
            } else {
                callback.onCancel();
            }
        });
        activity.startActivityForResult(intentFor(content), requestCode);
    }
}
