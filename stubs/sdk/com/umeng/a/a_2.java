// Stand-in for Umeng analytics: no session is reported and no online parameter is served, so
// every parameter reads "" as the app expects when none is set.
package com.umeng.a;

import android.content.Context;

public class a_2 {
	public static void c(Context context) {
	}

	public static String b(Context context, String key) {
		return "";
	}
}
