/*
 * Shows a themed screen with a back image and a report button. The button opens an email composer
 * with a preset recipient, subject and body, then closes the screen. It uses the same system-bar
 * visibility rules as the subscription screen, read from the same two stored preferences.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import org.cocos2dx.cpp.widget.ColorTheme;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxReflectionHelper;

public class ReportActivity extends AppCompatActivity {

    Button reportButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both preferences default to false, and false means the matching bar is hidden.
        boolean isShowStatusBar = Cocos2dxHelper.getBoolForKey("TAMPILKAN_STATUS_BAR", false,this);
        boolean isShowNavigasi = Cocos2dxHelper.getBoolForKey("TAMPILKAN_NAVIGASI", false,this);

        // Stays empty below KitKat; the call that uses it is behind the same version check.
        Object[] invokeParameter = {};
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            int layoutHideNavigation = (Integer) Cocos2dxReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION");
            int layoutFullScreen = (Integer) Cocos2dxReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN");
            int hideNavigation = (Integer) Cocos2dxReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_HIDE_NAVIGATION");
            int fullScreen = (Integer) Cocos2dxReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_FULLSCREEN");
            int immersiveSticky = (Integer) Cocos2dxReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_IMMERSIVE_STICKY");
            int layoutStable = (Integer) Cocos2dxReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_LAYOUT_STABLE");

            // layoutStable and immersiveSticky are always set; a hidden status bar adds both
            // fullscreen flags and a hidden navigation bar adds both hide-navigation flags.
            if(isShowStatusBar == false){
                if(isShowNavigasi == true){
                    invokeParameter = new Object[] {layoutStable | layoutFullScreen | fullScreen |immersiveSticky };
                }else{
                    invokeParameter = new Object[] {layoutStable | layoutHideNavigation | layoutFullScreen | hideNavigation | fullScreen |immersiveSticky };
                }

            }else{

                if(isShowNavigasi == true){
                    invokeParameter = new Object[] {layoutStable | immersiveSticky };
                }else{
                    invokeParameter = new Object[] {layoutStable | layoutHideNavigation | hideNavigation |immersiveSticky };
                }

            }
        }

        // The mask is applied only when at least one bar is hidden; with both shown the default
        // visibility stays.
        if(isShowStatusBar == false || isShowNavigasi == false){
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Cocos2dxReflectionHelper.<Void>invokeInstanceMethod(this.getWindow().getDecorView(),
                        "setSystemUiVisibility",
                        new Class[] { Integer.TYPE },
                        invokeParameter);
            }
        }


        setContentView(R.layout.activity_report);
        ImageView backImage = (ImageView)findViewById(R.id.imageBack);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        reportButton = (Button)findViewById(R.id.buttonReport);
        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ACTION_SENDTO with a bare "mailto:" URI limits the handlers to email apps, while
                // the extras fill in the recipient, subject and body.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_EMAIL,new String[] {"support@studio.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT,"[Laporan Iklan]");
                intent.putExtra(Intent.EXTRA_TEXT,"Iklan ... tidak baik (harap tulis nama iklan nya agar bisa kami block)");

                // Without this check, a device with no email app would throw
                // ActivityNotFoundException from startActivity.
                if(intent.resolveActivity(getPackageManager()) !=null){
                    startActivity(intent);
                }

                // The screen closes whether or not a composer was found.
                finish();
            }
        });


        // The theme is selected before the header color is read, so the tint follows the stored
        // index, which defaults to 0.
        ColorTheme.getInstance(this).setSelectedTheme(GlobalVariables.getIntegerForKey("currentColorIndex", 0, this));
        View header = findViewById(R.id.layoutHeader);
        // MULTIPLY blends the theme color into the header's existing background drawable.
        header.getBackground().setColorFilter(ColorTheme.getInstance(this).getThemeColor(this, ColorTheme.ColorThemeIndex.ColorWidgetBackgroundHeader.name()), PorterDuff.Mode.MULTIPLY);


    }
}
