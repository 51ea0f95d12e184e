/*
 * Sets up ResponseCache for image bytes, with an enabled in-memory concurrent map and disk files
 * kept in the "web_image_cache" directory.
 */
package com.android.tiger.image;

import android.content.Context;

import com.android.tiger.util.ResponseCache;

import java.util.concurrent.ConcurrentHashMap;

public final class WebImageCache extends ResponseCache {

	public WebImageCache(Context context) {
		super(context);
		this.memoryCache = new ConcurrentHashMap<String, byte[]>();
		this.memoryEnabled = true;

		// 60 * 24 * 14 = 20160 minutes, i.e. 14 days; set before initDirectory clears expired files.
		this.expiryMinutes = 60 * 24 * 14;
		initDirectory("web_image_cache");
	}
}
