/*
 * Replacement for the emoji library's popup (the library can't be had): a window at the bottom of
 * the given root view holding a backspace key and a grid of the emoji U+1F600 to U+1F64F. A tap
 * on an emoji or on backspace is handed to the listeners set with setOnEmojiconClickedListener and
 * setOnEmojiconBackspaceClickedListener. Showing it again while it shows closes it.
 */
package com.github.valtavan.emojilib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.valtavan.emojilib.emoji.Emojicon;

import java.util.ArrayList;
import java.util.List;

public class EmojiconsPopup extends PopupWindow implements View.OnClickListener {

    /** Told when the popup's backspace key is tapped. */
    public interface OnEmojiconBackspaceClickedListener {
        void onEmojiconBackspaceClicked(View v);
    }

    private final View rootView;
    private final EmojiconGridView grid;
    private OnEmojiconBackspaceClickedListener backspaceListener;

    public EmojiconsPopup(View rootView, Context context) {
        super(context);
        this.rootView = rootView;
        List<Emojicon> emojicons = new ArrayList<>();
        for (int codePoint = 0x1F600; codePoint <= 0x1F64F; codePoint++) {
            emojicons.add(new Emojicon(new String(Character.toChars(codePoint))));
        }
        grid = new EmojiconGridView(context, emojicons);
        TextView backspace = new TextView(context);
        backspace.setText("\u232B");
        backspace.setTextSize(24);
        backspace.setTextColor(Color.WHITE);
        backspace.setGravity(Gravity.END);
        backspace.setOnClickListener(this);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(backspace, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        content.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(content);
        setBackgroundDrawable(new ColorDrawable(Color.rgb(38, 50, 56)));
    }

    /** Sets the popup's size. */
    public void setSize(int width, int height) {
        setWidth(width);
        setHeight(height);
    }

    /**
     * Shows the popup at the bottom of the root view's window; when it shows already, closes it,
     * so that a second tap on the emoji tab uncovers the keyboard's own emoji panel beneath.
     */
    public void showAtBottom() {
        if (isShowing()) {
            dismiss();
            return;
        }
        showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    public void setOnEmojiconClickedListener(EmojiconGridView.OnEmojiconClickedListener emojiListener) {
        grid.setOnEmojiconClickedListener(emojiListener);
    }

    public void setOnEmojiconBackspaceClickedListener(OnEmojiconBackspaceClickedListener listener) {
        this.backspaceListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (backspaceListener != null) {
            backspaceListener.onEmojiconBackspaceClicked(v);
        }
    }
}
