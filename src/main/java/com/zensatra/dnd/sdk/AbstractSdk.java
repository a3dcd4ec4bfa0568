/*
 * Defines the bridge through which the engine drives a platform SDK. callFun maps an integer
 * command code to one abstract handler and passes the same string payload on. Subclasses implement
 * the handlers. The static context and activity are shared by every instance, and setContext has
 * to run before any handler or showToast uses them.
 */
package com.zensatra.dnd.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.example.android.trivialdrivesample.util.IabHelper;

public abstract class AbstractSdk {
	/**
	 * Static, so setting it through one instance changes it for every subclass and for showToast.
	 */
	public static Context context = null;//上下文
	public static Activity activity = null;// 主Activity
	
	//定义是否开启SDK
	public static final boolean OPEN_SDK = true;
	
	//是否要退出游戏
	public static final boolean EXIT_GAME_BY_SDK = false;

	/**
	 * Regular expression for a single literal pipe, meant for String.split; a plain "|" would
	 * match the empty string instead.
	 */
	public static final String SPLIT_CHAR = "[|]";
	
	//cocos2dx调用函数
	public static final int LOGIN = 1;
	public static final int PAYMENT = 2;
	public static final int SHOW_USER_CENTER = 3;
	public static final int SHOW_WIDGET = 4;
	public static final int SELECT_SERVER = 5;
	public static final int LOGOUT = 6;
	public static final int HIDE_WIDGET = 7;
	public static final int ACTIVITY_ONPAUSE = 8;
	public static final int ACTIVITY_ONRESUME = 9;
	public static final int SHARE = 10;
	public static final int GIFT_CODE = 11;
	public static final int DOWNLOAD_SUCCESS = 12;
	public static final int DOWNLOAD_FAIL = 13;
	public static final int ACTIVITY_ONSTOP = 14;
	public static final int ACTIVITY_ONDESTORY = 15;
	public static final int SDK_EXIT_GAME = 16;
	public static final int ACTIVITY_ONRESTART = 17;
	public static final int ACTIVITY_ONACTIVITYRESULT = 18;
	public static final int FINDPRICE = 19;			// 获取商品列表
	public static final int AREA_CODE = 20;
	public static final int ACTIVITY_ONSTART = 21;
	public static final int BOUND_ACCOUNT_CALL_BACK = 22;
	public static final int SHOW_BOUND_ACCOUNT_DIALOG = 23;
	public static final int INVITE_FRIENDS = 24;
	
	public static final int PAY_OK = 113;			// 支付成功
	public static final int PLAYER_UPGRADE = 114;	// 角色升级
	
	public abstract void init();
	public abstract IabHelper getHelper();
	public abstract void doPayment(String data);
	public abstract void showUserCenter(String data);
	public abstract void showWidget(String data);
	public abstract void hideWidget(String data);
	public abstract void exitGame(String data);
	public abstract void selectServer(String data);
	public abstract void doLogout(String data);
	public abstract void share(String data);
	public abstract void giftCode(String data);
	public abstract void payOk(String data);
	public abstract void palyerUpgrade(String data);
	public abstract void downloadSuccess(String data);
	public abstract void downloadFail(String data);
	public abstract void activityOnStop(String data);
	public abstract void activityOnDestory(String data);
	public abstract void activityOnPause(String data);
	public abstract void activityOnResume(String data);
	public abstract void activityOnRestart(String data);
	/**
	 * Intent overload; callFun never reaches it, since ACTIVITY_ONACTIVITYRESULT goes to the
	 * string overload below.
	 */
	public abstract void activityonResult(int requestCode, int resultCode, Intent data);
	public abstract void activityonResult(String data);
	public abstract void findPrice(String data);
	public abstract void getAreaCode(String data);
	public abstract void activityOnStart(String data);
	public abstract void doLogin(String data);
	public abstract void boundAccountCallBack(String data);
	public abstract void showBoundAccountDialog(String data);
	public abstract void inviteFriends(String data);
		
	/**
	 * 壳子调用游戏的接口
	 */
	public void callFun(int type, String data) {
		// The switch has no default, so an unknown code such as 25 or 0 is silently ignored.
		switch (type) {
			case LOGIN:
				doLogin(data);
				break;
			case PAYMENT:
				doPayment(data);
				break;
			case SHOW_USER_CENTER:
				showUserCenter(data);
				break;
			case SHOW_WIDGET:
				showWidget(data);
				break;
			case SELECT_SERVER:
				selectServer(data);
				break;
			case LOGOUT:
				doLogout(data);
				break;
			case HIDE_WIDGET:
				hideWidget(data);
				break;
			case SHARE:
				share(data);
				break;
			case GIFT_CODE:
				giftCode(data);
				break;
			case DOWNLOAD_SUCCESS:
				downloadSuccess(data);
				break;
			case DOWNLOAD_FAIL:
				downloadFail(data);
				break;
			case ACTIVITY_ONSTOP:
				activityOnStop(data);
				break;
			case ACTIVITY_ONDESTORY:
				activityOnDestory(data);
				break;
			case ACTIVITY_ONPAUSE:
				activityOnPause(data);
				break;
			case ACTIVITY_ONRESUME:
				activityOnResume(data);
				break;
			case SDK_EXIT_GAME:
				exitGame(data);
				break;
			case ACTIVITY_ONRESTART:
				activityOnRestart(data);
				break;				
			// The engine passes the activity result as one encoded string, so this goes to the
			// string overload rather than the Intent one.
			case ACTIVITY_ONACTIVITYRESULT:
				activityonResult(data);
				break;
			case FINDPRICE:
				findPrice(data);
				break;
			case AREA_CODE:
				getAreaCode(data);
				break;
			case ACTIVITY_ONSTART:
				activityOnStart(data);
				break;
			case BOUND_ACCOUNT_CALL_BACK:
				boundAccountCallBack(data);
				break;
			case SHOW_BOUND_ACCOUNT_DIALOG:
				showBoundAccountDialog(data);
				break;
			case INVITE_FRIENDS:
				inviteFriends(data);
				break;
			case PLAYER_UPGRADE:
				palyerUpgrade(data);
				break;
			case PAY_OK:
				payOk(data);
				break;
		}
	}
	
	/**
	 * 设置主Activity
	 */
	public void setContext(Context context) {
		AbstractSdk.context = context;
		// The cast throws ClassCastException when the context is not an Activity, after context
		// has already been assigned.
		activity = (Activity) context;
	}
	
	/**
	 * 显示toast
	 */
	public static void showToast(String message) {
		// Any exception from building or showing the toast is printed and swallowed, so callers
		// never see it.
		try {
			Toast.makeText(context, message, Toast.LENGTH_LONG).show();
		}catch(Exception e) {
			e.printStackTrace();
		}
    }
	
}
