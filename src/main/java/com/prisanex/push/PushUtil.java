/*
 * Helpers that check whether a service with a given class name is running and that start
 * WallpaperPushService.
 */
package com.prisanex.push;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

public class PushUtil {
	public static boolean isServiceRunning(Context context, String className) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service. The match needs the exact fully
		// qualified class name.
		for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (info.service.getClassName().equals(className)) {
				return true;
			}
		}
		return false;
	}

	public static void startPushService(Context context) {
		context.startService(new Intent(context, WallpaperPushService.class));
	}
}
