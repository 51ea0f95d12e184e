/*
 * Each method returns the int that c_2.a(context).a gives for one fixed name string, so callers
 * get these values without repeating the names.
 */
package com.umeng.common.a;

import android.content.Context;

import com.umeng.common.c_2;

public class a_2 {

    public static int a(Context context) {
        return c_2.a(context).a("umeng_common_description");
    }

    public static int b(Context context) {
        return c_2.a(context).a("umeng_common_progress_text");
    }

    public static int c(Context context) {
        return c_2.a(context).a("umeng_common_progress_bar");
    }

    public static int d(Context context) {
        return c_2.a(context).a("umeng_common_title");
    }

    public static int e(Context context) {
    	return c_2.a(context).a("umeng_common_appIcon");
    }
}
