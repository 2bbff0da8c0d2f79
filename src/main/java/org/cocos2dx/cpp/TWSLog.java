/*
 * A thin wrapper over android.util.Log that offers only the warning level.
 */
package org.cocos2dx.cpp;

import android.util.Log;

/**
 * The app's log: warnings go to logcat under the given tag.
 */
public class TWSLog {
    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
