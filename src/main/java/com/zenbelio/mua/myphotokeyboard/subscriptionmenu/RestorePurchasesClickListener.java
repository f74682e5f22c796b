package com.zenbelio.mua.myphotokeyboard.subscriptionmenu;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.zenbelio.mua.myphotokeyboard.billing.Purchase;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

class RestorePurchasesClickListener implements View.OnClickListener {
    final PackageActivity activity;

    RestorePurchasesClickListener(PackageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        try {
            // Uses billing API version 3, type "inapp" and a null continuation token, so only the
            // first page of owned items is read.
            Bundle bundle = activity.billingService.getPurchases(3, activity.getPackageName(), "inapp", null);
            // A nonzero response code counts as failure and jumps to the catch, so no toast is
            // shown.
            if (bundle.getInt("RESPONSE_CODE") != 0) {
                throw new Exception("Error");
            }

            ArrayList<String> purchasedDetails = bundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> itemsId = bundle.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
            // The toast appears before the returned lists are read.
            Toast.makeText(activity, "Restore Successfully ", Toast.LENGTH_SHORT).show();
            // Only a purchase that carries this app's payload is restored.
            HashMap<String, Purchase> owned = new HashMap<>();
            for (String purchaseData : purchasedDetails) {
                JSONObject purchase = new JSONObject(purchaseData);
                String obj = purchase.optString("token", purchase.optString("purchaseToken"));
                Purchase restored = new Purchase(purchaseData);
                if (activity.verifyPurchase(restored)) {
                    owned.put(restored.getSku(), restored);
                }
            }

            for (String sku : activity.skuList) {
                if (owned.containsKey(sku)) {
                    PurchaseResultHandler.unlock(activity, owned.get(sku));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
