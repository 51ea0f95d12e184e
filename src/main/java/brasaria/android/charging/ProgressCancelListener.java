/*
 * Closes a cancelled progress dialog and clears ChargeHelper.isPending, so later steps that need a
 * pending request are ignored.
 */
package brasaria.android.charging;

import android.content.DialogInterface;
import logging.Logger;

class ProgressCancelListener
implements DialogInterface.OnCancelListener {
	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		ChargeHelper.isPending = false;
		Logger.log("info", "mProgressDialog is onCancel");
	}

}
