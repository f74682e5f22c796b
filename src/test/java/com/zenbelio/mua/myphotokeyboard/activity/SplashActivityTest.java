/*
 * Launches SplashActivity with the package's launch intent, waits through its delay until it
 * requests permissions, and answers the request by calling onRequestPermissionsResult directly.
 * When the answer is a grant, the permissions are also granted on the application so that later
 * checks agree with the result. With the keyboard marked enabled and selected, a grant leads to
 * the gallery and a finish, and a denial leaves the splash open with nothing started.
 */
package com.zenbelio.mua.myphotokeyboard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.zenbelio.mua.myphotokeyboard.Screens;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The launcher's splash: after its delay it asks for the permissions; the answer decides what follows. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** Starts the launcher activity and answers its permission request with the given result. */
    private static SplashActivity launchAndAnswer(int answer) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        // The request comes only after the splash delay, so the looper is advanced until it
        // exists.
        Screens.idleUntil(() -> shadow.getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        // The request shows up as a started activity; taking it from the queue keeps later checks
        // to what the splash itself starts.
        shadow.getNextStartedActivity(); // the system's permission screen
        assertTrue(Arrays.asList(request.requestedPermissions).contains("android.permission.CAMERA"));
        assertTrue(Arrays.asList(request.requestedPermissions).contains("android.permission.WRITE_EXTERNAL_STORAGE"));
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, answer);
        // Only a grant is recorded on the application, so a denial leaves the permissions unheld
        // as well as answered as denied.
        if (answer == PackageManager.PERMISSION_GRANTED) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
        }
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return splash;
    }

    @Test
    public void grantedWithKeyboardEnabledAndSelectedOpensGallery() throws Exception {
        Screens.setKeyboard(true, true);
        SplashActivity splash = launchAndAnswer(PackageManager.PERMISSION_GRANTED);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void deniedStaysOnSplash() throws Exception {
        Screens.setKeyboard(true, true);
        SplashActivity splash = launchAndAnswer(PackageManager.PERMISSION_DENIED);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }
}
