package com.zenbelio.mua.myphotokeyboard.activity;

import android.view.View;
import android.widget.AdapterView;

import com.zenbelio.mua.myphotokeyboard.utils.AppUtils;

/**
 * Counts taps the same way as the type-7 listener. A normal tap also calls AppUtils.onItemHandled
 * afterwards.
 */
class FiveTypeItemClickListener implements AdapterView.OnItemClickListener {
    final CreateKeyboardActivity activity;

    FiveTypeItemClickListener(CreateKeyboardActivity createKeyboardActivity) {
        this.activity = createKeyboardActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.activity.itemType = 5;
        // The stored count goes 1, 2, 3. The fourth tap takes the limit path, stores 0 and skips
        // the direct applyTheme.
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
        AppUtils.onItemHandled();
    }
}
