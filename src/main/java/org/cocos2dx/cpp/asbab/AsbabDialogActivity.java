/*
 * Shows the activity_asbab_dialog layout and has no behavior of its own.
 */
package org.cocos2dx.cpp.asbab;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import org.cocos2dx.cpp.R;

public class AsbabDialogActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_asbab_dialog);
    }
}
