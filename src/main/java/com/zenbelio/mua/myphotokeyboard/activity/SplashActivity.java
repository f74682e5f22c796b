/*
 * Shows the splash layout, then starts a SplashDelayThread that, after about two seconds, asks for
 * camera and storage permissions. SplashPermissionCallback then decides where to go next.
 */
package com.zenbelio.mua.myphotokeyboard.activity;

import android.Manifest;
import android.os.Bundle;
import android.os.StrictMode;

import com.zenbelio.mua.myphotokeyboard.utils.AppUtils;
import com.zenbelio.mua.photokeyboard.R;

import permission.auron.com.marshmallowpermissionhelper.ActivityManagePermission;

public class SplashActivity extends ActivityManagePermission {

    private AppUtils appUtils;

    final void requestPermissionsAndProceed() {
        askPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new SplashPermissionCallback(this));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_splash);
        this.appUtils = new AppUtils(this);
        // A VmPolicy built with no detections replaces any earlier one, so no VM violations are
        // reported.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        new SplashDelayThread(this).start();
    }
}
