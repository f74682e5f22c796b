/*
 * Renders each CategoryItem as a plain TextView built in code and forwards taps to the
 * ItemClickListener given at construction. The adapter itself is every label's click listener:
 * binding stores the current index in the view tag, and onClick reads it back, so the listener
 * receives the index the label is bound to now.
 */
package app.keyboard.listener;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.keyboard.callback.ItemClickListener;
import app.keyboard.data.model.items.CategoryItem;

/**
 * The photo panel's category strip; the selected categories are highlighted. Each view is tagged
 * with its index for the ItemClickListener.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.Holder> implements View.OnClickListener {
    private final List<CategoryItem> categories;
    private final ItemClickListener listener;

    public CategoryAdapter(List<CategoryItem> categories, ItemClickListener listener) {
        this.categories = categories;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Horizontal padding of 12 dp converted to pixels; at density 2 that is 24 px on each
        // side.
        float density = parent.getResources().getDisplayMetrics().density;
        TextView label = new TextView(parent.getContext());
        label.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        label.setGravity(Gravity.CENTER);
        label.setPadding((int) (12 * density), 0, (int) (12 * density), 0);
        label.setOnClickListener(this);
        return new Holder(label);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        TextView label = (TextView) holder.itemView;
        // The tag is set on every bind rather than on create, because recycled labels move to
        // other indexes.
        label.setTag(position);
        label.setText(categories.get(position).getName());
        // Selected items get white text on blue, others light gray text on a transparent
        // background; a change to isSelected shows only after the item is bound again.
        label.setTextColor(categories.get(position).isSelected() ? Color.WHITE : Color.LTGRAY);
        label.setBackgroundColor(categories.get(position).isSelected() ? Color.rgb(30, 136, 229) : Color.TRANSPARENT);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onClick(View v) {
        // Unboxes the Integer tag written in onBindViewHolder.
        listener.onItemClick(v, (int) v.getTag());
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }
}
