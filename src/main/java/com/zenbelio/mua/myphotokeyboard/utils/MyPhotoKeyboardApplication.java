package com.zenbelio.mua.myphotokeyboard.utils;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.multidex.MultiDex;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.ads.AudienceNetworkAds;
import com.shaldown.keyboard.Receiver1;
import com.shaldown.keyboard.Receiver2;
import com.shaldown.keyboard.Service2;
import com.zenbelio.mua.myphotokeyboard.services.MyService;
import com.umeng.commonsdk.UMConfigure;

import cootek.bbase.daemon.core.BBaseJobService;
import cootek.bbase.daemon.mars.DaemonClient;
import cootek.bbase.daemon.mars.DaemonConfigurations;
import cootek.bbase.daemon.mars.DaemonConfigurations.DaemonConfiguration;
import io.fabric.sdk.android.Fabric;

public class MyPhotoKeyboardApplication extends Application {

    private static Context appContext;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before any class from a secondary dex file is loaded.
        MultiDex.install(this);
        // Set before onCreate so the static context is available as early as possible.
        appContext = this;

        //Start the daemon with the process configuration.
        DaemonConfigurations daemonConfig = buildDaemonConfig();
        // The daemon starts with the base context during attachBaseContext, before onCreate runs.
        new DaemonClient(daemonConfig).onAttachBaseContext(base);
    }


    @Override
    public void onCreate() {
        // Crash reporting is set up before the analytics and ad SDKs.
        super.onCreate();
        // Fabric Initialize
        Fabric.with(this, new Crashlytics());

        //Umeng Initialize
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        AudienceNetworkAds.initialize(this);
        FacebookSdk.sdkInitialize(this);

        // From Android O onward, startService for a background service from an app that is not in
        // the foreground throws IllegalStateException. So the service is started here only on
        // older versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Intent intent = new Intent(this, MyService.class);
            startService(intent);
        }
    }

    //Daemon process configuration.
    public DaemonConfigurations buildDaemonConfig() {
        //First daemon process.
        DaemonConfiguration mainDaemon = new DaemonConfiguration("com.zenbelio.mua.photokeyboard:mexradio1",
                MyService.class.getCanonicalName(), Receiver1.class.getCanonicalName());
        //Second daemon process.
        DaemonConfiguration subDaemon = new DaemonConfiguration("com.zenbelio.mua.photokeyboard:mexradio2",
                Service2.class.getCanonicalName(), Receiver2.class.getCanonicalName());

        //Add JobService For N and Greater Versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            DaemonConfiguration jobServiceConfig = new DaemonConfiguration("com.zenbelio.mua.photokeyboard:mexradio1",
                    BBaseJobService.class.getCanonicalName());
            // On N and later the config also carries a job-service entry in the first process.
            // Older versions get only the two process entries.
            return new DaemonConfigurations(mainDaemon, subDaemon, jobServiceConfig, null);
        }
        return new DaemonConfigurations(mainDaemon, subDaemon, null);
    }

}
