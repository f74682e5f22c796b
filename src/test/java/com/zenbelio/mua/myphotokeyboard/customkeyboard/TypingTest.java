/*
 * Types into a real EditText through SoftKeyboard under Robolectric, either as touch events at a
 * key's centre or by calling onKey directly. start() builds the input view, gives the input method
 * window a token, shows it and gives the field's window focus. It then runs the main looper so the
 * keyboard is drawn and connected. The tests cover shift and caps lock, the symbol pages, delete
 * and enter, candidate insertion, a field's editor action, passwords without suggestions, theme
 * colours in a rendered bitmap and the key sound. State lives in static fields such as AppUtils'
 * theme values and SoftKeyboard.capsLock, so a test sets what it relies on before building the
 * service.
 */
package com.zenbelio.mua.myphotokeyboard.customkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.inputmethodservice.Keyboard;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zenbelio.mua.myphotokeyboard.Screens;
import com.zenbelio.mua.myphotokeyboard.StartKeyboardTest;
import com.zenbelio.mua.myphotokeyboard.utils.AppUtils;
import com.zenbelio.mua.photokeyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;

import app.keyboard.data.model.items.KeyboardItem;

/** Typing on a text field with the keys, the candidate strip and the key sound, in the applied theme. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TypingTest {

    /** Starts the keyboard on a new text field, its input view shown in its own window as on a device. */
    public static EditText start(SoftKeyboard service, EditorInfo editorInfo) {
        // Each call builds a fresh input view from the service, so the keys looked up later belong
        // to this start.
        EditText field = StartKeyboardTest.startOnTextField(service, service.onCreateInputView(), editorInfo);
        // The system gives the input window its token, and the field's window the focus.
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(service, "mWindow"), "setToken",
                ClassParameter.from(IBinder.class, new Binder()));
        service.showWindow(true);
        ReflectionHelpers.callInstanceMethod(field.getViewRootImpl(), "windowFocusChanged", ClassParameter.from(boolean.class, true));
        idle();
        return field;
    }

    static void idle() {
        // Runs every task already queued on the main looper without moving the clock, so posted
        // edits and redraws land before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void touch(View view, int action, float x, float y) {
        // Down time and event time are the same and the meta state is 0. x and y are in the view's
        // own coordinates, the same frame as the Keyboard.Key positions used by press.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /** Presses and, after the given time, releases the key with the given code. */
    public static void press(SoftKeyboard service, int code, long millis) {
        // Only the keys of the page now shown are searched, so a symbol can be pressed only after
        // switching to its page; otherwise the AssertionError below names the code.
        for (Keyboard.Key key : service.keyboardView.getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                touch(service.keyboardView, MotionEvent.ACTION_DOWN, key.x + key.width / 2, key.y + key.height / 2);
                // Advancing the clock between down and up makes the press last that long, so
                // timers that depend on hold time or on the gap between taps see real durations; 0
                // gives an instant tap.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
                touch(service.keyboardView, MotionEvent.ACTION_UP, key.x + key.width / 2, key.y + key.height / 2);
                idle();
                return;
            }
        }
        throw new AssertionError("no key " + code);
    }

    @Test
    public void typesWithShiftSymbolsDeleteEnterAndCandidatesInTheAppliedTheme() throws Exception {
        // The gallery's apply stores a theme: red background, green keys, blue letters.
        AppUtils.isColor = "yes";
        AppUtils.keyboardColorCode = Color.RED;
        AppUtils.keyBgColor = Color.GREEN;
        AppUtils.fontColor = "#0000FF";
        AppUtils.applyKeyboard(RuntimeEnvironment.getApplication(), new KeyboardItem());
        SoftKeyboard service = Robolectric.buildService(SoftKeyboard.class).create().get();
        EditText field = start(service, new EditorInfo());

        // Shift applies only to the next letter: 'h' becomes 'H' and 'i' stays small. After the
        // mode change, '2' and '!' come from the symbols page, giving "Hi 2!".
        press(service, Keyboard.KEYCODE_SHIFT, 0);
        press(service, 'h', 0);
        for (int code : new int[]{'i', ' ', Keyboard.KEYCODE_MODE_CHANGE, '2', '!'}) {
            service.onKey(code, new int[]{code});
        }
        assertEquals("Hi 2!", field.getText().toString());
        // Delete is sent with null codes and removes the one character before the cursor, the '!'.
        service.onKey(Keyboard.KEYCODE_DELETE, null);
        idle();
        assertEquals("Hi 2", field.getText().toString());
        // A plain text field takes no action: enter breaks the line.
        service.onKey(10, null);
        idle();
        assertEquals("Hi 2\n", field.getText().toString());

        // The letters again: "he" brings suggestions; a tap on the first, "hello", inserts it.
        service.onKey(Keyboard.KEYCODE_MODE_CHANGE, null);
        service.onKey('h', null);
        service.onKey('e', null);
        // The first candidate holds only the missing letters, "llo" after "he", and tapping it at
        // (5, 5) completes the word to "hello".
        assertEquals("llo", service.itemTexts[0]);
        // The screenshot of the keyboard's parent is taken before the tap; 720, 360 dp at xhdpi's
        // factor of two, is the width passed for it.
        Bitmap png = Screens.write((View) service.frameKeyboard.getParent(), 720, 0, "keyboard-theme");
        touch(service.candidateView, MotionEvent.ACTION_DOWN, 5, 5);
        touch(service.candidateView, MotionEvent.ACTION_UP, 5, 5);
        assertEquals("Hi 2\nhello", field.getText().toString());

        Keyboard.Key q = service.keyboardView.getKeyboard().getKeys().get(0);
        // Key positions are relative to keyboardView, so the bitmap row adds the top of the frame
        // and of the view inside it. 12 pixels into the first key lands on its green background,
        // and x = 2 at three eighths of the height is expected to show the red keyboard
        // background.
        int top = service.frameKeyboard.getTop() + service.keyboardView.getTop();
        assertEquals(Color.GREEN, png.getPixel(q.x + 12, top + q.y + 12));
        assertEquals(Color.RED, png.getPixel(2, top + service.keyboardView.getHeight() * 3 / 8));
    }

    @Test
    public void enterRunsTheFieldsActionAndPasswordsGetNoSuggestions() {
        SoftKeyboard service = Robolectric.buildService(SoftKeyboard.class).create().get();
        EditorInfo info = new EditorInfo();
        EditText field = start(service, info);
        int[] action = {0};
        field.setOnEditorActionListener((view, id, event) -> {
            action[0] = id;
            return true;
        });
        // The field becomes a one-line password field whose action is Go; the system restarts the input.
        field.setSingleLine(true);
        // One line plus the password variation makes enter an editor action rather than a line
        // break, and a password gets no candidates.
        field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        field.setImeOptions(EditorInfo.IME_ACTION_GO);
        // The field writes its new input type and options into info. The two start calls, with
        // restarting true, then replay what the system does when a field's settings change.
        field.onCreateInputConnection(info);
        service.onStartInput(info, true);
        service.onStartInputView(info, true);

        service.onKey('a', null);
        service.onKey('b', null);
        assertEquals(0, service.itemTexts.length);
        // Code 10 on a field whose action is Go runs that action, which the listener records, and
        // inserts no newline, so the text stays "ab".
        service.onKey(10, null);
        idle();
        assertEquals(EditorInfo.IME_ACTION_GO, action[0]);
        assertEquals("ab", field.getText().toString());
    }

    @Test
    public void shiftedSymbolsTypeAndShiftGoesBack() throws Exception {
        SoftKeyboard service = Robolectric.buildService(SoftKeyboard.class).create().get();
        EditText field = start(service, new EditorInfo());
        // Mode change and then shift show the shifted symbols page, where '{', 8364 (the euro
        // sign, U+20AC) and '}' are keys.
        press(service, Keyboard.KEYCODE_MODE_CHANGE, 0);
        press(service, Keyboard.KEYCODE_SHIFT, 0);
        Screens.write(service.keyboardView, 720, 0, "keyboard-symbols-shifted");
        for (int code : new int[]{'{', 8364, '}'}) {
            press(service, code, 0);
        }
        assertEquals("{\u20ac}", field.getText().toString());
        // A second shift leaves the shifted page for the plain symbols page, not for the letters.
        press(service, Keyboard.KEYCODE_SHIFT, 0);
        assertSame(service.symbolsKeyboard, service.keyboardView.getKeyboard());
    }

    @Test
    public void capsLockTakesTwoShiftTapsInARowAndHoldsUntilTappedTwiceAgain() {
        // capsLock is static and may be left set by an earlier test, so it is cleared before the
        // service starts.
        SoftKeyboard.capsLock = false;
        SoftKeyboard service = Robolectric.buildService(SoftKeyboard.class).create().get();
        EditText field = start(service, new EditorInfo());
        // Typed briskly, at 150 ms a key: the two shift taps have other keys between them.
        for (int code : new int[]{Keyboard.KEYCODE_SHIFT, 'i', ' ', Keyboard.KEYCODE_SHIFT, 'a', 'm', ' '}) {
            press(service, code, 150);
        }
        // Neither shift was a double tap, so each one capitalised a single letter: "I Am ".
        assertEquals("I Am ", field.getText().toString());
        // Two shifts in a row lock capitals, so "ok" comes out "OK". The space keeps the lock, two
        // more shifts release it, and 'a' stays small, giving "I Am OK a".
        service.onKey(Keyboard.KEYCODE_SHIFT, null);
        service.onKey(Keyboard.KEYCODE_SHIFT, null);
        for (int code : new int[]{'o', 'k', ' ', Keyboard.KEYCODE_SHIFT, Keyboard.KEYCODE_SHIFT, 'a'}) {
            service.onKey(code, null);
        }
        assertEquals("I Am OK a", field.getText().toString());
    }

    @Test
    public void keyPressPlaysTheKeySoundChosenInTheEditor() {
        // Both preferences are written before the service is built; sound number 2 plays
        // R.raw.key_pop, as the assertion shows.
        AppUtils.putStringPref(RuntimeEnvironment.getApplication(), "soundStatus", "on");
        AppUtils.putIntPref(RuntimeEnvironment.getApplication(), "soundName", 2);
        MediaPlayer[] player = new MediaPlayer[1];
        // Every data source reports a 100 ms length, so the one-second idle below lets the sound
        // finish.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // Each MediaPlayer the keyboard creates replaces the captured one, so player[0] is always
        // the newest.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = created);
        SoftKeyboard service = Robolectric.buildService(SoftKeyboard.class).create().get();
        start(service, new EditorInfo());

        service.onKey('a', null);
        assertEquals(R.raw.key_pop, shadowOf(player[0]).getSourceResId());
        assertTrue(player[0].isPlaying());
        // The sound ends and frees its player and pool; the next press sounds again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MediaPlayer first = player[0];
        service.onKey('b', null);
        // A different, playing instance shows that the press after completion created its own
        // player rather than reusing the freed one.
        assertTrue(player[0] != first && player[0].isPlaying());
    }
}
