/*
 * Lists the keyboards saved through AppUtils as pages of a ViewPager, and lets the user apply,
 * delete or create one; a banner ad and a theme-slot purchase sit around that. onCreate wires the
 * views, asks for camera and storage permissions, loads the ad unless remove-ad was bought and
 * starts the billing chain. The billing listeners are kept in fields for later purchase and
 * consume steps. onResume reads the saved list again each time the screen returns, so the pager,
 * indicator and empty-state views match storage. keyboardList is the adapter's own list, so it is
 * changed in place and then notifyDataSetChanged is called.
 */
package com.zenbelio.mua.myphotokeyboard.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zenbelio.mua.myphotokeyboard.billing.BillingHelper;
import com.zenbelio.mua.myphotokeyboard.billing.Purchase;
import com.zenbelio.mua.myphotokeyboard.customkeyboard.SoftKeyboard;
import com.zenbelio.mua.myphotokeyboard.subscriptionmenu.PackageActivity;
import com.zenbelio.mua.myphotokeyboard.utils.AppUtils;
import com.zenbelio.mua.photokeyboard.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.keyboard.data.model.items.KeyboardItem;
import app.keyboard.listener.KeyboardAdapter;
import me.relex.circleindicator.CircleIndicator;
import permission.auron.com.marshmallowpermissionhelper.ActivityManagePermission;

/**
 * The gallery of saved keyboards: one page per keyboard, with apply, delete and create; tapping a
 * page opens the editor on it. Started with "isLanguage" it shows the language dialog. Once the
 * free theme slots are used, create offers the theme-slot purchase.
 */
public class MainActivity extends ActivityManagePermission implements View.OnClickListener {
    /**
     * With the list already holding 5 keyboards, creating a sixth needs the theme-slot purchase
     * while PREF_THEME is still true.
     */
    static final int FREE_THEME_SLOTS = 5;
    /**
     * Request code of the purchase screen; BillingHelper.handleActivityResult answers only to the
     * code its purchase was launched with.
     */
    static final int THEME_SLOT_REQUEST_CODE = 503;
    /** The photo CropActivity crops; chosen once, from CreateKeyboardActivity.photoFile. */
    static File cacheFile;

    final String tag = "MainActivity";
    BillingHelper billingHelper;
    BillingHelper.QueryInventoryListener queryListener;
    BillingHelper.OnConsumeFinishedListener purchaseListener;
    BillingHelper.BillingPurchaseListener purchaseFinishedListener;
    boolean adShown;
    /**
     * Set by the first back press; while it holds, the next back press leaves.
     */
    boolean exitPending;
    final List<KeyboardItem> keyboardList = new ArrayList<>();
    ViewPager viewPager;
    KeyboardAdapter pagerAdapter;
    ImageView applyImage;
    Context context;
    View noDataImage;
    View keyboardDataLayout;
    View createKeyboardImage;
    CircleIndicator indicator;
    AdView adView;
    /**
     * Kept so onResume and applyCurrentKeyboard can rerun its page logic for the current page,
     * because onPageSelected is not called for the page already showing.
     */
    MainPageChangeListener pageChangeListener;
    /**
     * Runs the back-press timeout on the main thread; onDestroy removes anything still queued on
     * it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        this.context = this;
        this.viewPager = findViewById(R.id.viewPager);
        this.indicator = findViewById(R.id.indicator);
        this.applyImage = findViewById(R.id.applyImage);
        this.noDataImage = findViewById(R.id.noDataImage);
        this.keyboardDataLayout = findViewById(R.id.keyboardDataLayout);
        this.createKeyboardImage = findViewById(R.id.createKeyboardImage);
        this.adView = findViewById(R.id.adView);
        this.applyImage.setOnClickListener(this);
        this.noDataImage.setOnClickListener(this);
        this.createKeyboardImage.setOnClickListener(this);
        findViewById(R.id.deleteImage).setOnClickListener(this);
        findViewById(R.id.premiumImage).setOnClickListener(this);

        // The adapter holds keyboardList itself, which is why onResume refills this same list
        // instead of assigning a new one.
        this.pagerAdapter = new KeyboardAdapter(this, this.keyboardList);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.pageChangeListener = new MainPageChangeListener(this);
        this.viewPager.addOnPageChangeListener(this.pageChangeListener);

        // The rest of onCreate runs without waiting for the user's answer; what happens on that
        // answer is up to EmptyPermissionCallback.
        askPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new EmptyPermissionCallback(this));

        // The banner shows until remove-ad is bought.
        if (AppUtils.getBoolean(this, AppUtils.PREF_REMOVE_AD, true)) {
            this.adView.setAdListener(new MainAdListener(this));
            this.adView.loadAd(new AdRequest.Builder().build());
        } else {
            // GONE rather than INVISIBLE, so the banner's space is given back to the layout.
            this.adView.setVisibility(View.GONE);
        }

        // Billing chain: setup, then the inventory query, then consuming what it finds.
        this.billingHelper = new BillingHelper(this);
        this.queryListener = new InventoryQueryListener(this);
        this.purchaseListener = new ConsumeFinishedListener(this);
        this.purchaseFinishedListener = new ActivityPurchaseListener(this);
        // Setup finishes later, in onServiceConnected, so a create tapped before then reaches
        // launchPurchaseFlow with no service and is reported as billing unavailable to the
        // listener.
        this.billingHelper.startSetup(new ActivityBillingSetupListener(this));

        // Only the key's presence is checked, so any value under "isLanguage", even false, opens
        // the dialog.
        if (getIntent().getExtras() != null && getIntent().getExtras().get("isLanguage") != null) {
            showLanguageDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The editor may have saved a keyboard meanwhile, so the list is read again.
        this.keyboardList.clear();
        this.keyboardList.addAll(AppUtils.getKeyboardList(this));
        this.pagerAdapter.notifyDataSetChanged();
        // The indicator is bound again so its dots follow the new page count.
        this.indicator.setViewPager(this.viewPager);
        boolean empty = this.keyboardList.isEmpty();
        this.noDataImage.setVisibility(empty ? View.VISIBLE : View.GONE);
        this.keyboardDataLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
        this.createKeyboardImage.setVisibility(empty ? View.GONE : View.VISIBLE);
        // With no keyboards the page logic is skipped, as there is no page to select.
        if (!empty) {
            this.pageChangeListener.onPageSelected(this.viewPager.getCurrentItem());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.applyImage:
                applyCurrentKeyboard();
                return;
            case R.id.deleteImage:
                // An empty list shows no dialog; the deletion itself is left to
                // DeleteCurrentPageListener.
                if (!this.keyboardList.isEmpty()) {
                    new AlertDialog.Builder(this)
                            .setMessage(R.string.delete_keyboard)
                            .setPositiveButton(R.string.yes, new DeleteCurrentPageListener(this))
                            .setNegativeButton(R.string.no, new DismissDialogListener(this))
                            .show();
                }
                return;
            // The empty-state picture and the create button go through the same slot check.
            case R.id.noDataImage:
            case R.id.createKeyboardImage:
                createKeyboard();
                return;
            case R.id.premiumImage:
                startActivity(new Intent(this, PackageActivity.class));
                return;
            default:
                return;
        }
    }

    /**
     * Opens the editor for a new keyboard; once the free slots are used, offers the theme-slot
     * purchase instead.
     */
    private void createKeyboard() {
        // PREF_THEME defaults to true and markThemeSlotPurchased sets it false, so one purchase
        // lifts the limit for good; e.g. with 5 keyboards and no purchase, create opens the
        // purchase screen instead of the editor.
        if (this.keyboardList.size() >= FREE_THEME_SLOTS && AppUtils.getBoolean(this, AppUtils.PREF_THEME, true)) {
            // Clears the in-progress flag first, so a purchase screen that never returned does not
            // make this one fail with "Another purchase is in progress."
            this.billingHelper.endAsyncOperation();
            // The package name goes as payload; handlePurchase later accepts a purchase only when
            // its payload is that same name.
            this.billingHelper.launchPurchaseFlow(this, AppUtils.purchaseSku, THEME_SLOT_REQUEST_CODE, this.purchaseFinishedListener, getPackageName());
            return;
        }
        startActivity(new Intent(this, CreateKeyboardActivity.class));
    }

