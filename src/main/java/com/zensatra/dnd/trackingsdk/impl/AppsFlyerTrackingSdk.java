/*
 * Starts AppsFlyer tracking and sends the player id to AppsFlyer as the customer user id; every
 * other hook is empty. Parameters arrive as pipe-separated strings and are split with
 * SdkUtil.format, so a null params string would throw.
 */
package com.zensatra.dnd.trackingsdk.impl;

import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.garsalix.genki.R;
import com.zensatra.dnd.sdkutils.SdkUtil;
import com.zensatra.dnd.trackingsdk.AbstractTrackingSdk;

public class AppsFlyerTrackingSdk extends AbstractTrackingSdk {

	private static final String TAG = "appsFlyerSdk";

	@Override
	public void LogOnActivityPause(String params) {
	}

	@Override
	public void LogOnActivityResume(String params) {
	}

	@Override
	public void initOnStart() {
		Log.d(TAG, "initOnStart");
		// Reads the dev key from string resources through the shared static activity, so
		// setContext must have run first.
		String devKey = activity.getString(R.string.appsflyer_key);
		AppsFlyerLib.getInstance().startTracking(activity.getApplication(), devKey);
	}

	@Override
	public void init(String params) {

	}

	@Override
	public void logLogin(String params) {
		Log.d(TAG, "logLogin");
		String[] pList = SdkUtil.format(params, SPLIT_CHAR);

		// Four fields are required though only the first is used; String.split drops trailing
		// empty fields, so "42|5||" yields two parts and nothing is set.
		if (SdkUtil.check(pList, 4)) {
			String userId = pList[0].trim();
			AppsFlyerLib.getInstance().setCustomerUserId(userId);
		}
	}

	@Override
	public void logLevel(String params) {
		Log.d(TAG, "logLevel " + params);
		String[] pList = SdkUtil.format(params, SPLIT_CHAR);

		// Needs two fields; for example, "42|10" sets customer user id "42" and the level is
		// ignored.
		if (SdkUtil.check(pList, 2)) {
			String userId = pList[0].trim();
			AppsFlyerLib.getInstance().setCustomerUserId(userId);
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

	@Override
	public void LogOnActivityStart(String params) {
	}

	@Override
	public void LogOnActivityStop(String params) {
	}
}
