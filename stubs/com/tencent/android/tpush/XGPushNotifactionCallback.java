// Stand-in for the XG push SDK, which no registry here serves: the app's hook for each notification.
package com.tencent.android.tpush;

public interface XGPushNotifactionCallback {
	void handleNotify(XGNotifaction notifaction);
}
