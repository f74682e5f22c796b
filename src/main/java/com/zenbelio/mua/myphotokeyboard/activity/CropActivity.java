/*
 * Lets the user crop a photo to a fixed 10:6 frame and hands the result to CreateKeyboardActivity.
 * onCreate picks the source file and decodes it: MainActivity.cacheFile if already set, otherwise
 * the camera photo, an external-storage temp file, or an app-private one. setupViews shows the
 * bitmap or closes the screen. The done button passes the crop to applyCroppedImage on the shared
 * CreateKeyboardActivity instance, and onDestroy recycles the source bitmap.
 */
package com.zenbelio.mua.myphotokeyboard.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.edmodo.cropper.CropImageView;
import com.zenbelio.mua.photokeyboard.R;

import java.io.File;

public class CropActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView backButton;
    private CropImageView cropView;
    private ImageView doneButton;
    Bitmap sourceBitmap;

    private void setupViews() {
        this.backButton = findViewById(R.id.ivBack);
        this.doneButton = findViewById(R.id.ivDone);
        this.cropView = findViewById(R.id.ivCropImage);
        this.cropView.setFixedAspectRatio(true);
        this.cropView.setAspectRatio(10, 6);
        if (this.sourceBitmap != null) {
            this.cropView.setImageBitmap(this.sourceBitmap);
        } else {
            // finish only schedules the close, so the click listeners below are still attached
            // when there is no bitmap.
            finish();
        }
        this.backButton.setOnClickListener(this);
        this.doneButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                return;
            case R.id.ivDone:
                try {
                    Bitmap croppedImage = this.cropView.getCroppedImage();
                    if (croppedImage != null) {
                        // The screen finishes before the image is applied. A null crop or an
                        // exception leaves the screen open with nothing applied.
                        finish();
                        CreateKeyboardActivity.getInstance().applyCroppedImage(croppedImage);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_crop);
        // A cache file chosen earlier takes priority and is not replaced here.
        if (MainActivity.cacheFile == null) {
            if (CreateKeyboardActivity.photoFile != null) {
                MainActivity.cacheFile = CreateKeyboardActivity.photoFile;
            } else if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                MainActivity.cacheFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpeg");
            } else {
                MainActivity.cacheFile = new File(getFilesDir(), "temp_photo.jpeg");
            }
        }
        this.sourceBitmap = BitmapFactory.decodeFile(MainActivity.cacheFile.getAbsolutePath());
        setupViews();
    }

    @Override
    protected void onDestroy() {
        if (this.sourceBitmap != null) {
            this.sourceBitmap.recycle();
            this.sourceBitmap = null;
            System.gc();
        }
        super.onDestroy();
    }
}
