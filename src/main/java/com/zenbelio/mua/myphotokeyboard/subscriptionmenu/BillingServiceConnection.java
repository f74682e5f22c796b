package com.zenbelio.mua.myphotokeyboard.subscriptionmenu;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

/**
 * Passes the billing service binder to the activity. The activity's billingService stays null
 * until connected and is null again after a disconnect.
 */
class BillingServiceConnection implements ServiceConnection {
    final PackageActivity activity;

    BillingServiceConnection(PackageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Wraps the raw binder in the billing interface so the activity can call it directly.
        activity.billingService = IInAppBillingService.Stub.asInterface(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Clears the reference so later calls find no service instead of using a dead binder.
        activity.billingService = null;
    }

}
