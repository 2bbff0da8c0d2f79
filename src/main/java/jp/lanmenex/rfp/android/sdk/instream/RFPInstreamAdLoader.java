/*
 * Builds a configured request for instream ads and starts it with loadAd, which passes the spot
 * id, count, positions, sequences and a prepared listener to an InstreamAdTask. The Builder
 * collects the settings, and build picks one of two constructors depending on which success
 * callback was set. Each constructor wraps the callbacks in an InstreamAdTask.OnAdsLoadedListener
 * once, so the callbacks are fixed for the life of the loader. The public callback sees the ads
 * through the RFPInstreamInfoModel interface, and the package-level callback receives the concrete
 * InstreamInfoModelImpl list.
 */
package jp.lanmenex.rfp.android.sdk.instream;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import jp.lanmenex.rfp.android.sdk.model.InstreamInfoModelImpl;
import jp.lanmenex.rfp.android.sdk.model.RFPInstreamInfoModel;

public class RFPInstreamAdLoader {

    private String mSpotId;

    private int mCount;

    private List<Integer> mPositions;

    /**
     * Defaults to a single sequence value of 0, so the task gets a non-null array even when the
     * Builder never set sequences.
     */
    private Integer[] mSequences = {0};

    private InstreamAdTask.OnAdsLoadedListener mListener;

    private RFPInstreamAdLoader(String spot_id, int count, List<Integer> positions, Integer[] sequences) {
        mSpotId = spot_id;
        mCount = count;
        mPositions = positions;
        // The Builder passes null when sequences() was not called; keeping the default here leaves
        // mSequences as {0}.
        if (sequences != null) {
            mSequences = sequences;
        }
    }

    private RFPInstreamAdLoader(final String spot_id, final int count, final List<Integer> positions, final Integer[] sequences, final OnSuccess onSuccess, final OnFailure onFailure) {
        this(spot_id, count, positions, sequences);

        // A callback left null makes the matching result or message go unreported rather than
        // fail.
        mListener = new InstreamAdTask.OnAdsLoadedListener() {
            @Override
            public void onAdsLoaded(List<InstreamInfoModelImpl> results) {
                if (onSuccess != null) {
                    // Casting through List<?> lets the same list object be viewed as the public
                    // interface type without copying; this holds because InstreamInfoModelImpl
                    // implements RFPInstreamInfoModel.
                    onSuccess.onSuccess((List<RFPInstreamInfoModel>) (List<?>) results);
                }
            }

            @Override
            public void onAdsLoadedFail(String message) {
                if (onFailure != null) {
                    onFailure.onFailure(message);
                }
            }
        };
    }

    /**
     * Hands the concrete models over unchanged, so package callers can reach members that the
     * public interface lacks, such as html() and visualFormat().
     */
    private RFPInstreamAdLoader(final String spot_id, final int count, final List<Integer> positions, final Integer[] sequences, final OnSuccessInternal onSuccess, final OnFailure onFailure) {
        this(spot_id, count, positions, sequences);

        mListener = new InstreamAdTask.OnAdsLoadedListener() {
            @Override
            public void onAdsLoaded(List<InstreamInfoModelImpl> results) {
                if (onSuccess != null) {
                    onSuccess.onSuccess(results);
                }
            }

            @Override
            public void onAdsLoadedFail(String message) {
                if (onFailure != null) {
                    onFailure.onFailure(message);
                }
            }
        };
    }

    /**
     * Each call creates a new task with the same settings and the same listener, so calling it
     * twice starts two loads that report to the same callbacks.
     */
    public void loadAd(Context context) {
        new InstreamAdTask(context, mSpotId, mCount, mPositions, mSequences, mListener).execute();
    }

    public interface OnSuccess {
        void onSuccess(List<RFPInstreamInfoModel> results);
    }

    interface OnSuccessInternal {
        void onSuccess(List<InstreamInfoModelImpl> results);
    }

    public interface OnFailure {
        void onFailure(String message);
    }

    public static class Builder {
        private String spotId;
        /**
         * Stays 0 when count() is never called.
         */
        private int count;
        private List<Integer> positions;
        private Integer[] sequences;
        private OnSuccess onSuccess;
        private OnSuccessInternal onSuccessInternal;
        private OnFailure onFailure;

        public Builder(String spotId) {
            this.spotId = spotId;
        }

        public Builder positions(final Integer[] positions) {
            // Arrays.asList returns a fixed-size list backed by the given array, so later writes
            // to that array show up in the positions sent with the request.
            this.positions = Arrays.asList(positions);
            return this;
        }

        public Builder positions(final List<Integer> positions) {
            this.positions = positions;
            return this;
        }

        Builder sequences(Integer[] sequences) {
            this.sequences = sequences;
            return this;
        }

        public Builder count(final int count) {
            this.count = count;
            return this;
        }

        Builder onSuccessInternal(final OnSuccessInternal onSuccess) {
            this.onSuccessInternal = onSuccess;
            return this;
        }

        public Builder onSuccess(final OnSuccess onSuccess) {
            this.onSuccess = onSuccess;
            return this;
        }

        public Builder onFailure(final OnFailure onFailure) {
            this.onFailure = onFailure;
            return this;
        }

        /**
         * The internal callback takes precedence: if both success callbacks are set, the public
         * onSuccess is ignored.
         */
        public RFPInstreamAdLoader build() {

            if (onSuccessInternal != null) {
                return new RFPInstreamAdLoader(spotId, count, positions, sequences, onSuccessInternal, onFailure);
            }

            if (onSuccess != null) {
                return new RFPInstreamAdLoader(spotId, count, positions, sequences, onSuccess, onFailure);
            }

            // The cast selects the public-callback constructor, because a bare null would match
            // both overloads.
            return new RFPInstreamAdLoader(spotId, count, positions, sequences, (OnSuccess) null, onFailure);
        }
    }
}
