/*
 * Computes one day's prayer times for a location and formats them as HH:mm strings at a fixed UTC
 * offset. Setters map the caller's numeric options onto the adhan library's calculation method,
 * Asr madhab and high-latitude rule, and tune stores per-time minute offsets. getPrayerTimes reads
 * all of these on each call, so a change takes effect at the next computation. The library
 * supplies six times, and the seventh, Sunset, is derived from Maghrib.
 */
package org.cocos2dx.cpp.widget;

import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.CalculationParameters;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.HighLatitudeRule;
import com.batoulapps.adhan.Madhab;
import com.batoulapps.adhan.PrayerAdjustments;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.data.DateComponents;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;

/**
 * Prayer times for a date and place, in the order Fajr, Sunrise, Dhuhr, Asr, Sunset, Maghrib,
 * Isha. The astronomy is handed on to the adhan library.
 */
public class PrayTime {
    // Time formats
    public int Time24 = 0;
    // Adjusting methods for higher latitudes
    public int AngleBased = 3;

    // Calculation methods by number: 0 Jafari, 1 Karachi, 2 ISNA, 3 MWL, 4 Makkah, 5 Egypt
    private static final CalculationMethod[] METHODS = {CalculationMethod.OTHER, CalculationMethod.KARACHI,
            CalculationMethod.NORTH_AMERICA, CalculationMethod.MUSLIM_WORLD_LEAGUE, CalculationMethod.UMM_AL_QURA,
            CalculationMethod.EGYPTIAN};

    private int timeFormat;
    private CalculationMethod calcMethod = CalculationMethod.MUSLIM_WORLD_LEAGUE;
    private Madhab asrJuristic = Madhab.SHAFI;
    private HighLatitudeRule adjustHighLats = HighLatitudeRule.MIDDLE_OF_THE_NIGHT;
    /**
     * Seven minute offsets in output order, all zero until tune is called. getPrayerTimes reads
     * indexes 0 to 6, so a shorter array given to tune makes it throw
     * ArrayIndexOutOfBoundsException.
     */
    private int[] offsets = new int[7];

    public void setTimeFormat(int timeFormat) {
        this.timeFormat = timeFormat;
    }

    public void setCalcMethod(int calcMethod) {
        // The number indexes METHODS directly, so only 0 to 5 are accepted; any other value throws
        // ArrayIndexOutOfBoundsException.
        this.calcMethod = METHODS[calcMethod];
    }

    /** 0 Shafi'i, 1 Hanafi. */
    public void setAsrJuristic(int asrJuristic) {
        this.asrJuristic = asrJuristic == 1 ? Madhab.HANAFI : Madhab.SHAFI;
    }

    public void setAdjustHighLats(int adjustHighLats) {
        // 3 (AngleBased) selects the twilight-angle rule and 2 the seventh-of-the-night rule.
        // Every other number, unknown ones included, falls back to middle of the night.
        this.adjustHighLats = adjustHighLats == AngleBased ? HighLatitudeRule.TWILIGHT_ANGLE
                : adjustHighLats == 2 ? HighLatitudeRule.SEVENTH_OF_THE_NIGHT : HighLatitudeRule.MIDDLE_OF_THE_NIGHT;
    }

    /** Minutes added to each time: {Fajr, Sunrise, Dhuhr, Asr, Sunset, Maghrib, Isha}. */
    public void tune(int[] offsetTimes) {
        // Copied, so later changes to the caller's array do not alter the offsets used.
        offsets = offsetTimes.clone();
    }

    /** The seven times of the calendar's date, as "HH:mm", for a UTC offset in hours. */
    public ArrayList<String> getPrayerTimes(Calendar date, double latitude, double longitude, double tZone) {
        CalculationParameters params = calcMethod.getParameters();
        params.madhab = asrJuristic;
        params.highLatitudeRule = adjustHighLats;
        // The library's adjustments have no slot for Sunset, so offsets[4] is skipped here and
        // applied further down.
        params.adjustments = new PrayerAdjustments(offsets[0], offsets[1], offsets[2], offsets[3], offsets[5], offsets[6]);
        // Calendar months start at 0, hence the +1. The date fields are read in the calendar's own
        // time zone, independent of tZone.
        DateComponents day = new DateComponents(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1,
                date.get(Calendar.DAY_OF_MONTH));
        PrayerTimes times = new PrayerTimes(new Coordinates(latitude, longitude), day, params);

        // Locale.US keeps the digits ASCII whatever the device language.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.US);
        // A fixed offset with no daylight saving: tZone 7 gives 25200000 ms and 5.5 gives 19800000
        // ms, so half-hour zones are kept.
        format.setTimeZone(new SimpleTimeZone((int) Math.round(tZone * 3600000), "UTC"));
        // Sunset is the adjusted Maghrib with Maghrib's offset taken out and Sunset's put in; with
        // offsets[4] = 2 and offsets[5] = 3 it comes one minute before Maghrib.
        Date sunset = new Date(times.maghrib.getTime() + (offsets[4] - offsets[5]) * 60000L);
        ArrayList<String> result = new ArrayList<>();
        for (Date time : new Date[]{times.fajr, times.sunrise, times.dhuhr, times.asr, sunset, times.maghrib, times.isha})
            result.add(format.format(time));
        return result;
    }
}
