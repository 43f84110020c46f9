/*
 * Maps the class's integer request codes to Android permissions and checks or requests them for an
 * activity. The same code is used as the request code, so the activity's permission result
 * callback can tell which request was answered.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionHelper {

    public static final int REQUEST_LOCATION = 1;
    public static final int REQUEST_COARSE_LOCATION = 2;
    public static final int REQUEST_PHONE_NUMBERS = 3;
    public static final int REQUEST_PHONE_STATE = 4;
    public static final int REQUEST_ACCESS_FILES = 5;
    public static final int REQUEST_GET_ACCOUNTS = 6;

    /**
     * Returns true only if the permission is already granted; otherwise it starts the system
     * request and returns false, so callers must wait for the result callback. An unknown code
     * returns false without prompting. Example: code 2, not yet granted, requests coarse location
     * with request code 2.
     */
    public static boolean checkPermission(int requestCode, Activity activity) {

        String permission;

        permission = PermissionHelper.permissionForCode(requestCode);

        if (permission == null) {
            return false;
        }

        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
            return false;
        }

        return true;
    }

    public static String permissionForCode(int requestCode) {

        String permission;

        switch (requestCode) {
            case REQUEST_LOCATION:
                permission = Manifest.permission.ACCESS_FINE_LOCATION;
                break;

            case REQUEST_COARSE_LOCATION:
                permission = Manifest.permission.ACCESS_COARSE_LOCATION;
                break;

            // Codes 3 and 4 both resolve to the phone-state permission.
            case REQUEST_PHONE_NUMBERS:
                permission = Manifest.permission.READ_PHONE_STATE;
                break;
            case REQUEST_PHONE_STATE:
                permission = Manifest.permission.READ_PHONE_STATE;
                break;
            case REQUEST_ACCESS_FILES:
                permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                break;

            case REQUEST_GET_ACCOUNTS:
                permission = Manifest.permission.GET_ACCOUNTS;
                break;

            default:
                permission = null;
                break;
        }

        return permission;
    }
}
