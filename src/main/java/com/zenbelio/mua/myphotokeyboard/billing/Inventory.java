/*
 * Maps each owned product ID to its Purchase as BillingHelper's inventory query fills it, with a
 * later purchase of the same ID replacing the earlier one.
 */
package com.zenbelio.mua.myphotokeyboard.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * The products the store reports as owned.
 */
public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<>();

    /** The purchase of the product, or null when it is not owned. */
    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }
}
