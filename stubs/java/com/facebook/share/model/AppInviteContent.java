package com.facebook.share.model;

/**
 * Stand-in for Facebook's app invite content (see AppInviteDialog).
 */
public class AppInviteContent {
    private String applinkUrl;
    private String previewImageUrl;

    public static class Builder {
        private final AppInviteContent content = new AppInviteContent();

        public Builder setApplinkUrl(String applinkUrl) {
            content.applinkUrl = applinkUrl;
            return this;
        }

        public Builder setPreviewImageUrl(String previewImageUrl) {
            content.previewImageUrl = previewImageUrl;
            return this;
        }

        /**
         * Here build hands back one shared object, unlike Facebook's SDK, which builds a fresh
         * one.
         */
        public AppInviteContent build() {
            return content;
        }
    }

    public String getApplinkUrl() {
        return applinkUrl;
    }

    public String getPreviewImageUrl() {
        return previewImageUrl;
    }
}
