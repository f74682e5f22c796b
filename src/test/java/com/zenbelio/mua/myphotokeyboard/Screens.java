/*
 * Test helpers that render a view offscreen into a PNG, fake the system's input method settings
 * through Robolectric shadows, and run the main looper until a condition holds. write measures,
 * lays out and draws in one go, so the view's content must be ready before it is called.
 * setKeyboard rewrites both shadow input method lists and the secure default-input-method setting,
 * so each call fully replaces the previous one.
 */
package com.zenbelio.mua.myphotokeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.zenbelio.mua.myphotokeyboard.customkeyboard.SoftKeyboard;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Test helpers: drawing screens into PNGs, the system's keyboard settings, waiting on the main looper. */
public final class Screens {
    private Screens() {
    }

    /** Lays the view out at the given size (height 0: as tall as it wants) and writes it as a PNG under target/screens. */
    public static Bitmap write(View view, int width, int height, String name) throws Exception {
        // Width is always exact; a height of 0 becomes UNSPECIFIED so the view picks its own
        // height, which is how keyboard.png gets the keyboard's natural height at 720 px wide.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                height == 0 ? View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                        : View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // The bitmap takes the measured size, so a view that measures to zero in either dimension
        // makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the test run's working directory, and the next line creates
        // target/screens on first use.
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument has no effect; the returned bitmap lets
            // callers assert on exact pixels.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return bitmap;
    }

    public static Bitmap write(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A decor view that has not been laid out reports 0 by 0, so it falls back to 720 by 1280
        // px, which is a 360 by 640 dp screen at xhdpi's factor of two.
        return write(root, root.getWidth() > 0 ? root.getWidth() : 720, root.getHeight() > 0 ? root.getHeight() : 1280, name);
    }

    /** Enables this keyboard and, if selected, makes it the default, as the system settings would. */
    public static void setKeyboard(boolean enabled, boolean selected) throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // The input method as the system reads it from the manifest and res/xml/method.xml.
        ResolveInfo resolved = app.getPackageManager().queryIntentServices(
                new Intent("android.view.InputMethod").setPackage(app.getPackageName()), PackageManager.GET_META_DATA).get(0);
        // The info is built from the first resolved service; if the package declares none for the
        // input method action, the get(0) lookup throws first.
        InputMethodInfo info = new InputMethodInfo(app, resolved);
        InputMethodManager imm = (InputMethodManager) app.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        shadowOf(imm).setInputMethodInfoList(Collections.singletonList(info));
        // When not enabled, the enabled list is empty while the full list still holds the
        // keyboard, so it counts as installed but switched off.
        shadowOf(imm).setEnabledInputMethodInfoList(enabled ? Collections.singletonList(info) : Collections.<InputMethodInfo>emptyList());
        // When not selected, another component's name is written, so a default input method exists
        // but it is not this keyboard.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                selected ? new ComponentName(app, SoftKeyboard.class).flattenToShortString() : "com.example.other/.Ime");
    }

    /** Runs the main looper until the condition holds, for at most ten seconds of real time. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // idle runs everything already queued on the main looper; the sleep gives real-time
            // work on other threads a chance to finish before the condition is checked again.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
