/*
 * Holds the reader's singleton. It is made once with a Context, which copies the surah table from
 * GlobalVariables and reads glyph widths from the atlas description. Every getInstance(Context)
 * call then reloads the settings from preferences, so settings changed elsewhere show up on the
 * next call. getInstance2 returns the instance without loading and is null until a
 * getInstance(Context) has run.
 */
package org.cocos2dx.cpp.quran_native;

import android.content.Context;

import org.cocos2dx.cpp.GlobalVariables;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Vector;

/**
 * The Quran reader's settings and data: zoom, mushaf type, translation, the surah list, the
 * glyph widths of the atlas and the pause marks.
 */
public class QuranVariable {
    /** The translation bundled in assets/translations/. */
    public static final int BUNDLED_TRANSLATION = 39;
    /**
     * Pairs of surah and ayah that carry a sajdah mark. isAyatSajdah searches them in order, so
     * (32, 15) gives true and (32, 16) gives false.
     */
    static final int[][] SAJDAH = {{7, 206}, {13, 15}, {16, 50}, {17, 109}, {19, 58}, {22, 18}, {22, 77}, {25, 60},
            {27, 26}, {32, 15}, {38, 24}, {41, 38}, {53, 62}, {84, 21}, {96, 19}};

    private static QuranVariable instance;

    public float arabicZoom;
    public int mushafType;
    public int translasiLanguage;
    public boolean isInaTranslasi;
    public List<Surah> listSurahs = new ArrayList<>();
    /**
     * Keyed by the number in each frame name once .png is dropped; the value is that frame's
     * width.
     */
    public Map<Integer, Float> hurufSizeMap = new HashMap<>();
    public Vector<Integer> waqafVector = new Vector<>(Arrays.asList(250));

    public static QuranVariable getInstance(Context context) {
        if (instance == null)
            instance = new QuranVariable(context);
        instance.load(context);
        return instance;
    }

    public static QuranVariable getInstance2() {
        return instance;
    }

    private QuranVariable(Context context) {
        for (int i = 1; i <= 114; i++) {
            org.cocos2dx.cpp.Surah source = GlobalVariables.getInstance().mapSurah.get(i);
            Surah surah = new Surah();
            surah.index = i;
            surah.surahName = source.surahName;
            surah.totalAyat = source.totalAyat;
            listSurahs.add(surah);
        }
        try (InputStream in = context.getAssets().open("glyphQuran.json")) {
            // The \A delimiter makes the whole stream one token; an empty file throws, the error
            // is caught below, and the map stays empty.
            JSONObject frames = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONObject("frames");
            Iterator<String> keys = frames.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                hurufSizeMap.put(Integer.parseInt(key.replace(".png", "")),
                        (float) frames.getJSONObject(key).getJSONObject("frame").getInt("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void load(Context context) {
        arabicZoom = context.getSharedPreferences(Cocos2dxHelper.PREFS_NAME, Context.MODE_PRIVATE).getFloat("arabicZoom", 1f);
        mushafType = GlobalVariables.getIntegerForKey("mushafType", 0, context);
        // Falls back to the bundled translation when none is saved.
        translasiLanguage = GlobalVariables.getIntegerForKey("translasiLanguage", BUNDLED_TRANSLATION, context);
        isInaTranslasi = GlobalVariables.getBoolForKey("isInaTranslasi", false, context);
    }

    public boolean isAyatSajdah(int surah, int ayah) {
        for (int[] sajdah : SAJDAH)
            if (sajdah[0] == surah && sajdah[1] == ayah)
                return true;
        return false;
    }
}
