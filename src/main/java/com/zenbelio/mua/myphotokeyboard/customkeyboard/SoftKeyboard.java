/*
 * Runs the photo keyboard as an input method: the service builds one input view that holds the
 * typing keys, emoji grid, clipboard text, photo browser and settings, and routes each key from
 * LatinKeyboardView through onKey into the focused field's InputConnection. Letters typed while
 * prediction is on gather in the composing buffer, which updateCandidates matches against the word
 * list and commitTyped flushes before any separator, Enter or key event. onStartInput picks the
 * layout and prediction from the field's input type, onStartInputView shows it, and
 * onUpdateSelection keeps shift and the composing word in step with the cursor. Photos come from
 * the photo server page by page, are downloaded into the cache and sent into the field as content
 * through the FileProvider.
 */
package com.zenbelio.mua.myphotokeyboard.customkeyboard;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.valtavan.emojilib.EmojiconsPopup;
import com.github.valtavan.emojilib.emoji.Emojicon;
import com.koushikdutta.ion.Ion;
import com.zenbelio.mua.myphotokeyboard.utils.AppUtils;
import com.zenbelio.mua.myphotokeyboard.utils.KeyboardFlags;
import com.zenbelio.mua.myphotokeyboard.utils.RecyclerTapListener;
import com.zenbelio.mua.photokeyboard.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import app.keyboard.data.model.items.CategoryItem;
import app.keyboard.data.model.items.PhotoItem;
import app.keyboard.listener.CategoryAdapter;
import app.keyboard.listener.EmojiAdapter;
import app.keyboard.listener.PhotoAdapter;

/**
 * The photo keyboard's input method service. Its input view holds a tab bar and five panels:
 * the keys (LatinKeyboardView with ActionKeyboard layouts and a candidate strip), emoji (the
 * popup and a grid), the clipboard, photos from the photo server, and settings; a toolbar offers
 * web search, the input method picker, backspace, emoji and settings.
 */
