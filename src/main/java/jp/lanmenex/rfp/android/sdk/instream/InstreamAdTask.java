/*
 * Background request for instream ads: it waits for RFP to be ready, makes one ad request, then
 * parses the JSON reply on the main thread. It reports either the ads or a failure message to its
 * listener. The shared sequence array carries the request number, which is advanced after each
 * reply that reached parsing.
 */
package jp.lanmenex.rfp.android.sdk.instream;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import jp.lanmenex.rfp.android.sdk.RFP;
import jp.lanmenex.rfp.android.sdk.http.HttpRequest;
import jp.lanmenex.rfp.android.sdk.http.HttpRequestException;
import jp.lanmenex.rfp.android.sdk.model.InstreamInfoModelImpl;
import jp.lanmenex.rfp.android.sdk.util.BaseAsyncTask;

import org.json.JSONException;

class InstreamAdTask extends BaseAsyncTask<Void, Void, String> {
    private static final int MAX_SEQUENCE = 1000;
    private static final int MAX_RETRY = 10;
    private Context mContext;
    private String mAdSpotId;
    private int mAdCount;
    private List<Integer> mPositions;
    private Exception mException = null;
    private Integer[] mSequence;
    private int mRetry;
    private OnAdsLoadedListener mListener;

    InstreamAdTask(
        final Context context,
        final String adSpotId,
        final int adCount,
        final List<Integer> positions,
        final Integer[] sequence,
        final OnAdsLoadedListener listener) {
        this.mContext = context;
        this.mAdSpotId = adSpotId;
        this.mAdCount = adCount;
        this.mPositions = positions;
        this.mSequence = sequence;
        this.mListener = listener;
        this.mRetry = 0;
    }

    @Override
    protected String doInBackground(Void... params) {
        String rfpAdInstreamInfo = "";
        while (!isCancelled()) {
            // mRetry starts at 0 and is raised before the check, so at most nine readiness checks
            // with 100 ms sleeps run before the tenth pass gives up with "Failed to init RFP."
            if (++mRetry >= MAX_RETRY) {
                mException = new Exception("Failed to init RFP.");
                break;
            } else if (!RFP.isReadyForAdRequest(mContext)) {
                sleep();
                continue;
            }
            try {
                HttpRequest adRequest = new HttpRequest(mContext);
                rfpAdInstreamInfo = adRequest.adInstreamRequest(mContext, mAdSpotId, mAdCount, mPositions, mSequence[0]);
            } catch (HttpRequestException e) {
                mException = e;
            } finally {
                // The finally block leaves the loop after one request whether it succeeds or
                // throws.
                break;
            }
        }
        return rfpAdInstreamInfo;
    }

    @Override
    protected void onPostExecute(String rfpAdInstreamInfo) {
        // An empty reply with no recorded error counts as "No ads".
        if (mException == null && TextUtils.isEmpty(rfpAdInstreamInfo)) {
            mException = new Exception("No ads");
        }

        if (mException != null) {
            if (mListener != null) {
                mListener.onAdsLoadedFail(mException.getMessage());
            }
            return;
        }

        try {
            List<InstreamInfoModelImpl> infoModels = InstreamInfoModelImpl.parseJson(rfpAdInstreamInfo);
            if (mListener != null) {
                mListener.onAdsLoaded(infoModels);
            }
        } catch (JSONException e) {
            if (mListener != null) {
                mListener.onAdsLoadedFail("Malformed ad response");
            }
        }
        // Runs after a parsed reply and after a JSON error, but not after the early return for
        // request errors; 999 wraps to 0.
        mSequence[0] = (mSequence[0] + 1) % MAX_SEQUENCE;

    }

    /**
     * Interruption is swallowed, so the loop just checks again.
     */
    private void sleep() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {}
    }

    interface OnAdsLoadedListener {
        void onAdsLoaded(List<InstreamInfoModelImpl> infoModels);
        void onAdsLoadedFail(String message);
    }
}
