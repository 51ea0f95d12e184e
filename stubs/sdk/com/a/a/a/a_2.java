// Stand-in for the crash reporter: the error and its request fields go to standard error.
package com.a.a.a;

import java.util.HashMap;

public class a_2 {
	public static void a(Throwable error, HashMap<String, String> data) {
		System.err.println("crash report " + data);
		error.printStackTrace();
	}
}