public class SoftKeyboard extends InputMethodService implements KeyboardView.OnKeyboardActionListener,
        ClipboardManager.OnPrimaryClipChangedListener {
    /**
     * Must match the authority the app's FileProvider declares; getFileUri builds every content
     * URI that sendImage passes on with it.
     */
    static final String FILE_PROVIDER_AUTHORITY = "com.zenbelio.mua.photokeyboard.fileprovider";
    /**
     * Photos asked for per request; loadPhotos sends it as the limit parameter.
     */
    static final int PHOTO_PAGE_SIZE = 6;
    /** Sent by a long press on the hide key (-3): opens the input method picker. */
    static final int KEYCODE_OPTIONS = -100;
    /**
     * onKey answers this code by clicking the emoji tab, so it behaves exactly like a tap on that
     * tab.
     */
    static final int KEYCODE_EMOJI = -101;
    /**
     * Longest gap between two shift taps that still counts as a double tap toggling caps lock.
     */
    private static final long CAPS_LOCK_DOUBLE_TAP_MS = 800;

    /** The language dialog is showing; MainActivity clears it when the dialog closes. */
    public static boolean languageDialogShown;
    public static boolean languagePickerRequested;
    /**
     * Static, so it outlives the input view; while true, setShifted keeps shift on whatever the
     * field's caps mode says.
     */
    static boolean capsLock;

    // Typing.
    LatinKeyboardView keyboardView;
    CandidateView candidateView;
    ActionKeyboard qwertyKeyboard;
    ActionKeyboard symbolsKeyboard;
    ActionKeyboard symbolsShiftedKeyboard;
    /**
     * The layout to show: onStartInput picks it per field, the mode and shift keys swap it, and
     * onStartInputView hands it to the view.
     */
    ActionKeyboard currentKeyboard;
    /**
     * Set per field by onStartInput; while false no letters compose and updateCandidates always
     * shows an empty strip.
     */
    boolean predictionOn;
    /**
     * The word being typed, mirrored in the field as composing text; empty when no word is open.
     */
    final StringBuilder composing = new StringBuilder();
    /** What a tap on each candidate adds to the composing word. */
    String[] itemTexts = new String[0];
    /**
     * Characters that end a word: typing one commits the composing word before the character
     * itself.
     */
    private String wordSeparators;
    /**
     * Suggestion words from the resources, scanned in order by updateCandidates.
     */
    private String[] dictionary;
    /**
     * Time of the last shift tap, or 0 when the next shift tap cannot complete a double tap; onKey
     * clears it for every other key.
     */
    private long lastShiftTime;
    /**
     * A one-slot holder created lazily by playKeySound, so the same slot can be handed to
     * SoundCompletionListener rather than the pool itself.
     */
    private final SoundPool[] keySoundPool = new SoundPool[1];
    /**
     * Sample id returned by load; it only means something for the pool in keySoundPool[0].
     */
    private int keySoundId;

    // Panels, tabs and toolbar.
    Context appContext;
    Context tintContext;
    View frameKeyboard;
    View keyboardPanel;
    View extraPanel;
    View clipboardPanel;
    View emojiPanel;
    View settingsPanel;
    View secondaryPanel;
    ImageView keyboardTabIcon;
    ImageView emojiTabIcon;
    ImageView clipboardTabIcon;
    ImageView extraTabIcon;
    ImageView settingsTabIcon;
    ImageView googleSearchIcon;
    ImageView inputMethodIcon;
    ImageView backspaceIcon;
    ImageView emojiIcon;
    ImageView settingsIcon;
    ImageView mainActivityIcon;
    TextView clipboardText;

    // Emoji.
    EmojiconsPopup emojiPopup;
    EmojiSelectListener emojiSelectListener;
    List<Emojicon> currentCategories;
    List<Emojicon> smileItems;
    List<Emojicon> animalItems;
    List<Emojicon> lampItems;
    EmojiAdapter emojiAdapter;
    RecyclerView emojiRecyclerView;
    ImageView smileTabIcon;
    ImageView animalTabIcon;
    ImageView lampTabIcon;
    ImageView foodTabIcon;
    ImageView buildingTabIcon;
    ImageView categoryIcon;

    // Photos.
    String selectedCategory;
    /**
     * Refilled from the photo_categories resource each time the input view is built, with the
     * first item marked selected.
     */
    final List<CategoryItem> categoryItems = new ArrayList<>();
    CategoryAdapter categoryAdapter;
    /**
     * The photos shown; photoAdapter is built over this same list.
     */
    final List<PhotoItem> photoItems = new ArrayList<>();
    PhotoAdapter photoAdapter;
    /**
     * Set by loadPhotos while a page request is under way.
     */
    boolean loading;
    boolean lastPage;
    ProgressBar downloadProgressBar;

    @Override
    public void onCreate() {
        super.onCreate();
        // Both contexts are the service itself.
        appContext = this;
        tintContext = this;
        wordSeparators = getString(R.string.word_separators);
        // Loaded once per service; updateCandidates scans this array on every call.
        dictionary = getResources().getStringArray(R.array.suggestion_words);
        ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).addPrimaryClipChangedListener(this);
    }

    @Override
    public void onInitializeInterface() {
        // Built here rather than in onCreate because the service calls this again when the
        // configuration changes, so the layouts are rebuilt to match.
        qwertyKeyboard = new ActionKeyboard(this, R.xml.qwerty);
        symbolsKeyboard = new ActionKeyboard(this, R.xml.symbols);
        symbolsShiftedKeyboard = new ActionKeyboard(this, R.xml.symbols_shift);
        // A rebuild starts again on the letter layout.
        currentKeyboard = qwertyKeyboard;
    }

    @Override
    public View onCreateInputView() {
        // Builds the layouts if this runs before onInitializeInterface has.
        if (qwertyKeyboard == null) {
            onInitializeInterface();
        }
        View root = getLayoutInflater().inflate(R.layout.keyboard_input, null);
        frameKeyboard = root.findViewById(R.id.frameKeyboard);
        keyboardPanel = root.findViewById(R.id.keyboardPanel);
        extraPanel = root.findViewById(R.id.extraPanel);
        clipboardPanel = root.findViewById(R.id.clipboardPanel);
        emojiPanel = root.findViewById(R.id.emojiPanel);
        settingsPanel = root.findViewById(R.id.settingsPanel);
        secondaryPanel = root.findViewById(R.id.secondaryPanel);

        keyboardView = root.findViewById(R.id.keyboardView);
        keyboardView.setOnKeyboardActionListener(this);
        // Key previews are off, so no popup rises above pressed keys.
        keyboardView.setPreviewEnabled(false);
        keyboardView.setKeyboard(currentKeyboard);
        candidateView = root.findViewById(R.id.candidateView);
        candidateView.setItemClickListener(new CandidateClickListener(this));

        // Tabs.
        ShowEmojiPanelListener emojiPanelListener = new ShowEmojiPanelListener(this);
        // Like the emoji listener above, one settings listener serves both the tab and the toolbar
        // icon, so both open the panel the same way.
        SettingsPanelListener settingsPanelListener = new SettingsPanelListener(this);
        // tab() finds each icon and attaches its listener; the views are kept, e.g. onKey clicks
        // emojiTabIcon for the emoji key.
        keyboardTabIcon = tab(root, R.id.keyboardTabIcon, new MainPanelListener(this));
        emojiTabIcon = tab(root, R.id.emojiTabIcon, emojiPanelListener);
        clipboardTabIcon = tab(root, R.id.clipboardTabIcon, new ClipboardPanelListener(this));
        extraTabIcon = tab(root, R.id.extraTabIcon, new ExtraPanelListener(this));
        settingsTabIcon = tab(root, R.id.settingsTabIcon, settingsPanelListener);

        // Toolbar and settings panel.
        googleSearchIcon = tab(root, R.id.googleSearchIcon, new GoogleSearchClickListener(this));
        inputMethodIcon = tab(root, R.id.inputMethodIcon, new InputMethodPickerClickListener(this));
        backspaceIcon = tab(root, R.id.backspaceIcon, new BackspaceClickListener(this));
        emojiIcon = tab(root, R.id.emojiIcon, emojiPanelListener);
        settingsIcon = tab(root, R.id.settingsIcon, settingsPanelListener);
        mainActivityIcon = tab(root, R.id.mainActivityIcon, new MainActivityClickListener(this));

        // Clipboard.
        clipboardText = root.findViewById(R.id.clipboardText);
        clipboardText.setOnClickListener(new PasteClipboardListener(this));
        // Fills the panel with the current clip now; any clip change before clipboardText existed
        // returned early.
        onPrimaryClipChanged();

        // Emoji: the popup, and the grid with its three sets.
        emojiPopup = new EmojiconsPopup(root, this);
        emojiSelectListener = new EmojiSelectListener(emojiPanelListener);
        // Each set is one Emojicon per code point over an inclusive range; this one holds 0x37 + 1
        // = 56 entries.
        smileItems = emojiRange(0x1F600, 0x1F637);
        animalItems = emojiRange(0x1F400, 0x1F43C);
        lampItems = emojiRange(0x1F4A1, 0x1F4D3);
        emojiRecyclerView = root.findViewById(R.id.emojiRecyclerView);
        // Eight emoji per row.
        emojiRecyclerView.setLayoutManager(new GridLayoutManager(this, 8));
        emojiRecyclerView.addOnItemTouchListener(new RecyclerTapListener(this, new EmojiGridTapListener(this)));
        smileTabIcon = tab(root, R.id.smileTabIcon, new SmileTabClickListener(this));
        animalTabIcon = tab(root, R.id.animalTabIcon, new AnimalTabClickListener(this));
        lampTabIcon = tab(root, R.id.lampTabIcon, new LampTabClickListener(this));
        foodTabIcon = root.findViewById(R.id.foodTabIcon);
        buildingTabIcon = root.findViewById(R.id.buildingTabIcon);
        categoryIcon = root.findViewById(R.id.categoryIcon);
        // Runs the smile tab's own listener after the grid and all three sets exist, so the grid
        // starts on the set that tab chooses.
        smileTabIcon.performClick();

        // Photos: categories, the pages of photos, download and send.
        categoryItems.clear();
        for (String name : getResources().getStringArray(R.array.photo_categories)) {
            categoryItems.add(new CategoryItem(name));
        }
        // The resource array must hold at least one name, as get(0) fails on an empty list; the
        // first category starts selected and is the one loadPhotos asks for.
        categoryItems.get(0).setSelected(true);
        selectedCategory = categoryItems.get(0).getName();
        categoryAdapter = new CategoryAdapter(categoryItems, new CategoryItemClickListener(this));
        RecyclerView categoryRecyclerView = root.findViewById(R.id.categoryRecyclerView);
        categoryRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        categoryRecyclerView.setAdapter(categoryAdapter);
        photoAdapter = new PhotoAdapter(photoItems, new DownloadItemClickListener(this));
        RecyclerView photoRecyclerView = root.findViewById(R.id.photoRecyclerView);
        // Three photos per row; the scroll listener is given this same manager.
        GridLayoutManager photoLayoutManager = new GridLayoutManager(this, 3);
        photoRecyclerView.setLayoutManager(photoLayoutManager);
        photoRecyclerView.setAdapter(photoAdapter);
        photoRecyclerView.addOnScrollListener(new PhotoScrollListener(this, photoLayoutManager));
        root.findViewById(R.id.scrollTopIcon).setOnClickListener(new ScrollToTopClickListener(this));
        downloadProgressBar = root.findViewById(R.id.downloadProgressBar);
        return root;
    }

    /**
     * Finds the view with id under root, gives it the listener and returns it; the id must exist
     * in the inflated layout, or setOnClickListener fails on null.
     */
    private static ImageView tab(View root, int id, View.OnClickListener listener) {
        ImageView icon = root.findViewById(id);
        icon.setOnClickListener(listener);
        return icon;
    }

    /**
     * Returns one emoji for every code point from first to last inclusive, in order; each code
     * point here is above U+FFFF, so Character.toChars gives a two-char surrogate pair for each.
     */
    private static List<Emojicon> emojiRange(int first, int last) {
        List<Emojicon> emojicons = new ArrayList<>();
        for (int codePoint = first; codePoint <= last; codePoint++) {
            emojicons.add(new Emojicon(new String(Character.toChars(codePoint))));
        }
        return emojicons;
    }

    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);
        if (qwertyKeyboard == null) {
            onInitializeInterface();
        }
        // Any word still composing from the previous field is dropped without a commit, and the
        // strip is cleared.
        composing.setLength(0);
        updateCandidates();
        // Off unless the text case below turns it on.
        predictionOn = false;
        // Only the class bits of inputType choose the layout; number, date and phone fields open
        // on symbols.
        switch (attribute.inputType & InputType.TYPE_MASK_CLASS) {
            case InputType.TYPE_CLASS_NUMBER:
            case InputType.TYPE_CLASS_DATETIME:
            case InputType.TYPE_CLASS_PHONE:
                currentKeyboard = symbolsKeyboard;
                break;
            case InputType.TYPE_CLASS_TEXT:
                currentKeyboard = qwertyKeyboard;
                int variation = attribute.inputType & InputType.TYPE_MASK_VARIATION;
                // No suggestions for passwords, addresses and fields that ask for none.
                predictionOn = variation != InputType.TYPE_TEXT_VARIATION_PASSWORD
                        && variation != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                        && variation != InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD
                        && variation != InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                        && variation != InputType.TYPE_TEXT_VARIATION_URI
                        && (attribute.inputType & InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS) == 0;
                break;
            default:
                currentKeyboard = qwertyKeyboard;
        }
        // Mirrors in KeyboardFlags whether a symbols layout is up; onKey's mode-change branch
        // keeps it in step as well.
        KeyboardFlags.symbolsShown = currentKeyboard != qwertyKeyboard;
        // Passes the field's imeOptions to the chosen layout's applyActionIcon.
        currentKeyboard.applyActionIcon(getResources(), attribute.imeOptions);
    }

    @Override
    public void onStartInputView(EditorInfo attribute, boolean restarting) {
        super.onStartInputView(attribute, restarting);
        // Applies the layout onStartInput chose; keyboardView exists here since the input view is
        // created before it is started.
        keyboardView.setKeyboard(currentKeyboard);
        // closing() dismisses any popup left from the previous field.
        keyboardView.closing();
        // The keys draw the stored theme; the background is set here.
        keyboardView.setBackground(AppUtils.keyboardBackground(this));
        // The current input method subtype goes to the view for its space key.
        keyboardView.setSubtypeOnSpaceKey(((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).getCurrentInputMethodSubtype());
        // Sets shift from the new field's caps mode at the cursor.
        onUpdateSelection(attribute);
    }

    @Override
    public void onFinishInput() {
        super.onFinishInput();
        composing.setLength(0);
        updateCandidates();
        // The next field starts from letters unless onStartInput picks otherwise.
        currentKeyboard = qwertyKeyboard;
        // Null when no input view has been created yet.
        if (keyboardView != null) {
            keyboardView.closing();
        }
    }

    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd,
                                  int candidatesStart, int candidatesEnd) {
        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);
        // The cursor left the word being composed: the word stays as it is.
        if (composing.length() > 0 && (newSelStart != candidatesEnd || newSelEnd != candidatesEnd)) {
            composing.setLength(0);
            updateCandidates();
            InputConnection ic = getCurrentInputConnection();
            if (ic != null) {
                ic.finishComposingText();
            }
        }
    }

    /**
     * Sets the shift key from the field's capitalisation at the cursor; caps lock keeps it on.
     */
    void onUpdateSelection(EditorInfo attribute) {
        // Only the letter layout follows caps mode; symbol layouts keep their own shift state.
        if (attribute == null || keyboardView == null || keyboardView.getKeyboard() != qwertyKeyboard) {
            return;
        }
        InputConnection ic = getCurrentInputConnection();
        // getCursorCapsMode is non-zero where the field wants a capital, e.g. at the start of a
        // sentence in a field with sentence caps; TYPE_NULL fields and a missing connection count
        // as 0.
        int caps = ic != null && attribute.inputType != InputType.TYPE_NULL ? ic.getCursorCapsMode(attribute.inputType) : 0;
        setShifted(capsLock || caps != 0);
    }

    private void setShifted(boolean shifted) {
        // View and flag are always set together, so KeyboardFlags.shiftActive matches the view.
        keyboardView.setShifted(shifted);
        KeyboardFlags.shiftActive = shifted;
    }

    // KeyboardView.OnKeyboardActionListener

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        // The sound plays first, for every key, including keys that end up doing nothing below.
        playKeySound();
        InputConnection ic = getCurrentInputConnection();
        if (primaryCode != Keyboard.KEYCODE_SHIFT) {
            // Any other key ends a pending double tap, so shift, a letter, then shift does not
            // lock caps.
            lastShiftTime = 0;
        }
        // 10 is the newline character code.
        if (primaryCode == 10) {
            commitTyped(ic);
            // Enter runs the field's action (Go, Next, Search, Send...), else it breaks the line.
            if (!sendDefaultEditorAction(true)) {
                keyDownUp(KeyEvent.KEYCODE_ENTER);
            }
        } else if (wordSeparators.indexOf(primaryCode) >= 0) {
            // The open word is committed before the separator, so "hi" then a space gives "hi "
            // with the space after the word.
            commitTyped(ic);
            if (ic != null) {
                ic.commitText(String.valueOf((char) primaryCode), 1);
            }
            // Re-reads caps mode, so e.g. shift comes back on after ". " in a sentence-caps field.
            onUpdateSelection(getCurrentInputEditorInfo());
        } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
            handleBackspace();
        } else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
            handleShift();
        } else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
            commitTyped(ic);
            // Hides the keyboard only after committing, so the open word is kept in the field.
            requestHideSelf(0);
            keyboardView.closing();
        } else if (primaryCode == KEYCODE_OPTIONS) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showInputMethodPicker();
        } else if (primaryCode == KEYCODE_EMOJI) {
            // Same as a tap on the emoji tab.
            emojiTabIcon.performClick();
        } else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE) {
            // Any non-letter layout, shifted symbols included, goes back to letters; from letters
            // it always goes to the unshifted symbols.
            boolean toLetters = keyboardView.getKeyboard() != qwertyKeyboard;
            currentKeyboard = toLetters ? qwertyKeyboard : symbolsKeyboard;
            // Resets the symbols layout's shift so it next shows unshifted.
            symbolsKeyboard.setShifted(false);
            keyboardView.setKeyboard(currentKeyboard);
            KeyboardFlags.symbolsShown = !toLetters;
            if (getCurrentInputEditorInfo() != null) {
                currentKeyboard.applyActionIcon(getResources(), getCurrentInputEditorInfo().imeOptions);
                onUpdateSelection(getCurrentInputEditorInfo());
            }
        } else if (ic != null) {
            // Characters go through only with a connection; otherwise the key is dropped after its
            // sound.
            handleCharacter(ic, primaryCode);
        }
    }

    private void handleCharacter(InputConnection ic, int primaryCode) {
        // Upper case comes from the view's shift state; the onUpdateSelection at the end then
        // resets shift from caps mode, so mid-word one shift covers one letter unless caps lock is
        // on.
        if (keyboardView.isShifted()) {
            primaryCode = Character.toUpperCase(primaryCode);
        }
        // Only letters compose; digits and other characters commit the open word and go in
        // directly.
        if (predictionOn && Character.isLetter(primaryCode)) {
            composing.append((char) primaryCode);
            // The 1 puts the cursor right after the composing text.
            ic.setComposingText(composing, 1);
            updateCandidates();
        } else {
            commitTyped(ic);
            ic.commitText(String.valueOf((char) primaryCode), 1);
        }
        onUpdateSelection(getCurrentInputEditorInfo());
    }

    private void handleBackspace() {
        InputConnection ic = getCurrentInputConnection();
        int length = composing.length();
        if (length > 1) {
            // Drops the last character; an emoji's two chars go together.
            composing.setLength(composing.offsetByCodePoints(length, -1));
            ic.setComposingText(composing, 1);
            updateCandidates();
        } else if (length > 0) {
            // A one-character word: the composing text is replaced by nothing, so it disappears
            // from the field.
            composing.setLength(0);
            ic.commitText("", 0);
            updateCandidates();
        } else {
            // No open word: a DEL key event deletes from the field's own text.
            keyDownUp(KeyEvent.KEYCODE_DEL);
        }
        onUpdateSelection(getCurrentInputEditorInfo());
    }

    /**
     * Letters: shift, and a second tap right after it (no other key between, within 800 ms)
     * toggles caps lock. Symbols: switches to the shifted symbols and back.
     */
    private void handleShift() {
        Keyboard keyboard = keyboardView.getKeyboard();
        if (keyboard == qwertyKeyboard) {
            long now = System.currentTimeMillis();
            // Example: taps at 1000 ms and 1500 ms give 1000 + 800 > 1500, so caps lock toggles
            // and lastShiftTime goes to 0, making a third tap start a new pair; with lastShiftTime
            // at 0 the test fails, since now is wall-clock time.
            if (lastShiftTime + CAPS_LOCK_DOUBLE_TAP_MS > now) {
                capsLock = !capsLock;
                lastShiftTime = 0;
            } else {
                lastShiftTime = now;
            }
            // With caps lock on, shift stays on; otherwise each tap flips it, including the tap
            // that turns caps lock off.
            setShifted(capsLock || !keyboardView.isShifted());
        } else {
            // On symbols, shift swaps between the two symbol layouts, and only the shifted one is
            // marked shifted.
            currentKeyboard = keyboard == symbolsKeyboard ? symbolsShiftedKeyboard : symbolsKeyboard;
            currentKeyboard.setShifted(currentKeyboard == symbolsShiftedKeyboard);
            keyboardView.setKeyboard(currentKeyboard);
        }
    }

    /** Commits the word being composed, if any. */
    void commitTyped(InputConnection ic) {
        // Without a connection the word stays in the buffer.
        if (composing.length() > 0 && ic != null) {
            ic.commitText(composing, 1);
            composing.setLength(0);
            updateCandidates();
        }
    }

    /** Sends a key press (down and up) to the field; the word being composed is committed first. */
    void keyDownUp(int keyEventCode) {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            commitTyped(ic);
            // A down and an up event make one complete press, as a hardware key would send.
            ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyEventCode));
            ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyEventCode));
        }
    }

    /**
     * While prediction is on, suggests up to five words of the word list that start with the
     * composing word; itemTexts holds what each adds to it.
     */
    void updateCandidates() {
        List<String> words = new ArrayList<>();
        List<String> endings = new ArrayList<>();
        String typed = composing.toString();
        if (predictionOn && typed.length() > 0) {
            for (String word : dictionary) {
                // Example: typed "He" and the word "hello": the case-blind prefix test passes, the
                // ending "llo" goes to itemTexts and "Hello" is shown, keeping the typed case;
                // words no longer than the typed text are skipped, so an exact match is never
                // offered, and nothing is added after five.
                if (words.size() < 5 && word.length() > typed.length() && word.regionMatches(true, 0, typed, 0, typed.length())) {
                    endings.add(word.substring(typed.length()));
                    words.add(typed + word.substring(typed.length()));
                }
            }
        }
        // Rebuilt on every call, so itemTexts always lines up index for index with the shown
        // words.
        itemTexts = endings.toArray(new String[0]);
        // Null before the input view exists, e.g. when onStartInput runs first.
        if (candidateView != null) {
            candidateView.setSuggestions(words);
        }
    }

    /**
     * Plays the key sound chosen in the editor when it is on. The first press sounds it with a
     * player while a pool loads it; presses during that sound use the pool, or a one-off player
     * until the pool has loaded. The player frees itself and the pool when it ends.
     */
    private void playKeySound() {
        // Read from the preferences on each press, so a change made in the editor takes effect at
        // once.
        if (!"on".equals(AppUtils.getString(this, "soundStatus", "off"))) {
            return;
        }
        // soundName is an index into the key_sounds array; a 0 result means no sound resource, so
        // nothing plays.
        int sound = AppUtils.keySound(this, AppUtils.getIntPref(this, "soundName", 0));
        if (sound == 0) {
            return;
        }
        if (keySoundPool[0] == null) {
            // Up to four presses can sound at once from the pool.
            keySoundPool[0] = new SoundPool.Builder().setMaxStreams(4).build();
            // SoundPool loads asynchronously, so this first press plays through a MediaPlayer
            // instead.
            keySoundId = keySoundPool[0].load(this, sound, 1);
            startPlayer(sound, new SoundCompletionListener(this, keySoundPool));
        } else if (keySoundPool[0].play(keySoundId, 1, 1, 1, 0, 1) == 0) {
            startPlayer(sound, new PlayerReleaseListener(this));
        }
    }

    private void startPlayer(int sound, MediaPlayer.OnCompletionListener completionListener) {
        // MediaPlayer.create returns null when the resource cannot be prepared; the press is then
        // silent.
        MediaPlayer player = MediaPlayer.create(this, sound);
        if (player != null) {
            player.setOnCompletionListener(completionListener);
            player.start();
        }
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
        // Text keys commit any open word first, then their whole text.
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            commitTyped(ic);
            ic.commitText(text, 1);
        }
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }

    /** Shows the clipboard's text in the clipboard panel. */
    @Override
    public void onPrimaryClipChanged() {
        // Clip changes can arrive before the input view exists; the next onCreateInputView shows
        // the clip instead.
        if (clipboardText == null) {
            return;
        }
        ClipData clip = ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).getPrimaryClip();
        if (clip != null && clip.getItemCount() > 0) {
            // Only the first item is shown; coerceToText also turns a URI or intent item into
            // text.
            clipboardText.setText(clip.getItemAt(0).coerceToText(this));
        } else {
            clipboardText.setText(R.string.clipboard_empty);
        }
    }

    // Photos.

    /** Loads a page of photos of the selected categories from offset; 0 reloads the list. */
    void loadPhotos(int offset) {
        loading = true;
        String category;
        try {
            // The category is URL-encoded, e.g. a space in the name becomes "+".
            category = URLEncoder.encode(selectedCategory, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            category = selectedCategory;
        }
        // The server base comes from the preferences, with the resource as fallback, and needs a
        // trailing slash since "photos?" is appended directly; e.g. offset 6 asks for
        // "...photos?category=...&offset=6&limit=6".
        String url = AppUtils.getString(this, "photoServerUrl", getString(R.string.photo_server_url))
                + "photos?category=" + category + "&offset=" + offset + "&limit=" + PHOTO_PAGE_SIZE;
        // The callback is given the offset so it can tell a reload (0) from a further page.
        Ion.with(getApplicationContext()).load(url).asJsonObject().setCallback(new PhotoPageCallback(this, offset));
    }

    /** Downloads a photo into the cache; ImageDownloadCallback sends it into the field. */
    void downloadImage(String url) {
        // The URL's last path segment names the cache file, so two photos with the same name share
        // one file and the later download overwrites it.
        String name = Uri.parse(url).getLastPathSegment();
        File folder = new File(getCacheDir(), "photos");
        // Creates the photos folder under the cache if it is missing; getFileUri must be able to
        // map files there.
        folder.mkdirs();
        File file = new File(folder, name);
        // Progress goes to DownloadProgressListener while the body is written to file;
        // ImageDownloadCallback then gets the file and its name.
        Ion.with(getApplicationContext()).load(url)
                .progress(new DownloadProgressListener(this))
                .write(file)
                .setCallback(new ImageDownloadCallback(this, getApplicationContext(), file, name));
    }

    /** The content URI other apps can read the file through, or null. */
    public static Uri getFileUri(Context context, File file) {
        try {
            return FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, file);
        } catch (IllegalArgumentException e) {
            // FileProvider throws this when the file lies outside its configured paths; callers
            // get null instead.
            return null;
        }
    }

    /** Sends the image into the field as content; a field that takes no images of its kind refuses it. */
    void sendImage(Uri uri, String name) {
        EditorInfo editorInfo = getCurrentInputEditorInfo();
        // The type comes from the name's ending, case-sensitive: "a.png" gives image/png, "a.gif"
        // image/gif, anything else image/jpeg.
        String mimeType = name.endsWith(".png") ? "image/png" : name.endsWith(".gif") ? "image/gif" : "image/jpeg";
        InputContentInfoCompat content = new InputContentInfoCompat(uri, new ClipDescription(name, new String[]{mimeType}), null);
        // The read grant lets the receiving app open the content URI; commitContent returns false
        // when the field does not accept the type.
        InputConnectionCompat.commitContent(getCurrentInputConnection(), editorInfo, content,
                InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION, null);
    }

    @Override
    public void onDestroy() {
        ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).removePrimaryClipChangedListener(this);
        if (emojiPopup != null) {
            // Dismissed so the popup window does not outlive the service.
            emojiPopup.dismiss();
        }
        super.onDestroy();
    }
}
