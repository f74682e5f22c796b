/*
 * Talks to the store's in-app billing service through a bound AIDL interface. startSetup binds it;
 * onServiceConnected stores the service and tells the setup listener whether in-app items are
 * supported, and while the service is unset every other call reports "not connected" through its
 * listener. A purchase spans two calls: launchPurchaseFlow records the request code and listener
 * and sets purchaseInProgress, and handleActivityResult, fed by the activity, hands the outcome to
 * that listener once and clears them. Remote and JSON errors become BillingResult codes given to
 * listeners rather than being thrown, and queryInventoryAsync answers before it returns.
 */
package com.zenbelio.mua.myphotokeyboard.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * The app's in-app billing helper (store billing API 3): binds the store's billing service and
 * checks in-app support (startSetup), lists the owned products (queryInventoryAsync), starts a
 * purchase whose result comes back through the activity's onActivityResult
 * (launchPurchaseFlow, handleActivityResult) and consumes purchases (consume).
 */
public class BillingHelper implements ServiceConnection {
    /** The intent action and package that the store's billing service is bound with. */
    public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String STORE_PACKAGE = "com.android.vending";
    static final int API_VERSION = 3;
    static final String ITEM_TYPE_INAPP = "inapp";
    /**
     * Store codes 0, 1, 3 and 6 are indices into BillingResult.RESPONSES; the negative ERROR_
     * codes are the helper's own and print as "Helper error".
     */
    static final int RESULT_OK = 0;
    static final int RESULT_USER_CANCELED = 1;
    static final int RESULT_BILLING_UNAVAILABLE = 3;
    static final int RESULT_ERROR = 6;
    static final int ERROR_REMOTE_EXCEPTION = -1001;
    static final int ERROR_BAD_RESPONSE = -1002;
    static final int ERROR_SEND_INTENT_FAILED = -1004;

    public interface BillingSetupListener {
        void onSetupFinished(BillingResult billingResult);
    }

    public interface BillingPurchaseListener {
        void onPurchaseFinished(BillingResult billingResult, Purchase purchase);
    }

