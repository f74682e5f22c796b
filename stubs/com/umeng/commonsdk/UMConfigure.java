/*
 * Stand-in for Umeng's analytics UMConfigure: the analytics service is not rebuilt, so init has
 * nothing to report to.
 */
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private UMConfigure() {
    }

    public static void init(Context context, int deviceType, String pushSecret) {
    }
}
