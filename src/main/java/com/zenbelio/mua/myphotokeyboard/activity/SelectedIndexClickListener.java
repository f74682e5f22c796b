package com.zenbelio.mua.myphotokeyboard.activity;

import android.content.DialogInterface;

/**
 * Stores the tapped choice in slot 0 of a one-element array. Nothing is saved until another
 * handler reads that slot.
 */
class SelectedIndexClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final int[] selection;

    SelectedIndexClickListener(MainActivity mainActivity, int[] iArr) {
        this.activity = mainActivity;
        this.selection = iArr;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.selection[0] = i;
    }
}
