/*
 * Sends impression and click tracking for an instream ad. An impression fires the standard
 * tracking task plus each third-party URL, skipping whatever the caches already hold. A click
 * notifies the listener and then opens the ad's click URL in another app.
 */
package jp.lanmenex.rfp.android.sdk.instream;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import jp.lanmenex.rfp.android.sdk.http.ImpTask;
import jp.lanmenex.rfp.android.sdk.http.ImpTaskInfoCache;
import jp.lanmenex.rfp.android.sdk.http.TpImpTask;
import jp.lanmenex.rfp.android.sdk.http.TpImpTaskInfoCache;
import jp.lanmenex.rfp.android.sdk.model.RFPClickURLInfoModel;
import jp.lanmenex.rfp.android.sdk.model.RFPInstreamInfoModel;
import jp.lanmenex.rfp.android.sdk.util.UrlBuilder;

public class RFPInstreamAdEvent {

    /**
     * MEASURE IMP
     *
     * @param infoModel 広告情報
     */
    public static void measureImp(Context context, RFPInstreamInfoModel infoModel) {
        if (infoModel == null) {
            return;
        }
        // The model must also be an RFPClickURLInfoModel, or the cast throws.
        RFPClickURLInfoModel adClickURLInfoModel = (RFPClickURLInfoModel) infoModel;

        // A model already in the cache gets neither the standard impression nor any third-party
        // impression again.
        if (ImpTaskInfoCache.contains(adClickURLInfoModel)) {
            return;
        }
        // RFP Standard Imp
        new ImpTask(context).execute(adClickURLInfoModel);

        // 3rd party Imp tag
        String[] urls = adClickURLInfoModel.tp_imp_urls();
        if (urls != null && urls.length > 0) {
            for (int i = 0; i < urls.length; i++) {
                // Each third-party URL is skipped on its own when its cache already has it.
                if (TpImpTaskInfoCache.contains(urls[i])) {
                    continue;
                }
                new TpImpTask(context).execute(urls[i]);
            }
        }
    }

    /**
     * SEND CLICK EVENT
     *
     * @param infoModel 広告情報
     */
    public static void sendClickEvent(Context context, RFPInstreamInfoModel infoModel) {
        sendClickEvent(context, infoModel, null);
    }

    /**
     * SEND CLICK EVENT
     *
     * @param infoModel 広告情報
     */
    public static void sendClickEvent(Context context, RFPInstreamInfoModel infoModel, RFPInstreamAdPlacerListener adListener) {
        if (infoModel == null) {
            return;
        }

        RFPClickURLInfoModel adClickURLInfoModel = (RFPClickURLInfoModel) infoModel;
        if (adListener != null) {
            // The listener gets the redirect URL, while the opened URI is built separately by
            // UrlBuilder.
            adListener.onAdClicked(adClickURLInfoModel.redirect_url());
        }
        String uriString = UrlBuilder.clickUrl(context, adClickURLInfoModel);
        Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uriString));
        // NEW_TASK lets the activity start from a context that is not an Activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(i);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
