/*
 * Lists cause-of-revelation entries from the local database in an expandable list, and swaps the
 * list for a web view showing an entry's HTML description when the entry is tapped. The onCreate
 * method sets system bar visibility from two saved preferences, applies the stored color theme,
 * and wires the adapter and click handlers. The isWebShowed flag is shared by the back image
 * handler and the system back handler. Each of them either returns from the web view to the list
 * or, when the list is already showing, closes the activity.
 */
package org.cocos2dx.cpp.asbab;

import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import org.cocos2dx.cpp.GlobalVariables;
import org.cocos2dx.cpp.R;
import org.cocos2dx.cpp.TWSLog;
import org.cocos2dx.cpp.widget.ColorTheme;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxReflectionHelper;

public class AsbabActivity extends AppCompatActivity implements View.OnClickListener{
    AsbabAdapter asbabAdapter;
    public ExpandableListView listAsbab;
    ImageView backImage;
    WebView webView;
    /**
     * True while the web view covers the list, so a back action leaves the web view instead of
     * finishing the activity.
     */
    boolean isWebShowed = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both preferences default to false, so on a fresh install both the status bar and the
        // navigation bar start hidden.
        boolean isShowStatusBar = Cocos2dxHelper.getBoolForKey("TAMPILKAN_STATUS_BAR", false, this);
        boolean isShowNavigasi = Cocos2dxHelper.getBoolForKey("TAMPILKAN_NAVIGASI", false, this);

