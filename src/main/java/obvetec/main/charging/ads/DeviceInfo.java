/*
 * Implements the game's PlatformService on Android, doing UI work through the static activity that
 * RaidenAndroid.onCreate stores. Messages and charge requests are posted to that activity's UI
 * thread, with charge requests wrapped in a ChargeRequestRunnable. The other methods read package,
 * telephony and locale data on the calling thread. Methods that touch RaidenAndroid.activity need
 * onCreate to have run first.
 */
package obvetec.main.charging.ads;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import java.util.Locale;

import game.core.platform.PlatformService;

public class DeviceInfo implements PlatformService {
	
	/**
	 * These are the return values of getCarrierCode. Each carrier code equals the five-digit
	 * subscriber ID prefix it is matched against, and NO_CARRIER_CODE (0) means no ID or no match.
	 */
	public static int CHINA_MOBILE_CODE = 46002;
	public static int CHINA_UNICOM_CODE = 46001;
	public static int CHINA_TELECOM_CODE = 46003;
	public static int NO_CARRIER_CODE = 0;
	
	@Override
	public void showMessage(final String message){
		// Toast must be shown on the UI thread, so the call is posted instead of being run on
		// whatever thread calls showMessage.
		RaidenAndroid.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(RaidenAndroid.activity, message, Toast.LENGTH_LONG).show();
			}
		});
	}
	
	@Override
	public void requestCharge(String name, String desc, String price, String payCode, String channelSN, String param1, String param2, String param3){
		// All eight arguments pass unchanged, together with this service, into the runnable that
		// runs on the UI thread.
		RaidenAndroid.activity.runOnUiThread(new ChargeRequestRunnable(this, name, desc, price, payCode, channelSN, param1, param2, param3));
	}
	
	@Override
	public String getAppName() {
		Context context = RaidenAndroid.activity;
		String appName = "";
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(
					context.getPackageName(), 0);
	        // Any exception is logged and leaves appName as the empty string, so callers get ""
	        // instead of an exception.
	        appName = info.applicationInfo.loadLabel(manager).toString();
			if (appName == null || appName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		return appName;
	}

	@Override
	public boolean isChineseUser() {
		// This is true if the subscriber ID matches one of the three prefixes or the default
		// locale is zh_CN. For example, an en_US locale with an ID starting 46001 still returns
		// true.
		return (getCarrierCode() == CHINA_MOBILE_CODE 
				|| getCarrierCode() == CHINA_UNICOM_CODE 
				|| getCarrierCode() == CHINA_TELECOM_CODE 
				|| (getLanguage().equals("zh") && getCountry().equals("CN")));
	}

	public int getCarrierCode() {
		TelephonyManager telManager = (TelephonyManager)RaidenAndroid.activity
			.getSystemService(Context.TELEPHONY_SERVICE);
	
		// A null subscriber ID and any unmatched prefix both fall through to NO_CARRIER_CODE.
		String carrier = telManager.getSubscriberId();
	
		if (null != carrier) {
			if (carrier.startsWith("46002")) { // china mobile		
				return CHINA_MOBILE_CODE;
			} else if (carrier.startsWith("46001")) { // china unicom				
				return CHINA_UNICOM_CODE;
			} else if (carrier.startsWith("46003")) { // china telecom				
				return CHINA_TELECOM_CODE;
			}		
		} 	
		return NO_CARRIER_CODE;
	}
	
	public String getLanguage() {
		Locale locale = Locale.getDefault();  
		return locale.getLanguage();
	}
	
	public String getCountry() {
		Locale locale = Locale.getDefault();  
		return locale.getCountry();
	}
}
