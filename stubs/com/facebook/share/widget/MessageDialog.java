// Stand-in for the Facebook SDK's MessageDialog (a sharing service, not rebuilt): it hands the
// template's text and link to the Messenger app when one is installed, and reports the app's result
// to the registered callback through the CallbackManager path the host activity forwards.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareMessengerGenericTemplateContent;
import com.facebook.share.model.ShareMessengerGenericTemplateElement;

public class MessageDialog {
    private static final String MESSENGER_PACKAGE = "com.facebook.orca";
    private static final int REQUEST_CODE = 0xFB01;

    private final Activity activity;
    private FacebookCallback<Sharer.Result> callback;

    public MessageDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public boolean canShow(ShareMessengerGenericTemplateContent content) {
        return activity.getPackageManager().resolveActivity(messengerIntent(content), 0) != null;
    }

    public void show(ShareMessengerGenericTemplateContent content) {
        CallbackManager.Factory.awaitResult(REQUEST_CODE, (resultCode, data) -> {
            if (callback == null) {
                return;
            }
            if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(new Sharer.Result(data == null ? null : data.getStringExtra("postId")));
            } else {
                callback.onCancel();
            }
        });
        activity.startActivityForResult(messengerIntent(content), REQUEST_CODE);
    }

    private static Intent messengerIntent(ShareMessengerGenericTemplateContent content) {
        ShareMessengerGenericTemplateElement element = content.getGenericTemplateElement();
        return new Intent(Intent.ACTION_SEND).setPackage(MESSENGER_PACKAGE).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, element.getTitle())
                .putExtra(Intent.EXTRA_TEXT, element.getSubtitle() + " " + element.getDefaultAction().getUrl());
    }
}
