/*
 * Stand-in for the keep-alive library's event logger: events go to the Android log.
 */
package com.shaldown.keyboard.logging;

import android.util.Log;

public final class EventLogger {

    private EventLogger() {
    }

    public static void log(String event) {
        Log.i("EventLogger", event);
    }
}
