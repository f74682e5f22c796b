/*
 * Stand-in for the store app's in-app billing service. The store is not rebuilt: it answers as a
 * store would for a user who has paid for nothing. Nothing is owned and every buy is refused
 * (ITEM_UNAVAILABLE). Only a test's own call to markOwned() makes a product owned.
 */
package com.android.vending.billing;

import android.os.Bundle;
import android.os.RemoteException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class StoreStandIn extends IInAppBillingService.Stub {
    static final int RESULT_OK = 0;
    static final int RESULT_BILLING_UNAVAILABLE = 3;
    static final int RESULT_ITEM_UNAVAILABLE = 4;
    static final int RESULT_ITEM_NOT_OWNED = 8;

    /** Purchase data (JSON) of each owned product, by product id. */
    private final Map<String, String> owned = new LinkedHashMap<>();
    private int orders;

    /**
     * For a test's own call only: makes the product owned, as if bought with the given developer
     * payload, and returns its purchase data.
     */
    public synchronized String markOwned(String packageName, String sku, String developerPayload) throws JSONException {
        orders++;
        JSONObject purchase = new JSONObject()
                .put("orderId", "standin." + orders)
                .put("packageName", packageName)
                .put("productId", sku)
                .put("purchaseTime", System.currentTimeMillis())
                .put("purchaseState", 0)
                .put("developerPayload", developerPayload)
                .put("purchaseToken", "token." + orders + "." + sku);
        owned.put(sku, purchase.toString());
        return purchase.toString();
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion >= 3 && "inapp".equals(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle bundle = new Bundle();
        // Every buy is refused whatever its product or payload; the real store answers RESULT_OK
        // with a BUY_INTENT for a product on sale.
        bundle.putInt("RESPONSE_CODE", RESULT_ITEM_UNAVAILABLE);
        return bundle;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> items = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        // Package, type and continuation token are ignored, and all owned products come in one
        // page. Each signature is empty, where the real store signs the purchase data.
        for (Map.Entry<String, String> entry : owned.entrySet()) {
            items.add(entry.getKey());
            data.add(entry.getValue());
            signatures.add("");
        }
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", RESULT_OK);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException {
        for (Map.Entry<String, String> entry : owned.entrySet()) {
            try {
                if (new JSONObject(entry.getValue()).getString("purchaseToken").equals(purchaseToken)) {
                    owned.remove(entry.getKey());
                    return RESULT_OK;
                }
            } catch (JSONException e) {
                throw new RemoteException(e.getMessage());
            }
        }
        return RESULT_ITEM_NOT_OWNED;
    }
}
