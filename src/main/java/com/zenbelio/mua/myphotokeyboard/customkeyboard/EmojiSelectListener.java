/*
 * Inserts a tapped emoji into the editor the same way a candidate tap does: into the composing
 * buffer with prediction on, else committed at once. It is set up by ShowEmojiPanelListener.
 */
package com.zenbelio.mua.myphotokeyboard.customkeyboard;

import com.github.valtavan.emojilib.emoji.Emojicon;

class EmojiSelectListener implements com.github.valtavan.emojilib.EmojiconGridView.OnEmojiconClickedListener {

    final ShowEmojiPanelListener panelListener;

    EmojiSelectListener(ShowEmojiPanelListener panelListener) {
        this.panelListener = panelListener;
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {

        // A null emoji is ignored, so nothing is appended or committed.
        if (emojicon == null) {
            return;
        }

        if (panelListener.keyboard.predictionOn) {
            panelListener.keyboard.composing.append(emojicon.getEmoji());
            panelListener.keyboard.getCurrentInputConnection().setComposingText(panelListener.keyboard.composing, 1);
            panelListener.keyboard.onUpdateSelection(panelListener.keyboard.getCurrentInputEditorInfo());
            panelListener.keyboard.updateCandidates();
        } else {
            panelListener.keyboard.getCurrentInputConnection().commitText(emojicon.getEmoji(), 1);
        }
    }
}
