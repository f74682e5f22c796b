/*
 * Receives SoundPool load-complete events for CreateKeyboardActivity. The callback takes no
 * action, so a sample loading or failing changes nothing here.
 */
package com.zenbelio.mua.myphotokeyboard.activity;

import android.media.SoundPool;

class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
    final CreateKeyboardActivity activity;

    SoundLoadListener(CreateKeyboardActivity createKeyboardActivity) {
        this.activity = createKeyboardActivity;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
    }
}
