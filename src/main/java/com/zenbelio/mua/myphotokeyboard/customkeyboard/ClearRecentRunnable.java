/*
 * Empties the keyboard's photo list and then reloads it from offset 0, so the list is refilled
 * from the first item.
 */
package com.zenbelio.mua.myphotokeyboard.customkeyboard;

class ClearRecentRunnable implements Runnable {
    final SoftKeyboard keyboard;

    ClearRecentRunnable(SoftKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void run() {
        keyboard.photoItems.clear();
        keyboard.loadPhotos(0);
    }
}
