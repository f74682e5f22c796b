package com.zenbelio.mua.myphotokeyboard.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import com.zenbelio.mua.myphotokeyboard.utils.AppUtils;

import java.io.FileOutputStream;

/**
 * Re-encodes the camera photo in place as a quality-100 JPEG, scaled down by halves toward the
 * screen's size. Then it opens CropActivity with request code 7.
 */
class CameraPhotoTask extends AsyncTask<Void, Void, Void> {
    final CreateKeyboardActivity activity;
    ProgressDialog progressDialog;

    CameraPhotoTask(CreateKeyboardActivity createKeyboardActivity) {
        this.activity = createKeyboardActivity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions into options and allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(CreateKeyboardActivity.photoFile.getAbsolutePath(), options);
            // The second pass halves the size while the long side stays at least the screen's
            // long side, so a high-resolution photo fits in memory.
            DisplayMetrics metrics = this.activity.getResources().getDisplayMetrics();
            int screenSide = Math.max(metrics.widthPixels, metrics.heightPixels);
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= screenSide) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(CreateKeyboardActivity.photoFile.getAbsolutePath(), options);
            // Opening the stream truncates the file, so decoding must be finished before this
            // line, and the file is left alone when it gave no bitmap.
            if (bitmap != null) {
                FileOutputStream fileOutputStream = new FileOutputStream(CreateKeyboardActivity.photoFile);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    fileOutputStream.flush();
                } finally {
                    fileOutputStream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.logDebug("Camera click exception", "-------------" + e.getMessage());
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        this.progressDialog.dismiss();
        this.activity.startActivityForResult(new Intent(this.activity, CropActivity.class), 7);
    }

    @Override
    protected void onPreExecute() {
        // The dialog is shown before the work starts and dismissed in onPostExecute.
        this.progressDialog = new ProgressDialog(this.activity, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        this.progressDialog.setMessage("Please Wait");
        this.progressDialog.show();
        super.onPreExecute();
    }
}
