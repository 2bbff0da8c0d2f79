/*
 * Starts and caches SDK-wide setup work on a shared fixed thread pool and exposes the results to
 * the ad adapters and placers it creates. init stores the media id and launches three background
 * jobs: reading the advertising id plus a fresh UUID, reading the WebView user agent, and
 * downloading the app configuration with retries. The two result futures live in static volatile
 * fields. Getters block on them and fall back to UserSetting or AppConfInfoModel.DEFAULT, while
 * isReadyForAdRequest polls them without blocking. Explicit setters for cache size and HTTP
 * timeout take precedence over the downloaded configuration.
 */
package jp.lanmenex.rfp.android.sdk;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ListAdapter;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import jp.lanmenex.rfp.android.sdk.http.HttpRequest;
import jp.lanmenex.rfp.android.sdk.http.HttpRequestException;
import jp.lanmenex.rfp.android.sdk.instream.InstreamAdAdapterImpl;
import jp.lanmenex.rfp.android.sdk.instream.InstreamAdPlacerImpl;
import jp.lanmenex.rfp.android.sdk.instream.RFPInstreamAdAdapter;
import jp.lanmenex.rfp.android.sdk.instream.RFPInstreamAdPlacer;
import jp.lanmenex.rfp.android.sdk.model.AppConfInfoModel;
import jp.lanmenex.rfp.android.sdk.util.UserSetting;

import org.json.JSONException;

public class RFP {

    /**
     * Runs once per init call. It stores the advertising id, or "" when it cannot be read, and
     * then a newly generated random UUID, so every init replaces the stored UUID.
     */
    private static class AdvertisingIdTask implements Runnable {

        private final Context mContext;

        private AdvertisingIdTask(Context context) {
            mContext = context;
        }

        @Override
        public void run() {
            String advertisingId = getAdvertisingId();
            UserSetting.setAdvertisingId(mContext, advertisingId);
            UserSetting.setUUId(mContext, UUID.randomUUID().toString());
        }

        /**
         * Any of the four caught failures, a null Info, or a null id ends at the empty-string
         * return. Other exceptions leave run and are held in the future that init discards.
         */
        private String getAdvertisingId() {
            try {
                AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(mContext);
                if (info != null) {
                    String advertisingId = info.getId();
                    if (advertisingId != null) {
                        return advertisingId;
                    }
                }
            } catch (IOException e) {
                if (!muteLogOutput()) {
                    Log.d("RFP", "Failed to get advertising id", e);
                }
            } catch (GooglePlayServicesNotAvailableException e) {
                if (!muteLogOutput()) {
                    Log.d("RFP", "Failed to get advertising id", e);
                }
            } catch (IllegalStateException e) {
                if (!muteLogOutput()) {
                    Log.d("RFP", "Failed to get advertising id", e);
                }
            } catch (GooglePlayServicesRepairableException e) {
                if (!muteLogOutput()) {
                    Log.d("RFP", "Failed to get advertising id", e);
                }
            }
            return "";
        }
    }

    /**
     * Repeats the configuration request until it parses or the thread is interrupted. Each failure
     * is recorded in RFPInitException, and a success clears it.
     */
    private static class AppConfTask implements Callable<AppConfInfoModel> {
        private static final long FIRST_CONNECT_INTERVAL = 3000;
        private static final long MAX_CONNECT_INTERVAL = 60000;
        private Context mContext;

        private AppConfTask(Context context) {
            this.mContext = context;
        }

