/*
 * Runnable that sets MainActivity.exitPending back to false on whatever thread runs it.
 */
package com.zenbelio.mua.myphotokeyboard.activity;

class ClearBusyFlagRunnable implements Runnable {
    final MainActivity activity;

    ClearBusyFlagRunnable(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void run() {
        this.activity.exitPending = false;
    }
}
