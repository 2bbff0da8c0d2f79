/*
 * Holds one translated line with its text, surah number and verse number, built either directly or
 * from a JSON object with the keys arti, ayat and surah.
 */
package org.cocos2dx.cpp;

import org.json.JSONException;
import org.json.JSONObject;

public class TranslationData {
    public String arti;
    public int surah;
    public int ayat;

    public TranslationData(int surah, int ayat, String arti) {
        this.arti = arti;
        this.ayat = ayat;
        this.surah = surah;
    }

    public TranslationData(JSONObject jsonData) {
        try {
            this.arti = jsonData.getString("arti");
            this.ayat = jsonData.getInt("ayat");
            this.surah = jsonData.getInt("surah");

        } catch (JSONException e) {
            // Reads stop at the first missing key, so the later fields keep their defaults; a row
            // whose surah stays 0 is then drawn as a surah header by TranslationAdapter.
            e.printStackTrace();
        }
    }
}
