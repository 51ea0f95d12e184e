/*
 * Returns the int that c_2.a(context).b gives for one fixed name.
 */
package com.umeng.common.a;

import android.content.Context;

import com.umeng.common.c_2;

public class b_2 {

	public static int a(Context context) {
		return c_2.a(context).b("umeng_common_download_notification");
	}
}
