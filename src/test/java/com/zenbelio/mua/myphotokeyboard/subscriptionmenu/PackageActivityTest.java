/*
 * Runs PackageActivity's purchase menu against a StoreStandIn that Robolectric hands out when
 * BillingHelper binds to the store's action and package, or with that action made unbindable.
 * open() registers the binding, runs the activity through setup() and drains the main looper, so
 * the connection callback and the inventory query finish before any assertion. A bought product
 * shows as its AppUtils preference stored false; unlocked() reads all six with default true, so it
 * lists only those stored false. Products are marked owned with a payload equal to the app's
 * package or another string, to check that only the app's own payload counts.
 */
package com.zenbelio.mua.myphotokeyboard.subscriptionmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.StoreStandIn;
import com.zenbelio.mua.myphotokeyboard.billing.BillingHelper;
import com.zenbelio.mua.myphotokeyboard.utils.AppUtils;
import com.zenbelio.mua.photokeyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The purchase menu against the store stand-in (a user who has paid for nothing). */
@RunWith(RobolectricTestRunner.class)
public class PackageActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit creates a new test instance for each test, so each test starts with an empty store.
     */
    private final StoreStandIn store = new StoreStandIn();

    /** Opens the menu with the store stand-in reachable as a device reaches the store, or with no store app. */
    private ActivityController<PackageActivity> open(boolean storeThere) {
        if (storeThere) {
            // Registered for the same action and package that BillingHelper's bind intent carries,
            // so the store object comes back as the bound binder.
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                    new Intent(BillingHelper.BIND_ACTION).setPackage(BillingHelper.STORE_PACKAGE),
                    new ComponentName(BillingHelper.STORE_PACKAGE, "StoreService"), store);
        } else {
            // With the action unbindable, bindService fails, which is the case of a device without
            // the store app.
            shadowOf(app).declareActionUnbindable(BillingHelper.BIND_ACTION);
        }
        ActivityController<PackageActivity> menu = Robolectric.buildActivity(PackageActivity.class, new Intent(app, PackageActivity.class)).setup();
        // The service connection is delivered through the main looper, so this idle is what lets
        // setup and the inventory query complete.
        shadowOf(Looper.getMainLooper()).idle();
        return menu;
    }

    private static String dialogText() {
        // Reads the message of the latest dialog; with no dialog shown it throws, so it is called
        // only where a dialog is expected.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void newUserSeesProductsAndBuyIsRefused() {
        PackageActivity activity = open(true).get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.soundsButton).getVisibility());
        assertEquals(View.VISIBLE, activity.adContainer.getVisibility());
        assertFalse(activity.hasRemoveAdPurchase || activity.hasSoundPurchase);
        // No dialog means billing setup succeeded.
        assertEquals(null, ShadowDialog.getLatestDialog());

        activity.findViewById(R.id.removeAdButton).performClick();
        // The store answers every buy with code 4, which the menu reports in an error dialog; the
        // dialog text doubles as the failure message.
        assertTrue(dialogText(), dialogText().startsWith("Error purchasing") && dialogText().contains("Item unavailable"));
        assertTrue(AppUtils.getBoolean(activity, AppUtils.PREF_REMOVE_AD, true));
    }

    /** The products whose preference says bought. */
    private String unlocked() {
        String found = "";
        for (String pref : new String[] {AppUtils.PREF_REMOVE_AD, AppUtils.PREF_BACKGROUND, AppUtils.PREF_THEME,
                AppUtils.PREF_COLOR, AppUtils.PREF_FONT, AppUtils.PREF_SOUND}) {
            // For example, if only PREF_COLOR is stored false, the result is PREF_COLOR followed
            // by one space, which is what the restore test compares.
            found += AppUtils.getBoolean(app, pref, true) ? "" : pref + " ";
        }
        return found;
    }

    @Test
    public void restoreUnlocksOnlyWhatTheStoreReportsOwnedWithTheAppsPayload() throws Exception {
        PackageActivity activity = open(true).get();
        activity.findViewById(R.id.restoreButton).performClick();
        // The toast appears, trailing space included, even though nothing was owned.
        assertEquals("Restore Successfully ", ShadowToast.getTextOfLatestToast());
        assertEquals("", unlocked());

        store.markOwned(app.getPackageName(), "myphotokeyboard.inapp.colors", app.getPackageName());
        // The fonts purchase carries another payload, so the restore below unlocks only the
        // colours.
        store.markOwned(app.getPackageName(), "myphotokeyboard.inapp.fonts", "someone.else");
        activity.findViewById(R.id.restoreButton).performClick();
        assertEquals(AppUtils.PREF_COLOR + " ", unlocked());
    }

    @Test
    public void inventoryFlagsAndConsumesOnlyPurchasesCarryingTheAppsPayload() throws Exception {
        // Marked before open, so the inventory query during setup already sees both purchases.
        store.markOwned(app.getPackageName(), "myphotokeyboard.inapp.sounds", app.getPackageName());
        store.markOwned(app.getPackageName(), "myphotokeyboard.inapp.fonts", "someone.else");
        PackageActivity activity = open(true).get();
        assertTrue(activity.hasSoundPurchase);
        assertFalse(activity.hasFontPurchase);
        assertFalse(AppUtils.getBoolean(activity, AppUtils.PREF_SOUND, true));
        assertTrue(AppUtils.getBoolean(activity, AppUtils.PREF_FONT, true));
        // The app's purchase is used up; the foreign one is left with the store.
        assertEquals("[myphotokeyboard.inapp.fonts]",
                store.getPurchases(3, app.getPackageName(), "inapp", null).getStringArrayList("INAPP_PURCHASE_ITEM_LIST").toString());
    }

    @Test
    public void purchaseResultTheAppDidNotAskForIsIgnored() throws Exception {
        PackageActivity activity = open(true).get();
        activity.findViewById(R.id.removeAdButton).performClick();
        // After the refused buy, an answer carrying a purchase of the product arrives anyway.
        String data = store.markOwned(app.getPackageName(), "myphotokeyboard.inapp.removead", app.getPackageName());
        // Request code 501 with response 0 and genuine purchase data still leaves the ad
        // preference unbought, because the buy before it was refused.
        activity.onActivityResult(501, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", data));
        assertTrue(AppUtils.getBoolean(activity, AppUtils.PREF_REMOVE_AD, true));
    }

    @Test
    public void withoutAStoreTheMenuSaysSo() {
        ActivityController<PackageActivity> menu = open(false);
        assertTrue(dialogText(), dialogText().startsWith("Problem setting up in-app billing"));
        menu.get().findViewById(R.id.fontsButton).performClick();
        // Without a store, a buy still shows an error dialog, and restore shows no toast.
        assertTrue(dialogText(), dialogText().startsWith("Error purchasing"));
        menu.get().findViewById(R.id.restoreButton).performClick();
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // The lifecycle runs to destroy so teardown is exercised with nothing bound.
        menu.pause().stop().destroy();
    }
}
