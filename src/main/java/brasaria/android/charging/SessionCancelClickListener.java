/*
 * Handles the dialog's negative button by the session's dialog type. Type 2000 stops network
 * listening, while 2001 and any other type do nothing.
 */
package brasaria.android.charging;

import android.content.DialogInterface;

class SessionCancelClickListener implements DialogInterface.OnClickListener {
	final DialogHandler owner;

	SessionCancelClickListener(DialogHandler updateHandler) {
		this.owner = updateHandler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (owner.owner.dialogType) {
		case 2000:
			ChargeHelper.stopNetworkListening();
			break;
		case 2001:
			break;

		}
	}
}
