/*
 * Drives the launch path from start to finish under Robolectric: the launcher activity resolved
 * from the manifest, its permission request granted by hand, the keyboard setup activity, and then
 * the gallery once the shadow settings say the keyboard is enabled and selected. Robolectric only
 * records started activities, so each next activity is built from the intent the previous one
 * started.
 */
package com.zenbelio.mua.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.zenbelio.mua.myphotokeyboard.activity.MainActivity;
import com.zenbelio.mua.myphotokeyboard.activity.SetKeyboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * The app's start, as a new user meets it: the launcher activity, the permission request granted,
 * the keyboard setup screen, then (keyboard enabled and selected in the system settings) the
 * gallery. Each screen is written to target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest {

    @Test
    public void launcherLeadsThroughSetupToGallery() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Neither enabled nor selected, so the splash must route to the setup screen rather than
        // the gallery.
        Screens.setKeyboard(false, false);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() runs create, start and resume; the class comes from the launch intent, so the
        // test follows whichever activity the manifest marks as launcher.
        ActivityController<? extends Activity> splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        Screens.write(splash.get(), "1-splash");

        // After its delay the splash asks for the permissions; the user grants them.
        ShadowActivity shadowSplash = shadowOf(splash.get());
        // The looper is run until the delayed request is recorded, so a splash that never asks
        // fails with the ten-second timeout.
        Screens.idleUntil(() -> shadowSplash.getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowSplash.getLastRequestedPermission();
        // Granting in the shadow application makes later permission checks pass; the result array
        // then holds one PERMISSION_GRANTED per requested permission, matching the lengths the
        // callback receives.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        splash.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);

        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // read only once.
        Intent setupIntent = shadowSplash.getNextStartedActivity();
        assertEquals(SetKeyboardActivity.class.getName(), setupIntent.getComponent().getClassName());
        ActivityController<SetKeyboardActivity> setup = Robolectric.buildActivity(SetKeyboardActivity.class, setupIntent).setup();
        Screens.write(setup.get(), "2-set-keyboard");

        // The user enables and selects the keyboard in the system settings, then comes back.
        Screens.setKeyboard(true, true);
        // Regaining window focus makes the setup screen re-check the settings just changed and
        // start the gallery.
        setup.get().onWindowFocusChanged(true);
        Intent mainIntent = shadowOf(setup.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        Screens.idleUntil(() -> true);
        assertNotNull(Screens.write(main, "3-gallery"));
    }
}
