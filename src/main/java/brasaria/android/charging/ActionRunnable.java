/*
 * Dispatches to the ChargingFlow method matching host.ssid when run; an ssid outside the four
 * cases only logs its start and end.
 */
package brasaria.android.charging;

import logging.Logger;

class ActionRunnable implements Runnable {

	final ChargingFlow host;

	ActionRunnable(ChargingFlow host) {
		this.host = host;
	}

	@Override
	public void run() {
		Logger.log("info", "Action_run is run...");
		switch (host.ssid) {
		case 1:
			host.getProtocol1();
			break;
		case 2:
			host.chargingByMobile1();
			break;
		case 15:
			host.uploadGameData1();
			break;
		case 16:
			host.uploadSynokData1();
			break;
		}
		Logger.log("info", "Action_run is end...");
	}
}
