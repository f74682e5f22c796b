/*
 * Dialog button handler that clears SoftKeyboard's languageDialogShown flag and cancels the
 * dialog.
 */
package com.zenbelio.mua.myphotokeyboard.activity;

import android.content.DialogInterface;

import com.zenbelio.mua.myphotokeyboard.customkeyboard.SoftKeyboard;

class FinishAffinityDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    FinishAffinityDialogListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        SoftKeyboard.languageDialogShown = false;
        dialogInterface.cancel();
        // Both checks are needed because getExtras() returns null when the intent carries no
        // extras. Only an intent with an isLanguage extra finishes the task affinity.
        if (this.activity.getIntent().getExtras() != null && this.activity.getIntent().getExtras().get("isLanguage") != null) {
            this.activity.finishAffinity();
        }
    }
}
