/*
 * Stores the app's settings as strings in one private SharedPreferences file and reads them back.
 * Every setter goes through Save and every getter through Read, and both open the same file by
 * name. So a value written by one call is seen by any later getter anywhere in the app. Each
 * getter wraps its single value in a new AppSettingInfo, and ReSet wipes the whole file.
 */
package com.lannetra.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SysConfig {
	/**
	 * Name of the preferences file shared by Save, Read and ReSet; changing it leaves previously
	 * stored settings unreachable.
	 */
	private static final String _ConfigFile = "Sys_Config"      ;

	/**
	 * Keys inside that file; a getter and its setter must use the same key, or the getter returns
	 * the empty default.
	 */
	private static final String _autoL     = "Sys_AutoLogin"   ;
	private static final String _Url       = "Sys_Url"         ;
	private static final String _SavePwd   = "Sys_SaveLogin"   ;
	private static final String _LoginUser = "Sys_LoginAccout" ;
	private static final String _LoginPwd  = "Sys_LoginPwd"    ;
	private static final String _XGUrl     = "XG_Url"          ;
	private static final String _autoLO    = "Sys_AutoLoginOut"   ;
	
	
	private static void Save(Context context,String Key,String Value) {
		SharedPreferences _s = context.getSharedPreferences(_ConfigFile, Context.MODE_PRIVATE);
		SharedPreferences.Editor _e = _s.edit();
		_e.putString(Key, Value);
		// commit writes synchronously before returning; its boolean result is not checked, so a
		// failed write goes unnoticed.
		_e.commit();
	};
	
	private static String Read(Context context,String Key) {
		SharedPreferences _s = context.getSharedPreferences(_ConfigFile, Context.MODE_PRIVATE);
		// A key never saved yields the empty string, so callers cannot tell an unset value from
		// one explicitly saved as empty.
		return _s.getString(Key,"");
	};
	
	public static AppSettingInfo GetSysUrl(Context context) 
	{
		// Only SysUrl is set; every other field of the returned object stays null.
		AppSettingInfo info=new AppSettingInfo();
		info.SysUrl= Read(context,_Url);
		return info;
	};
	
	public static void SetSysUrl(Context context,String Url) 
	{
		Save(context,_Url,Url);
	};
	
	public static AppSettingInfo GetAutoLogin(Context context) 
	{
		AppSettingInfo info=new AppSettingInfo();
		info.AutoLogin= Read(context,_autoL);
		return info;
	};
	public static void SetAutoLoginOut(Context context,String AutoLoginValue) 
	{
		Save(context,_autoLO,AutoLoginValue);
	};
	public static AppSettingInfo GetAutoLoginOut(Context context) 
	{
		AppSettingInfo info=new AppSettingInfo();
		info.AutoLoginOut= Read(context,_autoLO);
		return info;
	};
	
	public static void SetAutoLogin(Context context,String AutoLoginValue) 
	{
		Save(context,_autoL,AutoLoginValue);
	};
	
	public static AppSettingInfo GetSavePwd(Context context) 
	{
		AppSettingInfo app = new AppSettingInfo();
		app.SavePwd=Read(context,_SavePwd);
		return app;
	};
	
	public static void SetSavePwd(Context context,String value) 
	{
		Save(context,_SavePwd,value);
	};
	
	public static AppSettingInfo GetLoginUser(Context context) 
	{
		AppSettingInfo app = new AppSettingInfo();
		app.LoginUser=Read(context,_LoginUser);
		return app;
	};
	
	public static void SetLoginUser(Context context,String Value) 
	{
		Save(context,_LoginUser,Value);
	};
	
	public static AppSettingInfo GetLoginPwd(Context context) 
	{
		AppSettingInfo app = new AppSettingInfo();
		app.LoginPwd=Read(context,_LoginPwd);
		return app;
	};
	
	public static void SetLoginPwd(Context context,String Value) 
	{
		Save(context,_LoginPwd,Value);
	};
	
	public static AppSettingInfo GetXGUrl(Context context) 
	{
		AppSettingInfo app = new AppSettingInfo();
		app.XGUrl=Read(context,_XGUrl);
		return app;
	};
	
	public static void SetXGUrl(Context context,String Value) 
	{
		Save(context,_XGUrl,Value);
	};
	
	public static void ReSet(Context context) 
	{
		SharedPreferences _s = context.getSharedPreferences(_ConfigFile, Context.MODE_PRIVATE);
		SharedPreferences.Editor _e = _s.edit();
		// clear removes every key in the file, including the server URL, not only the login
		// values.
		_e.clear();
		_e.commit();
	}
	
}
