package obvetec.main.charging.ads;

import brasaria.android.charging.ChargingSession;

/**
 * Starts a charging session for one item on the UI thread. The pay code comes back as pbid;
 * the price is the billing server's.
 */
class ChargeRequestRunnable implements Runnable {
	final DeviceInfo owner;
	private final String name, payCode, channelSN, param1, param2, param3;

	ChargeRequestRunnable(DeviceInfo owner, String name, String desc, String price, String payCode, String channelSN, String param1, String param2, String param3) {
		this.owner = owner;
		this.name = name;
		this.payCode = payCode;
		this.channelSN = channelSN;
		this.param1 = param1;
		this.param2 = param2;
		this.param3 = param3;
	}

	@Override
	public void run() {
		ChargingSession session = new ChargingSession(RaidenAndroid.activity, RaidenAndroid.activity, param1, payCode, channelSN, name, param2, param3, null, null);
		session.startCharging();
	}
}
