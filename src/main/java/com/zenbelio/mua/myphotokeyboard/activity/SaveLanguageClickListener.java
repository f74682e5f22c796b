/*
 * Confirm handler for the language dialog: it clears SoftKeyboard.languageDialogShown, stores
 * selection[0] under selectlanguage and cancels the dialog.
 */
package com.zenbelio.mua.myphotokeyboard.activity;

import android.content.DialogInterface;

import com.zenbelio.mua.myphotokeyboard.customkeyboard.SoftKeyboard;
import com.zenbelio.mua.myphotokeyboard.utils.AppUtils;

class SaveLanguageClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    /**
     * One-element array that is read at click time, so the index stored is whatever was written
     * into it after construction.
     */
    final int[] selection;

    SaveLanguageClickListener(MainActivity mainActivity, int[] selection) {
        this.activity = mainActivity;
        this.selection = selection;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        SoftKeyboard.languageDialogShown = false;
        AppUtils.putIntPref(this.activity.context, "selectlanguage", this.selection[0]);
        dialogInterface.cancel();
    }
}
