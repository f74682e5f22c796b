/*
 * Handles the initial billing inventory query. On failure it reports through logError and stops.
 * On success it looks up the purchase for AppUtils.purchaseSku and records in adShown whether the
 * user owns it. For an owned purchase it unlocks the theme slot and starts consumption with the
 * activity's purchaseListener. Everything after the first log line is skipped when billingHelper
 * is null.
 */
package com.zenbelio.mua.myphotokeyboard.activity;

import com.zenbelio.mua.myphotokeyboard.billing.BillingHelper;
import com.zenbelio.mua.myphotokeyboard.billing.BillingResult;
import com.zenbelio.mua.myphotokeyboard.billing.Inventory;
import com.zenbelio.mua.myphotokeyboard.billing.Purchase;
import com.zenbelio.mua.myphotokeyboard.utils.AppUtils;

class InventoryQueryListener implements BillingHelper.QueryInventoryListener {
    final MainActivity activity;

    InventoryQueryListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onQueryInventoryFinished(BillingResult billingResult, Inventory inventory) {
        AppUtils.log(this.activity.tag, "Query inventory finished.");
        if (this.activity.billingHelper != null) {
            if (billingResult.isFailure()) {
                this.activity.logError("Failed to query inventory: " + billingResult);
                return;
            }
            AppUtils.log(this.activity.tag, "Query inventory was successful.");
            Purchase purchase = inventory.getPurchase(AppUtils.purchaseSku);
            MainActivity mainActivity = this.activity;

            // adShown ends true only if a purchase exists and handlePurchase accepts it; a null
            // purchase short-circuits before handlePurchase is called.
            boolean hasPurchase = true;
            if(!(purchase != null && mainActivity.handlePurchase(purchase)))
                hasPurchase = false;

            mainActivity.adShown = hasPurchase;
            AppUtils.log(this.activity.tag, "User " + (this.activity.adShown ? "HAS" : "DOES NOT HAVE") + " Purchase 50 graphs.");
            AppUtils.log("getFiftyGraphs====================", "" + purchase);
            if (purchase != null && this.activity.handlePurchase(purchase)) {
                // A slot bought but not yet consumed is unlocked before it is consumed, as after a purchase.
                this.activity.markThemeSlotPurchased();
                this.activity.billingHelper.consume(purchase, this.activity.purchaseListener);
            }
            AppUtils.log(this.activity.tag, "Initial inventory query finished; enabling main UI.");
        }
    }
}
