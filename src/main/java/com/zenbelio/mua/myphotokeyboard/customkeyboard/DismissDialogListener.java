/*
 * Dialog button handler that closes the dialog on any button. The stored preferences reference is
 * not read.
 */
package com.zenbelio.mua.myphotokeyboard.customkeyboard;

import android.content.DialogInterface;

/**
 * Dialog button that closes the dialog.
 */
class DismissDialogListener implements DialogInterface.OnClickListener {
    final ImePreferences preferences;

    DismissDialogListener(ImePreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }
}
