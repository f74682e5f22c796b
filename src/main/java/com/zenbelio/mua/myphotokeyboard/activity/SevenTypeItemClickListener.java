/*
 * Grid item handler for type-7 themes. It counts taps in a stored preference and applies the
 * tapped theme, except on every fourth tap, which resets the count and goes through
 * AppUtils.showInterstitialAndApply instead.
 */
package com.zenbelio.mua.myphotokeyboard.activity;

import android.view.View;
import android.widget.AdapterView;

import com.zenbelio.mua.myphotokeyboard.utils.AppUtils;

class SevenTypeItemClickListener implements AdapterView.OnItemClickListener {
    final CreateKeyboardActivity activity;

    SevenTypeItemClickListener(CreateKeyboardActivity createKeyboardActivity) {
        this.activity = createKeyboardActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.activity.itemType = 7;
        // The count is reloaded from preferences each time and held in a static field of
        // CreateKeyboardActivity, which the type-5 listener shares through the same key.
        CreateKeyboardActivity.clickCount = AppUtils.getIntPref(this.activity, AppUtils.CLICK_COUNT_KEY, 0);
        CreateKeyboardActivity.clickCount = CreateKeyboardActivity.clickCount + 1;
        AppUtils.putIntPref(this.activity, AppUtils.CLICK_COUNT_KEY, CreateKeyboardActivity.clickCount);
        // every fourth click is handed to the limit handler and the stored count restarts
        if (CreateKeyboardActivity.clickCount == 4) {
            AppUtils.putIntPref(this.activity, AppUtils.CLICK_COUNT_KEY, 0);
            AppUtils.showInterstitialAndApply(this.activity, position, this.activity.itemType);
            return;
        }
        this.activity.applyTheme(position, this.activity.itemType);
    }
}
