/*
 * Dialog key listener that consumes Back, Menu and Search presses so they cannot dismiss the
 * dialog. It keeps a DialogHandler reference, but onKey never reads it.
 */
package brasaria.android.charging;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DismissKeyListener implements DialogInterface.OnKeyListener {
	final DialogHandler owner;

	DismissKeyListener(DialogHandler updateHandler) {
		this.owner = updateHandler;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_MENU:
		case KeyEvent.KEYCODE_SEARCH:
			return true;
		}
		return false;
	}

}