        // Stays empty below KitKat, where the call that would use it is also skipped by its own
        // version check.
        Object arguments[] = {};
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ) {
            Log.w("=== ONCREATE ==", " ======= ON CREATE isShowStatusBar "+ isShowStatusBar+ "   ,isShowNavigasi "+isShowNavigasi);
            // Each flag value is read from View by its constant name through the reflection
            // helper, then cast to int.
            int SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION = (int) Cocos2dxReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION");
            int SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN = (int) Cocos2dxReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN");
            int SYSTEM_UI_FLAG_HIDE_NAVIGATION = (int) Cocos2dxReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_HIDE_NAVIGATION");
            int SYSTEM_UI_FLAG_FULLSCREEN = (int) Cocos2dxReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_FULLSCREEN");
            int SYSTEM_UI_FLAG_IMMERSIVE_STICKY = (int) Cocos2dxReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_IMMERSIVE_STICKY");
            int SYSTEM_UI_FLAG_LAYOUT_STABLE = (int) Cocos2dxReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_LAYOUT_STABLE");

            // Both false gives all six flags. Status hidden with navigation shown drops the two
            // navigation flags. Status shown with navigation hidden drops the two fullscreen
            // flags. Both true leaves only sticky and stable.
            if (!isShowStatusBar)
                arguments = (!isShowNavigasi) ? new Object[]{SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | SYSTEM_UI_FLAG_HIDE_NAVIGATION | SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_IMMERSIVE_STICKY | SYSTEM_UI_FLAG_LAYOUT_STABLE}
                        : new Object[]{SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_IMMERSIVE_STICKY | SYSTEM_UI_FLAG_LAYOUT_STABLE};
            else
                arguments = (!isShowNavigasi) ? new Object[]{SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | SYSTEM_UI_FLAG_HIDE_NAVIGATION | SYSTEM_UI_FLAG_IMMERSIVE_STICKY | SYSTEM_UI_FLAG_LAYOUT_STABLE}
                        : new Object[]{SYSTEM_UI_FLAG_IMMERSIVE_STICKY | SYSTEM_UI_FLAG_LAYOUT_STABLE};

        }
        Log.w("ON SET SCREEN", "==== SHOW STATUS bar : " + isShowStatusBar + "  , SHOW NAVIGASI " + isShowNavigasi);
        // When both preferences are true, the flags are never applied, so the window keeps its
        // default system UI.
        if (isShowStatusBar != true || isShowNavigasi != true)
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ) {
                Cocos2dxReflectionHelper.invokeInstanceMethod(getWindow().getDecorView(), "setSystemUiVisibility", new Class[]{int.class}, arguments);
            }

        setContentView(R.layout.activity_asbab);

        // set color theme according to current color
        GlobalVariables.getInstance();
        // The theme index is stored under currentColorIndex and defaults to 0. It is selected
        // before the adapter is built, because the adapter's constructor and the header code below
        // read theme colors.
        int index = GlobalVariables.getIntegerForKey("currentColorIndex", 0, this);
        TWSLog.warn("Aktivasi ", " COLOR INDEX = " + index);
        ColorTheme.getInstance(this).setSelectedTheme(index);

        // A new helper on each creation; getAsbabData opens and closes the database itself, so
        // nothing here needs closing.
        MyDatabase db = new MyDatabase(this);

        listAsbab = (ExpandableListView) findViewById(R.id.listView1);
        asbabAdapter = new AsbabAdapter(this);

        asbabAdapter.setData(db.getAsbabData());
        listAsbab.setAdapter(asbabAdapter);
        listAsbab.setOnGroupClickListener(
                new ExpandableListView.OnGroupClickListener() {
                    @Override
                    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                        // The group position indexes straight into the adapter's list, which is
                        // the database order.
                        AsbabData asbabData = asbabAdapter.getGroup(groupPosition);
                        // metode load html di webview
                        webView.setVisibility(View.VISIBLE);
                        listAsbab.setVisibility(View.INVISIBLE);
                        isWebShowed = true;
                        TWSLog.warn("ASBAB", " ======= GROUP CLICKED");

                        // The description is loaded as an HTML string with empty base and history
                        // URLs. Returning false keeps the list's default group handling, which
                        // expands nothing because the adapter reports zero children.
                        webView.loadDataWithBaseURL("", asbabData.deskripsi, "text/html", "UTF-8", "");
                        return false;
                    }
                });

        backImage = (ImageView) findViewById(R.id.imageBack);
        backImage.setOnClickListener(this);

        // Assigned after the listener above is registered; the listener only reads it on a click,
        // which comes after onCreate returns.
        webView = (WebView) findViewById(R.id.webView1);
        // Placeholder text that is restored whenever the web view is hidden again.
        webView.loadDataWithBaseURL("", "loading...", "text/html", "UTF-8", "");

        //change color of android background
        findViewById(R.id.layoutHeader).getBackground().setColorFilter(
                ColorTheme.getInstance(this).getThemeColor(this, ColorTheme.ColorThemeIndex.ColorWidgetBackgroundHeader.name()),
                PorterDuff.Mode.MULTIPLY);
        // The list background uses the plain widget color, while the header gets the header color
        // through a MULTIPLY filter.
        findViewById(R.id.listView1).setBackgroundColor(ColorTheme.getInstance(this).getThemeColor
                (this, ColorTheme.ColorThemeIndex.ColorWidgetBackground.name()));

        // Runs last so the status bar and navigation bar colors come from the theme selected
        // above.
        changeStatusBarBg();
    }

    @Override
    public void onClick(View v) {
        // Only the back image registers this activity as its click listener, so other views never
        // reach here.
        if (v.equals(backImage)) {
            if (isWebShowed) {
                webView.setVisibility(View.GONE);
                listAsbab.setVisibility(View.VISIBLE);
                // Resetting to the placeholder keeps the last description out of the view before
                // another entry is opened.
                webView.loadDataWithBaseURL("", "loading...", "text/html", "UTF-8", "");
                isWebShowed = false;
            }
            else finish();
        }
    }

    @Override
    public void onBackPressed() {
        Log.d("BACK_BUTTON_DOESNT_WORK", "I will never execute and you will never see me :(");
        // Same steps as the back image: the first back press leaves the web view, and only the
        // next one finishes the activity.
        if (isWebShowed) {
            webView.setVisibility(View.GONE);
            listAsbab.setVisibility(View.VISIBLE);
            webView.loadDataWithBaseURL("", "loading...", "text/html", "UTF-8", "");
            isWebShowed = false;
        }
        else
        super.onBackPressed();
    }

    public void changeStatusBarBg() {

        // The navigation bar is tinted only when the navigation preference is true and the device
        // is on Lollipop or later.
        if (Cocos2dxHelper.getBoolForKey("TAMPILKAN_NAVIGASI", false, this)) {
            int colorBg = ColorTheme.getInstance(this).getThemeColor(this, ColorTheme.ColorThemeIndex.ColorWidgetBackground.name());
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                this.getWindow().setNavigationBarColor(colorBg);
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Android applies setStatusBarColor only when translucent status is cleared and the
            // window draws system bar backgrounds, hence the two flag changes first.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ColorTheme.getInstance(this).getThemeColor
                    (this, ColorTheme.ColorThemeIndex.ColorWidgetBackgroundHeader.name()));
        }
    }
}
