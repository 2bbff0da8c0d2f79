/*
 * Holds the app-wide singleton and static helpers: settings in the engine's preferences file, the
 * surah table, reciter audio paths, the widget's random ayah, translations and the prayer
 * schedule. Prayer work follows a fixed path. getSettings2 loads the place and zone into the
 * singleton, and prayerTimesToday computes a day's times from them. calculateJadwalSholat saves
 * those times; AdzanReceiver.scheduleNext then sets the next alarm and refreshNextSholatBar
 * updates the notification.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.cocos2dx.cpp.quran_native.QuranGenerator;
import org.cocos2dx.cpp.widget.PrayTime;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's shared state. Settings live in the engine's store, SharedPreferences
 * "Cocos2dxPrefsFile".
 */
public class GlobalVariables {

    /**
     * Surah names in mushaf order; index i is surah i+1, and the 114 entries run parallel to
     * AYAH_COUNTS.
     */
    static final String[] SURAH_NAMES = {"Al-Fatihah", "Al-Baqarah", "Ali 'Imran", "An-Nisa'", "Al-Ma'idah",
            "Al-An'am", "Al-A'raf", "Al-Anfal", "At-Taubah", "Yunus", "Hud", "Yusuf", "Ar-Ra'd", "Ibrahim", "Al-Hijr",
            "An-Nahl", "Al-Isra'", "Al-Kahf", "Maryam", "Taha", "Al-Anbiya'", "Al-Hajj", "Al-Mu'minun", "An-Nur",
            "Al-Furqan", "Asy-Syu'ara'", "An-Naml", "Al-Qasas", "Al-'Ankabut", "Ar-Rum", "Luqman", "As-Sajdah",
            "Al-Ahzab", "Saba'", "Fatir", "Yasin", "As-Saffat", "Sad", "Az-Zumar", "Gafir", "Fussilat", "Asy-Syura",
            "Az-Zukhruf", "Ad-Dukhan", "Al-Jasiyah", "Al-Ahqaf", "Muhammad", "Al-Fath", "Al-Hujurat", "Qaf",
            "Az-Zariyat", "At-Tur", "An-Najm", "Al-Qamar", "Ar-Rahman", "Al-Waqi'ah", "Al-Hadid", "Al-Mujadilah",
            "Al-Hasyr", "Al-Mumtahanah", "As-Saff", "Al-Jumu'ah", "Al-Munafiqun", "At-Tagabun", "At-Talaq",
            "At-Tahrim", "Al-Mulk", "Al-Qalam", "Al-Haqqah", "Al-Ma'arij", "Nuh", "Al-Jinn", "Al-Muzzammil",
            "Al-Muddassir", "Al-Qiyamah", "Al-Insan", "Al-Mursalat", "An-Naba'", "An-Nazi'at", "'Abasa", "At-Takwir",
            "Al-Infitar", "Al-Mutaffifin", "Al-Insyiqaq", "Al-Buruj", "At-Tariq", "Al-A'la", "Al-Gasyiyah", "Al-Fajr",
            "Al-Balad", "Asy-Syams", "Al-Lail", "Ad-Duha", "Asy-Syarh", "At-Tin", "Al-'Alaq", "Al-Qadr",
            "Al-Bayyinah", "Az-Zalzalah", "Al-'Adiyat", "Al-Qari'ah", "At-Takasur", "Al-'Asr", "Al-Humazah", "Al-Fil",
            "Quraisy", "Al-Ma'un", "Al-Kausar", "Al-Kafirun", "An-Nasr", "Al-Lahab", "Al-Ikhlas", "Al-Falaq", "An-Nas"};
    /**
     * The ayah count of each surah, at the same index as SURAH_NAMES. getRandomAyyah and
     * getTranslation take their upper bounds from it.
     */
    static final int[] AYAH_COUNTS = {7, 286, 200, 176, 120, 165, 206, 75, 129, 109, 123, 111, 43, 52, 99, 128, 111,
            110, 98, 135, 112, 78, 118, 64, 77, 227, 93, 88, 69, 60, 34, 30, 73, 54, 45, 83, 182, 88, 75, 85, 54, 53, 89,
            59, 37, 35, 38, 29, 18, 45, 60, 49, 62, 55, 78, 96, 29, 22, 24, 13, 14, 11, 11, 18, 12, 12, 30, 52, 52, 44,
            28, 28, 20, 56, 40, 31, 50, 40, 46, 42, 29, 19, 36, 25, 22, 17, 19, 26, 30, 20, 15, 21, 11, 8, 8, 19, 5, 8,
            8, 11, 11, 8, 3, 9, 5, 4, 7, 3, 6, 3, 5, 4, 5, 6};

