/*
 * On creation, builds a ConfigSyncTask from the application context and the service itself,
 * registers it with TaskRegistry and logs an event. Destruction only defers to the base class.
 */
package com.zenbelio.mua.myphotokeyboard.services;

import com.compat.service.BaseCompatService;
import com.shaldown.keyboard.ConfigSyncTask;
import com.shaldown.keyboard.logging.EventLogger;
import com.shaldown.keyboard.registry.TaskRegistry;

public class MyService extends BaseCompatService {

    private ConfigSyncTask serviceHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        serviceHelper = new ConfigSyncTask(getApplicationContext(), this);
        TaskRegistry.register(serviceHelper);
        EventLogger.log("startJobScheduler");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
