package com.zenbelio.mua.myphotokeyboard.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import java.io.FileOutputStream;

/**
 * Decodes CreateKeyboardActivity.photoFile, scaled down by halves toward the screen's size, and
 * writes it back as a quality-100 JPEG. Then it opens CropActivity with request code 7.
 */
class PhotoResizeTask extends AsyncTask<Void, Void, Void> {
    final CreateKeyboardActivity activity;
    ProgressDialog progressDialog;

    PhotoResizeTask(CreateKeyboardActivity createKeyboardActivity) {
        this.activity = createKeyboardActivity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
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
            // The file is truncated here, after decoding has finished, and only when a bitmap came out.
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
            // Failures are logged, and the crop screen opens regardless.
            e.printStackTrace();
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
        // Created before the work starts. onPostExecute dismisses it.
        this.progressDialog = new ProgressDialog(this.activity, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        this.progressDialog.setMessage("Please Wait");
        this.progressDialog.show();
        super.onPreExecute();
    }
}
