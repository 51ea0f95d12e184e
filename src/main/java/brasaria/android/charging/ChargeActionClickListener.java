/*
 * Dialog button handler that turns a fixed action code into a SEND_CHARGING_ACTIVITY broadcast.
 * The broadcast is sent through the stored Context, and its "action" extra says what should happen
 * next.
 */
package brasaria.android.charging;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

class ChargeActionClickListener implements DialogInterface.OnClickListener {
	private final int actionType;
	private final Context context;

	ChargeActionClickListener(int action, Context context) {
		this.actionType = action;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only codes 1, 3 and 5 send anything, and the dialog and which arguments are ignored. For
		// example, code 3 sends CLOSE_ACTIVITY with charging_res 10001, while code 2 sends no
		// broadcast at all.
		switch (this.actionType) {
		case 1:
			Intent intent = new Intent();
			intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
			intent.putExtra("action", "brasaria.android.action.OPEN_NETWORK_SET");
			this.context.sendBroadcast(intent);

			break;
		// Cases 3 and 5 differ only in the charging_res value they attach: 10001 here and 10000
		// below.
		case 3:
			Intent intent_close = new Intent();
			intent_close
					.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
			intent_close.putExtra("action", "brasaria.android.action.CLOSE_ACTIVITY");
			intent_close.putExtra("charging_res", 10001);
			this.context.sendBroadcast(intent_close);

			break;
		case 5:
			Intent intent_close2 = new Intent();
			intent_close2
					.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
			intent_close2.putExtra("action",
					"brasaria.android.action.CLOSE_ACTIVITY");
			intent_close2.putExtra("charging_res",
					10000);
			this.context.sendBroadcast(intent_close2);

			break;
		}
	}
}
