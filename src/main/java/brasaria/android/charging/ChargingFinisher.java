/*
 * Sends the activity's result code and ChargeHelper.resultMsg back to the caller and closes the
 * activity. It then adds one to the stored success count for code 10000, or to the failure count
 * for code 10001 unless the user cancelled from the main tip. saveGameInfo stores the new count
 * together with the game start time.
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
		intent.putExtra("pbid", ChargeHelper.resultMsg);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
		if(activity.resCode == 10000) {
			ChargeHelper.payStatus++;
			ChargeHelper.saveGameInfo(activity, "game_stime", ChargeHelper.gameStartTime, "game_go_charg_ok", "" + ChargeHelper.payStatus);
		} else if(activity.resCode == 10001) {
			if(!activity.mainTipCancel) {
				ChargeHelper.lastStatus++;
				ChargeHelper.saveGameInfo(activity, "game_stime", ChargeHelper.gameStartTime, "game_go_charg_fail", "" + ChargeHelper.lastStatus);
			}
		}
	}
}
