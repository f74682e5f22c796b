/*
 * Builds its own empty preference screen and lets the helper add the subtype entry to it. It then
 * refreshes that entry each time the fragment resumes.
 */
package com.zenbelio.mua.myphotokeyboard.inputmethodcommon;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceFragment;

/**
 * Preference fragment that adds an entry opening the subtype settings of this input method.
 */
public abstract class InputMethodSettingsFragment extends PreferenceFragment
        implements PreferenceHost {
    private final InputMethodPreferenceHelper mSettingsHelper =
            new InputMethodPreferenceHelper();

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        Activity activity = getActivity();
        // The screen must exist before setUp, because setUp adds its entry to it. If setUp returns
        // false, the screen stays empty.
        setPreferenceScreen(getPreferenceManager().createPreferenceScreen(activity));
        mSettingsHelper.setUp(activity, getPreferenceScreen());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on resume picks up any subtype changes made in the system settings screen
        // that this entry opens.
        mSettingsHelper.refreshPreference();
    }
}
