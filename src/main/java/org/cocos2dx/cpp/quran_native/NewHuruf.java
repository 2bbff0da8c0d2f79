/*
 * One glyph id with a color and its list of marks; AyahView draws the glyph, then each mark, and
 * the two contains methods test the marks by id.
 */
package org.cocos2dx.cpp.quran_native;

import java.util.ArrayList;

public class NewHuruf {

    public int huruf;

    public int color;
    public ArrayList<NewTandaBaca> tandaBacaVector = new ArrayList<>();

    public NewHuruf(int huruf)
    {
        this.huruf=huruf;
        color=0;
    }

    public NewHuruf(int huruf,int color,ArrayList<NewTandaBaca> tandaBacaVector)
    {
        this.huruf=huruf;
        this.color=color;
        this.tandaBacaVector=tandaBacaVector;
    }

    /**
     * Stops at the first mark whose id matches and returns true. Id 73 returns true whatever the
     * list holds; an empty list gives false for any other id.
     */
    public boolean containsTandaBaca(int id)
    {
        boolean isi=false;
        for(int i=0;i<tandaBacaVector.size() && !isi;i++)
        {
            if(tandaBacaVector.get(i).tandaBaca==id)
            {
                isi=true;
            }
            else
            	isi=false;
        }
        if(id==73)
        {
            isi=true;
        }
        return isi;
    }
    
    /**
     * True once any mark id equals an entry of the shared QuranVariable waqafVector; both loops
     * stop at the first match.
     */
    public boolean containsTandaBacaTambahan() {
    	boolean isi=false;
        for(int i=0;i<tandaBacaVector.size() && !isi;i++)
        {
        	for (int j = 0; j < QuranVariable.getInstance2().waqafVector.size() && !isi; j++) {
        		if (QuranVariable.getInstance2().waqafVector.get(j).intValue()==tandaBacaVector.get(i).tandaBaca) {
        			isi=true;
        		}
        		else {
        			isi=false;
        		}
			}
        }
        
    	return isi;
	}
}
