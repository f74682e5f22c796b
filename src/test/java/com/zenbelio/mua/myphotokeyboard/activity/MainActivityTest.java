/*
 * Robolectric tests that drive the saved-keyboard gallery, MainActivity, from start to finish:
 * building keyboards through the editor, then paging, applying and deleting them, the language
 * dialog a long press on space opens, the banner, premium and back-button exits, and the store
 * check on create. Every helper and activity shares one set of preferences through AppUtils. seed
 * writes a keyboard list directly, while editFrom makes one through CreateKeyboardActivity and
 * then takes the gallery through its lifecycle back to resumed. page scrolls the ViewPager and
 * finds the child on screen by its scroll offset, and pageColour and applyButton read what that
 * page and the apply button show. Most steps idle the main looper before asserting, so that posted
 * work has run.
 */
package com.zenbelio.mua.myphotokeyboard.activity;

import static com.zenbelio.mua.myphotokeyboard.activity.CreateKeyboardActivityTest.pick;
import static com.zenbelio.mua.myphotokeyboard.activity.CreateKeyboardActivityTest.save;
import static com.zenbelio.mua.myphotokeyboard.activity.CreateKeyboardActivityTest.startEditor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import com.android.vending.billing.StoreStandIn;
import com.zenbelio.mua.myphotokeyboard.billing.BillingHelper;
import com.zenbelio.mua.myphotokeyboard.customkeyboard.LatinKeyboardView;
import com.zenbelio.mua.myphotokeyboard.customkeyboard.SoftKeyboard;
import com.zenbelio.mua.myphotokeyboard.customkeyboard.TypingTest;
import com.zenbelio.mua.myphotokeyboard.subscriptionmenu.PackageActivity;
import com.zenbelio.mua.myphotokeyboard.utils.AppUtils;
import com.zenbelio.mua.myphotokeyboard.utils.SavedKeyboardsTest;
import com.zenbelio.mua.photokeyboard.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import app.keyboard.data.model.items.KeyboardItem;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The gallery of saved keyboards: paging, apply, edit, delete, the language dialog, and its ways out. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityTest {
    /**
     * Opaque ARGB ints, used both to seed keyboards and to compare exactly against page
     * backgrounds and drawn pixels.
     */
    static final int BLUE = 0xFF0D47A1;
    static final int GREEN = 0xFF1B5E20;
    static final int RED = 0xFFB71C1C;
    /**
     * The one test application whose preferences AppUtils reads and writes; seed, the activities
     * and the assertions all go through this instance.
     */
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test, so each activity built below starts with these three permissions
     * already held.
     */
    @Before
    public void grantPermissions() {
        // As after the splash: the permissions are granted.
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE");
    }

    /** Saves keyboards of the given background colours, the first one in use, as the editor would. */
    private void seed(int... colours) {
        // A list built from no colours would make list.get(0) throw, so at least one colour is
        // required.
        List<KeyboardItem> list = new ArrayList<>();
        for (int colour : colours) {
            // The statics are set before each construction because the new item takes its colour
            // from them; setting them afterwards would give every item the last colour, and the
            // delete test's check that GREEN becomes first would fail.
            AppUtils.isColor = "yes";
            AppUtils.keyboardColorCode = colour;
            list.add(new KeyboardItem());
        }
        // Exactly one item is marked in use, and its theme is written through applyKeyboard, so
        // that the stored theme agrees with the flag in the saved list.
        list.get(0).setApplied(true);
        AppUtils.applyKeyboard(app, list.get(0));
        AppUtils.saveKeyboardList(app, list);
    }

    /**
     * Runs the tasks queued on the main looper, which Robolectric keeps paused, so that clicks,
     * dialog dismissals and pager layout have completed.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pages to position and returns the page on screen. */
    static View page(MainActivity main, int position) {
        // Passing false jumps without smooth scrolling, and the idle call then lets the pager lay
        // out its pages.
        main.viewPager.setCurrentItem(position, false);
        idle();
        // The pager keeps neighbouring pages as children in no fixed order, so the page on screen
        // is the one whose left edge equals scrollX; at 360dp xhdpi a page is 720 px wide, so page
        // 1 sits at left 720 when scrollX is 720.
        for (int i = 0; i < main.viewPager.getChildCount(); i++) {
            if (main.viewPager.getChildAt(i).getLeft() == main.viewPager.getScrollX()) {
                return main.viewPager.getChildAt(i);
            }
        }
        throw new AssertionError("no page on screen");
    }

    private static int pageColour(MainActivity main, int position) {
        // The cast assumes the page background is a ColorDrawable, which holds for the colour
        // keyboards made here.
        return ((ColorDrawable) page(main, position).getBackground()).getColor();
    }

    private static int applyButton(MainActivity main) {
        // The drawable's source resource id is returned, so it can be compared with
        // R.drawable.btn_apply or btn_disable.
        return shadowOf(main.applyImage.getDrawable()).getCreatedFromResId();
    }

    /** Taps the view; the gallery goes to the editor, which makes the picks and saves; the gallery comes back. */
    private static void editFrom(ActivityController<MainActivity> gallery, View view, Consumer<CreateKeyboardActivity> picks) {
        view.performClick();
        Intent intent = shadowOf(gallery.get()).getNextStartedActivity();
        assertEquals(CreateKeyboardActivity.class.getName(), intent.getComponent().getClassName());
        // The gallery is paused and stopped while the editor covers it, as on a device, so that
        // its restart below runs the return path that refreshes the shown keyboards.
        gallery.pause().stop();
        CreateKeyboardActivity editor = startEditor(intent);
        picks.accept(editor);
        save(editor);
        assertTrue(editor.isFinishing());
        // Without this return through restart and resume, the check that noDataImage is gone after
        // the first edit would see the gallery as it was before the save.
        gallery.restart().start().resume();
        idle();
    }

    /** The editor's picks: background colour, key colour, key style and font items, and the opacity bar. */
    private static Consumer<CreateKeyboardActivity> picks(int colour, int keyColour, int keyStyle, int font, int alpha) {
        // Each int is a position in the named list, reached by tapping its tab first; alpha is the
        // opacity bar's progress.
        return editor -> {
            pick(editor, R.id.tabColor, R.id.colorGrid, colour);
            pick(editor, R.id.tabKeyColor, R.id.keyColorList, keyColour);
            pick(editor, R.id.tabKeyStyle, R.id.keyStyleList, keyStyle);
            pick(editor, R.id.tabFont, R.id.fontList, font);
            ((SeekBar) editor.findViewById(R.id.alphaSeekBar)).setProgress(alpha);
        };
    }

    /**
     * Opens the delete confirmation and presses the given button, then idles so the dismissal
     * runs; the dialog must close on either answer.
     */
    private static void answerDelete(MainActivity main, int button) {
        main.findViewById(R.id.deleteImage).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void keyboardsMadeInEditorArePagedAppliedAndDrawnAfterARestart() throws Exception {
        // setup() takes the activity through create, start, resume and visible; with nothing
        // saved, the keyboard views stay hidden.
        ActivityController<MainActivity> gallery = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = gallery.get();
        assertEquals(View.GONE, main.keyboardDataLayout.getVisibility());
        editFrom(gallery, main.noDataImage, picks(1, 2, 3, 1, 55));
        assertEquals(View.GONE, main.noDataImage.getVisibility());
        // A second keyboard, different in each of these, is saved and in use.
        editFrom(gallery, main.createKeyboardImage, picks(2, 1, 0, 0, 0));

        // Restart: the theme is loaded as the splash screen loads it; the gallery reads the list back.
        new AppUtils(app);
        // A fresh activity, so the pages come only from the saved list and not from the earlier
        // instance's state.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The indicator holds one child per saved keyboard.
        assertEquals(2, main.indicator.getChildCount());
        // The last one saved is in use: the apply button shows "applied" on its page only.
        assertEquals(BLUE, pageColour(main, 0));
        assertEquals(R.drawable.btn_disable, applyButton(main));
        assertEquals(GREEN, pageColour(main, 1));
        assertEquals(R.drawable.btn_apply, applyButton(main));

        // Applying the first page moves the mark: its button changes to btn_apply, the saved list
        // moves isApplied to item 0, and the second page then shows btn_disable.
        page(main, 0);
        main.applyImage.performClick();
        assertEquals(R.drawable.btn_apply, applyButton(main));
        List<KeyboardItem> saved = AppUtils.getKeyboardList(app);
        assertTrue(saved.get(0).isApplied());
        assertFalse(saved.get(1).isApplied());
        page(main, 1);
        assertEquals(R.drawable.btn_disable, applyButton(main));

        // The keyboard is drawn with the applied theme, which is now the first keyboard's BLUE;
        // pixel x=2 at mid-height lies on the background outside any key.
        Bitmap drawn = SavedKeyboardsTest.drawKeyboard("saved-keyboard");
        assertEquals(BLUE, drawn.getPixel(2, drawn.getHeight() / 2));
        // Key colour 0xFF1E88E5 at opacity 200 over the plain key drawn beneath.
        SavedKeyboardsTest.assertNear(0xFF1E88E5, SavedKeyboardsTest.keyPixel(drawn, 'q'), 40);
        // These preferences are the first keyboard's picks written as strings by applying it; each
        // is read with a null default, so a missing key fails the comparison.
        assertEquals("30", AppUtils.getString(app, "keyRadius", null));
        assertEquals("4", AppUtils.getString(app, "keyStroke", null));
        assertEquals("200", AppUtils.getString(app, "keyOpacity", null));
        assertEquals("#FFFFFF", AppUtils.getString(app, "fontColor", null));
        assertEquals("fonts/DejaVuSerif.ttf", AppUtils.getString(app, "fontName", null));
    }

    @Test
    public void deleteAsksThenRemovesKeyboardsUpToTheLast() {
        // BLUE is first and in use; GREEN and RED are not.
        seed(BLUE, GREEN, RED);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Cancelling on the third page leaves all three keyboards saved.
        page(main, 2);
        answerDelete(main, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(3, AppUtils.getKeyboardList(app).size());

        // A keyboard not in use: the one in use stays, and so does the theme the keyboard draws.
        answerDelete(main, DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, AppUtils.getKeyboardList(app).size());
        assertEquals(2, main.viewPager.getAdapter().getCount());
        // pageColour also pages back to 0, so the next delete removes the BLUE keyboard, the one
        // in use, while page 0 still shows btn_apply.
        assertEquals(BLUE, pageColour(main, 0));
        assertEquals(R.drawable.btn_apply, applyButton(main));
        assertEquals("yes", AppUtils.getString(app, "isColor", null));

        // The keyboard in use: none is in use and the keyboard goes back to the default theme.
        answerDelete(main, DialogInterface.BUTTON_POSITIVE);
        // GREEN moves up to index 0 and takes no mark, so every page shows btn_disable.
        assertEquals(GREEN, AppUtils.getKeyboardList(app).get(0).getKeyboardColorCode());
        assertEquals(R.drawable.btn_disable, applyButton(main));
        assertEquals("no", AppUtils.getString(app, "isColor", null));

        // The last one: the "no data" image replaces the keyboard views and the create button.
        answerDelete(main, DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppUtils.getKeyboardList(app).isEmpty());
        assertEquals(View.VISIBLE, main.noDataImage.getVisibility());
        assertEquals(View.GONE, main.keyboardDataLayout.getVisibility());
        assertEquals(View.GONE, main.createKeyboardImage.getVisibility());
    }

    @Test
    public void longPressOnSpacePicksLanguageThatSpaceBarShows() throws Exception {
        // The keyboard service runs without an activity, and TypingTest.start connects it to a
        // field through the given EditorInfo.
        SoftKeyboard service = Robolectric.buildService(SoftKeyboard.class).create().get();
        EditText field = TypingTest.start(service, new EditorInfo());
        LatinKeyboardView keys = (LatinKeyboardView) service.getWindow().findViewById(R.id.keyboardView);
        // Holding space for 1000 ms counts as a long press: nothing is typed and the gallery is
        // started with isLanguage true.
        TypingTest.press(service, ' ', 1000);
        assertEquals("", field.getText().toString());
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("isLanguage", false));

        // Cancel leaves the app; OK stores the choice.
        MainActivity cancelled = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(cancelled.isFinishing());
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        // The dialog lists five languages; choosing position 2 and pressing OK stores 2 under
        // selectlanguage.
        assertEquals(5, list.getCount());
        list.performItemClick(null, 2, 2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, AppUtils.getIntPref(app, "selectlanguage", 0));

        List<String> drawn = new ArrayList<>();
        // The canvas overrides drawText to record each label instead of painting it, so the space
        // bar's label can be read from the list.
        keys.onDraw(new Canvas(Bitmap.createBitmap(keys.getWidth(), keys.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        });
        assertTrue(drawn.toString(), drawn.contains("Français"));
        // A long press on the hide key opens the input method picker; a tap on space types one.
        TypingTest.press(service, Keyboard.KEYCODE_CANCEL, 2000);
        // A press of 0 ms is a tap, so after the long press on the hide key, space still types one
        // character.
        TypingTest.press(service, ' ', 0);
        assertEquals(" ", field.getText().toString());
    }

    @Test
    public void bannerPremiumAndBackTwiceToExit() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // With no preference written, the banner shows.
        assertEquals(View.VISIBLE, main.adView.getVisibility());
        main.findViewById(R.id.premiumImage).performClick();
        assertEquals(PackageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The first back press only shows the toast.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.press_back_again), ShadowToast.getTextOfLatestToast());
        // Advancing 2100 ms lets the window for a second press run out, so the next press counts
        // as a first one again and the one after it exits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());

        // A new gallery is built after the preference is written; the earlier one is already
        // finishing.
        AppUtils.putBoolean(app, AppUtils.PREF_REMOVE_AD, false);
        MainActivity paid = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertEquals(View.GONE, paid.adView.getVisibility());
    }

    @Test
    public void themeSlotsPastTheFreeOnesGoThroughTheStore() throws Exception {
        // The store is bound to any bindService call with BIND_ACTION and STORE_PACKAGE, so
        // BillingHelper reaches it instead of failing to bind.
        StoreStandIn store = new StoreStandIn();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(BillingHelper.BIND_ACTION).setPackage(BillingHelper.STORE_PACKAGE),
                new ComponentName(BillingHelper.STORE_PACKAGE, "Store"), store);
        // Five keyboards are seeded so that create needs a slot beyond the free ones.
        seed(BLUE, GREEN, RED, BLUE, GREEN);
        String pkg = app.getPackageName();

        // Nothing bought: create asks the store, which refuses; no editor opens.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling lets the bind and the purchase query run before the tap.
        idle();
        main.createKeyboardImage.performClick();
        // No activity started means the editor stayed closed.
        assertNull(shadowOf(main).getNextStartedActivity());

        // A slot that is not this app's purchase is left alone.
        store.markOwned(pkg, AppUtils.purchaseSku, "someone else");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.createKeyboardImage.performClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        // A slot bought and not yet consumed: the gallery's start consumes it and unlocks create.
        store.markOwned(pkg, AppUtils.purchaseSku, pkg);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertTrue(store.getPurchases(3, pkg, "inapp", null).getStringArrayList("INAPP_PURCHASE_DATA_LIST").isEmpty());
        main.createKeyboardImage.performClick();
        assertEquals(CreateKeyboardActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
