/*
 * Checks that MyIntentService, with Screens.setKeyboard(true, false) in effect, starts
 * SetKeyboardActivity from its own context while handling an intent.
 */
package com.zenbelio.mua.myphotokeyboard.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zenbelio.mua.myphotokeyboard.Screens;
import com.zenbelio.mua.myphotokeyboard.activity.SetKeyboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyIntentServiceTest {

    @Test
    public void reopensSetupOnceKeyboardIsEnabled() throws Exception {
        Screens.setKeyboard(true, false);
        MyIntentService service = Robolectric.buildService(MyIntentService.class).create().get();
        // onHandleIntent is called directly on the test thread, so the start is recorded before
        // the next line reads it.
        service.onHandleIntent(new Intent(service, MyIntentService.class));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SetKeyboardActivity.class.getName(), started.getComponent().getClassName());
        // A start from a service, which has no task of its own, needs FLAG_ACTIVITY_NEW_TASK, so
        // the flag is checked too.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
