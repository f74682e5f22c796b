/*
 * Opens the system dialog for choosing the active input method when tapped. It gets the
 * InputMethodManager from the application context and calls showInputMethodPicker on it.
 */
package com.zenbelio.mua.myphotokeyboard.customkeyboard;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class InputMethodPickerClickListener implements View.OnClickListener {
    final SoftKeyboard keyboard;

    InputMethodPickerClickListener(SoftKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imeManager = (InputMethodManager) keyboard.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imeManager.showInputMethodPicker();
    }
}
