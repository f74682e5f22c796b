/*
 * Builds an 80 by 48 dp ImageView with 4 dp margins for each holder and binds drawables by index.
 * It has no click handling of its own, leaving taps to a touch listener on the RecyclerView.
 */
package app.keyboard.listener;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Shows one picture per item in a horizontal list of the theme editor; taps are read by the
 * list's RecyclerTapListener.
 */
public class DrawableRecyclerAdapter extends RecyclerView.Adapter<DrawableRecyclerAdapter.Holder> {
    private final List<Drawable> drawables;

    public DrawableRecyclerAdapter(List<Drawable> drawables) {
        this.drawables = drawables;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        float density = parent.getResources().getDisplayMetrics().density;
        ImageView image = new ImageView(parent.getContext());
        // The size is fixed in dp and converted; at density 2 each item is 160 by 96 px, with 8 px
        // margins on each side.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams((int) (80 * density), (int) (48 * density));
        params.setMargins((int) (4 * density), (int) (4 * density), (int) (4 * density), (int) (4 * density));
        image.setLayoutParams(params);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        return new Holder(image);
    }

    /**
     * Binding only swaps the drawable; size, margins and FIT_XY stretching stay as set at
     * creation.
     */
    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ((ImageView) holder.itemView).setImageDrawable(drawables.get(position));
    }

    @Override
    public int getItemCount() {
        return drawables.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(ImageView view) {
            super(view);
        }
    }
}
