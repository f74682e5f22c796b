/*
 * Turns a tap on the backspace view into a delete key by passing KEYCODE_DEL to
 * keyboard.keyDownUp.
 */
package com.zenbelio.mua.myphotokeyboard.customkeyboard;

import android.view.KeyEvent;
import android.view.View;

class BackspaceClickListener implements View.OnClickListener {
    final SoftKeyboard keyboard;

    BackspaceClickListener(SoftKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onClick(View v) {
        keyboard.keyDownUp(KeyEvent.KEYCODE_DEL);
    }
}
