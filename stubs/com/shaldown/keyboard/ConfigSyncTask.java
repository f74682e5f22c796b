/*
 * Stand-in for the keep-alive library's sync task: the library is not rebuilt; the task only
 * keeps the context and the service that built it.
 */
package com.shaldown.keyboard;

import android.app.Service;
import android.content.Context;

public class ConfigSyncTask {
    final Context context;
    final Service service;

    public ConfigSyncTask(Context context, Service service) {
        this.context = context;
        this.service = service;
    }
}
