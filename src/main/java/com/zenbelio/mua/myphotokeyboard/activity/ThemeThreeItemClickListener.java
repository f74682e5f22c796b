/*
 * Handles a click in the type-3 theme list. It sets itemType to 3 and raises a tap count stored
 * under CLICK_COUNT_KEY, the key shared with the other theme lists. The click that brings the
 * count to 4 resets it to 0 and applies the theme through showInterstitialAndApply; any other
 * click applies it directly.
 */
package com.zenbelio.mua.myphotokeyboard.activity;

import android.view.View;
import android.widget.AdapterView;

import com.zenbelio.mua.myphotokeyboard.utils.AppUtils;

class ThemeThreeItemClickListener implements AdapterView.OnItemClickListener {
    final CreateKeyboardActivity activity;

    ThemeThreeItemClickListener(CreateKeyboardActivity createKeyboardActivity) {
        this.activity = createKeyboardActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.activity.itemType = 3;
        CreateKeyboardActivity.clickCount = AppUtils.getIntPref(this.activity, AppUtils.CLICK_COUNT_KEY, 0);
        CreateKeyboardActivity.clickCount++;
        AppUtils.putIntPref(this.activity, AppUtils.CLICK_COUNT_KEY, CreateKeyboardActivity.clickCount);
        // For example, a stored count of 3 becomes 4 here and takes the interstitial path.
        if (CreateKeyboardActivity.clickCount != 4) {
            this.activity.applyTheme(position, this.activity.itemType);
            return;
        }
        AppUtils.putIntPref(this.activity, AppUtils.CLICK_COUNT_KEY, 0);
        AppUtils.showInterstitialAndApply(this.activity, position, this.activity.itemType);
    }
}
