/*
 * Draws one verse from a glyph atlas, right to left: each glyph id in the NewAyat's words is
 * looked up in QuranGenerator.mapGlyph and copied from QuranGenerator.glyphAll, its marks are
 * placed by their offsets, and words wrap into rows before WIDTH. An end-of-verse marker holding
 * the number in Arabic-Indic digits follows, beside a sajdah bitmap when QuranVariable flags the
 * verse. getHeightRow estimates the height by repeating the wrap walk, and the first onDraw stores
 * correctHeight and requests layout so that measurement switches to it. setAyatImage and setWIDTH
 * must be called, and QuranGenerator's bitmaps loaded, before drawing.
 */
package org.cocos2dx.cpp.quran_native;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import org.cocos2dx.cpp.TWSLog;
import org.cocos2dx.cpp.widget.ColorTheme;

public class AyahView extends View {
    /**
     * The verse to draw. If it is null, the word loop ends in the caught NullPointerException and
     * the marker block ends in its empty catch.
     */
    public NewAyat ayatImage;
    /**
     * Right limit in pixels: the first glyph's right edge starts at WIDTH-20, and words wrap
     * before WIDTH-20 minus the marker width.
     */
    int WIDTH=650;
    /**
     * Row height in pixels: the Context-only constructor sets 130 times arabicZoom, while the
     * AttributeSet constructor leaves 130.
     */
    public float height=130;
	public float scaling=1;
    /**
     * Bottom measured by the last draw, 0 until then; measurement uses it only when it is above
     * 27.
     */
    public int correctHeight=0;
    /**
     * Lets onDraw call requestLayout only once, after correctHeight is first set.
     */
    public boolean isFirstSet=true;

    Context thisContext=null;

    public AyahView(Context context){
        super(context);
        thisContext=context;

        height=130*(QuranVariable.getInstance(context).arabicZoom);
    }



    public AyahView(Context context, AttributeSet attrs) {
        super(context, attrs);
        thisContext=context;

    }
    /**
     * Arabic-Indic digits indexed by value, read by getArabicNumber.
     */
    static String[] huruf = {"٠","١","٢","٣","٤","٥","٦","٧","٨","٩"};

    public void setAyatImage(NewAyat ayatImage)
    {
        this.ayatImage=ayatImage;
    }

    public NewAyat getAyatImage(){
        return this.ayatImage;
    }

    public void setWIDTH(int WIDTH){
        this.WIDTH=WIDTH;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode()) {
            return;
        }
        scaling=1;
       	// X is the right edge of the next glyph and falls as glyphs are drawn; Y is the row top,
       	// 27 when height is 130.
       	float X = WIDTH-20,Y=0;
        Y=1*(height-76)/2;

        int i,j;
        NewHuruf newHuruf;
        float advance=0;
        boolean lastHurufHasTandaBaca=false;
        int mushafType=QuranVariable.getInstance(thisContext).mushafType;

        // Running width of the current row, with 20 per word gap; it only decides wrapping.
        float currentX=20;
        float tandaAdvance=0;


