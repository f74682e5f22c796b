/*
 * Exercises the keyboard's photo tab against a local PhotoServer that serves PNG files from a
 * temporary folder. Setup writes twelve pictures into two category folders, starts the server with
 * port 0 and stores its base URL as the photoServerUrl preference. It then starts the keyboard on
 * a field that accepts images and opens the photo tab, waiting until the first category's three
 * photos are bound. The first test switches category, pages to the end and sends a photo into the
 * field; the second stops the server before a tap and checks that typing still works.
 */
package com.zenbelio.mua.myphotokeyboard.customkeyboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbelio.mua.myphotokeyboard.Screens;
import com.zenbelio.mua.myphotokeyboard.StartKeyboardTest;
import com.zenbelio.mua.myphotokeyboard.utils.AppUtils;
import com.zenbelio.mua.photokeyboard.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import photoserver.PhotoServer;

/** The keyboard's photo panel against the photo server replacement on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhotoPanelTest {
    private File folder;
    private PhotoServer server;
    private SoftKeyboard keyboard;
    private View input;
    private EditText field;
    /**
     * One slot that the receive listener fills with the Uri of the first clip item; it is an array
     * so the lambda can write it, and it stays null until content reaches the field.
     */
    private final Uri[] received = new Uri[1];

    /** Twelve small PNGs (three of Nature, nine of Animals) served; the photo tab opened on a field that takes images. */
    @Before
    public void openPhotoTab() throws Exception {
        folder = Files.createTempDirectory("photos").toFile();
        for (int i = 0; i < 12; i++) {
            // Indices 0 to 2 go to Nature and 3 to 11 to Animals, so the Animals folder holds p03
            // to p11, nine files.
            File category = new File(folder, i < 3 ? "Nature" : "Animals");
            category.mkdirs();
            Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            // Each file gets its own opaque grey: i = 11 gives 0xFF000000 | 0xE7E7E7. The byte
            // comparison in the first test would therefore fail if another photo were fetched.
            bitmap.eraseColor(0xFF000000 | (i * 0x151515));
            try (FileOutputStream out = new FileOutputStream(new File(category, String.format("p%02d.png", i)))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        server = new PhotoServer(folder, 0);
        server.start();
        keyboard = Robolectric.buildService(SoftKeyboard.class).create().get();
        // The server's address goes into the preference before the photo tab is opened, which is
        // where the panel's requests start.
        AppUtils.putStringPref(keyboard, "photoServerUrl", server.getBaseUrl());
        input = keyboard.onCreateInputView();
        EditorInfo editorInfo = new EditorInfo();
        field = StartKeyboardTest.startOnTextField(keyboard, input, editorInfo);
        // The field takes images, as a messenger's does (its EditorInfo then names the types).
        field.setOnReceiveContentListener(new String[]{"image/*"}, (view, payload) -> {
            received[0] = payload.getClip().getItemAt(0).getUri();
            return null;
        });
        editorInfo.contentMimeTypes = new String[]{"image/*"};
        // The input view in a window of its own, as the system shows it: posts run, layout happens.
        ((ViewGroup) input.getParent()).removeView(input);
        ((Activity) field.getContext()).getWindowManager().addView(input, new WindowManager.LayoutParams());

        input.findViewById(R.id.extraTabIcon).performClick();
        // Waiting for three laid-out children, not only three items, lets the tests find view
        // holders at once; loading false means no page request is still pending.
        Screens.idleUntil(() -> keyboard.photoItems.size() == 3 && !keyboard.loading && photos().getChildCount() == 3);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private RecyclerView photos() {
        return input.findViewById(R.id.photoRecyclerView);
    }

    @Test
    public void pickCategoryPageOnAndSendAPhotoIntoTheField() throws Exception {
        RecyclerView categories = input.findViewById(R.id.categoryRecyclerView);
        // Position 1 is Animals, which the URL check below confirms.
        categories.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The first page (6) ends in view, so the scroll listener asks for the second, the last.
        Screens.idleUntil(() -> keyboard.photoItems.size() == 9 && !keyboard.loading);
        assertTrue(keyboard.photoItems.get(0).getUrl().contains("/Animals/"));
        assertTrue(keyboard.lastPage);
        // Scrolling once lastPage is set must not start another request, so loading stays false.
        photos().scrollBy(0, 400);
        assertFalse(keyboard.loading);

        // Adapter position 8 is the ninth Animals photo, p11.png, the last of p03 to p11.
        photos().findViewHolderForAdapterPosition(8).itemView.performClick();
        Screens.idleUntil(() -> received[0] != null);
        // The photo arrives as a content Uri of the keyboard's file provider. The file behind it
        // is cached under photos in the cache directory, with the server's file name and exactly
        // the served bytes.
        assertEquals(SoftKeyboard.FILE_PROVIDER_AUTHORITY, received[0].getAuthority());
        assertArrayEquals(Files.readAllBytes(new File(folder, "Animals/p11.png").toPath()),
                Files.readAllBytes(new File(keyboard.getCacheDir(), "photos/p11.png").toPath()));
        assertEquals(View.INVISIBLE, input.findViewById(R.id.downloadProgressBar).getVisibility());
    }

    @Test
    public void failedDownloadLeavesTheKeyboardUsable() throws Exception {
        // With the server down, a tap on the first Nature thumbnail, already bound in setup,
        // starts a download that must fail.
        server.stop();
        photos().findViewHolderForAdapterPosition(0).itemView.performClick();
        // ImageDownloadCallback logs each result; a failed one is null.
        Screens.idleUntil(() -> !ShadowLog.getLogsForTag("---------").isEmpty());
        assertEquals(View.INVISIBLE, input.findViewById(R.id.downloadProgressBar).getVisibility());
        assertEquals("The photo could not be downloaded.", ShadowToast.getTextOfLatestToast());
        // Back on the key tab, a typed 'a' reaching the field shows the input connection survived
        // the failure, and the receive listener never ran.
        input.findViewById(R.id.keyboardTabIcon).performClick();
        keyboard.onKey('a', new int[]{'a'});
        assertEquals("a", field.getText().toString());
        assertNull(received[0]);
    }
}
