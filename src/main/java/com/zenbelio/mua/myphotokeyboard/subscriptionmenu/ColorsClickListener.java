package com.zenbelio.mua.myphotokeyboard.subscriptionmenu;

import android.view.View;

/**
 * Starts the colours purchase with request code 504. Does nothing while purchaseHelper is null,
 * and failures are only logged.
 */
class ColorsClickListener implements View.OnClickListener {
    final PackageActivity activity;

    ColorsClickListener(PackageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            if (activity.purchaseHelper != null) {
                // Ends any pending helper operation before starting a new purchase flow.
                activity.purchaseHelper.endAsyncOperation();
                activity.purchaseHelper.launchPurchaseFlow(activity,
                        "myphotokeyboard.inapp.colors", 504, activity.purchaseFinishedListener, activity.purchasePayload);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
