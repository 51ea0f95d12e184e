// Stand-in for the Tapjoy offer-wall SDK's connect call: it connects to nothing.
package com.tapjoy;

import android.content.Context;

public class TapjoyConnect {
	public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
	}
}
