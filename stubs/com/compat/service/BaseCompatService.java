/*
 * Stand-in for the keep-alive library's base service: a plain started service that binds nothing.
 */
package com.compat.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class BaseCompatService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
