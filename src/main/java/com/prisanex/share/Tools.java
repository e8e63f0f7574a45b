package com.prisanex.share;

import android.content.Context;

public class Tools {
	public static void cancelLogin(Context context, int type) {
		context.getSharedPreferences("share", 0).edit().remove("login" + type).commit();
	}
}
