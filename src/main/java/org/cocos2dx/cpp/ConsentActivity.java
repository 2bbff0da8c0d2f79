/*
 * Shows a consent screen for the two measurement SDKs and applies the user's choice. onCreate
 * switches texts to Indonesian when the stored "language" is 1, sets the switch from the stored
 * consent, and always opens a non-cancelable dialog. The dialog's OK button grants consent, starts
 * the SDKs and closes the screen, while its settings button only reveals the scroll view. Save
 * stores the switch state, then starts or stops the SDKs. startAll reads "IS_CONSENT" from storage
 * again, so every caller writes that value before calling it.
 */
package org.cocos2dx.cpp;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.cellrebel.sdk.CRMeasurementSDK;
import com.raltatia.sdk.domain.RaltatiaSdk;

/**
 * Lets the user turn sharing of measurement data with the CellRebel and Raltatia SDKs on or off.
 * The choice is stored under "IS_CONSENT".
 */
public class ConsentActivity extends AppCompatActivity {

  ScrollView scrollView;
  SwitchCompat switchConsent;
  Button save;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_consent);

    boolean indonesia = (GlobalVariables.getIntegerForKey("language", 0, ConsentActivity.this) == 1);
    if(indonesia) {
      ((TextView)findViewById(R.id.textView2)).setText(R.string.data_share_title_ina);
      ((TextView)findViewById(R.id.textView)).setText(R.string.data_share_desc_ina);
      ((SwitchCompat)findViewById(R.id.switch1)).setText(R.string.data_share_ina);
      ((TextView)findViewById(R.id.textView3)).setText(R.string.data_share_on_off_ina);
      ((TextView)findViewById(R.id.textView4)).setText(R.string.data_share_desc2_ina);
    }

    scrollView = (ScrollView)findViewById(R.id.scrollView);
    switchConsent = (SwitchCompat)findViewById(R.id.switch1);
    // The default is true, so a user with nothing stored yet sees the switch turned on.
    switchConsent.setChecked(GlobalVariables.getBoolForKey("IS_CONSENT", true, ConsentActivity.this));
    save = (Button)findViewById(R.id.buttonSave);

    save.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // This write must come before startAll, which reads "IS_CONSENT" back from storage; if the
        // order were swapped, the SDKs would start from the old value.
        GlobalVariables.setBoolForKey("IS_CONSENT", switchConsent.isChecked(), ConsentActivity.this);
        if(switchConsent.isChecked()) {
          startAll();
        } else {
          stopAll();
        }
        finish();
      }
    });

    // The dialog opens on every onCreate, so it appears each time the activity is created,
    // whatever consent is stored.
    showDialog();
  }
  @Override
  protected void onResume() {
    super.onResume();

    // Sets the flag once. The dialog is shown from onCreate, not on each resume.
    if(!GlobalVariables.getBoolForKey("FIRST_CONSENT", false, ConsentActivity.this)) {
      GlobalVariables.setBoolForKey("FIRST_CONSENT", true, ConsentActivity.this);
    }
  }

  public void showDialog() {
    boolean indonesia = GlobalVariables.getIntegerForKey("language", 0, this) == 1;

    final Dialog dialog = new Dialog(ConsentActivity.this);
    dialog.setContentView(R.layout.consent_dialog);
    // Back and outside touches cannot dismiss the dialog, so the user must press one of its two
    // buttons.
    dialog.setCancelable(false);
    dialog.setTitle(getResources().getString(indonesia ? R.string.data_share_ina : R.string.data_share));

    dialog.findViewById(R.id.buttonOK).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        GlobalVariables.setBoolForKey("IS_CONSENT", true, ConsentActivity.this);
        startAll();
        dialog.dismiss();
        finish();
      }
    });

    // This button writes no consent and does not finish the activity, so the user can decide with
    // the switch and Save.
    dialog.findViewById(R.id.buttonSetting).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
        scrollView.setVisibility(View.VISIBLE);

      }
    });

    if(indonesia) {
      ((TextView) dialog.findViewById(R.id.textView2)).setText(R.string.data_share_title_ina);
      ((TextView) dialog.findViewById(R.id.textView)).setText(R.string.data_share_desc_ina);
    }
    dialog.show();

  }

  /**
   * Each SDK starts only when its own flag ("is_use_cellrebel" or "is_use_tutela", both defaulting
   * to true) and the stored consent are true; CellRebel also needs API level 19 or higher.
   */
  void startAll() {
    //tutella cellrebel

    // Start CellRebel only if running on Android 4.4+
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

      boolean isUseCellRebel = GlobalVariables.getBoolForKey("is_use_cellrebel", true, ConsentActivity.this);
      if(isUseCellRebel) {
        TWSLog.warn("APP", "===== USE CELLREBEL");
        boolean consent = GlobalVariables.getBoolForKey("IS_CONSENT", true, ConsentActivity.this);
        if(consent) {
          CRMeasurementSDK.init(ConsentActivity.this, "YOUR_CELLREBEL_CLIENT_KEY");
        } else {
          TWSLog.warn("APP", "===== USE TUTELLA NO CONSENT");
        }
      }
    } else {
      TWSLog.warn("APP", "===== NOT USE CELLREBEL");
    }

    boolean tutela = GlobalVariables.getBoolForKey("is_use_tutela", true, ConsentActivity.this);
    if(tutela) {
      boolean consent = GlobalVariables.getBoolForKey("IS_CONSENT", true, ConsentActivity.this);
      if(consent) {
        TWSLog.warn("APP", "===== USE TUTELLA");
        // Any exception thrown while setting up Raltatia is caught and printed, so the click
        // handler still reaches finish().
        try {
          RaltatiaSdk.initialize(getApplicationContext(), App.OPEN_SIGNAL_CLIENTKEY);
          // Raltatia is initialized in every process, but data collection only starts when this
          // is not the SDK's own process.
          if(RaltatiaSdk.isSdkProcess(getApplicationContext())){
            return;
          }
          RaltatiaSdk.startDataCollection(ConsentActivity.this);
        } catch(Exception e) {
          e.printStackTrace();
        }
      } else {
        TWSLog.warn("APP", "===== USE TUTELLA NO CONSENT");
      }
    } else {
      TWSLog.warn("APP", "===== NOT USE TUTELLA");
    }
  }

  /**
   * Unlike startAll, this checks neither the SDK flags nor the API level.
   */
  void stopAll() {
    // Both stops share one try block, so if the CellRebel call throws, Raltatia is not stopped.
    try {
      CRMeasurementSDK.stopMeasuring(getApplicationContext());
      RaltatiaSdk.stopDataCollection(getApplicationContext());
    } catch(Exception e) {
      e.printStackTrace();
    }
  }
}
