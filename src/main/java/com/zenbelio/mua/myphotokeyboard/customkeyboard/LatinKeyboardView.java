/*
 * Paints every key over the base KeyboardView drawing, using style preferences read through
 * AppUtils on each draw: key color, opacity, corner radius, border style, font color, font file
 * and selected language. Enter, shift and delete keys, along with listed custom codes, get tinted
 * icons. Space shows the selected language name, and other labeled keys get text. A long press on
 * space opens MainActivity's language screen, and a long press on the labeled cancel key sends
 * SoftKeyboard's options code. Shift icons follow SoftKeyboard.capsLock and the keyboard's shift
 * state, and label case follows KeyboardFlags.
 */
package com.zenbelio.mua.myphotokeyboard.customkeyboard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodSubtype;

import com.facebook.FacebookSdk;
import com.zenbelio.mua.myphotokeyboard.activity.MainActivity;
import com.zenbelio.mua.myphotokeyboard.utils.AppUtils;
import com.zenbelio.mua.myphotokeyboard.utils.KeyboardFlags;
import com.zenbelio.mua.photokeyboard.R;

import java.util.List;

public class LatinKeyboardView extends KeyboardView {
    /**
     * Icons are loaded once in the constructor and retinted and repositioned for each key they are
     * drawn on.
     */
    Drawable spaceBackground;
    Drawable shiftOffIcon;
    Drawable shiftOnIcon;
    Drawable shiftDoubleOnIcon;
    Drawable backspaceIcon;
    Drawable enterIcon;
    /**
     * Refreshed from the current keyboard at the start of each onDraw.
     */
    private List<Keyboard.Key> keys;
    /**
     * Shared text paint. Its size, typeface, alignment and color are reset before each label is
     * drawn.
     */
    public Paint paint;
    private Context context;
    private GradientDrawable pressedKeyBackground;
    private GradientDrawable keyBackground;

