/*
 * Fetches instream ads for one ad spot, hands them to the position adjuster, and builds, binds and
 * tracks their row views. A weak map remembers which ad each view shows, so views the list drops
 * do not keep their entries alive. placeAd uses this map to reuse views of the same format and to
 * rebind only when a view gets a different ad. Clicks look up the view's ad in the same map and go
 * through RFPInstreamAdEvent with the placer listener.
 */
package jp.lanmenex.rfp.android.sdk.instream;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import jp.lanmenex.rfp.android.sdk.R;
import jp.lanmenex.rfp.android.sdk.model.InstreamInfoModelImpl;
import jp.lanmenex.rfp.android.sdk.model.RFPInstreamInfoModel;

public class InstreamAdPlacerImpl implements RFPInstreamAdPlacer {
    private final Context context;
    private final Map<View, RFPInstreamInfoModel> adDataWeakMap = new WeakHashMap<View, RFPInstreamInfoModel>();
    private String adSpotId;
    private int adCount;
    private List<Integer> positions;
    /**
     * A one-element array, so code that receives it can advance the request sequence number in
     * place, as InstreamAdTask does with its own sequence array.
     */
    private Integer[] sequence;
    private final InstreamAdPositionAdjusterImpl adjuster;
    private RFPInstreamAdPlacerListener internalAdListener;
    private InstreamAdViewBinderImpl adViewBinder;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            InstreamInfoModelImpl adData = (InstreamInfoModelImpl) adDataWeakMap.get(view);
            sendClickEvent(adData);
        }
    };
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_UP:
                // On finger up over the ad web view, the tap is forwarded as a click on its parent
                // frame, which carries clickListener; the event is consumed only when that click
                // is handled, and other events go on to the web view.
                if (view.getId() == R.id.rfp_instream_ad_webview) {
                    if (((View)view.getParent()).performClick()) {
                        return true;
                    }
                }
                break;
             default:
                 break;
            }
            return false;
        }
    };

    public InstreamAdPlacerImpl(
            Context context,
            InstreamAdPositionAdjusterImpl adjuster,
            String adSpotId,
            int adCount,
            List<Integer> positions) {
        this.context = context;
        this.adSpotId = adSpotId;
        this.adCount = adCount;
        this.positions = positions;
        // A null adjuster gets a private one, whose ads the caller then cannot see.
        this.adjuster = adjuster == null ? new InstreamAdPositionAdjusterImpl() : adjuster;
        this.adViewBinder = new InstreamAdViewBinderImpl(context);
        this.sequence = new Integer[] {0};
    }

    @Override
    public void registerAdViewBinder(RFPInstreamAdViewBinder adViewBinder) {
        // The cast means only InstreamAdViewBinderImpl instances are accepted; the current
        // listener is handed over so image events keep flowing whichever of the two setters runs
        // first.
        this.adViewBinder = (InstreamAdViewBinderImpl) adViewBinder;
        this.adViewBinder.setAdListener(internalAdListener);
    }

    @Override
    public void setAdListener(RFPInstreamAdPlacerListener adListener) {
        this.internalAdListener = adListener;
        this.adViewBinder.setAdListener(adListener);
    }

    @Override
    public void measureImp(RFPInstreamInfoModel infoModel) {
        RFPInstreamAdEvent.measureImp(context, infoModel);
    }

    @Override
    public void sendClickEvent(RFPInstreamInfoModel infoModel) {
        RFPInstreamAdEvent.sendClickEvent(context, infoModel, internalAdListener);
    }

    @Override
    public void loadAd() {
        new RFPInstreamAdLoader.Builder(adSpotId)
            .count(adCount)
            .positions(positions)
            .sequences(sequence)
            .onSuccessInternal(new RFPInstreamAdLoader.OnSuccessInternal() {
                @Override
                public void onSuccess(final List<InstreamInfoModelImpl> infoModels) {
                    // Ads are inserted into the adjuster before the listener runs, so the
                    // adapter's refresh already sees them.
                    adjuster.insertAds(infoModels);
                    if (internalAdListener != null) {
                        internalAdListener.onAdsLoaded(infoModels);
                    }
                }
            })
            .onFailure(new RFPInstreamAdLoader.OnFailure() {
                @Override
                public void onFailure(String message) {
                    if (internalAdListener != null) {
                        internalAdListener.onAdsLoadedFail(message);
                    }
                }
            })
            .build()
            .loadAd(context);
    }

    @Override
    public View placeAd(RFPInstreamInfoModel infoModel, View view, ViewGroup parent) {
        InstreamInfoModelImpl adData = (InstreamInfoModelImpl) infoModel;
        // All ads share one view type, so a recycled view of another format is replaced.
        InstreamInfoModelImpl shownAdData = view == null ? null : (InstreamInfoModelImpl) adDataWeakMap.get(view);
        // visualFormat is the layout that createView inflates, so a view is reused only if it is
        // already an ad view of the same layout.
        if (shownAdData == null || shownAdData.visualFormat() != adData.visualFormat()) {
            view = adViewBinder.createView(parent, adData.visualFormat());
        }
        RFPInstreamInfoModel oldAdData = adDataWeakMap.get(view);
        // Rebinding, listener setup and the impression call happen only when the view's ad
        // changes, so a row scrolled back with the same ad on the same view is not measured again
        // here.
        if (oldAdData != infoModel) {
            adDataWeakMap.put(view, infoModel);
            adViewBinder.bindAdData(view, adData);
            view.setOnClickListener(clickListener);
            if (view.getId() == R.id.rfp_instream_ad_webview_frame) {
                view.findViewById(R.id.rfp_instream_ad_webview).setOnTouchListener(touchListener);
            }
            measureImp(infoModel);
        }
        return view;
    }
}
