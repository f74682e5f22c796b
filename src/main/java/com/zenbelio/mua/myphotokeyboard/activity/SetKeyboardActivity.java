/*
 * Guides the user through enabling this keyboard and then selecting it, then moves on to
 * MainActivity. setupViews reads both states through AppUtils. Each window focus change, such as
 * coming back from system settings or the input method picker, reads them again, animates the step
 * still needed, and opens MainActivity once the keyboard is both enabled and selected.
 */
package com.zenbelio.mua.myphotokeyboard.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenbelio.mua.myphotokeyboard.services.MyIntentService;
import com.zenbelio.mua.myphotokeyboard.services.MyService;
import com.zenbelio.mua.myphotokeyboard.utils.AppUtils;
import com.zenbelio.mua.myphotokeyboard.utils.CustomTextView;
import com.zenbelio.mua.photokeyboard.R;

public class SetKeyboardActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Public and static, so it stays true for the rest of the process after the first tap on the
     * enable step. Nothing in this class resets it.
     */
    public static boolean keyboardSetupRequested = false;
    private CustomTextView enableKeyboardText;
    private boolean keyboardEnabled;
    private boolean keyboardSelected;
    private CustomTextView switchKeyboardText;
    /**
     * Created in setupViews and cancelled by the first focus change that finds the keyboard
     * enabled.
     */
    private ForegroundAppChecker setupTimer;

    private void setupViews() {
        this.enableKeyboardText = findViewById(R.id.txtEnableKeyboard);
        this.switchKeyboardText = findViewById(R.id.txtSwitchKeyboard);
        this.setupTimer = new ForegroundAppChecker(getApplicationContext(), true);
        this.keyboardEnabled = AppUtils.isKeyboardEnabled(this);
        this.keyboardSelected = AppUtils.isKeyboardSelected(this);
        this.enableKeyboardText.setEnabled(!this.keyboardEnabled);
        // The switch text starts disabled whenever the keyboard is already enabled, and otherwise
        // matches the selected state. For example, enabled but not selected starts with both texts
        // disabled until a focus change reads the states again.
        if (this.keyboardEnabled) {
            this.switchKeyboardText.setEnabled(!this.keyboardEnabled);
        } else {
            this.switchKeyboardText.setEnabled(this.keyboardSelected);
        }
        this.enableKeyboardText.setOnClickListener(this);
        this.switchKeyboardText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtEnableKeyboard:
                openKeyboardSettings();
                return;
            case R.id.txtSwitchKeyboard:
                AppUtils.logDebug("SetKeyboardActivity", "-------txtSwitchKeyboard---------");
                showInputMethodPicker();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Status bar colouring needs Lollipop or later, hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.dark_gray));
        }
        setContentView(R.layout.activity_set_keyboard);
        setupViews();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startService(new Intent(this, MyService.class));
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Animation loadAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonanimation);
        this.keyboardEnabled = AppUtils.isKeyboardEnabled(this);
        // Failures while cancelling the timer are only printed.
        if (this.keyboardEnabled) {
            try {
                if (this.setupTimer != null) {
                    this.setupTimer.cancel();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.keyboardSelected = AppUtils.isKeyboardSelected(this);
        // Three outcomes. Not enabled animates the enable step. Enabled and selected clears the
        // switch animation and opens MainActivity. Enabled but not selected moves the animation to
        // the switch step.
        if (!this.keyboardEnabled) {
            this.enableKeyboardText.setEnabled(!this.keyboardEnabled);
            this.enableKeyboardText.startAnimation(loadAnimation);
        } else if (this.keyboardSelected) {
            this.switchKeyboardText.clearAnimation();
            // Opened when focus comes back, not again when the opened screen takes it away.
            if (hasFocus) {
                // CLEAR_TASK with NEW_TASK empties the current task, so this screen does not stay
                // behind MainActivity on the back stack.
                startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }
            this.switchKeyboardText.setEnabled(!this.keyboardSelected);
            super.onWindowFocusChanged(hasFocus);
        } else {
            this.enableKeyboardText.setEnabled(!this.keyboardEnabled);
            this.enableKeyboardText.clearAnimation();
            this.switchKeyboardText.startAnimation(loadAnimation);
            this.switchKeyboardText.setEnabled(!this.keyboardSelected);
        }
    }

    public void openKeyboardSettings() {
        // The flag is set and the service started even if no settings screen is found to open.
        keyboardSetupRequested = true;
        startService(new Intent(this, MyIntentService.class));
        try {
            // No onActivityResult here handles request code 2000. The new state is read in
            // onWindowFocusChanged when this window regains focus.
            startActivityForResult(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS), 2000);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void showInputMethodPicker() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // Closing the picker gives focus back to this window, which is where the new selection
            // is read.
            inputMethodManager.showInputMethodPicker();
        } else {
            Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
        }
    }
}
