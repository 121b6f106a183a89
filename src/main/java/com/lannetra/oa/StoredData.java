/*
 * Keeps a first-launch flag for each app version in the default SharedPreferences. The key is
 * "OA_" plus the versionName, so a new version name makes hasAPPStarted return false until
 * setAPPStartedToSP has run for it.
 */
package com.lannetra.oa;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.lannetra.Utils.L;

/**
 * 此类的主要作用是记录一些信息
 *
 */

public class StoredData {
	//用于记录信息的key
	private static String APP_START_KEY = "OA_";
	
	/**
	 * 记录APP已经启动的状态
	 * 标志：同一个版本的APP之前是否已经启动过
	 */
	public static void setAPPStartedToSP(Context context){
		// SharedPreferences获对象
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		// 获取编辑器
		SharedPreferences.Editor editor = sp.edit();
		
		// If the package lookup fails, the suffix is empty, and every such case shares one key.
		String currVersion = getVersionName(context);
		
		//记录当前版本已启动
		editor.putBoolean(APP_START_KEY+currVersion, true);
		// commit writes synchronously, so a hasAPPStarted call made right after it returns true.
		editor.commit();
	}
	
	/**
	 * 从SharedPreferences中获取标志：
	 * 查明同一个版本的APP之前是否已经启动过
	 */
	public static boolean hasAPPStarted(Context context){
		// SharedPreferences
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		
		String currVersion = getVersionName(context);
		L.Show(5,currVersion);
		// The default false means any version never marked counts as not yet started.
		return sp.getBoolean(APP_START_KEY+currVersion, false);
	}
	
	/**
	 * 获取当前应用程序版本名
	 */
	private static String getVersionName(Context context) {
		PackageManager pm = context.getPackageManager();
		String versionName = "";
		try {
			// A flags value of 0 requests only basic package info, which includes versionName.
			PackageInfo packInfo = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
}
