/*
 * Sends text to the Android log under one fixed tag, and drops it entirely in release builds.
 */
package com.lannetra.Utils;

import android.util.Log;

import com.lannetra.oa.BuildConfig;

/**
 * 日志输出：级别为 android.util.Log 的优先级，只在调试版本中输出
 */
public class L {
	private static final String TAG = "LannetraOA";

	public static void Show(int level, String text) {
		if (BuildConfig.DEBUG) {
			// String.valueOf lets a null text be logged as "null".
			Log.println(level, TAG, String.valueOf(text));
		}
	}
}
