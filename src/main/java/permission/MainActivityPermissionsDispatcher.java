/*
 * Requests one of two fixed permission pairs from the system. The result arrives in the activity's
 * onRequestPermissionsResult under the same request code.
 */
package permission;

import android.Manifest;
import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * Asks for the permissions a screen needs; the answer comes back to the activity's
 * onRequestPermissionsResult with the same request code. Request code 3 is the location route.
 */
public class MainActivityPermissionsDispatcher {
    public static void askPermission(Activity activity, int requestCode) {
        // Every code other than 3 asks for the external-storage pair.
        String[] permissions = requestCode == 3
                ? new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}
                : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
