package com.zenbelio.mua.myphotokeyboard.customkeyboard;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.koushikdutta.async.future.FutureCallback;
import com.zenbelio.mua.myphotokeyboard.utils.AppUtils;

import java.io.File;

/**
 * Sends a downloaded image through the keyboard once the transfer finishes.
 */
class ImageDownloadCallback implements FutureCallback<File> {
    final SoftKeyboard keyboard;
    final Context context;
    final File file;
    final String name;

    ImageDownloadCallback(SoftKeyboard keyboard, Context context, File file, String name) {
        this.keyboard = keyboard;
        this.context = context;
        this.file = file;
        this.name = name;
    }

    @Override
    public void onCompleted(Exception e, File downloaded) {
        // downloaded is null when the download failed; e holds the cause then.
        Log.e("---------", "----result----" + downloaded);
        // The progress bar is hidden whether or not a file arrives.
        keyboard.downloadProgressBar.setVisibility(View.INVISIBLE);
        if (downloaded != null) {
            // The content URI is built from the file given to the constructor, not from downloaded.
            Uri contentUri = SoftKeyboard.getFileUri(context, file);
            Log.e("--------", "------contentUri-----" + contentUri);
            if (contentUri != null) {
                keyboard.sendImage(contentUri, name);
            }
        } else {
            e.printStackTrace();
            AppUtils.showToast(context, "The photo could not be downloaded.");
        }
    }
}
