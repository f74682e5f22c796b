/*
 * Opens the emoji tab. It sizes and shows the emoji popup over the keyboard area, makes the emoji
 * panel the only one visible, and tints only the emoji icon white. It then installs new
 * EmojiSelectListener and EmojiBackspaceListener objects, which reach SoftKeyboard through this
 * listener's keyboard field, so emoji taps and backspace go to the current input connection.
 */
package com.zenbelio.mua.myphotokeyboard.customkeyboard;

import android.graphics.PorterDuff;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.zenbelio.mua.photokeyboard.R;

class ShowEmojiPanelListener implements View.OnClickListener {
    final SoftKeyboard keyboard;

    ShowEmojiPanelListener(SoftKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onClick(View view) {

        Log.e("--------", "----frameKeyboard-height---" + keyboard.frameKeyboard.getHeight());

        // The popup takes the full width and frameKeyboard's current height. A view that has not
        // been laid out yet reports height 0.
        keyboard.emojiPopup.setSize(LinearLayout.LayoutParams.MATCH_PARENT, keyboard.frameKeyboard.getHeight());
        // The popup is shown before the panels switch. The other tab listeners dismiss it when
        // they take over.
        keyboard.emojiPopup.showAtBottom();

        keyboard.keyboardPanel.setVisibility(View.GONE);
        keyboard.extraPanel.setVisibility(View.GONE);
        keyboard.clipboardPanel.setVisibility(View.GONE);
        keyboard.emojiPanel.setVisibility(View.VISIBLE);
        keyboard.settingsPanel.setVisibility(View.GONE);
        keyboard.secondaryPanel.setVisibility(View.GONE);

        keyboard.keyboardTabIcon.setColorFilter(ContextCompat.getColor(keyboard.appContext, R.color.silver), PorterDuff.Mode.MULTIPLY);
        keyboard.emojiTabIcon.setColorFilter(ContextCompat.getColor(keyboard.appContext, R.color.white), PorterDuff.Mode.MULTIPLY);
        keyboard.clipboardTabIcon.setColorFilter(ContextCompat.getColor(keyboard.appContext, R.color.silver), PorterDuff.Mode.MULTIPLY);
        keyboard.extraTabIcon.setColorFilter(ContextCompat.getColor(keyboard.appContext, R.color.silver), PorterDuff.Mode.MULTIPLY);
        keyboard.settingsTabIcon.setColorFilter(ContextCompat.getColor(keyboard.appContext, R.color.silver), PorterDuff.Mode.MULTIPLY);

        // Each click replaces the popup's listeners with fresh instances bound to this listener,
        // so the previous ones are no longer called.
        keyboard.emojiPopup.setOnEmojiconClickedListener(new EmojiSelectListener(this));

        keyboard.emojiPopup.setOnEmojiconBackspaceClickedListener(new EmojiBackspaceListener(this));
    }
}
