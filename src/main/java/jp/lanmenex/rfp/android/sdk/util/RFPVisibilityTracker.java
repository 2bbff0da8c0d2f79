package jp.lanmenex.rfp.android.sdk.util;

import android.app.Activity;
import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.WeakHashMap;

import jp.lanmenex.rfp.android.sdk.instream.RFPInstreamAdEvent;
import jp.lanmenex.rfp.android.sdk.model.RFPInstreamInfoModel;

/**
 * This class track the view is visible or not.
 */
public class RFPVisibilityTracker implements VisibilityTracker.VisibilityTrackerListener {
    /**
     * A view must stay at least 50% visible without a break for 1 s, or 2 s for video, before its
     * impression is measured.
     */
    private static final long VIEWABLE_REQUIREMENT_MILLIS = 1_000L;
    private static final long VIEWABLE_REQUIREMENT_MILLIS_VIDEO = 2_000L;
    private static final int VISIBLE_REQUIREMENT_PERCENTAGE = 50;

    /**
     * Weak keys let views that are discarded drop out of both maps without an explicit removal.
     */
    private final WeakHashMap<View, RFPInstreamInfoModel> mViewModelMap;
    private final WeakHashMap<View, Timer> mScheduledViewMap;
    private final VisibilityTracker mVisibilityTracker;

    /**
     * Constructor
     * @param activity parent activity
     */
    public RFPVisibilityTracker(Activity activity) {
        mViewModelMap = new WeakHashMap<>();
        mScheduledViewMap = new WeakHashMap<>();
        mVisibilityTracker = new VisibilityTracker(activity);
        mVisibilityTracker.setVisibilityTrackerListener(this);
    }

    /**
     * Add new instream ad view
     * @param view the view to track.
     * @param model related instream ad.
     */
    public synchronized void addView(View view, RFPInstreamInfoModel model) {
        mVisibilityTracker.addView(view, VISIBLE_REQUIREMENT_PERCENTAGE);
        mViewModelMap.put(view, model);
    }

    /**
     * When view visibilities were changed, this function will call.
     * @param visibleViews contains the views are visible on the screen.
     * @param invisibleViews contains views are not visible on the screen currently.
     */
    @Override
    public synchronized void onVisibilityChanged(List<View> visibleViews, List<View> invisibleViews) {
        for (View v : visibleViews) {
            RFPInstreamInfoModel model = mViewModelMap.get(v);
            if (model == null) {
                continue;
            }

            long viewThreshold = model.isVideo() ? VIEWABLE_REQUIREMENT_MILLIS_VIDEO : VIEWABLE_REQUIREMENT_MILLIS;

            // An existing timer means the view is already being measured. It is not replaced, so
            // the continuous-visibility count keeps running.
            Timer t = mScheduledViewMap.get(v);
            if (t == null) {
                // We add timer for the view that is visible currently.
                // Measure imp when the view is visible more than defined time.
                t = new Timer();
                t.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer's own background thread, not the main thread.
                        CustomLogger.d("Measure impression: " + v.hashCode() + ": " + model.title());
                        RFPInstreamAdEvent.measureImp(v.getContext(), model);

                        // Removing the view from the tracker stops further callbacks for it, so
                        // each view is measured at most once. The lock keeps the main thread's
                        // onVisibilityChanged out meanwhile, and the spent Timer's thread ends.
                        synchronized (RFPVisibilityTracker.this) {
                            Timer timer = mScheduledViewMap.remove(v);
                            if (timer != null) {
                                timer.cancel();
                            }
                            mVisibilityTracker.removeView(v);
                        }
                    }
                }, viewThreshold);
                mScheduledViewMap.put(v, t);
            }
        }

        // Copied because entries are removed inside the loop. Iterating the live key set while
        // removing would throw ConcurrentModificationException.
        Set<View> beCheckedViews = new HashSet<>(mScheduledViewMap.keySet());
        for (View v : beCheckedViews) {
            // Any measured view missing from this visible list loses its timer. The count restarts
            // from zero when it is next visible.
            if (!visibleViews.contains(v)) {
                // Cancel timer regardless invisible, gone, etc.
                Timer t = mScheduledViewMap.get(v);
                if (t != null) {
                    t.cancel();
                    mScheduledViewMap.remove(v);
                }
            }
        }
    }
}
