/*
 * Builds the theme editor screen and routes every choice into the shared theme fields of AppUtils.
 * onCreate wires seven tabbed lists whose tap listeners lead to applyTheme with a position and a
 * list type. applyTheme checks the purchase lock and writes the matching AppUtils fields, then
 * refreshPreview stores the theme, redraws the preview and may play a key sound. Photos go from
 * onActivityResult through a task into CropActivity and come back through applyCroppedImage.
 * saveKeyboard takes a KeyboardItem snapshot of AppUtils, so every change must reach AppUtils
 * before Save is pressed.
 */
package com.zenbelio.mua.myphotokeyboard.activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.zenbelio.mua.myphotokeyboard.customkeyboard.ActionKeyboard;
import com.zenbelio.mua.myphotokeyboard.customkeyboard.LatinKeyboardView;
import com.zenbelio.mua.myphotokeyboard.customkeyboard.SoftKeyboard;
import com.zenbelio.mua.myphotokeyboard.subscriptionmenu.PackageActivity;
import com.zenbelio.mua.myphotokeyboard.utils.AppUtils;
import com.zenbelio.mua.myphotokeyboard.utils.RecyclerTapListener;
import com.zenbelio.mua.photokeyboard.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import app.keyboard.data.model.items.KeyboardItem;
import app.keyboard.listener.DrawableListAdapter;
import app.keyboard.listener.DrawableRecyclerAdapter;

/**
 * The theme editor. Seven item lists (1 wallpaper, 2 text wallpaper, 3 colour background, 4 key
 * colour, 5 font, 6 key style, 7 key sound), the key opacity seek bar and a photo background
 * (camera or gallery, cropped in CropActivity) change the theme in AppUtils; the preview keyboard
 * and the stored theme follow each change. Save adds the keyboard to the saved list, or replaces
 * the one at "position" when started with "isEdit".
 */
