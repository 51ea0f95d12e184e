/*
 * Click handler that dismisses the shared username dialog held by GameListManager.
 */
package com.eltedor.game;

import android.view.View;

final class DismissDialogListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        GameListManager.usernameDialog.dismiss();
    }
}
