/*
 * Replacement for the emoji library's emoji grid (the library can't be had): a grid of emoji that
 * calls back its a_2 listener with the tapped one.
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

public class d_2 extends GridView implements AdapterView.OnItemClickListener {

    /** Told which emoji was tapped. */
    public interface a_2 {
        void a(Emojicon emojicon);
    }

    private final List<Emojicon> emojicons;
    private a_2 listener;

    public d_2(Context context, List<Emojicon> emojicons) {
        super(context);
        this.emojicons = emojicons;
        List<String> texts = new ArrayList<>();
        for (Emojicon emojicon : emojicons) {
            texts.add(emojicon.a());
        }
        setNumColumns(8);
        setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, texts));
        setOnItemClickListener(this);
    }

    void a(a_2 emojiListener) {
        this.listener = emojiListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            listener.a(emojicons.get(position));
        }
    }
}
