/*
 * Hosts the Cordova web app and exposes static helpers that other code can call to act on its
 * WebView. onCreate initialises Cordova and records the first launch. It then stores the activity
 * and the engine's WebView in static fields, configures the WebView, loads the start page and
 * registers with the XG push service. GoLogin, ClearCache and clearLocalStorage all rely on those
 * static fields, so they work only after onCreate has run.
 */
package com.lannetra.oa;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lannetra.Utils.L;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.io.File;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaActivity;

public class OAActivity extends CordovaActivity {

//WebView 缓存目录名
private static  final  String APP_CACAHE_DIRNAME = "/webcache";
/**
 * Set in onCreate; the static helpers use it as their Context.
 */
private static Context mContext;

public static Context GetContext() { return mContext; };

/**
* OA_GoLogin
* 重新登陆
*/
public static void GoLogin() {
    L.Show(Log.VERBOSE,"OA_GoLogin================>"+"重新登录！！！！！");
    view.loadUrl(Config.getStartUrl());
}

/**
 * OA_ClearCache
 * 清除webview数据库、缓存目录、cookie及历史记录
 */
public static void ClearCache(){
    // Database removal sits in its own try, so a failure there still lets the cache directories,
    // cookies and history be cleared below.
    try {
        mContext.deleteDatabase("webview.db");
        mContext.deleteDatabase("webviewCache.db");
    } catch (Exception e) {
        e.printStackTrace();
    }

    try
    {
        File appCacheDir = new File(mContext.getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME);
        L.Show(Log.WARN, "appCacheDir path=" + appCacheDir.getAbsolutePath());

        File webviewCacheDir = new File(mContext.getCacheDir().getAbsolutePath() + "/webviewCache");
        L.Show(Log.WARN, "webviewCacheDir path=" + webviewCacheDir.getAbsolutePath());

        //删除webview 缓存目录
        if (webviewCacheDir.exists()) {
            deleteFile(webviewCacheDir);
        }
        //删除webview 缓存 缓存目录
        if (appCacheDir.exists()) {
            deleteFile(appCacheDir);
        }

        CookieSyncManager.createInstance(GetContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();

        view.clearHistory();
        // Passing true also removes the cache files on disk, not just the in-memory cache.
        view.clearCache(true);
        L.Show(Log.WARN,"HRMActivity=============>清除缓存成功！");
    } catch (Exception e) { L.Show(Log.WARN,"HRMActivity=============>清除缓存失败！"+e.toString()); }
}

//递归删除 文件/文件夹
public static void deleteFile(File file) {

    Log.i(TAG, "delete file path=" + file.getAbsolutePath());

    // Children are deleted first, because a directory can only be removed once it is empty; the
    // final delete then removes the file or the emptied directory.
    if (file.exists()) {
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File files[] = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                deleteFile(files[i]);
            }
        }
        file.delete();
    } else {
        Log.e(TAG, "delete file no exists " + file.getAbsolutePath());
    }
}

/**
* 清除html5 localstorage缓存
* OA_clearLocalStorage
*/
public static void clearLocalStorage(){
    L.Show(Log.WARN,"success");
    // The script runs in the page currently loaded, so it clears localStorage only for that page's
    // origin.
    view.loadUrl("javascript:localStorage.clear()");
}

public static WebView view;
//本版本初次启动，页面第一次请求时清除localStorage
public static boolean firstStart = false;
@Override
public void onCreate(Bundle savedInstanceState)
{
	super.onCreate(savedInstanceState);
    
    // init creates appView, so it must run before the engine's view is read below.
    super.init();
    mContext=OAActivity.this;

    // On the very first launch, the start is recorded and firstStart is set to true; later
    // launches leave it false.
    if (StoredData.hasAPPStarted(OAActivity.this)) {
        L.Show(5, "以后启动");
    } else {
        StoredData.setAPPStartedToSP(OAActivity.this);
        firstStart = true;
        L.Show(5, "初次启动");
    }

    //WebView 缓存处理
    view = (WebView)appView.getEngine().getView();
    view.setHorizontalScrollBarEnabled(false);
    view.setVerticalScrollBarEnabled(false);
    WebSettings webSettings = view.getSettings();
    webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
    // DOM storage and database support are enabled so that localStorage works in the page, which
    // clearLocalStorage relies on.
    webSettings.setDomStorageEnabled(true);
    webSettings.setDatabaseEnabled(true);
    webSettings.setAppCacheEnabled(true);
    webSettings.setBuiltInZoomControls(true);
    webSettings.setSupportZoom(true);
    webSettings.setDisplayZoomControls(false);
    webSettings.setJavaScriptEnabled(true);
	view.loadUrl(Config.getStartUrl());

    //注册信鸽
    XGPushConfig.enableDebug(this,true);
    // Registration completes asynchronously; the callbacks only report the token or the error code
    // and do not retry.
    XGPushManager.registerPush(this, new XGIOperateCallback() {
        @Override
        public void onSuccess(Object data, int flag) {
            L.Show(1, "信鸽信息：============>注册成功:token为：" + data);
        }

        @Override
        public void onFail(Object data, int errCode, String msg) {
            L.Show(Log.VERBOSE, "信鸽信息：============>注册失败：错误码：" + errCode + ",错误信息：" + msg);
        }
    });
}
}