    public interface QueryInventoryListener {
        void onQueryInventoryFinished(BillingResult billingResult, Inventory inventory);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, BillingResult billingResult);
    }

    /**
     * Held as the application context, so the service connection is not tied to the activity that
     * made the helper.
     */
    private final Context context;
    private IInAppBillingService service;
    /**
     * Whether bindService succeeded; dispose unbinds only then.
     */
    private boolean bound;
    private BillingSetupListener setupListener;
    /**
     * purchaseInProgress, purchaseRequestCode and purchaseListener describe the one purchase that
     * may be open at a time.
     */
    private boolean purchaseInProgress;
    private int purchaseRequestCode;
    private BillingPurchaseListener purchaseListener;

    public BillingHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Binds the store; the listener hears whether in-app billing can be used. */
    public void startSetup(BillingSetupListener listener) {
        this.setupListener = listener;
        Intent intent = new Intent(BIND_ACTION).setPackage(STORE_PACKAGE);
        // BIND_AUTO_CREATE starts the service if needed; the connection arrives later in
        // onServiceConnected.
        bound = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
        // A failed bind is reported at once, and no onServiceConnected call follows it.
        if (!bound) {
            listener.onSetupFinished(new BillingResult(RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        service = IInAppBillingService.Stub.asInterface(binder);
        BillingResult result;
        if (service == null) {
            result = new BillingResult(RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device.");
        } else {
            try {
                // Asks whether API version 3 in-app items work for this package; a non-zero answer
                // is passed on as the result code, e.g. 3 for billing unavailable.
                int response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
                result = new BillingResult(response, response == RESULT_OK ? "Setup successful." : "In-app billing is not supported.");
            } catch (RemoteException e) {
                result = new BillingResult(ERROR_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing.");
            }
        }
        // The listener is null after dispose, so a connection arriving then reports to no one.
        if (setupListener != null) {
            setupListener.onSetupFinished(result);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Later calls report "not connected" until the system reconnects and onServiceConnected
        // runs again.
        service = null;
    }

    /** Lists the owned products and hands them to the listener. */
    public void queryInventoryAsync(QueryInventoryListener listener) {
        // The inventory is handed over even on failure, so listeners always get a non-null one.
        Inventory inventory = new Inventory();
        if (service == null) {
            listener.onQueryInventoryFinished(new BillingResult(RESULT_BILLING_UNAVAILABLE, "Billing service is not connected."), inventory);
            return;
        }
        BillingResult result;
        try {
            // The null continuation token asks for the first page of owned items, and only that
            // page is read.
            Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, null);
            int response = owned.getInt("RESPONSE_CODE");
            ArrayList<String> purchaseData = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            // A 0 response with no list still counts as an error, so it becomes
            // ERROR_BAD_RESPONSE; e.g. response 0 with null data gives -1002, while response 6
            // stays 6.
            if (response != RESULT_OK || purchaseData == null) {
                result = new BillingResult(response == RESULT_OK ? ERROR_BAD_RESPONSE : response, "Error refreshing inventory.");
            } else {
                // Purchases are keyed by product ID, so a product listed twice keeps its last
                // entry; one unreadable JSON string ends the loop and fails the query, with the
                // purchases parsed so far still in the inventory.
                for (String json : purchaseData) {
                    inventory.addPurchase(new Purchase(json));
                }
                result = new BillingResult(RESULT_OK, "Inventory refresh successful.");
            }
        } catch (RemoteException e) {
            result = new BillingResult(ERROR_REMOTE_EXCEPTION, "RemoteException while refreshing inventory.");
        } catch (JSONException e) {
            result = new BillingResult(ERROR_BAD_RESPONSE, "Bad purchase data while refreshing inventory.");
        }
        listener.onQueryInventoryFinished(result, inventory);
    }

    /** Ends a purchase that never came back, so that a new one can start. */
    public void endAsyncOperation() {
        purchaseInProgress = false;
    }

    /**
     * Asks the store to sell the product; the store's screen answers through the activity's
     * onActivityResult with requestCode, which must hand it to handleActivityResult.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, BillingPurchaseListener listener, String payload) {
        // Each early exit reports through the listener with a null purchase and leaves the
        // recorded purchase state as it was.
        if (service == null) {
            listener.onPurchaseFinished(new BillingResult(RESULT_BILLING_UNAVAILABLE, "Billing service is not connected."), null);
            return;
        }
        // Only one purchase screen at a time; handleActivityResult and endAsyncOperation clear the
        // flag.
        if (purchaseInProgress) {
            listener.onPurchaseFinished(new BillingResult(RESULT_ERROR, "Another purchase is in progress."), null);
            return;
        }
        try {
            Bundle buy = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_INAPP, payload);
            int response = buy.getInt("RESPONSE_CODE");
            PendingIntent buyIntent = buy.getParcelable("BUY_INTENT");
            // As in the inventory query, a 0 response with no buy intent becomes -1002.
            if (response != RESULT_OK || buyIntent == null) {
                listener.onPurchaseFinished(new BillingResult(response == RESULT_OK ? ERROR_BAD_RESPONSE : response, "Unable to buy item."), null);
                return;
            }
            // State is recorded only once the buy intent is good, just before launching, so
            // handleActivityResult can match the answer by request code.
            purchaseInProgress = true;
            purchaseRequestCode = requestCode;
            purchaseListener = listener;
            activity.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (RemoteException | IntentSender.SendIntentException e) {
            // A send failure lets a new purchase start again and is reported as -1004, whatever
            // the cause.
            purchaseInProgress = false;
            listener.onPurchaseFinished(new BillingResult(ERROR_SEND_INTENT_FAILED, "Failed to send the purchase request."), null);
        }
    }

    /** Takes the store's answer to a purchase; false when the result is not one of its purchases. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A result is taken only when its code matches and a purchase is still open, so a second
        // result with the same code is refused.
        if (requestCode != purchaseRequestCode || purchaseListener == null) {
            return false;
        }
        // Listener and flag are cleared before the callback, so a listener that starts a new
        // purchase is not refused as one already in progress.
        BillingPurchaseListener listener = purchaseListener;
        purchaseListener = null;
        purchaseInProgress = false;
        // A missing RESPONSE_CODE reads as success and leaves the decision to the result code and
        // data; e.g. RESULT_OK with no purchase JSON falls to the last branch as -1002.
        int response = data == null ? RESULT_OK : data.getIntExtra("RESPONSE_CODE", RESULT_OK);
        String purchaseData = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
        if (resultCode == Activity.RESULT_OK && response == RESULT_OK && purchaseData != null) {
            try {
                listener.onPurchaseFinished(new BillingResult(RESULT_OK, "Success."), new Purchase(purchaseData));
            } catch (JSONException e) {
                listener.onPurchaseFinished(new BillingResult(ERROR_BAD_RESPONSE, "Failed to parse purchase data."), null);
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onPurchaseFinished(new BillingResult(RESULT_USER_CANCELED, "User canceled."), null);
        } else {
            listener.onPurchaseFinished(new BillingResult(response == RESULT_OK ? ERROR_BAD_RESPONSE : response, "Problem purchasing item."), null);
        }
        // True even on failure, since the result belonged to this helper's purchase.
        return true;
    }

    /** Uses up an owned purchase, so that the product can be bought again. */
    public void consume(Purchase purchase, OnConsumeFinishedListener listener) {
        if (service == null) {
            listener.onConsumeFinished(purchase, new BillingResult(RESULT_BILLING_UNAVAILABLE, "Billing service is not connected."));
            return;
        }
        try {
            // The store's code is passed on unchanged; the purchase is handed back so the listener
            // knows which one it was.
            int response = service.consumePurchase(API_VERSION, context.getPackageName(), purchase.getToken());
            listener.onConsumeFinished(purchase, new BillingResult(response,
                    (response == RESULT_OK ? "Consumed " : "Error consuming ") + purchase.getSku() + "."));
        } catch (RemoteException e) {
            listener.onConsumeFinished(purchase, new BillingResult(ERROR_REMOTE_EXCEPTION, "RemoteException while consuming."));
        }
    }

    /** Unbinds the store; the helper is not used again. */
    public void dispose() {
        // unbindService is called only after a successful bind, because unbinding a connection
        // that was never bound throws.
        if (bound) {
            context.unbindService(this);
            bound = false;
        }
        // With the listeners cleared, no later callback reaches the activity.
        service = null;
        setupListener = null;
        purchaseListener = null;
    }
}
