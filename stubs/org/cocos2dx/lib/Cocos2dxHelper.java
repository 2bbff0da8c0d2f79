// Stand-in for the cocos2d-x engine's helper (org.cocos2dx.lib, not served by any registry).
// Keeps the engine's settings store, SharedPreferences "Cocos2dxPrefsFile", and opening URLs.
package org.cocos2dx.lib;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Cocos2dxHelper {
    public static final String PREFS_NAME = "Cocos2dxPrefsFile";
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static boolean getBoolForKey(String key, boolean defaultValue, Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    public static boolean getBoolForKey(String key, boolean defaultValue) {
        // Before init this returns defaultValue; the engine's helper reads through the activity
        // init stores and fails instead.
        return sContext == null ? defaultValue : getBoolForKey(key, defaultValue, sContext);
    }

    public static void openURL(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sContext.startActivity(intent);
    }
}
