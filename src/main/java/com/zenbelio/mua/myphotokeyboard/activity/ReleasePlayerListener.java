/*
 * Releases a MediaPlayer when its playback completes, so a player given this listener frees its
 * resources after one play and cannot be started again.
 */
package com.zenbelio.mua.myphotokeyboard.activity;

import android.media.MediaPlayer;

class ReleasePlayerListener implements MediaPlayer.OnCompletionListener {
    final CreateKeyboardActivity activity;

    ReleasePlayerListener(CreateKeyboardActivity createKeyboardActivity) {
        this.activity = createKeyboardActivity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.release();
    }
}
