/*
 * Holds one surah's metadata: its index, audio id, ayah count, name and the hizb, ruku, juzz and
 * ayat arrays. isInJuz and juzzIndex search juzz for a number and treat a null array as not found.
 */
package org.cocos2dx.cpp.quran_native;

public class Surah {
	public int[] hizb;
	public int[] ruku;
	public int[] juzz;
	public int[] ayat;

	public int index = 0;
	public int audio = 0;
	public int totalAyat;
	public String surahName = "";
	
	public boolean isInJuz(int number)
	{
		boolean result = false;
		if( juzz == null )
			return result;
		
		for( int i = 0 ; i < juzz.length ; i++ ){
			if( juzz[i] == number )
				result = true;
			else
				result = false;
			
			if( result == true )
				break;
		}
		
		return result;
	}
	
	public int juzzIndex(int number)
	{
		int result = -1;
		if( juzz == null )
			return result;
		
		for( int i = 0 ; i < juzz.length ; i++ ){
			if( juzz[i] == number )
				result = i;
			
			if( result != -1 )
				break;
		}
		
		return result;
	}
}
