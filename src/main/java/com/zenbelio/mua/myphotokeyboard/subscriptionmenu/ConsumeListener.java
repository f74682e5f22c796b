/*
 * Receives the end of a consume request, logs the purchase and its result, and reports failures
 * through the activity's error display.
 */
package com.zenbelio.mua.myphotokeyboard.subscriptionmenu;

import com.zenbelio.mua.myphotokeyboard.billing.BillingHelper;
import com.zenbelio.mua.myphotokeyboard.billing.BillingResult;
import com.zenbelio.mua.myphotokeyboard.billing.Purchase;
import com.zenbelio.mua.myphotokeyboard.utils.AppUtils;

class ConsumeListener implements BillingHelper.OnConsumeFinishedListener {

    final PackageActivity activity;

    ConsumeListener(PackageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConsumeFinished(Purchase purchase, BillingResult billingResult) {
        AppUtils.log("SubscriptionTAG", "Consumption finished. Purchase: " + purchase + ", result: " + billingResult);

        // A null helper means billing was torn down before the result arrived, so nothing is
        // reported.
        if (activity.billingHelper == null) {
            return;
        }

        // Success only logs. The callers unlock products before they consume them, so nothing is
        // unlocked here.
        if (billingResult.isSuccess()) {
            AppUtils.log("SubscriptionTAG", "Consumption successful. Provisioning.");
        } else {
            activity.showError("Error while consuming: " + billingResult);
        }
        AppUtils.log("SubscriptionTAG", "End consumption flow.");
    }
}