    private static GlobalVariables instance;

    public static AppActivity activity;
    public static JSONObject pengumumanJsonObj;
    /**
     * The last random ayah's text and its surah and ayah numbers, which getRandomAyyah writes
     * together for the widget.
     */
    public static String randomAyyahWidgetString = "";
    public static int randomAyyahWidgetSurahNo = 1;
    public static int randomAyyahWidgetAyyahNo = 1;

    /**
     * Latitude, longitude, timeZoneVal and uiLanguage stay zero until getSettings2 loads them.
     * prayerTimesToday reads them as they stand, so a load must come first.
     */
    public double latitude;
    public double longitude;
    /**
     * Whole hours from UTC; AdzanReceiver multiplies it by 3600000 to build its clock.
     */
    public int timeZoneVal;
    public int uiLanguage;
    /**
     * AdzanReceiver sets this from the alarm's extra just before DialogAdzanActivity starts.
     */
    public NotificationData adzanData;
    public boolean downloadCancelled;
    public DownloadTask downloadTask;
    /**
     * checkAudio picks an entry by reciter index and uses it as the folder name under reciter/, so
     * callers that pass an index depend on this order.
     */
    public List<String> listReciter = new ArrayList<>(Arrays.asList("Mishari_Rashid_Alafasy",
            "Abdul_Basit_Murattal", "Saad_Al_Ghamdi"));
    /**
     * Keyed 1 to 114 and filled once in the constructor; QuranVariable copies its surah list from
     * it.
     */
    public Map<Integer, Surah> mapSurah = new HashMap<>();
    public long TOTAL_DOWNLOAD;
    public boolean isReadSceneExists;
    public String urlWebviewActivity = "";
    public String sharePath = "";
    public String shareTitle = "";
    public int surahRandom = 1;
    public int ayyahRandom = 1;

    private GlobalVariables() {
        for (int i = 0; i < SURAH_NAMES.length; i++) {
            Surah surah = new Surah();
            surah.index = i + 1;
            surah.surahName = SURAH_NAMES[i];
            surah.totalAyat = AYAH_COUNTS[i];
            mapSurah.put(i + 1, surah);
        }
    }

    public static GlobalVariables getInstance() {
        if (instance == null)
            instance = new GlobalVariables();
        return instance;
    }

