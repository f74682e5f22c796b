/*
 * Handles the result of starting in-app billing for MainActivity: a failed setup is logged with
 * its result, and a successful one starts the inventory query with the activity's queryListener as
 * the callback.
 */
package com.zenbelio.mua.myphotokeyboard.activity;

import com.zenbelio.mua.myphotokeyboard.billing.BillingHelper;
import com.zenbelio.mua.myphotokeyboard.billing.BillingResult;

class ActivityBillingSetupListener implements BillingHelper.BillingSetupListener {
    final MainActivity activity;

    ActivityBillingSetupListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onSetupFinished(BillingResult billingResult) {
        if (!billingResult.isSuccess()) {
            this.activity.logError("Problem setting up in-app billing: " + billingResult);
        } else if (this.activity.billingHelper != null) {
            this.activity.billingHelper.queryInventoryAsync(this.activity.queryListener);
        }
    }
}
