package com.zenbelio.mua.myphotokeyboard.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.FileOutputStream;

/**
 * Decodes CreateKeyboardActivity.photoFile and writes it back as a quality-100 JPEG. Then it opens
 * CropActivity with request code 7.
 */
class PhotoResizeTask extends AsyncTask<Void, Void, Void> {
    final CreateKeyboardActivity activity;
    ProgressDialog progressDialog;

    PhotoResizeTask(CreateKeyboardActivity createKeyboardActivity) {
        this.activity = createKeyboardActivity;
    }

    @Override
    protected Void doInBackground(Void... voidArr) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(CreateKeyboardActivity.photoFile.getAbsolutePath(), options);
            // Decodes at full size because no sample size is set.
            options.inJustDecodeBounds = false;
            Bitmap decodeFile = BitmapFactory.decodeFile(CreateKeyboardActivity.photoFile.getAbsolutePath(), options);
            // The file is truncated here, after decoding has finished.
            FileOutputStream fileOutputStream = new FileOutputStream(CreateKeyboardActivity.photoFile);
            decodeFile.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            // Failures are logged, and the crop screen opens regardless.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void voidR) {
        this.progressDialog.dismiss();
        this.activity.startActivityForResult(new Intent(this.activity, CropActivity.class), 7);
    }

    @Override
    protected void onPreExecute() {
        // Created before the work starts. onPostExecute dismisses it.
        this.progressDialog = new ProgressDialog(this.activity, 5);
        this.progressDialog.setMessage("Please Wait");
        this.progressDialog.show();
        super.onPreExecute();
    }
}
