/*
 * Opens a Google search page in an outside app when tapped. It then resets the toolbar icon tints
 * so the emoji icon is white and the others are silver.
 */
package com.zenbelio.mua.myphotokeyboard.customkeyboard;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zenbelio.mua.photokeyboard.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class GoogleSearchClickListener implements View.OnClickListener {
    final SoftKeyboard keyboard;

    GoogleSearchClickListener(SoftKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onClick(View v) {
        String query = null;
        try {
            // URLEncoder needs a charset name. UTF-8 is one of the charsets every Java platform
            // must support, so the catch branch is not expected to run.
            query = URLEncoder.encode("", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Uri uri = Uri.parse("http://www.google.com/#q=" + query);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Starting an activity from a Context that is not an Activity requires NEW_TASK, and the
        // platform throws without it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        keyboard.startActivity(intent);
        // MULTIPLY scales each icon pixel by the tint color. White therefore leaves an icon as
        // drawn, while silver darkens it.
        keyboard.googleSearchIcon.setColorFilter(ContextCompat.getColor(keyboard.tintContext, R.color.silver),
                PorterDuff.Mode.MULTIPLY);
        keyboard.inputMethodIcon.setColorFilter(ContextCompat.getColor(keyboard.tintContext, R.color.silver),
                PorterDuff.Mode.MULTIPLY);
        keyboard.backspaceIcon.setColorFilter(ContextCompat.getColor(keyboard.tintContext, R.color.silver),
                PorterDuff.Mode.MULTIPLY);
        keyboard.emojiIcon.setColorFilter(ContextCompat.getColor(keyboard.tintContext, R.color.white), PorterDuff.Mode.MULTIPLY);
        keyboard.settingsIcon.setColorFilter(ContextCompat.getColor(keyboard.tintContext, R.color.silver),
                PorterDuff.Mode.MULTIPLY);
    }
}
