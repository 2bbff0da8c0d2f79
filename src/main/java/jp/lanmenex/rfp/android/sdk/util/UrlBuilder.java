package jp.lanmenex.rfp.android.sdk.util;

import android.content.Context;
import android.net.Uri;

import java.util.Iterator;
import java.util.List;

import jp.lanmenex.rfp.android.sdk.constants.CommonParameterConstants;
import jp.lanmenex.rfp.android.sdk.constants.RequestUrlConstants;
import jp.lanmenex.rfp.android.sdk.model.RFPClickURLInfoModel;

/**
 * Type safe URL builder.
 */
public class UrlBuilder {

    /**
     * Return url to Get instream ad.
     * @param sequence the sequence
     * @param numbers required number of instream ad.
     * @param positions positions of the instream ad.
     * @return String of the URI.
     */
    public static String adInstreamUrl(Context context, String adSpotKey, int numbers, List<Integer> positions, int sequence) {
        Uri.Builder builder = RequestUrlConstants.RFPRequestUrlGettingAd();

        // ad_type separates this request from the outstream request, which sends 14.
        builder.appendQueryParameter("ad_type", "5");
        builder.appendQueryParameter("adspot_id", adSpotKey);
        builder.appendQueryParameter("sequence", String.valueOf(sequence));
        // if number is not set, just ignore it.
        if (numbers > 0)
            builder.appendQueryParameter("number", String.valueOf(numbers));
        // A null list leaves the parameter out. An empty list sends "positions" with an empty
        // value, because join returns "".
        if (positions != null)
            builder.appendQueryParameter("positions", join(positions, ","));
        // Common parameters are appended after the endpoint-specific ones. Uri.Builder appends and
        // never replaces, so a repeated key would be sent twice.
        appendCommonParameters(context, builder);
        return builder.build().toString();
    }

    /**
     * Return url to Get outstream ad.
     * @return String of the URI.
     */
    public static String adOutstreamUrl(Context context, String adSpotKey) {
        Uri.Builder builder = RequestUrlConstants.RFPRequestUrlGettingAd();

        builder.appendQueryParameter("ad_type", "14");
        builder.appendQueryParameter("adspot_id", adSpotKey);
        appendCommonParameters(context, builder);
        return builder.build().toString();
    }

    /**
     * Return url for measuring imp.
     * @param model the model contains imp info.
     * @return String of the URI.
     */
    public static String impUrl(Context context, RFPClickURLInfoModel model) {
        Uri.Builder builder = RequestUrlConstants.RFPRequestUrlMeasureImp();
        // Uri.Builder percent-encodes each value, so ids and dat are sent as given.
        builder.appendQueryParameter("ad_id", model.ad_id());
        builder.appendQueryParameter("dat", model.dat());
        builder.appendQueryParameter("session_id", model.session_id());
        appendCommonParameters(context, builder);
        return builder.build().toString();
    }

    /**
     * Return url for measuring click.
     * @param model the model contains imp info.
     * @return String of the URI.
     */
    public static String clickUrl(Context context, RFPClickURLInfoModel model) {
        Uri.Builder builder = RequestUrlConstants.RFPRequestUrlClickEvent();
        builder.appendQueryParameter("ad_id", model.ad_id());
        builder.appendQueryParameter("dat", model.dat());
        // The redirect target is itself a URL, sent encoded as a single value.
        builder.appendQueryParameter("redirect_url", model.redirect_url());
        builder.appendQueryParameter("session_id", model.session_id());
        appendCommonParameters(context, builder);
        return builder.build().toString();
    }

    /**
     * Return url for measuring conversion.
     * @param model the model contains imp info.
     * @return String of the URI.
     */
    public static String convUrl(Context context, RFPClickURLInfoModel model) {
        Uri.Builder builder = RequestUrlConstants.RFPRequestUrlConversion();
        builder.appendQueryParameter("advertiser_id", model.advertiser_id());
        builder.appendQueryParameter("session_id", model.session_id());
        appendCommonParameters(context, builder);
        return builder.build().toString();
    }

    /**
     * Return url for getting appconf info.
     * @return String of the URI.
     */
    public static String appconfUrl(Context context) {
        Uri.Builder builder = RequestUrlConstants.RFPRequestURLAppConfInfo();
        // The host app's package name.
        builder.appendQueryParameter("identifier", context.getPackageName());
        appendCommonParameters(context, builder);
        return builder.build().toString();
    }

    private static Uri.Builder appendCommonParameters(Context context, Uri.Builder builder) {
        // audience_id and media_id are null when nothing has been stored for them, and are then
        // left out.
        String audienceId = UserSetting.audienceId(context);
        if (audienceId != null)
            builder.appendQueryParameter("audience_id", audienceId);
        builder.appendQueryParameter("audience_id_type", UserSetting.audienceType(context));
        String mediaId = UserSetting.mediaId(context);
        if (mediaId != null)
            builder.appendQueryParameter("media_id", mediaId);
        builder.appendQueryParameter("os", DeviceInfo.osName());
        builder.appendQueryParameter("os_version", DeviceInfo.osVersion());
        builder.appendQueryParameter("device", DeviceInfo.deviceName());
        builder.appendQueryParameter("language", DeviceInfo.language());
        builder.appendQueryParameter("country", DeviceInfo.country());
        // Sent with every request; update it together with each SDK release.
        builder.appendQueryParameter("sdk_version", CommonParameterConstants.SDK_VERSION_CODE);
        return builder;
    }

    /**
     * Example: [1, 5, 9] with "," gives "1,5,9". A null or empty list gives "".
     */
    private static String join(List<Integer> list, String delimiter) {
        if (list == null || list.isEmpty()) return "";
        Iterator<Integer> iter = list.iterator();
        StringBuilder builder = new StringBuilder(String.valueOf(iter.next()));
        while (iter.hasNext())
            builder.append(delimiter).append(iter.next());
        return builder.toString();
    }

}
