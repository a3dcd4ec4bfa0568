/*
 * Checks what launching an engine activity sets up, and how lifecycle and download calls reach the
 * SDK. Launch must leave a cache folder in the files dir, register the activity with
 * Cocos2dxHelper, and place the GL view before the web layout in the content view. Lifecycle steps
 * are checked through the connect and disconnect entries of the API client log and through the
 * tracking log.
 */
package com.zensatra.dnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zensatra.dnd.sdk.AbstractSdk;
import com.zensatra.dnd.sdk.impl.DefaultSDK;
import com.zensatra.dnd.sdk.impl.GooglePlaySDK;
import com.zensatra.dnd.sdkutils.AccountHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class GameStartTest extends GameHarness {
    @Test
    public void launchShowsTheEngineAndWebLayoutsAndCreatesTheCacheFolder() {
        dnd activity = launch();

        assertTrue(new File(activity.getFilesDir(), "cache").isDirectory());
        assertEquals(activity.getFilesDir().getPath(), dnd.m_strWriteablePath);
        assertSame(activity, Cocos2dxHelper.getsContext());
        // Cocos2dxHelper picks GooglePlaySDK only when AbstractSdk.OPEN_SDK is true, so this also
        // pins that flag.
        assertTrue(Cocos2dxHelper.getSdkInterface() instanceof GooglePlaySDK);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertTrue(content.getChildAt(1) instanceof LinearLayout);
    }

    @Test
    public void lifecycleReachesTheSdkAndTheTrackingSdks() {
        ActivityController<dnd> controller = Robolectric.buildActivity(dnd.class).setup();
        // setup runs create, start and resume, which together connect exactly once.
        assertEquals(Arrays.asList("connect"), logs("GoogleApiClient"));
        assertTrue(logs("Tapjoy").contains("onActivityStart com.zensatra.dnd.dnd"));

        // The login type is saved before stopping, so the check below shows that stop keeps it
        // unchanged.
        AccountHelper.saveLt(AccountHelper.FAST_LOGIN);
        controller.pause().stop();
        assertEquals(Arrays.asList("connect", "disconnect"), logs("GoogleApiClient"));
        assertEquals(AccountHelper.FAST_LOGIN, AccountHelper.getLastLoginType());
        assertTrue(logs("Tapjoy").contains("onActivityStop com.zensatra.dnd.dnd"));

        // A second start and stop add one more connect and disconnect pair; destroy leaves the SDK
        // with no billing helper.
        controller.restart().resume().pause().stop().destroy();
        assertEquals(Arrays.asList("connect", "disconnect", "connect", "disconnect"), logs("GoogleApiClient"));
        assertNull(Cocos2dxHelper.getSdkInterface().getHelper());
    }

    @Test
    public void downloadResultsReachTheSdk() {
        final List<String> heard = new ArrayList<String>();
        // There is no setContext or init here: callFun alone routes the download codes to the
        // overridable methods, in call order, with the data unchanged.
        AbstractSdk sdk = new DefaultSDK() {
            @Override
            public void downloadSuccess(String data) {
                heard.add("success " + data);
            }

            @Override
            public void downloadFail(String data) {
                heard.add("fail " + data);
            }
        };
        sdk.callFun(AbstractSdk.DOWNLOAD_SUCCESS, "res_1");
        sdk.callFun(AbstractSdk.DOWNLOAD_FAIL, "res_2");
        assertEquals(Arrays.asList("success res_1", "fail res_2"), heard);
    }

    @Test
    public void secondEngineActivityStartsWithItsGlView() {
        // The activity in the other package sets up the same GL view and takes over
        // Cocos2dxHelper's context.
        com.android.zdhsoft.dnd activity = Robolectric.buildActivity(com.android.zdhsoft.dnd.class).setup().get();

        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertSame(activity, Cocos2dxHelper.getsContext());
    }
}
