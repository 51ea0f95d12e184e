/*
 * Holds one process-wide cache of request data, created lazily from the application context,
 * stored in a request_cache directory, and kept for 14 days.
 */
package com.android.tiger.util;

import android.content.Context;

import com.android.tiger.MyApplication;

public final class RequestCache extends ResponseCache {
	
	private static RequestCache instance = null;

	private RequestCache(Context context) {
		super(context);
		// Set before initDirectory, so its clearExpired pass already uses the 14-day limit.
		expiryMinutes = 20160;
		initDirectory("request_cache");
	}

	
	public static synchronized RequestCache getInstance() {
		if (instance == null) {
			instance = new RequestCache(MyApplication.getContext());
		}
		return instance;
	}

    public final void storeTimestamped(final String key, final String subkey, final String value) {
    	// Stores "millis::value" under "key::subkey". For example, key "a" and subkey "b" with
    	// value "v" is written as "<now>::v" for key "a::b", so readers can split off the store
    	// time.
    	final String fullValue = String.format("%d::%s", System.currentTimeMillis(), value);
    	
    	final String fullKey = String.format("%s::%s", key, subkey);    	
    	put(fullKey, fullValue.getBytes());
    }

}
