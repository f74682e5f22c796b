/*
 * Stand-in for the keep-alive daemon's first-process receiver: the daemon is not rebuilt; only its
 * class name is handed to the daemon configuration.
 */
package com.shaldown.keyboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Receiver1 extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
