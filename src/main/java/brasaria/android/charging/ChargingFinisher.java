/*
 * Runnable that ends the charging activity: it returns resCode and ChargeHelper.pbId as RESULT_OK,
 * finishes, then records the outcome in the saved success or failure counts.
 */
package brasaria.android.charging;

import android.app.Activity;
import android.content.Intent;

class ChargingFinisher implements Runnable {
	final Brasaria_ChargingActivity activity;

	ChargingFinisher(Brasaria_ChargingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Intent intent = new Intent();
		intent.putExtra("charging_res", activity.resCode);
		intent.putExtra("pbid", ChargeHelper.pbId);
		// The result code is always RESULT_OK; the real outcome travels in the charging_res extra.
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
		// A 10000 result raises the success count and a 10001 result raises the failure count,
		// unless the user cancelled; either count is then saved with the game start time.
		if(activity.resCode == 10000) {
			ChargeHelper.chargeOkCount++;
			ChargeHelper.saveGameInfo(activity, "game_stime", ChargeHelper.gameStartTime, "game_go_charg_ok", "" + ChargeHelper.chargeOkCount);
		} else if(activity.resCode == 10001) {
			if(!activity.mainTipCancel) {
				ChargeHelper.chargeFailCount++;
				ChargeHelper.saveGameInfo(activity, "game_stime", ChargeHelper.gameStartTime, "game_go_charg_fail", "" + ChargeHelper.chargeFailCount);
			}
		}
	}
}
