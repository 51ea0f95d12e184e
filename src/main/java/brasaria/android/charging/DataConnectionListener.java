package brasaria.android.charging;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import logging.Logger;

/**
 * Copies mobile data state into ChargeHelper.isDataConnected. It is true only while connected and
 * false while disconnected or connecting. Other states leave it unchanged.
 */
class DataConnectionListener extends PhoneStateListener {

	@Override
	public void onDataConnectionStateChanged(int state) {

		switch (state) {
		case TelephonyManager.DATA_DISCONNECTED:
			ChargeHelper.isDataConnected = false;
			Logger.log("info", "TelephonyManager.DATA_DISCONNECTED:"
					+ "手机网络断开...");
			break;
		case TelephonyManager.DATA_CONNECTING:
			ChargeHelper.isDataConnected = false;
			Logger.log("info", "TelephonyManager.DATA_CONNECTING:"
					+ "手机网络正在连接...");
			break;
		case TelephonyManager.DATA_CONNECTED:
			ChargeHelper.isDataConnected = true;
			Logger.log("info", "TelephonyManager.DATA_CONNECTED:"
					+ "手机网络已经连接上...");
			break;
		}
	}
}
