/*
 * Holds process-wide static state. The constructor records the instance so static getters can
 * return it as a Context. onCreate caches the vibrator service and loads resource ids. A package
 * helper is built lazily on first request.
 */
package com.android.tiger;

import android.app.Application;
import android.content.Context;
import android.os.Vibrator;

import com.android.tiger.util.PackageHelper;
import com.android.tiger.util.Utils;
import com.eltedor.game.ResourceIdCache;

public class MyApplication extends Application {

	private static Vibrator vibrator;
	private boolean serviceStarted = false;

	private static MyApplication instance;
	private static PackageHelper packageManager;

	public static Context getContext() {
		return instance;
	}

	public MyApplication() {
		instance = this;
	}

	/**
	 * Works only after onCreate has stored the vibrator, since the field is null until then;
	 * vibrates for 100 ms.
	 */
	public static void doVibrator() {
		vibrator.vibrate(100L);
	}

	public static PackageHelper getSafePackageManager() {
		if (MyApplication.packageManager == null)
			MyApplication.packageManager = new PackageHelper(getContext()
					.getPackageManager());
		return MyApplication.packageManager;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
		if (!serviceStarted) {
			Utils.Log("DHotelApplication", "launchService");
			serviceStarted = true;
		}

		new ResourceIdCache().loadResourceIds();
	}
}
