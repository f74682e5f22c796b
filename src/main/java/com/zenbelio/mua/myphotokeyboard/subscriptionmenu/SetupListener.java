/*
 * Handles the first billing callback. On a successful setup it starts the asynchronous inventory
 * query, whose result goes to activity.inventoryListener; otherwise it shows the error.
 */
package com.zenbelio.mua.myphotokeyboard.subscriptionmenu;

import com.zenbelio.mua.myphotokeyboard.billing.BillingHelper;
import com.zenbelio.mua.myphotokeyboard.billing.BillingResult;
import com.zenbelio.mua.myphotokeyboard.utils.AppUtils;

class SetupListener implements BillingHelper.BillingSetupListener {
    final PackageActivity activity;

    SetupListener(PackageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSetupFinished(BillingResult billingResult) {
        AppUtils.log("SubscriptionTAG", "Setup finished.");
        // The setup result is checked before disposal, so a failed setup is still reported even if
        // the helper has since been cleared.
        if (!billingResult.isSuccess()) {
            activity.showError("Problem setting up in-app billing: " + billingResult);
            return;
        }

        if (activity.billingHelper == null) {
            return;
        }

        AppUtils.log("SubscriptionTAG", "Setup successful. Querying inventory.");
        activity.billingHelper.queryInventoryAsync(activity.inventoryListener);
    }
}
