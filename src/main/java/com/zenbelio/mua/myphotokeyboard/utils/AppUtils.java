/*
 * Holds the theme being edited or in use in static fields and moves it between them, the private
 * preference file and saved KeyboardItem entries. The constructor loads the stored theme,
 * saveTheme writes it back under the keys the keyboard reads, and applyKeyboard copies a saved
 * keyboard into the fields and stores it. The keyboard service builds its background from the
 * preferences, so changes to the fields reach it only after saveTheme. The remaining helpers wrap
 * the preferences, the saved keyboard list as JSON, input method checks, network status, toasts,
 * logging and the interstitial shown before an editor choice is applied.
 */
package com.zenbelio.mua.myphotokeyboard.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Log;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenbelio.mua.photokeyboard.R;

import java.util.ArrayList;
import java.util.List;

import app.keyboard.data.model.items.KeyboardItem;

/**
 * Shared state and helpers: the theme being edited or in use (mirrored into the preferences that
 * the keyboard reads), the preference store, the saved keyboards, this keyboard's enabled and
 * selected state, and the interstitial that every fourth tap of an editor list goes through.
 */
public class AppUtils {
    /**
     * Every helper reads and writes this one private preferences file.
     */
    private static final String PREFS_NAME = "photo_keyboard";
    /**
     * Holds the JSON array written by saveKeyboardList.
     */
    private static final String KEYBOARD_LIST_KEY = "keyboardList";

    /** Int preference counting the taps on the editor's item lists. */
    public static final String CLICK_COUNT_KEY = "clickCount";
    /** Boolean preferences, true until the matching product is bought. */
    public static final String PREF_REMOVE_AD = "showAds";
    public static final String PREF_BACKGROUND = "lockBackgrounds";
    public static final String PREF_THEME = "lockThemeSlots";
    public static final String PREF_COLOR = "lockColors";
    public static final String PREF_FONT = "lockFonts";
    public static final String PREF_SOUND = "lockSounds";

    /** The theme-slot product, offered by the gallery once its free slots are used. */
    public static String purchaseSku = "myphotokeyboard.inapp.theamslotes";

    // The theme being edited or in use. The defaults are the ones DeleteCurrentPageListener
    // restores; keyBgColor's comes from the resources when the constructor loads the theme.
    public static String isColor = "no";
    public static int keyboardBgImage = R.drawable.theme_color1;
    public static int keyboardColorCode = 0;
    /**
     * No initialiser: 0 until the constructor loads it, with R.color.eight as the default.
     */
    public static int keyBgColor;
    public static String keyRadius = "18";
    public static String keyStroke = "2";
    public static String keyOpacity = "255";
    public static String fontColor = "#FFFFFF";
    public static String fontName = "";
    public static String soundStatus = "off";
    public static int soundName = 0;
    public static int selectWallpaper = 0;
    public static int selectTextWallpaper = 0;
    public static int selectColor = 0;
    public static int selectView = 2;
    /**
     * File path of the cropped background photo, or null when there is none; keyboardBackground
     * tries it first.
     */
    public static String keyboardBitmapBack = null;
    public static int themeStyle = 7;
    public static int themeMode = 1;
    public static int themeOption = 0;
    public static int themeSubOption = 0;
    /** Key opacity set with the editor's seek bar, 0 to 255 as text. */
    public static String alphaValue = "255";

    /**
     * One interstitial at a time: a new request replaces it and onInterstitialClosed drops it.
     */
    static InterstitialAd interstitialAd;

    /**
     * Loads the stored theme into the fields above.
     */
    public AppUtils(Context context) {
        // Keys must match saveTheme's, including the lower-case ones such as "selectwallpaper";
        // each missing key yields the same default as the field's initialiser.
        isColor = getString(context, "isColor", "no");
        keyboardColorCode = getIntPref(context, "keyboardColorCode", 0);
        keyboardBgImage = getIntPref(context, "keyboardBgImage", R.drawable.theme_color1);
        keyBgColor = getIntPref(context, "keyBgColor", context.getResources().getColor(R.color.eight));
        keyRadius = getString(context, "keyRadius", "18");
        keyStroke = getString(context, "keyStroke", "2");
        keyOpacity = getString(context, "keyOpacity", "255");
        fontColor = getString(context, "fontColor", "#FFFFFF");
        fontName = getString(context, "fontName", "");
        soundStatus = getString(context, "soundStatus", "off");
        soundName = getIntPref(context, "soundName", 0);
        selectWallpaper = getIntPref(context, "selectwallpaper", 0);
        selectTextWallpaper = getIntPref(context, "selecttextwallpaper", 0);
        selectColor = getIntPref(context, "selectcolor", 0);
        selectView = getIntPref(context, "selectview", 2);
        keyboardBitmapBack = getString(context, "keyboardbitmapback", null);
    }

    /**
     * Stores the theme fields under the keys the keyboard reads, so it draws this theme.
     */
    public static void saveTheme(Context context) {
        // apply() writes in the background, but the new values are readable at once within this
        // process.
        putStringPref(context, "isColor", isColor);
        putIntPref(context, "keyboardColorCode", keyboardColorCode);
        putIntPref(context, "keyboardBgImage", keyboardBgImage);
        putIntPref(context, "keyBgColor", keyBgColor);
        putStringPref(context, "keyRadius", keyRadius);
        putStringPref(context, "keyStroke", keyStroke);
        putStringPref(context, "keyOpacity", keyOpacity);
        putStringPref(context, "fontColor", fontColor);
        putStringPref(context, "fontName", fontName);
        putStringPref(context, "soundStatus", soundStatus);
        putIntPref(context, "soundName", soundName);
        putIntPref(context, "selectwallpaper", selectWallpaper);
        putIntPref(context, "selecttextwallpaper", selectTextWallpaper);
        putIntPref(context, "selectcolor", selectColor);
        putIntPref(context, "selectview", selectView);
        putStringPref(context, "keyboardbitmapback", keyboardBitmapBack);
    }

