/*
 * Shows each Drawable of the list as a full-width ImageView of fixed height, stretched to fit, so
 * an item's index equals its index in the list.
 */
package app.keyboard.listener;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * Shows one picture per item in a grid of the theme editor.
 */
public class DrawableListAdapter extends BaseAdapter {
    private final Context context;
    private final List<Drawable> drawables;
    private final int itemHeight;

    public DrawableListAdapter(Context context, List<Drawable> drawables) {
        this.context = context;
        this.drawables = drawables;
        // 48 dp in pixels, fixed at construction; at density 3 that is 144 px.
        this.itemHeight = (int) (48 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public int getCount() {
        return drawables.size();
    }

    @Override
    public Object getItem(int position) {
        return drawables.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView only when it is an ImageView; layout params, scale type and drawable
        // are set again on every call, so a reused view keeps nothing from its previous item.
        ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setImageDrawable(drawables.get(position));
        return image;
    }
}
