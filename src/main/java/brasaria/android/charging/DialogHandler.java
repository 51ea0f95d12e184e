/*
 * Handler that builds and shows the session's network prompt dialog when it gets message 1001. The
 * dialog's buttons and key listener all keep a reference back to this handler, so they can reach
 * the session.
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

		// Every other message code is ignored.
		switch (msg.what) {
		case 1001:
			AlertDialog.Builder b = new AlertDialog.Builder(this.owner.context);
			// The session's appId is used as the message text, and appKey and payUrl are used as
			// the button labels.
			b.setMessage(this.owner.appId);
			b.setPositiveButton(this.owner.appKey,
					new WirelessSettingsClickListener(this));

			b.setNegativeButton(this.owner.payUrl, new CancelClickListener2(
					this));
			b.setOnKeyListener(new DismissKeyListener(this));

			b.show();
			break;

		}

	}
}
