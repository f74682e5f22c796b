/*
 * Timer task that finds the name of the foreground process or task and, when it is the Android
 * settings package, checks whether this app's package appears among the enabled input methods. On
 * Lollipop and later it reads the first running app process name; before that, it reads the top
 * activity of the first running task. Any exception falls back to the running-task lookup. If that
 * also throws, the name defaults to the settings package, so the input-method check still runs.
 */
package com.zenbelio.mua.myphotokeyboard.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.view.inputmethod.InputMethodManager;

import java.util.List;
import java.util.TimerTask;

public class ForegroundAppChecker extends TimerTask {
    ActivityManager activityManager;
    Context context;

    public ForegroundAppChecker(Context context, boolean flag) {
        this.context = context;
        this.activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    /**
     * Matches by substring of the enabled input method list's string form, so any entry containing
     * the package name counts.
     */
    private boolean isKeyboardEnabled(Context context) {
        return ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).getEnabledInputMethodList()
                .toString().contains(context.getPackageName());
    }

    @Override
    public void run() {
        String foregroundName;
        try {
            List<ActivityManager.RunningTaskInfo> runningTasks = this.activityManager.getRunningTasks(1);
            if (!runningTasks.isEmpty()) {
                // the result of this comparison is not used
                runningTasks.get(0).topActivity.getPackageName().equals(this.context.getPackageName());
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = this.activityManager.getRunningAppProcesses();
                foregroundName = runningAppProcesses.get(0).processName;
            } else {
                foregroundName = this.activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
            }
        } catch (Exception e) {
            try {
                foregroundName = this.activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
            } catch (Exception ignored) {
                foregroundName = "com.android.settings";
            }
        }
        if (foregroundName.equals("com.android.settings")) {
            isKeyboardEnabled(this.context);
        }
    }
}
