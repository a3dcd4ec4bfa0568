/*
 * Connects a Cocos2d-x game to Facebook login, link sharing, app invites and invite deep links.
 * init must run first: it starts the SDK, creates the share dialog and callback manager, registers
 * LoginCallBack, and reads invite parameters from the launching app link or a deferred one. Login
 * results come back through activityonResult into the callback manager, then to LoginCallBack,
 * which either logs the user into the game or, during a bound-account flow, saves the account and
 * asks the game to bind it. Invite sender and area ids wait in fields until
 * sendInvitedPlayerMsgToGame forwards them once.
 */
package com.zensatra.dnd.sdk.impl;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import bolts.AppLinks;

import com.example.android.trivialdrivesample.util.IabHelper;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.ShareDialog;
import com.zensatra.dnd.AndroidHelper;
import com.zensatra.dnd.sdk.AbstractSdk;
import com.zensatra.dnd.sdkutils.AccountHelper;
import com.zensatra.dnd.sdkutils.SdkUtil;

import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxHelper;

public class FaceBookSDK extends AbstractSdk {

	private static final String TAG = "FACE_BOOK_SDK";
	private ShareDialog fBShareDialog;

	private CallbackManager callbackManager;
	/**
	 * Filled from the invite link's id and area_id query parameters; both must be non-null before
	 * anything is forwarded to the game.
	 */
	private String invitedFriendId = null;
	private String invitedFriendAreaId = null;
	private boolean invitedFriendMsgSended = false;
	/**
	 * Minimum gap in milliseconds between share dialogs; lastShareTime stays -1 until the first
	 * share.
	 */
	private static final long MAX_SHARE_TIME = 2000;
	private long lastShareTime = -1;
	
