/*
 * Ties MainActivity's adView to the ad lifecycle. The view becomes VISIBLE when an ad loads and
 * GONE when the ad closes or fails to load. The opened and left-application callbacks only call
 * the base class.
 */
package com.zenbelio.mua.myphotokeyboard.activity;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class MainAdListener extends AdListener {
    final MainActivity activity;

    MainAdListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        this.activity.adView.setVisibility(View.GONE);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        this.activity.adView.setVisibility(View.GONE);
    }

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        this.activity.adView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
    }
}
