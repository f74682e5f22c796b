/*
 * Handles a click in the type-2 theme list. It sets itemType to 2 and raises a tap count stored
 * under CLICK_COUNT_KEY, the key shared with the other theme lists. Most clicks apply the theme
 * directly. The click that brings the count to 4 resets it to 0 and goes through
 * showInterstitialAndApply, but only when the device is online.
 */
package com.zenbelio.mua.myphotokeyboard.activity;

import android.view.View;
import android.widget.AdapterView;

import com.zenbelio.mua.myphotokeyboard.utils.AppUtils;

class ThemeTwoItemClickListener implements AdapterView.OnItemClickListener {
    final CreateKeyboardActivity activity;

    ThemeTwoItemClickListener(CreateKeyboardActivity createKeyboardActivity) {
        this.activity = createKeyboardActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.activity.itemType = 2;
        CreateKeyboardActivity.clickCount = AppUtils.getIntPref(this.activity, AppUtils.CLICK_COUNT_KEY, 0);
        CreateKeyboardActivity.clickCount++;
        AppUtils.putIntPref(this.activity, AppUtils.CLICK_COUNT_KEY, CreateKeyboardActivity.clickCount);
        // For example, a stored count of 3 becomes 4 here and skips the direct apply.
        if (CreateKeyboardActivity.clickCount != 4) {
            this.activity.applyTheme(position, this.activity.itemType);
        } else {
            // The count is reset before the connectivity check, so an offline fourth click still
            // starts a new cycle of four.
            AppUtils.putIntPref(this.activity, AppUtils.CLICK_COUNT_KEY, 0);
            // This list checks connectivity. If offline on the fourth tap, the theme is applied
            // without the interstitial.
            if (AppUtils.isInternetAvailable(this.activity)) {
                AppUtils.showInterstitialAndApply(this.activity, position, this.activity.itemType);
            } else {
                AppUtils.showToast(this.activity, "Internet connection is not available.");
                this.activity.applyTheme(position, this.activity.itemType);
            }
        }
    }
}
