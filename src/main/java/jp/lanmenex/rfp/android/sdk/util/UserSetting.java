/*
 * Keeps the SDK's identifiers and user agent in one private SharedPreferences file and derives
 * from them the audience values sent with requests. Each setter ignores empty input (the
 * user-agent setter ignores only null) and writes with apply(), so a later read sees the new value
 * at once. The audience id and the audience type both check the advertising id first, so they
 * always agree. A stored advertising id gives type 0, and any other case gives type 1.
 */
package jp.lanmenex.rfp.android.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

/**
 * User preference setting management.
 */
public class UserSetting {
    private static final String ADVERTISING_ID = "advertising_id";
    private static final String UUID = "uuid";
    private static final String USER_AGENT = "user_agent";
    private static final String MEDIA_ID = "media_id";

    private static final String PREFS_NAME = "jp.lanmenex.rfp.android.sdk_preferences.xml";

    /**
     * audienceType returns these as decimal strings. Type 1 also covers the case where no id is
     * stored at all.
     */
    private static final int AUDIENCE_TYPE_ADID = 0;
    private static final int AUDIENCE_TYPE_UUID = 1;

    /**
     * Get advertising id
     *
     * @return  advertising id;
     */
    public static String advertisingId(Context ctx){
        SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(ADVERTISING_ID, null);
    }

    /**
     * set advertising id
     *
     * @param advertisingId set advertising id
     */
    public static void setAdvertisingId(Context ctx, String advertisingId){
        if (TextUtils.isEmpty(advertisingId)) return;

        SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putString(ADVERTISING_ID, advertisingId).apply();
    }

    /**
     * Get User id
     *
     * @return  UUID
     */
    public static String uuId(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(UUID, null);
    }

    /**
     * Set User id, only if none is stored yet
     *
     * @param uuId
     */
    public static void setUUId(Context ctx, String uuId){
        // The stored-value check runs first, so the first non-empty UUID is kept and any later
        // UUID is ignored.
        if (!TextUtils.isEmpty(uuId(ctx))) return;
        if (TextUtils.isEmpty(uuId)) return;

        SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putString(UUID, uuId).apply();
    }

    /**
     * Get audience id.
     * @return audience id
     */
    public static String audienceId(Context ctx) {
        // When an advertising id is stored, its Base64 form is returned and any stored UUID is
        // never read.
        String adId = advertisingId(ctx);

        // If advertisement id is available
        if (!TextUtils.isEmpty(adId)) {
            // The advertising id takes priority over the UUID. NO_WRAP keeps line breaks out of
            // audience_id.
            return Base64.encodeToString(adId.getBytes(), Base64.NO_WRAP);
        }

        String id = uuId(ctx);
        // If uuid is available
        if (!TextUtils.isEmpty(id)) {
            return Base64.encodeToString(id.getBytes(), Base64.NO_WRAP);
        }

        // This is reached only when both ids are missing or empty. UrlBuilder then leaves
        // audience_id out but still sends audience_id_type 1.
        return null;
    }

    /**
     * Get audience type.
     * @return audience type
     */

    public static String audienceType(Context ctx) {
        if (!TextUtils.isEmpty(advertisingId(ctx))) {
            return String.valueOf(AUDIENCE_TYPE_ADID);
        }
        return String.valueOf(AUDIENCE_TYPE_UUID);
    }

    public static String mediaId(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(MEDIA_ID, null);
    }

    public static void setMediaId(Context ctx, String mediaId) {
        if (TextUtils.isEmpty(mediaId)) return;

        SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putString(MEDIA_ID, mediaId).apply();
    }

    public static String userAgentString(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The empty-string default cannot be told apart from a stored empty value.
        // isUserAgentStringExist makes that distinction.
        return prefs.getString(USER_AGENT, "");
    }

    public static void setUserAgentString(Context ctx, String userAgent) {
        // Unlike the other setters, this one stores an empty string, and isUserAgentStringExist
        // then returns true.
        if (userAgent == null) return;

        SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putString(USER_AGENT, userAgent).apply();
    }

    public static boolean isUserAgentStringExist(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.contains(USER_AGENT);
    }
}
