/*
 * Turns seek bar progress into the shared AppUtils.alphaValue string and redraws the
 * CreateKeyboardActivity preview on every change, whether the user or code moved the bar.
 */
package com.zenbelio.mua.myphotokeyboard.activity;

import android.widget.SeekBar;

import com.zenbelio.mua.myphotokeyboard.utils.AppUtils;

class AlphaSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final CreateKeyboardActivity activity;

    AlphaSeekBarListener(CreateKeyboardActivity createKeyboardActivity) {
        this.activity = createKeyboardActivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The value is inverted: progress 0 stores "255" and progress 55 stores "200".
        AppUtils.alphaValue = String.valueOf(255 - progress);
        this.activity.refreshPreview(false);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
