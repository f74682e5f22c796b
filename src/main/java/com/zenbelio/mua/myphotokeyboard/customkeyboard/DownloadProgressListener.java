/*
 * Reports download progress only by printing the downloaded and total counts to standard output,
 * for example "512 / 2048". No view is updated.
 */
package com.zenbelio.mua.myphotokeyboard.customkeyboard;

import com.koushikdutta.ion.ProgressCallback;

class DownloadProgressListener implements ProgressCallback {
    final SoftKeyboard keyboard;

    DownloadProgressListener(SoftKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onProgress(long downloaded, long total) {
        System.out.println("" + downloaded + " / " + total);
    }
}
