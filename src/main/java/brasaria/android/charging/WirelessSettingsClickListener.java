/*
 * Handles the dialog's positive button by the session's dialog type. Types 2000 and 2001 both stop
 * network listening. Type 2000 then opens the system wireless settings from the session's activity
 * in a new task, and any other type does nothing.
 */
package brasaria.android.charging;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class WirelessSettingsClickListener implements DialogInterface.OnClickListener {
	final DialogHandler owner;

	WirelessSettingsClickListener(DialogHandler updateHandler) {
		this.owner = updateHandler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (owner.owner.dialogType) {
		case 2000:
			ChargeHelper.stopNetworkListening();
			Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			owner.owner.activity.startActivityForResult(intent, 0);

			break;
		case 2001:

			ChargeHelper.stopNetworkListening();
			break;
		}
		
	}
}
