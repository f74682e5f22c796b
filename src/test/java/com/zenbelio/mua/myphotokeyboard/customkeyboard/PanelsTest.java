/*
 * Exercises the keyboard's tab bar and toolbar on a live SoftKeyboard service connected to a
 * field. openTab taps a tab and asserts that its panel alone is visible and its icon alone carries
 * the white filter. The first test walks the emoji popup and grid, the clipboard panel, the photo,
 * key and settings panels, and the toolbar's search, input method, emoji and settings icons,
 * checking the field's text after each input. The second test checks that emoji removed by the
 * keys' delete and by the popup's backspace stay removed once typing resumes.
 */
package com.zenbelio.mua.myphotokeyboard.customkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.inputmethodservice.Keyboard;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.zenbelio.mua.myphotokeyboard.Screens;
import com.zenbelio.mua.myphotokeyboard.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The tabs and their panels (emoji popup and grid, clipboard, settings, photos) and the toolbar. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PanelsTest {
    /**
     * Compared with equals, so any filter with the same colour and mode matches even when it is a
     * different instance.
     */
    private static final PorterDuffColorFilter WHITE = new PorterDuffColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);

    /** Taps the tab; its panel alone shows and its icon alone is white. */
    private static void openTab(SoftKeyboard service, ImageView tab, View panel) {
        tab.performClick();
        // Each of the five panels is checked, so a panel left visible by an earlier tab fails the
        // assertion.
        for (View each : new View[]{service.keyboardPanel, service.emojiPanel, service.clipboardPanel, service.extraPanel, service.settingsPanel}) {
            assertEquals(each == panel, each.getVisibility() == View.VISIBLE);
        }
        for (ImageView each : new ImageView[]{service.keyboardTabIcon, service.emojiTabIcon, service.clipboardTabIcon, service.extraTabIcon, service.settingsTabIcon}) {
            assertEquals(each == tab, WHITE.equals(each.getColorFilter()));
        }
    }

    /**
     * Activities started by the service go through the application, so the application's queue is
     * read instead of an activity's.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void eachTabShowsItsPanelAndEmojiClipboardAndToolbarWork() throws Exception {
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("copied", "see you"));
        // The clipboard is filled before the service is created, and its panel later shows this
        // text.
        SoftKeyboard service = Robolectric.buildService(SoftKeyboard.class).create().get();
        EditText field = TypingTest.start(service, new EditorInfo());

        // Emoji: the popup over the keys; two of its emoji, then its backspace.
        openTab(service, service.emojiTabIcon, service.emojiPanel);
        assertTrue(service.emojiPopup.isShowing());
        ViewGroup popup = (ViewGroup) service.emojiPopup.getContentView();
        // In the popup, child 1 is the emoji grid and child 0 its backspace; positions 0 and 1
        // type the grid's first two emoji.
        GridView popupGrid = (GridView) popup.getChildAt(1);
        popupGrid.performItemClick(null, 0, 0);
        popupGrid.performItemClick(null, 1, 1);
        assertEquals("\uD83D\uDE00\uD83D\uDE01", field.getText().toString());
        popup.getChildAt(0).performClick();
        // The backspace's effect is checked only after the looper has run its queued work.
        TypingTest.idle();
        assertEquals("\uD83D\uDE00", field.getText().toString());

        // A second tap closes the popup and uncovers the panel's grid: the animal set, its first emoji.
        service.emojiTabIcon.performClick();
        assertFalse(service.emojiPopup.isShowing());
        service.animalTabIcon.performClick();
        // Written under the name keyboard-emoji before the grid's first cell is read.
        Screens.write((View) service.frameKeyboard.getParent(), 720, 0, "keyboard-emoji");
        View cell = service.emojiRecyclerView.getChildAt(0);
        // The grid is a RecyclerView, so the tap is sent as a down and an up touch 5 px inside the
        // first cell's top-left corner.
        TypingTest.touch(service.emojiRecyclerView, MotionEvent.ACTION_DOWN, cell.getLeft() + 5, cell.getTop() + 5);
        TypingTest.touch(service.emojiRecyclerView, MotionEvent.ACTION_UP, cell.getLeft() + 5, cell.getTop() + 5);
        assertEquals("\uD83D\uDE00\uD83D\uDC00", field.getText().toString());

        // Clipboard: its text shows, a tap types it.
        openTab(service, service.clipboardTabIcon, service.clipboardPanel);
        assertEquals("see you", service.clipboardText.getText().toString());
        service.clipboardText.performClick();
        assertEquals("\uD83D\uDE00\uD83D\uDC00see you", field.getText().toString());

        // Photos and keys; the toolbar stays.
        openTab(service, service.extraTabIcon, service.extraPanel);
        openTab(service, service.keyboardTabIcon, service.keyboardPanel);
        // The toolbar, the search icon's parent, is still visible with the key panel open.
        assertEquals(View.VISIBLE, ((View) service.googleSearchIcon.getParent()).getVisibility());
        service.backspaceIcon.performClick();
        TypingTest.idle();
        assertEquals("\uD83D\uDE00\uD83D\uDC00see yo", field.getText().toString());
        service.googleSearchIcon.performClick();
        assertEquals("www.google.com", nextStarted().getData().getHost());
        service.inputMethodIcon.performClick();
        service.emojiIcon.performClick();
        assertTrue(service.emojiPopup.isShowing());

        // Settings, from the toolbar: opens the app.
        service.settingsIcon.performClick();
        openTab(service, service.settingsTabIcon, service.settingsPanel);
        assertFalse(service.emojiPopup.isShowing());
        service.mainActivityIcon.performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void deletingAComposedEmojiKeepsItDeleted() {
        // Three emoji are typed from the popup; one delete from the key panel and one backspace
        // from the popup remove two, so typing 'a' leaves the first emoji followed by 'a', and
        // neither deleted emoji comes back.
        SoftKeyboard service = Robolectric.buildService(SoftKeyboard.class).create().get();
        EditText field = TypingTest.start(service, new EditorInfo());
        service.emojiTabIcon.performClick();
        GridView popupGrid = (GridView) ((ViewGroup) service.emojiPopup.getContentView()).getChildAt(1);
        popupGrid.performItemClick(null, 0, 0);
        popupGrid.performItemClick(null, 1, 1);
        popupGrid.performItemClick(null, 2, 2);
        // The keys' delete, then the popup's backspace: each takes one emoji, and they stay gone.
        service.keyboardTabIcon.performClick();
        service.onKey(Keyboard.KEYCODE_DELETE, null);
        service.emojiTabIcon.performClick();
        ((ViewGroup) service.emojiPopup.getContentView()).getChildAt(0).performClick();
        TypingTest.idle();
        service.onKey('a', null);
        assertEquals("\uD83D\uDE00a", field.getText().toString());
    }
}
