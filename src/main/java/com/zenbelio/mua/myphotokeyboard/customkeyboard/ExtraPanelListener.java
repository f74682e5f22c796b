/*
 * Switches the keyboard to its extra panel when that tab is tapped: every other panel is hidden,
 * the emoji popup is dismissed and the tab icons are tinted so only the extra tab looks active.
 * The rest of the work is posted to the panel's queue.
 */
package com.zenbelio.mua.myphotokeyboard.customkeyboard;

import android.graphics.PorterDuff;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zenbelio.mua.photokeyboard.R;

class ExtraPanelListener implements View.OnClickListener {

    final SoftKeyboard keyboard;

    ExtraPanelListener(SoftKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    /**
     * Shows only the photo panel, hides the others and dismisses the emoji popup, tints the extra
     * tab white and the others silver, then reloads the photos of the selected category.
     */
    @Override
    public void onClick(View view) {
        keyboard.keyboardPanel.setVisibility(View.GONE);
        keyboard.extraPanel.setVisibility(View.VISIBLE);
        keyboard.clipboardPanel.setVisibility(View.GONE);
        keyboard.emojiPanel.setVisibility(View.GONE);
        keyboard.settingsPanel.setVisibility(View.GONE);
        keyboard.secondaryPanel.setVisibility(View.GONE);
        keyboard.emojiPopup.dismiss();
        // MULTIPLY tints an icon by the colour, so silver dims the inactive tabs while white
        // leaves the active tab's colours unchanged.
        keyboard.keyboardTabIcon.setColorFilter(ContextCompat.getColor(keyboard.appContext, R.color.silver), PorterDuff.Mode.MULTIPLY);
        keyboard.emojiTabIcon.setColorFilter(ContextCompat.getColor(keyboard.appContext, R.color.silver), PorterDuff.Mode.MULTIPLY);
        keyboard.clipboardTabIcon.setColorFilter(ContextCompat.getColor(keyboard.appContext, R.color.silver), PorterDuff.Mode.MULTIPLY);
        keyboard.extraTabIcon.setColorFilter(ContextCompat.getColor(keyboard.appContext, R.color.white), PorterDuff.Mode.MULTIPLY);
        keyboard.settingsTabIcon.setColorFilter(ContextCompat.getColor(keyboard.appContext, R.color.silver), PorterDuff.Mode.MULTIPLY);
        // Posted rather than run at once, so it runs after this click handler returns, with the
        // panel already set visible.
        keyboard.extraPanel.post(new ClearRecentRunnable(keyboard));
    }
}
