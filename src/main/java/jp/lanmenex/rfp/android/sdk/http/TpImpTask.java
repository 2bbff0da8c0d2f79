/*
 * Background task that sends a GET to each given third-party impression URL. It records each URL
 * that succeeds in TpImpTaskInfoCache, so other code can see which URLs have already been sent.
 */
package jp.lanmenex.rfp.android.sdk.http;

import android.content.Context;
import android.util.Log;

import jp.lanmenex.rfp.android.sdk.RFP;
import jp.lanmenex.rfp.android.sdk.util.BaseAsyncTask;

public class TpImpTask extends BaseAsyncTask<String, Void, Void> {

    private Context context;

    public TpImpTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(String... requestUrls) {
        // The guard checks only the array and its first element.
        if (requestUrls == null || requestUrls[0] == null) {
            return null;
        }

        HttpRequest httpRequest = new HttpRequest(context);

        for (String requestUrl : requestUrls) {
            try {
                httpRequest.tpImpRequest(context, requestUrl);
                // The URL is recorded only after a successful request, so a failed URL stays
                // unrecorded.
                TpImpTaskInfoCache.add(requestUrl);
            } catch (HttpRequestException e) {
                // The failure is logged at debug level unless logging is muted; either way the
                // loop continues with the next URL.
                if (!RFP.muteLogOutput()) {
                    Log.d("RFP", "Failed to request: " + requestUrl, e);
                }
            }
        }
        return null;
    }

}
