// Stand-in for the XG push SDK, which no registry here serves, and whose server can't be had:
// registration makes and keeps this device's token; messages arrive as the broadcasts that
// XGPushBaseReceiver defines, in place of the server's delivery.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.UUID;

public class XGPushManager {
	static XGPushNotifactionCallback notifactionCallback;

	/**
	 * The token is a random hex string made and stored on the device, and onSuccess runs at once;
	 * the SDK gets its token from its server.
	 */
	public static void registerPush(Context context, XGIOperateCallback callback) {
		String token = XGPushConfig.getToken(context);
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
			XGPushConfig.prefs(context).edit().putString(XGPushConfig.KEY_TOKEN, token).commit();
		}
		if (XGPushConfig.debug) {
			Log.d("XGPush", "registered " + token);
		}
		if (callback != null) {
			callback.onSuccess(token, 0);
		}
	}

	public static void setNotifactionCallback(XGPushNotifactionCallback callback) {
		notifactionCallback = callback;
	}

	/** The tap that opened this activity (action type 0), or null when it was not opened from a notification. */
	public static XGPushClickedResult onActivityStarted(Activity activity) {
		Intent intent = activity.getIntent();
		if (intent == null || !intent.hasExtra(XGNotifaction.EXTRA_CLICKED)) {
			return null;
		}
		return new XGPushClickedResult(intent.getStringExtra(XGNotifaction.EXTRA_CLICKED), 0);
	}
}
