package com.zenbelio.mua.myphotokeyboard.activity;

import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.zenbelio.mua.photokeyboard.R;

/**
 * Page-change callback for the main pager. Only onPageSelected reacts.
 */
class MainPageChangeListener implements ViewPager.OnPageChangeListener {
    final MainActivity activity;

    MainPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Shows the apply button as active or disabled, depending on whether the keyboard at position is
     * applied. position must be a valid keyboardList index.
     */
    @Override
    public void onPageSelected(int position) {
        ImageView view = this.activity.applyImage;
        if (this.activity.keyboardList.get(position).isApplied()) {
            view.setImageDrawable(this.activity.context.getResources().getDrawable(R.drawable.btn_apply));
        } else {
            view.setImageDrawable(this.activity.context.getResources().getDrawable(R.drawable.btn_disable));
        }
    }
}
