/*
 * Starts downloading the tapped photo. It shows the progress bar reset to 0 out of 100, then
 * passes that item's URL to downloadImage.
 */
package com.zenbelio.mua.myphotokeyboard.customkeyboard;

import android.view.View;

import app.keyboard.callback.ItemClickListener;

class DownloadItemClickListener implements ItemClickListener {
    final SoftKeyboard keyboard;

    DownloadItemClickListener(SoftKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onItemClick(View v, int position) {
        // The tag, not position, picks the item in photoItems, so it must hold a valid index into
        // that list.
        int pos = (int) v.getTag();
        keyboard.downloadProgressBar.setVisibility(View.VISIBLE);
        keyboard.downloadProgressBar.setProgress(0);
        keyboard.downloadProgressBar.setSecondaryProgress(100);
        keyboard.downloadProgressBar.setMax(100);
        keyboard.downloadImage(keyboard.photoItems.get(pos).getUrl());
    }
}
