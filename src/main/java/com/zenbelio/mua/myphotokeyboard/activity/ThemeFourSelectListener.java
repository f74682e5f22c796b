/*
 * Handles a tap in the type-4 theme list. It sets itemType to 4 and raises a tap count stored
 * under CLICK_COUNT_KEY, the key shared with the other theme lists. The tap that brings the count
 * to 4 resets it to 0 and applies the theme through showInterstitialAndApply; any other tap
 * applies it directly.
 */
package com.zenbelio.mua.myphotokeyboard.activity;

import android.view.View;

import com.zenbelio.mua.myphotokeyboard.utils.AppUtils;
import com.zenbelio.mua.myphotokeyboard.utils.RecyclerTapListener;

class ThemeFourSelectListener implements RecyclerTapListener.OnItemTapListener {
    final CreateKeyboardActivity activity;

    ThemeFourSelectListener(CreateKeyboardActivity createKeyboardActivity) {
        this.activity = createKeyboardActivity;
    }

    @Override
    public void onItemTap(View view, int position) {
        this.activity.itemType = 4;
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
