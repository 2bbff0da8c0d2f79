/*
 * Drives several small screens and helpers under Robolectric with native graphics, so bitmaps are
 * really drawn and can be read back pixel by pixel. The share tests put a generated ayah image and
 * a title into GlobalVariables, open the preview, and check the composed square image and the
 * share intents. The asbabun nuzul tests walk the expandable list, the web view and the back
 * handling, and query MyDatabase. The report tests check the mail intent with and without an app
 * to take it. The theme tests compare painted colours with the v<n>_ colour resources, and the
 * last test checks ProgressView's stepped animation.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import androidx.core.content.FileProvider;

import org.cocos2dx.cpp.asbab.AsbabActivity;
import org.cocos2dx.cpp.asbab.AsbabDialogActivity;
import org.cocos2dx.cpp.asbab.MyDatabase;
import org.cocos2dx.cpp.widget.ColorTheme;
import org.cocos2dx.cpp.widget.ProgressView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Share preview, asbabun nuzul, report, themes and ProgressView. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MiscTest {
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    // ---- share an ayah ----

    /** The reader scene's ayah image: white, with a black block in the middle (the Arabic). */
    SharePreviewActivity startShare() throws Exception {
        // The image is 540 wide, half the preview's 1080. The black block spans x 170 to 370 and y
        // 50 to 150, centred horizontally.
        Bitmap ayah = Bitmap.createBitmap(540, 200, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(ayah);
        c.drawColor(Color.WHITE);
        c.clipRect(170, 50, 370, 150);
        c.drawColor(Color.BLACK);
        File file = new File(app.getCacheDir(), "share.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            ayah.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        GlobalVariables.getInstance().sharePath = file.getPath();
        // FileProvider keeps its roots in a static cache; each test has a new data folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        GlobalVariables.getInstance().shareTitle = "QS 2:255";
        // setup runs the activity through create, start and resume, so the preview is built before
        // the activity is returned.
        return Robolectric.buildActivity(SharePreviewActivity.class).setup().get();
    }

    @Test
    public void sharePreviewShowsAndShares() throws Exception {
        SharePreviewActivity a = startShare();
        Bitmap preview = ((BitmapDrawable) a.imagePreview.getDrawable()).getBitmap();
        // The 540-wide source is scaled up into the 1080 square.
        assertEquals(1080, preview.getWidth());
        a.buttonShared.performClick();

        // Share starts a chooser that wraps the ACTION_SEND intent, not the send intent itself.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("QS 2:255", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("QS 2:255", share.getStringExtra(Intent.EXTRA_TEXT));
        // Offered as a content Uri with read permission, which opens the written image.
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Bitmap written = BitmapFactory.decodeStream(app.getContentResolver().openInputStream(stream));
        assertEquals(1080, written.getWidth());
        assertEquals(1080, written.getHeight());
        // The preview closes itself once the share has started.
        assertTrue(a.isFinishing());
    }

    @Test
    public void shareImageWithAndWithoutArabic() throws Exception {
        SharePreviewActivity a = startShare();
        // Header and footer bands in the theme's dark colour, white title; centre holds the Arabic.
        assertEquals(Color.BLACK, a.bitmapOK.getPixel(540, 510));
        assertEquals(Color.WHITE, a.bitmapOK.getPixel(20, 510));
        int header = a.bitmapOK.getPixel(5, 5);
        // Red and green under 100 mark the band as dark without fixing its exact value; the footer
        // pixel at y 1000 must equal it.
        assertTrue(Color.red(header) < 100 && Color.green(header) < 100);
        assertEquals(header, a.bitmapOK.getPixel(5, 1000));

        // Unticking Arabic recomposes the image that Share writes.
        a.checkArabic.performClick();
        a.buttonShared.performClick();
        // Share writes the recomposed image back over sharePath, which is read here.
        Bitmap written = BitmapFactory.decodeFile(GlobalVariables.getInstance().sharePath);
        // With Arabic unticked the centre is white, while the header keeps its colour.
        assertEquals(Color.WHITE, written.getPixel(540, 510));
        assertEquals(header, written.getPixel(5, 5));
    }

    // ---- asbabun nuzul ----

    @Test
    public void asbabListsTapShowsHtmlBackReturnsThenCloses() {
        AsbabActivity a = Robolectric.buildActivity(AsbabActivity.class).setup().get();
        ExpandableListView list = a.listAsbab;
        // The adapter holds seven groups.
        assertEquals(7, list.getExpandableListAdapter().getGroupCount());
        View first = list.getChildAt(0);
        assertEquals("Surah 2. Al-Baqarah", ((TextView) first.findViewById(R.id.headerSurahName)).getText().toString());

        // Clicking the first group loads its HTML, which names QS 2:6-7, into the web view and
        // makes the view visible.
        list.performItemClick(first, 0, list.getItemIdAtPosition(0));
        WebView web = a.findViewById(R.id.webView1);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("QS 2:6-7"));

        // The first back hides the web view and shows the list again; only the second back
        // finishes the activity.
        a.onBackPressed();
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void asbabNamesEverySurahAndHeaderBackLeavesWebViewFirst() {
        AsbabActivity a = Robolectric.buildActivity(AsbabActivity.class).setup().get();
        ExpandableListView list = a.listAsbab;
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            // getGroupView builds each header directly, so the check does not depend on which rows
            // are laid out.
            View v = list.getExpandableListAdapter().getGroupView(i, false, null, list);
            names.add(((TextView) v.findViewById(R.id.headerSurahName)).getText().toString());
        }
        assertEquals(Arrays.asList("Surah 2. Al-Baqarah", "Surah 2. Al-Baqarah", "Surah 3. Ali 'Imran",
                "Surah 24. An-Nur", "Surah 80. 'Abasa", "Surah 108. Al-Kausar", "Surah 111. Al-Lahab"), names);

        // Position 6 is the last group, surah 111.
        list.performItemClick(list.getChildAt(6), 6, 0);
        assertTrue(shadowOf((WebView) a.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data.contains("QS 111:1-5"));
        View back = a.findViewById(R.id.imageBack);
        // The header's back arrow takes the same two steps as the system back.
        back.performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertFalse(a.isFinishing());
        back.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void myDatabaseAnswersAyahTafsirAndFootnote() {
        MyDatabase db = new MyDatabase(app);
        // Looking up a surah and the first ayah of a range returns the stored HTML.
        assertEquals("<p>Asbab QS 2:6-7</p>", db.getAyyahAsbab(2, 6));
        assertEquals(Arrays.asList("Tafsir 2:255 mufasir 1", "Tafsir 2:255 mufasir 2"), db.getTafsir(2, 255));
        // An ayah without tafsir yields an empty list, while a missing footnote yields null.
        assertTrue(db.getTafsir(2, 256).isEmpty());
        assertEquals("Catatan kaki 4:1", db.getFootnote(4, 1));
        assertNull(db.getFootnote(4, 2));
    }

    @Test
    public void myDatabaseRangeQuery() {
        MyDatabase db = new MyDatabase(app);
        // A range matches any ayah from its first to its last, both included: 11, 15 and 20 hit,
        // 10 and 21 miss, and a surah with no entry also gives null.
        assertEquals("<p>Asbab QS 24:11-20</p>", db.getAyyahAsbab(24, 11));
        assertEquals("<p>Asbab QS 24:11-20</p>", db.getAyyahAsbab(24, 15));
        assertEquals("<p>Asbab QS 24:11-20</p>", db.getAyyahAsbab(24, 20));
        assertNull(db.getAyyahAsbab(24, 10));
        assertNull(db.getAyyahAsbab(24, 21));
        assertNull(db.getAyyahAsbab(1, 1));
    }

    // ---- asbabun nuzul dialog ----

    @Test
    public void asbabDialogShowsItsLayout() {
        AsbabDialogActivity a = Robolectric.buildActivity(AsbabDialogActivity.class).setup().get();
        ViewGroup root = ((ViewGroup) a.findViewById(android.R.id.content));
        // The title is reached by position, as the first child of the layout's root view.
        TextView title = (TextView) ((ViewGroup) root.getChildAt(0)).getChildAt(0);
        assertEquals("Asbabun Nuzul", title.getText().toString());
    }

    // ---- report an ad ----

    @Test
    public void reportSendsEmailWithAddressAndSubject() {
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Compose");
        // Registers an activity that accepts SENDTO with a mailto Uri, so the report intent
        // resolves to it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addDataScheme("mailto");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mail, filter);

        ReportActivity a = Robolectric.buildActivity(ReportActivity.class).setup().get();
        a.findViewById(R.id.buttonReport).performClick();
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals("mailto", sent.getData().getScheme());
        assertArrayEquals(new String[]{"support@studio.example"}, sent.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("[Laporan Iklan]", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("Iklan"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void reportWithoutMailAppOnlyClosesAndBackCloses() {
        ReportActivity a = Robolectric.buildActivity(ReportActivity.class).setup().get();
        a.findViewById(R.id.buttonReport).performClick();
        // With nothing to take a mailto intent, no activity is started, yet the screen still
        // closes.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(a.isFinishing());

        ReportActivity b = Robolectric.buildActivity(ReportActivity.class).setup().get();
        b.findViewById(R.id.imageBack).performClick();
        assertTrue(b.isFinishing());
    }

    // ---- themes ----

    int color(String name) {
        // Resolves a colour resource by name, the same naming that getThemeColor builds.
        return app.getColor(app.getResources().getIdentifier(name, "color", app.getPackageName()));
    }

    @Test
    public void screensTakeTheColoursOfCurrentTheme() {
        // Stored before the screen is built, so the activity uses theme 3 when it starts.
        GlobalVariables.setIntegerForKey("currentColorIndex", 3, app);
        AsbabActivity a = Robolectric.buildActivity(AsbabActivity.class).setup().get();
        assertEquals(color("v3_ColorWidgetBackground"),
                ((ColorDrawable) a.findViewById(R.id.listView1).getBackground()).getColor());
        // The header's background is tinted with a multiply filter rather than replaced, so the
        // filter is compared instead of a colour.
        assertEquals(new PorterDuffColorFilter(color("v3_ColorWidgetBackgroundHeader"), PorterDuff.Mode.MULTIPLY),
                a.findViewById(R.id.layoutHeader).getBackground().getColorFilter());
        TextView name = a.listAsbab.getChildAt(0).findViewById(R.id.headerSurahName);
        // Texts in the list's group headers take the header-label colour.
        assertEquals(color("v3_ColorTextLabelHeader"), name.getCurrentTextColor());

        GlobalVariables.setIntegerForKey("currentColorIndex", 1, app);
        ReportActivity r = Robolectric.buildActivity(ReportActivity.class).setup().get();
        assertEquals(new PorterDuffColorFilter(color("v1_ColorWidgetBackgroundHeader"), PorterDuff.Mode.MULTIPLY),
                r.findViewById(R.id.layoutHeader).getBackground().getColorFilter());
    }

    @Test
    public void themeColoursByNameAndReadableScreens() {
        ColorTheme theme = ColorTheme.getInstance(app);
        theme.setSelectedTheme(0);
        assertEquals(color("v0_ColorText"), theme.getThemeColor(app, "ColorText"));
        theme.setSelectedTheme(1);
        assertEquals(color("v1_ColorTextLabel1"), theme.getThemeColor(app, "ColorTextLabel1"));
        // The two themes differ in ColorText, so the checks below can tell them apart.
        assertTrue(color("v0_ColorText") != color("v1_ColorText"));

        // A screen painted by the theme: header label on the header colour, body text on the background.
        theme.setSelectedTheme(1);
        LinearLayout root = new LinearLayout(app), header = new LinearLayout(app);
        header.setId(R.id.layoutHeader);
        TextView title = new TextView(app), body = new TextView(app);
        header.addView(title);
        root.addView(header);
        root.addView(body);
        // The activity is only constructed, never created; it serves as the Context for the colour
        // lookups.
        theme.changeColorActivity(Robolectric.buildActivity(AsbabDialogActivity.class).get(), root);
        assertEquals(color("v1_ColorWidgetBackground"), ((ColorDrawable) root.getBackground()).getColor());
        // changeColorActivity sets a plain colour on the header it finds by id, unlike the screens
        // above, which tint it.
        assertEquals(color("v1_ColorWidgetBackgroundHeader"), ((ColorDrawable) header.getBackground()).getColor());
        assertEquals(color("v1_ColorTextLabelHeader"), title.getCurrentTextColor());
        // body sits outside the header, so it takes ColorText rather than the label colour.
        assertEquals(color("v1_ColorText"), body.getCurrentTextColor());
    }

    // ---- ProgressView ----

    @Test
    public void progressViewInLayoutRunsSteppedAnimation() {
        View layout = LayoutInflater.from(app).inflate(R.layout.activity_jadwal_setting, null);
        ViewGroup holder = layout.findViewById(R.id.layoutProgress);
        ProgressView progress = (ProgressView) holder.getChildAt(0);
        Animation anim = progress.getAnimation();
        // One full turn takes 1000 ms.
        assertEquals(1000, anim.getDuration());
        // 12 frames: each step is 1/12 of the turn, held until the next step.
        assertEquals(0.5f, anim.getInterpolator().getInterpolation(0.55f), 1e-6);
        // 0.08 gives 0.96, still step 0; 0.09 gives 1.08, which reaches step 1, or 1/12.
        assertEquals(0f, anim.getInterpolator().getInterpolation(0.08f), 1e-6);
        assertEquals(1f / 12, anim.getInterpolator().getInterpolation(0.09f), 1e-6);
    }
}
