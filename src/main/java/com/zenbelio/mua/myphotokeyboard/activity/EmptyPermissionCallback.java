/*
 * Permission result callback whose three outcomes (granted, denied and forever denied) all do
 * nothing, so the activity takes no follow-up step.
 */
package com.zenbelio.mua.myphotokeyboard.activity;

class EmptyPermissionCallback implements permission.auron.com.marshmallowpermissionhelper.PermissionResult {
    final MainActivity activity;

    EmptyPermissionCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void permissionDenied() {
    }

    @Override
    public void permissionGranted() {
    }

    @Override
    public void permissionForeverDenied() {
    }
}
