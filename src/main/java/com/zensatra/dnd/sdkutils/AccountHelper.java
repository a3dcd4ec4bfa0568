/*
 * Holds the signed-in account's id and token in static fields for the life of the process. The
 * current and previous login types are kept in the Cocos2dxHelper string store, so they survive
 * restarts. The bound-login and bound-dialog flags are plain static booleans and are not stored
 * anywhere. Login types use the public constants, and NO_LOGIN is returned whenever a key has
 * never been written.
 */
package com.zensatra.dnd.sdkutils;

import org.cocos2dx.lib.Cocos2dxHelper;

public class AccountHelper {
	public static final String NO_LOGIN = "NO_LOGIN";
	public static final String GOOGLE_PLAY_LOGIN = "GOOGLE_PLAY_LOGIN";
	public static final String FACEBOOK_LOGIN = "FACEBOOK_LOGIN";
	public static final String FAST_LOGIN = "FAST_LOGIN";
	public static final String LOGIN_FOR_BOUND = "LOGIN_FOR_BOUND";
	private static final String LAST_LOGIN_TYPE_SAVE_KEY = "XMTLASTLOGINTYPESAVEKEY";
	private static final String LOGIN_TYPE_SAVE_KEY = "XMTLOGINTYPESAVEKEY";
	/**
	 * Null until saveAccount runs, and not stored, so it is null again after a restart.
	 */
	private static String accountId = null;
	private static String accountToken = null;
	private static boolean loginForBound = false;
	private static boolean boundDialogIsShowed = false;

	public static String getAccountId() {
		return accountId;
	}

	public static String getAccountToken() {
		return accountToken;
	}

	public static String getLastLoginType() {
		return Cocos2dxHelper.getStringForKey(LAST_LOGIN_TYPE_SAVE_KEY, NO_LOGIN);
	}

	public static String getLoginType() {
		return Cocos2dxHelper.getStringForKey(LOGIN_TYPE_SAVE_KEY, NO_LOGIN);
	}

	/**
	 * @return the boundDialogIsShowed
	 */
	public static boolean isBoundDialogIsShowed() {
		return boundDialogIsShowed;
	}

	public static boolean isLoginForBound() {
		return loginForBound;
	}

	/**
	 * 保存account信息
	 * 
	 * @param accountId
	 * @param token
	 */
	public static void saveAccount(String accountId, String token) {
		AccountHelper.accountId = accountId;
		AccountHelper.accountToken = token;
	}

	/**
	 * 保存上一次的登录类型
	 */
	public static void saveLastLt() {
		// Copies the stored current type into the last-type key, so this must run before saveLt
		// overwrites the current type; if it runs afterwards, both keys end up equal.
		Cocos2dxHelper.setStringForKey(LAST_LOGIN_TYPE_SAVE_KEY, getLoginType());
	}

	/**
	 * 保存登录类型
	 * 
	 * @param loginType
	 */
	public static void saveLt(String loginType) {
		Cocos2dxHelper.setStringForKey(LOGIN_TYPE_SAVE_KEY, loginType);
	}

	/**
	 * @param boundDialogIsShowed
	 *            the boundDialogIsShowed to set
	 */
	public static void setBoundDialogIsShowed(boolean boundDialogIsShowed) {
		AccountHelper.boundDialogIsShowed = boundDialogIsShowed;
	}

	public static void setLoginForBound(boolean loginForBound) {
		AccountHelper.loginForBound = loginForBound;
	}

}
