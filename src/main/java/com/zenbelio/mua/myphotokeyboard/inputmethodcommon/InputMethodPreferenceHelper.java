/*
 * Adds one settings entry for this app's own input method and keeps that entry's title, summary
 * and icon current. setUp finds the input method whose package matches the app. It creates the
 * preference only when that method declares more than one subtype, and it attaches a click
 * listener that later reads inputMethodInfo and getTitleText back from this helper.
 * refreshPreference can be called at any time: before a successful setUp the preference is null
 * and the call does nothing.
 */
package com.zenbelio.mua.myphotokeyboard.inputmethodcommon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import java.util.List;

/**
 * Container class which associates a preference with an Input Method specified by Input Method
 * manager service.
 */
class InputMethodPreferenceHelper implements PreferenceHost {
    private Context context;
    public InputMethodManager inputMethodManager;

    /**
     * Returns the first input method in the system list whose package equals the app's package, or
     * null when none matches, for example when the list is empty.
     */
    private static InputMethodInfo findOwnInputMethod(Context context, InputMethodManager imm) {
        final String packageName = context.getPackageName();
        List<InputMethodInfo> inputMethodInfoList = imm.getInputMethodList();

        for (int i = 0; i < inputMethodInfoList.size(); i++) {
            InputMethodInfo info = inputMethodInfoList.get(i);
            if (info.getPackageName().equals(packageName)) {
                return info;
            }
        }
        return null;
    }

    InputMethodInfo inputMethodInfo;
    private Preference preference;
    private CharSequence title;
    private int titleResId;
    private int iconResId;
    private Drawable icon;

    /**
     * A nonzero titleResId takes precedence over title. When neither is set this returns null, so
     * callers treat an empty result as having no title.
     */
    final CharSequence getTitleText(Context context) {
        return titleResId != 0 ? context.getString(titleResId) : title;
    }

    /**
     * Joins the display names of the enabled subtypes, including implicitly selected ones, with ",
     * ". For example, two subtypes named A and B give "A, B", and no subtypes give an empty
     * string. Any null argument yields null.
     */
    private static String buildSubtypeSummary(Context context, InputMethodManager imm,
                                              InputMethodInfo imi) {
        if (context == null || imm == null || imi == null) {
            return null;
        }
        List<InputMethodSubtype> subtypes = imm.getEnabledInputMethodSubtypeList(imi, true);
        StringBuilder sb = new StringBuilder();
        final int size = subtypes.size();
        for (int index = 0; index < size; ++index) {
            InputMethodSubtype subtype = subtypes.get(index);
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(subtype.getDisplayName(context, imi.getPackageName(),
                    imi.getServiceInfo().applicationInfo));
        }
        return sb.toString();
    }

    /**
     * Only nonempty values are applied, so an empty summary or a missing title leaves whatever the
     * preference already shows.
     */
    public void refreshPreference() {
        if (preference != null) {
            if (titleResId != 0) {
                preference.setTitle(titleResId);
            } else if (!TextUtils.isEmpty(title)) {
                preference.setTitle(title);
            }

            String summary = buildSubtypeSummary(context, inputMethodManager, inputMethodInfo);
            if (!TextUtils.isEmpty(summary)) {
                preference.setSummary(summary);
            }

            if (iconResId != 0) {
                preference.setIcon(iconResId);
            } else if (icon != null) {
                preference.setIcon(icon);
            }
        }
    }

    public boolean setUp(Context context, PreferenceScreen prefScreen) {
        this.context = context;
        this.inputMethodManager = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        this.inputMethodInfo = findOwnInputMethod(context, inputMethodManager);

        // With fewer than two subtypes there is nothing to choose, so no entry is added. The
        // preference stays null and refreshPreference remains a no-op.
        if (inputMethodInfo == null || inputMethodInfo.getSubtypeCount() <= 1) {
            return false;
        }
        preference = new Preference(context);
        preference.setOnPreferenceClickListener(new SubtypeSettingsClickListener(this, context));
        prefScreen.addPreference(preference);
        // This runs only after inputMethodInfo is assigned, because the summary is built from it.
        refreshPreference();
        return true;
    }

}
