// Stand-in for the CellRebel data-sharing SDK (not served): it records whether measuring was
// started, with which client key, and stopped; it measures and sends nothing.
package com.cellrebel.sdk;

import android.content.Context;

public class CRMeasurementSDK {
    public static boolean measuring;
    public static String clientKey;

    public static void init(Context context, String key) {
        clientKey = key;
        measuring = true;
    }

    public static void stopMeasuring(Context context) {
        measuring = false;
    }
}