    public LatinKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.paint = new Paint();
        shiftOffIcon = context.getResources().getDrawable(R.drawable.ic_shift_off);
        shiftOnIcon = context.getResources().getDrawable(R.drawable.ic_shift_on);
        spaceBackground = context.getResources().getDrawable(R.drawable.space_bg);
        // mutate gives this drawable its own state, so the color filter set in onDraw belongs to
        // this instance.
        backspaceIcon = context.getResources().getDrawable(R.drawable.ic_backspace).mutate();
        enterIcon = context.getResources().getDrawable(R.drawable.ic_enter_new);
        shiftDoubleOnIcon = context.getResources().getDrawable(R.drawable.ic_shift_double_on);
    }

    public void openLanguagePicker() {

        // NEW_TASK is needed to start an activity from a non-activity context. CLEAR_TASK drops
        // any existing task, and NO_HISTORY keeps the screen off the back stack.
        Intent intent = new Intent(FacebookSdk.getApplicationContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        // The isLanguage extra is true here.
        intent.putExtra("isLanguage", true);
        FacebookSdk.getApplicationContext().startActivity(intent);

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Custom painting runs after the base drawing, so it covers what the base view drew for
        // each key.
        keys = getKeyboard().getKeys();

        for (Keyboard.Key key : keys) {

            // Both drawables are rebuilt for each key on every draw, with the same keyBgColor
            // value at both ends. The fill is therefore one flat color, and pressed and idle keys
            // look alike.
            pressedKeyBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{AppUtils.getIntPref(context, "keyBgColor", getResources().getColor(R.color.eight)), AppUtils.getIntPref(context, "keyBgColor", getResources().getColor(R.color.eight))});
            keyBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{AppUtils.getIntPref(context, "keyBgColor", getResources().getColor(R.color.eight)), AppUtils.getIntPref(context, "keyBgColor", getResources().getColor(R.color.eight))});

            // Opacity is stored as a string and parsed to an alpha from 0 to 255, with 255 as the
            // default. A non-numeric value throws NumberFormatException.
            pressedKeyBackground.setAlpha(Integer.parseInt(AppUtils.getString(context, "keyOpacity", "255")));
            keyBackground.setAlpha(Integer.parseInt(AppUtils.getString(context, "keyOpacity", "255")));

            // Corner radius in pixels, parsed from a string, 18 by default.
            pressedKeyBackground.setCornerRadius(Float.parseFloat(AppUtils.getString(context, "keyRadius", "18")));
            keyBackground.setCornerRadius(Float.parseFloat(AppUtils.getString(context, "keyRadius", "18")));


            // The border style code picks width and color. "2" is the default. Any other code
            // makes no setStroke call, so no border is set.
            switch (AppUtils.getString(context, "keyStroke", "2")) {
                case "1":
                    pressedKeyBackground.setStroke(0, context.getResources().getColor(R.color.colorPrimary));
                    keyBackground.setStroke(0, context.getResources().getColor(R.color.colorPrimary));
                    break;
                case "2":
                    pressedKeyBackground.setStroke(2, Color.WHITE);
                    keyBackground.setStroke(2, Color.WHITE);
                    break;
                case "3":
                    pressedKeyBackground.setStroke(2, Color.BLACK);
                    keyBackground.setStroke(2, Color.BLACK);
                    break;
                case "4":
                    pressedKeyBackground.setStroke(4, Color.BLACK);
                    keyBackground.setStroke(4, Color.BLACK);
                    break;
                case "5":
                    pressedKeyBackground.setStroke(3, Color.GRAY);
                    keyBackground.setStroke(3, Color.GRAY);
                    break;
            }

            // A 5 px inset on each side leaves gaps between keys. For example, a key at x 0 with
            // width 100 fills x 5 to 95.
            int XMargin = 5;
            int YMargin = 5;

            pressedKeyBackground.setBounds(key.x + XMargin, key.y + YMargin, key.x + key.width - XMargin, key.y + key.height - YMargin);
            keyBackground.setBounds(key.x + XMargin, key.y + YMargin, key.x + key.width - XMargin, key.y + key.height - YMargin);

            if (key.pressed) {
                pressedKeyBackground.draw(canvas);
            } else
                keyBackground.draw(canvas);

            String keyLabel;

            switch (key.codes[0]) {
                case 10: // Enter
                    // Color.parseColor throws IllegalArgumentException if the fontColor pref is
                    // not a valid color string. The same holds for every tint below.
                    enterIcon.setColorFilter(Color.parseColor(AppUtils.getString(context, "fontColor", "#FFFFFF")), PorterDuff.Mode.SRC_ATOP);

                    enterIcon.setBounds(key.x + 40, key.y + 30, key.x + key.width - 40, key.y + key.height - 30);
                    enterIcon.draw(canvas);
                    break;
                case 32: // Space
                    // The default here is empty, not "255", so the space background is drawn only
                    // when opacity is stored as exactly "0".
                    if (AppUtils.getString(context, "keyOpacity", "").equals("0")) {
                        spaceBackground.setBounds(key.x + 5, key.y + 20, key.x + key.width - 5, key.y + key.height - 20);
                        spaceBackground.draw(canvas);
                    }

                    // The selectlanguage pref indexes switchLangArr, default 0. An index outside
                    // the array throws.
                    String spaceLabel = getResources().getStringArray(R.array.switchLangArr)[AppUtils.getIntPref(context, "selectlanguage", 0)];

                    // 15 times the display density. At density 2 this gives 30 px.
                    paint.setTextSize(15 * getResources().getDisplayMetrics().density);
                    paint.setTypeface(Typeface.DEFAULT);
                    paint.setTextAlign(Paint.Align.CENTER);
                    paint.setColor(Color.WHITE);
                    // The baseline sits at height / 1.8 plus text_top_margin; for a 120 px key
                    // that is about 67 px below the top plus the margin. This label is always
                    // white, whatever fontColor says.
                    canvas.drawText(spaceLabel, key.x + (key.width / 2), (float) (key.y + (key.height / 1.8) + (int) getResources().getDimension(R.dimen.text_top_margin)), paint);

                    break;
                case Keyboard.KEYCODE_SHIFT:
                    // The static capsLock flag takes priority over the keyboard's shift state, and
                    // its icon uses a wider 40 px side inset.
                    if (SoftKeyboard.capsLock) {

                        shiftDoubleOnIcon.setColorFilter(Color.parseColor(AppUtils.getString(context, "fontColor", "#FFFFFF")), PorterDuff.Mode.SRC_ATOP);

                        shiftDoubleOnIcon.setBounds(key.x + 40, key.y + 30, key.x + key.width - 40, key.y + key.height - 30);

                        shiftDoubleOnIcon.draw(canvas);
                    } else if (getKeyboard().isShifted()) {
                        shiftOnIcon.setColorFilter(Color.parseColor(AppUtils.getString(context, "fontColor", "#FFFFFF")), PorterDuff.Mode.SRC_ATOP);

                        shiftOnIcon.setBounds(key.x + 30, key.y + 30, key.x + key.width - 30, key.y + key.height - 30);
                        shiftOnIcon.draw(canvas);
                    } else {
                        shiftOffIcon.setColorFilter(Color.parseColor(AppUtils.getString(context, "fontColor", "#FFFFFF")), PorterDuff.Mode.SRC_ATOP);

                        shiftOffIcon.setBounds(key.x + 30, key.y + 30, key.x + key.width - 30, key.y + key.height - 30);
                        shiftOffIcon.draw(canvas);
                    }
                    break;
                case Keyboard.KEYCODE_DELETE:
                    backspaceIcon.setColorFilter(Color.parseColor(AppUtils.getString(context, "fontColor", "#FFFFFF")), PorterDuff.Mode.SRC_ATOP);

                    backspaceIcon.setBounds(key.x + 30, key.y + 30, key.x + key.width - 30, key.y + key.height - 30);
                    backspaceIcon.draw(canvas);
                    break;
                // Custom keys drawn with the shift-off icon
                case -1160:
                case -1070:
                case 600:
                case 700:
                case 900:
                case 3000:
                    shiftOffIcon.setColorFilter(Color.parseColor(AppUtils.getString(context, "fontColor", "#FFFFFF")), PorterDuff.Mode.SRC_ATOP);

                    shiftOffIcon.setBounds(key.x + 30, key.y + 30, key.x + key.width - 30, key.y + key.height - 30);
                    shiftOffIcon.draw(canvas);
                    break;
                // Custom keys drawn with the shift-on icon
                case -1170:
                case -1150:
                case -1140:
                case -1130:
                case -1120:
                case -1110:
                case -1100:
                case -1090:
                case -1080:
                case -1060:
                case 657:
                case 750:
                case 850:
                case 990:
                case 3300:
                    shiftOnIcon.setColorFilter(Color.parseColor(AppUtils.getString(context, "fontColor", "#FFFFFF")), PorterDuff.Mode.SRC_ATOP);

                    shiftOnIcon.setBounds(key.x + 30, key.y + 30, key.x + key.width - 30, key.y + key.height - 30);
                    shiftOnIcon.draw(canvas);
                    break;
                default:

                    // Keys without a label get no text here, only the background above.
                    if (key.label != null) {
                        paint.setTextSize(25 * getResources().getDisplayMetrics().density);
                        paint.setTypeface(Typeface.DEFAULT);
                        // Labels are upper-cased only when upperCaseLabels and shift are both
                        // active and symbols are not showing.
                        if (KeyboardFlags.upperCaseLabels && KeyboardFlags.isShiftActive())
                            if (!KeyboardFlags.symbolsShown)
                                keyLabel = key.label.toString().toUpperCase();
                            else
                                keyLabel = key.label.toString();
                        else {
                            keyLabel = key.label.toString();
                        }

                        paint.setTextAlign(Paint.Align.CENTER);
                        paint.setColor(Color.parseColor(AppUtils.getString(context, "fontColor", "#FFFFFF")));

                        // The fontName pref names a font file in assets. If loading fails, the
                        // exception is ignored and the DEFAULT typeface set above stays.
                        if (!AppUtils.getString(context, "fontName", "").isEmpty()) {
                            try {
                                Typeface tf = Typeface.createFromAsset(context.getAssets(), AppUtils.getString(context, "fontName", ""));
                                paint.setTypeface(tf);
                            } catch (Exception e) {
                            }
                        }


                        // The baseline is at height / 1.6 plus text_top_margin, lower than the
                        // space label's height / 1.8.
                        canvas.drawText(keyLabel, key.x + (key.width / 2), (float) (key.y + (key.height / 1.6) + (int) getResources().getDimension(R.dimen.text_top_margin)), paint);
                    }
                    break;
            }
        }
    }

    @Override
    protected boolean onLongPress(Keyboard.Key key) {
        Log.e("----------", "-----onLongPress-----");

        // A long press on space sets the static languagePickerRequested flag before opening the
        // picker, and consumes the press.
        if (key.codes[0] == 32) {
            SoftKeyboard.languagePickerRequested = true;
            openLanguagePicker();
            return true;
        } else if (key.label != null) {
            // Only labeled keys reach this point. The cancel code sends KEYCODE_OPTIONS with no
            // key codes, and other labeled keys use the base long-press behavior.
            switch (key.codes[0]) {
                case Keyboard.KEYCODE_CANCEL:
                    getOnKeyboardActionListener().onKey(SoftKeyboard.KEYCODE_OPTIONS, null);
                    return true;

                default:
                    return super.onLongPress(key);
            }
        } else
            return false;

    }

    void setSubtypeOnSpaceKey(InputMethodSubtype subtype) {
        final ActionKeyboard keyboard = (ActionKeyboard) getKeyboard();
    }


    @Override
    public boolean onTouchEvent(MotionEvent me) {
        try {

            // Any exception thrown by the base touch handling is printed, and the event is
            // reported as not handled.
            return super.onTouchEvent(me);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


}
