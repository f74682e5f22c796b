/*
 * Handles the end of a purchase flow. It drops results that arrive after billing has been torn
 * down, and it reports both failures and purchases that fail verifyPurchase. For a verified
 * purchase it starts a consume and then unlocks the product. unlock maps each of six product IDs
 * to one preference and writes false to it; InventoryListener applies the same mapping when it
 * finds owned products.
 */
package com.zenbelio.mua.myphotokeyboard.subscriptionmenu;

import com.zenbelio.mua.myphotokeyboard.billing.BillingHelper;
import com.zenbelio.mua.myphotokeyboard.billing.BillingResult;
import com.zenbelio.mua.myphotokeyboard.billing.Purchase;
import com.zenbelio.mua.myphotokeyboard.utils.AppUtils;

class PurchaseResultHandler implements BillingHelper.BillingPurchaseListener {
    final PackageActivity activity;

    PurchaseResultHandler(PackageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPurchaseFinished(BillingResult billingResult, Purchase purchase) {
        AppUtils.log("SubscriptionTAG", "Purchase finished: " + billingResult + ", purchase: "
                + purchase);
        if (activity.billingHelper == null) {
            return;
        }

        // Failure is checked before verification, so the purchase from a failed result is never
        // verified.
        if (billingResult.isFailure()) {
            activity.showError("Error purchasing: " + billingResult);
            return;
        }
        if (!activity.verifyPurchase(purchase)) {
            activity.showError("Error purchasing. Authenticity verification failed.");
            return;
        }
        AppUtils.log("SubscriptionTAG", activity.tag + "Purchase successful.");
        // The unlock on the next line does not depend on the consume result, which goes to
        // consumeListener.
        activity.billingHelper.consume(purchase, activity.consumeListener);
        unlock(activity, purchase);
    }

    /** Unlocks the product of a verified purchase; restoring purchases unlocks the same way. */
    static void unlock(PackageActivity activity, Purchase purchase) {
        // SKUs are matched exactly, with one branch per product, and an unrecognized SKU writes
        // nothing. For example, "myphotokeyboard.inapp.fonts" sets only PREF_FONT to false.
        if (purchase.getSku().equals("myphotokeyboard.inapp.removead")) {
            AppUtils.putBoolean(activity.getApplicationContext(), AppUtils.PREF_REMOVE_AD, false);
        } else if (purchase.getSku().equals("myphotokeyboard.inapp.texualcolorbg")) {
            AppUtils.putBoolean(activity.getApplicationContext(), AppUtils.PREF_BACKGROUND, false);
        } else if (purchase.getSku().equals("myphotokeyboard.inapp.theamslotes")) {
            AppUtils.putBoolean(activity.getApplicationContext(), AppUtils.PREF_THEME, false);
        } else if (purchase.getSku().equals("myphotokeyboard.inapp.colors")) {
            AppUtils.putBoolean(activity.getApplicationContext(), AppUtils.PREF_COLOR, false);
        } else if (purchase.getSku().equals("myphotokeyboard.inapp.fonts")) {
            AppUtils.putBoolean(activity.getApplicationContext(), AppUtils.PREF_FONT, false);
        } else if (purchase.getSku().equals("myphotokeyboard.inapp.sounds")) {
            AppUtils.putBoolean(activity.getApplicationContext(), AppUtils.PREF_SOUND, false);
        }
    }
}
