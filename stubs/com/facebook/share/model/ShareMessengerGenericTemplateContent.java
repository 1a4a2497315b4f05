// Stand-in for the Facebook SDK's Messenger template content (a sharing service, not rebuilt).
package com.facebook.share.model;

/**
 * Keeps only the template element: setPageId drops the page id the SDK stores.
 */
public final class ShareMessengerGenericTemplateContent {
    private ShareMessengerGenericTemplateElement genericTemplateElement;

    public ShareMessengerGenericTemplateElement getGenericTemplateElement() {
        return genericTemplateElement;
    }

    public static class Builder {
        private final ShareMessengerGenericTemplateContent content = new ShareMessengerGenericTemplateContent();

        public Builder setGenericTemplateElement(ShareMessengerGenericTemplateElement element) {
            content.genericTemplateElement = element;
            return this;
        }

        public Builder setPageId(String pageId) {
            return this;
        }

        public ShareMessengerGenericTemplateContent build() {
            return content;
        }
    }
}
