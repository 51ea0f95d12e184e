package com.android.tiger.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.tiger.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Fetches an image from its URL, through the shared WebImageCache.
 */
public final class WebImage implements SmartImage {

	private String url;
	private static WebImageCache cache;
	private boolean fromCache = false;

	public WebImage(String url) {
		this.url = url;
	}

	/**
	 * Returns null when the image can't be read.
	 */
	private static byte[] getImageBytes(String url) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				return Utils.getByteArray(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public final Bitmap getBitmap(Context context) {
		if (cache == null) {
			cache = new WebImageCache(context);
		}
		if (url == null) {
			return null;
		}
		byte[] data = cache.get(url);
		if (data == null) {
			data = getImageBytes(url);
			if (data == null) {
				return null;
			}
			cache.put(url, data);
		} else {
			fromCache = true;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	@Override
	public final String getImageKey() {
		return "WebImage_" + url;
	}

	@Override
	public final boolean isFromCache() {
		return fromCache;
	}
}
