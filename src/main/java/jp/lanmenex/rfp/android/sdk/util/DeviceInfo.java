package jp.lanmenex.rfp.android.sdk.util;

import android.os.Build;

import java.util.Locale;

/**
 * Device info utility.
 */
public class DeviceInfo {

    /**
     * Get device name
     * @return Device name
     */
    public static String deviceName() {
        return Build.MODEL;
    }

    /**
     * Get OS version
     * @return OS Version
     */
    public static String osVersion() {
        // String.valueOf turns a null release string into "null", so callers never get null.
        return String.valueOf(Build.VERSION.RELEASE);
    }

    /**
     * get language setting
     * @return language setting
     */
    public static String language() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * get country setting
     * @return country setting
     */
    public static String country() {
        // Returns an empty string when the default locale has no country.
        return Locale.getDefault().getCountry();
    }

    /**
     * Get OS name
     * @return OS Name
     */
    public static String osName() {
        return "Android";
    }
}
