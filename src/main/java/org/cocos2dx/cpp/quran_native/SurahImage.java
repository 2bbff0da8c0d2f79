/*
 * Holds a surah's parsed ayahs in order. toString joins each ayah's text, ending each with a
 * newline.
 */
package org.cocos2dx.cpp.quran_native;

public class SurahImage {
	public java.util.ArrayList<NewAyat> ayats = new java.util.ArrayList<NewAyat>();
	public int pageNo;

	public String toString() {
		String result = "";
		for( int i = 0 ; i < ayats.size() ; i++ )
		{
			result += ayats.get(i).toString() + "\n";
		}
		return result;
	}

}
