/*
 * Static helpers for an Android app: display unit conversion, URL encoding, file and stream I/O,
 * JSON reads with defaults, date strings, network checks, image scaling and download, and
 * collection of device and app identity. getNumFromTel is the main stateful path: it fills the
 * public static identity fields, caching most of them in the private "DHotel" preferences so later
 * runs reuse stored values. The density field is a second lazily filled cache. Many helpers reach
 * the app through MyApplication.getContext(), so that context must exist before they are called.
 * Most failures are printed and swallowed, and the method returns a default.
 */
package com.android.tiger.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.Time;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Log;
import android.widget.TextView;

import com.android.tiger.MyApplication;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Random;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state; every member is static, so the identity fields below act as
 * process-wide globals.
 */
public class Utils {
	/**
	 * A compile-time false, so the Log wrapper below never writes anything.
	 */
	public static final boolean testTag = false;
	/**
	 * -1 means not yet read; getScaledSize fills it on first use and reuses it after that.
	 */
	private static float density = -1;

	/**
	 * getNumFromTel fills uid, imei, imsi, simNum, telNum, operator, device, cpu, platform, model,
	 * manufacturer, version_sdk, version_release, cpuid, network_type, packagename, cversion,
	 * versionName, mac and signature; readers see "" until it has run.
	 */
	public static String imei = "";
	public static String imsi = "";
	public static String cpuid = "";
	public static String uid = "";
	public static String simNum = "";
	public static String telNum = "";
	public static String network_type = "";
	public static String cversion = "";
	public static String versionName = "";
	public static String channel = "";
	public static String dyd_appid = "";
	public static String unpackid = "";
	public static String time = "";
	public static String device = "";
	public static String platform = "";
	public static String model = "";
	public static String manufacturer = "";
	public static String cpu = "";
	public static String version_sdk = "";
	public static String version_release = "";
	public static String packagename = "";
	public static String root = "";
	public static String network_operator = "";
	public static String sim_operator = "";
	public static String operator = "";
	public static String screen = "";
	public static String mac = "";
	public static String appname = "";
	public static String signature = "";

	/**
	 * Set by getNumFromTel to the private "DHotel" file, which is separate from the default
	 * preferences returned by getPreferences.
	 */
	private static SharedPreferences sharedPrefs = null;

	public static boolean isDev() {
		return false;
	}

	/**
	 * A package counts as installed only if it has a launch intent and that intent resolves to at
	 * least one default-category activity.
	 */
	public static boolean isInstalled(String packageName) {
		PackageHelper helper = MyApplication.getSafePackageManager();
		// A null intent means no launchable entry, so the method returns before querying any
		// activities.
		Intent intent = helper.getLaunchIntent(packageName);
		if (intent == null) {
			return false;
		}

		List<ResolveInfo> activities = helper.queryActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		boolean isInstalled = activities.size() > 0;

		return isInstalled;
	}

	/**
	 * Rounds to the nearest integer by adding 0.5 before truncating: at density 2.0, 45px gives
	 * 22.5 + 0.5 = 23dip.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Same rounding as px2dip: 10dip at density 1.5 gives 15.0 + 0.5, truncated to 15px.
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * Unlike dip2px this truncates without rounding: at density 1.5, size 11 gives 16.5, which
	 * becomes 16.
	 */
	public static int getScaledSize(int size) {
		if (density <= 0) {
			density = MyApplication.getContext().getResources()
					.getDisplayMetrics().density;
		}

		return (int) (density * size);
	}

	/**
	 * Integer division happens before Math.round, so the result is already truncated: position 37
	 * of total 200 gives 3700 / 200 = 18. A total of zero or less returns 0 rather than dividing.
	 */
	public static int getProgress(int position, int total) {
		int progress = 0;
		if (total > 0) {
			progress = Math.round(position * 100 / total);
		}
		return progress;
	}

