/*
 * Switches the keyboard to its settings tab. The settings panel is made visible, the keyboard,
 * extra, clipboard and emoji panels are hidden, and the emoji popup is closed.
 */
package com.zenbelio.mua.myphotokeyboard.customkeyboard;

import android.graphics.PorterDuff;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zenbelio.mua.photokeyboard.R;

class SettingsPanelListener implements View.OnClickListener {

    final SoftKeyboard keyboard;

    SettingsPanelListener(SoftKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onClick(View view) {
        keyboard.keyboardPanel.setVisibility(View.GONE);
        keyboard.extraPanel.setVisibility(View.GONE);
        keyboard.clipboardPanel.setVisibility(View.GONE);
        keyboard.emojiPanel.setVisibility(View.GONE);
        keyboard.settingsPanel.setVisibility(View.VISIBLE);
        // The emoji popup opened by ShowEmojiPanelListener is separate from emojiPanel, so it has
        // to be dismissed explicitly.
        keyboard.emojiPopup.dismiss();
        // MULTIPLY tinting leaves only the settings icon white and the other four tab icons
        // silver.
        keyboard.keyboardTabIcon.setColorFilter(ContextCompat.getColor(keyboard.appContext, R.color.silver), PorterDuff.Mode.MULTIPLY);
        keyboard.emojiTabIcon.setColorFilter(ContextCompat.getColor(keyboard.appContext, R.color.silver), PorterDuff.Mode.MULTIPLY);
        keyboard.clipboardTabIcon.setColorFilter(ContextCompat.getColor(keyboard.appContext, R.color.silver), PorterDuff.Mode.MULTIPLY);
        keyboard.extraTabIcon.setColorFilter(ContextCompat.getColor(keyboard.appContext, R.color.silver), PorterDuff.Mode.MULTIPLY);
        keyboard.settingsTabIcon.setColorFilter(ContextCompat.getColor(keyboard.appContext, R.color.white), PorterDuff.Mode.MULTIPLY);


    }
}
