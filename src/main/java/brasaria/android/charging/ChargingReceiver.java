/*
 * Acts on each SEND_CHARGING_ACTIVITY broadcast according to its "action" extra. Most actions
 * close the progress dialog and show a ChargeDialog with a numeric id. Others open wireless
 * settings, start the protocol request or a mobile charge, show the mobile charging dialog, or
 * close the activity. ChargeHelper.isPending is set when the protocol request starts and decides
 * whether protocol failures and the mobile UI request are acted on. Actions it does not know are
 * ignored.
 */
package brasaria.android.charging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import crypto.DesCrypto;
import logging.Logger;

class ChargingReceiver extends BroadcastReceiver {
	final Brasaria_ChargingActivity activity;

	ChargingReceiver(Brasaria_ChargingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals("brasaria.android.action.SEND_CHARGING_ACTIVITY")) {
			String action = intent.getStringExtra("action");
			if(action.equals("brasaria.android.action.OPEN_NETWORK_SET")) {
				Intent intentNetwork = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
				// NEW_TASK lets the settings screen start as a separate task.
				intentNetwork.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intentNetwork);
			} else if(action.equals("brasaria.android.action.CLOSE_ACTIVITY")) {
				Logger.log("info", "Brasaria_ChargingActivity is finish");
				// charging_res defaults to 0, which ChargingFinisher counts as neither success nor
				// failure.
				activity.resCode = intent.getIntExtra("charging_res", 0);
				Logger.log("info", "ResCode == " + activity.resCode);
				activity.mainTipCancel = intent.getBooleanExtra("maintipcancel", false);
				Logger.log("info", "MainTipCancel == " + activity.mainTipCancel);
				// Runs on its own thread, so onReceive returns while finishing and saving the
				// counts go on elsewhere.
				Thread finishThread = new Thread(activity.finishRunnable);
				finishThread.start();
			} else if(action.equals("brasaria.android.action.GETPROTOCOL_FAIL")) {
				// Ignored unless a request is pending, so the failure broadcast from onCreate
				// shows nothing before any request has started.
				if(ChargeHelper.isPending) {
					ChargeHelper.dismissProgressDialog();
					ChargeHelper.showChargeDialog(activity, "付费提示！", "初始化失败，请稍后重试！", "返回", null, 4);
				}
			} else if(action.equals("brasaria.android.action.CHARGING_SUCCESS")) {
				ChargeHelper.dismissProgressDialog();
				ChargeHelper.showChargeDialog(activity, "付费提示！", "支付成功！", "确定", null, 5);
			} else if(action.equals("brasaria.android.action.CHARGING_FAIL")) {
				ChargeHelper.dismissProgressDialog();
				ChargeHelper.showChargeDialog(activity, "付费提示！", "支付失败，请稍后重试！", "返回", null, 6);
			} else if(action.equals("brasaria.android.action.SMS_SEND_FAIL")) {
				ChargeHelper.dismissProgressDialog();
				ChargeHelper.showChargeDialog(activity, "付费提示！", "支付过程中有短信未发送成功，您可以返回后重试，发送成功的短信将不会被重复发送！", "返回", null, 6);
			} else if(action.equals("brasaria.android.action.SETCMWAPAPN_FAIL")) {
				ChargeHelper.dismissProgressDialog();
				// The network failures share dialog id 1, with Settings and Cancel buttons;
				// elsewhere id 4 is the startup failure, 5 a success and 6 a failure.
				ChargeHelper.showChargeDialog(activity, "网络错误！", "请您手动开启移动网络并将APN接入点设置成WAP！", "设置", "取消", 1);
			} else if(action.equals("brasaria.android.action.SETCMNETAPN_FAIL")) {
				ChargeHelper.dismissProgressDialog();
				ChargeHelper.showChargeDialog(activity, "网络错误！", "请您手动开启移动网络并将APN接入点设置成NET！", "设置", "取消", 1);
			} else if(action.equals("brasaria.android.action.SETNET_FAIL")) {
				ChargeHelper.dismissProgressDialog();
				ChargeHelper.showChargeDialog(activity, "网络错误！", "移动网络不存在！请开启WIFI或开启移动网络数据访问功能！", "设置", "取消", 1);
			}else if(action.equals("brasaria.android.action.START_GETPROTOCOL")) {
				ChargeHelper.showProgressDialog(activity, "", "准备中，请稍等...", true);
				String chargtype = intent.getStringExtra("chargtype");
				// A missing or empty chargtype extra falls back to the stored charge type.
				if(chargtype == null || chargtype.equals(""))
					chargtype = ChargeHelper.readChargeType(activity);
				String clientConfig;
				// ChargeHelper.customCode, when set, replaces the stored client config as the cd
				// value.
				if(ChargeHelper.customCode != null)
					clientConfig = ChargeHelper.customCode;
				else
					clientConfig = ChargeHelper.readClientConfig(activity);
				// The dk parameter is DesCrypto.encryptDes applied to ChargeHelper.secretKey and a
				// fixed string.
				String desKey = DesCrypto.encryptDes(ChargeHelper.secretKey, "CHANGE_ME_DES_KEY");
				// Values are appended as they are, in the form
				// base?pd=<deviceCode>&pb=<pbId>&cd=<clientConfig>&... and ending with a fixed csv
				// value.
				String url = new StringBuilder(Brasaria_ChargingActivity.chargingUrl)
						.append("?pd=").append(ChargeHelper.deviceCode)
						.append("&pb=").append(ChargeHelper.pbId)
						.append("&cd=").append(clientConfig)
						.append("&chargtype=").append(chargtype)
						.append("&gs=").append(ChargeHelper.productId)
						.append("&gu=").append(ChargeHelper.payCode)
						.append("&dk=").append(desKey)
						.append("&csv=yilian_alipay").toString();
				Logger.log("info", "charging_key == " + url);
				// Set before the flow starts, so the GETPROTOCOL_FAIL and GO_MOBILE_CHARGING_UI
				// broadcasts that follow are acted on.
				ChargeHelper.isPending = true;
				new ChargingFlow(activity).startWithProtocol(1, url, null);
			} else if(action.equals("brasaria.android.action.SIM_UNENABLE")) {
				ChargeHelper.dismissProgressDialog();
				ChargeHelper.showChargeDialog(activity, "SIM卡错误！","您手机中无SIM卡，或者您处于飞行模式，请检查！" , "确定", null,6);
			} else if(action.equals("brasaria.android.action.GO_MOBILE_CHARGING_UI")) {
				boolean canget = intent.getBooleanExtra("getextra", false);
				int animType = intent.getIntExtra("animtype", 1);
				Logger.log("info", "canget == " + canget);
				Logger.log("info", "isCanGoCharging == " + ChargeHelper.isPending);
				// Shows the UI if a request is pending or the sender set getextra. Both dialogs
				// are closed first, so only one ChargeDialog exists at a time.
				if(ChargeHelper.isPending || canget) {
					Logger.log("info", "go to mobile UI");
					ChargeHelper.dismissProgressDialog();
					activity.dismissDialog();
					activity.chargingDialog = new ChargeDialog(activity,
							ResourceUtil.getResourceId(activity, "BrasariaThemedialog", "style"));
					// animType comes from the intent (default 1) and goes to showDialog along with
					// the layout id and the fixed values 0, 0 and 1001.
					activity.chargingDialog.showDialog(ResourceUtil.getResourceId(activity, "brasaria_charging_mobile", "layout"),
							0, 0, 1001, animType);
				}
			} else if(action.equals("brasaria.android.action.GO_MOBILE_CHARGING")) {
				// The index extra, default 0, is passed unchanged to startMobileCharge.
				int index = intent.getIntExtra("index", 0);
				ChargeHelper.showProgressDialog(activity, "", "计费进行中，请稍等...", false);
				ChargingFlow cf = new ChargingFlow(activity);
				cf.startMobileCharge(2, index);
            } else if(action.equals("brasaria.android.action.CLOSE_LOADING")) {
                ChargeHelper.dismissProgressDialog();
            }
		}
	}
}
