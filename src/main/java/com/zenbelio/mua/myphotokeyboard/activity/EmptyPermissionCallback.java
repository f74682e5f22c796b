package com.zenbelio.mua.myphotokeyboard.activity;

/**
 * Permission callback whose three results all do nothing, so granting or denying changes nothing
 * here.
 */
class EmptyPermissionCallback implements permission.auron.com.marshmallowpermissionhelper.a_2 {
    final MainActivity activity;

    EmptyPermissionCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void a() {
    }

    @Override
    public void b() {
    }

    @Override
    public void c() {
    }
}
