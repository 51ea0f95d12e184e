package com.android.tiger.util;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * The Class PackageHelper.
 */
final public class PackageHelper {
	
	/** The package manager. */
	private PackageManager packageManager;

	/**
	 * Instantiates a new package helper.
	 * 
	 * @param packageManager
	 *            the package manager
	 */
	public PackageHelper(PackageManager packageManager) {
		// Every method is synchronized on this helper, so calls through one instance run one at a
		// time.
		this.packageManager = packageManager;
	}

	/**
	 * Gets the app icon.
	 * 
	 * @param packageName
	 *            the package name
	 * 
	 * @return the app icon
	 * @throws NameNotFoundException
	 *             the name not found exception
	 */
	public final synchronized Drawable getAppIcon(String packageName)
			throws PackageManager.NameNotFoundException {
		return packageManager.getApplicationIcon(packageName);
	}

	/**
	 * Query activities.
	 * 
	 * @param intent
	 *            the intent
	 * @param type
	 *            unused; default-only matching is always applied
	 * 
	 * @return the list< resolve info>
	 */
	public final synchronized List queryActivities(Intent intent, int type) {
		// Only activities that accept CATEGORY_DEFAULT are returned.
		return packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
	}

	/**
	 * Gets the launch intent.
	 * 
	 * @param packageName
	 *            the package name
	 * 
	 * @return the launch intent
	 */
	public final synchronized Intent getLaunchIntent(String packageName) {
		// Returns null when the package has no launcher activity.
		return packageManager.getLaunchIntentForPackage(packageName);
	}
}
