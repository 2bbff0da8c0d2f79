/*
 * One mark: glyph id, color and the pixel offset that AyahView applies from its letter.
 */
package org.cocos2dx.cpp.quran_native;

public class NewTandaBaca {
    public int tandaBaca;

    public int color;

    public int posX,posY;

    public NewTandaBaca(int tandaBaca,int color,int posX,int posY)
    {
        this.tandaBaca=tandaBaca;
        this.color=color;
        this.posX=posX;
        this.posY=posY;

    }
}
