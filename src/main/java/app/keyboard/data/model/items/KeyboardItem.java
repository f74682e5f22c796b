/*
 * Data holder for one theme: the constructor copies every theme field from the static AppUtils
 * values, and the only thing that can change later is the applied flag. CreateKeyboardActivity
 * fills AppUtils and then builds an item to save, and KeyboardAdapter reads the getters to draw a
 * gallery page.
 */
package app.keyboard.data.model.items;

import com.zenbelio.mua.myphotokeyboard.utils.AppUtils;

/**
 * One saved keyboard theme, stored in the saved list with Gson.
 */
public class KeyboardItem {
    /**
     * "yes" when the background is the colour keyboardColorCode, "no" when it is the image
     * keyboardBgImage, as CreateKeyboardActivity sets it.
     */
    private String isColor;
    private int keyboardBgImage;
    private int keyboardColorCode;
    private int keyBgColor;
    private String keyRadius;
    private String keyStroke;
    /**
     * Decimal string used as the key alpha, 0 to 255; keyRadius is a float string giving the
     * corner radius in pixels.
     */
    private String keyOpacity;
    private String fontColor;
    private String fontName;
    private String soundStatus;
    /**
     * Index of the key sound; 0 goes with soundStatus "off", any other index with "on".
     */
    private int soundName;
    private int selectWallpaper;
    private int selectTextWallpaper;
    private int selectColor;
    private int selectView;
    /**
     * File path of a cropped photo, or null once a wallpaper or colour background is chosen.
     */
    private String keyboardBitmapBack;
    /**
     * Not copied from AppUtils, so a new item starts false until setApplied is called.
     */
    private boolean applied;

    /**
     * A snapshot of the theme now held in AppUtils.
     */
    public KeyboardItem() {
        // When Gson rebuilds an item, it calls this no-argument constructor first, so any field
        // missing from the stored JSON keeps the current AppUtils value.
        this.isColor = AppUtils.isColor;
        this.keyboardBgImage = AppUtils.keyboardBgImage;
        this.keyboardColorCode = AppUtils.keyboardColorCode;
        this.keyBgColor = AppUtils.keyBgColor;
        this.keyRadius = AppUtils.keyRadius;
        this.keyStroke = AppUtils.keyStroke;
        this.keyOpacity = AppUtils.keyOpacity;
        this.fontColor = AppUtils.fontColor;
        this.fontName = AppUtils.fontName;
        this.soundStatus = AppUtils.soundStatus;
        this.soundName = AppUtils.soundName;
        this.selectWallpaper = AppUtils.selectWallpaper;
        this.selectTextWallpaper = AppUtils.selectTextWallpaper;
        this.selectColor = AppUtils.selectColor;
        this.selectView = AppUtils.selectView;
        this.keyboardBitmapBack = AppUtils.keyboardBitmapBack;
    }

    public String getIsColor() {
        return isColor;
    }

    public int getKeyboardBgImage() {
        return keyboardBgImage;
    }

    public int getKeyboardColorCode() {
        return keyboardColorCode;
    }

    public int getKeyBgColor() {
        return keyBgColor;
    }

    public String getKeyRadius() {
        return keyRadius;
    }

    public String getKeyStroke() {
        return keyStroke;
    }

    public String getKeyOpacity() {
        return keyOpacity;
    }

    public String getFontColor() {
        return fontColor;
    }

    public String getFontName() {
        return fontName;
    }

    public String getSoundStatus() {
        return soundStatus;
    }

    public int getSoundName() {
        return soundName;
    }

    public int getSelectWallpaper() {
        return selectWallpaper;
    }

    public int getSelectTextWallpaper() {
        return selectTextWallpaper;
    }

    public int getSelectColor() {
        return selectColor;
    }

    public int getSelectView() {
        return selectView;
    }

    public String getKeyboardBitmapBack() {
        return keyboardBitmapBack;
    }

    /** True for the keyboard now in use. */
    public boolean isApplied() {
        return applied;
    }

    public void setApplied(boolean applied) {
        this.applied = applied;
    }
}
