/*
 * Routes the splash screen once permissions are granted: to MainActivity when the keyboard is both
 * enabled and selected, and to SetKeyboardActivity otherwise, closing the splash either way.
 * Denied and forever-denied results do nothing, so the splash stays open.
 */
package com.zenbelio.mua.myphotokeyboard.activity;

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
        if (AppUtils.isKeyboardEnabled(this.activity) && AppUtils.isKeyboardSelected(this.activity)) {
            this.activity.startActivity(new Intent(this.activity, MainActivity.class));
        } else {
            this.activity.startActivity(new Intent(this.activity, SetKeyboardActivity.class));
        }
        this.activity.finish();
    }

    @Override
    public void permissionForeverDenied() {
    }
}
