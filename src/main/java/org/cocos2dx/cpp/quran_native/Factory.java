package org.cocos2dx.cpp.quran_native;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.cocos2dx.cpp.GlobalVariables;
import org.cocos2dx.cpp.TWSLog;

public class Factory {

	/**
	 * Renders one ayah offscreen, centres each row horizontally and trims the transparent space.
	 */
	public static Bitmap getImageQuran(Context context,int soraNumber,int ayatNumber,boolean isGgObj){
		// Runs before drawing, which reads QuranGenerator's static bitmaps and glyph map.
		QuranGenerator.initBitmap(context);
		QuranGenerator.loadImages(context);
		NewAyat at = QuranGenerator.createAyat(context,soraNumber, ayatNumber);
		AyahView view = new AyahView(context);
		view.setLayoutParams(new LinearLayout.LayoutParams(600,
		        ViewGroup.LayoutParams.WRAP_CONTENT));

		int width = GlobalVariables.getIntegerForKey("random_width", 100, context);
		TWSLog.warn("GET IMAGE QURAN", " 000 ===== WIDTH : "+width);

		// 10 px per unit: the default 100 gives 600, and 50 gives 1100. Values of 160 and up give
		// a width of zero or less.
		width = 1100 - (width - 50)*10;
		TWSLog.warn("GET IMAGE QURAN", " 000 ===== WIDTH : "+width);

		view.setWIDTH(width);
		view.setAyatImage(at);
		view.isFirstSet=true;
		width = view.WIDTH;
		// One extra zoomed row of slack above the estimate.
		int height = (int) (view.getHeightRow(view.WIDTH)+(view.height)*QuranVariable.getInstance(context).arabicZoom);	
		TWSLog.warn("GET IMAGE QURAN", " 222 ===== WIDTH : "+width+","+height);

		Bitmap imageTemp = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_4444);
		Canvas c = new Canvas(imageTemp);
		Paint p = new Paint();
		// The view is never laid out, so draw positions glyphs from WIDTH alone.
		view.draw(c);

		// scaling is 1 after draw, so this is height divided by row height, rounded down. That
		// keeps every slice below inside the bitmap.
		int rowCount = (int) (height / (view.height*view.scaling));

		Bitmap resultImage = Bitmap.createBitmap(width, (height), Bitmap.Config.ARGB_4444);
		c = new Canvas(resultImage);
		
		// crop every row separately and center it horizontally
		for(int i=0;i<rowCount;i++){
			int startHeight = (int)view.height * i;

			Bitmap result = Bitmap.createBitmap(imageTemp,0,startHeight, width, (int)(view.height));

			// Rows with no visible pixels return null and are left transparent.
			Bitmap crop = CropBitmapTransparency(result, true);
			if(crop!=null)
				c.drawBitmap(crop, (width-crop.getWidth())/2,startHeight, p);
		}
		// Vertical-only trim keeps the full width, so the centring is preserved. The result is
		// null if nothing was drawn.
		imageTemp = CropBitmapTransparency(resultImage, false);

		return imageTemp;
	}

	/**
	 * Trims the fully transparent columns at the sides (horizontal, keeping the full height so a row
	 * keeps its vertical offset) or rows at the top and bottom (keeping the full width), or null
	 * when no pixel has alpha above 0. This reads every pixel.
	 */
	public static Bitmap CropBitmapTransparency(Bitmap sourceBitmap, boolean horizontal)
	{
	    int minX = sourceBitmap.getWidth();
	    int minY = sourceBitmap.getHeight();
	    int maxX = -1;
	    int maxY = -1;

	    for(int y = 0; y < sourceBitmap.getHeight(); y++)
	    {
	        for(int x = 0; x < sourceBitmap.getWidth(); x++)
	        {
	            int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
	            if(alpha > 0)   // pixcel is not 100% transparent
	            {
	                if(x < minX) minX = x;
	                if(x > maxX) maxX = x;
	                if(y < minY) minY = y;
	                if(y > maxY) maxY = y;
	            }
	        }
	    }

	    if((maxX < minX) || (maxY < minY))
	        return null;    // Bitmap is entirely transparent

	    // crop bitmap to non-transparent area and return:
	    if(horizontal==true){
	    	return Bitmap.createBitmap(sourceBitmap, minX, 0, (maxX - minX) + 1, sourceBitmap.getHeight());	    	
	    }else{
	    	return Bitmap.createBitmap(sourceBitmap, 0, minY, sourceBitmap.getWidth(), (maxY - minY) + 1);
	    }
	}
	
	/**
	 * Left-pads to exactly number characters and keeps the last ones: ("7",3) gives "007", and
	 * ("1234",3) gives "234".
	 */
	public static String addZero(String s,int number){
		for(int i=0;i<number;i++){
			s="0"+s;
		}
		return s.substring(s.length()-number);
	}
}
