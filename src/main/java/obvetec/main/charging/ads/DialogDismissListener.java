/*
 * Closes the result dialog built by ChargeMessageHandler when its OK button is clicked, and keeps
 * a reference to that handler.
 */
package obvetec.main.charging.ads;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
	DialogDismissListener(ChargeMessageHandler window) {
		this.owner = window;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	final ChargeMessageHandler owner;
}
