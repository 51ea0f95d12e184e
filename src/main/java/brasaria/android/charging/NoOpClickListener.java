/*
 * Dialog button listener that performs no action of its own when clicked.
 */
package brasaria.android.charging;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
