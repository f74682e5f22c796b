/*
 * Handles a tap on a candidate item by inserting SoftKeyboard's itemTexts entry at that position.
 * With prediction on, the text is added to the composing buffer and candidates are refreshed;
 * otherwise it is committed at once.
 */
package com.zenbelio.mua.myphotokeyboard.customkeyboard;

import android.view.View;

import app.keyboard.callback.ItemClickListener;

class CandidateClickListener implements ItemClickListener {

    final SoftKeyboard keyboard;

    CandidateClickListener(SoftKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onItemClick(View v, int position) {
        if (keyboard.predictionOn) {
            // position must index itemTexts. Cursor position 1 places the cursor after the new
            // composing text.
            keyboard.composing.append(keyboard.itemTexts[position]);
            keyboard.getCurrentInputConnection().setComposingText(keyboard.composing, 1);
            keyboard.onUpdateSelection(keyboard.getCurrentInputEditorInfo());
            keyboard.updateCandidates();
        } else {
            keyboard.getCurrentInputConnection().commitText(keyboard.itemTexts[position], 1);
        }
    }
}
