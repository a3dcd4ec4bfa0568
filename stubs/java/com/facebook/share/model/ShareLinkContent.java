package com.facebook.share.model;

import android.net.Uri;

/**
 * Stand-in for Facebook's link share content (see ShareDialog).
 */
public class ShareLinkContent {
    private Uri imageUrl;
    private String contentTitle;
    private String contentDescription;
    private Uri contentUrl;

    public static class Builder {
        private final ShareLinkContent content = new ShareLinkContent();

        public Builder setImageUrl(Uri imageUrl) {
            content.imageUrl = imageUrl;
            return this;
        }

        public Builder setContentTitle(String contentTitle) {
            content.contentTitle = contentTitle;
            return this;
        }

        public Builder setContentDescription(String contentDescription) {
            content.contentDescription = contentDescription;
            return this;
        }

        public Builder setContentUrl(Uri contentUrl) {
            content.contentUrl = contentUrl;
            return this;
        }

        /**
         * Here build returns the builder's one object, so later setters change it; Facebook's SDK
         * makes a new object per build.
         */
        public ShareLinkContent build() {
            return content;
        }
    }

    public Uri getImageUrl() {
        return imageUrl;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public String getContentDescription() {
        return contentDescription;
    }

    public Uri getContentUrl() {
        return contentUrl;
    }
}
