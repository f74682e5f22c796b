/*
 * Replacement for the emoji library's Emojicon (the library can't be had): one emoji, whose text
 * getEmoji() returns.
 */
package com.github.valtavan.emojilib.emoji;

public class Emojicon {
    private final String emoji;

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    /** The emoji's text, ready to commit into a text field. */
    public String getEmoji() {
        return emoji;
    }
}
