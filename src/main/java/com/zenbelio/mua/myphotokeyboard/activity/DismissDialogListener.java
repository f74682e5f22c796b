/*
 * Dialog button handler that only dismisses the dialog; the stored activity reference is not read
 * here.
 */
package com.zenbelio.mua.myphotokeyboard.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    DismissDialogListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
