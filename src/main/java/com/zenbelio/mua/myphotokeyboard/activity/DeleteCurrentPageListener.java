/*
 * Confirms deletion of the keyboard shown on the main pager's current page. It removes that
 * keyboard from keyboardList, saves the list, replaces the pager adapter and switches between the
 * data views and the empty placeholder. If the deleted keyboard was the applied one, or no
 * keyboards remain, the global theme settings in AppUtils are reset and written to preferences.
 * Deleting a non-applied keyboard while others remain returns early and keeps the current theme.
 * The pager indicator is rebound after the adapter changes.
 */
package com.zenbelio.mua.myphotokeyboard.activity;

import android.content.DialogInterface;
import android.view.View;

import app.keyboard.listener.KeyboardAdapter;

import com.zenbelio.mua.myphotokeyboard.utils.AppUtils;
import com.zenbelio.mua.photokeyboard.R;

class DeleteCurrentPageListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    DeleteCurrentPageListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Reads the current page's keyboard before removing it, so the page index must be valid
        // for keyboardList. Its applied state decides whether the theme reset below runs.
        if (this.activity.keyboardList.get(this.activity.viewPager.getCurrentItem()).isApplied()) {
            // The deleted keyboard was the applied one, so the apply button is shown disabled.
            this.activity.applyImage.setImageDrawable(this.activity.context.getResources().getDrawable(R.drawable.btn_disable));
            if (this.activity.keyboardList.size() != 0) {
                this.activity.keyboardList.remove(this.activity.viewPager.getCurrentItem());
                AppUtils.saveKeyboardList(this.activity.context, this.activity.keyboardList);
                // A new adapter is built and attached instead of reusing the old one. notifyDataSetChanged is called
                // only after it is set on the pager.
                this.activity.pagerAdapter = new KeyboardAdapter(this.activity.context, this.activity.keyboardList);
                this.activity.viewPager.setAdapter(this.activity.pagerAdapter);
                this.activity.pagerAdapter.notifyDataSetChanged();
            }
            // Example: one applied keyboard is deleted and the size becomes 0, so the placeholder
            // image shows and the data layout and create button are hidden.
            if (this.activity.keyboardList.size() != 0) {
                this.activity.noDataImage.setVisibility(View.GONE);
                this.activity.keyboardDataLayout.setVisibility(View.VISIBLE);
                this.activity.createKeyboardImage.setVisibility(View.VISIBLE);
            } else {
                this.activity.noDataImage.setVisibility(View.VISIBLE);
                this.activity.keyboardDataLayout.setVisibility(View.GONE);
                this.activity.createKeyboardImage.setVisibility(View.GONE);
            }
        } else {
            if (this.activity.keyboardList.size() != 0) {
                this.activity.keyboardList.remove(this.activity.viewPager.getCurrentItem());
                AppUtils.saveKeyboardList(this.activity.context, this.activity.keyboardList);
                this.activity.pagerAdapter = new KeyboardAdapter(this.activity.context, this.activity.keyboardList);
                this.activity.viewPager.setAdapter(this.activity.pagerAdapter);
                this.activity.pagerAdapter.notifyDataSetChanged();
            }
            if (this.activity.keyboardList.size() != 0) {
                this.activity.noDataImage.setVisibility(View.GONE);
                this.activity.keyboardDataLayout.setVisibility(View.VISIBLE);
                this.activity.createKeyboardImage.setVisibility(View.VISIBLE);
                // The indicator is rebound because the pager has just received a new adapter.
                this.activity.indicator.setViewPager(this.activity.viewPager);
                // The rebuilt pager shows its first page, which may be the applied one.
                this.activity.pageChangeListener.onPageSelected(this.activity.viewPager.getCurrentItem());
                // Returning here skips the reset, so the settings of the still-applied theme stay
                // in memory and in preferences.
                return;
            } else {
                // With the list now empty, control falls through to the reset even though the
                // deleted keyboard was not applied.
                this.activity.noDataImage.setVisibility(View.VISIBLE);
                this.activity.keyboardDataLayout.setVisibility(View.GONE);
                this.activity.createKeyboardImage.setVisibility(View.GONE);
            }
        }
        // reset the theme settings to their defaults and store them
        AppUtils.selectWallpaper = 0;
        AppUtils.selectTextWallpaper = 0;
        AppUtils.keyboardBgImage = R.drawable.theme_color1;
        AppUtils.selectColor = 0;
        AppUtils.selectView = 2;
        AppUtils.isColor = "no";
        AppUtils.keyboardColorCode = 0;
        AppUtils.keyboardBitmapBack = null;
        AppUtils.fontColor = "#FFFFFF";
        AppUtils.keyBgColor = this.activity.getResources().getColor(R.color.eight);
        AppUtils.keyRadius = "18";
        AppUtils.keyStroke = "2";
        AppUtils.keyOpacity = "255";
        AppUtils.fontName = "";
        AppUtils.soundStatus = "off";
        AppUtils.soundName = 0;
        // themeStyle, themeMode, themeOption and themeSubOption are reset in memory only; none of
        // the preference writes below stores them.
        AppUtils.themeStyle = 7;
        AppUtils.themeMode = 1;
        AppUtils.themeOption = 0;
        AppUtils.themeSubOption = 0;
        // The stored keys are written exactly as given here; the wallpaper, color, view and bitmap
        // keys are all lowercase, unlike their field names.
        AppUtils.putStringPref(this.activity.context, "isColor", AppUtils.isColor);
        AppUtils.putIntPref(this.activity.context, "keyboardColorCode", AppUtils.keyboardColorCode);
        AppUtils.putIntPref(this.activity.context, "keyboardBgImage", AppUtils.keyboardBgImage);
        AppUtils.putIntPref(this.activity.context, "keyBgColor", AppUtils.keyBgColor);
        AppUtils.putStringPref(this.activity.context, "keyRadius", AppUtils.keyRadius);
        AppUtils.putStringPref(this.activity.context, "keyStroke", AppUtils.keyStroke);
        AppUtils.putStringPref(this.activity.context, "keyOpacity", AppUtils.keyOpacity);
        AppUtils.putStringPref(this.activity.context, "fontColor", AppUtils.fontColor);
        AppUtils.putStringPref(this.activity.context, "fontName", AppUtils.fontName);
        AppUtils.putStringPref(this.activity.context, "soundStatus", AppUtils.soundStatus);
        AppUtils.putIntPref(this.activity.context, "soundName", AppUtils.soundName);
        AppUtils.putIntPref(this.activity.context, "selectwallpaper", AppUtils.selectWallpaper);
        AppUtils.putIntPref(this.activity.context, "selecttextwallpaper", AppUtils.selectTextWallpaper);
        AppUtils.putIntPref(this.activity.context, "selectcolor", AppUtils.selectColor);
        AppUtils.putIntPref(this.activity.context, "selectview", AppUtils.selectView);
        AppUtils.putStringPref(this.activity.context, "keyboardbitmapback", AppUtils.keyboardBitmapBack);
        // Rebinds the indicator on both fall-through paths: after an adapter replacement, or after
        // the list became empty.
        this.activity.indicator.setViewPager(this.activity.viewPager);
    }
}
