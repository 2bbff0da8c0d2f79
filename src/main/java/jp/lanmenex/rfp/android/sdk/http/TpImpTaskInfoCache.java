/*
 * Process-wide record of third-party impression URLs already sent, filled by TpImpTask and checked
 * by URL; every access locks the shared list.
 */
package jp.lanmenex.rfp.android.sdk.http;

import java.util.ArrayList;
import java.util.List;

public class TpImpTaskInfoCache {

    private static final List<String> cache = new ArrayList<>();

    public static boolean contains(String requestUrl) {
        synchronized (cache) {
            return cache.contains(requestUrl);
        }
    }

    /**
     * Duplicates are kept, and the list grows until clear is called.
     */
    public static void add(String requestUrl) {
        synchronized (cache) {
            cache.add(requestUrl);
        }
    }

    public static void clear() {
        synchronized (cache) {
            cache.clear();
        }
    }

}
