/*
 * Builds a centred TextView for each cell and sets its text to the Emojicon's emoji string when
 * bound. The emoji is drawn as text, not as an image, so its look comes from the device's font.
 */
package app.keyboard.listener;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.valtavan.emojilib.emoji.Emojicon;

import java.util.List;

/**
 * The emoji panel's grid: one emoji per cell. Taps are read by the grid's RecyclerTapListener.
 */
public class EmojiAdapter extends RecyclerView.Adapter<EmojiAdapter.Holder> {
    private final Context context;
    private final List<Emojicon> emojicons;

    public EmojiAdapter(Context context, List<Emojicon> emojicons) {
        this.context = context;
        this.emojicons = emojicons;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView cell = new TextView(context);
        // Full column width and 40 dp high; at density 2 that is 80 px.
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (40 * context.getResources().getDisplayMetrics().density)));
        cell.setGravity(Gravity.CENTER);
        // setTextSize takes scaled pixels, so the emoji grows with the user's font size setting.
        cell.setTextSize(24);
        return new Holder(cell);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ((TextView) holder.itemView).setText(emojicons.get(position).getEmoji());
    }

    @Override
    public int getItemCount() {
        return emojicons.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView view) {
            super(view);
        }
    }
}
