/*
 * Connects to Tapjoy on start and forwards activity start and stop. On login and level changes it
 * pushes the player id, level, account name and server name. It also handles an extra event id 200
 * that the base dispatcher ignores. For that id the pipe-separated string is split and blank
 * fields become null, then trackEvent picks which Tapjoy.trackEvent overload to call, if any.
 */
package com.zensatra.dnd.trackingsdk.impl;

import android.os.Handler;
import android.util.Log;

import com.garsalix.genki.R;
import com.tapjoy.TJConnectListener;
import com.tapjoy.Tapjoy;
import com.zensatra.dnd.sdkutils.SdkUtil;
import com.zensatra.dnd.trackingsdk.AbstractTrackingSdk;

import java.util.Hashtable;

public class TapjoyTrackingSdk extends AbstractTrackingSdk {

	private static final String TAG = "TapjoySdk";
	private static final int TRACK_TAPJOY_EVENT = 200;

	@Override
	public void LogOnActivityPause(String params) {

	}

	@Override
	public void LogOnActivityResume(String params) {

	}

	@Override
	public void LogOnActivityStart(String params) {
		Log.d(TAG, "LogOnActivityStart");
		Tapjoy.onActivityStart(activity);
	}

	@Override
	public void LogOnActivityStop(String params) {
		Log.d(TAG, "LogOnActivityStop");
		Tapjoy.onActivityStop(activity);
	}

	@Override
	public void callFun(int id, String params){
		// Runs first so the standard ids still reach their hooks; 200 matches no case there.
		super.callFun(id, params);
		
		// 处理tapjoyEvent
		if (id == TRACK_TAPJOY_EVENT) {

			Log.d(TAG, "tapjoy callFun  type = " + id + " params = " + params);

			// String.split drops trailing empty fields, so "Cls|Evt|a|" would give three parts and
			// trackEvent would skip it; appending a space keeps a fourth part, which the loop
			// below turns into null.
			if (params.endsWith("|")) {
				params += " ";
			}

			// 获取参数数组
			String[] pList = SdkUtil.format(params, SPLIT_CHAR);
			if (pList != null) {

				for (int i = 0; i < pList.length; ++i) {
					if (pList[i].trim().equals("")) {
						Log.d(TAG, "set pList[" + i + "] to null   pList.length = " + pList.length);
						pList[i] = null;
					}
				}

				Log.d(TAG, "tapjoy pList.length = " + pList.length);
				trackEvent(pList);
			}
		}
	}

	private void trackEvent(String[] params) {

		// Needs class, event and two parameter fields; a fifth field is an optional value.
		if (params.length < 4) {
			return;
		}

		Log.d(TAG, "trackEvent");
		String className = params[0];
		String eventName = params[1];
		String p1 = params[2];
		String p2 = params[3];
		long var = -1;
		// 转换val
		if (params.length > 4) {
			try {
				Log.d(TAG, "trackEvent parseLong");
				// Parsed without trimming, so a blank (now null) or non-numeric fifth field leaves
				// var at -1.
				var = Long.parseLong(params[4]);

			} catch (Exception e) {
				var = -1;
				Log.d(TAG, "trackEvent parse var fail !");
				Log.d(TAG, "var = " + var);
			}
		}

		Log.d(TAG, "trackEvent className = " + className);
		Log.d(TAG, "trackEvent eventName = " + eventName);
		Log.d(TAG, "trackEvent p1 = " + p1);
		Log.d(TAG, "trackEvent p2 = " + p2);
		Log.d(TAG, "trackEvent var = " + var);
		if (className == null) {
			Log.d(TAG, "trackEvent className 为空,直接返回");
			return;
		}

		// With both parameters null, an event is sent only with a positive value: "Shop|Buy|||30"
		// sends value 30, while "Shop|Buy|||0" sends nothing. Otherwise a positive value picks the
		// five-argument call and anything else picks the four-argument one.
		if (p1 == null && p2 == null) {
			if (var > 0) {
				Log.d(TAG, "trackEvent enter3");
				Tapjoy.trackEvent(className, eventName, p1, p2, var);
			}
		} else {
			if (var > 0) {
				Log.d(TAG, "trackEvent enter1");
				Tapjoy.trackEvent(className, eventName, p1, p2, var);
			} else {
				Log.d(TAG, "trackEvent enter2");
				Tapjoy.trackEvent(className, eventName, p1, p2);
			}
		}
		Log.d(TAG, "trackEvent end");
	}

