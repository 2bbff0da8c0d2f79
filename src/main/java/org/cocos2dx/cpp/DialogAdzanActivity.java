/*
 * Displays a transparent, title-less prayer-time alert and plays the adzan sound. onCreate binds
 * the views and applies the stored color theme. onPostCreate then fills in the texts for the
 * current uiLanguage and starts playback through the AdzanServiceVariable singleton. The prayer
 * name and sound choice both come from the shared GlobalVariables adzanData, which may be null.
 * The Stop button and the back key call removeAdzan before closing, while Cancel only closes.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import org.cocos2dx.cpp.widget.ColorTheme;

public class DialogAdzanActivity extends Activity implements View.OnClickListener {
    TextView textTitle, textDescription;
    Button stop, cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.adzan_dialog_activity);
        // A touch outside the dialog window does not close it, so the user must choose Stop or
        // Cancel.
        setFinishOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        textTitle = findViewById(R.id.textTitle);
        textDescription = findViewById(R.id.textDeskripsi);

        stop = findViewById(R.id.buttonStop);
        stop.setOnClickListener(this);

        cancel = findViewById(R.id.buttonCancel);
        cancel.setOnClickListener(this);

        // The stored "currentColorIndex" (default 0) must be selected before changeColorActivity
        // runs, so that the root layout is colored with the user's theme.
        ColorTheme.getInstance(DialogAdzanActivity.this).setSelectedTheme(GlobalVariables.getInstance().getIntegerForKey("currentColorIndex", 0, DialogAdzanActivity.this));

        ColorTheme.getInstance(DialogAdzanActivity.this).changeColorActivity(DialogAdzanActivity.this, findViewById(R.id.rootLayout));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AdzanServiceVariable.getInstance().removeAdzan(DialogAdzanActivity.this);
        finish();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (GlobalVariables.getInstance().uiLanguage == 1) {
            textTitle.setText("Waktu Sholat telah tiba!");
            // When adzanData is null, the name is left empty and the sentence still reads
            // sensibly.
            textDescription.setText("Mari kita Sholat, saatnya sholat " + (GlobalVariables.getInstance().adzanData != null ? GlobalVariables.getInstance().adzanData.name : ""));

        } else {
            textTitle.setText("it's time to Sholah!");
            textDescription.setText("Let us Sholah. It is Sholah " + (GlobalVariables.getInstance().adzanData != null ? GlobalVariables.getInstance().adzanData.name : "") + " time.");
        }

        int id = R.raw.adzan;
        // solatIdx 0 selects the Fajr sound; any other index, or null data, keeps the default
        // adzan.
        if(GlobalVariables.getInstance().adzanData != null && GlobalVariables.getInstance().adzanData.solatIdx == 0) {
            id = R.raw.adzan_fajr;
        }
        Uri adzanSound = Uri.parse("android.resource://" + getPackageName() + "/" + id);

        AdzanServiceVariable.getInstance().playAdzan(DialogAdzanActivity.this, adzanSound);
    }

    @Override
    public void onClick(View view) {
        if (view.equals(stop)) {
            AdzanServiceVariable.getInstance().removeAdzan(DialogAdzanActivity.this);
            finish();
        } else if (view.equals(cancel)) {
            // Cancel closes only this activity; unlike Stop, it does not call removeAdzan.
            finish();
        } 
    }
}
