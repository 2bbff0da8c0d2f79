/*
 * Shows a transparent two-button dialog. Yes marks the shared download as cancelled on the
 * GlobalVariables singleton and closes; Cancel only closes.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class DialogNotificationActivity extends Activity implements View.OnClickListener{

    Button yes, cancel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_activity);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        yes =findViewById(R.id.buttonYes);
        yes.setOnClickListener(this);

        cancel =findViewById(R.id.buttonCancel);
        cancel.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        if (view.equals(yes)) {
            // Only this branch writes the flag, and it only ever sets it to true.
            GlobalVariables.getInstance().downloadCancelled = true;
            finish();
        } else if (view.equals(cancel)) {
            finish();
        }
    }
}