public class CreateKeyboardActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; the camera
     * result carries no data of its own, while the gallery result carries the picked URI.
     */
    static final int CAMERA_REQUEST_CODE = 1;
    static final int GALLERY_REQUEST_CODE = 2;
    /** Items from this index on need their product bought. */
    static final int FREE_ITEMS = 3;
    /**
     * TAB_IDS and LIST_IDS pair up by index, and showList shows list i for tab i, so both arrays
     * must keep the same order and length; the order also follows the list types 1 to 7.
     */
    private static final int[] TAB_IDS = {R.id.tabWallpaper, R.id.tabTextWallpaper, R.id.tabColor, R.id.tabKeyColor,
            R.id.tabFont, R.id.tabKeyStyle, R.id.tabSound};
    private static final int[] LIST_IDS = {R.id.wallpaperList, R.id.textWallpaperGrid, R.id.colorGrid, R.id.keyColorList,
            R.id.fontList, R.id.keyStyleList, R.id.soundList};
    /**
     * Set in onCreate and cleared in onDestroy only if it still points to this activity, so an
     * older editor being destroyed cannot wipe a newer one; it is null while no editor is alive.
     */
    private static CreateKeyboardActivity instance;

    /** The photo taken or picked for the background; CropActivity crops it. */
    static File photoFile;
    /** Mirror of the stored tap count of the item lists. */
    static int clickCount;
    /** The list type (1 to 7) of the item being applied. */
    int itemType;
    /**
     * Loaded in onCreate and shown by saveKeyboard only if loading has finished by then.
     */
    InterstitialAd interstitialAd;
    /**
     * Read from the starting intent; with isEdit set, position is the index of the saved entry
     * that Save replaces, defaulting to 0.
     */
    private boolean isEdit;
    private int position;
    private LatinKeyboardView previewKeyboard;
    /**
     * soundIds[i] is the SoundPool id of sound i; slot 0 (no sound) is never loaded and stays 0.
     */
    private SoundPool soundPool;
    private int[] soundIds;

    /**
     * Returns the live editor, or null before onCreate and after its onDestroy.
     */
    public static CreateKeyboardActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_create_keyboard);
        // Set early so that anything reaching the editor through getInstance during setup finds
        // it.
        instance = this;
        // A process started past the splash screen holds no theme in memory: load the stored one,
        // the theme in use or being edited.
        new AppUtils(this);
        this.isEdit = getIntent().getBooleanExtra("isEdit", false);
        this.position = getIntent().getIntExtra("position", 0);

        this.previewKeyboard = findViewById(R.id.previewKeyboard);
        // The preview shows the qwerty layout, with key popups turned off so tapping it shows no
        // popups.
        this.previewKeyboard.setKeyboard(new ActionKeyboard(this, R.xml.qwerty));
        this.previewKeyboard.setPreviewEnabled(false);

        // Lists 1, 4 and 6 are horizontal RecyclerViews read by RecyclerTapListener; lists 2, 3, 5
        // and 7 are AdapterViews with item click listeners. Each listener receives this activity.
        setUpRecycler(R.id.wallpaperList, drawables(R.array.wallpapers), new ThemeOneSelectListener(this));
        setUpGrid(R.id.textWallpaperGrid, new DrawableListAdapter(this, drawables(R.array.text_wallpapers)), new ThemeTwoItemClickListener(this));
        List<Drawable> backgroundColors = new ArrayList<>();
        // Colour arrays become ColorDrawable swatches, so the same DrawableListAdapter can show
        // both colours and pictures.
        for (int color : colors(R.array.background_colors)) {
            backgroundColors.add(new ColorDrawable(color));
        }
        setUpGrid(R.id.colorGrid, new DrawableListAdapter(this, backgroundColors), new ThemeThreeItemClickListener(this));
        List<Drawable> keyColors = new ArrayList<>();
        for (int color : colors(R.array.key_colors)) {
            // Key colour swatches all use an 18 px radius, so the items differ only in colour.
            keyColors.add(keyShape(color, "18"));
        }
        setUpRecycler(R.id.keyColorList, keyColors, new ThemeFourSelectListener(this));
        setUpGrid(R.id.fontList, new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.font_names)),
                new FiveTypeItemClickListener(this));
        List<Drawable> keyStyles = new ArrayList<>();
        // Key style swatches are all gray, so the items differ only in corner radius; every
        // key_radius entry must parse as a float.
        for (String radius : getResources().getStringArray(R.array.key_radius)) {
            keyStyles.add(keyShape(Color.GRAY, radius));
        }
        setUpRecycler(R.id.keyStyleList, keyStyles, new ThemeSixSelectListener(this));
        setUpGrid(R.id.soundList, new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.sound_names)),
                new SevenTypeItemClickListener(this));
        for (int tabId : TAB_IDS) {
            findViewById(tabId).setOnClickListener(this);
        }
        // Starts on the wallpaper tab; showList also marks that tab as selected.
        showList(0);
        findViewById(R.id.cameraButton).setOnClickListener(this);
        findViewById(R.id.galleryButton).setOnClickListener(this);
        findViewById(R.id.saveButton).setOnClickListener(this);

        // The seek bar is inverted: progress 0 is full opacity.
        AppUtils.alphaValue = AppUtils.keyOpacity;
        SeekBar alphaSeekBar = findViewById(R.id.alphaSeekBar);
        alphaSeekBar.setMax(255);
        // refreshPreview copies AppUtils.alphaValue into keyOpacity, so alphaValue must start
        // equal to the stored opacity or the first refresh would change it. For example, a stored
        // opacity of 200 puts the thumb at 55, and progress 0 means 255.
        alphaSeekBar.setProgress(255 - Integer.parseInt(AppUtils.keyOpacity));
        alphaSeekBar.setOnSeekBarChangeListener(new AlphaSeekBarListener(this));

        // Key sounds are loaded ahead so that choosing one plays it at once.
        this.soundPool = new SoundPool.Builder().setMaxStreams(1).build();
        this.soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));
        // One slot per sound name. With one stream, a new sound can stop the one still playing;
        // index 0 means no sound, so the loop starts at 1.
        this.soundIds = new int[getResources().getStringArray(R.array.sound_names).length];
        for (int i = 1; i < this.soundIds.length; i++) {
            this.soundIds[i] = this.soundPool.load(this, AppUtils.keySound(this, i), 1);
        }

        LinearLayout adContainer = findViewById(R.id.adContainer);
        // The banner loads only while getBoolean returns true for PREF_REMOVE_AD; otherwise the
        // whole ad container is hidden.
        if (AppUtils.getBoolean(this, AppUtils.PREF_REMOVE_AD, true)) {
            AdView adView = findViewById(R.id.adView);
            adView.setAdListener(new AdVisibilityListener(this, adContainer));
            adView.loadAd(new AdRequest.Builder().build());
        } else {
            adContainer.setVisibility(View.GONE);
        }
        // Loaded now so it can be ready by the time Save is pressed.
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdListener(new InterstitialLoadListener(this));
        this.interstitialAd.loadAd(new AdRequest.Builder().build());

        // Draws and stores the loaded theme once; false, so opening the editor plays no sound.
        refreshPreview(false);
    }

    /**
     * Builds a horizontal list of drawables; taps are read by a RecyclerTapListener attached as an
     * item touch listener, so the item views need no click listeners or tags.
     */
    private void setUpRecycler(int listId, List<Drawable> drawables, RecyclerTapListener.OnItemTapListener listener) {
        RecyclerView list = findViewById(listId);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(new DrawableRecyclerAdapter(drawables));
        list.addOnItemTouchListener(new RecyclerTapListener(this, listener));
    }

    /**
     * Each list id used here must be an AdapterView (a grid or list) in the layout, or the
     * assignment from findViewById fails at runtime.
     */
    private void setUpGrid(int listId, android.widget.ListAdapter adapter, AdapterView.OnItemClickListener listener) {
        AdapterView<android.widget.ListAdapter> list = findViewById(listId);
        list.setAdapter(adapter);
        list.setOnItemClickListener(listener);
    }

    /**
     * Resolves every entry of a typed array resource to a Drawable in order, so a list index
     * equals the array index; the TypedArray is recycled before returning.
     */
    private List<Drawable> drawables(int arrayId) {
        TypedArray array = getResources().obtainTypedArray(arrayId);
        List<Drawable> drawables = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            drawables.add(array.getDrawable(i));
        }
        array.recycle();
        return drawables;
    }

    /**
     * Entries that are not colours read as black. applyTheme calls this again, so list positions
     * and applied colours come from the same array.
     */
    private int[] colors(int arrayId) {
        TypedArray array = getResources().obtainTypedArray(arrayId);
        int[] colors = new int[array.length()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = array.getColor(i, Color.BLACK);
        }
        array.recycle();
        return colors;
    }

    /**
     * Returns the resource id at the index, or 0 if that entry has none; applyTheme stores it as
     * the background image.
     */
    private int resourceId(int arrayId, int index) {
        TypedArray array = getResources().obtainTypedArray(arrayId);
        int id = array.getResourceId(index, 0);
        array.recycle();
        return id;
    }

    /**
     * A key swatch: fill colour, a corner radius in pixels parsed from the string, and a 2 px dark
     * gray border; a non-numeric radius throws NumberFormatException.
     */
    private static GradientDrawable keyShape(int color, String radius) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(Float.parseFloat(radius));
        shape.setStroke(2, Color.DKGRAY);
        return shape;
    }

    /**
     * Shows only the list at index and marks only its tab as selected; an index outside 0 to 6
     * hides every list.
     */
    private void showList(int index) {
        for (int i = 0; i < LIST_IDS.length; i++) {
            findViewById(LIST_IDS[i]).setVisibility(i == index ? View.VISIBLE : View.GONE);
            findViewById(TAB_IDS[i]).setSelected(i == index);
        }
    }

    @Override
    public void onClick(View view) {
        // Tab clicks are handled first and return, so the switch below sees only the non-tab
        // buttons.
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (view.getId() == TAB_IDS[i]) {
                showList(i);
                return;
            }
        }
        switch (view.getId()) {
            case R.id.cameraButton:
                // Each shot overwrites the same photo.jpg in app storage; the camera app writes
                // into it through the URI from SoftKeyboard.getFileUri, which is why the write
                // grant is added.
                photoFile = new File(getFilesDir(), "photo.jpg");
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        .putExtra(MediaStore.EXTRA_OUTPUT, SoftKeyboard.getFileUri(this, photoFile))
                        .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), CAMERA_REQUEST_CODE);
                return;
            case R.id.galleryButton:
                // Accepts any image type; onActivityResult copies the picked content into
                // photo.jpg.
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), GALLERY_REQUEST_CODE);
                return;
            case R.id.saveButton:
                saveKeyboard();
                return;
            default:
                return;
        }
    }

    /** A photo from the camera or the gallery goes through its task into CropActivity. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results do nothing, and photoFile keeps whatever it held.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == CAMERA_REQUEST_CODE) {
            // The camera wrote straight into photoFile, so nothing is read from the intent.
            new CameraPhotoTask(this).execute();
        } else if (requestCode == GALLERY_REQUEST_CODE && data != null && data.getData() != null) {
            photoFile = new File(getFilesDir(), "photo.jpg");
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(photoFile)) {
                byte[] buffer = new byte[8192];
                // read returns -1 at end of stream, and only the bytes read are written; a short
                // last chunk of 1000 out of 8192 copies exactly 1000 bytes.
                for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
                    out.write(buffer, 0, read);
                }
            } catch (IOException e) {
                AppUtils.showToast(this, getString(R.string.photo_unreadable));
                return;
            }
            new PhotoResizeTask(this).execute();
        }
    }

    /** Makes the 10:6 crop the keyboard background. */
    public void applyCroppedImage(Bitmap bitmap) {
        // A new time-stamped file for each crop, so a saved keyboard's stored path keeps pointing
        // at its own image after later crops.
        File background = new File(getFilesDir(), "background_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(background)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            AppUtils.showToast(this, getString(R.string.photo_unreadable));
            return;
        }
        // applyTheme sets this path back to null when a wallpaper, text wallpaper or colour is
        // chosen.
        AppUtils.keyboardBitmapBack = background.getAbsolutePath();
        refreshPreview(false);
    }

    /** Applies the item after the interstitial closed. */
    public void continueAfterAd(int position, int itemType) {
        // Runs the same lock check as a direct tap, so a locked item still opens the purchase
        // screen.
        applyTheme(position, itemType);
    }

    /** Applies item position of list type itemType, unless it needs a product not yet bought. */
    void applyTheme(int position, int itemType) {
        // Example: font position 3 (type 5) is locked while the PREF_FONT flag reads true, but
        // position 2 never is, since it is below FREE_ITEMS.
        if (isLocked(position, itemType)) {
            AppUtils.showToast(this, getString(R.string.premium_item));
            startActivity(new Intent(this, PackageActivity.class));
            return;
        }
        // Wallpaper and text wallpaper share a branch: each records its own selection index, but
        // both set the same background image id, set isColor to "no" and drop any cropped photo.
        switch (itemType) {
            case 1:
            case 2:
                if (itemType == 1) {
                    AppUtils.selectWallpaper = position;
                } else {
                    AppUtils.selectTextWallpaper = position;
                }
                AppUtils.keyboardBgImage = resourceId(itemType == 1 ? R.array.wallpapers : R.array.text_wallpapers, position);
                AppUtils.isColor = "no";
                AppUtils.keyboardBitmapBack = null;
                break;
            case 3:
                AppUtils.selectColor = position;
                // isColor "yes" switches the background to keyboardColorCode, and the photo path
                // is dropped as well.
                AppUtils.keyboardColorCode = colors(R.array.background_colors)[position];
                AppUtils.isColor = "yes";
                AppUtils.keyboardBitmapBack = null;
                break;
            case 4:
                // Types 4 and 5 change only the value and keep no selection index.
                AppUtils.keyBgColor = colors(R.array.key_colors)[position];
                break;
            case 5:
                // font_files runs parallel to font_names shown in the list, so both must keep the
                // same order and length.
                AppUtils.fontName = getResources().getStringArray(R.array.font_files)[position];
                break;
            case 6:
                AppUtils.selectView = position;
                // key_radius and key_stroke run parallel to each other and to the key style list,
                // indexed by the same position.
                AppUtils.keyRadius = getResources().getStringArray(R.array.key_radius)[position];
                AppUtils.keyStroke = getResources().getStringArray(R.array.key_stroke)[position];
                break;
            case 7:
                AppUtils.soundName = position;
                // Sound 0 means off; any other index turns sound on and names the sound to play.
                AppUtils.soundStatus = position == 0 ? "off" : "on";
                break;
            default:
                // Unknown types change nothing and skip refreshPreview.
                return;
        }
        // Only the sound list plays a sample.
        refreshPreview(itemType == 7);
    }

    private boolean isLocked(int position, int theme) {
        // Wallpapers (1) and key styles (6) map to no product and are never locked; text
        // wallpapers and colours share PREF_BACKGROUND.
        String product = theme == 2 || theme == 3 ? AppUtils.PREF_BACKGROUND
                : theme == 4 ? AppUtils.PREF_COLOR
                : theme == 5 ? AppUtils.PREF_FONT
                : theme == 7 ? AppUtils.PREF_SOUND : null;
        return product != null && position >= FREE_ITEMS && AppUtils.getBoolean(this, product, true);
    }

    /**
     * Stores the edited theme for the keyboard and redraws the preview; playSound also plays the
     * chosen key sound once.
     */
    void refreshPreview(boolean playSound) {
        // The pending opacity from the seek bar is committed on every refresh, so any change also
        // stores the latest opacity.
        AppUtils.keyOpacity = AppUtils.alphaValue;
        // Every preview change is stored at once, not only when Save is pressed.
        AppUtils.saveTheme(this);
        this.previewKeyboard.setBackground(AppUtils.keyboardBackground(this));
        // Makes the view redraw every key, not only the background.
        this.previewKeyboard.invalidateAllKeys();
        // play returns 0 when the sound is not loaded yet, which triggers the fallback below; for
        // example, soundName 2 plays soundIds[2].
        if (playSound && AppUtils.soundName > 0 && this.soundPool.play(this.soundIds[AppUtils.soundName], 1, 1, 1, 0, 1) == 0) {
            // Not loaded yet: a one-off player plays it and frees itself.
            MediaPlayer player = MediaPlayer.create(this, AppUtils.keySound(this, AppUtils.soundName));
            // MediaPlayer.create returns null if the sound cannot be prepared, and then nothing
            // plays.
            if (player != null) {
                player.setOnCompletionListener(new ReleasePlayerListener(this));
                player.start();
            }
        }
    }

    /** Adds the keyboard to the saved list (or replaces the edited one) as the one in use. */
    private void saveKeyboard() {
        // Every saved keyboard is marked not applied before the new one is marked applied, so
        // exactly one entry ends up applied.
        List<KeyboardItem> keyboards = AppUtils.getKeyboardList(this);
        // The constructor takes a snapshot of the current AppUtils theme.
        KeyboardItem item = new KeyboardItem();
        for (KeyboardItem keyboard : keyboards) {
            keyboard.setApplied(false);
        }
        item.setApplied(true);
        // Editing replaces the entry in place, keeping its spot in the gallery; a position past
        // the end of the list appends instead.
        if (this.isEdit && this.position < keyboards.size()) {
            keyboards.set(this.position, item);
        } else {
            keyboards.add(item);
        }
        AppUtils.saveKeyboardList(this, keyboards);
        AppUtils.showToast(this, getString(R.string.keyboard_saved));
        // The ad is shown before finish; the editor closes either way.
        if (this.interstitialAd.isLoaded()) {
            this.interstitialAd.show();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        // Frees the preloaded sounds held by the pool.
        this.soundPool.release();
        super.onDestroy();
    }
}
