/*
 * Shows the activity's ad container only once an ad has loaded, and hides it when the ad closes or
 * fails to load so no empty space is left.
 */
package com.zenbelio.mua.myphotokeyboard.subscriptionmenu;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class BannerAdListener extends AdListener {
    final PackageActivity activity;

    BannerAdListener(PackageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.adContainer.setVisibility(View.GONE);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        activity.adContainer.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        activity.adContainer.setVisibility(View.VISIBLE);
    }
}
