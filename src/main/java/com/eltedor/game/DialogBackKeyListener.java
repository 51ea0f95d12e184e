/*
 * Dismisses the shared username dialog on the first Back key press, ignoring auto-repeated presses
 * of a held key.
 */
package com.eltedor.game;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogBackKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            GameListManager.usernameDialog.dismiss();
        }
        // Returning false leaves the key event unconsumed.
        return false;
    }
}
