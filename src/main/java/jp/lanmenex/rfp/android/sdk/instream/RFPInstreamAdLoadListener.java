/*
 * Callbacks an app implements to follow instream ad loading: the start, a finished or failed ad
 * load, a main image load or failure, and clicks with the redirect URL; InstreamAdAdapterImpl
 * calls them.
 */
package jp.lanmenex.rfp.android.sdk.instream;

public interface RFPInstreamAdLoadListener {
    /**
     * ロード完了
     */
    void instreamAdLoaderDidFinishLoadingAds();

    /**
     * ロード失敗
     */
    void instreamAdLoaderDidFailToLoadAdError(String message);

    /**
     * 画像ロード失敗
     */
    void instreamAdLoaderDidFailToLoadImageError(String message);

    /**
     * 画像ロード完了
     */
    void instreamAdLoaderDidFinishLoadingMainImage(String imageUrl);

    /**
     * クリック発生
     */
    void instreamAdLoaderDidClick(String redirectionUrl);

    /**
     * ロード開始
     */
    void instreamAdLoaderDidStartLoadingAd();
}
