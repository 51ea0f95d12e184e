/*
 * Runs one ChargingFlow step on whatever thread executes it, chosen by host.action: 1 fetches the
 * protocol, 2 charges by mobile, and 15 and 16 upload data; any other code only logs.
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
		switch (host.action) {
		case 1:
			host.getProtocol();
			break;
		case 2:
			host.chargingByMobile();
			break;
		case 15:
			host.uploadGameData();
			break;
		case 16:
			host.uploadSynokData();
			break;
		}
		Logger.log("info", "Action_run is end...");
	}
}
