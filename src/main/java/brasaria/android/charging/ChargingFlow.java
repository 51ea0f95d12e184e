package brasaria.android.charging;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.Map;
import java.util.WeakHashMap;

import brasaria.android.data.MobileInfo;
import brasaria.android.data.SmsInfo;
import brasaria.android.http.ChargingClient;
import brasaria.android.sms.SmsSender;
import crypto.DesCrypto;
import logging.Logger;

/**
 * 计费流程：取指令(1)、话费短信计费(2)、上报游戏数据(15)和同步记录(16)，各自在自己的线程中运行
 */
public class ChargingFlow {
	int action;
	private Context context;
	private String url;
	private ChargingSession session;
	private int index;
	private String data;
	private String productId;
	private String billingId;
	private String channel;
	/** 每条短信已发送的次数，重试时不再重复发送 */
	private static Map<SmsInfo, Integer> sentCounts = new WeakHashMap<SmsInfo, Integer>();

	public ChargingFlow(Activity activity, Context context) {
		this.context = context;
	}

	public ChargingFlow(Context context) {
		this.context = context;
	}

	private void start(int action) {
		this.action = action;
		new Thread(new ActionRunnable(this)).start();
	}

	public void startWithProtocol(int action, String url, ChargingSession session) {
		this.url = url;
		this.session = session;
		start(action);
	}

	public void startMobileCharge(int action, int index) {
		this.index = index;
		start(action);
	}

	public void setGameInfoAndUpload(int action, String xml, String productId, String billingId, String channel, ChargingSession session) {
		this.data = xml;
		this.productId = productId;
		this.billingId = billingId;
		this.channel = channel;
		this.session = session;
		start(action);
	}

	public void setSynokInfoAndUpload(int action, String xml, ChargingSession session) {
		this.data = xml;
		this.session = session;
		start(action);
	}

	private void broadcast(String action) {
		Intent intent = new Intent();
		intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
		intent.putExtra("action", action);
		context.sendBroadcast(intent);
	}

	/** 通过cmwap网关代理访问时使用代理 */
	private ChargingClient newClient() {
		if (ChargeHelper.isNetworkAvailable(context) && !ChargeHelper.isWifiNet && !ChargeHelper.isCmnet(context)) {
			Logger.log("info", "go connect is cmwap");
			return new ChargingClient("10.0.0.172");
		}
		return new ChargingClient(null);
	}

	private String clientCode() {
		return ChargeHelper.customCode != null ? ChargeHelper.customCode : ChargeHelper.readClientConfig(context);
	}

	/** 服务器是否已接收上报的数据 */
	private static boolean isTaken(ChargingClient client) {
		String[] status = client.getLastStatus();
		return status != null && "200".equals(status[0]);
	}

	/**
	 * 取计费指令，然后打开计费界面或通知计费界面
	 */
	void getProtocol() {
		String res = null;
		boolean httpError = false;
		if (ChargeHelper.isNetworkAvailable(context)) {
			res = newClient().getProtocol(url, clientCode(), ChargeHelper.requestParams.getBytes());
			if (res != null) {
				ChargeInfoParser.parse(res, context);
			}
			// 无应答或认证未通过(status不为0)都算取指令失败
			httpError = res == null || !"0".equals(ChargeInfoParser.status);
		}
		if (session != null) {
			final Intent intent = new Intent(session.activity, Brasaria_ChargingActivity.class);
			intent.putExtra("only_sms", true);
			intent.putExtra("httperror", httpError);
			session.activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ChargeHelper.dismissProgressDialog();
					session.activity.startActivityForResult(intent, 334455);
				}
			});
		} else if (ChargeInfoParser.chargeGroups != null) {
			broadcast("brasaria.android.action.GO_MOBILE_CHARGING_UI");
		} else {
			broadcast("brasaria.android.action.GETPROTOCOL_FAIL");
		}
	}

	/**
	 * 发送所选话费支付方式的短信，全部发送成功后同步并保存订单
	 */
	void chargingByMobile() {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
			broadcast("brasaria.android.action.SIM_UNENABLE");
			return;
		}
		MobileInfo group = ChargeInfoParser.chargeGroups[index];
		for (SmsInfo item : group.smsItems) {
			Integer sent = sentCounts.get(item);
			for (int k = sent == null ? 0 : sent; k < Integer.parseInt(item.getNum()); k++) {
				SmsSender sender = new SmsSender(item.getSpc(), item.getMsg(), ChargeHelper.pbId);
				sender.send(context);
				while (!sender.sendFinished) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						return;
					}
				}
				if (!sender.sendSucceeded) {
					broadcast("brasaria.android.action.SMS_SEND_FAIL");
					return;
				}
				sentCounts.put(item, k + 1);
			}
		}
		String price = DesCrypto.decryptDes(ChargeHelper.encryptedPrice, ChargeHelper.secretKey);
		String cd = clientCode();
		String userId = ChargeHelper.readUserId(context);
		String now = ChargeHelper.getCurrentDateTime();
		ChargingClient client = newClient();
		for (SmsInfo item : group.smsItems) {
			String res = client.sendResult(item.getSynOk() + "&ssid=" + ChargeHelper.ssid + "&billingtype="
					+ item.getBillingId() + "&ud=" + userId, null, cd);
			if (res.equals("")) {
				ChargeHelper.saveSynokInfo(context, new String[] { ChargeHelper.ssid, "下单成功", userId,
						ChargeHelper.phoneNumber, cd, ChargeHelper.pbId, item.getSpc(), now, ChargeHelper.deviceCode,
						ChargeHelper.productId, ChargeHelper.payCode, ChargeHelper.imei, "", item.getBillingId(), "", price });
			}
		}
		new SsidInfoStore().saveInfo(context, new String[] { now, ChargeHelper.ssid, ChargeHelper.deviceCode, cd,
				ChargeHelper.pbId, price, "下单成功", group.smsItems[0].getBillingId(), ChargeHelper.userCode });
		broadcast("brasaria.android.action.CHARGING_SUCCESS");
	}

	/**
	 * 上报游戏数据，服务器接收后删除本地记录，然后记录本次游戏开始
	 */
	void uploadGameData() {
		ChargingClient client = newClient();
		client.uploadData(ChargeHelper.billingUrl, data, channel, true);
		if (isTaken(client)) {
			new DbTable("GameInfo_v2.db", "GameInfoTable", ChargeHelper.gameInfoColumns, ChargeHelper.gameInfoSchema, 1,
					false).deleteDb(context);
		}
		ChargeHelper.recordGameStart(context, productId, billingId, channel);
	}

	/**
	 * 上报同步记录，服务器接收后删除本地记录
	 */
	void uploadSynokData() {
		ChargingClient client = newClient();
		client.uploadData(ChargeHelper.resupplyUrl, data, session.customCode, true);
		if (isTaken(client)) {
			new DbTable("SynokInfo_v2.db", "SynokInfoTable", ChargeHelper.synokInfoColumns, ChargeHelper.synokInfoSchema, 1,
					false).deleteDb(context);
		}
	}
}