	/**
	 * Builds a form-style encoding in which non-ASCII characters are percent-encoded as UTF-8
	 * bytes; a null text throws on text.length().
	 */
	public static String Utf8URLencode(String text) {
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			// ASCII chars, including '&' and '=', are appended unencoded. Only space is changed,
			// to '+'.
			if (ch >= 0x00 && ch <= 0x07f)
			{
				if (ch == ' ') {
					result.append("+");
				} else {
					result.append(ch);
				}
			} else {
				// Starts empty so that, if getBytes ever failed, the character would be dropped
				// instead of appending stale bytes.
				byte[] b = new byte[0];
				try {
					b = Character.toString(ch).getBytes("UTF-8");
				} catch (Exception ex) {
				}
				for (int j = 0; j < b.length; j++) {
					// 将字节转合成正确的%XX两位数字符串(这里需要查看asc亩表，得到对应的进制数)
					int k = b[j];
					// Chars above 0x7F encode to UTF-8 bytes of 0x80 or more, so the hex is always
					// two digits: U+00E9 becomes "%C3%A9".
					if (k < 0)
						k += 256;
					result.append("%" + Integer.toHexString(k).toUpperCase());
				}
			}
		}
		return result.toString();
	}

	/**
	 * Checks the permission against the application's own package name, whatever Context is passed
	 * in.
	 */
	public static boolean checkPermission(Context context, String permission) {
		PackageManager packageManager = context.getApplicationContext()
				.getPackageManager();
		String packageName = context.getApplicationContext().getPackageName();
		if (packageManager.checkPermission(permission, packageName) == PackageManager.PERMISSION_GRANTED) {
			return true;
		}
		return false;
	}

	/**
	 * Compares the byte count in the platform default charset with the char count, so any
	 * non-ASCII character makes it true; under UTF-8, "é" is 2 bytes for 1 char.
	 */
	public static boolean hasChinese(String input) {
		return input.getBytes().length != input.length();
	}

	/**
	 * Returns the app's default preferences, not the "DHotel" file used by getNumFromTel.
	 */
	public static SharedPreferences getPreferences() {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(MyApplication.getContext());
		return preferences;
	}

	/**
	 * Scales each axis on its own, so aspect ratio is not kept: 200x100 to 100x100 uses factors
	 * 0.5 and 1.0. The true flag turns on bilinear filtering.
	 */
	public static Bitmap zoomImage(Bitmap orgBitmap, double newWidth,
			double newHeight) {
		// 获取这个图片的宽和高
		int width = orgBitmap.getWidth();
		int height = orgBitmap.getHeight();
		float scaleWidth;
		// 创建操作图片用的matrix对象
		Matrix matrix = new Matrix();
		// 计算宽高缩放率
		scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// 缩放图片动作
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap bitmap = Bitmap.createBitmap(orgBitmap, 0, 0, width, height,
				matrix, true);
		return bitmap;
	}

	/* 获得文件的签名 */
	public static String getAppSecurityNum(String apkPath) {
		// Returns the certificate serial number, in lowercase hex, from the first entry of the
		// archive that carries certificates; any exception or a missing file yields "".
		File file = new File(apkPath);
		// The true flag opens the jar with verification, which is what lets entries report their
		// signers.
		try (JarFile jarFile = new JarFile(file, true)) {
			Enumeration<JarEntry> jarEntrys = jarFile.entries();
			while (jarEntrys.hasMoreElements()) {
				JarEntry jarEntry = jarEntrys.nextElement();
				InputStream is = null;
				byte[] readBuffer = new byte[8192];
				try {
					is = jarFile.getInputStream(jarEntry);
					// The data is read and thrown away because JarEntry.getCertificates returns
					// certificates only after the entry's whole stream has been read.
					while (is.read(readBuffer, 0, readBuffer.length) != -1) {
					}
				} catch (Exception e) {
					throw e;
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
							return "";
						}
					}
				}

				// Directory and signature-file entries report null here, so the loop goes on to
				// the next entry; only the first certificate of the first signed entry is used.
				Certificate[] certs = jarEntry.getCertificates();
				if (certs != null) {
					X509Certificate cert = (X509Certificate) certs[0];
					return cert.getSerialNumber().toString(16);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * sigPath first holds the installed APK path and is then overwritten with its serial string;
	 * if the package lookup fails it stays "".
	 */
	public static String getSecurityNum(Context context) {
		PackageManager pm = context.getPackageManager();
		String sigPath = "";
		try {
			// The package is looked up under the caller's own name, so this always reads this
			// app's installed APK.
			sigPath = pm.getPackageInfo(context.getPackageName(), 0).applicationInfo.sourceDir;
			sigPath = getAppSecurityNum(sigPath);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return sigPath;
	}

	/* 将bitmap转化成bytearray */
	public static byte[] bmpToByteArray(final Bitmap bmp,
			final boolean needRecycle) {
		// Always encodes as PNG, which is lossless, so the quality argument of 100 has no effect.
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			// Recycling comes after compress, so the bytes are already in output; the caller must
			// not draw bmp after passing true.
			bmp.recycle();
		}
		byte[] result = output.toByteArray();

		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Copies until end of stream in 16 KB chunks; it leaves in open, so the caller still owns and
	 * closes it.
	 */
	public static byte[] getByteArray(InputStream in) throws IOException {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] buffer = new byte[16 * 1024];
		int bytesRead = 0;
		while ((bytesRead = in.read(buffer, 0, buffer.length)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
		output.flush();
		return output.toByteArray();
	}

	/**
	 * 将url改写为经CMWAP代理访问的地址
	 * 
	 * @return [0] 代理地址, [1] 原主机名
	 */
	public static String[] getCMWAPHost(String url) {
		String[] result;
		if (url == null) {
			result = null;
		} else {
			result = new String[2];
			String rest = url.substring(url.indexOf("http://") + 7);
			int slash = rest.indexOf("/");
			if (slash < 0) { // 只有主机名，没有路径
				rest = rest + "/";
				slash = rest.length() - 1;
			}
			result[0] = "http://10.0.0.172/" + rest.substring(slash + 1);
			result[1] = rest.substring(0, slash);
		}
		return result;
	}

	/**
	 * 创建快捷方式
	 */
	public static void createShortcut(Context context) {
		// TODO
	}

	/**
	 * Joins Build.PRODUCT and ANDROID_ID with "_"; it returns null if either part is null.
	 */
	public static String getDeviceId() {
		String androidId = Settings.Secure.getString(MyApplication.getContext()
				.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (Build.PRODUCT != null && androidId != null) {
			return Build.PRODUCT + "_" + androidId;
		} else {
			return null;
		}
	}

	/**
	 * Keeps the text after the last dot of the full name, so "java.lang.String" gives "String" and
	 * a nested class keeps its "$" part; a null object gives "Null".
	 */
	public static String getClassName(Object o) {
		String name = "Null";

		if (o != null) {
			name = o.getClass().getName();
			String[] temp = name.split("\\.");
			name = temp[temp.length - 1];
		}
		return name;
	}

	/**
	 * 获得如“2011-04-10 13:20”这样的日期格式
	 * 
	 * @param delaytime
	 *            延迟的分钟数。若为0，为现在的时间
	 * @return
	 */
	public static String getDate(int delaytime) {
		// Adds delaytime minutes to the current local time; a negative value moves back, and 90
		// gives a time 1 hour 30 minutes later.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MINUTE, delaytime);
		Date d = c.getTime();
		String dtime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(d);
		Log("food", "dtime = " + dtime);
		return dtime;
	}

	/**
	 * 返回以毫秒计的时间值
	 * 
	 * @param date
	 * @return
	 */
	public static long getTime(String date) {
		// Parses the same "yyyy-MM-dd HH:mm" format that getDate writes, in the default time zone;
		// unparseable text returns 0.
		long time = 0;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			Date d = formatter.parse(date);
			time = d.getTime();
			Log("food", "data = " + date + " time = " + time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}

	/**
	 * 当前时间是否超过时限分钟数
	 * 
	 * @param time
	 *            Time
	 * @param minutes
	 *            double
	 * @return boolean
	 */
	public static boolean olderThanXMinutes(Time time, double minutes) {
		// True only when strictly more than minutes have passed since time; toMillis(true) ignores
		// the isDst flag.
		Time curTime = new Time();
		curTime.setToNow();
		return ((curTime.toMillis(true) - time.toMillis(true)) > minutes * 60 * 1000);
	}

	/**
	 * Wraps runnable in a FirstRunTask together with code and starts it on a new thread, so the
	 * call returns at once.
	 */
	public static void runOnlyOnce(final String code, Runnable runnable) {
		Runnable myRunnable = new FirstRunTask(code, runnable);
		new Thread(myRunnable).start();
	}

	/**
	 * Creates the file if needed and replaces its contents with str as UTF-8; errors are printed,
	 * not thrown.
	 */
	public static void writeFile(String path, String str) {
		File filePath = null;
		FileOutputStream fos = null;
		OutputStreamWriter osw = null;

		try {
			filePath = new File(path);
			if (!filePath.exists())
				filePath.createNewFile();

			try {
				// FileOutputStream without the append flag truncates any existing contents.
				fos = new FileOutputStream(filePath);
				osw = new OutputStreamWriter(fos, "UTF-8");
				osw.write(str, 0, str.length());
				osw.flush();

			} catch (Exception e) {
				e.printStackTrace();

			} finally {
				try {
					if (osw != null)
						osw.close();
					if (fos != null)
						fos.close();
				} catch (Exception e2) {
					// do nothing
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns "" for a missing path or a directory; on a read error it returns whatever was read
	 * before the error.
	 */
	public static String readFile(String path) {
		String strFile = "";
		File config = null;

		InputStreamReader isr = null;
		BufferedReader br = null;

		try {
			config = new File(path);
			if (!config.isFile() || !config.exists())
				return strFile;

			try {
				isr = new InputStreamReader(new FileInputStream(config),
						"UTF-8");
				br = new BufferedReader(isr);

				String ss;
				// readLine strips line breaks, so "a\nb" comes back as "ab".
				while ((ss = br.readLine()) != null) {
					strFile += ss;
				}

				isr.close();
				isr = null;
				br.close();
				br = null;
			} catch (Exception e) {

			}

		} catch (Exception e) {

		} finally {
			try {
				if (isr != null)
					isr.close();
				if (br != null)
					br.close();
			} catch (Exception e2) {
				// do nothing
			}
		}

		return strFile;
	}

	/**
	 * Formats the current local time as yyyyMMdd_HHmmss and appends postFixName, such as ".jpg"; a
	 * null suffix returns the bare time stamp.
	 */
	public static String genFileNameByTime(String postFixName) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String time = formatter.format(new Date());
		if (postFixName != null) {
			time = time + postFixName;
		}

		return time;
	}

	/**
	 * Returns b only when a is null, whatever b is.
	 */
	public static Object or(Object a, Object b) {
		return (a != null) ? a : b;
	}

	/**
	 * Counts how often each byte value occurs; subtracting Byte.MIN_VALUE maps -128 to index 0, 0
	 * to 128 and 127 to 255.
	 */
	public static byte[] byteCountDigest(byte bytes[]) {
		byte digest[] = new byte[128 * 2]; // 0x80 + +0x7F
		for (int i = 0; i < bytes.length; ++i) {
			digest[bytes[i] - Byte.MIN_VALUE]++;
		}
		return digest;
	}

	/**
	 * Sends debug output only while testTag is true, and adds a trailing space to msg.
	 */
	public static void Log(String tag, String msg) { // 信息太多，分类用
		if (testTag) {
			Log.d(tag, msg + " ");
		}
	}

	/**
	 * True if any network the system reports is CONNECTED; a missing connectivity service or null
	 * list gives false.
	 */
	public static boolean isNetWork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}

		NetworkInfo[] info = cm.getAllNetworkInfo();
		if (info != null) {
			for (int i = 0; i < info.length; i++) {
				if (info[i].getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Delegates with disableMovement false, so links in the text become clickable.
	 */
	public static void setHtmlText(TextView textView, String htmlText) {
		setHtmlText(textView, htmlText, false);
	}

	/**
	 * Parses htmlText and swaps each link span for a NoUnderlineUrlSpan with the same URL and
	 * range.
	 */
	public static void setHtmlText(TextView textView, String htmlText,
			Boolean disableMovement) {
		Spanned spanned = Html.fromHtml(htmlText);
		SpannableString ss = new SpannableString(spanned);
		// 获取所有URLSpan，并全部替换
		URLSpan[] urlSpans = ss.getSpans(0, ss.length(), URLSpan.class);
		// The start and end are read before removeSpan, because a removed span no longer reports
		// its range.
		for (URLSpan span : urlSpans) {
			int start = ss.getSpanStart(span);
			int end = ss.getSpanEnd(span);
			ss.removeSpan(span);
			String url = span.getURL();
			ss.setSpan(new NoUnderlineUrlSpan(url), start, end, 0);
		}
		textView.setText(ss, TextView.BufferType.SPANNABLE);

		// LinkMovementMethod is what routes taps to the link spans; without it the links show but
		// do nothing.
		if (!disableMovement) {
			textView.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	/**
	 * @note 将json array 转换为string arraylist
	 * @param array
	 *            json array
	 * @return arraylist
	 * @exception JSONException
	 */
	public static ArrayList toArrayList(JSONArray array) throws JSONException {
		// A null array gives an empty list, not null.
		ArrayList list = new ArrayList<String>();
		if (array == null) {
			return list;
		}
		for (int i = 0; i < array.length(); i++) {
			// Each element goes through toString, so numbers become text such as "1" and nested
			// objects become their JSON text.
			list.add(array.get(i).toString());
		}
		return list;
	}

	/**
	 * @note 获取json object 中的boolean
	 * @param period
	 *            JSONObject
	 * @param name
	 *            String
	 * @return boolean
	 */
	public static boolean getJsonBoolean(JSONObject period, String name) {
		// Returns false when the key is absent or its value cannot be read as a boolean.
		boolean result = false;
		if (period.has(name) != false) {
			try {
				result = period.getBoolean(name);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * @note 获取json object 中的String
	 * @param period
	 *            JSONObject
	 * @param name
	 *            String
	 * @return String
	 */
	public static String getJsonString(JSONObject period, String name) {
		// Returns null when the key is absent or the read throws.
		String result = null;
		if (period.has(name) != false) {
			try {
				result = period.getString(name);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * @note 获取JSONObject中的int
	 * @param period
	 *            JSONObject
	 * @param name
	 *            String
	 * @return int
	 */
	public static int getJsonInt(JSONObject period, String name) {
		// Returns 0 when the key is absent or the value cannot be read as an int, so a stored 0
		// looks the same as a missing one.
		int result = 0;
		if (period.has(name) != false) {
			try {
				result = period.getInt(name);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/* double 转换成指定的格式 */
	public static String doubleToFormat(double d) {
		// Always shows two decimals, so 2 gives "2.00" and 3.14159 gives "3.14"; the separator
		// follows the default locale.
		String result = "";
		try {
			DecimalFormat df = new DecimalFormat("0.00");
			result = df.format(d);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * For each cached field it reads the "DHotel" preferences first and asks the device only when
	 * the stored value is empty, then commits all new values at once. Synchronized so that two
	 * callers cannot both generate a uid. Any exception ends the run silently, and edits made
	 * before it are not committed.
	 */
	public static synchronized void getNumFromTel() {
		try {
			Context context = MyApplication.getContext();
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Must be set before the editor below is taken, because every lookup in this method
			// reads from this file.
			sharedPrefs = context.getSharedPreferences("DHotel", Context.MODE_PRIVATE);
			SharedPreferences.Editor configEditor = sharedPrefs.edit();
			uid = sharedPrefs.getString("uid", "");
			if (uid == null || uid.equals("")) {
				// 随机生成一个数
				Random random = new Random();
				random.setSeed(System.currentTimeMillis());
				// Makes a zero-padded seven-digit random part: nextInt 42 gives 10000042, and
				// dropping the leading "1" leaves "0000042", to which the current milliseconds are
				// then added.
				uid = "" + (Math.abs(random.nextInt(10000000)) + 10000000);
				uid = String.valueOf(uid).substring(1);
				uid += "" + System.currentTimeMillis();
				configEditor.putString("uid", uid);
			}
			// When the device reports no ID, the uid made above is used instead, so imei is never
			// left empty.
			imei = sharedPrefs.getString("imei", "");
			if (imei == null || imei.equals("")) {
				imei = tm.getDeviceId();
				if (imei == null || imei.equals("")) {
					imei = uid;
				}
				configEditor.putString("imei", imei);
			}
			imsi = sharedPrefs.getString("imsi", "");
			if (imsi == null || imsi.equals("")) {
				imsi = tm.getSubscriberId();
				// A null from the device is stored as null, which removes the key, so the next run
				// asks the device again.
				configEditor.putString("imsi", imsi);
			}
			simNum = sharedPrefs.getString("simnum", "");
			if (simNum == null || simNum.equals("")) {
				simNum = tm.getSimSerialNumber();
				configEditor.putString("simnum", simNum);
			}
			telNum = sharedPrefs.getString("telnum", "");
			if (telNum == null || telNum.equals("")) {
				telNum = tm.getLine1Number();
				configEditor.putString("telnum", telNum);
			}
			operator = sharedPrefs.getString("operator", "");
			if (operator == null || operator.equals("")) {
				// A few fixed operator codes map to short tags and any other code gives "QT"; a
				// null code leaves operator empty, and it is asked for again next time.
				String s = tm.getSimOperator();
				if (s != null) {
					if (s.equals("46000") || s.equals("46002")) {
						// 因为移动网络编号46000下的IMSI已经用完，所以虚拟了一个46002编号，134/159号段使用了此编号
						operator = "YD";
					} else if (s.equals("46001")) {
						operator = "LT";
					} else if (s.equals("46003")) {
						operator = "DX";
					} else {
						operator = "QT";
					}
				}
				configEditor.putString("operator", operator);
			}
			device = sharedPrefs.getString("device", "");
			if (device == null || device.equals("")) {
				// Reads standard Android build properties; each value is cached after the first
				// non-empty read.
				device = SystemProperties.getProperty("ro.product.device");
				configEditor.putString("device", device);
			}
			cpu = sharedPrefs.getString("cpu", "");
			if (cpu == null || cpu.equals("")) {
				cpu = SystemProperties.getProperty("ro.product.cpu.abi");
				configEditor.putString("cpu", cpu);
			}
			platform = sharedPrefs.getString("plf", "");
			if (platform == null || platform.equals("")) {
				platform = SystemProperties.getProperty("ro.board.platform");
				configEditor.putString("plf", platform);
			}
			model = sharedPrefs.getString("model", "");
			if (model == null || model.equals("")) {
				model = SystemProperties.getProperty("ro.product.model");
				configEditor.putString("model", model);
			}
			manufacturer = sharedPrefs.getString("manufacturer", "");
			if (manufacturer == null || manufacturer.equals("")) {
				manufacturer = SystemProperties.getProperty("ro.product.manufacturer");
				configEditor.putString("manufacturer", manufacturer);
			}
			version_sdk = sharedPrefs.getString("version_sdk", "");
			if (version_sdk == null || version_sdk.equals("")) {
				version_sdk = SystemProperties.getProperty("ro.build.version.sdk");
				configEditor.putString("version_sdk", version_sdk);
			}
			version_release = sharedPrefs.getString("version_release", "");
			if (version_release == null || version_release.equals("")) {
				version_release = SystemProperties.getProperty("ro.build.version.release");
				configEditor.putString("version_release", version_release);
			}
			/** 手机cpu序列号 */
			cpuid = sharedPrefs.getString("cpuid", "");
			if (cpuid == null || cpuid.equals("")) {
				// Takes the text after ": " on the first line of /proc/cpuinfo that starts with
				// "Serial"; if no line matches, cpuid stays "".
				FileReader fileReader = new FileReader("/proc/cpuinfo");
				BufferedReader reader = new BufferedReader(
						fileReader);
				while (true) {
					String str = reader.readLine();
					if (str == null)
						break;
					if (!str.startsWith("Serial"))
						continue;
					cpuid = str.split(": ")[1].trim();
					break;
				}
				reader.close();
				// Blank or zero placeholder serials are stored as "", so the lookup runs again on
				// the next call.
				if (cpuid == null || cpuid.trim().equals("")
						|| cpuid.equals("0000000000000000")) {
					cpuid = "";
				}
				configEditor.putString("cpuid", cpuid);
			}
			// A single commit writes every value gathered above; the fields after this point are
			// not cached and are read afresh on each call.
			configEditor.commit();

			ConnectivityManager connManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiNetworkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo.State mobile = mobileInfo == null ? null : mobileInfo.getState(); // 获取移动联网状态，无移动网络的设备为null
			NetworkInfo.State wifi = wifiNetworkInfo.getState(); // 获取Wifi联网状态
			// Wi-Fi is checked second, so when both are up network_type ends as "wifi"; if neither
			// is up it keeps its previous value.
			if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING) {
				network_type = mobileInfo.getExtraInfo();
			}
			if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
				network_type = "wifi";
			}
			// Version code and name both come from this app's own package info.
			packagename = context.getApplicationContext().getPackageName();
			cversion = String.valueOf(context.getPackageManager()
					.getPackageInfo(packagename,
							PackageManager.GET_CONFIGURATIONS).versionCode);
			versionName = context.getPackageManager().getPackageInfo(
					packagename, PackageManager.GET_CONFIGURATIONS).versionName;
			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			mac = wifiInfo.getMacAddress();
			// Repeats the signing-certificate scan of the installed APK on every call.
			signature = getSecurityNum(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 通过联系人ID获得联系人头像
	public static Bitmap loadContactPhoto(long contactId) {
		// Uses the application's ContentResolver; returns null when the contact has no photo.
		return loadContactPhoto(MyApplication.getContext()
				.getContentResolver(), contactId);
	}

	// 通过联系人ID获得联系人头像
	public static Bitmap loadContactPhoto(ContentResolver cr, long id) {
		// Builds the contact URI from id; the stream is closed in the finally block whether or not
		// decoding succeeds.
		Uri uri = ContentUris.withAppendedId(
				ContactsContract.Contacts.CONTENT_URI, id);
		InputStream input = ContactsContract.Contacts
				.openContactPhotoInputStream(cr, uri);
		// Returns null when the contact has no photo.
		if (input == null) {
			return null;
		}
		try {
			// decodeStream returns null for data it cannot decode, so callers must handle null
			// even when a photo exists.
			return BitmapFactory.decodeStream(input);
		} finally {
			try {
				input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static Intent getVideoFileIntent(String param) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// FLAG_ACTIVITY_NEW_TASK lets this intent be started from a context that is not an
		// Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("oneshot", 0);
		intent.putExtra("configchange", 0);
		Uri uri = Uri.fromFile(new File(param));
		intent.setDataAndType(uri, "video/*");
		return intent;
	}

	/*
	 * 从url下载图片至本地文件，保存成功后返回保存后的文件路径；失败时异常直接抛出
	 */
	public static String loadImageFromUrl(String imgUrl, String destPicPath) {
		try {
			// Downloads imgUrl with a blocking HTTP GET into destPicPath and returns that path;
			// every failure is rethrown unchecked through sneakyThrow.
			DefaultHttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(imgUrl);
			HttpResponse response;
			response = client.execute(get);
			// A non-200 status is logged and thrown, and nothing is written to the file.
			int responseCode = response.getStatusLine().getStatusCode();
			if (responseCode != HttpStatus.SC_OK) {
				Log.e("PicShow", "Request URL failed, error code =" + responseCode);
				throw new IOException("Request URL failed, error code =" + responseCode);
			}

			HttpEntity entity = response.getEntity();
			if (entity == null) {
				Log.e("PicShow", "HttpEntity is null");
			}

			InputStream is = null;
			// The output file is opened before any content is read, so it is created or emptied
			// even if the download then fails.
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(destPicPath));

			try {
				is = entity.getContent();

				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = is.read(buffer)) != -1) {
					bos.write(buffer, 0, len);
				}
			} finally {
				bos.flush();
				bos.close();

				if (is != null) {
					is.close();
				}
			}

			return destPicPath;
		} catch (Exception ex) {
			// Rethrows the original exception unwrapped, checked ones included, without declaring
			// them.
			throw sneakyThrow(ex);
		}
	}

	// 不声明受检异常而原样抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so this throws thrown as it is and never returns;
		// the RuntimeException return type only lets callers write "throw sneakyThrow(ex)".
		throw (T) thrown;
	}

}
