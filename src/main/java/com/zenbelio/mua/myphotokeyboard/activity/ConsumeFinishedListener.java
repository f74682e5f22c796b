/*
 * Callback for a finished billing consumption. It logs the purchase and the result. While the
 * activity still holds a billing helper, it then logs either success or the failure through
 * logError. Nothing is provisioned here; success only produces a log line.
 */
package com.zenbelio.mua.myphotokeyboard.activity;

import com.zenbelio.mua.myphotokeyboard.billing.BillingHelper;
import com.zenbelio.mua.myphotokeyboard.billing.BillingResult;
import com.zenbelio.mua.myphotokeyboard.billing.Purchase;
import com.zenbelio.mua.myphotokeyboard.utils.AppUtils;

class ConsumeFinishedListener implements BillingHelper.OnConsumeFinishedListener {
    final MainActivity activity;

    ConsumeFinishedListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onConsumeFinished(Purchase purchase, BillingResult billingResult) {
        AppUtils.log(this.activity.tag, "Consumption finished. Purchase: " + purchase + ", result: " + billingResult);
        // If the activity's billingHelper is null, only the first log line is written.
        if (this.activity.billingHelper != null) {
            if (billingResult.isSuccess()) {
                AppUtils.log(this.activity.tag, "Consumption successful. Provisioning.");
            } else {
                this.activity.logError("Error while consuming: " + billingResult);
            }
            AppUtils.log(this.activity.tag, "End consumption flow.");
        }
    }
}
