package com.zenbelio.mua.myphotokeyboard.inputmethodcommon;

/**
 * Marker interface for classes hosting the input method preference.
 */
public interface PreferenceHost {
}
