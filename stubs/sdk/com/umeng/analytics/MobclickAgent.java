// Stand-in for Umeng analytics: no online configuration is fetched and no online parameter is
// served, so every parameter reads "" as the app expects when none is set.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static void updateOnlineConfig(Context context) {
	}

	public static String getConfigParams(Context context, String key) {
		return "";
	}
}
