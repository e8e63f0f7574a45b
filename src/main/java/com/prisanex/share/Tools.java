/*
 * Removes the "login"+type entry from the "share" preferences; for example, type 1 removes
 * "login1".
 */
package com.prisanex.share;

import android.content.Context;

public class Tools {
	public static void cancelLogin(Context context, int type) {
		context.getSharedPreferences("share", Context.MODE_PRIVATE).edit().remove("login" + type).commit();
	}
}
