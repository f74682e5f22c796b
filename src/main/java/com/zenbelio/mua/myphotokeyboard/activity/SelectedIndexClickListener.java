/*
 * Dialog item handler that writes the clicked index into selection[0], a one-element array the
 * caller keeps, so the choice outlives this callback.
 */
package com.zenbelio.mua.myphotokeyboard.activity;

import android.content.DialogInterface;

class SelectedIndexClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final int[] selection;

    SelectedIndexClickListener(MainActivity mainActivity, int[] selection) {
        this.activity = mainActivity;
        this.selection = selection;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        this.selection[0] = which;
    }
}
