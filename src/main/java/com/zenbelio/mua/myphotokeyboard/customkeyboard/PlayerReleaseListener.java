/*
 * Frees a MediaPlayer's native resources as soon as it finishes playing. The player cannot be used
 * again after release.
 */
package com.zenbelio.mua.myphotokeyboard.customkeyboard;

import android.media.MediaPlayer;

class PlayerReleaseListener implements MediaPlayer.OnCompletionListener {
    final SoftKeyboard keyboard;

    PlayerReleaseListener(SoftKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.release();
    }
}
