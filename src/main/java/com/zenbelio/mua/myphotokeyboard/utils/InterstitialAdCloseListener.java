package com.zenbelio.mua.myphotokeyboard.utils;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.zenbelio.mua.myphotokeyboard.activity.CreateKeyboardActivity;

final class InterstitialAdCloseListener extends AdListener {
    final int position;
    final int itemType;
    final Context context;


    InterstitialAdCloseListener(int position, int itemType, Context context) {
        this.position = position;
        this.itemType = itemType;
        this.context = context;
    }

    @Override
    public void onAdLoaded() {
        // The ad is shown as soon as it loads.
        AppUtils.interstitialAd.show();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // No ad to show: the interrupted action goes on as if it had closed.
        onAdClosed();
    }

    @Override
    public void onAdClosed() {
        // Resumes the interrupted action with the saved item before AppUtils handles the close.
        CreateKeyboardActivity.getInstance().continueAfterAd(position, itemType);
        AppUtils.onInterstitialClosed(context);
    }
}
