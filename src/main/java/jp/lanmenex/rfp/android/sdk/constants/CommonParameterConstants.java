/*
 * Shared string constants: one SDK version value, plus key names for media, device, OS, locale,
 * audience and SDK-version parameters.
 */
package jp.lanmenex.rfp.android.sdk.constants;

public class CommonParameterConstants {

    /**
     * Unlike the other fields, which hold key names, this one holds the version value itself.
     */
    public final static String SDK_VERSION_CODE = "3.8.0";
    public final static String MEDIA_ID = "media_id";
    public final static String DEVICE = "device";
    public final static String OS = "os";
    public final static String OS_VERSION = "os_version";
    public final static String LANGUAGE = "language";
    public final static String COUNTRY = "country";
    public final static String AUDIENCE_ID = "audience_id";
    public final static String AUDIENCE_TYPE = "audience_id_type";
    public final static String SDK_VERSION = "sdk_version";

}