        @Override
        public AppConfInfoModel call() throws Exception {
            AppConfInfoModel info = null;
            // The wait doubles after every attempt and is capped at MAX_CONNECT_INTERVAL, giving
            // waits of 3000, 6000, 12000, 24000, 48000 and then 60000 for every later retry.
            long interval = FIRST_CONNECT_INTERVAL;

            // Thread.interrupted clears the flag it reads, so a cancel(true) from init that lands
            // between attempts ends the loop here.
            while ( info == null && !Thread.interrupted() ) {
                try {
                    HttpRequest request = new HttpRequest((int)AppConfInfoModel.DEFAULT.getHttpTimeout());
                    info = AppConfInfoModel.parseJson(request.appconfRequest(mContext));
                    RFPInitException = null;
                } catch (HttpRequestException e) {
                    RFPInitException = e;
                } catch (JSONException e) {
                    RFPInitException = e;
                }
                // isInterrupted keeps the flag, so an interrupt during the request ends the loop.
                if ( info == null && !Thread.currentThread().isInterrupted() ) {
                    // If cancellation interrupts this sleep, InterruptedException leaves call
                    // instead of reaching the DEFAULT return.
                    Thread.sleep(interval);
                }
                interval = Math.min(interval*2, MAX_CONNECT_INTERVAL);
            }
            // Reached only when an interrupt stopped the loop before any response parsed, so the
            // caller gets default settings rather than null.
            if ( info == null ) return AppConfInfoModel.DEFAULT;
            return info;
        }
    }

    /**
     * Used below API 17, where WebSettings.getDefaultUserAgent is unavailable. Because it builds a
     * WebView, createFutureUserAgent runs it on the main looper instead of the pool.
     */
    private static class MakeUserAgentString16Task implements Callable<String> {

        private final Context mContext;

        private MakeUserAgentString16Task(Context context) {
            mContext = context;
        }

        @Override
        @SuppressWarnings("deprecation")
        public String call() {
            WebView webView = new WebView(mContext);
            String userAgent = webView.getSettings().getUserAgentString();
            UserSetting.setUserAgentString(mContext, userAgent);
            // Returns the value read back from UserSetting after storing it, so callers see the
            // same string the stored fallback would give.
            return UserSetting.userAgentString(mContext);
        }
    }

    private static class MakeUserAgentStringTask implements Callable<String> {

        private Context mContext;

        private MakeUserAgentStringTask(Context context) {
            this.mContext = context;
        }

        @Override
        public String call() {
            UserSetting.setUserAgentString(mContext, WebSettings.getDefaultUserAgent(mContext));
            return UserSetting.userAgentString(mContext);
        }
    }

    private static final int DEFAULT_VIDEO_AD_FULLSCREEN_REQUEST_CODE = 18416;

    private static final int MAX_HTTP_REQUEST_TIMEOUT_INTERVAL = 240;

    private static final int MIN_HTTP_REQUEST_TIMEOUT_INTERVAL = 0;

    /**
     * Holds the latest failure seen by the configuration fetch or by getAppConfInfo. init resets
     * it to null, and a successful attempt also clears it.
     */
    public static volatile Exception RFPInitException;

    /**
     * Sized to the processor count at class load. It runs every background job started here, and
     * this class never shuts it down.
     */
    public static ExecutorService RFPFixedThreadPool = Executors.newFixedThreadPool(Runtime.getRuntime()
            .availableProcessors());

    private static volatile Future<AppConfInfoModel> sFutureAppConf;

    private static volatile Future<String> sFutureUserAgentString;

    /**
     * Every Log.d call in this class is skipped while this flag is true.
     */
    private static Boolean muteLogOutput = false;

    private static int sVideoAdFullscreenRequestCode = DEFAULT_VIDEO_AD_FULLSCREEN_REQUEST_CODE;

    private static Integer videoCacheSize = null;

    private static Integer httpRequestTimeoutInterval = null;

    /**
     * Synchronized with createFutureUserAgent and isReadyForAdRequest so the futures are not
     * replaced while one of them runs. An earlier configuration job is cancelled with interruption
     * before a new one starts. The user-agent job is created only once and kept across later init
     * calls.
     */
    public static synchronized void init(Context context, String mediaId) {
        if ( sFutureAppConf != null ) {
            sFutureAppConf.cancel(true);
        }
        UserSetting.setMediaId(context, mediaId);
        RFPInitException = null;
        RFPFixedThreadPool.submit(new AdvertisingIdTask(context));
        if ( sFutureUserAgentString == null ) {
            createFutureUserAgent(context);
        }
        sFutureAppConf = RFPFixedThreadPool.submit(new AppConfTask(context));
    }

