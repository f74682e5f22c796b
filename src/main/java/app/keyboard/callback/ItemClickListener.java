/*
 * Callback for taps on list items, given the tapped view and its index.
 */
package app.keyboard.callback;

import android.view.View;

/**
 * Told when an item of a keyboard list is tapped. Item views carry their Integer index as tag.
 */
public interface ItemClickListener {
    void onItemClick(View v, int position);
}
