/*
 * Stand-in for the keep-alive daemon's second-process service: the daemon is not rebuilt; only its
 * class name is handed to the daemon configuration.
 */
package com.shaldown.keyboard;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class Service2 extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
