/*
 * Hosts the app's Cordova web view. onCreate loads the configured start page, tunes the WebView's
 * zoom, layout and cache settings, shows a spinner while pages other than the start page load, and
 * registers for push. The WebView and the activity are kept in static fields so the static helpers
 * GoHome, GoLogin and ClearCache can drive it from elsewhere, which means onCreate must run before
 * they are called. Back-key handling depends on the current page URL: index.html needs a two-press
 * exit and home.html returns to index.html. onResume reads the JSON payload of a clicked push
 * notification, and network errors are sent to a bundled error page.
 */
package com.lannetra.oa;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import com.lannetra.Utils.L;
import com.lannetra.Utils.SysConfig;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.lang.reflect.Field;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONException;
import org.json.JSONObject;

public class LannetraOA extends CordovaActivity implements View.OnKeyListener {
	/**
	 * True for two seconds after the first counted back press on index.html, and cleared by
	 * mHandler.
	 */
	private static boolean isExit = false; // 定义一个变量，来标识是否退出
	/**
	 * Any message it receives clears isExit. exit() posts one with a 2000 ms delay, which closes
	 * the window for the second press.
	 */
	private static Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	};
	
	/**
	 * Assigned in onCreate, so GetContext returns null before then. ClearCache passes it to
	 * CookieSyncManager.
	 */
	private static Context mContext;
	public static Context GetContext()
	{
		return  mContext;
	}

	/**
	 * Assigned in onCreate from the Cordova engine. GoHome and GoLogin dereference it, so calling
	 * them before onCreate throws a NullPointerException.
	 */
	public static WebView view;
	private ProgressDialog process;
	/**
	 * Home.html为手机功能菜单
	 */
	public static void GoHome() {
		// Loads straight into the WebView rather than through LoadUrl, so no exception is caught
		// here.
		view.loadUrl("file:///android_asset/www/home.html");
	}
	/**
	 * 重新登录
	 */
	public static void  GoLogin()
	{
		L.Show(2, "RuvarOA_GoLogin================>重新登录！！！！！");
		// Goes back to the start URL that Cordova's Config holds, the same page onCreate loads.
		view.loadUrl(Config.getStartUrl());
	}
	
	/**
	 * 清除缓存
	 */
    public static void ClearCache(){
    	// Any failure, including a null view or context before onCreate, is caught and logged, so
    	// callers never see an exception. Cookies, back/forward history, form data and the disk
    	// cache are all dropped.
    	try
    	{    
    	   CookieSyncManager.createInstance(GetContext());
    	   CookieManager cookieManager = CookieManager.getInstance();
    	   cookieManager.removeAllCookie();
    	   view.clearHistory();
    	   view.clearFormData();
    	   view.clearCache(true);
    	}catch(Exception e)
    	{
    		L.Show(5, "RuvarOA=============>清除缓存失败！"+e.toString());
    	}
    }
	private long exitTime = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// init() creates appView. It must run before LoadUrl and before appView.getEngine() below.
		super.onCreate(savedInstanceState);
		super.init();
       //1.获取API上下文
		mContext=this;
		//2.加载首页面
		LoadUrl(Config.getStartUrl());
   		//3.获取加载Url后的视图对象，并设置属性
		    view = (WebView) appView.getEngine().getView();
			view.getSettings().setJavaScriptEnabled(true);
			view.getSettings().setSupportZoom(true);

			// LOAD_NO_CACHE makes every page load go to the network instead of reusing cached
			// copies.
			view.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			view.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
			view.getSettings().setBuiltInZoomControls(true);
			view.getSettings().setSupportMultipleWindows(false);
			// Created after the start page begins loading, but only the chrome client installed
			// below uses it.
			process=new ProgressDialog(this);  
			process.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			process.setMessage("正在加载...");
			WebSettings settings = view.getSettings();

			// Honeycomb (API 11) and later hide the zoom buttons through settings. Older versions
			// fall back to reflection in setZoomControlGone. In both cases pinch zoom stays
			// enabled through setBuiltInZoomControls(true).
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				view.getSettings().setDisplayZoomControls(false);
			} else {
				setZoomControlGone(view);
			}
			settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
			// Used together with overview mode, a wide viewport lets pages laid out for a wider
			// screen open fully zoomed out to fit the width.
			settings.setUseWideViewPort(true); // 关键点
			settings.setLoadWithOverviewMode(true); // 移动端过小在空间较大的mpad使用

			view.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
			view.setHorizontalScrollbarOverlay(true);
			view.setHorizontalScrollBarEnabled(true);

			// Subclasses Cordova's own chrome client and calls super at the end, so Cordova's
			// progress handling still runs.
			view.setWebChromeClient(new SystemWebChromeClient((SystemWebViewEngine) appView.getEngine()){

				public void onProgressChanged(android.webkit.WebView view, int newProgress) {
					String url=view.getUrl();
					// The start page never raises the dialog. On any other page, progress 10 shows
					// it, and reaching 100 cancels it on every page.
					if (!Config.getStartUrl().equalsIgnoreCase(url))
					{
						if (newProgress < 20 ){
							process.show();	
						}
						process.setProgress(newProgress);
					}
					if (newProgress == 100){
						process.cancel();
					}
					super.onProgressChanged(view,newProgress);
				}
				
			});
			
			XGPushConfig.enableDebug(this,false);	
			// The callbacks only log. The token is not stored anywhere.
			XGPushManager.registerPush(this, new XGIOperateCallback() {
				@Override
				public void onSuccess(Object data, int flag) {
					L.Show(1,"信鸽信息：============>注册成功:token为："+data);
				}
				@Override
				public void onFail(Object data, int errCode, String msg) {
					L.Show(2,"信鸽信息：============>注册失败：错误码："+errCode	+",错误信息：" + msg);
				}
	        });
			
		}        
					
	
	/**
	 * Replaces WebView's private mZoomButtonsController field with a controller whose zoom buttons
	 * are GONE. If the field does not exist or access fails, the trace is printed and the WebView
	 * is left unchanged.
	 */
	public void setZoomControlGone(View view) {
        Class classType;
        Field field;
        try {
            classType = WebView.class;
            field = classType.getDeclaredField("mZoomButtonsController");
            field.setAccessible(true);
            ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(view);
            mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
            try {
                field.set(view, mZoomButtonsController);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }
	@Override 
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The first back key-down on any page except index.html only logs and then falls through
		// to super, so Cordova's default back handling applies. This includes home.html, so the
		// home.html branch below is reached only by its key-up or repeated events.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0
				&& !"file:///android_asset/www/index.html".equals(appView.getUrl())) {
			// 以防跳转至第三方页面时 按返回 时就返回 上一页面。
			L.Show(5, "KeyCodeBack时URL地址为："+appView.getUrl());
			if ("file:///android_asset/www/login.html".equals(appView.getUrl())) {
				
			}
		}
		//手机自动的底部菜单跳转的主页面
		else if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && "file:///android_asset/www/index.html".equals(appView.getUrl())){
			// Only the key-down counts toward exit, but both down and up return true, so Cordova
			// never handles back on index.html.
			if (event.getAction() == KeyEvent.ACTION_DOWN) exit();
			
			return true;
		}
		//手机功能菜单
		else if(event.getKeyCode()==KeyEvent.KEYCODE_BACK && "file:///android_asset/www/home.html".equals(appView.getUrl())){
			view.loadUrl("file:///android_asset/www/index.html"); 
			
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Example: a press at t=0 sets isExit and schedules its reset. A second press at t=1.5 s
	 * clears the web view cache, finishes the activity and ends the process. A second press at
	 * t=2.5 s instead counts as a new first press.
	 */
	private void exit() {
        if (!isExit) {
            isExit = true;
            Log.e(TAG, "xxexit application");
            // 利用handler延迟发送更改状态信息
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
        	Log.e(TAG, "exit application");
        	appView.clearCache();
            this.finish();
            System.exit(0);
        }
    }
	/**
	 * Reports every key as unhandled.
	 */
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		XGPushClickedResult click = XGPushManager.onActivityStarted(this);
		L.Show(2,"=============>"+click);
        if(click != null){ // 判断是否来自信鸽的打开方式
        	//获取自定义key-value
        	String customContent = click.getCustomContent();
        	if(customContent != null && customContent.length() != 0){		    
        		try {
        			//获取上面发送传递过来的参数paras
					JSONObject obj = new JSONObject(customContent);
					L.Show(2,"ruvarOA============>"+obj.toString());
					// isNull is true both for a missing key and for a JSON null, so either case
					// skips saving.
					if(!obj.isNull("url")){
						String value = obj.getString("url");
	 					L.Show(2,"ruvarOA==========>获取到自定义的URL值"+value);	
 					// An empty URL is never saved, so SysConfig keeps whatever value it held.
 					if(value != null && !value.equals("")){
							//将Url保存到本地
							SysConfig.SetXGUrl(this, value);
 					}
					}
					if(!obj.isNull("action")){
						String action =  obj.getString("action");
						// The match is case-sensitive and every other action is ignored. A quit
						// reloads the start page instead of closing the app.
						if(action.equals("quit")){
							//退出信鸽推送的网页
							LoadUrl(Config.getStartUrl());
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}	    	
        	}
        }
	}

	public void onDestory(){
		this.finish();
		System.exit(0);
	}	
	/**
	 * Wraps CordovaActivity.loadUrl so a failure is printed rather than thrown. onCreate relies on
	 * this to go on configuring the view.
	 */
	public void LoadUrl(String Url) {
		try {
			super.loadUrl(Url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//重写onReceivedError错误
		@Override
		public void onReceivedError(int errorCode, String description, String failingUrl) {
			// Host-lookup failures and timeouts each load the bundled error.html with a title
			// query parameter. Every other code is only logged and leaves the current page as it
			// is.
			if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
				L.Show(2, "LannetraOA OpenUrl===================>从服务服务器请求数据失败!!!!!;无法连接到服务器，请检查您的网络连接状态！");
				loadUrl("file:///android_asset/www/error.html?title=网络连接失败！");
			}else if(errorCode == WebViewClient.ERROR_TIMEOUT){
				L.Show(2, "LannetraOA OpenUrl===================>无法连接到服务器，请检查您的网络连接状态！");
				loadUrl("file:///android_asset/www/error.html?title=连接服务器失败！");
				L.Show(5, "LannetraOA OpenUrl===================>"+errorCode);
				L.Show(5, "LannetraOA OpenUrl====================> description:"+description);
				L.Show(5, "LannetraOA OpenUrl===================>failingUrl"+failingUrl);				
			}else {
				L.Show(5, "LannetraOA OpenUrl===============> err"+errorCode);
			}
		}
	/*********************************************************************
	 * 功能：添加菜单
	 **********************************************************************/
	private static final String urlApk = "http://oa.example/support/App_OAENT.apk";
	private static final String urlVer = "http://update.example/Mobile/apk_version.xml";
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// Item ids 2 and 3 are the values onOptionsItemSelected switches on. Order values 5 and 4
		// list Exit before the update check.
		menu.add(0, 2, 5, "检测更新").setIcon(android.R.drawable.ic_menu_upload);
		menu.add(0, 3, 4, "退出").setIcon(android.R.drawable.ic_lock_power_off);
		return true;
	}
	/*********************************************************************
	 * 功能：设置每个菜单的响应事件。
	 **********************************************************************/
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

	
		case 2:
				Toast.makeText(this, "正在检测版本", Toast.LENGTH_LONG).show();
				// UpdateVer receives the package URL, the version-file URL and this activity.
				UpdateVer uv = new UpdateVer(urlApk, urlVer, this);
				uv.checkVer();
				break;
		case 3://退出应用
				// Ends the process directly, without finishing the activity.
				System.exit(0);
				break;
		}
		// Returns false even after handling an item.
		return false;
	}

}
