/*
 * A dialog-style activity that edits the random-verse widget settings: a width from 50 to 100 and
 * two checkboxes for the Arabic text and the translation. Values are read from and written to
 * GlobalVariables under the keys "random_width", "random_arab" and "random_terjemahan". Pressing
 * save stores them, then broadcasts ACTION_APPWIDGET_UPDATE to RandomAyyahWidgetProvider so that
 * its onUpdate rebuilds every widget, and closes the activity. The stored color theme is applied
 * to the layout at the end of onCreate.
 */
package org.cocos2dx.cpp.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import org.cocos2dx.cpp.GlobalVariables;
import org.cocos2dx.cpp.R;
import org.cocos2dx.cpp.TWSLog;

public class RandomSettingActivity extends Activity implements
		View.OnClickListener {

	SeekBar seekbar;
	CheckBox checkArabic, checkTranslate;
	Button buttonSave;
	TextView textArabicSize;
	Canvas canvas;
	float scaling;
	Bitmap bitmapArabic, bitmapArabicScaled, bitmapOK;
	int surah = 2, ayyah = 2;

	/**
	 * The seek bar works in offsets from this value: progress 0 to 50 maps to a width of 50 to
	 * 100.
	 */
	final int minimumValue = 50;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature must run before setContentView, or the window throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.random_setting_activity);
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		// Fully transparent, so only the layout itself is drawn.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// The default of 100 puts the slider at its maximum of 50. SeekBar clamps stored values
		// outside 50 to 100 to its range.
		int originalValue = GlobalVariables.getIntegerForKey(
				"random_width", 100, this);

		seekbar = (SeekBar) findViewById(R.id.seekBar);
		seekbar.setMax(50);
		// Slide ke posisi yang benar
		seekbar.setProgress(originalValue - minimumValue);

		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			int progressChanged = minimumValue;

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

				// Display the value in textview
				textArabicSize.setText(minimumValue + seekBar.getProgress()
						+ "");
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				progressChanged = progress + minimumValue;

			}
		});

		textArabicSize = (TextView) findViewById(R.id.textArabSize);
		// Shows the stored width at start: a stored 80 sets progress 30, which is shown as "80".
		textArabicSize.setText(minimumValue + seekbar.getProgress() + "");

		buttonSave = (Button) findViewById(R.id.buttonSave);
		buttonSave.setOnClickListener(this);

		checkArabic = (CheckBox) findViewById(R.id.checkArabic);
		checkTranslate = (CheckBox) findViewById(R.id.checkTerjemahan);

		checkArabic.setChecked(GlobalVariables.getInstance().getBoolForKey("random_arab",
				true, this));
		checkTranslate.setChecked(GlobalVariables.getInstance().getBoolForKey(
				"random_terjemahan", true, this));

		bitmapOK = Bitmap.createBitmap(1080, 1080, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmapOK);
		
		//APPLY Theme ke SETTING ACTIVITY
		int colorIndex = GlobalVariables.getInstance().getIntegerForKey("currentColorIndex", 0, this);
		TWSLog.warn("Aktivasi ", " COLOR INDEX = " + colorIndex);
		ColorTheme.getInstance( this).setSelectedTheme(colorIndex);
		
		// The first child of the content frame is the root view inflated from
		// random_setting_activity.
		ViewGroup container= (ViewGroup) ((ViewGroup)this.findViewById(android.R.id.content)).getChildAt(0);
		ColorTheme.getInstance( this).changeColorActivity(RandomSettingActivity.this, container );		
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {

		// Only the save button has this activity as its click listener.
		if (v.equals(buttonSave)) {
			saveAll();
			finish();
		}

	}

	public void saveAll() {

		// The value is stored as the real width, not the offset, matching how onCreate reads it
		// back.
		GlobalVariables.getInstance().setIntegerForKey("random_width",
				seekbar.getProgress() + minimumValue, this);

		GlobalVariables.getInstance().setBoolForKey("random_arab", checkArabic.isChecked(), this);
		GlobalVariables.getInstance().setBoolForKey("random_terjemahan",
				checkTranslate.isChecked(), this);

		Intent intent = new Intent(RandomSettingActivity.this,
				RandomAyyahWidgetProvider.class);
		intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

		// All current ids of RandomAyyahWidgetProvider are sent. If there are none,
		// AppWidgetProvider skips onUpdate.
		int ids[] = AppWidgetManager.getInstance(getApplication())
				.getAppWidgetIds(
						new ComponentName(getApplication(),
								RandomAyyahWidgetProvider.class));
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
		sendBroadcast(intent);

	}
}
