/*
 * Handles a tap on a photo category. It marks that one category as selected, rebuilds the
 * keyboard's selectedCategory text from the selection, redraws the category list, and reloads
 * photos from the start.
 */
package com.zenbelio.mua.myphotokeyboard.customkeyboard;

import android.view.View;

import app.keyboard.callback.ItemClickListener;

class CategoryItemClickListener implements ItemClickListener {
    final SoftKeyboard keyboard;

    CategoryItemClickListener(SoftKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onItemClick(View v, int position) {
        // The index comes from the view's tag, not from position, so the adapter must tag each
        // item view with its index as an Integer.
        int pos = (int) v.getTag();
        keyboard.selectedCategory = "";
        // Only the tapped item stays selected; selected names are joined with "+"
        for (int index = 0; index < keyboard.categoryItems.size(); index++) {
            if (index == pos) {
                keyboard.categoryItems.get(index).setSelected(true);
            } else {
                keyboard.categoryItems.get(index).setSelected(false);
            }
            // For example, if the items are A, B and C and the tapped tag is 1, only B stays
            // selected and selectedCategory ends as "B".
            if (keyboard.categoryItems.get(index).isSelected()) {
                if (keyboard.selectedCategory.equals("")) {
                    keyboard.selectedCategory = keyboard.categoryItems.get(index).getName();
                } else {
                    keyboard.selectedCategory = keyboard.selectedCategory + "+" + keyboard.categoryItems.get(index).getName();
                }
            }
        }
        keyboard.categoryAdapter.notifyDataSetChanged();
        // Offset 0 restarts the photo list for the newly chosen category.
        keyboard.loadPhotos(0);
    }
}
