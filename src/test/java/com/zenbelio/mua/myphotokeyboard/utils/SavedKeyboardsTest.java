package com.zenbelio.mua.myphotokeyboard.utils;

import static com.zenbelio.mua.myphotokeyboard.activity.CreateKeyboardActivityTest.pick;
import static com.zenbelio.mua.myphotokeyboard.activity.CreateKeyboardActivityTest.save;
import static com.zenbelio.mua.myphotokeyboard.activity.CreateKeyboardActivityTest.startEditor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.SeekBar;

import com.zenbelio.mua.myphotokeyboard.Screens;
import com.zenbelio.mua.myphotokeyboard.StartKeyboardTest;
import com.zenbelio.mua.myphotokeyboard.activity.CreateKeyboardActivity;
import com.zenbelio.mua.myphotokeyboard.activity.MainActivity;
import com.zenbelio.mua.myphotokeyboard.customkeyboard.LatinKeyboardView;
import com.zenbelio.mua.myphotokeyboard.customkeyboard.SoftKeyboard;
import com.zenbelio.mua.photokeyboard.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Saved keyboards: from the editor through the saved list and the gallery to the keyboard's keys; the fourth tap's ad. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SavedKeyboardsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void freshStart() {
        new AppUtils(app);
    }

    /** Starts the keyboard service on a text field and draws its keys. */
    public static Bitmap drawKeyboard(String name) throws Exception {
        SoftKeyboard service = Robolectric.buildService(SoftKeyboard.class).create().get();
        View input = service.onCreateInputView();
        StartKeyboardTest.startOnTextField(service, input, new EditorInfo());
        keyboardView = (LatinKeyboardView) input.findViewById(R.id.keyboardView);
        return Screens.write(keyboardView, 720, 0, name);
    }

    private static LatinKeyboardView keyboardView;

    /** A pixel inside the key, left of its label. */
    public static int keyPixel(Bitmap drawn, int code) {
        for (Keyboard.Key key : keyboardView.getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                return drawn.getPixel(key.x + 12, key.y + key.height / 2);
            }
        }
        throw new AssertionError("no key " + code);
    }

    public static void assertNear(int expected, int actual, int tolerance) {
        for (int shift = 0; shift < 32; shift += 8) {
            assertTrue(Integer.toHexString(actual) + " is not " + Integer.toHexString(expected),
                    Math.abs((expected >>> shift & 0xFF) - (actual >>> shift & 0xFF)) <= tolerance);
        }
    }

    @Test
    public void savedKeyboardIsReadBackAfterARestartAndDrawnWhenChosen() throws Exception {
        CreateKeyboardActivity editor = startEditor(null);
        pick(editor, R.id.tabColor, R.id.colorGrid, 1);
        pick(editor, R.id.tabKeyColor, R.id.keyColorList, 2);
        pick(editor, R.id.tabKeyStyle, R.id.keyStyleList, 3);
        pick(editor, R.id.tabFont, R.id.fontList, 1);
        ((SeekBar) editor.findViewById(R.id.alphaSeekBar)).setProgress(55);
        save(editor);
        // A second keyboard, different in each of these, is saved and in use.
        editor = startEditor(null);
        pick(editor, R.id.tabWallpaper, R.id.wallpaperList, 1);
        pick(editor, R.id.tabKeyColor, R.id.keyColorList, 1);
        pick(editor, R.id.tabKeyStyle, R.id.keyStyleList, 0);
        pick(editor, R.id.tabFont, R.id.fontList, 0);
        ((SeekBar) editor.findViewById(R.id.alphaSeekBar)).setProgress(0);
        save(editor);

        // Restart: the theme is loaded as the splash screen loads it; the gallery applies the first.
        new AppUtils(app);
        MainActivity gallery = Robolectric.buildActivity(MainActivity.class).setup().get();
        gallery.findViewById(R.id.applyImage).performClick();

        Bitmap drawn = drawKeyboard("saved-keyboard");
        assertEquals(0xFF0D47A1, drawn.getPixel(2, drawn.getHeight() / 2));
        // Key colour 0xFF1E88E5 at opacity 200 over the plain key drawn beneath.
        assertNear(0xFF1E88E5, keyPixel(drawn, 'q'), 40);
        assertEquals("30", AppUtils.getString(app, "keyRadius", null));
        assertEquals("4", AppUtils.getString(app, "keyStroke", null));
        assertEquals("200", AppUtils.getString(app, "keyOpacity", null));
        assertEquals("#FFFFFF", AppUtils.getString(app, "fontColor", null));
        assertEquals("fonts/DejaVuSerif.ttf", AppUtils.getString(app, "fontName", null));
    }

    @Test
    public void fourthTapAppliesItsItemOnceTheInterstitialCloses() {
        CreateKeyboardActivity editor = startEditor(null);
        pick(editor, R.id.tabWallpaper, R.id.wallpaperList, 1);
        pick(editor, R.id.tabKeyStyle, R.id.keyStyleList, 1);
        pick(editor, R.id.tabFont, R.id.fontList, 2);
        assertEquals("fonts/DejaVuSansMono.ttf", AppUtils.getString(app, "fontName", null));
        assertEquals(3, AppUtils.getIntPref(app, AppUtils.CLICK_COUNT_KEY, 0));

        ((AdapterView<?>) editor.findViewById(R.id.textWallpaperGrid)).performItemClick(null, 1, 1);
        assertEquals(R.drawable.theme_color2, AppUtils.keyboardBgImage);
        assertNotNull(AppUtils.interstitialAd);
        assertEquals(0, AppUtils.getIntPref(app, AppUtils.CLICK_COUNT_KEY, -1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.theme_text2, AppUtils.getIntPref(app, "keyboardBgImage", 0));
        assertNull(AppUtils.interstitialAd);
    }
}
