/*
 * Stand-in for Fabric: the crash-reporting service is not rebuilt; with() only keeps the kits it
 * was given.
 */
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {
    private static Kit[] kits = new Kit[0];

    private Fabric() {
    }

    public static void with(Context context, Kit... kitList) {
        kits = kitList;
    }
}
