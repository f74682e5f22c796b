package com.zenbelio.mua.myphotokeyboard.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.zenbelio.mua.myphotokeyboard.utils.AppUtils;

import java.io.FileOutputStream;

/**
 * Re-encodes the camera photo in place as a quality-100 JPEG. Then it opens CropActivity with
 * request code 7.
 */
class CameraPhotoTask extends AsyncTask<Void, Void, Void> {
    final CreateKeyboardActivity activity;
    ProgressDialog progressDialog;

    CameraPhotoTask(CreateKeyboardActivity createKeyboardActivity) {
        this.activity = createKeyboardActivity;
    }

    @Override
    protected Void doInBackground(Void... voidArr) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions into options and allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(CreateKeyboardActivity.photoFile.getAbsolutePath(), options);
            // The second pass decodes at full size because no sample size is set.
            options.inJustDecodeBounds = false;
            Bitmap decodeFile = BitmapFactory.decodeFile(CreateKeyboardActivity.photoFile.getAbsolutePath(), options);
            // Opening the stream truncates the file, so decoding must be finished before this
            // line.
            FileOutputStream fileOutputStream = new FileOutputStream(CreateKeyboardActivity.photoFile);
            decodeFile.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.logDebug("Camera click exception", new StringBuilder()
                    .append("-------------")
                    .append(e.getMessage())
                    .toString());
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
        // The dialog is shown before the work starts and dismissed in onPostExecute.
        this.progressDialog = new ProgressDialog(this.activity, 5);
        this.progressDialog.setMessage("Please Wait");
        this.progressDialog.show();
        super.onPreExecute();
    }
}
