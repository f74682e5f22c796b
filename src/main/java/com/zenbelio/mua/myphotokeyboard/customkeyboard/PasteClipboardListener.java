/*
 * Reads the first item of the primary clip as text and commits it at the cursor, after committing
 * whatever the keyboard was composing.
 */
package com.zenbelio.mua.myphotokeyboard.customkeyboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

/**
 * Types the clipboard's text into the field; text being composed is committed first.
 */
class PasteClipboardListener implements View.OnClickListener {
    final SoftKeyboard keyboard;

    PasteClipboardListener(SoftKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onClick(View v) {
        ClipData clip = ((ClipboardManager) keyboard.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        // No clip, or one with no items, leaves the field unchanged.
        if (clip == null || clip.getItemCount() == 0) {
            return;
        }
        keyboard.commitTyped(keyboard.getCurrentInputConnection());
        // coerceToText also turns a URI or intent item into text; newCursorPosition 1 puts the
        // cursor after the pasted text.
        keyboard.getCurrentInputConnection().commitText(clip.getItemAt(0).coerceToText(keyboard), 1);
    }
}
