/*
 * Dialog key listener that swallows Back, Menu and Search presses, so none of them closes the
 * dialog; every other key is passed on.
 */
package brasaria.android.charging;

import android.content.DialogInterface;
import android.view.KeyEvent;

/*添加 返回键 监听*/
class BackKeyListener implements DialogInterface.OnKeyListener {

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
