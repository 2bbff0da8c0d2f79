/*
 * Ad-server calls built on BaseHttpRequest. Each public method gets a URL, from UrlBuilder or from
 * the caller, and sends it through requestHttpGet. That method attaches a User-Agent and turns
 * every failure into an HttpRequestException. Ad and configuration requests return the response
 * body. Impression, click, conversion and tracking calls discard it and report only success or
 * failure. The timeout is given in seconds, either from the SDK setting for a Context or directly,
 * and is converted to milliseconds once when the object is built.
 */
package jp.lanmenex.rfp.android.sdk.http;

import android.content.Context;

import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.lanmenex.rfp.android.sdk.RFP;
import jp.lanmenex.rfp.android.sdk.model.RFPClickURLInfoModel;
import jp.lanmenex.rfp.android.sdk.util.CustomLogger;
import jp.lanmenex.rfp.android.sdk.util.UrlBuilder;

public class HttpRequest extends BaseHttpRequest {

    public HttpRequest(Context context) {
        super();
        // 設定されたタイムアウト秒数をミリ秒に変換して使用する
        int timeout = RFP.getHttpRequestTimeoutInterval(context);
        // For example, a setting of 5 seconds gives 5000 ms, used for both connect and read.
        super.setTimeout(timeout * 1000);
    }

    /**
     * Use this constructor when the timeout is known and no Context lookup is wanted; 0 disables
     * the timeouts.
     */
    public HttpRequest(int httpTimeoutSec) {
        super();
        // 秒数指定のタイムアウト値をミリ秒に変換して使用する
        super.setTimeout(httpTimeoutSec * 1000);
    }

    // AdInstreamRequest for InStream
    public String adInstreamRequest(Context context, String mediaId, int count, List<Integer> positions, int playerInstance) throws HttpRequestException {

        // URL Build
        String requestUrl = UrlBuilder.adInstreamUrl(context, mediaId, count, positions, playerInstance);

        // Invoke HttpGet
        return requestHttpGet(context, requestUrl);
    }

    // AdOutstreamRequest for OutStream
    public String adOutstreamRequest(Context context, String mediaId) throws HttpRequestException {

        // URL Build
        String requestUrl = UrlBuilder.adOutstreamUrl(context, mediaId);

        // Invoke HttpGet
        return requestHttpGet(context, requestUrl);
    }

    // impRequest for OutStream
    public void impRequest(Context context, RFPClickURLInfoModel model) throws HttpRequestException {
        // URL Build
        String requestUrl = UrlBuilder.impUrl(context, model);
        // Request
        requestHttpGet(context, requestUrl);
    }

    // clickRequest for OutStream
    public void clickRequest(Context context, RFPClickURLInfoModel model) throws HttpRequestException {
        // URL Build
        String requestUrl = UrlBuilder.clickUrl(context, model);
        // Request
        requestHttpGet(context, requestUrl);
    }

    // convRequest for OutStream
    public void convRequest(Context context, RFPClickURLInfoModel model) throws HttpRequestException {
        // URL Build
        String requestUrl = UrlBuilder.convUrl(context, model);
        // Request
        requestHttpGet(context, requestUrl);
    }

    // appconfRequest
    public String appconfRequest(Context context) throws HttpRequestException {
        // URL Build
        String requestUrl = UrlBuilder.appconfUrl(context);
        // Request with User-Agent fetched within 1 second
        return requestHttpGet(context, requestUrl, false);
    }

    // tpImpRequest
    public void tpImpRequest(Context context, String requestUrl) throws HttpRequestException {
        // Request
        genericRequest(context, requestUrl);
    }

    public void videoEventTrackingRequest(Context context, String requestUrl) throws HttpRequestException {
        genericRequest(context, requestUrl);
    }

    public void genericRequest(Context context, String requestUrl) throws HttpRequestException {
        requestHttpGet(context, requestUrl);
    }

    /**
     * Every request except appconfRequest comes through here, with the untimed User-Agent lookup.
     */
    private String requestHttpGet(Context context, String requestUrl) throws HttpRequestException {
        return requestHttpGet(context, requestUrl, true);
    }

    private String requestHttpGet(Context context, String requestUrl, boolean waitUserAgent) throws HttpRequestException {
        // The full URL, including any query parameters, is written to the debug log.
        CustomLogger.d("requestUrl=" + requestUrl);
        HttpRequestItem item = new HttpRequestItem(requestUrl);
        if (waitUserAgent) {
            item.userAgent = RFP.getUserAgentString(context);
        } else {
            item.userAgent = RFP.getUserAgentString(context, 1L, TimeUnit.SECONDS);
        }
        HttpResponseItem response = execute(item);
        // A null response means no status was received at all, so it is reported apart from a
        // status error.
        if (response == null) {
            throw new HttpRequestException("Null Response");
        }
        if (response.ok()) {
            // The status is 200 here, so toString returns the body text.
            return response.toString();
        } else {
            // The message carries the code, for example "HTTP Status Code is 404".
            throw new HttpRequestException("HTTP Status Code is " + response.status);
        }
    }

}