    /**
     * This is the same file the engine's native store uses, so keys written here and keys written
     * by the native side are shared.
     */
    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(Cocos2dxHelper.PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolForKey(String key, boolean defaultValue, Context context) {
        return Cocos2dxHelper.getBoolForKey(key, defaultValue, context);
    }

    public static void setBoolForKey(String key, boolean value, Context context) {
        // apply writes in the background, but reads of the same SharedPreferences see the new
        // value at once.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getIntegerForKey(String key, int defaultValue, Context context) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static void setIntegerForKey(String key, int value, Context context) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static String getStringForKey(String key, String defaultValue, Context context) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void setStringForKey(String key, String value, Context context) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void setFloatForKey(String key, float value, Context context) {
        prefs(context).edit().putFloat(key, value).apply();
    }

    /** Loads the saved place, time zone and UI language into the fields. */
    public void getSettings2(Context context) {
        // The place is stored as floats, so it is read with getFloat; unset values give 0.
        latitude = prefs(context).getFloat("latitude", 0f);
        longitude = prefs(context).getFloat("longitude", 0f);
        timeZoneVal = getIntegerForKey("timeZoneVal", 0, context);
        uiLanguage = getIntegerForKey("language", 0, context);
    }

    /** Three digits with leading zeros: 7 gives "007". */
    public static String zeroString(int number) {
        // %03d sets only a minimum width, so 1234 stays "1234".
        return String.format("%03d", number);
    }

    public static File getFolder(Context context) {
        return QuranGenerator.getFolder(context);
    }

    /** True when that ayah's recitation by the reciter is downloaded. */
    public static boolean checkAudio(int surah, int ayah, int reciterIndex, Context context) {
        // Surah 2, ayah 255 and reciter 0 give reciter/Mishari_Rashid_Alafasy/002255.mp3 under
        // getFolder. An index outside listReciter throws.
        File file = new File(getFolder(context), "reciter" + File.separator + getInstance().listReciter.get(reciterIndex)
                + File.separator + zeroString(surah) + zeroString(ayah) + ".mp3");
        return file.exists();
    }

    /** Tells the reader scene, native engine code, that a download task finished. */
    public native void downloadFinish(String taskJson);

    /**
     * Picks a random ayah of the whole Quran, keeps it for the widget and returns its
     * translation followed by "name : number".
     */
    public String getRandomAyyah(Context context) {
        Random random = new Random();
        // nextInt(114)+1 gives 1 to 114, and the ayah is then drawn from 1 up to that surah's
        // count.
        surahRandom = random.nextInt(114) + 1;
        ayyahRandom = random.nextInt(AYAH_COUNTS[surahRandom - 1]) + 1;
        ArrayList<String> lines = QuranGenerator.getTranslations(context, surahRandom,
                org.cocos2dx.cpp.quran_native.QuranVariable.getInstance(context).translasiLanguage);
        // When the translation can't be read, or is shorter than the ayah number, the text part is
        // empty and only the blank lines and the reference remain.
        String text = (lines != null && ayyahRandom <= lines.size() ? lines.get(ayyahRandom - 1) : "") + "\n\n"
                + SURAH_NAMES[surahRandom - 1] + " : " + ayyahRandom;
        randomAyyahWidgetString = text;
        randomAyyahWidgetSurahNo = surahRandom;
        randomAyyahWidgetAyyahNo = ayyahRandom;
        return text;
    }

    /** The translation rows from surahFrom:ayatFrom to surahTo:ayatTo, a heading row (surah 0) before each surah. */
    public List<TranslationData> getTranslation(Context context, int translationId, int surahFrom, int ayatFrom, int surahTo, int ayatTo) {
        // For example, surahFrom 2, ayatFrom 250, surahTo 3 and ayatTo 5 give a heading for surah
        // 2, ayat 250 to 286, a heading for surah 3, then ayat 1 to 5. With surahFrom above
        // surahTo the list is empty.
        List<TranslationData> rows = new ArrayList<>();
        for (int surah = surahFrom; surah <= surahTo; surah++) {
            rows.add(new TranslationData(0, 0, surah + ". " + SURAH_NAMES[surah - 1]));
            ArrayList<String> lines = QuranGenerator.getTranslations(context, surah, translationId);
            int first = surah == surahFrom ? ayatFrom : 1;
            int last = surah == surahTo ? ayatTo : AYAH_COUNTS[surah - 1];
            // Rows stop at the end of the translation's lines even when the count says more, so a
            // short file gives fewer rows without failing.
            for (int ayat = first; lines != null && ayat <= last && ayat <= lines.size(); ayat++)
                rows.add(new TranslationData(surah, ayat, lines.get(ayat - 1)));
        }
        return rows;
    }

    /** The day's times at the saved place (Egypt method, Shafi'i Asr): Fajr, Sunrise, Dhuhr, Asr, Sunset, Maghrib, Isha. */
    static ArrayList<String> prayerTimesToday(Calendar day) {
        PrayTime prayers = new PrayTime();
        // 24-hour output gives each time as hours and minutes, which AdzanReceiver splits on the
        // colon.
        prayers.setTimeFormat(prayers.Time24);
        prayers.setCalcMethod(5);
        prayers.setAsrJuristic(0);
        prayers.setAdjustHighLats(prayers.AngleBased);
        prayers.tune(new int[]{0, 0, 0, 0, 0, 0, 0});
        GlobalVariables g = getInstance();
        // Reads the singleton's place and zone as they are, so callers load them with getSettings2
        // first.
        return prayers.getPrayerTimes(day, g.latitude, g.longitude, g.timeZoneVal);
    }

    /**
     * Computes today's schedule from the saved place, saves it as the Kemenag route does, schedules
     * the adzan of the next prayer and refreshes the next-prayer notification.
     */
    public static void calculateJadwalSholat(Context context) {
        getInstance().getSettings2(context);
        // Calendar.getInstance takes the date in the device's zone, while the times are computed
        // with the saved timeZoneVal.
        ArrayList<String> times = prayerTimesToday(Calendar.getInstance());
        // Index 4 (Sunset) is left out, which gives six values: Fajr, Sunrise, Dhuhr, Asr, Maghrib
        // and Isha.
        setStringForKey("JADWAL_SHOLAT_NOW", times.get(0) + "," + times.get(1) + "," + times.get(2) + ","
                + times.get(3) + "," + times.get(5) + "," + times.get(6), context);
        setIntegerForKey("JADWAL_SHOLAT_DATE", Calendar.getInstance().get(Calendar.DATE), context);
        // Marks the saved schedule as computed here rather than read from the Kemenag page.
        setBoolForKey("isKemenag", false, context);
        // Runs after the save; scheduleNext reloads the settings and computes its own times.
        AdzanReceiver.scheduleNext(context);
        refreshNextSholatBar(context);
    }

    /** Starts NextSholatNotifService when "isNextSholatBar" is on, else removes its notification. */
    static void refreshNextSholatBar(Context context) {
        // The setting defaults to off, so with the key unset the notification is removed.
        if (getBoolForKey("isNextSholatBar", false, context)) {
            Intent intent = new Intent(context, NextSholatNotifService.class);
            // The service gets the day's first time (index 0) and a fixed title.
            intent.putExtra("waktu", prayerTimesToday(Calendar.getInstance()).get(0));
            intent.putExtra("name", "Jadwal Sholat");
            context.startService(intent);
        } else {
            NextSholatNotifService.removeNotification(context);
        }
    }

    /** The Kemenag widget's base address: setting "KEMENAG_WIDGET_BASE", by default the real widget. */
    public static String kemenagWidgetBase(Context context) {
        return getStringForKey("KEMENAG_WIDGET_BASE", "https://bimasislam.kemenag.go.id/widget/", context);
    }

    /**
     * Reads the day's times from the Kemenag widget page, in the form calculateJadwalSholat saves:
     * "Subuh,Terbit,Dzuhur,Ashar,Maghrib,Isya" as HH:mm. Throws when the page has no schedule.
     */
    public static String prosesWaktuKemenag(String page) throws Exception {
        String[] names = {"Subuh", "Terbit", "Dzuhur", "Ashar", "Maghrib", "Isya"};
        StringBuilder result = new StringBuilder();
        for (String name : names) {
            // Each name must be followed by the end of its cell and then the next cell's time as
            // H:mm or HH:mm; the first match on the page is taken.
            Matcher m = Pattern.compile(name + "\\s*</td>\\s*<td[^>]*>\\s*(\\d{1,2}:\\d{2})").matcher(page);
            // One missing name fails the whole read, and no partial schedule is returned.
            if (!m.find())
                throw new Exception("No " + name + " time in the Kemenag page");
            result.append(result.length() == 0 ? "" : ",").append(m.group(1));
        }
        return result.toString();
    }

    /**
     * The saving of the yearly plan against twelve monthly ones (150k against 180k), 20% of the
     * yearly price, written in the same currency text as the price: "Rp 150.000" gives "Rp 30.000".
     */
    public static String getCurrencyArray20(String price) {
        // The first run of digits, with optional groups after a dot or comma, is taken as the
        // amount. A price with no digits is returned unchanged.
        Matcher m = Pattern.compile("\\d+([.,]\\d+)*").matcher(price);
        if (!m.find())
            return price;
        String amount = m.group();
        // A separator before the last one or two digits is the decimal point ("$29.99"); the others group thousands.
        Matcher cents = Pattern.compile("([.,])(\\d{1,2})$").matcher(amount);
        // "Rp 150.000" has three digits after its dot, so it has no decimals and '.' groups
        // thousands. "$29.99" has two digits after its dot, so '.' is the decimal point.
        int decimals = cents.find() ? cents.group(2).length() : 0;
        // With no decimals, a dot in the amount means dots group thousands, so the point is a
        // comma; otherwise the point is a dot.
        char point = decimals > 0 ? cents.group(1).charAt(0) : amount.contains(".") ? ',' : '.';
        java.text.DecimalFormatSymbols symbols = new java.text.DecimalFormatSymbols();
        symbols.setDecimalSeparator(point);
        symbols.setGroupingSeparator(point == '.' ? ',' : '.');
        java.text.DecimalFormat format = new java.text.DecimalFormat("#,##0", symbols);
        format.setMinimumFractionDigits(decimals);
        // Joining all the digits gives the amount in its smallest unit: 2999 for "$29.99", times
        // 0.2 is 599.8, which rounds to 600 and is shown with two decimals as 6.00. A digit run
        // too long for a long throws NumberFormatException.
        long saving = Math.round(Long.parseLong(amount.replaceAll("\\D", "")) * 0.2);
        // Text before and after the amount, such as a currency sign, is kept as it was.
        return price.substring(0, m.start()) + format.format(java.math.BigDecimal.valueOf(saving, decimals)) + price.substring(m.end());
    }
}
