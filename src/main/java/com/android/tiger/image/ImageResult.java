/*
 * Carries a loaded bitmap and its cache flag between threads. It also offers static helpers: a
 * stored username with a generated default, a two-value language code, and a percent-encoder.
 */
package com.android.tiger.image;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.android.tiger.MyApplication;
import com.android.tiger.util.Utils;

import java.util.Locale;

public class ImageResult {

	public Bitmap bitmap;
	public boolean fromCache;
	
	/**
	 * 获取用户名称
	 */
	public static String getUsername() {
		SharedPreferences settings = MyApplication.getContext()
				.getSharedPreferences("ZJXL", Context.MODE_PRIVATE);
		String user = settings.getString("username", "");

		// An empty name becomes "User" plus the last six characters of imei reversed, e.g.
		// ...123456 gives User654321, and it is saved for later calls; a shorter imei gives just
		// "User".
		if ("".equals(user)) {

			if ("".equals(Utils.imei))
				Utils.getNumFromTel();

			String tails = "";
			if (Utils.imei.length() >= 6) {
				tails = Utils.imei.substring(Utils.imei.length() - 6);
				tails = new StringBuffer(tails).reverse().toString();
			}
			user = "User" + tails;
			setUsername(user);
		}

		return user;
	}

	/**
	 * 设置用户名称
	 */
	public static void setUsername(String username) {

		if (username == null)
			username = "";

		SharedPreferences settings = MyApplication.getContext()
				.getSharedPreferences("ZJXL", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("username", username);
		editor.commit();
	}

	public static String getLanguageCode() {
		String code = Locale.getDefault().getLanguage();
		// Any language other than English maps to zh.
		if (!"en".equals(code)) {
			code = "zh";
		}
		return code;
	}

	public static String urlEncode(String str) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			// Only characters above 255 are escaped, as uppercase hex of each UTF-8 byte, e.g. 中
			// becomes %E4%B8%AD; spaces become + and everything else is copied as is.
			if (c < 0 || c > 255) {
				byte[] b = new byte[0];
				try {
					b = Character.toString(c).getBytes("UTF-8");
				} catch (Exception ex) {
				}
				for (int j = 0; j < b.length; j++) {
					int k = b[j];
					if (k < 0)
						k += 256;
					sb.append("%" + Integer.toHexString(k).toUpperCase());
				}
			} else {
				if (c == ' ') {
					sb.append("+");
				} else {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}
}
