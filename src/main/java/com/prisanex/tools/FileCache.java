/*
 * Singleton that stores bitmaps as PNG files in a "wallpaper" directory on external storage,
 * naming each file by its key. getBmp decodes a stored file or returns null, savaBmpData ignores
 * null bitmaps, and clearAllData deletes every file.
 */
package com.prisanex.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileCache {
	private static FileCache instance = new FileCache();

	public static FileCache getInstance() {
		return instance;
	}

	private File dir() {
		File dir = new File(Environment.getExternalStorageDirectory(), "wallpaper");
		// Runs on every access so the directory exists before a read or write; the result is
		// ignored.
		dir.mkdirs();
		return dir;
	}

	private File file(String key) {
		// Keys with equal hashCode map to one file; a hash of -1 gives the name "ffffffff".
		return new File(dir(), Integer.toHexString(key.hashCode()));
	}

	public Bitmap getBmp(String key) {
		File file = file(key);
		return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	public void savaBmpData(String key, Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		// An IOException is dropped, so the key stays uncached.
		try (FileOutputStream out = new FileOutputStream(file(key))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
		}
	}

	public void clearAllData() {
		for (File file : dir().listFiles()) {
			file.delete();
		}
	}
}
