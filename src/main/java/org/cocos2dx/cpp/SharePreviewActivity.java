/*
 * Builds a 1080×1080 share card from the image stored at GlobalVariables.sharePath, shows it as a
 * preview and shares it as a PNG through a FileProvider URI. onCreate decodes the source image and
 * the icon asset once. processImage redraws the whole card onto one shared canvas at first display
 * and after every checkbox tap. Sharing overwrites the file at sharePath with the finished card
 * before sending it, while the in-memory source bitmap stays unchanged.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.cocos2dx.cpp.quran_native.AyahView;

public class SharePreviewActivity extends Activity implements View.OnClickListener {

    ImageView imagePreview,imageClosed;
    AyahView ayahView;
    /**
     * bitmapOK is the card the canvas draws into; bitmapArabic is the source image, decoded once.
     */
    Bitmap bitmapOK,bitmapArabic,bitmapIcon,bitmapArabicScaled;
    Canvas canvas;
    Button buttonShared;
    /**
     * The divisor that shrinks the source image; it is recomputed in processImage before each use.
     */
    float scaling;
    CheckBox checkArabic;
    CheckBox checkTranslate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestFeature must be called before setContentView, or the window rejects it.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_share_preview);

        imagePreview = (ImageView) findViewById(R.id.imagePreview);
        imageClosed = (ImageView) findViewById(R.id.imageClosed);
        imageClosed.setOnClickListener(this);
        buttonShared = (Button) findViewById(R.id.buttonShare);
        buttonShared.setOnClickListener(this);

        checkArabic = (CheckBox) findViewById(R.id.checkArabic);
        checkTranslate = (CheckBox) findViewById(R.id.checkTerjemahan);
        checkArabic.setOnClickListener(this);
        checkTranslate.setOnClickListener(this);

        bitmapOK = Bitmap.createBitmap(1080,1080,Bitmap.Config.ARGB_8888);

        canvas = new Canvas(bitmapOK);

        // Decoded only here, so later writes of the card to the same path never change the source
        // used for redraws.
        bitmapArabic = BitmapFactory.decodeFile(GlobalVariables.getInstance().sharePath);

        try (InputStream icon = getAssets().open("share_icon.png")) {

            int defaultHeight = 750;
            int defaultWidth = 1080;

            // The larger ratio fits the image inside 1080×750 with its aspect kept; a 2160×900
            // source gives 2.0 and 1.2, so the scale is 2.0.
            float scalingX = (float)bitmapArabic.getWidth() / defaultWidth;
            float scalingY = (float)bitmapArabic.getHeight() / defaultHeight;

            if(scalingX > scalingY){
                    scaling = scalingX;
                }else{
                    scaling = scalingY;
                }


            // Decoded inside try-with-resources, so the asset stream is closed afterward.
            bitmapIcon= BitmapFactory.decodeStream(icon);

        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Runs after onCreate, so the views and bitmaps exist before the first draw.
        processImage();
    }

    @Override
    public void onClick(View v) {

        if(v.equals(imageClosed)){
            finish();
        }else if(v.equals(buttonShared)){

            // Overwrites the file at sharePath with the card. PNG is lossless, so the quality
            // argument 50 is ignored.
            try (FileOutputStream out = new FileOutputStream(GlobalVariables.getInstance().sharePath)) {
                bitmapOK.compress(Bitmap.CompressFormat.PNG,50, out);
            } catch (IOException e) {
                e.printStackTrace();
            }

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/png");
            share.putExtra(Intent.EXTRA_SUBJECT,GlobalVariables.getInstance().shareTitle);
            share.putExtra(Intent.EXTRA_TEXT,GlobalVariables.getInstance().shareTitle);

            // The authority must match a provider declared as the package name plus
            // ".fileprovider"; the read grant lets the receiving app open the file.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(GlobalVariables.getInstance().sharePath));
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            startActivity(Intent.createChooser(share, "Share Quran via"));

            finish();
        }else if(v.equals(checkArabic) || v.equals(checkTranslate)){
            // Either checkbox triggers a full redraw with the new selection.
            processImage();
        }

    }

    /**
     * Every call first paints over the whole canvas, so nothing from an earlier toggle survives.
     */
    public void processImage(){


        TWSLog.warn("SHARE","MASUK SINI ===== "+GlobalVariables.getInstance().sharePath);
        try (InputStream header = getAssets().open("share_header_image.png")) {


            int defaultHeight = 750;
            int defaultWidth = 1080;

            Paint emptyPaint = new Paint();
            // The header image is tinted by multiplying it with the widget background color.
            ColorFilter filter = new PorterDuffColorFilter(ContextCompat.getColor(this,R.color.v4_ColorWidgetBackground), PorterDuff.Mode.MULTIPLY);
            emptyPaint.setColorFilter(filter);

            // create a text color paint
            Paint textPaint = new Paint();
            textPaint.setARGB(255, 255, 255, 255);;
            textPaint.setTextAlign(Paint.Align.CENTER);

            textPaint.setTextSize(50);


            Bitmap tempHeader = BitmapFactory.decodeStream(header);
            // One asset is stretched into two bands: 140 px at the top and 190 px drawn at y=890,
            // which ends exactly at the 1080 px bottom edge.
            Bitmap headerImageTop = Bitmap.createScaledBitmap(tempHeader,1080,140,true);
            Bitmap headerImageBottom = Bitmap.createScaledBitmap(tempHeader,1080,190,true);


            // SRC fills the whole card with the source image's top-right pixel color, wiping the
            // previous drawing.
            canvas.drawColor(bitmapArabic.getPixel(bitmapArabic.getWidth()-1,0),PorterDuff.Mode.SRC);

            canvas.drawBitmap(headerImageTop, 0, 0,emptyPaint);
            canvas.drawBitmap(headerImageBottom, 0, 890,emptyPaint);


            if(checkArabic.isChecked()){
                    // With the translation checked, the image fits within 1080×750, so a 1080×1500
                    // source gives ratios 1.0 and 2.0 and is drawn at 540×750. Without it, the
                    // height limit is 380, so a 1080×760 source gives 1.0 and 2.0 and is drawn at
                    // 540×380.
                    float scalingX = (float)bitmapArabic.getWidth() / defaultWidth;
                    float scalingY =0;
                    if(checkTranslate.isChecked()){
                        scalingY = (float)bitmapArabic.getHeight() / defaultHeight;

                        if(scalingX > scalingY){
                            scaling = scalingX;
                        }else{
                            scaling = scalingY;
                        }
                    }else{
                        scalingY = (float)bitmapArabic.getHeight() / 380.0f;

                        if(scalingX > scalingY){
                            scaling = scalingX;
                        }else{
                            scaling = scalingY;
                        }

                    }

                    int scaledArabicHeight = (int)(bitmapArabic.getHeight() / scaling);
                    int scaledArabicWidth = (int)(bitmapArabic.getWidth() / scaling);
                    bitmapArabicScaled  = Bitmap.createScaledBitmap(bitmapArabic,scaledArabicWidth,scaledArabicHeight, false);

                    // Centered horizontally and centered vertically on y=510; a 380-pixel-tall
                    // image gets yPos 320.
                    int xPos = (canvas.getWidth() / 2) - (bitmapArabicScaled.getWidth() / 2);
                    int yPos = 510 - (bitmapArabicScaled.getHeight() / 2);
                    canvas.drawBitmap(bitmapArabicScaled, xPos,yPos,new Paint());

            }

            // drawing icon
            canvas.drawBitmap(bitmapIcon, 444,910-119,new Paint());

            int xPos = (canvas.getWidth() / 2);
            // Shifts the baseline by half of ascent plus descent so the title is vertically
            // centered on y=70, the middle of the 140 px top band; the CENTER alignment centers it
            // horizontally on x=540.
            int yPos = (int) (70 - ((textPaint.descent() + textPaint.ascent()) / 2)) ;
            canvas.drawText(GlobalVariables.getInstance().shareTitle,xPos,yPos,textPaint);

            // The same bitmap is set again after each redraw so the preview shows the new card.
            imagePreview.setImageBitmap(bitmapOK);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
