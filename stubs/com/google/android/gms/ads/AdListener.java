/*
 * Stand-in for Google Mobile Ads' AdListener (the pre-20.0 API, with onAdFailedToLoad(int) and
 * onAdLeftApplication()). The ad service is not rebuilt; AdView and InterstitialAd here call these
 * callbacks so that the app's ad paths run.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
