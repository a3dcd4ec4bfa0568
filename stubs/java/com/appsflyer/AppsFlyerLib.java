package com.appsflyer;

import android.app.Application;
import android.util.Log;

/**
 * Stand-in for the AppsFlyer tracking SDK, which is not rebuilt: each call is written to the
 * Android log under the tag "AppsFlyer".
 */
public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void startTracking(Application application, String devKey) {
        Log.d(TAG, "startTracking " + devKey);
    }

    public void setCustomerUserId(String userId) {
        Log.d(TAG, "setCustomerUserId " + userId);
    }
}
