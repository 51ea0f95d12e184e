/*
 * Shows the session's prompt dialog when message 1001 arrives and ignores other message codes. The
 * text, button labels and context come from the owning ChargingSession. Button and key listeners
 * hold this handler so they can reach the session.
 */
package brasaria.android.charging;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

class DialogHandler extends Handler {
	DialogHandler(ChargingSession session) {
		this.owner = session;
	}
	
	final ChargingSession owner;
	
	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 1001:
			AlertDialog.Builder b = new AlertDialog.Builder(this.owner.context);
			b.setMessage(this.owner.dialogMessage);
			// Button actions depend on the session's dialog type, not on which label was shown.
			b.setPositiveButton(this.owner.positiveText,
					new WirelessSettingsClickListener(this));

			b.setNegativeButton(this.owner.negativeText, new SessionCancelClickListener(
					this));
			b.setOnKeyListener(new DismissKeyListener(this));

			b.show();
			break;

		}

	}
}
