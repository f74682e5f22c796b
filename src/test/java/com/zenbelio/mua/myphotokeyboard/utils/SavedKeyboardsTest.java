/*
 * Gives other tests drawKeyboard, keyPixel and assertNear, which render the keyboard from the
 * stored theme and sample its keys' colours, and tests the editor's click counter. drawKeyboard
 * keeps the drawn LatinKeyboardView in a static field that keyPixel reads. keyPixel must therefore
 * follow a drawKeyboard call, and it refers to the last one. In CreateKeyboardActivity every
 * fourth pick goes through an interstitial ad: the counter returns to 0, and the item is applied
 * once the ad closes, or at once when the ad cannot load offline.
 */
package com.zenbelio.mua.myphotokeyboard.utils;

import static com.zenbelio.mua.myphotokeyboard.activity.CreateKeyboardActivityTest.pick;
import static com.zenbelio.mua.myphotokeyboard.activity.CreateKeyboardActivityTest.startEditor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.inputmethodservice.Keyboard;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;

import com.zenbelio.mua.myphotokeyboard.Screens;
import com.zenbelio.mua.myphotokeyboard.StartKeyboardTest;
import com.zenbelio.mua.myphotokeyboard.activity.CreateKeyboardActivity;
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

/** Saved keyboards: the keys that the keyboard draws from the stored theme (for the gallery and editor tests); the fourth tap's ad. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SavedKeyboardsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void freshStart() {
        // Each test starts from a new AppUtils built on the application context.
        new AppUtils(app);
    }

    /** Starts the keyboard service on a text field and draws its keys. */
    public static Bitmap drawKeyboard(String name) throws Exception {
        // A fresh service on each call draws whatever theme the preferences hold at that moment.
        SoftKeyboard service = Robolectric.buildService(SoftKeyboard.class).create().get();
        View input = service.onCreateInputView();
        StartKeyboardTest.startOnTextField(service, input, new EditorInfo());
        keyboardView = input.findViewById(R.id.keyboardView);
        // The width passed, 720, is 360 dp at twice the density; the name labels the saved
        // picture.
        return Screens.write(keyboardView, 720, 0, name);
    }

    private static LatinKeyboardView keyboardView;

    /** A pixel inside the key, left of its label. */
    public static int keyPixel(Bitmap drawn, int code) {
        for (Keyboard.Key key : keyboardView.getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                // Twelve pixels from the key's left edge, at its mid-height, lies on the key's
                // background before the label begins. Key and bitmap coordinates share the view's
                // frame.
                return drawn.getPixel(key.x + 12, key.y + key.height / 2);
            }
        }
        throw new AssertionError("no key " + code);
    }

    public static void assertNear(int expected, int actual, int tolerance) {
        // Compares the four 8-bit channels of the ARGB ints one by one, blue at shift 0 up to
        // alpha at 24. For example, 0xFF102030 against 0xFF122030 with tolerance 2 passes, because
        // the red channels differ by exactly 2.
        for (int shift = 0; shift < 32; shift += 8) {
            assertTrue(Integer.toHexString(actual) + " is not " + Integer.toHexString(expected),
                    Math.abs((expected >>> shift & 0xFF) - (actual >>> shift & 0xFF)) <= tolerance);
        }
    }

    @Test
    public void fourthTapAppliesItsItemOnceTheInterstitialCloses() {
        CreateKeyboardActivity editor = startEditor(null);
        pick(editor, R.id.tabWallpaper, R.id.wallpaperList, 1);
        pick(editor, R.id.tabKeyStyle, R.id.keyStyleList, 1);
        pick(editor, R.id.tabFont, R.id.fontList, 2);
        assertEquals("fonts/DejaVuSansMono.ttf", AppUtils.getString(app, "fontName", null));
        // Three picks leave the counter at 3, so the next tap is the fourth.
        assertEquals(3, AppUtils.getIntPref(app, AppUtils.CLICK_COUNT_KEY, 0));

        ((AdapterView<?>) editor.findViewById(R.id.textWallpaperGrid)).performItemClick(null, 1, 1);
        // Right after the fourth tap the earlier wallpaper is still applied and the interstitial
        // is held, while the counter is already back to 0.
        assertEquals(R.drawable.theme_color2, AppUtils.keyboardBgImage);
        assertNotNull(AppUtils.interstitialAd);
        assertEquals(0, AppUtils.getIntPref(app, AppUtils.CLICK_COUNT_KEY, -1));
        // Idling lets the ad close, after which the text wallpaper is stored and the ad reference
        // is cleared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.theme_text2, AppUtils.getIntPref(app, "keyboardBgImage", 0));
        assertNull(AppUtils.interstitialAd);
    }

    @Test
    public void offlineFourthTapStillAppliesItsItem() {
        // No active network makes the device offline for the ad load.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        CreateKeyboardActivity editor = startEditor(null);
        pick(editor, R.id.tabKeyStyle, R.id.keyStyleList, 1);
        pick(editor, R.id.tabFont, R.id.fontList, 2);
        pick(editor, R.id.tabKeyStyle, R.id.keyStyleList, 2);
        // List 1 goes through the interstitial, which fails to load offline.
        pick(editor, R.id.tabWallpaper, R.id.wallpaperList, 2);
        // The wallpaper is applied even though the ad failed to load.
        assertEquals(R.drawable.theme_color3, AppUtils.keyboardBgImage);
        assertNull(AppUtils.interstitialAd);

        pick(editor, R.id.tabKeyStyle, R.id.keyStyleList, 1);
        pick(editor, R.id.tabFont, R.id.fontList, 2);
        pick(editor, R.id.tabKeyStyle, R.id.keyStyleList, 2);
        // List 2 does not try the interstitial offline.
        pick(editor, R.id.tabTextWallpaper, R.id.textWallpaperGrid, 1);
        // The eighth pick applies the text wallpaper directly and resets the counter to 0.
        assertEquals(R.drawable.theme_text2, AppUtils.keyboardBgImage);
        assertEquals(0, AppUtils.getIntPref(app, AppUtils.CLICK_COUNT_KEY, -1));
    }
}
