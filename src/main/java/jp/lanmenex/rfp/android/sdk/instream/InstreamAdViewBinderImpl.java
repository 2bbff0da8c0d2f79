/*
 * Inflates ad row layouts and fills them with ad data. createView inflates the layout whose
 * resource id is the visual format and stores an AdViewHolder of its child views in the view's
 * tag. bindAdData reads that holder back, sets the texts or the HTML web view, and starts loading
 * the creative image. The loading indicator stays shown until the image loads or fails, and the
 * outcome goes to the listener set through setAdListener.
 */
package jp.lanmenex.rfp.android.sdk.instream;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.lanmenex.rfp.android.sdk.R;
import jp.lanmenex.rfp.android.sdk.model.InstreamInfoModelImpl;
import jp.lanmenex.rfp.android.sdk.model.RFPInstreamInfoModel;

public class InstreamAdViewBinderImpl implements RFPInstreamAdViewBinder {
    private final Context context;
    private RFPInstreamAdPlacerListener internalAdListener;

    public InstreamAdViewBinderImpl(Context context) {
        this.context = context;
    }

    public View createView(ViewGroup parent, int visualFormat) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated against the parent without attaching, so the row gets the parent's layout
        // params while the list adds the row itself.
        View rfpView = inflater.inflate(visualFormat, parent, false);

        AdViewHolder holder = new AdViewHolder(rfpView);

        rfpView.setTag(holder);
        return rfpView;
    }

    @Override
    public void bindAdData(View view, RFPInstreamInfoModel infoModel) {
        InstreamInfoModelImpl adData = (InstreamInfoModelImpl) infoModel;
        // The view must come from createView, since the holder is read from its tag.
        AdViewHolder holder = (AdViewHolder) view.getTag();
        holder.setData(adData);
        loadAdImage(adData, holder.adImage, holder.adIndicator);
    }

    protected void loadAdImage(RFPInstreamInfoModel infoModel, final ImageView imageView, final ProgressBar progress) {
        String creativeUrl = infoModel.creative_url();
        // With no creative URL nothing is loaded and the indicator is left as it is.
        if (TextUtils.isEmpty(creativeUrl)) {
            return;
        }
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }

        // A new loader per bind, so the listener below closes over this bind's indicator.
        ImageLoader imageLoader = new ImageLoader();
        imageLoader.setListener(new RFPInstreamAdImageLoaderListener() {
            @Override
            public void onAdImageLoaded(String url) {
                if (internalAdListener != null) {
                    internalAdListener.onAdMainImageLoaded(url);
                }
                if (progress != null) {
                    progress.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdImageLoadedFail(String url, String message) {
                if (internalAdListener != null) {
                    internalAdListener.onAdImageLoadedFail(url, message);
                }
                if (progress != null) {
                    progress.setVisibility(View.GONE);
                }
            }
        });
        imageLoader.load(imageView, creativeUrl);
    }

    public void setAdListener(RFPInstreamAdPlacerListener adListener) {
        this.internalAdListener = adListener;
    }

    /**
     * Any child missing from the inflated layout is null, and setData skips it, so one holder
     * serves all ad layouts.
     */
    static class AdViewHolder {
        private final TextView advertiserName;
        private final TextView adText;
        private final ImageView adImage;
        private final ProgressBar adIndicator;
        private final AdWebView adWebView;
        private final TextView adSponsoredLabel;

        void setData(InstreamInfoModelImpl adData) {
            if (advertiserName != null) {
                advertiserName.setText(adData.title());
            }
            if (adText != null) {
                adText.setText(adData.content());
            }
            if (adWebView != null) {
                // Width and height are truncated to ints; AdWebView.setSize keeps the layout width
                // when it is zero or less.
                adWebView.setSize((int) adData.width(), (int) adData.height());
                // The same indicator serves both the image load and the web page load.
                adWebView.loadData(adData.html(), "text/html; charset=utf-8", "UTF-8", adIndicator);
                adWebView.invalidate();
            }

            String displayedAdvertiser = adData.displayedAdvertiser();
            // A null or empty advertiser leaves the label's layout text unchanged.
            if (adSponsoredLabel != null && displayedAdvertiser != null && displayedAdvertiser.length() > 0) {
                adSponsoredLabel.setText(displayedAdvertiser);
            }
        }

        AdViewHolder(View rfpView) {
            advertiserName = (TextView) rfpView.findViewById(R.id.rfp_instream_advertiser_name);
            adText = (TextView) rfpView.findViewById(R.id.rfp_instream_ad_text);
            adImage = (ImageView) rfpView.findViewById(R.id.rfp_instream_ad_image);
            adIndicator = (ProgressBar) rfpView.findViewById(R.id.rfp_instream_ad_indicator);
            adWebView = (AdWebView) rfpView.findViewById(R.id.rfp_instream_ad_webview);
            adSponsoredLabel = (TextView) rfpView.findViewById(R.id.rfp_instream_ad_sponsored);
        }
    }
}
