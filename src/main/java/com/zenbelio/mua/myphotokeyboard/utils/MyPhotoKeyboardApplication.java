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
        cootek.bbase.daemon.mars.b_2 daemonConfig = buildDaemonConfig();
        // The daemon starts with the base context during attachBaseContext, before onCreate runs.
        new cootek.bbase.daemon.mars.a_2(daemonConfig).a(base);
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
    public cootek.bbase.daemon.mars.b_2 buildDaemonConfig() {
        //First daemon process.
        cootek.bbase.daemon.mars.b_2.a_2 mainDaemon = new cootek.bbase.daemon.mars.b_2.a_2("com.zenbelio.mua.photokeyboard:mexradio1",
                MyService.class.getCanonicalName(), Receiver1.class.getCanonicalName());
        //Second daemon process.
        cootek.bbase.daemon.mars.b_2.a_2 subDaemon = new cootek.bbase.daemon.mars.b_2.a_2("com.zenbelio.mua.photokeyboard:mexradio2",
                Service2.class.getCanonicalName(), Receiver2.class.getCanonicalName());

        //Add JobService For N and Greater Versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cootek.bbase.daemon.mars.b_2.a_2 jobServiceConfig = new cootek.bbase.daemon.mars.b_2.a_2("com.zenbelio.mua.photokeyboard:mexradio1",
                    BBaseJobService.class.getCanonicalName());
            // On N and later the config also carries a job-service entry in the first process.
            // Older versions get only the two process entries.
            return new cootek.bbase.daemon.mars.b_2(mainDaemon, subDaemon, jobServiceConfig, null);
        }
        return new cootek.bbase.daemon.mars.b_2(mainDaemon, subDaemon, null);
    }

}
