/*
 * Process-wide record of sent impressions, keyed by ad id and session id. ImpTask adds entries
 * after each successful send. contains and getListNotContained let callers skip models already
 * recorded, and clear resets the record. Every access to the shared list locks on it.
 */
package jp.lanmenex.rfp.android.sdk.http;

import java.util.ArrayList;
import java.util.List;

import jp.lanmenex.rfp.android.sdk.model.RFPClickURLInfoModel;

public class ImpTaskInfoCache {

    private static final List<String> cache = new ArrayList<>();

    public static boolean contains(RFPClickURLInfoModel model) {
        synchronized (cache) {
            return cache.contains(getCustomIdentifier(model));
        }
    }

    /**
     * Each contains call locks on its own, so entries added during the loop may or may not be
     * seen.
     */
    static List<RFPClickURLInfoModel> getListNotContained(List<RFPClickURLInfoModel> list) {
        List<RFPClickURLInfoModel> result = new ArrayList<>();

        for (RFPClickURLInfoModel model : list) {
            if (!contains(model)) {
                result.add(model);
            }
        }
        return result;
    }

    public static void clear() {
        synchronized (cache) {
            cache.clear();
        }
    }

    static void setInfo(RFPClickURLInfoModel model) {
        synchronized (cache) {
            // Duplicates are kept, and the list grows until clear is called.
            cache.add(getCustomIdentifier(model));
        }
    }

    private static String getCustomIdentifier(RFPClickURLInfoModel model) {
        // The key joins the two ids with a colon, so ad id 12 in session s1 gives "12:s1".
        return new StringBuilder().append(model.ad_id()).append(":").append(model.session_id()).toString();
    }

}
