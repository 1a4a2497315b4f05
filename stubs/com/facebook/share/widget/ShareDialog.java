// Stand-in for the Facebook SDK's ShareDialog (a sharing service, not rebuilt): it hands the photo
// to the Facebook app when one is installed and reports the app's result through the
// CallbackManager path; with no app or no image it reports an error.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.FacebookException;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.model.SharePhotoContent;

public class ShareDialog extends FacebookDialogBase<SharePhotoContent> {
    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    public enum Mode {
        AUTOMATIC
    }

    public ShareDialog(Activity activity) {
        super(activity, 0xFB02);
    }

    public void show(SharePhotoContent content, Mode mode) {
        if (image(content) != null && canShow(content)) {
            show(content);
        } else if (callback != null) {
            callback.onError(new FacebookException("No Facebook app or no image to share"));
        }
    }

    @Override
    protected Intent intentFor(SharePhotoContent content) {
        return new Intent(Intent.ACTION_SEND).setPackage(FACEBOOK_PACKAGE).setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, image(content)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    private static Uri image(SharePhotoContent content) {
        return content.getPhotos().isEmpty() ? null : content.getPhotos().get(0).getImageUrl();
    }
}
