/*
 * Dismisses the shared username dialog on the first Back press, skipping auto-repeats; returning
 * false leaves the event unconsumed.
 */
package com.eltedor.game;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogBackKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public final boolean onKey(DialogInterface di, int keyCode, KeyEvent event) {
        if ((keyCode == 4) && (event.getRepeatCount() == 0)) {
            GameListManager.usernameDialog.dismiss();
        }
        return false;
    }
}
