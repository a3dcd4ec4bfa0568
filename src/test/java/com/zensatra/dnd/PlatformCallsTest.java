/*
 * Covers the platform calls the game makes on the activity and AndroidHelper: intro video, web
 * view, resource and flag codes, exit, browser, device queries and area code. Most checks call the
 * static dnd methods or send AndroidHelper codes through nativeCallJava, then read the view tree,
 * the started intents, the preferences or the game log. Video and web view are added to the
 * activity's own views, so their checks look at parents and child positions.
 */
package com.zensatra.dnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.zensatra.dnd.sdk.AbstractSdk;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;

public class PlatformCallsTest extends GameHarness {
    @Test
    public void startVideoPlaysEndsAndIsRemovedOnResumeUnlessKept() {
        // Every source reports a length of 1000 ms and no preparation delay, so idling one second
        // plays the video to its end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ActivityController<dnd> controller = Robolectric.buildActivity(dnd.class).setup();
        ViewGroup decor = (ViewGroup) controller.get().getWindow().getDecorView();

        dnd.playVideo();
        VideoView video = PlayVideo.shareInstance().videoView;
        assertSame(decor, video.getParent());
        idleFor(Duration.ofSeconds(1));
        assertNull(video.getParent());
        assertTrue(PlayVideo.isVideoFinished());

        // Skipping removes the view at once; as the check at the resume below shows, neither the
        // natural end nor the skip sent anything to the game.
        dnd.playVideo();
        video = PlayVideo.shareInstance().videoView;
        PlayVideo.skipVideo();
        assertNull(video.getParent());

        dnd.playVideo();
        video = PlayVideo.shareInstance().videoView;
        // By default, a pause and resume removes a playing video and sends "GOTO_MAIN_SCENE" to
        // the game.
        controller.pause().resume();
        assertNull(video.getParent());
        assertEquals(Arrays.asList("GOTO_MAIN_SCENE"), game());

        // "NOT_REMOVE" keeps the video through the next resume, and no second message is sent.
        call("NOT_REMOVE", AndroidHelper.SET_REMOVE_VIDEO_ON_RESUME);
        dnd.playVideo();
        video = PlayVideo.shareInstance().videoView;
        controller.pause().resume();
        assertSame(decor, video.getParent());
        assertEquals(1, game().size());
    }

    @Test
    public void webViewShowsLoadsAndBlocksTheBackKeyUntilRemoved() {
        dnd activity = launch();
        // The flag is static, so it is reset first, letting the back-key checks start from false.
        AndroidHelper.setCallExitDialog(false);

        activity.displayWebView(10, 20, 300, 200);
        assertTrue(activity.webViewIsVisable());
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        WebView webView = (WebView) ((ViewGroup) content.getChildAt(1)).getChildAt(0);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) webView.getLayoutParams();
        // The first two arguments become the left and top margins; the last two become the width
        // and height.
        assertEquals(Arrays.asList(10, 20, 300, 200), Arrays.asList(params.leftMargin, params.topMargin, params.width, params.height));
        activity.updateURL("https://genki.example/notice");
        assertEquals("https://genki.example/notice", shadowOf(webView).getLastLoadedUrl());

        // While the web view shows, back returns false and does not raise the exit dialog.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(AndroidHelper.isCallExitDialog());

        activity.removeWebView();
        assertFalse(activity.webViewIsVisable());
        assertNull(webView.getParent());
        // With the web view gone, back sets the exit-dialog flag.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(AndroidHelper.isCallExitDialog());
    }

    @Test
    public void helperCodesDeleteOldResourcesSetFlagsAndExit() throws Exception {
        dnd activity = launch();
        File old = new File(activity.getFilesDir(), "old/res/ui");
        assertTrue(old.mkdirs());
        assertTrue(new File(old, "a.png").createNewFile());

        // The folder holds a nested, non-empty tree, so this shows that deletion is recursive.
        call(new File(activity.getFilesDir(), "old").getPath(), AndroidHelper.DELETE_OLD_RESOURCE);
        assertFalse(new File(activity.getFilesDir(), "old").exists());
        call("REMOVE_PLAYEFFECT_CHECK", AndroidHelper.REMOVE_PLAYEFFECT_CHECK);
        assertTrue(AndroidHelper.isRemovePlayEffectCheck());
        call("hello from the game", AndroidHelper.SHOW_LOG);
        assertTrue(logs("SHOW_LOG").contains("hello from the game"));

        call("", AndroidHelper.EXITGAME_DIALOG_CANCEL);
        assertFalse(activity.isFinishing());
        // Cancel leaves the activity alone; EXITGAME finishes it and also kills the process.
        call("", AndroidHelper.EXITGAME);
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void browserUrlStartsAViewIntent() {
        dnd activity = launch();

        dnd.ASynBrowUrl("https://genki.example/news");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://genki.example/news"), intent.getData());
    }

    @Test
    public void platformQueriesAnswerTheGame() {
        dnd activity = launch();

        assertEquals(activity.getFilesDir().getPath(), dnd.GetWriteablePath());
        assertEquals("com.garsalix.genki", dnd.getPackName());
        assertSame(activity, dnd.getJavaActivity());
        assertEquals("", dnd.getDevice());
        assertNotNull(dnd.getMacAddr());
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), dnd.GetExternalFilesDir());
        // With the requested permissions cleared, GetExternalFilesDir falls back to the writable
        // path instead of external storage.
        PackageInfo info = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
        info.requestedPermissions = new String[0];
        assertEquals(dnd.GetWriteablePath(), dnd.GetExternalFilesDir());

        // Without the phone-state permission, the UUID ends with "java", and repeat calls return
        // the same value.
        String selfUuid = new String(dnd.getUUID());
        assertTrue(selfUuid.endsWith("java"));
        assertEquals(selfUuid, new String(dnd.getUUID()));
    }

    @Test
    public void uuidFromPhoneStateIsPaddedToFortyAndKept() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        launch();

        // With READ_PHONE_STATE granted, the UUID is 40 characters long, contains a dash, ends in
        // zeros and stays the same across calls.
        String uuid = new String(dnd.getUUID());
        assertEquals(40, uuid.length());
        assertTrue(uuid.endsWith("0000"));
        assertNotEquals(-1, uuid.indexOf('-'));
        assertEquals(uuid, new String(dnd.getUUID()));
    }

    @Test
    public void areaCodeIsStoredAtInitAndSentToTheGame() {
        launch();
        Locale locale = Locale.getDefault();

        // Launch stores country and language in the preferences; AREA_CODE then sends the country
        // upper-cased and the language lower-cased.
        assertEquals(locale.getCountry(), Cocos2dxHelper.getStringForKey("LOCAL_COUNTRY", null));
        assertEquals(locale.getLanguage(), Cocos2dxHelper.getStringForKey("LOCAL_LANGUAGE", null));
        call("", AbstractSdk.AREA_CODE);
        assertEquals(Arrays.asList("getAreaCodeSuccess|" + locale.getCountry().toUpperCase() + "|" + locale.getLanguage().toLowerCase()), game());
    }
}
