/*
 * Keeps a static reference to the main Activity, set through init, and uses it to open
 * LoginActivity. It also routes log messages to Log.i, Log.e or Log.d by a numeric type. login
 * does nothing except log an error while the reference is null.
 */
package com.zensatra.dnd.helper;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class DNDHelper {
	/**
	 * Shared by all callers; init sets it and clearing it makes login only log an error.
	 */
	public static Activity mainActivity = null;	//主Activity
	
	/**
	 * 初始化DNDHelper类，传入一个主Activity销毁主Activity时请将此属性置为空
	 */
	public static void init(Activity mainActivity) {
		DNDHelper.mainActivity = mainActivity;
	}
	
	/**
	 * 打开登录页面
	 */
	public static void login(){
		if(!unInited()) {
			Intent intent=new Intent();
			intent.setClass(mainActivity, LoginActivity.class);
			mainActivity.startActivity(intent); 
		}
	}
	
	/**
	 * 日志
	 */
	public static void trace(int type, String msg) {
		trace(type, msg, null);
	}
	
	/**
	 * 日志
	 * type 0:取消日志； 1：Log.i; 2：Log.e; 3：Log.d;
	 */
	public static void trace(int type, String msg, String tag) {
		// A null or empty tag falls back to "DNDHelper", so trace(1, "x") logs under that tag.
		if(tag == null || tag.isEmpty()) {
			tag = DNDHelper.class.getSimpleName();
		}
		switch (type) {
			case 1: Log.i(tag, msg); break;
			case 2: Log.e(tag, msg); break;
			case 3: Log.d(tag, msg); break;
			default: break;
		}
	}
	
	/**
	 * 检测是否没有初始化DNDHelper
	 */
	private static boolean unInited() {
		boolean unINITED = false;
		if(mainActivity == null) {
			unINITED = true;
			trace(2, "没有初始化DNDHelper!!!");
		}
		return unINITED;
	}
}
