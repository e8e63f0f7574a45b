/*
 * Started service that polls page 0 of the list on a Timer thread, first immediately and then
 * every 30 minutes. It posts a notification opening ContentActivity when the first URL differs
 * from the one stored under "newest" in the "push" preferences. The stored URL is updated before
 * notifying, so each new first picture notifies only once, even across service restarts. onDestroy
 * cancels the timer.
 */
package com.prisanex.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.prisanex.activity.ContentActivity;
import com.prisanex.base.CommentNet;
import com.prisanex.model.Infos;

import java.util.Timer;
import java.util.TimerTask;

public class WallpaperPushService extends Service {
	/**
	 * One timer thread, so the polls run one after another.
	 */
	private final Timer timer = new Timer();

	@Override
	public IBinder onBind(Intent intent) {
		// Not bindable; the service is only started.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		timer.schedule(new TimerTask() {
			public void run() {
				Infos infos = new CommentNet().getInfos(0);
				SharedPreferences preferences = getSharedPreferences("push", MODE_PRIVATE);
				// An empty list, which is also what a failed request yields, leaves the stored URL
				// untouched. With nothing stored yet, any first URL notifies.
				if (infos.urls.isEmpty() || infos.urls.get(0).equals(preferences.getString("newest", null))) {
					return;
				}
				preferences.edit().putString("newest", infos.urls.get(0)).commit();
				NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				manager.createNotificationChannel(new NotificationChannel("push", "新壁纸", NotificationManager.IMPORTANCE_DEFAULT));
				// Fixed id 1 replaces an earlier notification from this service instead of adding
				// another.
				manager.notify(1, new Notification.Builder(WallpaperPushService.this, "push")
						.setSmallIcon(android.R.drawable.stat_notify_more)
						.setContentTitle("有新壁纸")
						.setContentIntent(PendingIntent.getActivity(WallpaperPushService.this, 0,
								new Intent(WallpaperPushService.this, ContentActivity.class), PendingIntent.FLAG_IMMUTABLE))
						.setAutoCancel(true).build());
			}
		}, 0, 30 * 60 * 1000);
	}

	@Override
	public void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}
}
