/*
 * Base for tracking backends: a caller passes an integer id and a pipe-separated parameter string
 * to callFun, which routes it to the matching abstract hook for the subclass to implement. The
 * static context and activity are shared by every subclass, and setContext must set them before
 * any hook that uses activity runs. initOnStart has no id, so callFun never reaches it and it runs
 * only when called directly.
 */
package com.zensatra.dnd.trackingsdk;

import android.app.Activity;
import android.content.Context;

public abstract class AbstractTrackingSdk {
	
	// call fun id
	public static final int LOG_LOGIN = 100;
	public static final int LOG_LEVEL = 101;
	public static final int LOG_EVENT = 102;
	public static final int LOG_SCENEBEGIN = 103;
	public static final int LOG_SCENEEND = 104;
	public static final int LOG_BATTLEFAIL = 105;
	public static final int LOG_BATTLESUCCESS = 106;
	public static final int LOG_BATTLEBEGIN = 107;
	public static final int LOG_USEITEM = 108;
	public static final int LOG_ADDITEM = 109;
	public static final int LOG_ADDTICKET = 110;
	public static final int LOG_CHARGEREQUEST = 111;
	public static final int LOG_CHARGESUCCESS = 112;
	public static final int LOG_ACTIVITY_RESUME = 113;
	public static final int LOG_ACTIVITY_PAUSE = 114;
	public static final int INIT = 115;
	public static final int LOG_ACTIVITY_ONSTART = 116;
	public static final int LOG_ACTIVITY_ONSTOP = 117;

	/**
	 * Regex character class matching a literal pipe, for use with String.split; a bare pipe would
	 * be read as alternation and split between every character.
	 */
	public static final String SPLIT_CHAR = "[|]"; // 分割字符
	public static final boolean OPEN_SDK = true; // 是否开启sdk
	
	/**
	 * Static, so one value is shared across all instances; null until setContext runs.
	 */
	public static Context context = null;
	public static Activity activity = null;
	
	/**
	 * The cast throws ClassCastException unless the Context is an Activity; afterwards both fields
	 * point at the same object.
	 */
	public static void setContext(Context context){
		AbstractTrackingSdk.context = context;
		AbstractTrackingSdk.activity = (Activity)context;
	}

	abstract public void LogOnActivityPause(String params);

	abstract public void LogOnActivityResume(String params);
	
	abstract public void LogOnActivityStart(String params);
	
	abstract public void LogOnActivityStop(String params);
	

	/**
	 * Ids without a case, such as the TapjoyTrackingSdk event id 200, fall through with no effect,
	 * so a subclass can handle extra ids after calling this. For example, callFun(115, p) runs
	 * init(p) and callFun(113, p) runs LogOnActivityResume(p).
	 */
	public void callFun(int id, String params) {

		switch(id){
		case LOG_LOGIN:
			logLogin(params);
			break;
		case LOG_LEVEL:
			logLevel(params);
			break;
		case LOG_EVENT:
			logEvent(params);
			break;
		case LOG_SCENEBEGIN:
			logSceneBegin(params);
			break;
		case LOG_SCENEEND:
			logSceneEnd(params);
			break;
		case LOG_BATTLEFAIL:
			logBattleFail(params);
			break;
		case LOG_BATTLESUCCESS:
			logBattleSuccess(params);
			break;
		case LOG_BATTLEBEGIN:
			logBattleBegin(params);
			break;
		case LOG_USEITEM:
			logUseItem(params);
			break;
		case LOG_ADDITEM:
			logAddItem(params);
			break;
		case LOG_ADDTICKET:
			logAddTicket(params);
			break;
		case LOG_CHARGEREQUEST:
			logChargeRequest(params);
			break;
		case LOG_CHARGESUCCESS:
			logChargeSuccess(params);
			break;
		case LOG_ACTIVITY_RESUME:
			LogOnActivityResume(params);
			break;
		case LOG_ACTIVITY_PAUSE:
			LogOnActivityPause(params);
			break;
		case LOG_ACTIVITY_ONSTART:
			LogOnActivityStart(params);
			break;
		case LOG_ACTIVITY_ONSTOP:
			LogOnActivityStop(params);
			break;
		case INIT:
			init(params);
			break;
		}
	}

	// onstart中出初始化
	abstract public void initOnStart();

	// 其他初始化
	abstract public void init(String params);

	abstract public void logLogin(String params);

	abstract public void logLevel(String params);

	abstract public void logEvent(String params);

	abstract public void logSceneBegin(String params);

	abstract public void logSceneEnd(String params);

	abstract public void logBattleFail(String params);

	abstract public void logBattleSuccess(String params);

	abstract public void logBattleBegin(String params);

	abstract public void logUseItem(String params);

	abstract public void logAddItem(String params);

	abstract public void logAddTicket(String params);

	abstract public void logChargeRequest(String params);

	abstract public void logChargeSuccess(String params);

}