    /** Makes the current page's keyboard the one the keyboard draws. */
    private void applyCurrentKeyboard() {
        if (this.keyboardList.isEmpty()) {
            return;
        }
        int current = this.viewPager.getCurrentItem();
        // Exactly one keyboard, the one on the current page, ends up marked applied; a previously
        // applied one loses its mark.
        for (int i = 0; i < this.keyboardList.size(); i++) {
            this.keyboardList.get(i).setApplied(i == current);
        }
        AppUtils.applyKeyboard(this, this.keyboardList.get(current));
        // Saved after the flags change, so the next onResume reads the new applied state back.
        AppUtils.saveKeyboardList(this, this.keyboardList);
        // Reruns the page logic so the screen shows the new applied flag at once.
        this.pageChangeListener.onPageSelected(current);
        AppUtils.showToast(this, getString(R.string.keyboard_applied));
    }

    /** The single-choice language dialog; OK stores "selectlanguage", which the space bar shows. */
    private void showLanguageDialog() {
        // A one-element array lets the click listener write the chosen index that the OK listener
        // then stores; it starts at the saved choice, or 0 when none is saved.
        int[] selection = {AppUtils.getIntPref(this, "selectlanguage", 0)};
        SoftKeyboard.languagePickerRequested = false;
        SoftKeyboard.languageDialogShown = true;
        new AlertDialog.Builder(this)
                .setTitle(R.string.select_language)
                .setSingleChoiceItems(R.array.switchLangArr, selection[0], new SelectedIndexClickListener(this, selection))
                .setPositiveButton(R.string.ok, new SaveLanguageClickListener(this, selection))
                .setNegativeButton(R.string.cancel, new FinishAffinityDialogListener(this))
                .setCancelable(false)
                .show();
    }

    /** Back twice within two seconds leaves the app. */
    @Override
    public void onBackPressed() {
        if (this.exitPending) {
            super.onBackPressed();
            return;
        }
        this.exitPending = true;
        AppUtils.showToast(this, getString(R.string.press_back_again));
        // 2000 ms is the window in which the second press counts.
        this.handler.postDelayed(new ClearBusyFlagRunnable(this), 2000);
    }

    void logError(String message) {
        AppUtils.log(this.tag, "Billing error: " + message);
    }

    /** A purchase is this app's when it carries the payload the app sent. */
    boolean handlePurchase(Purchase purchase) {
        return getPackageName().equals(purchase.getDeveloperPayload());
    }

    /**
     * Lifts the slot limit checked in createKeyboard.
     */
    void markThemeSlotPurchased() {
        AppUtils.putBoolean(this, AppUtils.PREF_THEME, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The helper claims only the result of the purchase it launched; any other request code,
        // or a helper already disposed, goes to the default handling.
        if (this.billingHelper == null || !this.billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops a pending back-press timeout so it does not run after the activity is gone.
        this.handler.removeCallbacksAndMessages(null);
        if (this.billingHelper != null) {
            this.billingHelper.dispose();
            // Nulled so that onActivityResult afterwards skips the helper.
            this.billingHelper = null;
        }
        super.onDestroy();
    }
}
