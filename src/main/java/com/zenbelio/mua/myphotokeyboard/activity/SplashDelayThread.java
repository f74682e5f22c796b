/*
 * Waits about two seconds on its own monitor, off the main thread, then calls
 * requestPermissionsAndProceed. An interrupt ends the wait early, and the call still happens.
 */
package com.zenbelio.mua.myphotokeyboard.activity;

class SplashDelayThread extends Thread {
    final SplashActivity activity;

    SplashDelayThread(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        synchronized (this) {
            try {
                wait(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            this.activity.requestPermissionsAndProceed();
        }
    }
}
