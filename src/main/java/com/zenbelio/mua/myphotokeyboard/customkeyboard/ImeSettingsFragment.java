/*
 * After the base class builds its screen, an empty preference screen makes the hosting
 * ImePreferences show the single-subtype dialog.
 */
package com.zenbelio.mua.myphotokeyboard.customkeyboard;

import android.os.Bundle;

import com.zenbelio.mua.myphotokeyboard.inputmethodcommon.InputMethodSettingsFragment;

/**
 * The settings of ImePreferences: the subtype entry, which InputMethodSettingsFragment adds only
 * when there are two or more subtypes.
 */
public class ImeSettingsFragment extends InputMethodSettingsFragment {

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // The cast below needs the fragment to be hosted by ImePreferences.
        if (getPreferenceScreen().getPreferenceCount() == 0) {
            ((ImePreferences) getActivity()).showSingleSubtypeDialog();
        }
    }
}
