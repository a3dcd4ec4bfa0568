package com.zensatra.dnd;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zensatra.dnd.sdk.AbstractSdk;

import java.time.Duration;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game's launcher activity under Robolectric, through its whole lifecycle, and prints
 * the Android log: what reached the game (nativeCallCFunc, nativeOnLogin) and the SDK calls.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        ShadowLog.stream = System.out;
        ActivityController<dnd> controller = Robolectric.buildActivity(dnd.class);
        System.out.println("== create, start, resume");
        controller.create().start().resume();
        Cocos2dxHelper.nativeCallJava(GameHarness.LOCAL_ERROR_COLLECT_API, AndroidHelper.SET_ERROR_COLLECT_API);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("== the game asks for the area code");
        Cocos2dxHelper.nativeCallJava("", AbstractSdk.AREA_CODE);
        System.out.println("== pause, stop, destroy");
        controller.pause().stop().destroy();
    }
}
