/*
 * A word as its glyph list; getWidth sums each glyph's hurufSizeMap size times arabicZoom, and
 * AyahView wraps rows with that width.
 */
package org.cocos2dx.cpp.quran_native;

import java.util.ArrayList;

public class NewWords {
    public ArrayList<NewHuruf> hurufVector=new ArrayList<>();

    public NewWords(){}

    public NewWords(ArrayList<NewHuruf> hurufVector)
    {
        this.hurufVector=hurufVector;
    }

    public float getWidth()
    {
        float width=0;
        for(int i=0;i<hurufVector.size();i++)
        {
            NewHuruf tempHuruf = hurufVector.get(i);
            float temp= QuranVariable.getInstance2().hurufSizeMap.get(tempHuruf.huruf)*QuranVariable.getInstance2().arabicZoom;

            //TRY FOR EVERY LAST HURUF of a WORD that might have tanda bacaTAMBAHAN
            if(i==hurufVector.size()-1){
                // For the last glyph, each mark reaches -posX plus half its size, zoomed, and the
                // largest reach replaces the glyph width when it is larger. At zoom 1, a 30-pixel
                // glyph with a mark of posX -25 and size 20 reaches 35, so 35 is added.
                float tempLastHuruf=0;
                for(int c=0;c<tempHuruf.tandaBacaVector.size();c++){
                	NewTandaBaca tandaBaca=tempHuruf.tandaBacaVector.get(c);
                    float tempTanda= -tandaBaca.posX*QuranVariable.getInstance2().arabicZoom + QuranVariable.getInstance2().hurufSizeMap.get(tandaBaca.tandaBaca)*QuranVariable.getInstance2().arabicZoom/2;
                    if(tempTanda>tempLastHuruf){
                        tempLastHuruf=tempTanda;
                    }
                }

                //if its compared and tanda has larger width then huruf, use that as point of reference
                if(tempLastHuruf>temp)
                {
                    width+=tempLastHuruf;
                }
                else{
                    width+=temp;
                }

            }else{
                width+=temp;
            }
        }

        return width;
    }
    
}