        try
        {
            for(i=0;i<ayatImage.wordsVector.size();i++){
                NewWords word=ayatImage.wordsVector.get(i);
                currentX+=word.getWidth()+20*(scaling);
                // Room for the marker is reserved: with WIDTH 650 and a 60-pixel marker, a word
                // that pushes the total past 570 starts a new row.
                if(currentX>(WIDTH-20-QuranGenerator.ayat.getWidth())){

                    Y+=height*scaling;
                    X=WIDTH-20;
                    // The new row's count starts at this word's width plus its trailing gap.
                    currentX=(ayatImage.wordsVector.get(i).getWidth())+20;


                }
                for(j=0;j<word.hurufVector.size();j++)
                {
                    newHuruf=word.hurufVector.get(j);
                    Rect sourceHuruf=QuranGenerator.mapGlyph.get(newHuruf.huruf);

                    // The glyph is drawn at its atlas size, right edge at X and top at Y.
                    Rect destHuruf=new Rect((int)X-sourceHuruf.width(),(int)(Y),(int)X,(int)Y+sourceHuruf.height());
                    canvas.drawBitmap(QuranGenerator.glyphAll, sourceHuruf,destHuruf,new Paint());

                    if(newHuruf.huruf==175)
                    {
                        lastHurufHasTandaBaca=newHuruf.tandaBacaVector.contains(244);
                    }

                   	// A glyph advances by its own width unless it is the last of its word.
                   	advance=sourceHuruf.width();
                    tandaAdvance=sourceHuruf.width();
                    for(int k=0;k<newHuruf.tandaBacaVector.size();k++)
                    {
                        NewTandaBaca tandaBaca=newHuruf.tandaBacaVector.get(k);
                        Rect sourceTandaBaca=QuranGenerator.mapGlyph.get(tandaBaca.tandaBaca);

                        int x1=0;
                        int y1=0;
                        int x2=0;
                        int y2=0;

                        // A mark is centred on X+posX; mushafType 1 puts its bottom at Y-posY,
                        // other types centre it on Y-posY. A 20x10 mark with posX -5, posY 8, X
                        // 600 and Y 27 spans x 585 to 605, with y from 9 in type 1.
                        if (QuranVariable.getInstance(thisContext).mushafType == 1)
                        {
                            x1=(int)(-(sourceTandaBaca.width()/2)+X+scaling*tandaBaca.posX);
                            y1=(int)(-(sourceTandaBaca.height())-scaling*tandaBaca.posY+Y);
                            x2=x1+sourceTandaBaca.width();
                            y2=y1+sourceTandaBaca.height();
                        }
                        else
                        {
                            x1=(int)(-(sourceTandaBaca.width()/2)+ scaling*tandaBaca.posX + X);
                            y1=(int)(-(sourceTandaBaca.height()/2)-scaling*tandaBaca.posY+Y);
                            x2=x1+sourceTandaBaca.width();
                            y2=y1+sourceTandaBaca.height();
                        }
                        Rect destTandaBaca=new Rect(x1,y1,x2,y2);
                      
                            canvas.drawBitmap(QuranGenerator.glyphAll, sourceTandaBaca,destTandaBaca,new Paint());
                            // Each mark overwrites this, so after the loop it holds the last
                            // listed mark's reach: posX -10 and width 20 give 20.
                            tandaAdvance=-scaling*tandaBaca.posX+sourceTandaBaca.width()/2;

                    }
                    // the last letter of a word advances by its widest mark if that is wider than the letter
                    if(j==word.hurufVector.size()-1) {
                        // The last glyph of a word advances by the larger of that reach and its
                        // own width.
                        if (tandaAdvance > sourceHuruf.width()) {
                            advance = tandaAdvance;
                        } else {
                            advance = sourceHuruf.width();
                        }
                    }
                   
                        X-=advance;

                    // Glyph 176 or 62 carrying mark 251 adds 10 extra pixels unless glyph 164
                    // follows it in the word.
                    if(newHuruf.containsTandaBaca(251))
                    {
                        if(newHuruf.huruf==176||newHuruf.huruf==62)
                        {
                            if((j+1)>=word.hurufVector.size() || word.hurufVector.get(j+1).huruf!=164)
                            {
                                X-=10*scaling;
                            }

                        }
                    }
                }
                // Word gap, matching the 20 counted per word in currentX.
                X-=20*scaling;

            }
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }

                    Bitmap destAyat=QuranGenerator.ayat;
                        // A fresh scaled copy is made on each draw; with scaling 1 it keeps the
                        // atlas size.
                        destAyat = Bitmap.createScaledBitmap(destAyat,(int) (destAyat.getWidth()*scaling), (int) (destAyat.getHeight()*scaling),true);
                        Paint textPaint = new Paint();
                        textPaint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.NORMAL));
                        textPaint.setColor(ColorTheme.getInstance(thisContext).getThemeColor(thisContext,"ColorTextLabel1")); 
                        textPaint.setAntiAlias(true);

                        float ayatNumberOffset = 10*scaling;
                        // After the loop, X sits 20 pixels left of the last word; the marker's
                        // right edge ends 10 pixels into that gap.
                        X = X+ayatNumberOffset - destAyat.getWidth();

                try {
                        //TO DRAW SAJDAH INDICATOR
                        if (QuranVariable.getInstance(thisContext).isAyatSajdah(ayatImage.surahIndex, ayatImage.ayyahNumber)) {
                            Bitmap destSajdah = QuranGenerator.sajdah;
                            destSajdah = Bitmap.createScaledBitmap(destSajdah, (int) (destSajdah.getWidth() * scaling), (int) (destSajdah.getHeight() * scaling), true);
                      
                                canvas.drawBitmap(destSajdah, X, Y, new android.graphics.Paint());

                            X -= destSajdah.getWidth();
                        }

                        if (ayatImage.ayyahNumber == 13) {
                            TWSLog.warn("TANDA NOMER AYAT", " WIDTH / X = " + X);
                        }
                      
                            canvas.drawBitmap(destAyat, X, Y, new Paint());

                        textPaint.setTextAlign(Paint.Align.CENTER);
                        // At scaling 1 this gives a 27-pixel font.
                        double fontsize = (18 * scaling * 1.5);
                        textPaint.setTextSize((float) fontsize);
                        int textHeight = (int) textPaint.getTextSize();

                      
                            // The number is centred horizontally on the marker, with its baseline
                            // half the text size below the marker's middle.
                            canvas.drawText(getArabicNumber(ayatImage.ayyahNumber), X+destAyat.getWidth()/2, (Y + (destAyat.getHeight() / 2)) + (textHeight / 2), textPaint);
                
                    // The last row's top plus 103 per zoom unit: with zoom 1 and two rows, 157 +
                    // 103 = 260.
                    correctHeight=(int)(Y+QuranVariable.getInstance(thisContext).arabicZoom*103);
                    if(isFirstSet==true)
                    {
                        // Layout is redone so that onMeasure picks up correctHeight; the flag
                        // stops each later draw from asking again.
                        this.requestLayout();
                        isFirstSet=false;
                    }

                }
                catch (Exception ex)
                {  }



    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width comes from the parent's spec; height is correctHeight once a draw has set it above
        // 27, otherwise the row estimate.
        int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int desiredHeight=getHeightRow(desiredWidth);
        if(correctHeight>27){
        	setMeasuredDimension(desiredWidth, correctHeight);	
        }
        else{
        	setMeasuredDimension(desiredWidth, desiredHeight);
        }

    }

    /**
     * Estimates height by repeating the wrap walk with widthRow-30 as the limit. height already
     * includes arabicZoom, so each row adds height: 195 at zoom 1.5. A null ayatImage still
     * returns one row.
     */
    public int getHeightRow(int widthRow)
    {

        float currentX=0,currentY=0;
        currentX=20;
        currentY=height;
        if(ayatImage!=null)
        {
            for(int i=0;i<ayatImage.wordsVector.size();i++){
                currentX+=ayatImage.wordsVector.get(i).getWidth()+20*(QuranVariable.getInstance(thisContext).arabicZoom);
                if(currentX>(widthRow-30))
                {
                    currentY+=height;
                    // A wrapped row restarts with the word's width plus both gap terms.
                    currentX=(ayatImage.wordsVector.get(i).getWidth())+20+20*(QuranVariable.getInstance(thisContext).arabicZoom);

                }
            }

            // A final row is added when the last run plus one gap passes the limit.
            if(currentX+20*(QuranVariable.getInstance(thisContext).arabicZoom)>(widthRow-30))
            {

                currentY+=height;
            }
        }

        return (int)currentY;
    }

    public void measure()
    {
        // Same height choice as onMeasure, but with WIDTH as the width; onAttachedToWindow calls
        // it, and invalidate schedules a redraw.
        int desiredWidth = WIDTH;
        int desiredHeight=getHeightRow(desiredWidth);

        TWSLog.warn("AYYAH VIEW MEASURE", "HEIGHT = "+desiredHeight+"   correct="+correctHeight+"  WIDTH = "+WIDTH);

        if(correctHeight>27){
        	setMeasuredDimension(WIDTH, correctHeight );
        }
        else{
        	setMeasuredDimension(WIDTH, desiredHeight );
        }

       invalidate();

    }
    @Override
    protected int getSuggestedMinimumHeight() {
        // The minimum height is the row estimate at WIDTH.
        return getHeightRow(WIDTH);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

                measure();

        }

    @Override
    protected void onSizeChanged(final int w, final int h, int oldw, int oldh) {
    	super.onSizeChanged(w, h, oldw, oldh);

    }

    protected String getArabicNumber(int number)
    {
            // Digits run from hundreds to units, so the number must lie in 0–999. For 105, "١" is
            // added, then 5 is not above 9, so "٠" is added because a is 1, then "٥" gives "١٠٥";
            // 42 gives "٤٢".
            String huruf_number="";

            int a=0;
            if(number>99)
            {
                huruf_number+=AyahView.huruf[number/100];
                a=1;
                number=number%100;
            }

            if(number>9)
            {
                huruf_number+=AyahView.huruf[number/10];
                number=number%10;
            }
            else if(a==1)
            {
                huruf_number+=AyahView.huruf[0];
            }
            huruf_number+=AyahView.huruf[number];

            return huruf_number;
    }
}
