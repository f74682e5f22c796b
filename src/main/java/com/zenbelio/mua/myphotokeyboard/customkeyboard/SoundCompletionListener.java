/*
 * When a player finishes, releases it along with the SoundPool held in the shared one-element
 * array. It then nulls that slot, so any other holder of the same array sees that no pool remains.
 */
package com.zenbelio.mua.myphotokeyboard.customkeyboard;

import android.media.MediaPlayer;
import android.media.SoundPool;

class SoundCompletionListener implements MediaPlayer.OnCompletionListener {
    final SoftKeyboard keyboard;
    final SoundPool[] pools;

    SoundCompletionListener(SoftKeyboard keyboard, SoundPool[] pools) {
        this.keyboard = keyboard;
        this.pools = pools;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.release();
        pools[0].release();
        pools[0] = null;
    }
}
