/*
 * Handles the outcome of an in-app purchase for MainActivity. A failed result is logged. A
 * successful one goes to the activity's handlePurchase, and only when that returns true is the
 * theme slot marked purchased and the purchase consumed, with the activity's purchaseListener as
 * the consume callback. A false return is logged as a failed verification.
 */
package com.zenbelio.mua.myphotokeyboard.activity;

import com.zenbelio.mua.myphotokeyboard.billing.BillingHelper;
import com.zenbelio.mua.myphotokeyboard.billing.BillingResult;
import com.zenbelio.mua.myphotokeyboard.billing.Purchase;
import com.zenbelio.mua.myphotokeyboard.utils.AppUtils;

class ActivityPurchaseListener implements BillingHelper.BillingPurchaseListener {
    final MainActivity activity;

    ActivityPurchaseListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onPurchaseFinished(BillingResult billingResult, Purchase purchase) {
        AppUtils.logDebug(this.activity.tag, new StringBuilder()
                .append("Purchase finished: ")
                .append(billingResult)
                .append(", purchase: ")
                .append(purchase)
                .toString());
        // Once billingHelper is null nothing past the debug log runs, not even the error logging
        // below.
        if (this.activity.billingHelper == null) {
            return;
        }
        if (billingResult.isFailure()) {
            this.activity.logError(new StringBuilder()
                    .append("Error purchasing: ")
                    .append(billingResult)
                    .toString());
        } else if (this.activity.handlePurchase(purchase)) {
            // The slot is marked before consume is called, so it stays marked whatever the consume
            // outcome is.
            this.activity.markThemeSlotPurchased();
            AppUtils.logDebug(this.activity.tag, new StringBuilder()
                    .append("purchase Data- - - ")
                    .append(purchase)
                    .toString());
            this.activity.billingHelper.consume(purchase, this.activity.purchaseListener);
        } else {
            this.activity.logError("Error purchasing. Authenticity verification failed.");
        }
    }
}
