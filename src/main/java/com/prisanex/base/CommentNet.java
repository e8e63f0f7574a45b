/*
 * Fetches text from paths under SERVER and parses the picture list reply. get returns the whole
 * body, "" for an empty body, or null on an IOException. getInfos expects a page count on the
 * first line and one URL on each following line.
 */
package com.prisanex.base;

import com.prisanex.model.Infos;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

public class CommentNet {
	public static String SERVER = "http://127.0.0.1:8080/";

	public static String get(String path) {
		try (InputStream in = new URL(SERVER + path).openStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
			// The "\\A" delimiter makes the first token the entire stream.
			return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
		} catch (IOException e) {
			return null;
		}
	}

	public Infos getInfos(int page) {
		Infos infos = new Infos();
		String result = get("list?page=" + page);
		if (result != null) {
			String[] lines = result.split("\n");
			// A null reply skips parsing, leaving pageNum 0 and urls empty.
			infos.pageNum = Integer.parseInt(lines[0]);
			for (int i = 1; i < lines.length; i++) {
				infos.urls.add(lines[i]);
			}
		}
		return infos;
	}

	public String isOpenAd() {
		return get("ad");
	}
}
