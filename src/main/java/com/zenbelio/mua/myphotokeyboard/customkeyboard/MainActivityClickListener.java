/*
 * Launches the app's MainActivity when its icon is tapped. It first tints that icon white with
 * MULTIPLY, which leaves the icon's drawn colors unchanged.
 */
package com.zenbelio.mua.myphotokeyboard.customkeyboard;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zenbelio.mua.myphotokeyboard.activity.MainActivity;
import com.zenbelio.mua.photokeyboard.R;

class MainActivityClickListener implements View.OnClickListener {
    final SoftKeyboard keyboard;

    MainActivityClickListener(SoftKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onClick(View v) {
        keyboard.mainActivityIcon.setColorFilter(ContextCompat.getColor(keyboard.tintContext, R.color.white), PorterDuff.Mode.MULTIPLY);
        Intent mainActivity = new Intent(keyboard.getApplicationContext(), MainActivity.class);
        // Starting an activity from a Context that is not an Activity requires NEW_TASK, and the
        // platform throws without it.
        mainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        keyboard.startActivity(mainActivity);
    }
}
