/*
 * Builds a keyboard from an XML layout in which every key is an OffsetHitKey, and remembers
 * certain keys by their first code while the layout is parsed. The base constructor calls
 * createKeyFromXml once per key, so enterKey is set before anyone can call applyActionIcon, which
 * relabels or re-icons that key to match the editor's action.
 */
package com.zenbelio.mua.myphotokeyboard.customkeyboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;
import android.view.inputmethod.EditorInfo;

import com.zenbelio.mua.photokeyboard.R;

/**
 * Represents a keyboard that has a context-sensitive enter key.
 */
public class ActionKeyboard extends Keyboard {
    /**
     * Key whose first code is 10 (newline). It stays null if the layout has no such key, and then
     * applyActionIcon does nothing.
     */
    private Key enterKey;
    private Key spaceKey;
    private Key modeKey;
    private Key modeKeyAlt;
    private Key emojiKey;

    public ActionKeyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }

    void applyActionIcon(Resources resources, int actionId) {
        if (enterKey == null) return;
        // The no-enter flag is kept in the mask, so a value with that flag set matches no case and
        // falls to the return icon. For example, SEARCH plus the flag shows the return icon, not
        // the search icon.
        switch ((actionId & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION))) {
            case EditorInfo.IME_ACTION_GO:
                enterKey.iconPreview = null;
                enterKey.icon = null;
                enterKey.label = resources.getText(R.string.label_go_key);
                break;
            case EditorInfo.IME_ACTION_NEXT:
                enterKey.iconPreview = null;
                enterKey.icon = null;
                enterKey.label = resources.getText(R.string.label_next_key);
                break;
            case EditorInfo.IME_ACTION_SEARCH:
                enterKey.icon = resources.getDrawable(R.drawable.sym_keyboard_search);
                enterKey.label = null;
                break;
            case EditorInfo.IME_ACTION_SEND:
                enterKey.iconPreview = null;
                enterKey.icon = null;
                enterKey.label = resources.getText(R.string.label_send_key);
                break;
            default:
                enterKey.icon = resources.getDrawable(R.drawable.sym_keyboard_return);
                enterKey.label = null;
                break;
        }
    }

    @Override
    protected Key createKeyFromXml(Resources res, Row parent, int x, int y,
                                   XmlResourceParser parser) {
        Key key = new OffsetHitKey(res, parent, x, y, parser);
        int[] codes = key.codes;
        // Only index 0 of the codes is compared, so every key needs at least one code. If several
        // keys share a code, the last one parsed is kept.
        if (codes[0] == 10) {
            enterKey = key;
        } else if (codes[0] == 32) {
            spaceKey = key;
        } else if (codes[0] == KEYCODE_MODE_CHANGE) {
            modeKey = key;
            // Here and for the emoji key, the stored key is a second instance built from the same
            // parser position, not the returned key. Changes to it do not reach the key the layout
            // holds.
            modeKeyAlt = new OffsetHitKey(res, parent, x, y, parser);
        } else if (codes[0] == SoftKeyboard.KEYCODE_EMOJI) {
            emojiKey = new OffsetHitKey(res, parent, x, y, parser);
        }
        return key;
    }

    /**
     * Key whose hit test is offset vertically by 10 px for code -3.
     */
    static class OffsetHitKey extends Key {
        public OffsetHitKey(Resources res, Row parent, int x, int y,
                            XmlResourceParser parser) {
            super(res, parent, x, y, parser);
        }

        @Override
        public boolean isInside(int x, int y) {
            // For a cancel key at y 100 with height 50, a touch at 155 is tested as 145 and hits,
            // while a touch at 105 is tested as 95 and misses.
            return super.isInside(
                    x, this.codes[0] == KEYCODE_CANCEL ? y - 10 : y);
        }
    }
}
