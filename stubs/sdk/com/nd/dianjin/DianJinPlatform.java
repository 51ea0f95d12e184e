// Stand-in for the DianJin offer-wall SDK: initializes nothing.
package com.nd.dianjin;

import android.app.Activity;

public class DianJinPlatform {
	public static void initialize(Activity activity, int appId, String appKey) {
	}
}
