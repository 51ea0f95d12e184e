package com.android.tiger.view;

/**
 * Counts the requests under way; the bar shows loading while any is.
 */
public class ActionBarView {
	private static int loadingCount = 0;

	public static synchronized void beginLoading() {
		loadingCount++;
	}

	public static synchronized void endLoading() {
		if (loadingCount > 0) {
			loadingCount--;
		}
	}
}
