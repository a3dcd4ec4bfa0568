/*
 * Bridges the Cocos2d-x game activity to Android services: static helpers return storage paths,
 * device identifiers and the package name, open URLs, report native crashes and start the intro
 * video, all through the Context stored in sContext. Lifecycle callbacks forward each stage to the
 * payment and tracking SDKs through Cocos2dxHelper.nativeCallJava, and Google Play results go to
 * the SDK helper. A WebView can be placed over the game in a full-screen overlay layout, with
 * every change to it run on the UI thread.
 */
package com.zensatra.dnd;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.savegame.SavesRestoringPortable;
import com.zensatra.dnd.error.ErrorHelper;
import com.zensatra.dnd.sdk.AbstractSdk;
import com.zensatra.dnd.sdk.impl.GooglePlaySDK;
import com.zensatra.dnd.trackingsdk.AbstractTrackingSdk;

import java.io.File;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;

import uk.lgl.MainActivity;

public class dnd extends Cocos2dxActivity {
	
	/**
	 * Set to this activity in onCreate; every static helper below dereferences it, so calling one
	 * before onCreate throws NullPointerException.
	 */
	private static Context sContext = null;
	/**
	 * Filled by initWriteablePath with the internal files directory path.
	 */
	public static String m_strWriteablePath = new String();
	static {
		System.loadLibrary("cocos2dcpp");
	}
	/**
	 * Starts an ACTION_VIEW intent for the URL from the activity context, so the system picks the
	 * app that handles it.
	 */
	public static void ASynBrowUrl(String url){
		Uri uri =  Uri.parse(url);
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		
		intent.setData(uri);
		sContext.startActivity(intent);
	}
	public static Object GetExternalFilesDir(){
		// Checks the manifest permission by package; the external storage root is returned only
		// when write access is granted.
		boolean hadPermission = (PackageManager.PERMISSION_GRANTED == sContext.getPackageManager().checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", sContext.getPackageName()));
		if(hadPermission){
			File file = Environment.getExternalStorageDirectory();  
		    return file.getAbsolutePath();
		}
		// Without write permission, falls back to the app's internal files directory.
		return GetWriteablePath();
	}

	public static Object GetWriteablePath(){
		return sContext.getFilesDir().getPath();
	}

	public static Object getDevice(){
		return "";
	}
	public static Object getJavaActivity(){
		return sContext;
	}
	public static Object getMacAddr(){
		WifiManager wifimanager = (WifiManager) sContext.getSystemService(Context.WIFI_SERVICE);	
		WifiInfo wi = wifimanager.getConnectionInfo();
		return wi.getMacAddress();
	}
	public static Object getPackName(){
		return sContext.getPackageName();
	}
	/**
	 * Returns a UUID cached by AndroidHelper if one exists; otherwise builds one, saves it and
	 * returns it, so later calls get the same value.
	 */
	public static char[] getUUID(){
		if(AndroidHelper.hadSelfUUID()){
			return AndroidHelper.getSelfUUID().toCharArray();
		}else{
			String szUUID = "";
			if (AndroidHelper.hadPermission(android.Manifest.permission.READ_PHONE_STATE)) { 
				final TelephonyManager tm = (TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE); 
				// Concatenating with an empty string turns a null result into the text "null", so
				// hashCode below never fails on these values.
				final String tmDevice = "" + tm.getDeviceId(); 
				final String tmSerial = "" + tm.getSimSerialNumber(); 
				final String androidId = "" + android.provider.Settings.Secure.getString(sContext.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID); 
				// The high half is the Android ID hash; the low half ORs the device ID hash
				// shifted left 40 bits with the SIM serial hash.
				UUID deviceUuid = new UUID(androidId.hashCode(), (((long)tmDevice.hashCode())<<40) | tmSerial.hashCode());
				szUUID = deviceUuid.toString();
				// 当deviceuuid长度小于40时，后面加0补齐40位
				String tail = "";
				if (szUUID.length() < 40) {
					// UUID.toString gives 36 characters, so i runs from 3 down to 0, appending
					// four zeros for a 40-character result.
					for (int i = 39 - szUUID.length(); i > -1; --i) {
						tail += "0";
					}
					szUUID = szUUID + tail;
				}
			} else{
				// Without READ_PHONE_STATE, AndroidHelper's own UUID is used instead of the
				// telephony-derived one.
				szUUID = AndroidHelper.getSelfUUID();
			}
			
			if(szUUID == null){
				szUUID = AndroidHelper.getSelfUUID();
			}
			AndroidHelper.saveSelfUUID(szUUID);
			return szUUID.toCharArray();
		}
	}

	/**
	 * Resolves the internal files path and makes sure its cache subdirectory exists, creating
	 * parent folders as needed.
	 */
	public static void initWriteablePath(){
		m_strWriteablePath =(String) GetWriteablePath();
		File file = new File(m_strWriteablePath+"/cache");
		if(!file.exists()){
			file.mkdirs();
		}
	}

	/**
	 * Uploads the crash file at path tagged with this device's UUID; any exception is only logged,
	 * so crash reporting never throws back to the caller.
	 */
	public static void onNativeCrashed(String path) {
		try {
			String uuid = new String(getUUID());
			ErrorHelper.sendErrorToGMServer(path, uuid);
		} catch (Exception e) {
			Log.e("SHOW_LOG", "sendErrorToGMServer fail");
		}
	}

	public static void playVideo(){
		// The cast works only because sContext always holds this activity.
		PlayVideo.SetActivity((dnd)sContext);
		PlayVideo.playVideo("ppyzres/startmv.mp4");
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("GooglePlaySDK", "onActivityResult");
		Log.d("GooglePlaySDK", "Cocos2dxHelper.getSdkInterface() = " + Cocos2dxHelper.getSdkInterface());
		// The result intent is stored for GooglePlaySDK before any handling, whichever branch
		// runs.
		GooglePlaySDK.setPaySuccessIntent(data);
		// The superclass and the SDK's activityonResult get the result only when there is no
		// helper or the helper declines it.
		if(Cocos2dxHelper.getSdkInterface().getHelper() == null)
		{
			super.onActivityResult(requestCode, resultCode, data);
			Cocos2dxHelper.getSdkInterface().activityonResult(requestCode, resultCode, data);
		}
		else if (!Cocos2dxHelper.getSdkInterface().getHelper().handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
			Cocos2dxHelper.getSdkInterface().activityonResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // These two calls run before super.onCreate and before sContext is assigned.
        SavesRestoringPortable.DoSmth(this);
        MainActivity.Start(this);
		super.onCreate(savedInstanceState);
		sContext = this;
		initWriteablePath();
		// An empty full-screen LinearLayout added above the game view; displayWebView places
		// WebViews inside it.
		_webLayout = new LinearLayout(this);
		addContentView(_webLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// dnd should create stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		
    	return glSurfaceView;
    }
	
	@Override
	protected void onDestroy() {
		// SDK teardown is signalled before the superclass destroys the activity.
		Cocos2dxHelper.nativeCallJava("sdkOnDestroy",AbstractSdk.ACTIVITY_ONDESTORY);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		
		Log.d("SDKTEST", "onKeyDown");
		
		// While a WebView is shown, Back is left unhandled here and returns false without opening
		// the exit dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK && _webView != null) {
			
			return result;
		}
		
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back asks the game to show its exit dialog and still returns false; other keys get
			// the default handling.
			Cocos2dxHelper.nativeCallJava("SHOW_EXITGAME_DIALOG",AndroidHelper.EXITGAME_DIALOG_SHOW);
		}else {
			result = super.onKeyDown(keyCode, event);
		}		

		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pause is forwarded to both the payment SDK and the tracking SDK after the superclass
		// runs.
		Cocos2dxHelper.nativeCallJava("sdkOnPause",AbstractSdk.ACTIVITY_ONPAUSE);
		//统计sdk
		Cocos2dxHelper.nativeCallJava("trackingSdkOnPause",AbstractTrackingSdk.LOG_ACTIVITY_PAUSE);
	}

    @Override
    protected void onRestart() {
        super.onRestart();
	    Cocos2dxHelper.nativeCallJava("sdkOnRestart",AbstractSdk.ACTIVITY_ONRESTART);
    }

	@Override
    protected  void onResume() {
        super.onResume();
		Cocos2dxHelper.nativeCallJava("onResume",AbstractSdk.ACTIVITY_ONRESUME);
		//统计sdk
		Cocos2dxHelper.nativeCallJava("trackingSdkOnResume",AbstractTrackingSdk.LOG_ACTIVITY_RESUME);

		// If the intro video is still attached and AndroidHelper says to remove it, the video is
		// ended and the game moves to its main scene.
		if (!PlayVideo.shareInstance().videoViewIsNull()) {
			if (AndroidHelper.isRemoveVideoView())
			{
				PlayVideo.shareInstance().onVideoFinish();
				Cocos2dxHelper.nativeCallCFunc("GOTO_MAIN_SCENE");
			}
		}
	}
    @Override
    protected void onStart() {
        super.onStart();
		Cocos2dxHelper.nativeCallJava("sdkOnStart",AbstractSdk.ACTIVITY_ONSTART);
		Cocos2dxHelper.nativeCallJava("trackingSdkonStart",AbstractTrackingSdk.LOG_ACTIVITY_ONSTART);
    }
    @Override
    protected void onStop() {
		// Both SDKs hear about the stop before the superclass stops the activity.
		Cocos2dxHelper.nativeCallJava("sdkOnStop",AbstractSdk.ACTIVITY_ONSTOP);
		Cocos2dxHelper.nativeCallJava("trackingSdkonStop",AbstractTrackingSdk.LOG_ACTIVITY_ONSTOP);
        super.onStop();
    }
    
	/**
	 * Creates a fresh WebView at the given pixel margins and size inside the overlay; load content
	 * afterwards with updateURL.
	 */
	public void displayWebView(final int x, final int y, final int width, final int height){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// On the UI thread this runs at once: an earlier WebView is removed and destroyed.
				removeWebView();
				_webView = new WebView(sContext);
				_webLayout.addView(_webView);
				
				/// update layout
				LinearLayout.LayoutParams marginParams = (LinearLayout.LayoutParams)_webView.getLayoutParams();
				marginParams.leftMargin = x;
				marginParams.topMargin = y;
				marginParams.width = width;
				marginParams.height = height;
				_webView.setLayoutParams(marginParams);
				// Colour 0 is fully transparent, so the game shows through empty areas of the
				// page.
				_webView.setBackgroundColor(0);
				_webView.setHorizontalScrollBarEnabled(false);
				_webView.setVerticalScrollBarEnabled(false);
				
				_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				_webView.getSettings().setAppCacheEnabled(false);
				_webView.getSettings().setJavaScriptEnabled(true);
                 CookieManager.getInstance().setAcceptCookie(true);
                  
                 //如果不设置WebViewClient，对网页的链接的处理采用系统浏览器去完成的！
                  _webView.setWebViewClient(new WebViewClient() {
			     @Override
                 public boolean shouldOverrideUrlLoading(WebView view, String url) {
				     // Return false meanning web view process this link by self.           	
				     return false;
				  }
                });
			}
		});
	}
	/**
	 * Does nothing when no WebView exists; otherwise detaches it, frees its resources and clears
	 * the field.
	 */
	public void removeWebView(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (_webView != null) {
					_webLayout.removeView(_webView);
					_webView.destroy();
					_webView = null;
				}
			}
		});
	}
	/**
	 * Requires a WebView created earlier by displayWebView, since _webView is used without a null
	 * check.
	 */
	public void updateURL(final String url){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_webView.loadUrl(url);
			}
		});
	}	
	/**
	 * Reports only whether a WebView exists, not whether it is actually on screen.
	 */
	public boolean webViewIsVisable()
	{
		return _webView != null;
	}
	private WebView _webView;
	private LinearLayout _webLayout;
}
