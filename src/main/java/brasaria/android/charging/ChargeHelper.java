package brasaria.android.charging;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.apache.commons.codec.binary.Base64;
import crypto.DesCrypto;
import logging.Logger;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Calendar;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChargeHelper {
	public static boolean isTablet = false;
	public static String synOk;
	private static ProgressDialog progressDialog;
	public static String gameStartTime;
	public static String userId;
	public static String secretKey;
	public static String ssid;
	public static String synQuery;
	public static String synErr;
	public static String encryptedPrice;
	public static boolean isPending = false;
	public static boolean isWifiNet = false;
	public static String simOperator;
	public static int simProvider;
	public static String requestParams;
	public static String phoneNumber;
	public static String imei;
	public static String macAddress;
	public static int simType;
	public static int chargeStep;
	public static boolean useMeCharging = true;
	public static boolean useNetProtocol = true;
	public static boolean isTest = false;
	public static String itemName = "测试道具";
	public static String pbId = "";
	public static String customCode = null;

	public static String deviceCode = null;
	public static String userCode = null;
	public static String productId = null;
	public static String payCode = null;
	public static String getDeviceUuid()
	{

		String dataLines = null;

		ByteArrayOutputStream dataBuff = new ByteArrayOutputStream();

		FileInputStream dfis = null;
		FileOutputStream dfos = null;
		
		 String dataFilePath = getSdCardPath() + "/" + "brasaria" + "/" + "record" + "/";
		
		File df = new File(dataFilePath);
		File ds = new File(dataFilePath + "record_uuid");

		try
		{
			// 读文件
			dfis = new FileInputStream(ds);
			int c;
			while ((c = dfis.read()) != -1)
			{
				dataBuff.write(c);
			}
			byte[] bytes = dataBuff.toByteArray();
			if (bytes != null)
			{
				dataLines = bytes != null ? new String(bytes) : null;
			}

			dataBuff.close();

			dfis.close();
		}
		catch (Exception e)
		{
			Logger.log("info", "GET UUID is err,e == " + e);
		}

		if (dataLines == null)
		{
			UUID uuid = UUID.randomUUID();
			String p = uuid.toString();
			String encryptedUuid = DesCrypto.encryptDes(p, "<uuid-record-key>");
			dataLines = p;
			try
			{
				if (!df.exists())
				{
					Logger.log("info", "create DataFilePath");
					df.mkdirs();
				}
				if (!ds.exists())
				{
					Logger.log("info", "create DataFilePath/record_uuid");
					ds.createNewFile();
				}

				dfos = new FileOutputStream(ds);

				// 写文件
				dfos.write(encryptedUuid.getBytes());
				dfos.close();
			}
			catch (Exception e)
			{
				Logger.log("info", "Save UUID is err,e == " + e);
			}
		}
		else
		{
			dataLines = DesCrypto.decryptDes(dataLines, "<uuid-record-key>");
		}

		return dataLines;
	}

	public static String readDecryptedAsset(Context context, String assetName, String secretKey)
	{
		ByteArrayOutputStream dataBuff = new ByteArrayOutputStream();

		InputStream assetInputStream = null;

		String dataLines = null;

		int c;
		try
		{
			assetInputStream = context.getAssets().open(assetName);
			while ((c = assetInputStream.read()) != -1)
			{
				dataBuff.write(c);
			}
			try
			{
				dataLines = new String(dataBuff.toByteArray(), "UTF-8");
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
				dataLines = null;
			}
			if (dataLines != null)
			{
				dataLines = dataLines.trim();
				dataLines = DesCrypto.decryptDes(dataLines, secretKey);
			}
			dataBuff.close();
			assetInputStream.close();

		}
		catch (IOException e)
		{
			e.printStackTrace();
			dataLines = null;
		}

		return dataLines;
	}

	public static String padString(String src, int paddedLen, char padChar, boolean isPadBefore)
	{
		char[] charArray = { '0' };

		if (src != null)
		{
			int srcLen = src.toCharArray().length;
			paddedLen -= srcLen;
		}
		else
		{
			src = "";
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < paddedLen; i++)
		{
			sb.append(padChar);
		}
		src = isPadBefore ? sb.toString() + src : src + sb.toString();
		return src;
	}

	public static void saveEncryptedRecord(Context context, String dataFileName, String data, String secrectKey)
	{

		String sdCardAbsolutePath = getSdCardPath();
		if (sdCardAbsolutePath == null)
		{
			return;
		}

		data = DesCrypto.encryptDes(data, secrectKey);

		FileOutputStream dfos = null;

		String dataFilePath = sdCardAbsolutePath + "/" + "brasaria" + "/" + "record" + "/";
		File df = new File(dataFilePath);
		File ds = new File(dataFilePath + dataFileName);

		try
		{
			if (!df.exists())
			{
				Logger.log("info", "create DataFilePath");
				df.mkdirs();
			}
			if (!ds.exists())
			{
				Logger.log("info", "create DataFilePath/" + dataFileName);
				ds.createNewFile();
			}

			dfos = new FileOutputStream(ds);

			// 写文件
			dfos.write(data.getBytes());
			dfos.close();
		}
		catch (Exception e)
		{
			Logger.log("info", "SaveData is err,e == " + e);
		}

	}

	public static String readEncryptedRecord(Context context, String dataFileName, String secrectKey)
	{
		String dataLines = null;

		String sdCardAbsolutePath;
		sdCardAbsolutePath = getSdCardPath();

		if (sdCardAbsolutePath == null)
		{
			return null;
		}

		ByteArrayOutputStream dataBuff = new ByteArrayOutputStream();

		FileInputStream dfis = null;

		String dataFilePath = sdCardAbsolutePath + "/" + "brasaria" + "/" + "record" + "/";
		File ds = new File(dataFilePath + dataFileName);

		try
		{
			// 读文件
			dfis = new FileInputStream(ds);
			int c;
			while ((c = dfis.read()) != -1)
			{
				dataBuff.write(c);
			}
			byte[] bytes = dataBuff.toByteArray();
			if (bytes != null)
			{
				dataLines = new String(bytes);
				dataLines = DesCrypto.decryptDes(dataLines, secrectKey);
			}

			dataBuff.close();

			dfis.close();
		}
		catch (Exception e)
		{
			Logger.log("info", "GetData is err,e == " + e);
			dataLines = null;
		}
		return dataLines;
	}

	public static boolean isCmnet(Context context)
	{
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo anInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		String apnname = anInfo.getExtraInfo();
		if (apnname != null)
		{
			apnname = apnname.toLowerCase();
		}
		Logger.log("info", "IsCMNET -- apnname    =   " + apnname);
		if ("cmwap".equals(apnname) || "uniwap".equals(apnname) || "3gwap".equals(apnname))
		{
			return false;
		}
		else
		{
			return true;
		}

	}

	public static boolean isWifiEnabled(Context context)
	{

		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wiNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo.State wifiState = wiNetInfo.getState();
		boolean rspCode = false;
		if (wifiState == NetworkInfo.State.CONNECTED)
		{

			Logger.log("info", "WifiNetIsEnable is ok = true");
			rspCode = true;
		}
		return rspCode;

	}

	public static boolean isMobileNetworkEnabled(Context context)
	{

		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo.State mobileNetState = netInfo == null ? null : netInfo.getState(); // 无移动网络的设备没有此信息
		boolean rspCode = false;
		if (mobileNetState == NetworkInfo.State.CONNECTED)
		{
			Logger.log("info", "MobileNetIsEnable is ok = true");
			rspCode = true;
		}
		return rspCode;
	}

	public static String getSdCardPath()
	{
		String sdCardAbsolutePath = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

		if (sdCardExist)
		{
			File sdCardDir = Environment.getExternalStorageDirectory();
			sdCardAbsolutePath = sdCardDir.toString();
		}
		return sdCardAbsolutePath;
	}

	public static boolean saveUserId(Context context, String data)
	{
		boolean rspCode = false;

		String sdCardAbsolutePath = getSdCardPath();
		if (sdCardAbsolutePath == null)
		{
			return false;
		}

		FileOutputStream dfos = null;

		String dataFilePath = sdCardAbsolutePath + "/" + "brasaria" + "/" + "record" + "/";
		File df = new File(dataFilePath);
		File ds = new File(dataFilePath + "record_u");

		try
		{
			if (!df.exists())
			{
				Logger.log("info", "create DataFilePath");
				df.mkdirs();
			}
			if (!ds.exists())
			{
				Logger.log("info", "create DataFilePath/record_u");
				ds.createNewFile();
			}

			dfos = new FileOutputStream(ds);

			// 写文件
			dfos.write(data.getBytes());
			dfos.close();
			rspCode = true;
		}
		catch (Exception e)
		{
			Logger.log("info", "SaveUserId is err,e == " + e);
		}

		return rspCode;

	}

	public static String readUserId(Context context)
	{

		String userId = null;

		String sdCardAbsolutePath;
		sdCardAbsolutePath = getSdCardPath();
		String dataFilePath = sdCardAbsolutePath + "/" + "brasaria" + "/" + "record" + "/";
		ByteArrayOutputStream dataBuff = new ByteArrayOutputStream();

		FileInputStream dfis = null;

		File ds = new File(dataFilePath + "record_u");
		try
		{
			// 读文件
			dfis = new FileInputStream(ds);
			int c;
			while ((c = dfis.read()) != -1)
			{
				dataBuff.write(c);
			}
			byte[] bytes = dataBuff.toByteArray();
			if (bytes != null)
			{
				userId = bytes != null ? new String(bytes) : null;
			}

			dataBuff.close();

			dfis.close();

		}
		catch (Exception e)
		{
			Logger.log("info", "GetUserId is err,e == " + e);
			userId = null;
		}

		return userId;

	}

	public static String readPhoneNumber(Context context)
	{
		String phone = null;

		String sdCardAbsolutePath;
		sdCardAbsolutePath = getSdCardPath();
		String dataFilePath = sdCardAbsolutePath + "/" + "brasaria" + "/" + "record" + "/";
		ByteArrayOutputStream dataBuff = new ByteArrayOutputStream();

		FileInputStream dfis = null;

		File ds = new File(dataFilePath + "record_p");
		try
		{
			// 读文件
			dfis = new FileInputStream(ds);
			int c;
			while ((c = dfis.read()) != -1)
			{
				dataBuff.write(c);
			}

			byte[] bytes = dataBuff.toByteArray();
			if (bytes != null)
			{
				phone = bytes != null ? new String(bytes) : null;
			}
			if (phone != null)
			{
				phone = DesCrypto.decryptDes(phone, "<phone-record-key>");
			}

			dataBuff.close();

			dfis.close();

		}
		catch (Exception e)
		{
			Logger.log("info", "GetPhoneNumber is err,e == " + e);
			phone = null;
		}

		return phone;

	}

	public static boolean isNetworkAvailable(Context context)
	{
		boolean available = false;
		if (isWifiEnabled(context))
		{
			isWifiNet = true;
			available = true;
		}
		else if (isMobileNetworkEnabled(context))
		{
			isWifiNet = false;
			available = true;
		}
		else
		{
			Logger.log("info", "IsNetWorkEnable() -- isWifiNet == " + isWifiNet);
		}
		return available;
	}

	public static boolean isNumeric(String str)
	{
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		if (!isNum.matches())
		{
			return false;
		}
		return true;
	}

	public static String readClientConfig(Context context)
	{
		ByteArrayOutputStream dataBuff = new ByteArrayOutputStream();

		String clientConfig = null;
		InputStream assetInputStream = null;

		int c;
		try
		{
			assetInputStream = context.getAssets().open("Hclient");
			while ((c = assetInputStream.read()) != -1)
			{
				if ((c != '\r') && (c != '\n'))
				{
					dataBuff.write(c);
				}
			}
			try
			{
				clientConfig = new String(dataBuff.toByteArray(), "UTF-8");
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
				clientConfig = null;
			}
			if (clientConfig != null)
			{
				clientConfig = clientConfig.trim();
			}
			dataBuff.close();
			assetInputStream.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			clientConfig = deviceCode + "(DEFAULT_OR_TEST)";
		}

		return clientConfig;
	}

	private static TelephonyManager telephonyManager = null;
	public static boolean isDataConnected = false;
	private static PhoneStateListener stateListener = new DataConnectionListener();

	public static void startNetworkListening(Context context)
	{
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(stateListener, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
		Logger.log("info",  "注册网络状态监听！");
	}

	public static void stopNetworkListening()
	{
		if (telephonyManager != null)
		{
			telephonyManager.listen(stateListener, PhoneStateListener.LISTEN_NONE);
			telephonyManager = null;
			Logger.log("info",  "取消网络状态监听！");
		}
	}

	private static final char[] randomChars = 
		{ 
			'a', 'c', 'e', 'g', 'i', 'k', 'm', 'o',
			'q', 's', 'u', 'w', 'y', 
			'0', '1', '2', '3', '4', '5','6', '7', '8', '9', 
			'*', '#', '^', '&', '$', '@' 
		};

	public static int netState = 0;

	public static int getNetworkType(Context context)
	{
		int rspCode = 0;
		if (isWifiEnabled(context))
		{
			rspCode = 1;
		}
		else if (isMobileNetworkEnabled(context))
		{
			if (isCmnet(context))
			{ // cmnet
				rspCode = 2;
			}
			else
			{ // wap
				rspCode = 3;
			}
		}
		return rspCode;
	}

	public static void recordGameStart(Context context, String serverId, String userId, String roleId)
	{
		DbTable gameInfoTable = new DbTable("GameInfo_v2.db", "GameInfoTable", gameInfoColumns, gameInfoSchema, 1, false);
		String[] gameInfo = new String[gameInfoColumns.length];

		gameStartTime = getCurrentDateTime();
		startTimeMillis = System.currentTimeMillis();

		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imei;
		try
		{
			imei = tm.getDeviceId();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			imei = "default imei";
			Logger.log("info", "get imei is err, e1 = " + e);
		}

		String mac = "default mac";
		try
		{
			mac = getWifiMacAddress(context);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Logger.log("info", "get mac is error, e = " + e);
		}

		gameInfo[0] = gameStartTime;

		if (serverId == null)
		{
			gameInfo[1] = "0";
		}
		else
		{
			gameInfo[1] = serverId;
		}

		if (userId == null)
		{
			gameInfo[2] = "0";
		}
		else
		{
			gameInfo[2] = userId;
		}

		if (roleId == null)
		{
			gameInfo[3] = readClientConfig(context);
		}
		else
		{
			gameInfo[3] = roleId;
		}

		gameInfo[4] = "0";
		gameInfo[5] = "0";
		gameInfo[6] = "0";
		gameInfo[7] = "0";
		gameInfo[8] = "0";
		gameInfo[9] = "0";
		gameInfo[10] = mac;
		gameInfo[11] = imei;

		gameInfoTable.insert(context, gameInfo);
	}

	public static void saveGameInfo(Context context, String whereName, String whereValue, String setName, String setValue)
	{
		DbTable gameInfoTable = new DbTable("GameInfo_v2.db", "GameInfoTable", gameInfoColumns, gameInfoSchema, 1, false);
		gameInfoTable.update(context, whereName, whereValue, setName, setValue);
	}

	public static final String[] gameInfoColumns =
	{ 
		"game_stime", "game_pdid", "game_pbid", "game_cdid", "game_go_charg_ui", "game_go_charg_ok",// 5
		"game_go_charg_fail", "game_go_charg_cancel", "game_go_charg_confirm", "game_times", "wlan_mac", "phone_imei"
	};

	public static final String[][] gameInfoSchema =
		{
				{
						"GameInfoTable",
						"dk_id integer primary key autoincrement," + "game_stime text," + // 开始时间
								"game_pdid text," + 				// 传入serverId
								"game_pbid text," + 				// 传入userId
								"game_cdid text," + 				// 传入roleId
								"game_go_charg_ui text," +
								"game_go_charg_ok text," +
								"game_go_charg_fail text," +
								"game_go_charg_cancel text," +
								"game_go_charg_confirm text," +
								"game_times text," +
								"wlan_mac text," + 					// mac地址
								"phone_imei text"					// imei号
				} 
		};

	public static String getCurrentDateTime()
	{
		StringBuffer sb = new StringBuffer();
		Calendar calendar = Calendar.getInstance();
		sb.append(calendar.get(Calendar.YEAR) + "-");
		sb.append((calendar.get(Calendar.MONTH) + 1 < 10 ? "0" : "") + (calendar.get(Calendar.MONTH) + 1) + "-");
		sb.append((calendar.get(Calendar.DAY_OF_MONTH) < 10 ? "0" : "") + calendar.get(Calendar.DAY_OF_MONTH) + " ");
		sb.append((calendar.get(Calendar.HOUR_OF_DAY) < 10 ? "0" : "") + calendar.get(Calendar.HOUR_OF_DAY) + ":");
		sb.append((calendar.get(Calendar.MINUTE) < 10 ? "0" : "") + calendar.get(Calendar.MINUTE) + ":");
		sb.append((calendar.get(Calendar.SECOND) < 10 ? "0" : "") + calendar.get(Calendar.SECOND));
		return sb.toString();
	}

	public static String createSecretKey()
	{
		String secretKey = null;
		
	   	int randomCharCount = randomChars.length;
	    int passwordLength = 8;

	    StringBuffer sb = new StringBuffer();
        int randomNum = 0;
        for (int i = 0; i < passwordLength; i++) {
            randomNum = new SecureRandom().nextInt(randomCharCount);
            sb.append(randomChars[randomNum]);
        }
        secretKey = sb.toString();

		Logger.log("info",  "CreateSecretKey");
		return secretKey;
	}

	public static String createSsid()
	{
		StringBuffer sb = new StringBuffer();
		Calendar calendar = Calendar.getInstance();
		sb.append(calendar.get(Calendar.YEAR));
		sb.append((calendar.get(Calendar.MONTH) + 1 < 10 ? "0" : "") + (calendar.get(Calendar.MONTH) + 1));
		sb.append((calendar.get(Calendar.DAY_OF_MONTH) < 10 ? "0" : "") + calendar.get(Calendar.DAY_OF_MONTH));
		sb.append((calendar.get(Calendar.HOUR_OF_DAY) < 10 ? "0" : "") + calendar.get(Calendar.HOUR_OF_DAY));
		sb.append((calendar.get(Calendar.MINUTE) < 10 ? "0" : "") + calendar.get(Calendar.MINUTE));
		sb.append((calendar.get(Calendar.SECOND) < 10 ? "0" : "") + calendar.get(Calendar.SECOND));
		sb.append(padString(String.valueOf(calendar.get(Calendar.MILLISECOND)), 4, '0', true));
		String dateTimeString = sb.toString();
		Logger.log("info",  "CreateSSID, ssid == " + dateTimeString);
		return dateTimeString;
	}

	public static String resupplyUrl = "http://billing.example:8080/Billingcentre/ConterBilling?action=resupplyOrder"; // 补单地址
	public static String billingUrl = "http://billing.example:8080/Billingcentre/ConterBilling?action=intoGameuserManager"; // 计费地址

	public static int gameStatus = 0;
	public static int chargeConfirmCount = 0;
	public static int chargeOkCount = 0;
	public static int chargeFailCount = 0;

	public static int networkState = 0;

	public static void dismissProgressDialog()
	{
		if ((progressDialog != null) && progressDialog.isShowing())
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public static boolean isLargeScreen(Context context)
	{
		Configuration config = context.getResources().getConfiguration();
		boolean xlarge;
		try
		{
			xlarge = (Boolean) config.getClass().getMethod("isLayoutSizeAtLeast", int.class).invoke(config, Configuration.SCREENLAYOUT_SIZE_XLARGE);
			return xlarge;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

	public static boolean isChargeDisabled(Context context)
	{
		boolean rspCode = false;
		return rspCode;
	}

	public static long startTimeMillis = 0L;

	public static final String[] synokInfoColumns = new String[]
	{ 
		"orderid", "orderstate", "userid", "mobile", "cdid", "pbid", "smsso", "lasttime", "pdid", "gs", "gu", "imei",
		"cardno", "billingtype", "jcm", "price"
	};

	public static final String[][] synokInfoSchema =
		{
				{
						"SynokInfoTable",
						"dk_id integer primary key autoincrement," + "orderid text,"
								+ "orderstate text,"
								+ "userid text,"
								+ "mobile text," 								// 手机号
								+ "cdid text,"
								+ "pbid text,"
								+ "smsso text,"
								+ "lasttime text,"
								+ "pdid text,"
								+ "gs text,"
								+ "gu text,"
								+ "imei text,"
								+ "cardno text,"
								+ "billingtype text,"
								+ "jcm text,"
								+ "price text"
				} 
		};

	/**
	 * 保存同步信息的数据库表中
	 */
	public static void saveSynokInfo(Context context, String[] info)
	{
		DbTable synokInfoTable = new DbTable("SynokInfo_v2.db",  "SynokInfoTable", synokInfoColumns, synokInfoSchema, 1, false);
		synokInfoTable.insert(context, info);
	}

	/**
	 * 显示一个带进度的对话框
	 *
	 * @param cancelable
	 *            是否允许取消
	 */
	public static void showProgressDialog(Context context, String title, String message, boolean cancelable)
	{
		if (progressDialog == null || !progressDialog.isShowing())
		{
			progressDialog = new ProgressDialog(context);
			progressDialog.setTitle(title);
			progressDialog.setMessage(message);
			progressDialog.setIndeterminate(true);
			if (cancelable)
			{
				progressDialog.setCancelable(true);
				progressDialog.setOnCancelListener(new ProgressCancelListener());
			}
			else
			{
				progressDialog.setCancelable(false);
			}
			progressDialog.show();
		}
	}

	/**
	 * 显示确认取消对话框
	 */
	public static void showChargeDialog(Context context, String title, String message, String positiveButtonText, String negativeButtonText, int type)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(positiveButtonText, new ChargeActionClickListener(type, context));
		builder.setNegativeButton(negativeButtonText, new NoOpClickListener());
		builder.setOnKeyListener(new BackKeyListener());
		builder.show();
	}
	
	
	public static  String readChargeType(Context context)
	{
		String chargeType = "0";
		String file_name = "brasaria_chargtype";
		try
		{
			FileInputStream fis = context.openFileInput(file_name);
			DataInputStream dis = new DataInputStream(fis);
			try
			{
				chargeType = dis.readUTF();
				dis.close();
				fis.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}

		}
		catch (FileNotFoundException e)
		{
			Logger.log("info", "It is not find File when readRMS");
			chargeType = "0";
		}
		return chargeType;
	}

	/*
	 * 返回1 --移动 返回2--联通 返回3 --电信 返回 0 --其他
	 */
	public static int getSimOperatorType(Context context)
	{
		int operatorType = 0;
		try
		{
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String simOperator = manager.getSimOperator();
			Logger.log("info", "SimOperator == " + simOperator);
			if (simOperator.equals("46000") || simOperator.equals("46002"))
			{
				operatorType = 1;// 移动
			}
			else if (simOperator.equals("46001"))
			{
				operatorType = 2; // 联通
			}
			else if (simOperator.equals("46003"))
			{
				operatorType = 3; // 电信
			}
		}
		catch (Exception e)
		{
			return 0;
		}
		return operatorType;

	}

	/**
	 * 判断设备是否没有电话功能
	 */
	public static boolean isNoPhoneType(Context context)
	{
		boolean rspCode = false;
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		int phoneType = tm.getPhoneType();
		if (phoneType == TelephonyManager.PHONE_TYPE_NONE)
		{
			rspCode = true;
		}
		return rspCode;
	}

	/**
	 * 创建适用于bc的参数，用&隔开
	 */
	public static String buildRequestParams(Context context)
	{
		StringBuilder params = new StringBuilder();
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		params.append("Key=i_sct|c_s_v|cd|ud|ptm|ptmi|p_c_l|s_o|ptsi|icid|ptu|s_v|f_os|h_u|j_c_u|j_c_m&");
		params.append("KKey=ptm|ptmi&");
		params.append("i_sct=1&");
		params.append("c_s_v=" + encodeBase64Url("1.1.6") + "&");

		String clientId = null;
		if (customCode != null)
		{
			clientId = customCode;
		}
		else
		{
			clientId = readClientConfig(context);
		}
		if (clientId == null)
		{
			params.append("cd=&");
		}
		else
		{
			params.append("cd=" + encodeBase64Url(clientId) + "&");
		}

		String userId = readUserId(context);
		if (userId == null)
		{
			params.append("ud=&");
		}
		else
		{
			params.append("ud=" + encodeBase64Url(userId) + "&");
		}

		try
		{
			phoneNumber = telephonyManager.getLine1Number();
			if ((phoneNumber == null) || phoneNumber.equals(""))
			{
				phoneNumber = readPhoneNumber(context);
			}
			if (phoneNumber == null)
			{
				params.append("ptm=&");
			}
			else
			{
				params.append("ptm=" + encodeBase64Url(phoneNumber) + "&");
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
			Logger.log("info",  "phonenumber is err, e2 = " + e);
		}

		try
		{
			imei = telephonyManager.getDeviceId();
			if (imei == null)
			{
				params.append("ptmi=&");
			}
			else
			{
				params.append("ptmi=" + encodeBase64Url(imei) + "&");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Logger.log("info",  "PhoneIMEI is err, e1 = " + e);
		}

		try
		{
			CellLocation cellLocation = telephonyManager.getCellLocation();
			if (cellLocation == null)
			{
				params.append("p_c_l=&");
			}
			else
			{
				params.append("p_c_l=" + encodeBase64Url(cellLocation.toString()) + "&");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Logger.log("info",  "CellLocation is err, e1 = " + e);
			params.append("p_c_l=&");
		}

		try
		{
			simOperator = telephonyManager.getSimOperator();
			if (simOperator == null)
			{
				params.append("s_o=&");
			}
			else
			{
				params.append("s_o=" + encodeBase64Url(simOperator) + "&");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Logger.log("info",  "SimOperator is err, e1 = " + e);
		}

		try
		{
			String subscriberId = telephonyManager.getSubscriberId();

			if (subscriberId == null)
			{
				params.append("ptsi=&");
			}
			else
			{
				params.append("ptsi=" + encodeBase64Url(subscriberId) + "&");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Logger.log("info",  "SubscriberId is err, e1 = " + e);
		}
		try
		{
			String simSerNum = telephonyManager.getSimSerialNumber();
			if (simSerNum == null)
			{
				params.append("icid=&");
			}
			else
			{
				params.append("icid=" + encodeBase64Url(simSerNum) + "&");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Logger.log("info",  "SimSerialNumber is err, e1 = " + e);
		}
		try
		{
			params.append("ptu=" + encodeBase64Url(android.os.Build.MODEL) + "&");
			params.append("s_v=" + encodeBase64Url(android.os.Build.VERSION.SDK) + "&");
			params.append("f_os=" + encodeBase64Url(android.os.Build.VERSION.RELEASE) + "&");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			WebView wv = new WebView(context);
			WebSettings ws = wv.getSettings();
			params.append("h_u=" + encodeBase64Url(ws.getUserAgentString()) + "&");
		}
		catch (Exception e)
		{
			Logger.log("info",  "UA is error, e = " + e);
		}

		String deviceUUID = getDeviceUuid();
		if (deviceUUID == null)
		{
			params.append("j_c_u=&");
		}
		else
		{
			params.append("j_c_u=" + encodeBase64Url(deviceUUID) + "&");
		}

		try
		{
			macAddress = getWifiMacAddress(context);
			if (macAddress == null)
			{
				params.append("j_c_m=");
			}
			else
			{
				params.append("j_c_m=" + encodeBase64Url(macAddress));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Logger.log("info",  "mac is error, e = " + e);
		}

		Logger.log("info",  "***************************************************************************");
		String paramString = params.toString();
		Logger.log("info",  paramString);
		Logger.log("info",  "***************************************************************************");
		return paramString;

	}

	/**
	 * 获得手机WIFI的物理地址
	 */
	public static String getWifiMacAddress(Context context)
	{
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifiManager.getConnectionInfo();
		return info.getMacAddress();
	}

	private static String encodeBase64Url(String content)
	{
		Logger.log("msg", content);
		String baseStr = null;
		try
		{
			baseStr = URLEncoder.encode(new String(Base64.encodeBase64(content.getBytes())), "UTF-8");
		}
		catch (Exception e)
		{
			Logger.log("info", content + " base64encode is err, e == " + e);
		}
		return baseStr;
	}
}
