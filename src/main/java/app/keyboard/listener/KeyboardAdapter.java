/*
 * Feeds a ViewPager with one inflated preview page per KeyboardItem. The page background and a
 * single sample key are styled from the item's stored fields, not from the live AppUtils theme.
 * The page view itself is the key object: instantiateItem returns it, isViewFromObject matches it
 * and destroyItem removes it.
 */
package app.keyboard.listener;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.zenbelio.mua.myphotokeyboard.utils.AppUtils;
import com.zenbelio.mua.photokeyboard.R;

import java.util.List;

import app.keyboard.data.model.items.KeyboardItem;

/**
 * Pager adapter of the gallery: one page per saved keyboard, a preview in its theme; tapping a
 * page opens the editor on that keyboard.
 */
public class KeyboardAdapter extends PagerAdapter {
    final Context context;
    final List<KeyboardItem> keyboardList;

    public KeyboardAdapter(Context context, List<KeyboardItem> keyboardList) {
        this.context = context;
        this.keyboardList = keyboardList;
    }

    @Override
    public int getCount() {
        return keyboardList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** Pages are rebuilt on every change of the list. */
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and rebuild every page after notifyDataSetChanged,
        // so edits and deletions show at once.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        KeyboardItem item = keyboardList.get(position);
        View page = LayoutInflater.from(context).inflate(R.layout.item_keyboard_page, container, false);
        // AppUtils chooses the background from the item's colour flag, colour, image id and photo
        // path.
        page.setBackground(AppUtils.keyboardBackground(context, item.getIsColor(), item.getKeyboardColorCode(),
                item.getKeyboardBgImage(), item.getKeyboardBitmapBack()));
        GradientDrawable keyBackground = new GradientDrawable();
        keyBackground.setColor(item.getKeyBgColor());
        // keyOpacity must be a decimal string from 0 to 255 and keyRadius a float string in
        // pixels; fontColor must be a string Color.parseColor accepts, such as #FFFFFF.
        keyBackground.setAlpha(Integer.parseInt(item.getKeyOpacity()));
        keyBackground.setCornerRadius(Float.parseFloat(item.getKeyRadius()));
        TextView sampleKey = page.findViewById(R.id.sampleKey);
        sampleKey.setBackground(keyBackground);
        sampleKey.setTextColor(Color.parseColor(item.getFontColor()));
        // An empty font name keeps the default typeface; otherwise it is an asset path.
        if (!item.getFontName().isEmpty()) {
            sampleKey.setTypeface(Typeface.createFromAsset(context.getAssets(), item.getFontName()));
        }
        // The position is fixed when the page is built, and rebuilding all pages through
        // POSITION_NONE keeps it current after the list changes.
        page.setOnClickListener(new KeyboardItemClickListener(this, position));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
