/*
 * Delivers push messages as ACTION_MESSAGE broadcasts to this package, which XGPushBaseReceiver
 * turns into callbacks, and idles the main looper so the receivers run. The tests check four
 * things. A notification passes through the application's notification callback, which logs under
 * tag test, and appears in NotificationManager with its title. Tapping it opens LannetraOA, which
 * stores the custom url as the XG url. Text messages reach the app's receiver, and clearing a
 * notification is logged.
 */
package com.lannetra.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lannetra.Utils.SysConfig;
import com.tencent.android.tpush.XGPushBaseReceiver;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Messages sent through the push stand-in, as the push server would deliver them. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private static final String CUSTOM = "{\"url\":\"http://oa.example/flow?id=3\"}";
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Clears the captured logs so that logged sees only this test's lines.
		ShadowLog.clear();
	}

	private void deliver(String type, String custom) {
		// setPackage limits delivery to this app's receivers.
		app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
				.putExtra(XGPushBaseReceiver.EXTRA_TYPE, type).putExtra(XGPushBaseReceiver.EXTRA_TITLE, "新公文")
				.putExtra(XGPushBaseReceiver.EXTRA_CONTENT, "请审批").putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, custom));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns true if any line logged under tag contains part.
	 */
	private static boolean logged(String tag, String part) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.contains(part)) {
				return true;
			}
		}
		return false;
	}

	private Notification shown() {
		List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		// Exactly one notification must exist, so each test delivers at most one notification
		// before calling shown.
		assertEquals(1, all.size());
		return all.get(0);
	}

	@Test
	public void notificationIsShownThroughTheApplicationsCallback() {
		deliver(XGPushBaseReceiver.TYPE_NOTIFICATION, CUSTOM);
		assertTrue(logged("test", "处理信鸽通知"));
		assertEquals("新公文", shown().extras.getString(Notification.EXTRA_TITLE));
	}

	@Test
	public void lannetraOAOpenedByATapKeepsTheUrl() {
		deliver(XGPushBaseReceiver.TYPE_NOTIFICATION, CUSTOM);
		// getSavedIntent returns the Intent the notification's content PendingIntent would start,
		// and setClass points it at LannetraOA.
		Intent tap = shadowOf(shown().contentIntent).getSavedIntent();
		Robolectric.buildActivity(LannetraOA.class, tap.setClass(app, LannetraOA.class)).setup();
		assertEquals("http://oa.example/flow?id=3", SysConfig.GetXGUrl(app).XGUrl);
	}

	@Test
	public void receiverGetsTextMessagesAndClearedNotifications() throws Exception {
		deliver(XGPushBaseReceiver.TYPE_TEXT, CUSTOM);
		assertTrue(logged("LannetraOA", "信鸽收到推送消息【自定义内容】"));

		// The custom content here has no url, so this notification is used only to test clearing.
		deliver(XGPushBaseReceiver.TYPE_NOTIFICATION, new JSONObject().put("action", "read").toString());
		// Sending the delete intent fires the clear broadcast, and idling the looper delivers it
		// to the receiver.
		shown().deleteIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(logged("LannetraOA", "通知被清除"));
	}
}
