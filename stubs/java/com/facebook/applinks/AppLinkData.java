package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;

/**
 * Stand-in for Facebook's deferred app links (not rebuilt here): this host has none, so the fetch
 * answers with no data.
 */
public class AppLinkData {
    private Uri targetUri;

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler handler) {
        handler.onDeferredAppLinkDataFetched(null);
    }

    public Uri getTargetUri() {
        return targetUri;
    }
}
