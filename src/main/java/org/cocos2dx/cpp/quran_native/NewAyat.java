/*
 * Holds one verse: wordsVector lists its words as glyph ids with marks, and surahIndex and
 * ayyahNumber are read by AyahView for the sajdah check and the end number. The remaining fields
 * are flags and text with default values.
 */
package org.cocos2dx.cpp.quran_native;

import java.util.ArrayList;

public class NewAyat {

    public int surahIndex = 0;
    public int ayyahNumber = 0;
    public int juzzNumber = 1;
    public int pageNumber = 1;
    public boolean firstAyyahInJuzz = false;
    public boolean isSajdah = false;
    public boolean isBookmarked = false;
    public boolean isNewPage = false;
    public boolean isBatchNodeGenerated = false;
    public float height = 0;
    public String transliteration = ".";
    public String translation = ".";
    public boolean isScaleChange = false,
            isSizeChange = false;

    public ArrayList<NewWords> wordsVector = new ArrayList<>();

    public NewAyat(){}

    public NewAyat(int ayyahNumber){
        this.ayyahNumber =ayyahNumber;
    }
}
