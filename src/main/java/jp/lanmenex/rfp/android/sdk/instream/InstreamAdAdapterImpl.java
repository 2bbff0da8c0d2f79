/*
 * Wraps an app's ListAdapter and interleaves ad rows into its list. The position adjuster maps
 * each list position either to ad data or to a position in the wrapped adapter, and it gives the
 * adjusted count. The ad placer fetches ads, inserts them into this shared adjuster and builds the
 * ad views. Data changes in the wrapped adapter and ad arrivals both trigger notifyDataSetChanged,
 * and placer events are forwarded to the app's RFPInstreamAdLoadListener.
 */
package jp.lanmenex.rfp.android.sdk.instream;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.List;

import jp.lanmenex.rfp.android.sdk.model.RFPClickURLInfoModel;
import jp.lanmenex.rfp.android.sdk.model.RFPInstreamInfoModel;

public class InstreamAdAdapterImpl<T extends ListAdapter> extends BaseAdapter implements RFPInstreamAdAdapter<T> {
    private final InstreamAdPositionAdjusterImpl adjuster = new InstreamAdPositionAdjusterImpl();
    private final RFPInstreamAdPlacer adPlacer;
    private final T originalAdapter;
    private RFPInstreamAdLoadListener clientAdListener;

    public InstreamAdAdapterImpl(
            Context context,
            T originalAdapter,
            String adSpotId,
            int adCount,
            List<Integer> positions) {
        adPlacer = new InstreamAdPlacerImpl(context, adjuster, adSpotId, adCount, positions);
        this.originalAdapter = originalAdapter;
        // Forwards the wrapped adapter's change and invalidation notices so the list recomputes
        // the adjusted positions.
        originalAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
        // Bridges placer events to the app's listener, which may still be unset; the image failure
        // URL is dropped because the app callback only takes the message.
        adPlacer.setAdListener(new RFPInstreamAdPlacerListener() {
            @Override
            public void onAdsLoaded(List<? extends RFPInstreamInfoModel> infoModels) {
                // Refreshes the list so newly inserted ad rows appear.
                notifyDataSetChanged();
                if (clientAdListener != null) {
                    clientAdListener.instreamAdLoaderDidFinishLoadingAds();
                }

            }

            @Override
            public void onAdMainImageLoaded(String urlString) {
                if (clientAdListener != null) {
                    clientAdListener.instreamAdLoaderDidFinishLoadingMainImage(urlString);
                }
            }

            @Override
            public void onAdsLoadedFail(String message) {
                if (clientAdListener != null) {
                    clientAdListener.instreamAdLoaderDidFailToLoadAdError(message);
                }
            }

            @Override
            public void onAdImageLoadedFail(String url, String message) {
                if (clientAdListener != null) {
                    clientAdListener.instreamAdLoaderDidFailToLoadImageError(message);
                }
            }

            @Override
            public void onAdClicked(String redirectUrl) {
                if (clientAdListener != null) {
                    clientAdListener.instreamAdLoaderDidClick(redirectUrl);
                }
            }
        });
    }

    /**
     * Starts loading ads.
     */
    @Override
    public void loadAd() {
        if (clientAdListener != null) {
            clientAdListener.instreamAdLoaderDidStartLoadingAd();
        }
        adPlacer.loadAd();
        // Stores the adjusted count as computed at this moment, after the load has been started.
        adjuster.setCurrentAdapterSize(getCount());
    }

    /**
     * Sets the listener notified of ad load events.
     */
    @Override
    public void setAdListener(RFPInstreamAdLoadListener clientAdListener) {
        this.clientAdListener = clientAdListener;
    }

    @Override
    public int getCount() {
        return adjuster.getAdjustedCount(originalAdapter.getCount());
    }

    @Override
    public int getViewTypeCount() {
        // One extra view type for ads: ads use type 0 and each wrapped type is shifted up by one,
        // so recycled views never cross between ads and app rows.
        return originalAdapter.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return adjuster.isAd(position) ? 0 : originalAdapter.getItemViewType(adjuster.getOriginalPosition(position)) + 1;
    }

    @Override
    public Object getItem(int position) {
        Object adData = adjuster.getAdData(position);
        return adData == null ? originalAdapter.getItem(adjuster.getOriginalPosition(position)) : adData;
    }

    @Override
    public long getItemId(int position) {
        // The adjusted position doubles as the id, so ids follow positions rather than items.
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Ad rows are always enabled; other rows defer to the wrapped adapter at their original
        // position.
        return adjuster.isAd(position) || originalAdapter.isEnabled(adjuster.getOriginalPosition(position));
    }

    @Override
    public boolean areAllItemsEnabled() {
        return originalAdapter.areAllItemsEnabled();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RFPClickURLInfoModel adData = adjuster.getAdData(position);
        // When no ad data is mapped to this position, the wrapped adapter builds the row at its
        // original position.
        if (adData == null) {
            return originalAdapter.getView(adjuster.getOriginalPosition(position), convertView, parent);
        }
        return adPlacer.placeAd((RFPInstreamInfoModel) adData, convertView, parent);
    }
}
