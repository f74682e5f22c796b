/*
 * Exercises the theme editor through its real views: tabs and list items are tapped, camera and
 * gallery results are fed back through the shadow activity, and the crop screen is built from the
 * intent the editor started. Results are read back from stored keyboards, shared preferences,
 * static fields and drawn bitmaps. AppUtils, CreateKeyboardActivity, MainActivity and FileProvider
 * keep static state between tests, so every test starts by reloading or clearing it.
 */
package com.zenbelio.mua.myphotokeyboard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbelio.mua.myphotokeyboard.Screens;
import com.zenbelio.mua.myphotokeyboard.customkeyboard.SoftKeyboard;
import com.zenbelio.mua.myphotokeyboard.subscriptionmenu.PackageActivity;
import com.zenbelio.mua.myphotokeyboard.utils.AppUtils;
import com.zenbelio.mua.myphotokeyboard.utils.SavedKeyboardsTest;
import com.zenbelio.mua.photokeyboard.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import app.keyboard.data.model.items.KeyboardItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The theme editor: editing a saved keyboard, camera and gallery photos through the crop, key sounds, premium items. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CreateKeyboardActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void freshStart() {
        // Static state outlives a test: load the (empty) stored theme, forget the last photo.
        new AppUtils(app);
        // Cleared so a photo path from an earlier test cannot carry into this one.
        CreateKeyboardActivity.photoFile = null;
        MainActivity.cacheFile = null;
        // Called here as well as after each test, so the cache is also empty for the first test in
        // a run.
        forgetFolders();
    }

    /** FileProvider keeps the folders of the app it first served; each test's app has its own. */
    @After
    public void forgetFolders() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** Shows the editor's tab and taps item position of its list as a user would. */
    public static void pick(Activity editor, int tabId, int listId, int position) {
        editor.findViewById(tabId).performClick();
        // Idling lets the tab switch take effect, so that tab's list is shown and laid out before
        // it is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        View list = editor.findViewById(listId);
        // RecyclerViews get a real tap at the item's centre, while AdapterView lists take
        // performItemClick directly, with no item view and the position as the id.
        if (list instanceof RecyclerView) {
            // findViewByPosition only returns laid-out children, so a position off screen gives
            // null and the next line throws.
            View item = ((RecyclerView) list).getLayoutManager().findViewByPosition(position);
            // getX and getY are relative to the list, which matches the coordinates of events
            // dispatched to the list itself.
            float x = item.getX() + item.getWidth() / 2f;
            float y = item.getY() + item.getHeight() / 2f;
            long now = SystemClock.uptimeMillis();
            // A down and an up 50 ms later at the same point reads as a tap rather than a drag or
            // long press.
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        } else {
            ((AdapterView<?>) list).performItemClick(null, position, position);
        }
        // A fourth tap's interstitial loads, shows and closes.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static CreateKeyboardActivity startEditor(Intent intent) {
        CreateKeyboardActivity editor = Robolectric.buildActivity(CreateKeyboardActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    public static void save(CreateKeyboardActivity editor) {
        editor.findViewById(R.id.saveButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void keyboardReopenedFromTheGalleryIsChangedAndSavedInPlace() throws Exception {
        // The first save, with no intent, stores a keyboard with the default theme, so the gallery
        // later holds two entries.
        save(startEditor(null));
        CreateKeyboardActivity editor = startEditor(null);
        // Key colour item 2 is the one checked below as 0xFF1E88E5.
        pick(editor, R.id.tabKeyColor, R.id.keyColorList, 2);
        save(editor);

        MainActivity gallery = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The first one is put in use; the second one is edited.
        MainActivityTest.page(gallery, 0);
        // applyImage acts on the page just shown, the first keyboard, while the click on page 1
        // opens the editor for the second.
        gallery.applyImage.performClick();
        MainActivityTest.page(gallery, 1).performClick();
        Intent edit = shadowOf(gallery).getNextStartedActivity();
        assertTrue(edit.getBooleanExtra("isEdit", false));
        // The edit intent carries the tapped page's index, 1, and the editor overwrites that entry
        // on save instead of adding one.
        assertEquals(1, edit.getIntExtra("position", -1));
        editor = startEditor(edit);
        pick(editor, R.id.tabWallpaper, R.id.wallpaperList, 1);
        save(editor);

        // The editor starts from the tapped keyboard: its keys stay, its wallpaper changes; the other is untouched.
        List<KeyboardItem> saved = AppUtils.getKeyboardList(app);
        // Still two entries: the edit replaced index 1 instead of appending a third.
        assertEquals(2, saved.size());
        assertEquals(0xFF1E88E5, saved.get(1).getKeyBgColor());
        // Wallpaper list position 1 gives theme_color2, just as position 3 gives theme_color4 in
        // the sound test.
        assertEquals(R.drawable.theme_color2, saved.get(1).getKeyboardBgImage());
        assertEquals(R.drawable.theme_color1, saved.get(0).getKeyboardBgImage());
        Bitmap drawn = SavedKeyboardsTest.drawKeyboard("edited-keyboard");
        // Tolerance 0: a key drawn from the stored colour must match it exactly.
        SavedKeyboardsTest.assertNear(0xFF1E88E5, SavedKeyboardsTest.keyPixel(drawn, 'q'), 0);
        // The pixel at x 2, mid-height, must have this exact colour, so it is checked without a
        // tolerance.
        assertEquals(0xFF2E7D32, drawn.getPixel(2, drawn.getHeight() / 2));
    }

    @Test
    public void editorInANewProcessStartsFromTheStoredTheme() {
        pick(startEditor(null), R.id.tabKeyColor, R.id.keyColorList, 2);
        // A process started in the gallery, not the splash screen, has no key colour in memory.
        AppUtils.keyBgColor = 0;
        save(startEditor(null));
        // The in-memory colour was zeroed before this editor started, so the picked colour can
        // only have reached the save through stored state.
        assertEquals(0xFF1E88E5, AppUtils.getKeyboardList(app).get(0).getKeyBgColor());
    }

    @Test
    public void croppedCameraPhotoBecomesTheBackgroundOfTheSavedKeyboardOnly() throws Exception {
        save(startEditor(null));
        CreateKeyboardActivity editor = startEditor(null);
        // The camera button starts an intent whose EXTRA_OUTPUT names where the photo must be
        // written.
        editor.findViewById(R.id.cameraButton).performClick();
        Intent camera = shadowOf(editor).getNextStartedActivity();
        // The camera app writes a square red photo where it was told to.
        Bitmap photo = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        try (OutputStream out = app.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // No data intent comes back: the camera reports only success, and the photo is already at
        // the output URI.
        shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, null);
        // The crop screen is not started within receiveResult itself, so the test polls until the
        // editor records it.
        Screens.idleUntil(() -> shadowOf(editor).peekNextStartedActivity() != null);
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        crop.findViewById(R.id.ivDone).performClick();
        // Done must finish the crop screen, so the crop is in place before the editor saves.
        assertTrue(crop.isFinishing());
        save(editor);

        // The gallery reads both back: the first keeps its wallpaper, the second has the 10:6 crop.
        MainActivity gallery = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The earlier keyboard has no background file path, so its wallpaper is unchanged.
        assertNull(gallery.keyboardList.get(0).getKeyboardBitmapBack());
        Bitmap background = BitmapFactory.decodeFile(gallery.keyboardList.get(1).getKeyboardBitmapBack());
        assertEquals(400, background.getWidth());
        // The crop keeps a 10:6 shape at full width: 400 wide gives 400 × 6 / 10 = 240 high.
        assertEquals(240, background.getHeight());
        Bitmap drawn = SavedKeyboardsTest.drawKeyboard("photo-keyboard");
        // Tolerance 8 allows for JPEG rounding of the pure red photo.
        SavedKeyboardsTest.assertNear(Color.RED, drawn.getPixel(2, drawn.getHeight() / 2), 8);
    }

    @Test
    public void galleryPhotoGoesToTheCropScreenAndAnUnreadableOneIsRefused() throws Exception {
        CreateKeyboardActivity editor = startEditor(null);
        editor.findViewById(R.id.galleryButton).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        // The picked file is written into the app's cache so SoftKeyboard.getFileUri can give it a
        // URI like one a gallery app returns.
        File picked = new File(app.getCacheDir(), "photos/picked.jpg");
        picked.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(picked)) {
            // A 4000 by 3000 photo is far larger than the screen, so the editor has to downsample
            // it.
            Bitmap.createBitmap(4000, 3000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(SoftKeyboard.getFileUri(app, picked)));
        Screens.idleUntil(() -> shadowOf(editor).peekNextStartedActivity() != null);
        assertEquals(CropActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        // A high-resolution photo is decoded by halves while its long side stays at least the screen's 1280.
        assertEquals(2000, BitmapFactory.decodeFile(CreateKeyboardActivity.photoFile.getPath()).getWidth());

        picked.delete();
        // The same URI now points to a deleted file, so decoding fails.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(SoftKeyboard.getFileUri(app, picked)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.photo_unreadable), ShadowToast.getTextOfLatestToast());
        // The earlier crop intent was consumed above, so null shows that no new screen was
        // started.
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void keySoundPlaysOnceWhenChosenAndPremiumOnesOpenThePurchaseMenuUntilBought() {
        CreateKeyboardActivity editor = startEditor(null);
        // soundPool is a private field, read by reflection so its shadow's playback log can be
        // checked.
        ShadowSoundPool sounds = shadowOf((SoundPool) ReflectionHelpers.getField(editor, "soundPool"));
        pick(editor, R.id.tabSound, R.id.soundList, 1);
        // Choosing the sound at position 1 plays key_click exactly once.
        assertEquals(1, sounds.getResourcePlaybacks(R.raw.key_click).size());
        pick(editor, R.id.tabSound, R.id.soundList, 3);
        // Position 3 is not granted here: the stored soundName stays 1, key_beep is not played,
        // and the purchase screen opens instead.
        assertEquals(1, AppUtils.getIntPref(app, "soundName", 0));
        assertEquals(0, sounds.getResourcePlaybacks(R.raw.key_beep).size());
        assertEquals(PackageActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        // The wallpapers are free, whatever their index.
        pick(editor, R.id.tabWallpaper, R.id.wallpaperList, 3);
        assertEquals(R.drawable.theme_color4, AppUtils.keyboardBgImage);
        // Once PREF_SOUND is stored as false, the same item 3 is accepted: it is stored as
        // soundName and played once.
        AppUtils.putBoolean(app, AppUtils.PREF_SOUND, false);
        pick(editor, R.id.tabSound, R.id.soundList, 3);
        assertEquals(3, AppUtils.getIntPref(app, "soundName", 0));
        assertEquals(1, sounds.getResourcePlaybacks(R.raw.key_beep).size());
    }
}
