/*
 * Handles the result of the inventory query started after billing setup. After checking that
 * billing is still live and the query succeeded, it runs the same steps for six product IDs in
 * turn. For each ID it looks up the purchase, records on the activity whether the purchase exists
 * and passes verifyPurchase, and logs it. For a verified purchase it also writes false to the
 * matching preference and starts a consume whose result goes to activity.consumeListener. The six
 * blocks are independent, so a missing product does not stop the rest.
 */
package com.zenbelio.mua.myphotokeyboard.subscriptionmenu;

import com.zenbelio.mua.myphotokeyboard.billing.BillingHelper;
import com.zenbelio.mua.myphotokeyboard.billing.BillingResult;
import com.zenbelio.mua.myphotokeyboard.billing.Inventory;
import com.zenbelio.mua.myphotokeyboard.billing.Purchase;
import com.zenbelio.mua.myphotokeyboard.utils.AppUtils;

class InventoryListener implements BillingHelper.QueryInventoryListener {
    final PackageActivity activity;

    InventoryListener(PackageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQueryInventoryFinished(BillingResult billingResult, Inventory inventory) {
        AppUtils.log("SubscriptionTAG", "Query inventory finished.");
        // Have we been disposed of in the meantime? If so, quit.
        if (activity.billingHelper == null) {
            return;
        }

        // Is it a failure?
        if (billingResult.isFailure()) {
            // Returning here leaves every has* flag on the activity at whatever value it held
            // before.
            activity.showError("Failed to query inventory: " + billingResult);
            return;
        }

        AppUtils.log("SubscriptionTAG", "Query inventory was successful.");

        // A null result means there is no purchase for this ID. In that case hasRemoveAdPurchase
        // becomes false, and both the preference write and the consume below are skipped.
        Purchase gasPurchase = inventory.getPurchase("myphotokeyboard.inapp.removead");
        activity.hasRemoveAdPurchase = (gasPurchase != null && activity.verifyPurchase(gasPurchase));
        AppUtils.log("SubscriptionTAG", "User " + (activity.hasRemoveAdPurchase ? "HAS" : "DOES NOT HAVE")
                + " Purchase Yearly Subsription.");
        AppUtils.log("getYearPurchase====================", "" + gasPurchase);
        // verifyPurchase is called a second time instead of reusing the flag, so both calls must
        // agree for the flag and the consume to match. An owned product is unlocked before it is
        // consumed, as after a purchase; the consume result goes to activity.consumeListener.
        if (gasPurchase != null && activity.verifyPurchase(gasPurchase)) {
            AppUtils.putBoolean(activity.getApplicationContext(), AppUtils.PREF_REMOVE_AD, false);
            activity.billingHelper.consume(gasPurchase, activity.consumeListener);
        }


        // Uses the same pattern for the background product: set the flag, log, then write
        // PREF_BACKGROUND and consume only when verified.
        Purchase backgroundPurchase = inventory.getPurchase("myphotokeyboard.inapp.texualcolorbg");
        activity.hasBackgroundPurchase = (backgroundPurchase != null && activity.verifyPurchase(backgroundPurchase));
        AppUtils.log("SubscriptionTAG", "User " + (activity.hasBackgroundPurchase ? "HAS" : "DOES NOT HAVE")
                + " Purchase Monthly Subscription.");
        AppUtils.log("getBackgroundPurchase====================", "" + backgroundPurchase);
        if (backgroundPurchase != null && activity.verifyPurchase(backgroundPurchase)) {
            AppUtils.putBoolean(activity.getApplicationContext(), AppUtils.PREF_BACKGROUND, false);
            activity.billingHelper.consume(backgroundPurchase, activity.consumeListener);
        }

        // Uses the same pattern for the theme product, with PREF_THEME.
        Purchase themePurchase = inventory.getPurchase("myphotokeyboard.inapp.theamslotes");
        activity.hasThemePurchase = (themePurchase != null && activity.verifyPurchase(themePurchase));
        AppUtils.log("SubscriptionTAG", "User " + (activity.hasThemePurchase ? "HAS" : "DOES NOT HAVE") + " Purchase Monthly Subscription.");
        AppUtils.log("getthemePurchase====================", "" + themePurchase);
        if (themePurchase != null && activity.verifyPurchase(themePurchase)) {
            AppUtils.putBoolean(activity.getApplicationContext(), AppUtils.PREF_THEME, false);
            activity.billingHelper.consume(themePurchase, activity.consumeListener);
        }

        // Uses the same pattern for the color product, with PREF_COLOR.
        Purchase colorPurchase = inventory.getPurchase("myphotokeyboard.inapp.colors");
        activity.hasColorPurchase = (colorPurchase != null && activity.verifyPurchase(colorPurchase));
        AppUtils.log("SubscriptionTAG", "User " + (activity.hasColorPurchase ? "HAS" : "DOES NOT HAVE") + " Purchase Monthly Subscription.");
        AppUtils.log("getColorPurchase====================", "" + colorPurchase);
        if (colorPurchase != null && activity.verifyPurchase(colorPurchase)) {
            AppUtils.putBoolean(activity.getApplicationContext(), AppUtils.PREF_COLOR, false);
            activity.billingHelper.consume(colorPurchase, activity.consumeListener);
        }

        // Uses the same pattern for the font product, with PREF_FONT.
        Purchase fontPurchase = inventory.getPurchase("myphotokeyboard.inapp.fonts");
        activity.hasFontPurchase = (fontPurchase != null && activity.verifyPurchase(fontPurchase));
        AppUtils.log("SubscriptionTAG", "User " + (activity.hasFontPurchase ? "HAS" : "DOES NOT HAVE") + " Purchase Monthly Subscription.");
        AppUtils.log("getFontPurchase====================", "" + fontPurchase);
        if (fontPurchase != null && activity.verifyPurchase(fontPurchase)) {
            AppUtils.putBoolean(activity.getApplicationContext(), AppUtils.PREF_FONT, false);
            activity.billingHelper.consume(fontPurchase, activity.consumeListener);
        }

        // Uses the same pattern for the sound product, with PREF_SOUND.
        Purchase soundPurchase = inventory.getPurchase("myphotokeyboard.inapp.sounds");
        activity.hasSoundPurchase = (soundPurchase != null && activity.verifyPurchase(soundPurchase));
        // The condition is written in reverse order here, but it produces the same wording for the
        // same flag value as the other blocks.
        AppUtils.log("SubscriptionTAG", "User " + (!activity.hasSoundPurchase ? "DOES NOT HAVE" : "HAS") + " Purchase Monthly Subscription.");
        AppUtils.log("getSoundPurchase====================", "" + soundPurchase);
        if (soundPurchase != null && activity.verifyPurchase(soundPurchase)) {
            AppUtils.putBoolean(activity.getApplicationContext(), AppUtils.PREF_SOUND, false);
            activity.billingHelper.consume(soundPurchase, activity.consumeListener);
        }

        // The outcomes of any consumes started above are reported through consumeListener, not
        // here.
        AppUtils.log("SubscriptionTAG", "Initial inventory query finished; enabling main UI.");
    }
}
