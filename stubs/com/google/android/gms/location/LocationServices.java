// Stand-in for Google Play services location (a host app that is not here): the fused client
// answers with the last location that the platform's LocationManager knows.
package com.google.android.gms.location;

import android.app.Activity;

public class LocationServices {
    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }
}
