/*
 * Holds one entry: a surah number, an ayah range and an HTML description.
 */
package org.cocos2dx.cpp.asbab;

public class AsbabData {
    public int surah;
    public int ayyahFrom;
    public int ayyahTo;
    public String deskripsi;
    public String extra;

    /**
     * The extra field is left null by this constructor.
     */
    public AsbabData(int surah, int ayyahFrom, int ayyahTo, String deskripsi) {
        this.surah = surah; this.ayyahFrom = ayyahFrom; this.ayyahTo = ayyahTo; this.deskripsi = deskripsi;
    }
}
