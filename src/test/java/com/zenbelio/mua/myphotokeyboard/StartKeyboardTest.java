/*
 * Starts the keyboard service against a real EditText the way the framework would: an input
 * connection from the field, the non-public doStartInput call, then onStartInputView. It then
 * draws the input view and types two keys through the service's key listener, checking that the
 * text reaches the field.
 */
package com.zenbelio.mua.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.zenbelio.mua.myphotokeyboard.customkeyboard.SoftKeyboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The keyboard service started on a text field the way the system starts it; its input view is
 * written to target/screens/keyboard.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartKeyboardTest {

    /** Starts the service with its input view on a new text field in an activity; returns the field. */
    public static EditText startOnTextField(SoftKeyboard service, View inputView, EditorInfo editorInfo) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText field = new EditText(activity);
        activity.setContentView(field);
        field.requestFocus();
        // The field fills in editorInfo while creating the connection, so the same object is
        // passed on to the service.
        InputConnection ic = field.onCreateInputConnection(editorInfo);
        service.setInputView(inputView);
        // doStartInput is not public, so it is called by reflection; false marks a fresh start
        // rather than a restart.
        ReflectionHelpers.callInstanceMethod(service, "doStartInput",
                ClassParameter.from(InputConnection.class, ic),
                ClassParameter.from(EditorInfo.class, editorInfo),
                ClassParameter.from(boolean.class, false));
        service.onStartInputView(editorInfo, false);
        return field;
    }

    @Test
    public void keyboardStartsOnATextFieldAndDrawsItsKeys() throws Exception {
        SoftKeyboard service = Robolectric.buildService(SoftKeyboard.class).create().get();
        View input = service.onCreateInputView();
        EditText field = startOnTextField(service, input, new EditorInfo());
        Bitmap png = Screens.write(input, 720, 0, "keyboard");
        // The pixel 10 px in from the bottom-left corner and the centre pixel must differ, which
        // fails if the view drew as a single flat colour.
        assertNotEquals(png.getPixel(10, png.getHeight() - 10), png.getPixel(360, png.getHeight() / 2));

        ((android.inputmethodservice.KeyboardView.OnKeyboardActionListener) service).onKey('h', new int[]{'h'});
        ((android.inputmethodservice.KeyboardView.OnKeyboardActionListener) service).onKey(' ', new int[]{' '});
        // Each onKey commits its character through the connection, so the field holds exactly h
        // followed by a space.
        assertEquals("h ", field.getText().toString());
    }
}
