/*
 * On tap, reloads photos from offset 0 through loadPhotos instead of scrolling the existing list.
 */
package com.zenbelio.mua.myphotokeyboard.customkeyboard;

import android.view.View;

class ScrollToTopClickListener implements View.OnClickListener {
    final SoftKeyboard keyboard;

    ScrollToTopClickListener(SoftKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onClick(View v) {
        keyboard.loadPhotos(0);
    }
}
