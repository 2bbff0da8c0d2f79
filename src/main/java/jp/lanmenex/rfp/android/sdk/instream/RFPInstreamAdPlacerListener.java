/*
 * Callbacks for a host of instream ads: results of loading the ads, main image loads by ad id,
 * image load failures by URL, and clicks by ad id.
 */
package jp.lanmenex.rfp.android.sdk.instream;

import java.util.List;

import jp.lanmenex.rfp.android.sdk.model.RFPInstreamInfoModel;

public interface RFPInstreamAdPlacerListener {
    public void onAdsLoaded(List<? extends RFPInstreamInfoModel> ads);

    public void onAdsLoadedFail(String message);

    public void onAdMainImageLoaded(String adId);

    public void onAdImageLoadedFail(String imageUrl, String message);

    public void onAdClicked(String adId);
}
