/*
 * Lets the user buy the app's six in-app products and restore earlier purchases. onCreate wires
 * one listener per button, loads the banner unless ads were bought off, creates the listeners the
 * billing helper calls back, starts the helper's setup and also binds directly to the store's
 * billing service for restores. verifyPurchase accepts only purchases carrying this app's package
 * name as payload, and onActivityResult hands the purchase flow's result back to the helper.
 * onDestroy unbinds the service and disposes of the helper.
 */
package com.zenbelio.mua.myphotokeyboard.subscriptionmenu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zenbelio.mua.myphotokeyboard.billing.BillingHelper;
import com.zenbelio.mua.myphotokeyboard.billing.Purchase;
import com.zenbelio.mua.myphotokeyboard.utils.AppUtils;
import com.zenbelio.mua.photokeyboard.R;

import java.util.Arrays;
import java.util.List;

/**
 * The in-app purchase menu: six products to buy and restore. Billing runs through the helper's
 * chain (setup, inventory, purchase, consume); restore reads the store service directly.
 */
public class PackageActivity extends AppCompatActivity {
    final String tag = "PackageActivity: ";
    /**
     * The six product ids this menu offers.
     */
    final List<String> skuList = Arrays.asList("myphotokeyboard.inapp.removead", "myphotokeyboard.inapp.texualcolorbg",
            "myphotokeyboard.inapp.theamslotes", "myphotokeyboard.inapp.colors", "myphotokeyboard.inapp.fonts",
            "myphotokeyboard.inapp.sounds");
    View adContainer;
    /** One helper, under the names its callers use for querying and for buying. */
    BillingHelper billingHelper;
    BillingHelper purchaseHelper;
    BillingHelper.BillingPurchaseListener purchaseFinishedListener;
    BillingHelper.OnConsumeFinishedListener consumeListener;
    BillingHelper.QueryInventoryListener inventoryListener;
    /**
     * Set to the package name in onCreate; verifyPurchase compares against it.
     */
    String purchasePayload;
    IInAppBillingService billingService;
    boolean hasRemoveAdPurchase;
    boolean hasBackgroundPurchase;
    boolean hasThemePurchase;
    boolean hasColorPurchase;
    boolean hasFontPurchase;
    boolean hasSoundPurchase;
    private BillingServiceConnection serviceConnection;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_package);
        findViewById(R.id.removeAdButton).setOnClickListener(new RemoveAdClickListener(this));
        findViewById(R.id.backgroundButton).setOnClickListener(new BgColorClickListener(this));
        findViewById(R.id.themeSlotsButton).setOnClickListener(new ThemeSlotsClickListener(this));
        findViewById(R.id.colorsButton).setOnClickListener(new ColorsClickListener(this));
        findViewById(R.id.fontsButton).setOnClickListener(new FontsClickListener(this));
        findViewById(R.id.soundsButton).setOnClickListener(new SoundsClickListener(this));
        findViewById(R.id.restoreButton).setOnClickListener(new RestorePurchasesClickListener(this));

        this.adContainer = findViewById(R.id.adContainer);
        // PREF_REMOVE_AD reads true until it is stored as false, so the banner loads until then;
        // otherwise its container is hidden.
        if (AppUtils.getBoolean(this, AppUtils.PREF_REMOVE_AD, true)) {
            AdView adView = findViewById(R.id.adView);
            adView.setAdListener(new BannerAdListener(this));
            adView.loadAd(new AdRequest.Builder().build());
        } else {
            this.adContainer.setVisibility(View.GONE);
        }

        // The package name is the payload checked by verifyPurchase.
        this.purchasePayload = getPackageName();
        this.purchaseFinishedListener = new PurchaseResultHandler(this);
        this.consumeListener = new ConsumeListener(this);
        this.inventoryListener = new InventoryListener(this);
        this.billingHelper = new BillingHelper(this);
        // Both fields point at the one helper; onDestroy disposes it and clears both.
        this.purchaseHelper = this.billingHelper;
        this.billingHelper.startSetup(new SetupListener(this));
        this.serviceConnection = new BillingServiceConnection(this);
        // setPackage makes the intent explicit, which bindService needs; BIND_AUTO_CREATE starts
        // the store's service if it is not running, and BillingServiceConnection receives it once
        // bound.
        bindService(new Intent(BillingHelper.BIND_ACTION).setPackage(BillingHelper.STORE_PACKAGE), this.serviceConnection, BIND_AUTO_CREATE);
    }

    /** Shows a billing failure to the user. */
    void showError(String message) {
        AppUtils.log("SubscriptionTAG", this.tag + message);
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(R.string.ok, null).show();
    }

    /** A purchase is this app's when it carries the payload the app sent. */
    boolean verifyPurchase(Purchase purchase) {
        // A purchase with no payload, or with another value, fails this test.
        return this.purchasePayload.equals(purchase.getDeveloperPayload());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The helper returns true when the result belongs to its purchase flow; other results, and
        // any after dispose, go to the superclass.
        if (this.billingHelper == null || !this.billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Unbinds the connection made in onCreate before the helper is disposed.
        unbindService(this.serviceConnection);
        if (this.billingHelper != null) {
            this.billingHelper.dispose();
            this.billingHelper = null;
            this.purchaseHelper = null;
        }
        super.onDestroy();
    }
}
