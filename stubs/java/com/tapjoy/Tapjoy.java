package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Hashtable;

/**
 * Stand-in for the Tapjoy ad and tracking SDK, which is not rebuilt: each call is written to the
 * Android log under the tag "Tapjoy". Connecting finds no network here and answers failure.
 */
public class Tapjoy {
    private static final String TAG = "Tapjoy";

    public static void connect(Context context, String sdkKey, Hashtable<String, String> connectFlags, TJConnectListener listener) {
        Log.d(TAG, "connect " + sdkKey + " " + connectFlags);
        // Always answers failure at once, before connect returns; the real SDK connects over the
        // network and calls back later.
        listener.onConnectFailure();
    }

    public static void setGcmSender(String senderId) {
        Log.d(TAG, "setGcmSender " + senderId);
    }

    public static void setUserID(String userId) {
        Log.d(TAG, "setUserID " + userId);
    }

    public static void setUserLevel(int level) {
        Log.d(TAG, "setUserLevel " + level);
    }

    public static void setUserCohortVariable(int index, String value) {
        Log.d(TAG, "setUserCohortVariable " + index + " " + value);
    }

    public static void trackEvent(String category, String name, String parameter1, String parameter2) {
        Log.d(TAG, "trackEvent " + category + "|" + name + "|" + parameter1 + "|" + parameter2);
    }

    public static void trackEvent(String category, String name, String parameter1, String parameter2, long value) {
        Log.d(TAG, "trackEvent " + category + "|" + name + "|" + parameter1 + "|" + parameter2 + "|" + value);
    }

    public static void trackPurchase(String skuDetails, String purchaseData, String dataSignature, String campaignId) {
        Log.d(TAG, "trackPurchase " + skuDetails + " " + purchaseData + " " + dataSignature + " " + campaignId);
    }

    public static void onActivityStart(Activity activity) {
        Log.d(TAG, "onActivityStart " + activity.getLocalClassName());
    }

    public static void onActivityStop(Activity activity) {
        Log.d(TAG, "onActivityStop " + activity.getLocalClassName());
    }
}
