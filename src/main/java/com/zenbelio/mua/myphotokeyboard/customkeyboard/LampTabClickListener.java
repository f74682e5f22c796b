/*
 * Switches the emoji panel to the lamp set when its tab is tapped. It points the keyboard's
 * currentCategories at lampItems, puts a fresh EmojiAdapter over that list into the emoji grid,
 * and restyles all tab icons so only the lamp tab looks active.
 */
package com.zenbelio.mua.myphotokeyboard.customkeyboard;

import android.view.View;

import app.keyboard.listener.EmojiAdapter;
import com.zenbelio.mua.photokeyboard.R;

class LampTabClickListener implements View.OnClickListener {
    final SoftKeyboard keyboard;

    LampTabClickListener(SoftKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onClick(View v) {
        // currentCategories and the new adapter share the same lampItems list, so
        // currentCategories always matches what the grid now shows.
        keyboard.currentCategories = keyboard.lampItems;
        keyboard.emojiAdapter = new EmojiAdapter(keyboard.getApplicationContext(), keyboard.lampItems);
        keyboard.emojiRecyclerView.setAdapter(keyboard.emojiAdapter);
        // Only the lamp icon gets its bold drawable. The other four get their plain ones, which
        // undoes whichever tab was bold before.
        keyboard.smileTabIcon.setImageDrawable(keyboard.getResources().getDrawable(R.drawable.ic_smile_one));
        keyboard.animalTabIcon.setImageDrawable(keyboard.getResources().getDrawable(R.drawable.ic_animal));
        keyboard.lampTabIcon.setImageDrawable(keyboard.getResources().getDrawable(R.drawable.ic_lamp_bold));
        keyboard.foodTabIcon.setImageDrawable(keyboard.getResources().getDrawable(R.drawable.ic_food));
        keyboard.buildingTabIcon.setImageDrawable(keyboard.getResources().getDrawable(R.drawable.ic_building));
        // The one-argument setColorFilter tints with SRC_ATOP. White marks the active tab and
        // silver marks the rest, and categoryIcon is dimmed to silver as well.
        keyboard.smileTabIcon.setColorFilter(keyboard.tintContext.getResources().getColor(R.color.silver));
        keyboard.animalTabIcon.setColorFilter(keyboard.tintContext.getResources().getColor(R.color.silver));
        keyboard.lampTabIcon.setColorFilter(keyboard.tintContext.getResources().getColor(R.color.white));
        keyboard.foodTabIcon.setColorFilter(keyboard.tintContext.getResources().getColor(R.color.silver));
        keyboard.buildingTabIcon.setColorFilter(keyboard.tintContext.getResources().getColor(R.color.silver));
        keyboard.categoryIcon.setColorFilter(keyboard.tintContext.getResources().getColor(R.color.silver));
    }
}
