/*
 * Looks up the tapped position in the keyboard's currentCategories and hands that entry to
 * emojiSelectListener.onEmojiconClicked.
 */
package com.zenbelio.mua.myphotokeyboard.customkeyboard;

import android.view.View;

import com.zenbelio.mua.myphotokeyboard.utils.RecyclerTapListener;

/**
 * Types the tapped emoji of the emoji panel's grid, the way an emoji from the popup is typed.
 */
class EmojiGridTapListener implements RecyclerTapListener.OnItemTapListener {
    final SoftKeyboard keyboard;

    EmojiGridTapListener(SoftKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    /**
     * The position must be valid for currentCategories, as get throws otherwise.
     */
    @Override
    public void onItemTap(View v, int position) {
        // currentCategories is the list the grid's adapter shows.
        keyboard.emojiSelectListener.onEmojiconClicked(keyboard.currentCategories.get(position));
    }
}
