/*
 * Checks the two steps of the setup screen, enabling the keyboard and then switching to it, for
 * states set through Screens.setKeyboard before onWindowFocusChanged makes the activity read them
 * again. Building the activity starts MyService, and that start is taken from the queue first so
 * later queries see only what the clicks start. PickerShadow replaces the input method picker with
 * a counter, since Robolectric shows no picker.
 */
package com.zenbelio.mua.myphotokeyboard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;

import com.zenbelio.mua.myphotokeyboard.Screens;
import com.zenbelio.mua.myphotokeyboard.services.MyIntentService;
import com.zenbelio.mua.myphotokeyboard.services.MyService;
import com.zenbelio.mua.photokeyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInputMethodManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SetKeyboardActivityTest.PickerShadow.class)
public class SetKeyboardActivityTest {

    /** The system's input method picker, which Robolectric does not show: counts the requests. */
    @Implements(InputMethodManager.class)
    public static class PickerShadow extends ShadowInputMethodManager {
        /**
         * A static count, never reset; the expected value of 1 holds only while this single test
         * is the only one that shows the picker.
         */
        static int shown;

        @Implementation
        protected void showInputMethodPicker() {
            shown++;
        }
    }

    @Test
    public void enableOpensSettingsAndSwitchOpensPicker() throws Exception {
        // Neither enabled nor selected before the activity is built.
        Screens.setKeyboard(false, false);
        SetKeyboardActivity setup = Robolectric.buildActivity(SetKeyboardActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(setup);
        View enable = setup.findViewById(R.id.txtEnableKeyboard);
        View change = setup.findViewById(R.id.txtSwitchKeyboard);
        // Taken from the queue here so that the later getNextStartedService returns the service
        // the enable tap starts.
        Intent service = shadow.getNextStartedService();
        assertEquals(MyService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(MyService.class, service).create();

        // Not enabled: the enable button pulses; it opens the system's input method settings and
        // starts the service that waits for the keyboard to be enabled.
        setup.onWindowFocusChanged(true);
        assertTrue(enable.getAnimation() instanceof ScaleAnimation);
        enable.performClick();
        assertEquals("android.settings.INPUT_METHOD_SETTINGS", shadow.getNextStartedActivity().getAction());
        assertEquals(MyIntentService.class.getName(), shadow.getNextStartedService().getComponent().getClassName());

        // Enabled, not selected: the switch button pulses and shows the picker; nothing opens yet.
        Screens.setKeyboard(true, false);
        // Focus is delivered again so the screen reads the new state.
        setup.onWindowFocusChanged(true);
        assertFalse(enable.isEnabled());
        assertTrue(change.isEnabled());
        assertTrue(change.getAnimation() instanceof ScaleAnimation);
        change.performClick();
        assertEquals(1, PickerShadow.shown);
        // The picker is counted, not started as an activity, so no activity is queued.
        assertNull(shadow.getNextStartedActivity());
    }
}
