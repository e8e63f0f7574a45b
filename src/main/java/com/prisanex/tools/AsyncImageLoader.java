/*
 * Downloads a drawable on a new thread for each call and hands it to the callback on the main
 * thread.
 */
package com.prisanex.tools;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class AsyncImageLoader {
	/**
	 * Bound to the main looper, so the callback runs on the UI thread whichever thread called
	 * loaDrawable.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public void loaDrawable(final String url, final ImageCallBack callBack) {
		new Thread() {
			public void run() {
				Drawable drawable = null;
				try (InputStream in = new URL(url).openStream()) {
					drawable = Drawable.createFromStream(in, url);
				} catch (IOException e) {
				}
				// Null after an IOException or undecodable data. The callback is still called,
				// with null.
				final Drawable result = drawable;
				handler.post(new Runnable() {
					@Override
					public void run() {
						callBack.imageLoaded(result);
					}
				});
			}
		}.start();
	}

	public interface ImageCallBack {
		void imageLoaded(Drawable imageDrawable);
	}
}
