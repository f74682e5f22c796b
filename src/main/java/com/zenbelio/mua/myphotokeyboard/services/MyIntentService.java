package com.zenbelio.mua.myphotokeyboard.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.zenbelio.mua.myphotokeyboard.activity.SetKeyboardActivity;

import java.util.List;

/**
 * Runs on the worker thread until this keyboard appears among the enabled input methods, then
 * opens SetKeyboardActivity.
 */
public class MyIntentService extends IntentService {
    public MyIntentService() {
        super("MyService");
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        String packageName = getPackageName();

        // Poll until this keyboard appears among the enabled input methods
        boolean activated = false;
        while (!activated) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // The list is read again on every pass so a change made in system settings is seen.
            // Finding this keyboard ends the loop.
            List<InputMethodInfo> imList = inputMethodManager.getEnabledInputMethodList();
            for (InputMethodInfo inputMethodInfo : imList) {
                if (inputMethodInfo.getPackageName().equals(packageName)) {
                    activated = true;
                }
            }
        }
        Intent intent = new Intent(this, SetKeyboardActivity.class);
        // A service context needs NEW_TASK to start an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
