/*
 * Static flags for letter case, shift and the symbols layout, shared across the whole process with
 * no instance; writers assign the fields directly, and isShiftActive only reads shiftActive.
 */
package com.zenbelio.mua.myphotokeyboard.utils;

/**
 * Shift and symbols state that SoftKeyboard sets and LatinKeyboardView reads when it draws labels.
 */
public class KeyboardFlags {
    /** Letter labels follow the shift state. */
    public static boolean upperCaseLabels = true;
    /** The symbols layout is showing. */
    public static boolean symbolsShown;
    /** Shift (or caps lock) is on. */
    public static boolean shiftActive;

    public static boolean isShiftActive() {
        return shiftActive;
    }
}
