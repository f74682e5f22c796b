/*
 * Shows each PhotoItem as a centre-cropped ImageView and loads its picture from the item's URL
 * with Ion. As in CategoryAdapter, the adapter is every image's click listener: it reads the index
 * back from the tag set at bind and passes it to the ItemClickListener.
 */
package app.keyboard.listener;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.koushikdutta.ion.Ion;

import java.util.List;

import app.keyboard.callback.ItemClickListener;
import app.keyboard.data.model.items.PhotoItem;

/**
 * The photo panel's grid of photos, each loaded from its URL. Each view is tagged with its index
 * for the ItemClickListener.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.Holder> implements View.OnClickListener {
    private final List<PhotoItem> photos;
    private final ItemClickListener listener;

    public PhotoAdapter(List<PhotoItem> photos, ItemClickListener listener) {
        this.photos = photos;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        float density = parent.getResources().getDisplayMetrics().density;
        ImageView image = new ImageView(parent.getContext());
        // Full column width and 72 dp high, with 2 dp margins; at density 2 that is 144 px high
        // with 4 px margins.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (72 * density));
        params.setMargins((int) (2 * density), (int) (2 * density), (int) (2 * density), (int) (2 * density));
        image.setLayoutParams(params);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setOnClickListener(this);
        return new Holder(image);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ImageView image = (ImageView) holder.itemView;
        // The tag is updated on every bind, because holders are recycled to other positions.
        image.setTag(position);
        // The load runs asynchronously, so onBindViewHolder returns before the picture arrives.
        Ion.with(image).load(photos.get(position).getUrl());
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public void onClick(View v) {
        listener.onItemClick(v, (int) v.getTag());
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }
}
