/*
 * Exercises OAPlugin's actions end to end through the JavaScript prompt bridge of a started
 * OAActivity. prompt passes a message to the WebView's WebChromeClient.onJsPrompt, as a page
 * would, and reads the prompt's answer. send first asks the bridge for its secret with gap_init,
 * then calls a service and action with that secret and a JSON argument array. exec cuts the first
 * JSON object out of the answer. The tests cover login storage, logout flags, back URLs, the push
 * token, Wi-Fi info, cache clearing and one-time localStorage clearing.
 */
package com.lannetra.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;

import com.tencent.android.tpush.XGPushConfig;

import java.io.File;
import java.net.InetAddress;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;

/** Each action as an OA page sends it: a prompt through Cordova's bridge in a started OAActivity. */
@RunWith(RobolectricTestRunner.class)
public class OAPluginTest {
	private static final String START = "file:///android_asset/www/index.html";
	private OAActivity activity;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(OAActivity.class).setup().get();
	}

	private static String prompt(String message, String defaultValue) {
		// The receiver does nothing; the result string is read right after onJsPrompt returns, so
		// the bridge must answer synchronously.
		JsPromptResult result = new JsPromptResult(new JsResult.ResultReceiver() {
			public void onJsResultComplete(JsResult r) {
			}
		});
		shadowOf(OAActivity.view).getWebChromeClient().onJsPrompt(OAActivity.view, START, message, defaultValue, result);
		return result.getStringResult();
	}

	/** cordova.exec(ok, fail, service, action, args): returns the bridge's encoded answers, "" for none. */
	private static String send(String service, String action, Object arg) throws Exception {
		// The gap_init:0 default value asks the bridge for its secret, which it returns as a
		// number that every later call must carry.
		int secret = Integer.parseInt(prompt("", "gap_init:0"));
		JSONArray args = arg == null ? new JSONArray() : new JSONArray().put(arg);
		// The default value is gap: followed by [secret, service, action, callbackId], and the
		// message carries the argument array, for example
		// gap:[1234,"OAPlugin","RV_SysUrl","OAPlugin1"].
		return prompt(args.toString(), "gap:" + new JSONArray().put(secret).put(service).put(action).put(service + "1"));
	}

	/** The JSON that OAPlugin's callback answers, or null. */
	static JSONObject exec(String action, Object arg) throws Exception {
		String answer = send("OAPlugin", action, arg);
		// An answer without '{' means no callback message and gives null; otherwise the text from
		// the first '{' on is parsed, which skips the bridge's encoding prefix.
		return answer.contains("{") ? new JSONObject(answer.substring(answer.indexOf('{'))) : null;
	}

	@Test
	public void loginSubmitIsReadBackWithTheSavePwdRule() throws Exception {
		JSONObject login = new JSONObject().put("AutoLogin", "1").put("LoginPwd", "pw").put("LoginUser", "zhang")
				.put("SavePwd", "1").put("SysUrl", "http://oa.example/");
		// The submit also stores SysUrl, which is read back separately through RV_SysUrl.
		exec("RV_Login_Submit", login);
		JSONObject read = exec("RV_Login_Read", null);
		assertEquals("1", read.getString("AutoLogin"));
		assertEquals("pw", read.getString("LoginPwd"));
		assertEquals("zhang", read.getString("LoginUser"));
		assertEquals("1", read.getString("SavePwd"));
		assertEquals("http://oa.example/", exec("RV_SysUrl", null).getString("SysUrl"));

		// With SavePwd set to 0, both the flag and the password read back as empty strings.
		exec("RV_Login_Submit", login.put("SavePwd", "0"));
		read = exec("RV_Login_Read", null);
		assertEquals("", read.getString("SavePwd"));
		assertEquals("", read.getString("LoginPwd"));
	}

	@Test
	public void loginOutSetsTheFlagOnlyForAutoLoginAndGetClearsIt() throws Exception {
		JSONObject other = new JSONObject().put("act", "out");
		JSONObject set = new JSONObject().put("act", "set");
		// Before any submit with AutoLogin, RV_Login_Out answers an empty object.
		assertEquals(0, exec("RV_Login_Out", other).length());

		exec("RV_Login_Submit", new JSONObject().put("AutoLogin", "1").put("LoginPwd", "").put("LoginUser", "")
				.put("SavePwd", "").put("SysUrl", ""));
		// After AutoLogin 1, an act other than set answers act set with status 1, marking the
		// flag.
		JSONObject marked = exec("RV_Login_Out", other);
		assertEquals("set", marked.getString("act"));
		assertEquals("1", marked.getString("status"));
		// act set then reports act get with status 1 and clears the flag, so the next call's
		// status is empty.
		JSONObject got = exec("RV_Login_Out", set);
		assertEquals("get", got.getString("act"));
		assertEquals("1", got.getString("status"));
		assertEquals("", exec("RV_Login_Out", set).getString("status"));
	}

	@Test
	public void loginReloadsTheStartPageAndKeepsTheBackUrlForXGUrlOnce() throws Exception {
		// Loaded first, so the assertion shows that RV_Login really reloaded START.
		OAActivity.view.loadUrl("file:///android_asset/www/home.html");
		JSONObject answer = exec("RV_Login", new JSONObject().put("backurl", "http://oa.example/doc?id=7"));
		assertEquals(0, answer.length());
		assertEquals(START, shadowOf(OAActivity.view).getLastLoadedUrl());
		// The backurl is handed out once by RV_XGUrl, and the second read is empty.
		assertEquals("http://oa.example/doc?id=7", exec("RV_XGUrl", null).getString("XGUrl"));
		assertEquals("", exec("RV_XGUrl", null).getString("XGUrl"));
	}

	@Test
	public void tokenAndWifiInfoAreAnswered() throws Exception {
		assertEquals(XGPushConfig.getToken(activity), exec("XG_GetToken", null).getString("token"));

		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setBSSID("02:00:00:00:00:01");
		shadowOf(info).setSSID("office");
		// The address must come back in dotted form as 192.168.1.20.
		shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[] { (byte) 192, (byte) 168, 1, 20 }));
		shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		JSONObject wifi = exec("WifiInfo", null).getJSONObject("wifiJson");
		assertEquals("02:00:00:00:00:01", wifi.getString("bssid"));
		assertEquals("192.168.1.20", wifi.getString("ip"));
		// Uses contains instead of equals, because WifiInfo may return the SSID wrapped in quotes.
		assertTrue(wifi.getString("ssid").contains("office"));
	}

	@Test
	public void clearCatheRemovesCacheFoldersCookiesHistoryAndCache() throws Exception {
		File appCache = new File(activity.getFilesDir(), "webcache/a/page.bin");
		File webviewCache = new File(activity.getCacheDir(), "webviewCache/page.bin");
		// Both folders are created first so that their removal can be observed.
		assertTrue(appCache.getParentFile().mkdirs() && appCache.createNewFile());
		assertTrue(webviewCache.getParentFile().mkdirs() && webviewCache.createNewFile());
		CookieManager.getInstance().setCookie("http://oa.example/", "sid=1");

		exec("RV_ClearCathe", null);
		assertFalse(new File(activity.getFilesDir(), "webcache").exists());
		assertFalse(new File(activity.getCacheDir(), "webviewCache").exists());
		assertFalse(CookieManager.getInstance().hasCookies());
		assertTrue(shadowOf(OAActivity.view).wasClearHistoryCalled());
		assertTrue(shadowOf(OAActivity.view).wasClearCacheCalled());
	}

	@Test
	public void localStorageIsClearedOnTheFirstAskOfAVersionOnly() throws Exception {
		exec("RV_ClearLocalStorage", null);
		// The first request for this app version loads the localStorage.clear() javascript: URL.
		assertEquals("javascript:localStorage.clear()", shadowOf(OAActivity.view).getLastLoadedUrl());
		OAActivity.view.loadUrl(START);
		// A second request in the same version loads nothing, so the last URL stays START.
		exec("RV_ClearLocalStorage", null);
		assertEquals(START, shadowOf(OAActivity.view).getLastLoadedUrl());

		// Starting another OAActivity must not make the clearing happen again.
		Robolectric.buildActivity(OAActivity.class).setup();
		exec("RV_ClearLocalStorage", null);
		assertEquals(START, shadowOf(OAActivity.view).getLastLoadedUrl());
	}

	@Test
	public void publicPluginAnswersItsActions() throws Exception {
		// PublicPlugin gives an empty bridge answer, meaning no callback message is sent for the
		// action.
		assertEquals("", send("PublicPlugin", "any", null));
	}
}
