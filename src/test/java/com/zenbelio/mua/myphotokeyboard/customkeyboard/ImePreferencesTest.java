/*
 * Tests the keyboard's settings screen, ImePreferences, opened the way the system opens it: from
 * the InputMethodInfo built from this package's manifest entry for the input method service.
 * openSettings builds that info with extra subtypes, registers it as both installed and enabled,
 * and starts the settings activity named in its metadata. EnabledSubtypes answers the
 * enabled-subtype query with every subtype of the info. With two subtypes, the first preference
 * lists them and opens the system's subtype settings for this input method; with only the
 * manifest's single subtype, a dialog says so and closes on OK.
 */
package com.zenbelio.mua.myphotokeyboard.customkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbelio.mua.photokeyboard.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The keyboard's settings screen, opened from the system's keyboard settings entry. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ImePreferencesTest.EnabledSubtypes.class)
public class ImePreferencesTest {

    /**
     * Robolectric leaves getEnabledInputMethodSubtypeList to a system service it does not have
     * (the answer is null); a device answers with the enabled subtypes: here all of them.
     */
    @Implements(InputMethodManager.class)
    public static class EnabledSubtypes extends ShadowInputMethodManager {
        /**
         * Returns every subtype of the info in declared order and ignores the implicit flag, so
         * all subtypes count as enabled.
         */
        @Implementation
        protected List<InputMethodSubtype> getEnabledInputMethodSubtypeList(InputMethodInfo imi, boolean allowsImplicitlyEnabledSubtypes) {
            List<InputMethodSubtype> subtypes = new ArrayList<>();
            for (int i = 0; i < imi.getSubtypeCount(); i++) {
                subtypes.add(imi.getSubtypeAt(i));
            }
            return subtypes;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /** Installs this keyboard as the system reads it from the manifest, with extra subtypes, and opens its settings. */
    private ImePreferences openSettings(List<InputMethodSubtype> extraSubtypes) {
        // GET_META_DATA is needed so the info can read the input method's XML; get(0) requires the
        // manifest to declare such a service in this package and throws if none is found.
        ResolveInfo resolved = app.getPackageManager().queryIntentServices(
                new Intent("android.view.InputMethod").setPackage(app.getPackageName()), PackageManager.GET_META_DATA).get(0);
        // Calls InputMethodInfo's constructor that takes (Context, ResolveInfo, List of extra
        // subtypes) through reflection, so the extras are appended to the manifest's subtypes.
        InputMethodInfo info = ReflectionHelpers.callConstructor(InputMethodInfo.class,
                ClassParameter.from(Context.class, app), ClassParameter.from(ResolveInfo.class, resolved),
                ClassParameter.from(List.class, extraSubtypes));
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Registered as both installed and enabled, so the settings screen finds this input method
        // in both lists.
        shadowOf(imm).setInputMethodInfoList(Collections.singletonList(info));
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(info));
        // The activity is the settings activity named in the input method's metadata, so the test
        // also checks that the manifest points to ImePreferences.
        Intent settings = new Intent(Intent.ACTION_MAIN).setClassName(info.getPackageName(), info.getSettingsActivity());
        return Robolectric.buildActivity(ImePreferences.class, settings).setup().get();
    }

    @Test
    public void subtypeEntryOpensTheSystemSubtypeSettings() {
        // The French subtype joins the manifest's English (US) one, so the summary lists both, in
        // that order.
        InputMethodSubtype french = new InputMethodSubtype.InputMethodSubtypeBuilder()
                .setSubtypeLocale("fr_FR").setSubtypeMode("keyboard").build();
        ImePreferences screen = openSettings(Collections.singletonList(french));
        PreferenceFragment fragment = (PreferenceFragment) screen.getFragmentManager().findFragmentById(android.R.id.content);
        assertEquals("English (US), French (France)", fragment.getPreferenceScreen().getPreference(0).getSummary().toString());

        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
        // Clicking position 0 of the fragment's list stands for a tap on the first preference;
        // getView supplies the row view the click passes.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals("android.settings.INPUT_METHOD_SUBTYPE_SETTINGS", started.getAction());
        // The input method id is the package name and the service class joined by a slash.
        assertEquals(app.getPackageName() + "/" + SoftKeyboard.class.getName(), started.getStringExtra(Settings.EXTRA_INPUT_METHOD_ID));
    }

    @Test
    public void singleSubtypeIsToldInADialogThatCloses() {
        // With no extra subtypes, only the manifest's one remains, and the screen shows the
        // single_subtype message.
        openSettings(Collections.<InputMethodSubtype>emptyList());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.single_subtype), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the dismissal run before the dialog is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
