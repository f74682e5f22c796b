/*
 * Sends a delete key press to the keyboard when the emoji popup's backspace is tapped. It reaches
 * SoftKeyboard through the ShowEmojiPanelListener that created it.
 */
package com.zenbelio.mua.myphotokeyboard.customkeyboard;

import android.view.KeyEvent;
import android.view.View;

class EmojiBackspaceListener implements com.github.valtavan.emojilib.EmojiconsPopup.OnEmojiconBackspaceClickedListener {

    final ShowEmojiPanelListener panelListener;

    EmojiBackspaceListener(ShowEmojiPanelListener panelListener) {
        this.panelListener = panelListener;
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        panelListener.keyboard.keyDownUp(KeyEvent.KEYCODE_DEL);
    }
}
