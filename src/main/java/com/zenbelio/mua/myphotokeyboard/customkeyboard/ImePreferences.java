/*
 * Hosts ImeSettingsFragment as the whole content of the settings screen and gives it
 * showSingleSubtypeDialog to call when there is nothing to list.
 */
package com.zenbelio.mua.myphotokeyboard.customkeyboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import com.zenbelio.mua.photokeyboard.R;

/**
 * The keyboard's settings screen, opened from the system's keyboard settings. It holds the
 * subtype entry of ImeSettingsFragment, or says in a dialog that there is only one subtype.
 */
public class ImePreferences extends Activity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTitle(R.string.ime_settings);
        // Only on a fresh start: after a recreation the fragment manager restores the fragment
        // itself, and adding it again would give two.
        if (bundle == null) {
            getFragmentManager().beginTransaction().replace(android.R.id.content, new ImeSettingsFragment()).commit();
        }
    }

    /** Shown when the keyboard has one subtype or fewer, so there is nothing to choose. */
    void showSingleSubtypeDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.single_subtype)
                .setPositiveButton(R.string.ok, new DismissDialogListener(this))
                .show();
    }
}
