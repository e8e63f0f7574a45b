/*
 * ImageView that remembers the last bitmap it was given so getBmp can return it. refreshImg posts
 * the change to the view's thread, so worker threads can call it.
 */
package com.prisanex.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class InfoImageView extends ImageView {
	/**
	 * Null until setMyImageBitmap runs.
	 */
	private Bitmap bmp;

	public InfoImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Bitmap getBmp() {
		return bmp;
	}

	public void setMyImageBitmap(Bitmap bitmap) {
		bmp = bitmap;
		setImageBitmap(bitmap);
	}

	public void refreshImg(final Bitmap bitmap) {
		post(new Runnable() {
			@Override
			public void run() {
				setMyImageBitmap(bitmap);
			}
		});
	}
}
