package jp.lanmenex.rfp.android.sdk.util;

import java.util.Locale;

/**
 * Duration format utility.
 */
public class DurationFormatUtil {
    /**
     * Get elapsed time formatted.
     * @param time elapsed time
     * @return formatted time
     */
    public static String formatDuration(long time) {
        // Input is milliseconds. Minutes do not wrap at 60: 3_725_000 ms gives "62:05".
        long seconds = (time / 1000) % 60;
        long minute = time / (1000 * 60);
        return String.format(Locale.getDefault(), "%02d:%02d", minute, seconds);
    }
}
