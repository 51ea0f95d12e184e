// Stand-in for the Tapjoy offer-wall SDK's connect call: it connects to nothing.
package com.tapjoy;

import android.app.Activity;

public class e {
	public static void a(Activity activity, String appId, String secretKey) {
	}
}
