package com.zenbelio.mua.myphotokeyboard.activity;

import android.app.Activity;
import android.content.Intent;

import com.zenbelio.mua.myphotokeyboard.utils.AppUtils;

import permission.auron.com.marshmallowpermissionhelper.PermissionResult;

class SplashPermissionCallback implements PermissionResult {
    final SplashActivity activity;

    SplashPermissionCallback(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void permissionDenied() {
    }

    @Override
    public void permissionGranted() {
        Activity splashActivity;
        // MainActivity opens only when the keyboard is both enabled and selected. Otherwise the
        // setup screen opens.
        if (AppUtils.isKeyboardEnabled(this.activity) && AppUtils.isKeyboardSelected(this.activity)) {
            splashActivity = this.activity;
            splashActivity.startActivity(new Intent(splashActivity, MainActivity.class));
        } else {
            splashActivity = this.activity;
            splashActivity.startActivity(new Intent(splashActivity, SetKeyboardActivity.class));
        }
        // The splash screen closes on either path, so Back does not return to it.
        this.activity.finish();
    }

    @Override
    public void permissionForeverDenied() {
    }
}
