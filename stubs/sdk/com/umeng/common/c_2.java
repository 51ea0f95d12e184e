// Replacement for Umeng's lookup of the app's resource ids by name.
package com.umeng.common;

import android.content.Context;

public class c_2 {
	private final Context context;

	private c_2(Context context) {
		this.context = context;
	}

	public static c_2 a(Context context) {
		return new c_2(context);
	}

	public int a(String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}

	public int b(String name) {
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}
}
