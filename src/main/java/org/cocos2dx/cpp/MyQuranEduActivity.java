/*
 * Shows a scrolling list of rows built from a JSON array downloaded with Volley. When the request
 * fails, it falls back first to the last cached download and then to a bundled raw resource.
 * onCreate applies system UI flags and theme colours, then calls getData, whose callbacks feed
 * generateContent; that method inflates one row per array element and chains each row below the
 * previous one inside layoutContent. Rows keep their link in view tags, which onClick reads to
 * open a URL or start YoutubeActivity. While IS_SUBSCRIBE is false an extra panel with a subscribe
 * button is laid over the rows, and onActivityResult updates that flag from PremiumActivity's
 * result and hides the panel.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.cpp.widget.ColorTheme;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxReflectionHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyQuranEduActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "PremiumActivity";
    /**
     * Request code passed to startActivityForResult for PremiumActivity and matched again in
     * onActivityResult to recognise its result.
     */
    private static final int REQUEST_PREMIUM = 9005;

    ImageView backImage;
    /**
     * Container that generateContent appends rows to; it is assigned in onCreate after
     * setContentView and before getData, so both network callbacks find it set.
     */
    ConstraintLayout layoutContent = null;
    int FREE_ID = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both flags come from Cocos2dx's stored preferences and default to false, which selects
        // the flag set that hides the most below.
        boolean isShowStatusBar = Cocos2dxHelper.getBoolForKey("TAMPILKAN_STATUS_BAR",false,this);
        boolean isShowNavigasi = Cocos2dxHelper.getBoolForKey("TAMPILKAN_NAVIGASI",false,this);

        // Stays empty below KitKat; the invoke further down checks the same version, so the empty
        // array is never passed to it.
        Object args[] = {};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Log.w("=== ONCREATE ==", " ======= ON CREATE isShowStatusBar " + isShowStatusBar+ "   ,isShowNavigasi "+isShowNavigasi );

            int SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION = (Integer) Cocos2dxReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION");
            int SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN = (Integer) Cocos2dxReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN");
            int SYSTEM_UI_FLAG_HIDE_NAVIGATION = (Integer) Cocos2dxReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_HIDE_NAVIGATION");
            int SYSTEM_UI_FLAG_FULLSCREEN = (Integer) Cocos2dxReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_FULLSCREEN");
            int SYSTEM_UI_FLAG_IMMERSIVE_STICKY = (Integer) Cocos2dxReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_IMMERSIVE_STICKY");
            int SYSTEM_UI_FLAG_LAYOUT_STABLE = (Integer) Cocos2dxReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_LAYOUT_STABLE");

            // Four combinations: hiding the status bar adds the two fullscreen flags, hiding
            // navigation adds the two hide-navigation flags, and every combination keeps
            // LAYOUT_STABLE and IMMERSIVE_STICKY.
            if (!isShowStatusBar) {

                if (isShowNavigasi) {
                    args = new Object[]{SYSTEM_UI_FLAG_LAYOUT_STABLE | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_IMMERSIVE_STICKY};
                } else {
                    args = new Object[]{SYSTEM_UI_FLAG_LAYOUT_STABLE | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            SYSTEM_UI_FLAG_HIDE_NAVIGATION | SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_IMMERSIVE_STICKY};

                }
            } else {

                if (isShowNavigasi) {
                    args = new Object[]{SYSTEM_UI_FLAG_LAYOUT_STABLE | SYSTEM_UI_FLAG_IMMERSIVE_STICKY};

                } else {
                    args = new Object[]{SYSTEM_UI_FLAG_LAYOUT_STABLE | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | SYSTEM_UI_FLAG_HIDE_NAVIGATION | SYSTEM_UI_FLAG_IMMERSIVE_STICKY};
                }
            }
        }
        Log.w("ON SET SCREEN", "==== SHOW STATUS bar : " + isShowStatusBar + "  , SHOW NAVIGASI " + isShowNavigasi);

        // When both bars are shown the flags are computed but not applied, so the decor view keeps
        // its default visibility.
        if ((!isShowStatusBar || !isShowNavigasi) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Cocos2dxReflectionHelper.invokeInstanceMethod(getWindow().getDecorView(), "setSystemUiVisibility", new Class[]{int.class}, args);
        }

        setContentView(R.layout.activity_myquran_edu);
        this.layoutContent = findViewById(R.id.layout_content);

        // The saved colour index selects the theme before any themed colour is read, so the header
        // tint and changeStatusBarBg both use the chosen theme.
        int selectedIndex = GlobalVariables.getInstance().getIntegerForKey("currentColorIndex", 0, this);
        TWSLog.warn("Aktivasi ", " COLOR INDEX = " + selectedIndex);
        ColorTheme.getInstance(this).setSelectedTheme(selectedIndex);

        this.backImage = findViewById(R.id.imageBack);
        this.backImage.setOnClickListener(this);

        View headerView = findViewById(R.id.layoutHeader);

        // MULTIPLY tints the header's existing background drawable with the theme header colour
        // instead of replacing it.
        headerView.getBackground().setColorFilter(
                ColorTheme.getInstance(this).getThemeColor(this, ColorTheme.ColorThemeIndex.ColorWidgetBackgroundHeader.name()),
                PorterDuff.Mode.MULTIPLY);

        changeStatusBarBg();
        GlobalVariables.getIntegerForKey("language", 0, this);

        // Fetching starts last, after layoutContent and the theme are set, since both callbacks
        // render into the layout.
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void getData() {

        // A new queue is created on each call; Volley delivers both callbacks on the main thread,
        // so they can add views directly.
        RequestQueue queue = Volley.newRequestQueue(this);

        final String url = "https://api.sample-host.example/json/edu_v1.json";

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Rendering runs before the array check, so a body that is not an array
                        // renders nothing, because generateContent catches its own parse error,
                        // and is not cached either.
                        generateContent(response);

                        // The response is cached after rendering, and only when it is a JSON array,
                        // so the fallback path always replays the most recent valid download.
                        try {
                            new JSONArray(response);
                            GlobalVariables.setStringForKey("EDU_JSON_NEW", response, MyQuranEduActivity.this);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, error -> {

            // Fallback order on any request error: the last cached body, and only when nothing has
            // been cached yet, the bundled raw resource.
            String json = GlobalVariables.getStringForKey("EDU_JSON_NEW", "", this);

            if (json.isEmpty()) {

                Log.w("getData", "=== GET FROM RAW: ");

                try {
                    InputStream inputStream = getResources().openRawResource(R.raw.edu_v1);
                    BufferedReader bufferReader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line;
                    // readLine drops line breaks and they are not re-added; whitespace between
                    // JSON tokens is optional, so the joined text still parses as the same array.
                    while ((line = bufferReader.readLine()) != null) {
                        stringBuilder.append(line);
                    }
                    inputStream.close();

                    generateContent(stringBuilder.toString());
                    return;
                } catch (Exception e) {
                    // On a read or close failure the stack trace is printed and nothing is
                    // rendered.
                    e.printStackTrace();
                }
            } else {
                Log.w("getData", "=== GET FROM LAST: ");
                generateContent(json);
            }

        });

        queue.add(stringRequest);

    }

    /**
     * Parses the body as a JSON array and appends one row per element, in array order, to
     * layoutContent. Any exception, such as a body that is not an array or an element without
     * title or desc, stops the rest of the method after printing the stack trace; rows already
     * added stay on screen.
     */
    void generateContent(String response) {
        try {
            JSONArray jArray = new JSONArray(response);

            // lastItem is the most recent row and anchors the next one; lastActiveItem is the
            // latest non-live row whose isStartPremium is true.
            View lastItem = null;
            View lastActiveItem = null;
            LayoutInflater inflater = LayoutInflater.from(this);
            List<View> activeViews = new ArrayList<>();
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject obj = jArray.getJSONObject(i);

                // A live entry is skipped only when isActive is present and false; a live entry
                // without isActive is shown, and non-live entries ignore isActive.
                if (obj.has("isLiveZoom") && obj.getBoolean("isLiveZoom")) {
                    if (obj.has("isActive")) {
                        if (!obj.getBoolean("isActive")) continue;
                    }
                }

                ConstraintLayout contentItem;
                // Live entries keep their link under the zoom_url tag key, which onClick checks
                // before the plain tag.
                if (obj.has("isLiveZoom") && obj.getBoolean("isLiveZoom")) {
                    contentItem = (ConstraintLayout) inflater.inflate(R.layout.edu_item_live, null, false);
                    TextView textTitle = contentItem.findViewById(R.id.textTitle);
                    textTitle.setText(obj.getString("title"));

                    TextView textDeskripsi = contentItem.findViewById(R.id.textDeskripsi);
                    textDeskripsi.setText(obj.getString("desc"));

                    if (obj.has("url")) {
                        TextView textUrl = contentItem.findViewById(R.id.textUrl);
                        textUrl.setText("Link Pendaftaran : " + obj.getString("url"));
                        contentItem.setTag(R.id.zoom_url, obj.getString("url"));
                    }

                } else {
                    contentItem = (ConstraintLayout) inflater.inflate(R.layout.edu_item, null, false);
                    TextView textTitle = contentItem.findViewById(R.id.textTitle);
                    textTitle.setText(obj.getString("title"));

                    TextView textDeskripsi = contentItem.findViewById(R.id.textDeskripsi);
                    textDeskripsi.setText(obj.getString("desc"));

                    // textSub is shown only when titleSub is present; otherwise it is set to GONE
                    // so it takes no space in the row.
                    if (obj.has("titleSub")) {
                        TextView textSub = contentItem.findViewById(R.id.textSub);
                        textSub.setText(obj.getString("titleSub"));
                        contentItem.findViewById(R.id.textSub).setVisibility(View.VISIBLE);
                    } else {
                        contentItem.findViewById(R.id.textSub).setVisibility(View.GONE);
                    }

                    // A later flagged entry replaces an earlier one, so the subscribe panel starts
                    // at the last row with isStartPremium true.
                    if (obj.has("isStartPremium")) {
                        if (obj.getBoolean("isStartPremium"))
                            lastActiveItem = contentItem;
                    }

                }
                // A generated id is needed because the next row's topToBottom constraint, and the
                // subscribe panel's constraints, refer to this row by id.
                contentItem.setId(View.generateViewId());

                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;


                // first item goes below textViewLastItem, the rest below the previous item
                if (lastItem == null)
                    layoutParams.topToBottom = R.id.textViewLastItem;
                else {
                    layoutParams.topToBottom = lastItem.getId();
                }

                contentItem.setLayoutParams(layoutParams);

                this.layoutContent.addView(contentItem);
                lastItem = contentItem;
                activeViews.add(lastItem);

                // Any row with a url also gets it as its plain tag; on a live row onClick finds
                // zoom_url first, so the plain tag is used only on regular rows, where it becomes
                // the YouTube id.
                if (obj.has("url")) {
                    contentItem.setTag(obj.getString("url"));
                }

                contentItem.setOnClickListener(this);


            }

            TWSLog.warn("MY EDU===", "IS_SUBSCRIBE = " + GlobalVariables.getBoolForKey("IS_SUBSCRIBE", false, this));

            // The panel is added after all rows so it draws above them. Height 0 with top and
            // bottom constraints stretches it from the top of lastActiveItem to the bottom of the
            // last row; with no flagged row or no rows, getId on a null view throws and the catch
            // leaves the panel out.
            if (!GlobalVariables.getBoolForKey("IS_SUBSCRIBE", false, this)) {
                ConstraintLayout contentItem = (ConstraintLayout) inflater.inflate(R.layout.edu_item_free, null, false);

                // The fixed id free_id is how onActivityResult finds this panel later to hide it.
                contentItem.setId(R.id.free_id);
                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        0);
                layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.topToTop = lastActiveItem.getId();
                layoutParams.bottomToBottom = lastItem.getId();

                contentItem.setLayoutParams(layoutParams);
                contentItem.findViewById(R.id.buttonSubscribe).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivityForResult(new Intent(MyQuranEduActivity.this, org.cocos2dx.cpp.PremiumActivity.class),
                                REQUEST_PREMIUM);
                    }
                });

                this.layoutContent.addView(contentItem);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PREMIUM) {
            Bundle bundle = data == null ? null : data.getExtras();

            TWSLog.warn("EDU", "=== MASUK ACTIVITY RESULT " + bundle);

            // Checked before the extras, so the panel is hidden whenever the stored flag already
            // reads true, even when PremiumActivity returned no data.
            if (GlobalVariables.getBoolForKey("IS_SUBSCRIBE", false, this)) {
                findViewById(R.id.free_id).setVisibility(View.GONE);
            }


            // The branches below run only when the result carried extras (back gives none).
            if (bundle != null) {
                String s = data.getStringExtra("result");

                TWSLog.warn("EDU", "=== MASUK RESULT = " + s);

                // Result codes: 1 reports a billing start failure and clears the flag, 0
                // (RESULT_CANCELED) clears it silently, and -1 (RESULT_OK) sets it and hides the
                // panel; any other code changes nothing, and the result extra is only logged.
                if (resultCode == 1) {
                    GlobalVariables.setBoolForKey("IS_SUBSCRIBE", false, MyQuranEduActivity.this);
                    Toast.makeText(this, "Fail to initiate Billing", Toast.LENGTH_LONG).show();
                } else if (resultCode == 0) {
                    GlobalVariables.setBoolForKey("IS_SUBSCRIBE", false, MyQuranEduActivity.this);

                } else if (resultCode == -1) {
                    GlobalVariables.setBoolForKey("IS_SUBSCRIBE", true, MyQuranEduActivity.this);
                    Toast.makeText(this, "Aktivasi Langganan Success. Jazakallahu Khair. Semoga menjadi amal jariyah untuk anda.",
                            Toast.LENGTH_LONG).show();

                    findViewById(R.id.free_id).setVisibility(View.GONE);
                }
            }
        }
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }


    /**
     * Every click plays a 100 ms grow to 110% and a 100 ms shrink back, then dispatches on the
     * view: the back image finishes the activity, a zoom_url tag opens that link through Cocos2dx,
     * and a plain String tag starts YoutubeActivity with it as YOUTUBE_ID. Rows with neither tag
     * only animate.
     */
    @Override
    public void onClick(View finalView) {
        finalView.animate().scaleX(1.1f).scaleY(1.1f).setDuration(100).withEndAction(new Runnable() {
            @Override
            public void run() {
                TWSLog.warn("ZOOM CLICKED", "== SCALE END");
                finalView.animate().scaleX(1f).scaleY(1f).setDuration(100).start();
            }
        }).start();

        if (finalView.equals(backImage))
            finish();
        else if (finalView.getTag(R.id.zoom_url) != null && finalView.getTag(R.id.zoom_url) instanceof String) {

            Log.w("MYQURAN-EDU", "===== URL " + finalView.getTag(R.id.zoom_url));
            Cocos2dxHelper.openURL("" + finalView.getTag(R.id.zoom_url));
        } else if (finalView.getTag() instanceof String) {

            Log.w("MYQURAN-EDU", "===== URL " + finalView.getTag());

            Intent youtubeActivity = new Intent(this, YoutubeActivity.class);
            youtubeActivity.putExtra("YOUTUBE_ID", (String) finalView.getTag());
            startActivity(youtubeActivity);
        }
    }

    @Override
    public void onBackPressed() {
        Log.d("BACK_BUTTON_DOESNT_WORK", "I will never execute and you will never see me :(");
        super.onBackPressed();
    }


    /**
     * The navigation bar gets the widget background colour only when TAMPILKAN_NAVIGASI is true.
     * On Lollipop and later the status bar always gets the header colour; setStatusBarColor needs
     * FLAG_TRANSLUCENT_STATUS cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set to take effect.
     */
    public void changeStatusBarBg() {
        if (Cocos2dxHelper.getBoolForKey("TAMPILKAN_NAVIGASI", false, this)) {
            int colorBg = ColorTheme.getInstance(this).getThemeColor(this, ColorTheme.ColorThemeIndex.ColorWidgetBackground.name());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                getWindow().setNavigationBarColor(colorBg);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ColorTheme.getInstance(this).getThemeColor(this, ColorTheme.ColorThemeIndex.ColorWidgetBackgroundHeader.name()));
        }
    }

    /**
     * Logs text under TAG in chunks of at most 4000 characters, recursing on the remainder; for
     * example, a 9000-character string logs 4000, then 4000, then 1000.
     */
    public static void longLog(String str) {
        if (str.length() > 4000) {
            Log.w(TAG, str.substring(0, 4000));
            longLog(str.substring(4000));
        } else {
            Log.w(TAG, str);
        }
    }


}
