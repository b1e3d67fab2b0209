package com.zaltefen.amaarherocustomer.others;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permission check for the assessor screens.
 */
public class CheckPermission {

    /**
     * Same request code as LoginAssessorActivity.RequestPermissionCode, whose
     * onRequestPermissionsResult reads the results in this order.
     */
    public static final int RequestPermissionCode = 7;

    /**
     * Order matters: the grant results in onRequestPermissionsResult come back in this order.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Returns true when camera, read storage and write storage are all granted. Otherwise asks for
     * all three, in that order, with RequestPermissionCode and returns false; the answer arrives
     * in the activity's onRequestPermissionsResult.
     */
    public boolean getDeviceLocation(Activity activity) {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // All three are requested even when only one is missing, so the callback always
                // sees the same three entries.
                ActivityCompat.requestPermissions(activity, PERMISSIONS, RequestPermissionCode);
                return false;
            }
        }
        return true;
    }
}
