package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;

import com.zensatra.dnd.AndroidHelper;
import com.zensatra.dnd.sdk.AbstractSdk;
import com.zensatra.dnd.sdk.impl.DefaultSDK;
import com.zensatra.dnd.sdk.impl.GooglePlaySDK;
import com.zensatra.dnd.trackingsdk.AbstractTrackingSdk;
import com.zensatra.dnd.trackingsdk.impl.AppsFlyerTrackingSdk;
import com.zensatra.dnd.trackingsdk.impl.TapjoyTrackingSdk;

/**
 * The bridge between the game (the native cocos2dcpp library) and the Java side. The game calls
 * nativeCallJava with a message code, and hears back through the two native methods.
 */
public class Cocos2dxHelper {
    private static final String PREFS_NAME = "Cocos2dxPrefsFile";
    private static Activity sContext = null;
    private static AbstractSdk sSdkInterface = null;
    private static AbstractTrackingSdk[] sTrackingSdks = new AbstractTrackingSdk[0];
    private static AndroidHelper sAndroidHelper = null;

    /**
     * Called by the engine activity: creates the SDK, the tracking SDKs and the AndroidHelper,
     * each given the activity.
     */
    public static void init(Activity activity) {
        sContext = activity;
        sSdkInterface = AbstractSdk.OPEN_SDK ? new GooglePlaySDK() : new DefaultSDK();
        sSdkInterface.setContext(activity);
        sSdkInterface.init();
        if (AbstractTrackingSdk.OPEN_SDK) {
            AbstractTrackingSdk.setContext(activity);
            sTrackingSdks = new AbstractTrackingSdk[] { new AppsFlyerTrackingSdk(), new TapjoyTrackingSdk() };
            for (AbstractTrackingSdk trackingSdk : sTrackingSdks) {
                trackingSdk.initOnStart();
            }
        }
        sAndroidHelper = new AndroidHelper();
        sAndroidHelper.setContext(activity);
    }

    public static Context getsContext() {
        return sContext;
    }

    public static AbstractSdk getSdkInterface() {
        return sSdkInterface;
    }

    /**
     * Every call goes to the SDK, each tracking SDK and the AndroidHelper; each ignores the codes
     * that are not its own.
     */
    public static void nativeCallJava(String data, int type) {
        sSdkInterface.callFun(type, data);
        for (AbstractTrackingSdk trackingSdk : sTrackingSdks) {
            trackingSdk.callFun(type, data);
        }
        sAndroidHelper.callFun(type, data);
    }

    public static String getStringForKey(String key, String defaultValue) {
        return sContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void setStringForKey(String key, String value) {
        sContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static native void nativeCallCFunc(String msg);

    public static native void nativeOnLogin(String data);
}
