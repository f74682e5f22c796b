/*
 * Shows the given layout only while the ad has content. A loaded ad makes it VISIBLE, and both a
 * closed ad and a failed load set it to GONE, so the empty layout takes no space on screen.
 */
package com.zenbelio.mua.myphotokeyboard.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;

class AdVisibilityListener extends AdListener {
    final CreateKeyboardActivity activity;
    final LinearLayout layout;

    AdVisibilityListener(CreateKeyboardActivity createKeyboardActivity, LinearLayout linearLayout) {
        this.activity = createKeyboardActivity;
        this.layout = linearLayout;
    }

    @Override
    public void onAdClosed() {
        this.layout.setVisibility(View.GONE);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        this.layout.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        this.layout.setVisibility(View.VISIBLE);
    }
}
