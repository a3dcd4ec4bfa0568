/*
 * Bridges the Cocos2d-x game to Google sign-in, IabHelper in-app billing, Tapjoy purchase tracking
 * and a FaceBookSDK delegate: it takes string commands from the game and answers through
 * Cocos2dxHelper and AndroidHelper calls. init must run first, because it builds mHelper, starts
 * billing setup (which sets iap_is_ok and consumes owned items) and builds mGoogleApiClient, which
 * the lifecycle methods connect on start and disconnect on stop. A purchase starts in doPayment
 * with launchPurchaseFlow. The raw result arrives as a "|||" string in activityonResult(String),
 * is stored for tracking and handed to mHelper, whose purchase listener reports to the game,
 * tracks with Tapjoy and then consumes the item. Login state (login type, bound flag, account)
 * lives in AccountHelper and is read and written by doLogin, doLogout and the sign-in and bound
 * callbacks.
 */
package com.zensatra.dnd.sdk.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Inventory;
import com.example.android.trivialdrivesample.util.Purchase;
import com.example.android.trivialdrivesample.util.SkuDetails;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.garsalix.genki.R;
import com.tapjoy.Tapjoy;
import com.zensatra.dnd.AndroidHelper;
import com.zensatra.dnd.helper.DNDHelper;
import com.zensatra.dnd.sdk.AbstractSdk;
import com.zensatra.dnd.sdkutils.AccountHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class GooglePlaySDK extends AbstractSdk implements
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {
	/**
	 * Request code of the sign-in intent; activityonResult sends results with this code to
	 * googleLoginCallBack.
	 */
	public static final int RC_SIGN_IN = 9001;
	/**
	 * Request code shared by startResolutionForResult and the error dialog, so both come back
	 * through the same branch of activityonResult.
	 */
	private static final int REQUEST_RESOLVE_ERROR = 1001;
	private static final String TAG = "GooglePlaySDK";
	/**
	 * Null until init builds it; the lifecycle, login and logout methods dereference it, so they
	 * rely on init having run.
	 */
	GoogleApiClient mGoogleApiClient;

	/**
	 * Delegate that handles Facebook login, logout, sharing and invites, and receives every
	 * activity result whose request code is not one of this class's codes.
	 */
	private FaceBookSDK faceBookSDK = new FaceBookSDK();
	/**
	 * Null before init and again after activityOnDestory; the inventory listener checks for null
	 * before using it.
	 */
	IabHelper mHelper;

	/**
	 * usercenter logout flag
	 */
	private static final String LOGOUT_IN_USER_CENTER = "LOGOUT_IN_USER_CENTER";

	/**
	 * true while a connection error is being resolved or has been reported
	 */
	private boolean mResolvingError = false;

	static final int RC_REQUEST = 100001;

	/**
	 * billing setup state
	 */
	private Boolean iap_is_ok = false;

	/**
	 * on connection success
	 */
	@Override
	public void onConnected(Bundle connectionHint) {

	}

	/**
	 * on Suspended
	 */
	@Override
	public void onConnectionSuspended(int cause) {

	}

	/**
	 * connect error callback
	 */
	@Override
	public void onConnectionFailed(final ConnectionResult result) {
		Log.d(TAG, "onConnectionFailed");
		// Later failures do nothing while a resolution or the error dialog is under way. A
		// REQUEST_RESOLVE_ERROR result in activityonResult, or dismissing the dialog, clears it.
		if (!mResolvingError) {
			if (result.hasResolution()) {
				try {
					// The flag is set before the resolution activity starts, so failures reported
					// while it is open are ignored.
					mResolvingError = true;
					result.startResolutionForResult(activity,
							REQUEST_RESOLVE_ERROR);
				} catch (IntentSender.SendIntentException e) {
					// If the resolution intent cannot be sent, a new connection attempt is made
					// instead.
					mGoogleApiClient.connect();
				}
			} else {
				// The dialog's resolution comes back as REQUEST_RESOLVE_ERROR.
				Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(
						activity, result.getErrorCode(),
						REQUEST_RESOLVE_ERROR);
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialogInterface) {
						mResolvingError = false;
					}
				});
				dialog.show();
				// The flag stays true while the dialog is showing; the dismiss listener above
				// clears it.
				mResolvingError = true;
			}
		}
	}

	/**
	 * Query owned items and consume them
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		// Runs after billing setup succeeds and after a failed purchase; it consumes every owned
		// sku so that those items can be bought again, and each consume reports to
		// mConsumeFinishedListener. An empty owned list does nothing.
		@Override
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {
			Log.d(TAG, "Query inventory finished.");

			// activityOnDestory sets mHelper to null, so a query that finishes after teardown
			// stops here.
			if (mHelper == null)
				return;

			if (result.isFailure()) {
				Log.d(TAG, "Failed to query inventory: " + result);
				return;
			}

			List<String> ItemList = inventory.getAllOwnedSkus();

			for (String string : ItemList) {
				mHelper.consumeAsync(inventory.getPurchase(string),
						mConsumeFinishedListener);
			}

		}
	};

	/**
	 * Product id of the purchase launched most recently by doPayment; the purchase and consume
	 * listeners compare returned purchases against it.
	 */
	private String sku;
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d(TAG, "Purchase finished: " + result + ", purchase: "
					+ purchase);

			// A failed purchase re-queries the inventory, so items that are still owned but not
			// consumed are consumed by mGotInventoryListener.
			if (result.isFailure()) {
				Log.d(TAG, "Error purchasing: " + result);
				mHelper.queryInventoryAsync(mGotInventoryListener);
				return;
			}

			// 支付成功后，将数据返回给cocos2dx
			trackPurchase();
			// Fields are joined with "|" in the order sku, order id, signature, original JSON; for
			// example sku "gem_10", order "GPA.1" and signature "sig" give
			// "gem_10|GPA.1|sig|{...}".
			String payload = sku + "|" + purchase.getOrderId() + "|"
					+ purchase.getSignature() + "|" + purchase.getOriginalJson();
			
			AndroidHelper.callLuaBuySuccess(payload);
			
			Log.d(TAG, "returnResult = " + payload);

			// Only a purchase whose sku matches the one launched is consumed here; any other stays
			// owned until the next inventory query consumes it.
			if (purchase.getSku().equals(sku)) {

				/**
				 * 收到支付成功回调，消耗商品。
				 */
				Log.d(TAG, "收到支付成功回调,准备消耗商品");

				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
			}
		}
	};

	/**
	 * Only logs the outcome; success or failure changes no state in this class.
	 */
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.d(TAG, "mConsumeFinishedListener Consumption finished. ");

			if (result.isSuccess()) {

				if (purchase.getSku().equals(sku)) {
					Log.d(TAG, "消耗商品成功");
				}

			} else {
				Log.d(TAG, "Error while consuming: " + result);
			}
		}
	};

	/**
	 * activity on Destroy, dispose the billing helper
	 */
	@Override
	public void activityOnDestory(String paramString) {

		if (mHelper != null) {
			// The helper is disposed and the field cleared, so later listener callbacks see null
			// and stop.
			mHelper.dispose();
			mHelper = null;
		}

	}

	/**
	 * play service activity on pause
	 */
	@Override
	public void activityOnPause(String paramString) {

	}

	/**
	 * play service activity on restart
	 */
	@Override
	public void activityOnRestart(String paramString) {

	}

	/**
	 * play service activity on resume
	 */
	@Override
	public void activityOnResume(String paramString) {

	}

	/**
	 * play service activity on start
	 */
	@Override
	public void activityOnStart(String paramString) {

		// Connects on the UI thread, and only when the client is neither connecting nor connected,
		// so repeated starts do not issue a second connect.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "OnStart mGoogleApiClient.connect");
				if (!mGoogleApiClient.isConnecting()
						&& !mGoogleApiClient.isConnected()) {
					mGoogleApiClient.connect();
				}
			}
		});

	}

	/**
	 * play service activity on stop
	 */
	@Override
	public void activityOnStop(String paramString) {
		Log.d(TAG, "activityOnStop");
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "OnStop mGoogleApiClient.disconnect");
				
				// Disconnects only when connected, then saves the current login type as the last
				// login type through AccountHelper.
				if (mGoogleApiClient.isConnected()) {
					mGoogleApiClient.disconnect();
				}
				AccountHelper.saveLastLt();
				Log.d(TAG, AccountHelper.getLastLoginType());
			}
		});
	}

	/**
	 * activityonResult
	 */
	@Override
	public void activityonResult(final int requestCode, int resultCode,
			Intent intent) {
		// Results are routed by request code: sign-in, then error resolution, and everything else
		// goes to the Facebook delegate.
		if (RC_SIGN_IN == requestCode) {
			googleLoginCallBack(intent);
		}
		else if (REQUEST_RESOLVE_ERROR == requestCode) {
			// The flag is cleared whatever the result, so later connection failures are handled
			// again; a reconnect is tried only on RESULT_OK.
			mResolvingError = false;
			if (resultCode == Activity.RESULT_OK) {
				if (!mGoogleApiClient.isConnecting()
						&& !mGoogleApiClient.isConnected()) {
					mGoogleApiClient.connect();
				}
			}
		} else {
			faceBookSDK.activityonResult(requestCode, resultCode, intent);
		}

	}

	/**
	 * billing activity result passed in as a "|||" separated string
	 */
	@Override
	public void activityonResult(String paramString) {
		// Expects five "|||"-separated fields: request code, result code, response code, purchase
		// data, signature. For example "10001|||-1|||0|||{json}|||sig" gives request 10001, result
		// -1 and RESPONSE_CODE "0". "-555555" is stored as "ERROR", "-444444" leaves RESPONSE_CODE
		// unset, and a literal "null" becomes an empty string. Fewer fields or non-numeric codes
		// throw, and the catch below logs the error.
		Log.d(TAG, "activityonResult:" + paramString);
		if (mHelper != null) {
			try {
				// The pipes are escaped because split takes a regular expression, in which "|"
				// means alternation.
				String[] result = paramString.split("\\|\\|\\|");
				int requestCode = Integer.parseInt(result[0]);
				int resultCode = Integer.parseInt(result[1]);
				Intent intent = new Intent();
				if (result[2].equals("-555555"))
					intent.putExtra("RESPONSE_CODE", "ERROR");
				else if (result[2].equals("-444444"))
					;
				else
					intent.putExtra("RESPONSE_CODE", result[2]);

				String INAPP_PURCHASE_DATA = "";
				if (result[3].equals("null"))
					INAPP_PURCHASE_DATA = "";
				else
					INAPP_PURCHASE_DATA = result[3];

				String INAPP_DATA_SIGNATURE = "";
				if (result[4].equals("null"))
					INAPP_DATA_SIGNATURE = "";
				else
					INAPP_DATA_SIGNATURE = result[4];

				intent.putExtra("INAPP_PURCHASE_DATA", INAPP_PURCHASE_DATA);
				intent.putExtra("INAPP_DATA_SIGNATURE", INAPP_DATA_SIGNATURE);

				Log.d(TAG, "requestCode:" + requestCode
						+ ", resultCode:" + resultCode + ", response_code:"
						+ result[2] + ", INAPP_PURCHASE_DATA:"
						+ INAPP_PURCHASE_DATA + ", INAPP_DATA_SIGNATURE:"
						+ INAPP_DATA_SIGNATURE);

				// The intent is stored before the helper gets it, so it is already set when
				// trackPurchase reads it from the purchase listener.
				setPaySuccessIntent(intent);
				mHelper.handleActivityResult(requestCode, resultCode, intent);

			} catch (Exception e) {
				e.printStackTrace();
				Log.d(TAG, "****activityonResult Error: " + e.getMessage());
			}
		}

	}

	@Override
	public void boundAccountCallBack(String params) {
		Log.d(TAG, "boundAccountCallBack params : " + params);
		// Dispatches on the stored login type; types other than the two named here are ignored.
		if (AccountHelper.getLoginType().trim()
				.equals("GOOGLE_PLAY_LOGIN")) {
			googlePlayBoundCallBack(params);
		} else if (AccountHelper.getLoginType().trim()
				.equals("FACEBOOK_LOGIN")) {
			faceBookSDK.boundAccountCallBack(params);
		}
	}

	@Override
	public void doLogin(String paramString) {
		Log.d("doLogin", "params = " + paramString);

		// Params have the form "type" or "type,LOGIN_FOR_BOUND"; for example
		// "GOOGLE_PLAY_LOGIN,LOGIN_FOR_BOUND" sets the bound flag and then starts Google sign-in,
		// which clears the flag in googleLoginCallBack.
		String[] split = paramString.split(",");
		String lt = split[0];
		if (split.length > 1) {
			String isBoundFlag = split[1];
			if (isBoundFlag.trim().equals("LOGIN_FOR_BOUND")) {
				AccountHelper.setLoginForBound(true);
			}
		}

		if (lt.trim().equals("GOOGLE_PLAY_LOGIN")) {
			googlePlayLogin();
		} else if (lt.trim().equals("FACEBOOK_LOGIN")) {
			faceBookSDK.doLogin("FACEBOOK_LOGIN");
		} else if (lt.trim().equals("FAST_LOGIN")) {
			// Fast login only records the login type; nothing is launched.
			AccountHelper.saveLt("FAST_LOGIN");
		}
	}

	@Override
	public void doLogout(final String params) {

		// Only the user-center flag triggers a logout, which showUserCenter passes; any other
		// value, or null, is ignored.
		if (params != null && params.trim().equals(LOGOUT_IN_USER_CENTER)) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (AccountHelper.getLoginType().equals(
							"GOOGLE_PLAY_LOGIN")) {
						Auth.GoogleSignInApi.signOut(mGoogleApiClient);
					} else if (AccountHelper.getLoginType().equals(
							"FACEBOOK_LOGIN")) {
						faceBookSDK.doLogout("logout");
					}
					// The login type is reset to NO_LOGIN whichever provider was signed out, and
					// then the game is told.
					AccountHelper.saveLt("NO_LOGIN");
					Cocos2dxHelper.nativeCallCFunc("logoutOnUserCenter");
				}
			});
		}
	}

	/**
	 * doPayment
	 */
	@Override
	public void doPayment(final String params) {
		// Null or empty params start no purchase.
		if (params == null || params.equals("")) {
		} else {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.d(TAG, "doPayment : " + params);
					// iap_is_ok becomes true only in the setup callback, so before setup finishes
					// or after it fails nothing is launched.
					if (iap_is_ok) {
						sku = params;
						// The request code 10001 reaches mHelper through the first field of the
						// string that activityonResult(String) parses.
						mHelper.launchPurchaseFlow(activity, sku, 10001,
								mPurchaseFinishedListener);
					} else {
						Log.d(TAG, "初始化失败。");
					}
				}
			});
		}
	}

	@Override
	public void downloadFail(String paramString) {

	}

	@Override
	public void downloadSuccess(String paramString) {

	}

	@Override
	public void exitGame(String paramString) {

	}

	/**
	 * query price
	 */
	private ArrayList<String> sku_list;
	private ArrayList<String> price_list;

	@Override
	public void findPrice(String paramString) {

		try {
			Log.d(TAG, "findPrice params:" + paramString);

			String[] split = null;
			try {
				// A null paramString makes split throw; split then stays null and no query runs.
				split = paramString.split(",");
			} catch (Exception e) {
				split = null;
			}

			if (split != null) {
				// The lists are replaced on each call. mQueryFinishedListener reads sku_list when
				// its query finishes, so it sees whatever the latest call stored.
				sku_list = new ArrayList<String>();
				price_list = new ArrayList<String>();
				for (String sku : split) {
					sku_list.add(sku);
				}
				
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						getPrice();
					}
				});
				
			}

		} catch (Exception e) {
			Log.d(TAG, "findPrice fail got exception");
		}
	}

	/**
	 * get area code
	 */
	@Override
	public void getAreaCode(String paramString) {
		String country = Locale.getDefault().getCountry();
		String language = Locale.getDefault().getLanguage();

		// A country holding a single "-" keeps only the part after it; for example "x-US" becomes
		// "US", and the game gets "getAreaCodeSuccess|US|en".
		String[] result = country.split("-");
		if (result.length == 2)
			country = result[1];
		Cocos2dxHelper.nativeCallCFunc("getAreaCodeSuccess|"
				+ country.toUpperCase() + "|" + language.toLowerCase());
	}

	/**
	 * get IabHelper
	 */
	@Override
	public IabHelper getHelper() {
		return mHelper;
	}

	@Override
	public void giftCode(String paramString) {

	}

	@Override
	public void hideWidget(String paramString) {

	}

	/**
	 * Init
	 */
	@Override
	public void init() {
		/**
		 * get areaCode
		 */
		setAreaCodeToGame();

		/**
		 * get server client id of play service
		 */
		String google_server_client_id = activity
				.getString(R.string.google_server_client_id);
		// Surrounding whitespace is trimmed from both resource strings before they reach the
		// sign-in options and the billing helper.
		google_server_client_id = google_server_client_id.trim();
		String google_play_public_key = activity
				.getString(R.string.google_play_public_key);
		google_play_public_key = google_play_public_key.trim();

		/**
		 * init google play billing
		 */
		try {
			// If building or starting the helper throws, iap_is_ok stays false and doPayment
			// refuses to launch purchases.
			mHelper = new IabHelper(context, google_play_public_key);
			mHelper.enableDebugLogging(true);
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					Log.d(TAG, "onIabSetupFinished");
					if (result.isFailure()) {
						Log.d(TAG, "Problem setting up in-app billing: "
								+ result);
						iap_is_ok = false;
					} else {
						iap_is_ok = true;
						// After a successful setup, owned items left over from earlier sessions
						// are queried and consumed.
						mHelper.queryInventoryAsync(mGotInventoryListener);
					}
				}
			});
		} catch (Exception e) {
			iap_is_ok = false;
		}

		DNDHelper.init(activity);

		/**
		 * build google api client
		 */
		Log.d(TAG, "google init Start");
		// Requests the email and an ID token for the server client id; the token is later sent to
		// the game as account data.
		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(
				GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail()
				.requestIdToken(google_server_client_id).build();
		// The client is built with this class as its connection callbacks but is not connected
		// here; activityOnStart connects it.
		mGoogleApiClient = new GoogleApiClient.Builder(activity)
				.addApi(Auth.GOOGLE_SIGN_IN_API, gso)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).build();

		/**
		 * init facebook sdk
		 */
		faceBookSDK.setContext(context);
		// The Facebook delegate needs its context set before init.
		faceBookSDK.init();
		Log.d(TAG, "Setup finished.");
	}

	@Override
	public void inviteFriends(String paramString) {
		faceBookSDK.inviteFriends(paramString);
	}

	@Override
	public void payOk(String paramString) {

	}

	@Override
	public void palyerUpgrade(String unionid) {

	}

	@Override
	public void selectServer(String paramString) {

	}

	@Override
	public void share(String params) {
		Log.d(TAG, "shareshareshare");
		faceBookSDK.share(params);
	}

	@Override
	public void showBoundAccountDialog(String params) {
		Log.d(TAG, "showBoundAccountDialog");
		String lastLt = AccountHelper.getLastLoginType();
		Log.d(TAG, "lastLt = " + lastLt);
		// The bound-account dialog is requested only if it has not been shown and the last login
		// was FAST_LOGIN.
		if (!AccountHelper.isBoundDialogIsShowed()
				&& lastLt.trim().equals("FAST_LOGIN")) {
			AndroidHelper.setShowBoundAccountDialog(true);
		}
		
		//不管是否会show，都将标志改为true
		AccountHelper.setBoundDialogIsShowed(true);
	}

	@Override
	public void showUserCenter(String paramString) {
		// Opening the user center is handled as a logout with the user-center flag.
		doLogout(LOGOUT_IN_USER_CENTER);
	}

	@Override
	public void showWidget(String paramString) {
		Log.d(TAG, "showWidget");
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The invited-player message is sent on the UI thread.
				faceBookSDK.sendInvitedPlayerMsgToGame();
			}
		});
	}

	/**
	 * get the price of sku
	 */
	private void getPrice() {
		
		try {
			// Passing true also fetches sku details for sku_list; any exception is logged and no
			// prices reach the game.
			mHelper.queryInventoryAsync(true, sku_list, mQueryFinishedListener);
		} catch (Exception e) {
			Log.d(TAG, "queryInventoryAsync error:" + e.getMessage());
		}
		
	}

	/**
	 * callback of query price
	 */
	IabHelper.QueryInventoryFinishedListener mQueryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(final IabResult result,
				final Inventory inv) {
			// The result is handled on the UI thread before the prices are passed to the game.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						Log.d(TAG, "result.getMessage:" + result.getMessage());
						if (result.isFailure()) {
							Log.d(TAG, "Get Price failed:" + result.getMessage());
							return;
						}

						String priceList = "";
						// Builds "sku:price" entries joined by "|"; for example skus a and b
						// priced $0.99 and $1.99 give "a:$0.99|b:$1.99" once the trailing "|" is
						// stripped. Skus without details are skipped, and if none have details an
						// empty string is sent.
						for (String sku : sku_list) {
							SkuDetails skuDetails = inv.getSkuDetails(sku);
							if (skuDetails != null) {
								String price = sku + ":" + skuDetails.getPrice() + "|";

								priceList += price;
							}
						}
						if (!priceList.equals("")) {
							priceList = priceList.substring(0,
									priceList.length() - 1);
						}
						Log.d(TAG, "****getPriceSuccess " + priceList);
						AndroidHelper.callLuaToSetPrices(priceList);

					} catch (Exception e) {
						Log.d(TAG, "Get Price failed: got exception");
					}
				}
			});
		}
	};

	/**
	 * google login cb
	 * 
	 * @param data
	 */
	private void googleLoginCallBack(Intent data) {

		// Reads the sign-in outcome from the intent returned for RC_SIGN_IN.
		GoogleSignInResult result = Auth.GoogleSignInApi
				.getSignInResultFromIntent(data);

		Log.d(TAG, "GooglePlaySDK login is success = " + result.isSuccess());

		if (result.isSuccess()) {
			GoogleSignInAccount account = result.getSignInAccount();
			// login success,return account id to game

			Log.d(TAG, "account.getId = " + account.getId());
			Log.d(TAG, "account.getIdToken present = "
					+ (account.getIdToken() != null));

			// save login type
			AccountHelper.saveLt("GOOGLE_PLAY_LOGIN");

			// whether login for bound
			if (!AccountHelper.isLoginForBound()) {
				// success
				Cocos2dxHelper.nativeOnLogin(account.getId() + "gp" + ","
						+ account.getIdToken());

				// remove gameLoginDialog
				AndroidHelper.removeGameLoginDialog();

				// 将绑定弹框是否show了的标志改为true
				AccountHelper.setBoundDialogIsShowed(true);
			} else {
				// save googleplay accountId and token
				Log.d(TAG, "loginForBound SUCCESS");
				// The account id gets the same "gp" suffix as on the normal login path, so both
				// paths give the game the same id form.
				AccountHelper.saveAccount(account.getId() + "gp",
						account.getIdToken());
				// The game receives the account id that AccountHelper now stores.
				Cocos2dxHelper.nativeCallCFunc("boundAccount|"
						+ AccountHelper.getAccountId());
			}

			// !!!!!!!!!!!!!!!不管怎么样，都要执行这句,否则一旦执行绑定不成功
			// 就一直loginForBound=true了
			AccountHelper.setLoginForBound(false);

		} else {
			// can't login google play

			if (!AccountHelper.isLoginForBound()) {
				// Only a plain login failure resets the type and asks for the login dialog; a
				// failed bound login keeps the current login.
				AccountHelper.saveLt("NO_LOGIN");
				// show login dialog
				AndroidHelper.setCallGameLoginDialog(true);
			}

			// 如果登录绑定账号失败了，依旧将isLoginForBound为false
			AccountHelper.setLoginForBound(false);

			// show login error
			Cocos2dxHelper.nativeCallCFunc("showGameHintMsg|"
					+ "E_GooglePlay_FAIL");
		}
	}

	/**
	 * google play bound callback
	 */
	private void googlePlayBoundCallBack(String boundResult) {
		Log.d(TAG, "googlePlayBoundCallBack : " + boundResult);
		// "success" logs in with the stored account id and token and closes the bound dialog;
		// "fail" falls back to FAST_LOGIN and signs out of Google. Any other value does nothing.
		if (boundResult.trim().equals("success")) {
			Log.d(TAG, "googlePlayBoundCallBack success");
			Cocos2dxHelper.nativeOnLogin(AccountHelper.getAccountId() + ","
					+ AccountHelper.getAccountToken());

			// 将bindDialog关闭
			Cocos2dxHelper.nativeCallCFunc("removeBoundAccountDialog");
		} else if (boundResult.trim().equals("fail")) {
			// 绑定失败了，退出账号到游客登录状态
			// login fail, use fast login here
			AccountHelper.saveLt("FAST_LOGIN");
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// login play sign out
					Auth.GoogleSignInApi.signOut(mGoogleApiClient);
				}
			});
		}
	}

	/**
	 * google play login
	 */
	private void googlePlayLogin() {

		// The sign-in intent is launched on the UI thread; its result comes back to
		// activityonResult with RC_SIGN_IN.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "doLogin ");

				Intent signInIntent = Auth.GoogleSignInApi
						.getSignInIntent(mGoogleApiClient);
				activity.startActivityForResult(signInIntent, RC_SIGN_IN);
			}
		});
	}

	/**
	 * get countryCode and language then set to cpp
	 */
	private void setAreaCodeToGame() {
		String countryCode = null;
		Locale locale = Locale.getDefault();
		countryCode = locale.getCountry(); 
		String language = locale.getLanguage();

		try {
			TelephonyManager teleManager = (TelephonyManager) activity
					.getSystemService(Context.TELEPHONY_SERVICE);
			// The SIM country code is preferred over the locale. A null from getSimCountryIso
			// throws on toUpperCase, and the catch falls back to the locale country, as an empty
			// value does.
			countryCode = teleManager.getSimCountryIso().toUpperCase();
			Log.d("QUE", "TelephonyManager countryCode = " + countryCode);
			if (countryCode == null || countryCode.trim().equals("")) {
				countryCode = locale.getCountry();
				Log.d("QUE", "通过SIM卡获取国家码失败 1");
			}
		} catch (Exception e) {
			countryCode = locale.getCountry();
			Log.d("QUE", "通过SIM卡获取国家码失败 2");
		}

		// The country and language are stored under these keys for the game to read.
		Cocos2dxHelper.setStringForKey("LOCAL_COUNTRY", countryCode);
		Cocos2dxHelper.setStringForKey("LOCAL_LANGUAGE", language);
		Log.d("QUE", "countryCode = " + countryCode);
		Log.d("QUE", "language = " + language);
	}
	
	/**
	 * intent for tapjoy tracks purchase
	 */
	private static Intent paySuccessIntent = null;
	/**
	 * Static, so every instance shares the last billing result intent.
	 */
	public static void setPaySuccessIntent(Intent paySuccessIntent) {
		GooglePlaySDK.paySuccessIntent = paySuccessIntent;
	}
	
	/**
	 * purchase intent track for tapjoy
	 */
	private void trackPurchase() {		
		Log.d("TapjoyTrack", "trackPurchase");
		// paySuccessIntent is the last result handed to the billing helper. Without it, or without a
		// bound billing service, tracking is skipped.
		if (paySuccessIntent != null && mHelper.getmService() != null) {
			String purchaseData = paySuccessIntent
					.getStringExtra("INAPP_PURCHASE_DATA");
			String signature = paySuccessIntent
					.getStringExtra("INAPP_DATA_SIGNATURE");
			Log.d("TapjoyTrack", "purchaseData = " + purchaseData);

			try {
				JSONObject jo;
				// The product id comes from the purchase data JSON; a malformed string ends in the
				// JSONException branch.
				jo = new JSONObject(purchaseData);
				String sku = jo.getString("productId");

				ArrayList<String> skuRequestList = new ArrayList<String>();
				skuRequestList.add(sku);
				Bundle skuRequestBundle = new Bundle();
				skuRequestBundle.putStringArrayList("ITEM_ID_LIST",
						skuRequestList);
				// Queries details for that one sku with billing API version 3 and type "inapp"
				// through the helper's bound service.
				Bundle skuDetails = mHelper.getmService().getSkuDetails(3,
						activity.getPackageName(), "inapp", skuRequestBundle);
				ArrayList<String> details = skuDetails
						.getStringArrayList("DETAILS_LIST");
				Log.d("TapjoyTrack", "skuDetails : " + details.get(0));
				Log.d("TapjoyTrack", "purchaseData : " + purchaseData);
				// The first details entry, which describes the single requested sku, is passed to
				// Tapjoy along with the purchase data and signature.
				Tapjoy.trackPurchase(details.get(0), purchaseData, signature,
						null);
			} catch (JSONException e) {
				Log.d("TapjoyTrack", "ERROR : JSONException");
				e.printStackTrace();
			} catch (RemoteException e) {
				Log.d("TapjoyTrack", "ERROR : RemoteException");
				e.printStackTrace();
			}
		} else {
			Log.d("TapjoyTrack", "paySuccessIntent = " + paySuccessIntent);
			Log.d("TapjoyTrack", "mHelper.getmService() = " + mHelper.getmService());
		}
	}
	
}
