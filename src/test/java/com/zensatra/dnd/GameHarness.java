package com.zensatra.dnd;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zensatra.dnd.error.ErrorHelper;
import com.zensatra.dnd.sdk.impl.DefaultSDK;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Launches the game's activity as the launcher does and reads what reached the game and the
 * stand-ins, which write it to the Android log.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHarness {
    static final String LOCAL_ERROR_COLLECT_API = "http://127.0.0.1:9/error/androidcollect.action";

    /** No test reaches the error-collection address that the code names. */
    @Before
    public void pointErrorCollectionAtThisMachine() {
        ErrorHelper.setErrorCollectApi(LOCAL_ERROR_COLLECT_API);
    }

    protected static dnd launch() {
        return launch(new Intent());
    }

    protected static dnd launch(Intent intent) {
        return Robolectric.buildActivity(dnd.class, intent).setup().get();
    }

    /** The SDK without Google, given the activity as Cocos2dxHelper gives it. */
    protected static DefaultSDK defaultSdk(dnd activity) {
        DefaultSDK sdk = new DefaultSDK();
        sdk.setContext(activity);
        sdk.init();
        return sdk;
    }

    /** A call as the game makes it. */
    protected static void call(String data, int code) {
        Cocos2dxHelper.nativeCallJava(data, code);
    }

    /** The messages written to the log under the tag, in order. */
    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** What the game heard through nativeCallCFunc. */
    protected static List<String> game() {
        return logs("nativeCallCFunc");
    }

    protected static void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