    /**
     * Makes a saved keyboard's theme the current one and stores it for the keyboard.
     */
    public static void applyKeyboard(Context context, KeyboardItem item) {
        // Every field saveTheme stores is overwritten, a null photo path included, before the
        // theme is saved.
        isColor = item.getIsColor();
        keyboardBgImage = item.getKeyboardBgImage();
        keyboardColorCode = item.getKeyboardColorCode();
        keyBgColor = item.getKeyBgColor();
        keyRadius = item.getKeyRadius();
        keyStroke = item.getKeyStroke();
        keyOpacity = item.getKeyOpacity();
        fontColor = item.getFontColor();
        fontName = item.getFontName();
        soundStatus = item.getSoundStatus();
        soundName = item.getSoundName();
        selectWallpaper = item.getSelectWallpaper();
        selectTextWallpaper = item.getSelectTextWallpaper();
        selectColor = item.getSelectColor();
        selectView = item.getSelectView();
        keyboardBitmapBack = item.getKeyboardBitmapBack();
        saveTheme(context);
    }

    /**
     * The keyboard background: the cropped photo if there is one, else the colour when isColor is
     * "yes", else the wallpaper image.
     */
    public static Drawable keyboardBackground(Context context, String isColor, int colorCode, int bgImage, String bitmapPath) {
        // A path that no longer decodes, e.g. a deleted file, falls through to the colour or image
        // choice.
        Bitmap photo = bitmapPath == null ? null : BitmapFactory.decodeFile(bitmapPath);
        if (photo != null) {
            return new BitmapDrawable(context.getResources(), photo);
        }
        if ("yes".equals(isColor)) {
            // colorCode is used as the ARGB int it was stored as.
            return new ColorDrawable(colorCode);
        }
        return context.getResources().getDrawable(bgImage);
    }

    /** The background of the stored theme, the one the keyboard draws. */
    public static Drawable keyboardBackground(Context context) {
        // Reads the stored keys, not the static fields, so it shows what saveTheme last wrote.
        return keyboardBackground(context, getString(context, "isColor", "no"), getIntPref(context, "keyboardColorCode", 0),
                getIntPref(context, "keyboardBgImage", R.drawable.theme_color1), getString(context, "keyboardbitmapback", null));
    }

    /** The raw resource of key sound number index (0 is "off" and has none). */
    public static int keySound(Context context, int index) {
        // The array holds resource ids by index; an entry with no resource gives 0, which
        // playKeySound treats as silence.
        TypedArray sounds = context.getResources().obtainTypedArray(R.array.key_sounds);
        int sound = sounds.getResourceId(index, 0);
        // A TypedArray must be recycled after use.
        sounds.recycle();
        return sound;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void putStringPref(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putIntPref(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getIntPref(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public static void saveKeyboardList(Context context, List<KeyboardItem> keyboardList) {
        // Nulls are written too: a field missing from the JSON would keep the value that
        // KeyboardItem() copies from the theme in memory (another keyboard's photo).
        prefs(context).edit().putString(KEYBOARD_LIST_KEY, new GsonBuilder().serializeNulls().create().toJson(keyboardList)).apply();
    }

    public static ArrayList<KeyboardItem> getKeyboardList(Context context) {
        // An absent list reads as "[]", an empty list; Gson returns null for "null" content, hence
        // the fallback.
        ArrayList<KeyboardItem> list = new Gson().fromJson(prefs(context).getString(KEYBOARD_LIST_KEY, "[]"), new ItemListTypeToken().getType());
        return list != null ? list : new ArrayList<KeyboardItem>();
    }

    /** True when this app's keyboard is among the enabled input methods. */
    public static boolean isKeyboardEnabled(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Matches by package only, so any input method of this app counts.
        for (InputMethodInfo info : imm.getEnabledInputMethodList()) {
            if (info.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /** True when this app's keyboard is the current default input method. */
    public static boolean isKeyboardSelected(Context context) {
        // The setting holds the default method as a flattened component name, package and class
        // joined by a slash; unflattenFromString returns null when the slash is missing.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        ComponentName current = id == null ? null : ComponentName.unflattenFromString(id);
        return current != null && current.getPackageName().equals(context.getPackageName());
    }

    public static boolean isInternetAvailable(Context context) {
        // getActiveNetworkInfo returns null with no network, which counts as offline.
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }

    public static void logDebug(String tag, String message) {
        Log.d(tag, message);
    }

    /**
     * The fourth tap of an editor list: loads the interstitial, shows it once loaded and, when it
     * closes, applies item position of list type itemType (InterstitialAdCloseListener).
     */
    public static void showInterstitialAndApply(Context context, int position, int itemType) {
        // Each call makes a fresh ad with its own close listener, so the latest tap's position and
        // list type are what get applied.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdListener(new InterstitialAdCloseListener(position, itemType, context));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /** The shown interstitial is spent; the next fourth tap loads a new one. */
    static void onInterstitialClosed(Context context) {
        // Drops the reference so the ad and the context it was built with can be collected.
        interstitialAd = null;
    }

    /** Logs a tap of list 5 that was applied at once. */
    public static void onItemHandled() {
        // Only logs; applying the item happens elsewhere.
        log("AppUtils", "Font item applied.");
    }
}
