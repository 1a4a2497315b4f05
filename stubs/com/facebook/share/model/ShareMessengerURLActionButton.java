// Stand-in for the Facebook SDK's Messenger URL button (a sharing service, not rebuilt).
package com.facebook.share.model;

import android.net.Uri;

public final class ShareMessengerURLActionButton {
    private Uri url;

    public Uri getUrl() {
        return url;
    }

    public static class Builder {
        private final ShareMessengerURLActionButton button = new ShareMessengerURLActionButton();

        public Builder setUrl(Uri url) {
            button.url = url;
            return this;
        }

        public ShareMessengerURLActionButton build() {
            return button;
        }
    }
}