    private static synchronized void createFutureUserAgent(Context context) {
        // API 17 and later read the default user agent directly on the pool. Older versions post a
        // FutureTask to the main looper, and that FutureTask itself is the Future callers wait on.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ) {
            sFutureUserAgentString = RFPFixedThreadPool.submit(new MakeUserAgentStringTask(context));
        } else {
            FutureTask task = new FutureTask(new MakeUserAgentString16Task(context));
            new Handler(Looper.getMainLooper()).post(task);
            sFutureUserAgentString = task;
        }
    }

    public static <T extends ListAdapter> RFPInstreamAdAdapter<T> createInstreamAdAdapter(Context context, T wrapped, String adUnitId) {
        return new InstreamAdAdapterImpl<T>(context, wrapped, adUnitId, 0, null);
    }

    public static <T extends ListAdapter> RFPInstreamAdAdapter<T> createInstreamAdAdapter(Context context, T wrapped, String adUnitId, int firstAdPosition, List<Integer> positionList) {
        return new InstreamAdAdapterImpl<T>(context, wrapped, adUnitId, firstAdPosition, positionList);
    }

    public static RFPInstreamAdPlacer createInstreamAdPlacer(Context context, String adUnitId) {
        return new InstreamAdPlacerImpl(context, null, adUnitId, 0, null);
    }

    public static RFPInstreamAdPlacer createInstreamAdPlacer(Context context, String adUnitId, int firstAdPosition, List<Integer> positionList) {
        return new InstreamAdPlacerImpl(context, null, adUnitId, firstAdPosition, positionList);
    }

    public static void setMuteLogOutput(Boolean isMuted) {
        muteLogOutput = isMuted;
    }

    public static Boolean muteLogOutput() {
        return muteLogOutput;
    }

    /**
     * Blocks until the user-agent job finishes. If the wait is interrupted, the job failed, or no
     * job was ever started, it returns whatever UserSetting currently holds.
     */
    public static String getUserAgentString(Context context) {
        try {
            if ( sFutureUserAgentString != null ) {
                return sFutureUserAgentString.get();
            }
        } catch (InterruptedException e) {
            if (!muteLogOutput()) {
                Log.d("RFP", "Failed to get user agent string", e);
            }
        } catch (ExecutionException e) {
            if (!muteLogOutput()) {
                Log.d("RFP", "Failed to get user agent string", e);
            }
        }
        return UserSetting.userAgentString(context);
    }

    /**
     * Same fallback as above, but it also gives up when the wait expires. For example, passing 2
     * and SECONDS returns the stored value if the job has not finished within two seconds.
     */
    public static String getUserAgentString(Context context, long timeout, TimeUnit unit) {
        try {
            if ( sFutureUserAgentString != null ) {
                return sFutureUserAgentString.get(timeout, unit);
            }
        } catch (InterruptedException e) {
            if (!muteLogOutput()) {
                Log.d("RFP", "Failed to get user agent string", e);
            }
        } catch (ExecutionException e) {
            if (!muteLogOutput()) {
                Log.d("RFP", "Failed to get user agent string", e);
            }
        } catch (TimeoutException e) {
            if (!muteLogOutput()) {
                Log.d("RFP", "Failed to get user agent string", e);
            }
        }
        return UserSetting.userAgentString(context);
    }

    /**
     * Blocks on the configuration future, creating it lazily under the class lock. The null check
     * is repeated inside the lock so concurrent callers submit only one job. An interruption, a
     * failed job or a cancelled future, such as one replaced by init during the wait, is recorded
     * in RFPInitException and yields DEFAULT.
     */
    private static AppConfInfoModel getAppConfInfo(Context context) {
        try {
            if ( sFutureAppConf != null ) {
                return sFutureAppConf.get();
            }
            synchronized (RFP.class) {
                if ( sFutureAppConf == null ) {
                    sFutureAppConf = RFPFixedThreadPool.submit(new AppConfTask(context));
                }
            }
            return sFutureAppConf.get();
        } catch (InterruptedException e) {
            RFPInitException = e;
        } catch (ExecutionException e) {
            RFPInitException = e;
        } catch (CancellationException e) {
            RFPInitException = e;
        }
        return AppConfInfoModel.DEFAULT;
    }

    public static void setVideoAdFullscreenRequestCode(int requestCode) {
        sVideoAdFullscreenRequestCode = requestCode;
    }

    public static int getVideoAdFullscreenRequestCode() {
        return sVideoAdFullscreenRequestCode;
    }

    /**
     * The check compares against zero, so only negative sizes throw and zero is accepted. A stored
     * size takes precedence over the configuration in getVideoCacheSize.
     */
    public static void setVideoCacheSize(int size) {
        if ( RFP.MIN_HTTP_REQUEST_TIMEOUT_INTERVAL > size ) {
            throw new IllegalArgumentException();
        }
        videoCacheSize = size;
    }

    /**
     * Without an explicit size, this can block until the configuration download finishes or fails.
     */
    public static int getVideoCacheSize(Context context) {
        if ( videoCacheSize != null ) {
            return videoCacheSize;
        }
        return getAppConfInfo(context).getVideoCacheSize();
    }

    public static void setHttpRequestTimeoutInterval(int interval) {
        if ( interval < MIN_HTTP_REQUEST_TIMEOUT_INTERVAL ) {
            throw new IllegalArgumentException("timeout can not be negative");
        }
        // Larger values are clamped to MAX_HTTP_REQUEST_TIMEOUT_INTERVAL: 500 stores 240, while 30
        // stays 30.
        httpRequestTimeoutInterval = Math.min(interval, MAX_HTTP_REQUEST_TIMEOUT_INTERVAL);
    }

    public static int getHttpRequestTimeoutInterval(Context context) {
        if ( httpRequestTimeoutInterval != null ) {
            return httpRequestTimeoutInterval;
        }
        // Without an explicit value, the configured timeout is cast to int, which can also block
        // on the download.
        return (int)getAppConfInfo(context).getHttpTimeout();
    }

    /**
     * Never blocks; it only inspects future state, and it is synchronized so init cannot swap the
     * futures during the check.
     */
    public static synchronized boolean isReadyForAdRequest(Context context) {
        if ( sFutureAppConf != null && sFutureUserAgentString != null ) {
            if ( sFutureAppConf.isDone() && !sFutureAppConf.isCancelled()
                    && sFutureUserAgentString.isDone() && !sFutureUserAgentString.isCancelled() ) {
                return true;
            } else {
                return false;
            }
        } else if ( sFutureAppConf == null && sFutureUserAgentString == null ) {
            // With neither future present, a stored media id is required, otherwise
            // IllegalStateException. The configuration job then starts, and the user-agent job
            // starts only if no user agent is stored yet. False is returned because neither job
            // can have finished.
            if ( UserSetting.mediaId(context) == null ) {
                throw new IllegalStateException("RFP not initialized.");
            }
            sFutureAppConf = RFPFixedThreadPool.submit(new AppConfTask(context));
            if ( !UserSetting.isUserAgentStringExist(context) ) {
                createFutureUserAgent(context);
            }
            return false;
        }
        // When exactly one future exists, that one decides.
        Future<?> future = sFutureAppConf != null ? sFutureAppConf : sFutureUserAgentString;
        return future.isDone() && !future.isCancelled();
    }
}
