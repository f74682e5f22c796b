/*
 * Loads the settings of a tapped keyboard entry and opens the keyboard editor on it. The listener
 * keeps the adapter and one list index, and on each click reads that entry's values from the
 * adapter's keyboardList. It copies them into static fields on AppUtils, stores each under a
 * preference key, and then starts CreateKeyboardActivity.
 */
package app.keyboard.listener;

import android.content.Intent;
import android.view.View;

import com.zenbelio.mua.myphotokeyboard.activity.CreateKeyboardActivity;
import com.zenbelio.mua.myphotokeyboard.utils.AppUtils;

/**
 * Each instance is tied to a single row, so the adapter needs one listener per bound position.
 */
class KeyboardItemClickListener implements View.OnClickListener {

    /**
     * Fixed at construction. It is used both to look up the entry in keyboardList and as the
     * "position" extra, so both refer to the same index.
     */
    final int position;
    /**
     * Supplies the entry list that is read and the context used for preference writes and for
     * starting the activity.
     */
    final KeyboardAdapter adapter;

    KeyboardItemClickListener(KeyboardAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    // Applies the chosen keyboard's settings to the shared state and the stored preferences,
    // then opens the editor for that keyboard.
    @Override
    public void onClick(View view) {
        // Each value is read afresh through keyboardList.get(position), so all sixteen fields come
        // from whatever entry sits at that index when the click happens.
        AppUtils.isColor = adapter.keyboardList.get(position).getIsColor();
        AppUtils.keyboardBgImage = adapter.keyboardList.get(position).getKeyboardBgImage();
        AppUtils.keyboardColorCode = adapter.keyboardList.get(position).getKeyboardColorCode();
        AppUtils.keyBgColor = adapter.keyboardList.get(position).getKeyBgColor();
        AppUtils.keyRadius = adapter.keyboardList.get(position).getKeyRadius();
        AppUtils.keyStroke = adapter.keyboardList.get(position).getKeyStroke();
        AppUtils.keyOpacity = adapter.keyboardList.get(position).getKeyOpacity();
        AppUtils.fontColor = adapter.keyboardList.get(position).getFontColor();
        AppUtils.fontName = adapter.keyboardList.get(position).getFontName();
        AppUtils.soundStatus = adapter.keyboardList.get(position).getSoundStatus();
        AppUtils.soundName = adapter.keyboardList.get(position).getSoundName();
        AppUtils.selectWallpaper = adapter.keyboardList.get(position).getSelectWallpaper();
        AppUtils.selectTextWallpaper = adapter.keyboardList.get(position).getSelectTextWallpaper();
        AppUtils.selectColor = adapter.keyboardList.get(position).getSelectColor();
        AppUtils.selectView = adapter.keyboardList.get(position).getSelectView();
        AppUtils.keyboardBitmapBack = adapter.keyboardList.get(position).getKeyboardBitmapBack();
        // String or int storage follows each getter's type. Later keys are all lowercase, such as
        // "selectwallpaper" for getSelectWallpaper, so readers must use these exact spellings.
        AppUtils.putStringPref(adapter.context, "isColor", adapter.keyboardList.get(position).getIsColor());
        AppUtils.putIntPref(adapter.context, "keyboardColorCode", adapter.keyboardList.get(position).getKeyboardColorCode());
        AppUtils.putIntPref(adapter.context, "keyboardBgImage", adapter.keyboardList.get(position).getKeyboardBgImage());
        AppUtils.putIntPref(adapter.context, "keyBgColor", adapter.keyboardList.get(position).getKeyBgColor());
        AppUtils.putStringPref(adapter.context, "keyRadius", adapter.keyboardList.get(position).getKeyRadius());
        AppUtils.putStringPref(adapter.context, "keyStroke", adapter.keyboardList.get(position).getKeyStroke());
        AppUtils.putStringPref(adapter.context, "keyOpacity", adapter.keyboardList.get(position).getKeyOpacity());
        AppUtils.putStringPref(adapter.context, "fontColor", adapter.keyboardList.get(position).getFontColor());
        AppUtils.putStringPref(adapter.context, "fontName", adapter.keyboardList.get(position).getFontName());
        AppUtils.putStringPref(adapter.context, "soundStatus", adapter.keyboardList.get(position).getSoundStatus());
        AppUtils.putIntPref(adapter.context, "soundName", adapter.keyboardList.get(position).getSoundName());
        AppUtils.putIntPref(adapter.context, "selectwallpaper", adapter.keyboardList.get(position).getSelectWallpaper());
        AppUtils.putIntPref(adapter.context, "selecttextwallpaper", adapter.keyboardList.get(position).getSelectTextWallpaper());
        AppUtils.putIntPref(adapter.context, "selectcolor", adapter.keyboardList.get(position).getSelectColor());
        AppUtils.putIntPref(adapter.context, "selectview", adapter.keyboardList.get(position).getSelectView());
        AppUtils.putStringPref(adapter.context, "keyboardbitmapback", adapter.keyboardList.get(position).getKeyboardBitmapBack());
        // The intent carries isEdit as true together with the same index, so the opened screen is
        // told which stored entry was chosen rather than a new one.
        Intent intent = new Intent(adapter.context, CreateKeyboardActivity.class);
        intent.putExtra("isEdit", true);
        intent.putExtra("position", position);
        adapter.context.startActivity(intent);
    }


}
