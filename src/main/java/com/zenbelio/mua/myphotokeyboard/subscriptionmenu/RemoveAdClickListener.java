package com.zenbelio.mua.myphotokeyboard.subscriptionmenu;

import android.view.View;

/**
 * Starts the remove-ad purchase with request code 501. Does nothing while purchaseHelper is null,
 * and failures are only logged.
 */
class RemoveAdClickListener implements View.OnClickListener {
    final PackageActivity activity;

    RemoveAdClickListener(PackageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        try {
            if (activity.purchaseHelper != null) {
                // Ends any pending helper operation before starting a new purchase flow.
                activity.purchaseHelper.endAsyncOperation();
                activity.purchaseHelper.launchPurchaseFlow(activity,
                        "myphotokeyboard.inapp.removead", 501, activity.purchaseFinishedListener, activity.purchasePayload);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
