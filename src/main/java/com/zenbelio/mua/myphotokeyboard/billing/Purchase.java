/*
 * Parses one purchase's JSON once, at construction, keeping the raw text for toString and the
 * product ID, token and payload that the billing code reads.
 */
package com.zenbelio.mua.myphotokeyboard.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the store reports it (its purchase data JSON).
 */
public class Purchase {
    private final String json;
    private final String sku;
    private final String token;
    private final String developerPayload;

    public Purchase(String json) throws JSONException {
        JSONObject data = new JSONObject(json);
        this.json = json;
        // productId is required: when it is missing the constructor throws JSONException, which
        // BillingHelper turns into a bad-response result.
        this.sku = data.getString("productId");
        // The token is read from "token", falling back to "purchaseToken"; with neither present,
        // optString's empty default is used.
        this.token = data.optString("token", data.optString("purchaseToken"));
        this.developerPayload = data.optString("developerPayload");
    }

    public String getSku() {
        return sku;
    }

    String getToken() {
        return token;
    }

    /** The payload the app sent with the purchase; the activities check it is theirs. */
    public String getDeveloperPayload() {
        return developerPayload;
    }

    @Override
    public String toString() {
        return "Purchase: " + json;
    }
}
