// Stand-in for the Facebook SDK's Messenger template element (a sharing service, not rebuilt).
package com.facebook.share.model;

import android.net.Uri;

/**
 * Keeps title, subtitle and default action; setImageUrl drops the image URL, which the SDK keeps.
 */
public final class ShareMessengerGenericTemplateElement {
    private String title;
    private String subtitle;
    private ShareMessengerURLActionButton defaultAction;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public ShareMessengerURLActionButton getDefaultAction() {
        return defaultAction;
    }

    public static class Builder {
        private final ShareMessengerGenericTemplateElement element = new ShareMessengerGenericTemplateElement();

        public Builder setTitle(String title) {
            element.title = title;
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            element.subtitle = subtitle;
            return this;
        }

        public Builder setImageUrl(Uri imageUrl) {
            return this;
        }

        public Builder setDefaultAction(ShareMessengerURLActionButton defaultAction) {
            element.defaultAction = defaultAction;
            return this;
        }

        public ShareMessengerGenericTemplateElement build() {
            return element;
        }
    }
}
