// Stand-in for the XG push SDK, which no registry here serves: a notification that has arrived;
// doNotify() shows it. A tap opens the app's launch activity with EXTRA_CLICKED (the custom
// content) in its intent, a clear sends XGPushBaseReceiver.ACTION_CLEARED.
package com.tencent.android.tpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class XGNotifaction {
	public static final String EXTRA_CLICKED = "xg_clicked_custom_content";
	private static final String CHANNEL = "xg_push";
	private static int nextId = 1;

	private final Context context;
	private final String title;
	private final String content;
	private final String customContent;

	XGNotifaction(Context context, String title, String content, String customContent) {
		this.context = context.getApplicationContext();
		this.title = title;
		this.content = content;
		this.customContent = customContent;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCustomContent() {
		return customContent;
	}

	public void doNotify() {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		int id = nextId++;
		String custom = customContent == null ? "" : customContent;
		Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// In this stub a tap only starts the launch activity and never reaches
		// onNotifactionClickedResult, whereas the XG SDK also reports clicks there.
		open.putExtra(EXTRA_CLICKED, custom);
		Intent cleared = new Intent(XGPushBaseReceiver.ACTION_CLEARED).setPackage(context.getPackageName())
				.putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, custom);
		int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL, "推送", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(title)
				.setContentText(content)
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, id, open, flags))
				.setDeleteIntent(PendingIntent.getBroadcast(context, id, cleared, flags));
		manager.notify(id, builder.build());
	}

	@Override
	public String toString() {
		return "XGNotifaction [title=" + title + ", content=" + content + ", customContent=" + customContent + "]";
	}
}
