package com.android.tiger.util;

import android.content.Context;

import com.android.tiger.MyApplication;

/**
 * The Class FirstRunTask.
 */
final class FirstRunTask implements Runnable {
	/** The action. */
	private final Runnable action;
	
	/** The pref key. */
	private final String prefKey;

	/**
	 * Instantiates a new first run task.
	 * 
	 * @param prefKey
	 *            the pref key
	 * @param action
	 *            the action
	 */
	FirstRunTask(String prefKey, Runnable action) {
		this.prefKey = prefKey;
		this.action = action;
	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	@Override
	final public void run() {
		// A missing key reads as true, so the action runs on every call until the flag is saved.
		boolean firstRun = MyApplication.getContext().getSharedPreferences(
				"FirstRun", Context.MODE_PRIVATE).getBoolean(prefKey, true);
		if (firstRun) {
			action.run();
			// The flag is saved only after the action returns. If the action throws, it runs again
			// next time. commit writes synchronously.
			MyApplication.getContext().getSharedPreferences("FirstRun",
					Context.MODE_PRIVATE).edit().putBoolean(prefKey, false)
					.commit();
		}
	}

}
