package com.zenbelio.mua.myphotokeyboard.activity;

import com.google.android.gms.ads.AdListener;

/**
 * Listens for interstitial load completion for CreateKeyboardActivity.
 */
class InterstitialLoadListener extends AdListener {
    final CreateKeyboardActivity activity;

    InterstitialLoadListener(CreateKeyboardActivity createKeyboardActivity) {
        this.activity = createKeyboardActivity;
    }

    @Override
    public void onAdLoaded() {
        this.activity.interstitialAd.isLoaded();
    }
}
