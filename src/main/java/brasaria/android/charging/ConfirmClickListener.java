/*
 * Confirm-button handler: broadcasts the dialog's selected group index with the GO_MOBILE_CHARGING
 * action inside a SEND_CHARGING_ACTIVITY intent, then increments ChargeHelper.chargeConfirmCount
 * and saves it with the game start time through saveGameInfo.
 */
package brasaria.android.charging;

import android.content.Intent;
import android.view.View;

import logging.Logger;

class ConfirmClickListener implements View.OnClickListener {

		final ChargeDialog host;

		ConfirmClickListener(ChargeDialog host) {
			this.host = host;
		}

		@Override
		public void onClick(View v) {
			Logger.log("info", "Mobile go charging");
			Intent intent = new Intent();
			intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
			intent.putExtra("index", host.selectedIndex);
			intent.putExtra("action",	"brasaria.android.action.GO_MOBILE_CHARGING");
			host.context.sendBroadcast(intent);
			ChargeHelper.chargeConfirmCount++;
			ChargeHelper.saveGameInfo(host.context, "game_stime", ChargeHelper.gameStartTime, "game_go_charg_confirm", "" + ChargeHelper.chargeConfirmCount);
		}
}
