/*
 * Switches the keyboard to its main keys tab. The keyboard panel is the only one made visible, the
 * emoji popup is closed, and the tab icons are tinted so that only the keyboard icon is white.
 */
package com.zenbelio.mua.myphotokeyboard.customkeyboard;

import android.graphics.PorterDuff;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zenbelio.mua.photokeyboard.R;

class MainPanelListener implements View.OnClickListener {

    final SoftKeyboard keyboard;

    MainPanelListener(SoftKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onClick(View view) {
        // Panels are shown one at a time, matching the other tab listeners, which each show only
        // their own panel.
        keyboard.keyboardPanel.setVisibility(View.VISIBLE);
        keyboard.extraPanel.setVisibility(View.GONE);
        keyboard.clipboardPanel.setVisibility(View.GONE);
        keyboard.emojiPanel.setVisibility(View.GONE);
        keyboard.settingsPanel.setVisibility(View.GONE);
        keyboard.secondaryPanel.setVisibility(View.GONE);
        // The popup from ShowEmojiPanelListener sits outside the panels, so it is closed here too.
        keyboard.emojiPopup.dismiss();
        // MULTIPLY tints by the given color: white marks the active tab and silver the rest.
        keyboard.keyboardTabIcon.setColorFilter(ContextCompat.getColor(keyboard.appContext, R.color.white), PorterDuff.Mode.MULTIPLY);
        keyboard.emojiTabIcon.setColorFilter(ContextCompat.getColor(keyboard.appContext, R.color.silver), PorterDuff.Mode.MULTIPLY);
        keyboard.clipboardTabIcon.setColorFilter(ContextCompat.getColor(keyboard.appContext, R.color.silver), PorterDuff.Mode.MULTIPLY);
        keyboard.extraTabIcon.setColorFilter(ContextCompat.getColor(keyboard.appContext, R.color.silver), PorterDuff.Mode.MULTIPLY);
        keyboard.settingsTabIcon.setColorFilter(ContextCompat.getColor(keyboard.appContext, R.color.silver), PorterDuff.Mode.MULTIPLY);
    }
}
