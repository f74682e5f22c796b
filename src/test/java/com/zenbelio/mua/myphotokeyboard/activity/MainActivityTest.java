package com.zenbelio.mua.myphotokeyboard.activity;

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
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.android.vending.billing.StoreStandIn;
import com.zenbelio.mua.myphotokeyboard.StartKeyboardTest;
import com.zenbelio.mua.myphotokeyboard.billing.BillingHelper;
import com.zenbelio.mua.myphotokeyboard.customkeyboard.LatinKeyboardView;
import com.zenbelio.mua.myphotokeyboard.customkeyboard.SoftKeyboard;
import com.zenbelio.mua.myphotokeyboard.subscriptionmenu.PackageActivity;
import com.zenbelio.mua.myphotokeyboard.utils.AppUtils;
import com.zenbelio.mua.photokeyboard.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.keyboard.data.model.items.KeyboardItem;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The gallery of saved keyboards: paging, apply, edit, delete, the language dialog, and its ways out. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static final int BLUE = 0xFF0D47A1;
    static final int GREEN = 0xFF1B5E20;
    static final int RED = 0xFFB71C1C;
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void grantPermissions() {
        // As after the splash: the permissions are granted.
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE");
    }

    /** Saves keyboards of the given background colours, the first one in use, as the editor would. */
    private void seed(int... colours) {
        List<KeyboardItem> list = new ArrayList<>();
        for (int colour : colours) {
            AppUtils.isColor = "yes";
            AppUtils.keyboardColorCode = colour;
            list.add(new KeyboardItem());
        }
        list.get(0).setApplied(true);
        AppUtils.applyKeyboard(app, list.get(0));
        AppUtils.saveKeyboardList(app, list);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pages to position and returns the page on screen. */
    private static View page(MainActivity main, int position) {
        main.viewPager.setCurrentItem(position, false);
        idle();
        for (int i = 0; i < main.viewPager.getChildCount(); i++) {
            if (main.viewPager.getChildAt(i).getLeft() == main.viewPager.getScrollX()) {
                return main.viewPager.getChildAt(i);
            }
        }
        throw new AssertionError("no page on screen");
    }

    private static int pageColour(MainActivity main, int position) {
        return ((ColorDrawable) page(main, position).getBackground()).getColor();
    }

    private static int applyButton(MainActivity main) {
        return shadowOf(main.applyImage.getDrawable()).getCreatedFromResId();
    }

    /** In the editor the intent opens: picks background colour item colourIndex and saves. */
    private static void editAndSave(Intent intent, int colourIndex) {
        CreateKeyboardActivity editor = Robolectric.buildActivity(CreateKeyboardActivity.class, intent).setup().get();
        editor.findViewById(R.id.tabColor).performClick();
        ((GridView) editor.findViewById(R.id.colorGrid)).performItemClick(null, colourIndex, colourIndex);
        editor.findViewById(R.id.saveButton).performClick();
        assertTrue(editor.isFinishing());
    }

    /** Taps the view; the gallery goes to the editor, which saves colourIndex; the gallery comes back. */
    private static void editFrom(ActivityController<MainActivity> gallery, View view, int colourIndex) {
        view.performClick();
        Intent intent = shadowOf(gallery.get()).getNextStartedActivity();
        assertEquals(CreateKeyboardActivity.class.getName(), intent.getComponent().getClassName());
        gallery.pause().stop();
        editAndSave(intent, colourIndex);
        gallery.restart().start().resume();
        idle();
    }

    private static void answerDelete(MainActivity main, int button) {
        main.findViewById(R.id.deleteImage).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void keyboardsMadeInEditorArePagedAndApplied() {
        ActivityController<MainActivity> gallery = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = gallery.get();
        assertEquals(View.GONE, main.keyboardDataLayout.getVisibility());
        editFrom(gallery, main.noDataImage, 1);
        editFrom(gallery, main.createKeyboardImage, 2);

        assertEquals(View.GONE, main.noDataImage.getVisibility());
        assertEquals(2, main.indicator.getChildCount());
        // The last one saved is in use: the apply button shows "applied" on its page only.
        assertEquals(BLUE, pageColour(main, 0));
        assertEquals(R.drawable.btn_disable, applyButton(main));
        assertEquals(GREEN, pageColour(main, 1));
        assertEquals(R.drawable.btn_apply, applyButton(main));

        page(main, 0);
        main.applyImage.performClick();
        assertEquals(R.drawable.btn_apply, applyButton(main));
        assertEquals(BLUE, AppUtils.getIntPref(app, "keyboardColorCode", 0));
        List<KeyboardItem> saved = AppUtils.getKeyboardList(app);
        assertTrue(saved.get(0).isApplied());
        assertFalse(saved.get(1).isApplied());
        page(main, 1);
        assertEquals(R.drawable.btn_disable, applyButton(main));
    }

    @Test
    public void tappingPageEditsThatKeyboard() {
        seed(BLUE, GREEN);
        ActivityController<MainActivity> gallery = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = gallery.get();
        page(main, 1).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("isEdit", false));
        assertEquals(1, intent.getIntExtra("position", -1));
        assertEquals(GREEN, AppUtils.getIntPref(app, "keyboardColorCode", 0));

        gallery.pause().stop();
        editAndSave(intent, 0);
        gallery.restart().start().resume();
        List<KeyboardItem> saved = AppUtils.getKeyboardList(app);
        assertEquals(2, saved.size());
        assertEquals(BLUE, saved.get(0).getKeyboardColorCode());
        assertEquals(0xFF212121, pageColour(main, 1));
    }

    @Test
    public void deleteAsksThenRemovesKeyboardsUpToTheLast() {
        seed(BLUE, GREEN, RED);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        page(main, 2);
        answerDelete(main, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(3, AppUtils.getKeyboardList(app).size());

        // A keyboard not in use: the one in use stays, and so does the theme the keyboard draws.
        answerDelete(main, DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, AppUtils.getKeyboardList(app).size());
        assertEquals(2, main.viewPager.getAdapter().getCount());
        assertEquals(BLUE, pageColour(main, 0));
        assertEquals(R.drawable.btn_apply, applyButton(main));
        assertEquals("yes", AppUtils.getString(app, "isColor", null));

        // The keyboard in use: none is in use and the keyboard goes back to the default theme.
        answerDelete(main, DialogInterface.BUTTON_POSITIVE);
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
        SoftKeyboard service = Robolectric.buildService(SoftKeyboard.class).create().get();
        View input = service.onCreateInputView();
        StartKeyboardTest.startOnTextField(service, input, new EditorInfo());
        LatinKeyboardView keys = (LatinKeyboardView) input.findViewById(R.id.keyboardView);
        // The system gives the keyboard's window its token, then shows it.
        ReflectionHelpers.callInstanceMethod(service.getWindow(), "setToken", ClassParameter.from(IBinder.class, new Binder()));
        service.showWindow(true);
        idle();
        assertTrue(keys.isAttachedToWindow() && keys.getWidth() > 0);
        Keyboard.Key space = null;
        for (Keyboard.Key key : keys.getKeyboard().getKeys()) {
            space = key.codes[0] == ' ' ? key : space;
        }
        long now = SystemClock.uptimeMillis();
        keys.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                space.x + space.width / 2f, space.y + space.height / 2f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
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
        assertEquals(5, list.getCount());
        list.performItemClick(null, 2, 2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, AppUtils.getIntPref(app, "selectlanguage", 0));

        List<String> drawn = new ArrayList<>();
        keys.onDraw(new Canvas(Bitmap.createBitmap(keys.getWidth(), keys.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        });
        assertTrue(drawn.toString(), drawn.contains("Français"));
    }

    @Test
    public void bannerPremiumAndBackTwiceToExit() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertEquals(View.VISIBLE, main.adView.getVisibility());
        main.findViewById(R.id.premiumImage).performClick();
        assertEquals(PackageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.press_back_again), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());

        AppUtils.putBoolean(app, AppUtils.PREF_REMOVE_AD, false);
        MainActivity paid = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertEquals(View.GONE, paid.adView.getVisibility());
    }

    @Test
    public void themeSlotsPastTheFreeOnesGoThroughTheStore() throws Exception {
        StoreStandIn store = new StoreStandIn();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(BillingHelper.BIND_ACTION).setPackage(BillingHelper.STORE_PACKAGE),
                new ComponentName(BillingHelper.STORE_PACKAGE, "Store"), store);
        seed(BLUE, GREEN, RED, BLUE, GREEN);
        String pkg = app.getPackageName();

        // Nothing bought: create asks the store, which refuses; no editor opens.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.createKeyboardImage.performClick();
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
