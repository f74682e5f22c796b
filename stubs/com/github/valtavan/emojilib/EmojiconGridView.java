/*
 * Replacement for the emoji library's emoji grid (the library can't be had): a grid of emoji that
 * calls back its OnEmojiconClickedListener with the tapped one.
 */
package com.github.valtavan.emojilib;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.github.valtavan.emojilib.emoji.Emojicon;

import java.util.ArrayList;
import java.util.List;

public class EmojiconGridView extends GridView implements AdapterView.OnItemClickListener {

    /** Told which emoji was tapped. */
    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }

    private final List<Emojicon> emojicons;
    private OnEmojiconClickedListener listener;

    public EmojiconGridView(Context context, List<Emojicon> emojicons) {
        super(context);
        this.emojicons = emojicons;
        List<String> texts = new ArrayList<>();
        for (Emojicon emojicon : emojicons) {
            texts.add(emojicon.getEmoji());
        }
        setNumColumns(8);
        setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, texts));
        setOnItemClickListener(this);
    }

    void setOnEmojiconClickedListener(OnEmojiconClickedListener emojiListener) {
        this.listener = emojiListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            listener.onEmojiconClicked(emojicons.get(position));
        }
    }
}