	/**
	 * Uses the app link target carried by the launching intent; only when there is none does it
	 * request deferred app link data, whose handler runs later and may fill the invite fields or
	 * leave them null.
	 */
	private void getInvitedPlayerMsgForGame(){
		Uri targetUrl =
			    AppLinks.getTargetUrlFromInboundIntent(activity, activity.getIntent());
			if (targetUrl != null) {
				saveInvitedPlayerMsgFromInviteUrl(targetUrl);
			}else{
				AppLinkData.fetchDeferredAppLinkData(activity,
				        new AppLinkData.CompletionHandler() {
				    @Override
				    @SuppressLint("NewApi") 
				    public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
				        Log.i(TAG, "onDeferredAppLinkDataFetched");
				        Log.i(TAG, "appLinkData: " + appLinkData);
				        // A null result, or one without a target URI, leaves the invite fields
				        // untouched.
				        if(appLinkData != null && appLinkData.getTargetUri() != null){
				        	Log.i(TAG, "Link Target URL: " + appLinkData.getTargetUri().toString());	
				        	Uri targetUrl = appLinkData.getTargetUri();
							saveInvitedPlayerMsgFromInviteUrl(targetUrl);	
							}
				        }
				});
			}
	}
	
	@SuppressLint("NewApi")
	private void saveInvitedPlayerMsgFromInviteUrl(Uri targetUrl){
		if (targetUrl == null)
			Log.i(TAG, "targetUrl is null ! ");
		Log.i(TAG, "App Link Target URL: " + targetUrl.toString());
		// A missing query parameter stores null, which blocks sendInvitedPlayerMsgToGame.
		invitedFriendId = targetUrl.getQueryParameter("id");
		invitedFriendAreaId = targetUrl.getQueryParameter("area_id");
		Log.i(TAG, "invitedFriendId: " + invitedFriendId);
		Log.i(TAG, "invitedFriendAreaId: " + invitedFriendAreaId);
	}

	@Override
	public IabHelper getHelper() {
		return null;
	}

	@SuppressLint("NewApi")
	@Override
	public void init() {
		Log.d(TAG, "init");
		// The SDK is initialized before the share dialog and event logger are created.
		FacebookSdk.sdkInitialize(activity.getApplicationContext());
		fBShareDialog = new ShareDialog(activity);
		AppEventsLogger.activateApp(activity);
		callbackManager = CallbackManager.Factory.create();
		// Login results reach LoginCallBack only when activityonResult forwards them through this
		// same callbackManager.
		LoginManager.getInstance().registerCallback(callbackManager, new LoginCallBack());
		getInvitedPlayerMsgForGame();
	}

	@Override
	public void exitGame(String params) {
	}

	@Override
	public void activityonResult(int requestCode, int resultCode, Intent data){
		Log.d(TAG, "activityonResult");
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void activityonResult(String params) {
	}

	@Override
	public void activityOnResume(String params) {
	}

	@Override
	public void activityOnPause(String params) {
	}

	@Override
	public void activityOnStop(String params) {
	}

	@Override
	public void activityOnStart(String params) {
	}

	@Override
	public void activityOnDestory(String params) {
	}

	@Override
	public void activityOnRestart(String params) {
	}

	@Override
	public void doLogin(String params) {
		Log.d(TAG, "FaceBookLogin");
		// Any non-null value other than LOGIN_WITHOUT_LOGOUT logs out first; a null value skips
		// the logout.
		if (params != null && !params.trim().equals("LOGIN_WITHOUT_LOGOUT")) {
			doLogout("logout before login");
		}
		LoginManager loginManager = LoginManager.getInstance();
		// The outcome arrives later in LoginCallBack.
		loginManager.logInWithReadPermissions(activity, Arrays.asList("public_profile"));
		
	}

	@Override
	public void doPayment(String params) {
	}

	@Override
	public void doLogout(String params) {
		Log.d(TAG, "doLogout");
		LoginManager.getInstance().logOut();
	}

	@Override
	public void share(String params) {
		Log.d(TAG, "shareshareshare");
		String[] shareParam = null;
		try {
			// Expects image URL|title|description|content URL; extra fields are ignored and fewer
			// than four shows nothing.
			shareParam = params.split("[|]");
			Log.d("SDKTEST", "share : paramslength = " + shareParam.length);
		} catch (Exception e) {
			Log.d("SDKTEST", "Exception = " + e.getMessage());
		}
		if (shareParam != null && shareParam.length >= 4) {
			ShareLinkContent linkContent = new ShareLinkContent.Builder().setImageUrl(Uri.parse(shareParam[0]))
					.setContentTitle(shareParam[1]).setContentDescription(shareParam[2])
					.setContentUrl(Uri.parse(shareParam[3])).build();
			if (fBShareDialog.canShow(linkContent, ShareDialog.Mode.FEED)) {
				// After the first share, a call within 2000 ms of the previous attempt is dropped
				// and also restarts the window: calls at 0, 1500 and 3000 ms show only the first
				// dialog.
				if (lastShareTime > 0) {
					long now = System.currentTimeMillis();
					if (now - lastShareTime < MAX_SHARE_TIME) {
						lastShareTime = now;
						return;
					}
				}
				lastShareTime = System.currentTimeMillis();
				fBShareDialog.show(linkContent, ShareDialog.Mode.FEED);
			}
		}
	}

	@Override
	public void findPrice(String params) {
	}

	@Override
	public void downloadSuccess(String params) {
	}

	@Override
	public void downloadFail(String params) {
	}

	@Override
	public void selectServer(String params) {
	}

	@Override
	public void payOk(String params) {
	}

	@Override
	public void palyerUpgrade(String params) {
	}

	@Override
	public void showBoundAccountDialog(String params) {
	}

	@Override
	public void boundAccountCallBack(String params) {
		Log.d(TAG, "facebookBoundCallBack  : " + params);
		// "fail" marks the login type FAST_LOGIN and logs out of Facebook on the UI thread; any
		// value other than success or fail does nothing.
		if (params.trim().equals("success")) {
			Log.d(TAG, "facebookBoundCallBack success");
			Cocos2dxHelper.nativeOnLogin(AccountHelper.getAccountId() + "," + AccountHelper.getAccountToken());
			Cocos2dxHelper.nativeCallCFunc("removeBoundAccountDialog");
		} else if (params.trim().equals("fail")) {
			AccountHelper.saveLt("FAST_LOGIN");
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LoginManager.getInstance().logOut();
				}
			});
		}
	}

	@Override
	public void showUserCenter(String params) {
	}

	@Override
	public void inviteFriends(String params) {
		Log.d(TAG, "inviteFriends " + params);
		// Fields are app link URL then preview image URL, each trimmed before use.
		final String[] arrays = SdkUtil.format(params, "[|]");
		if (SdkUtil.check(arrays, 2)) {
			if (AppInviteDialog.canShow()) {
				Log.d(TAG, "testInvite  AppInviteDialog.canShow");
				AppInviteContent content = new AppInviteContent.Builder()
						.setApplinkUrl(arrays[0].trim())
						.setPreviewImageUrl(arrays[1].trim()).build();
				AppInviteDialog.show(activity, content);
			} else {
				Log.d(TAG, "testInvite  AppInviteDialog.can not Show");
			}
		}
	}

	@Override
	public void getAreaCode(String params) {
	}

	@Override
	public void showWidget(String params) {
	}

	@Override
	public void hideWidget(String params) {
	}

	@Override
	public void giftCode(String params) {
	}

	/**
	 * AccountHelper.isLoginForBound chooses between a normal game login and binding Facebook to
	 * the current account; the flag is cleared after every outcome.
	 */
	private class LoginCallBack implements FacebookCallback<LoginResult> {
		@Override
		public void onSuccess(LoginResult resultMessage) {
			String faceBookUserId = resultMessage.getAccessToken().getUserId();
			String token = resultMessage.getAccessToken().getToken();
			Log.d(TAG, " Login Success ");
			Log.d(TAG, "userId = " + faceBookUserId);
			AccountHelper.saveLt("FACEBOOK_LOGIN");
			if (!AccountHelper.isLoginForBound()) {
				// The game gets the user id suffixed with fb, a comma, then the token: user 123
				// with token abc gives 123fb,abc.
				Cocos2dxHelper.nativeOnLogin(faceBookUserId + "fb," + token);
				AndroidHelper.removeGameLoginDialog();
				AccountHelper.setBoundDialogIsShowed(true);
			} else {
				Log.d(TAG, "loginForBound SUCCESS");
				// The bound flow stores the account instead of logging in, then asks the game to
				// bind with the stored account id.
				AccountHelper.saveAccount(faceBookUserId + "fb", token);
				Cocos2dxHelper.nativeCallCFunc("boundAccount|" + AccountHelper.getAccountId());
			}
			AccountHelper.setLoginForBound(false);
		}

		@Override
		public void onCancel() {
			// Cancel is handled exactly like an error with no exception.
			onError(null);
		}

		@Override
		public void onError(FacebookException exception) {
			if (exception != null) {
				Log.d(TAG, "LoginCallBack error.getMessage() = " + exception.getMessage());
			}
			// Outside the bound flow the login type resets and the game login dialog is requested
			// again; the failure hint is shown either way.
			if (!AccountHelper.isLoginForBound()) {
				AccountHelper.saveLt("NO_LOGIN");
				AndroidHelper.setCallGameLoginDialog(true);
			}
			AccountHelper.setLoginForBound(false);
			Cocos2dxHelper.nativeCallCFunc("showGameHintMsg|E_FACEBOOK_FAIL");
		}
	}
	/**
	 * Sends sendInvitedFriendMsgToGame|id|area with both parts trimmed, at most once; if deferred
	 * link data has not arrived yet nothing is sent and a later call can still send it.
	 */
	public void sendInvitedPlayerMsgToGame(){
		if(!invitedFriendMsgSended && invitedFriendId != null && invitedFriendAreaId != null){
			Log.i(TAG, "sendInvitedFriendMsgToGame|" + invitedFriendId.trim() + "|" + invitedFriendAreaId.trim());
			Cocos2dxHelper.nativeCallCFunc("sendInvitedFriendMsgToGame|" + invitedFriendId.trim() + "|" + invitedFriendAreaId.trim());
			invitedFriendMsgSended = true;
		}
	}
}
