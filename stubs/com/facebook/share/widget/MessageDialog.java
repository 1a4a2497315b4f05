// Stand-in for the Facebook SDK's MessageDialog (a sharing service, not rebuilt): it hands the
// template's text and link to the Messenger app when one is installed, and reports the app's result
// to the registered callback through the CallbackManager path the host activity forwards.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.model.ShareMessengerGenericTemplateContent;
import com.facebook.share.model.ShareMessengerGenericTemplateElement;

public class MessageDialog extends FacebookDialogBase<ShareMessengerGenericTemplateContent> {
    private static final String MESSENGER_PACKAGE = "com.facebook.orca";

    public MessageDialog(Activity activity) {
        super(activity, 0xFB01);
    }

    @Override
    protected Intent intentFor(ShareMessengerGenericTemplateContent content) {
        ShareMessengerGenericTemplateElement element = content.getGenericTemplateElement();
        return new Intent(Intent.ACTION_SEND).setPackage(MESSENGER_PACKAGE).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, element.getTitle())
                .putExtra(Intent.EXTRA_TEXT, element.getSubtitle() + " " + element.getDefaultAction().getUrl());
    }
}
