// Stand-in for the XG push SDK, which no registry here serves: turns the broadcasts that stand in
// for the server's delivery into the receiver's callbacks. A message is an ACTION_MESSAGE broadcast
// to the app's package with EXTRA_TYPE TYPE_TEXT or TYPE_NOTIFICATION, EXTRA_TITLE, EXTRA_CONTENT
// and EXTRA_CUSTOM_CONTENT (a JSON object); ACTION_CLEARED is sent when a notification is cleared.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
	public static final String ACTION_MESSAGE = "com.tencent.android.tpush.stub.MESSAGE";
	public static final String ACTION_CLEARED = "com.tencent.android.tpush.stub.CLEARED";
	public static final String EXTRA_TYPE = "type";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_CONTENT = "content";
	public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
	public static final String TYPE_TEXT = "text";
	public static final String TYPE_NOTIFICATION = "notification";

	@Override
	public final void onReceive(Context context, Intent intent) {
		String custom = intent.getStringExtra(EXTRA_CUSTOM_CONTENT);
		if (ACTION_CLEARED.equals(intent.getAction())) {
			onNotifactionClickedResult(context, new XGPushClickedResult(custom, 1));
		} else if (ACTION_MESSAGE.equals(intent.getAction())) {
			String title = intent.getStringExtra(EXTRA_TITLE);
			String content = intent.getStringExtra(EXTRA_CONTENT);
			if (TYPE_NOTIFICATION.equals(intent.getStringExtra(EXTRA_TYPE))) {
				XGNotifaction notifaction = new XGNotifaction(context, title, content, custom);
				if (XGPushManager.notifactionCallback != null) {
					XGPushManager.notifactionCallback.handleNotify(notifaction);
				} else {
					notifaction.doNotify();
				}
			} else {
				onTextMessage(context, new XGPushTextMessage(title, content, custom));
			}
		}
	}

	public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

	public abstract void onUnregisterResult(Context context, int errorCode);

	public abstract void onSetTagResult(Context context, int errorCode, String tagName);

	public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

	public abstract void onTextMessage(Context context, XGPushTextMessage message);

	public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

	/**
	 * This stub never calls onNotifactionShowedResult or the register, unregister and tag
	 * callbacks, whereas the XG SDK reports shown notifications and those operations to the
	 * receiver.
	 */
	public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt);
}
