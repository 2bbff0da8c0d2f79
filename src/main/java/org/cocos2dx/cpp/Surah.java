/*
 * Holds one surah's metadata and reports whether, and at which position, a juz number appears in
 * its juzz array.
 */
package org.cocos2dx.cpp;

public class Surah {
    public boolean isMakiyah = true;
    public int index = 0;
    public String surahName = "";
    public int totalAyat;
    public int[] hizb;
    public int[] ruku;
    public int[] juzz;
    public int[] ayat;
    public int audio = 0;
    public int audioDuration = 0;


    /**
     * Linear scan that stops at the first match; a null juzz array gives false.
     */
    public boolean isInJuz(int index) {
        boolean result = false;

        if (this.juzz != null) {

            for (int i = 0; i < this.juzz.length && result == false; i++)
                result = this.juzz[i] == index;
        }

        return result;
    }

    /**
     * Gives the position of the first match, or -1 when absent or juzz is null.
     */
    public int juzzIndex(int juzzNumber) {
        int index = -1;

        if (this.juzz != null)
            for (int i = 0; i < this.juzz.length && index == -1; i++)
                if (this.juzz[i] == juzzNumber)
                    index = i;

        return index;
    }


}
