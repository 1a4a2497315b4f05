// Stand-in for the Facebook SDK's SharePhotoContent (a sharing service, not rebuilt).
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Each build returns one shared instance; the SDK builds anew.
 */
public final class SharePhotoContent {
    private final List<SharePhoto> photos = new ArrayList<>();

    public List<SharePhoto> getPhotos() {
        return photos;
    }

    public static class Builder {
        private final SharePhotoContent content = new SharePhotoContent();

        public Builder addPhoto(SharePhoto photo) {
            content.photos.add(photo);
            return this;
        }

        public SharePhotoContent build() {
            return content;
        }
    }
}
