/*
 * Handles clicks by opening the system subtype settings for the input method held by its helper,
 * and passes along the helper's title when it has one.
 */
package com.zenbelio.mua.myphotokeyboard.inputmethodcommon;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Opens the system subtype settings of this input method.
 */
class SubtypeSettingsClickListener implements Preference.OnPreferenceClickListener {
    final InputMethodPreferenceHelper owner;
    final Context context;

    SubtypeSettingsClickListener(InputMethodPreferenceHelper helper,
                                 Context context) {
        this.owner = helper;
        this.context = context;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {

        CharSequence title = this.owner.getTitleText(context);
        Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SUBTYPE_SETTINGS);
        // inputMethodInfo is non-null here because setUp creates the clickable preference only
        // after finding it.
        intent.putExtra(Settings.EXTRA_INPUT_METHOD_ID, owner.inputMethodInfo.getId());
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(Intent.EXTRA_TITLE, title);
        }
        // NEW_TASK lets the start succeed from a non-Activity context. CLEAR_TOP closes anything
        // above an existing settings screen in the task instead of stacking another one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        // Returning true marks the click as handled.
        return true;
    }
}