	@Override
	public void init(String params) {

	}

	@Override
	public void initOnStart() {
		Log.d(TAG, "initOnStart");

		final String sdkKey = activity.getString(R.string.tapjoy_key);

		// Handler实现延迟调用
		Handler handle = new Handler();
		handle.postDelayed(new Runnable() {
			@Override
			public void run() {

				Hashtable<String, String> connectFlags = new Hashtable<String, String>();
				connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "true");

				Tapjoy.connect(activity.getApplicationContext(), sdkKey, connectFlags,
						new TJConnectListener() {

							@Override
							public void onConnectSuccess() {
								Log.d(TAG, "onConnectSuccess");
							}

							@Override
							public void onConnectFailure() {
								Log.d(TAG, "onConnectFailure");
							}
						});
			}
		}, 1000); // 延迟1s

		// 设置发送方ID
		String senderId = activity.getString(R.string.sender_id);
		Log.d(TAG, "senderId = " + senderId);
		Tapjoy.setGcmSender(senderId);
	}

	@Override
	public void logLogin(String params) {
		Log.d(TAG, "logLogin");
		String[] pList = SdkUtil.format(params, SPLIT_CHAR);

		// Expects "id|level|account|server"; for example, "42|7|acc|s1" sets user "42", level 7,
		// cohort 1 "acc" and cohort 2 "s1", while a non-numeric level returns before any Tapjoy
		// call.
		if (SdkUtil.check(pList, 4)) {

			String userId = pList[0].trim();
			int level = 0;

			// 转int
			try {
				level = Integer.parseInt(pList[1].trim());

			} catch (Exception e) {
				return;
			}

			String accountName = pList[2].trim();
			String serverName = pList[3].trim();

			Tapjoy.setUserID(userId);
			Tapjoy.setUserLevel(level);
			Tapjoy.setUserCohortVariable(1, accountName);
			Tapjoy.setUserCohortVariable(2, serverName);

			// 日志
			Log.d(TAG, "playerId = " + userId);
			Log.d(TAG, "level = " + level);
			Log.d(TAG, "accountName = " + accountName);
			Log.d(TAG, "serverName = " + serverName);
		}
	}

	@Override
	public void logLevel(String params) {
		Log.d(TAG, "logLevel " + params);
		String[] pList = SdkUtil.format(params, SPLIT_CHAR);

		// Same as logLogin but with only id and level; "42|x" sets nothing.
		if (SdkUtil.check(pList, 2)) {

			String playerId = pList[0].trim();
			int level = 0;

			// 转int
			try {
				level = Integer.parseInt(pList[1].trim());

			} catch (Exception e) {
				return;
			}
			Log.d(TAG, "playerId = " + playerId);
			Log.d(TAG, "level = " + level);
			Tapjoy.setUserID(playerId);
			Tapjoy.setUserLevel(level);
		}
	}

	@Override
	public void logEvent(String params) {
	}

	@Override
	public void logSceneBegin(String params) {
	}

	@Override
	public void logSceneEnd(String params) {
	}

	@Override
	public void logBattleFail(String params) {
	}

	@Override
	public void logBattleSuccess(String params) {
	}

	@Override
	public void logBattleBegin(String params) {
	}

	@Override
	public void logUseItem(String params) {
	}

	@Override
	public void logAddItem(String params) {
	}

	@Override
	public void logAddTicket(String params) {
	}

	@Override
	public void logChargeRequest(String params) {
	}

	@Override
	public void logChargeSuccess(String params) {
	}
}
