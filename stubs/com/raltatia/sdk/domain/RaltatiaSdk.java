// Stand-in for the Raltatia data-sharing SDK (not served): it records whether it was
// initialised, with which key, and whether data collection runs; it collects and sends nothing.
package com.raltatia.sdk.domain;

import android.app.Application;
import android.content.Context;

public class RaltatiaSdk {
    public static String clientKey;
    public static boolean collecting;

    public static void initialize(Context context, String key) {
        clientKey = key;
    }

    /** The SDK would run in its own ":raltatia" process; this is true only inside that one. */
    public static boolean isSdkProcess(Context context) {
        return Application.getProcessName().endsWith(":raltatia");
    }

    public static void startDataCollection(Context context) {
        if (clientKey == null)
            throw new IllegalStateException("RaltatiaSdk.initialize was not called");
        collecting = true;
    }

    public static void stopDataCollection(Context context) {
        collecting = false;
    }
}
