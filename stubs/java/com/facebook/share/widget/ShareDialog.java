package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.ShareLinkContent;

/**
 * Stand-in for Facebook's share dialog (not rebuilt here): it can always show, and showing opens
 * the provider's share screen carrying the content.
 */
public class ShareDialog {
    public static final String ACTION_SHARE = "com.facebook.SHARE";
    private final Activity activity;

    public enum Mode {
        FEED
    }

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public boolean canShow(ShareLinkContent content, Mode mode) {
        return true;
    }

    public void show(ShareLinkContent content, Mode mode) {
        activity.startActivity(new Intent(ACTION_SHARE)
                .putExtra("mode", mode.name())
                .putExtra("imageUrl", String.valueOf(content.getImageUrl()))
                .putExtra("title", content.getContentTitle())
                .putExtra("description", content.getContentDescription())
                .putExtra("contentUrl", String.valueOf(content.getContentUrl())));
    }
}
