package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.AppInviteContent;

/**
 * Stand-in for Facebook's app invite dialog (not rebuilt here): it can always show, and showing
 * opens the provider's invite screen carrying the content.
 */
public class AppInviteDialog {
    public static final String ACTION_INVITE = "com.facebook.APP_INVITE";

    public static boolean canShow() {
        return true;
    }

    public static void show(Activity activity, AppInviteContent content) {
        activity.startActivity(new Intent(ACTION_INVITE)
                .putExtra("applinkUrl", content.getApplinkUrl())
                .putExtra("previewImageUrl", content.getPreviewImageUrl()));
    }
}
