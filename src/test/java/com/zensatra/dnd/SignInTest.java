/*
 * Drives the game's sign-in, logout, share, invite and app-link paths through the launched
 * activity. Each test sends an argument string and a function code through call(). It then uses
 * answer() to play back any provider screen the activity started for a result. Finally it checks
 * the lines written under a log tag with logs() and what the game was told with game(). As the
 * assertions show, a login reaches nativeOnLogin as the user id, a provider suffix, a comma and
 * the token.
 */
package com.zensatra.dnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.login.LoginManager;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.zensatra.dnd.sdk.AbstractSdk;
import com.zensatra.dnd.sdk.impl.FaceBookSDK;
import com.zensatra.dnd.sdk.impl.GooglePlaySDK;
import com.zensatra.dnd.sdkutils.AccountHelper;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class SignInTest extends GameHarness {
    /**
     * This is the activity whose started screens answer() and shadowOf read, so it must be
     * replaced when a test launches again, as the app-link test does.
     */
    private dnd activity;

    @Before
    public void launchSignedOut() {
        activity = launch();
        // These setters are called on the classes, so a flag left by an earlier test would
        // otherwise carry into this one; both start false so each test begins signed out.
        AndroidHelper.setCallGameLoginDialog(false);
        AccountHelper.setLoginForBound(false);
    }

    /** Answers the provider's screen that the last call started, as that screen would. */
    private void answer(int resultCode, Intent result) {
        // getNextStartedActivityForResult removes the pending request, so each call answers one
        // screen; with no screen pending it returns null and the .intent read throws.
        ShadowActivity shadow = shadowOf(activity);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, resultCode, result);
    }

    private static Intent googleAccount(String id, String token) {
        // The extras use the keys the Google sign-in result is read with, so the activity sees
        // this intent as an account.
        return new Intent().putExtra(GoogleSignInApi.EXTRA_ACCOUNT_ID, id).putExtra(GoogleSignInApi.EXTRA_ID_TOKEN, token);
    }

    private static Intent facebookAccount(String id, String token) {
        return new Intent().putExtra(LoginManager.EXTRA_USER_ID, id).putExtra(LoginManager.EXTRA_TOKEN, token);
    }

    @Test
    public void googleLoginSucceedsOrFails() {
        call(AccountHelper.GOOGLE_PLAY_LOGIN, AbstractSdk.LOGIN);
        // peek leaves the request pending, so answer() on the next line can still consume and
        // answer it.
        assertEquals(GooglePlaySDK.RC_SIGN_IN, shadowOf(activity).peekNextStartedActivityForResult().requestCode);
        answer(Activity.RESULT_OK, googleAccount("42", "gtok"));
        // Worked example: id "42" and token "gtok" arrive as "42gp,gtok".
        assertEquals(Arrays.asList("42gp,gtok"), logs("nativeOnLogin"));
        assertEquals(Arrays.asList("removeGameLoginDialog"), game());
        assertEquals(AccountHelper.GOOGLE_PLAY_LOGIN, AccountHelper.getLoginType());

        call(AccountHelper.GOOGLE_PLAY_LOGIN, AbstractSdk.LOGIN);
        // A cancelled result carries no data, so null is passed.
        answer(Activity.RESULT_CANCELED, null);
        assertEquals(AccountHelper.NO_LOGIN, AccountHelper.getLoginType());
        assertTrue(AndroidHelper.isCallGameLoginDialog());
        // Index 1, because game() still holds the "removeGameLoginDialog" entry from the first
        // login at index 0.
        assertEquals("showGameHintMsg|E_GooglePlay_FAIL", game().get(1));
    }

    @Test
    public void facebookLoginSucceedsOrIsCancelled() {
        call(AccountHelper.FACEBOOK_LOGIN, AbstractSdk.LOGIN);
        // A Facebook login logs out first, and this is checked before the login screen is
        // answered.
        assertEquals(Arrays.asList("logOut"), logs("LoginManager"));
        answer(Activity.RESULT_OK, facebookAccount("7", "ftok"));
        assertEquals(Arrays.asList("7fb,ftok"), logs("nativeOnLogin"));
        assertEquals(Arrays.asList("removeGameLoginDialog"), game());
        assertEquals(AccountHelper.FACEBOOK_LOGIN, AccountHelper.getLoginType());

        call(AccountHelper.FACEBOOK_LOGIN, AbstractSdk.LOGIN);
        answer(Activity.RESULT_CANCELED, null);
        assertEquals(AccountHelper.NO_LOGIN, AccountHelper.getLoginType());
        assertTrue(AndroidHelper.isCallGameLoginDialog());
        // Index 1 again: entry 0 is the earlier successful login's "removeGameLoginDialog".
        assertEquals("showGameHintMsg|E_FACEBOOK_FAIL", game().get(1));
    }

    @Test
    public void loginForBoundKeepsTheAccountUntilTheBoundCallback() {
        // The provider and LOGIN_FOR_BOUND travel as one comma-joined argument.
        call(AccountHelper.GOOGLE_PLAY_LOGIN + "," + AccountHelper.LOGIN_FOR_BOUND, AbstractSdk.LOGIN);
        answer(Activity.RESULT_OK, googleAccount("42", "gtok"));
        // A login for binding withholds nativeOnLogin and only asks the game to bind "42gp"; the
        // flag is cleared once that request is sent.
        assertTrue(logs("nativeOnLogin").isEmpty());
        assertEquals(Arrays.asList("boundAccount|42gp"), game());
        assertFalse(AccountHelper.isLoginForBound());

        call("success", AbstractSdk.BOUND_ACCOUNT_CALL_BACK);
        // The "success" callback releases the held account as the same "42gp,gtok" a plain login
        // sends.
        assertEquals(Arrays.asList("42gp,gtok"), logs("nativeOnLogin"));
        assertEquals("removeBoundAccountDialog", game().get(1));

        call("fail", AbstractSdk.BOUND_ACCOUNT_CALL_BACK);
        // A "fail" callback falls back to FAST_LOGIN and signs out of the Google account it had
        // held.
        assertEquals(AccountHelper.FAST_LOGIN, AccountHelper.getLoginType());
        assertEquals(Arrays.asList("signOut"), logs("GoogleSignIn"));

        AccountHelper.saveLt(AccountHelper.FACEBOOK_LOGIN);
        call(AccountHelper.FACEBOOK_LOGIN + "," + AccountHelper.LOGIN_FOR_BOUND, AbstractSdk.LOGIN);
        // OK with no data carries no Facebook user id, so no account is produced; the saved type
        // is kept and no login dialog is flagged.
        answer(Activity.RESULT_OK, null);
        assertEquals(AccountHelper.FACEBOOK_LOGIN, AccountHelper.getLoginType());
        assertFalse(AndroidHelper.isCallGameLoginDialog());
    }

    @Test
    public void fastLoginOnlySavesTheTypeAndOffersTheBoundDialogOnce() {
        call(AccountHelper.FAST_LOGIN, AbstractSdk.LOGIN);
        // A fast login starts no provider screen, so nothing is pending.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(AccountHelper.FAST_LOGIN, AccountHelper.getLoginType());

        // Both flags are reset and the last type is saved, so the first SHOW_BOUND_ACCOUNT_DIALOG
        // below is free to offer the dialog.
        AccountHelper.setBoundDialogIsShowed(false);
        AndroidHelper.setShowBoundAccountDialog(false);
        AccountHelper.saveLastLt();
        call("", AbstractSdk.SHOW_BOUND_ACCOUNT_DIALOG);
        assertTrue(AndroidHelper.isShowBoundAccountDialog());
        AndroidHelper.setShowBoundAccountDialog(false);
        // The second request, after the dialog flag is cleared, leaves it false, so the dialog is
        // offered once only.
        call("", AbstractSdk.SHOW_BOUND_ACCOUNT_DIALOG);
        assertFalse(AndroidHelper.isShowBoundAccountDialog());
    }

    @Test
    public void userCentreAndLogoutSignOutOfTheSavedProvider() {
        AccountHelper.saveLt(AccountHelper.GOOGLE_PLAY_LOGIN);
        // With Google as the saved type, the user centre signs out of Google, clears the type and
        // tells the game "logoutOnUserCenter".
        call("", AbstractSdk.SHOW_USER_CENTER);
        assertEquals(Arrays.asList("signOut"), logs("GoogleSignIn"));
        assertEquals(AccountHelper.NO_LOGIN, AccountHelper.getLoginType());
        assertEquals(Arrays.asList("logoutOnUserCenter"), game());

        call("", AbstractSdk.LOGOUT);
        // A LOGOUT with an empty argument adds nothing to game(), so the list still holds the
        // single user-centre entry.
        assertEquals(1, game().size());
        AccountHelper.saveLt(AccountHelper.FACEBOOK_LOGIN);
        // With the "LOGOUT_IN_USER_CENTER" argument and Facebook saved, Facebook logs out and the
        // type returns to NO_LOGIN.
        call("LOGOUT_IN_USER_CENTER", AbstractSdk.LOGOUT);
        assertEquals(Arrays.asList("logOut"), logs("LoginManager"));
        assertEquals(AccountHelper.NO_LOGIN, AccountHelper.getLoginType());
    }

    @Test
    public void shareOpensTheShareScreenOnceWithinTwoSecondsAndInviteOpensTheInviteScreen() {
        call("https://genki.example/a.png|Genki|Come play|https://genki.example", AbstractSdk.SHARE);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareDialog.ACTION_SHARE, share.getAction());
        // The argument is split on '|' into image URL, title, description and content URL, in that
        // order.
        assertEquals(Arrays.asList("https://genki.example/a.png", "Genki", "Come play", "https://genki.example"), Arrays.asList(share.getStringExtra("imageUrl"), share.getStringExtra("title"), share.getStringExtra("description"), share.getStringExtra("contentUrl")));
        call("https://genki.example/a.png|Genki|Come play|https://genki.example", AbstractSdk.SHARE);
        call("https://genki.example/a.png|Genki", AbstractSdk.SHARE);
        // Neither the repeated four-field share nor the two-field one starts another screen.
        assertNull(shadowOf(activity).getNextStartedActivity());

        call(" https://genki.example/app | https://genki.example/p.png ", AbstractSdk.INVITE_FRIENDS);
        Intent invite = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppInviteDialog.ACTION_INVITE, invite.getAction());
        // The spaces around each '|'-separated field are trimmed off before they become extras.
        assertEquals("https://genki.example/app", invite.getStringExtra("applinkUrl"));
        assertEquals("https://genki.example/p.png", invite.getStringExtra("previewImageUrl"));
    }

    @Test
    public void appLinkOnTheLaunchIntentIsSentToTheGameOnce() {
        Bundle appLink = new Bundle();
        // The id and area_id query values of this target URL are what the game receives.
        appLink.putString("target_url", "https://genki.example/invite?id=77&area_id=3");
        activity = launch(new Intent().putExtra("al_applink_data", appLink));

        call("", AbstractSdk.SHOW_WIDGET);
        call("", AbstractSdk.SHOW_WIDGET);
        // SHOW_WIDGET runs twice, yet the invite message with id 77 and area 3 reaches the game
        // only once.
        assertEquals(Arrays.asList("sendInvitedFriendMsgToGame|77|3"), game());
    }

    @Test
    public void faceBookSdkAloneLogsInLogsOutSharesAndInvites() {
        FaceBookSDK sdk = new FaceBookSDK();
        sdk.setContext(activity);
        // Here the SDK is used directly rather than through the activity, so the login result must
        // be fed to activityonResult by hand, using the request code the login started with.
        sdk.init();

        sdk.callFun(AbstractSdk.LOGIN, AccountHelper.FACEBOOK_LOGIN);
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        sdk.activityonResult(login.requestCode, Activity.RESULT_OK, facebookAccount("9", "tok9"));
        assertEquals(Arrays.asList("9fb,tok9"), logs("nativeOnLogin"));

        sdk.callFun(AbstractSdk.LOGOUT, "");
        // There are two entries: one from the logout that precedes the login and one from LOGOUT.
        assertEquals(Arrays.asList("logOut", "logOut"), logs("LoginManager"));
        sdk.callFun(AbstractSdk.SHARE, "i|t|d|u");
        assertEquals(ShareDialog.ACTION_SHARE, shadowOf(activity).getNextStartedActivity().getAction());
        sdk.callFun(AbstractSdk.INVITE_FRIENDS, "a|p");
        assertEquals(AppInviteDialog.ACTION_INVITE, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
