/*
 * Stand-in for the permission helper library's base activity. askPermissions(permissions, callback)
 * really asks the system for the permissions that are not yet granted and reports the user's
 * answer to the callback; it may be called from any thread.
 */
package permission.auron.com.marshmallowpermissionhelper;

import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class ActivityManagePermission extends AppCompatActivity {
    private static final int PERMISSION_REQUEST_CODE = 100;
    private PermissionResult permissionResult;

    public void askPermissions(final String[] permissions, final PermissionResult callback) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                permissionResult = callback;
                List<String> missing = new ArrayList<>();
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(ActivityManagePermission.this, permission)
                            != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
                if (missing.isEmpty()) {
                    callback.permissionGranted();
                } else {
                    ActivityCompat.requestPermissions(ActivityManagePermission.this,
                            missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST_CODE || permissionResult == null) {
            return;
        }
        boolean deniedForGood = false;
        boolean denied = grantResults.length == 0;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied = true;
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    deniedForGood = true;
                }
            }
        }
        if (!denied) {
            permissionResult.permissionGranted();
        } else if (deniedForGood) {
            permissionResult.permissionForeverDenied();
        } else {
            permissionResult.permissionDenied();
        }
    }
}
