package com.zensatra.dnd.sdkutils;

public class SdkUtil {

	/**
	 * 检查参数列表
	 * 
	 * @param info
	 * @param count
	 * @return 是否正确
	 */
	public static boolean check(String[] info, int count) {
		// Passes when there are at least count entries; extra entries are allowed.
		if (info == null || info.length < count) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 规格化数组
	 * 
	 * @param params
	 * @param regex
	 * @return 规格化后的数组
	 */
	public static String[] format(String params, String regex) {
		return params.split(regex);
	}
}
