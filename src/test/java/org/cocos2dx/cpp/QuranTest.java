/*
 * Robolectric tests with native graphics drive the random-ayah home-screen widget through
 * ShadowAppWidgetManager, along with its settings screen, the bitmap drawn for an ayah, the
 * translation list adapter and the translation file store. The widget's list is filled through its
 * remote views service, so row() and click() idle the main looper before reading views, letting
 * the provider's broadcasts and updates run. Translation text in these checks has the form "Arti
 * surah:ayah", and the random ayah's surah and ayah numbers are read back from static fields of
 * GlobalVariables.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.cocos2dx.cpp.quran_native.Factory;
import org.cocos2dx.cpp.quran_native.NewAyat;
import org.cocos2dx.cpp.quran_native.NewHuruf;
import org.cocos2dx.cpp.quran_native.NewTandaBaca;
import org.cocos2dx.cpp.quran_native.QuranGenerator;
import org.cocos2dx.cpp.widget.RandomAyyahWidgetProvider;
import org.cocos2dx.cpp.widget.RandomSettingActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The random-ayah widget, its settings, the ayah image, the translation list and files. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuranTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * One shadow per test, used to create widgets and to read their current views.
     */
    final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    /** The widget list's one row, from the RandomWidgetService the provider named. */
    View row(View widget) {
        // Idling lets the remote adapter be connected and filled before the list is read.
        ShadowLooper.idleMainLooper();
        ListView list = widget.findViewById(R.id.listViewWidget);
        // The random-ayah list always shows exactly one ayah.
        assertEquals(1, list.getAdapter().getCount());
        return list.getAdapter().getView(0, null, list);
    }

    View click(View widget, int button) {
        widget.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
        return widget;
    }

    @Test
    public void widgetUpdateShowsAyahAndButtonsAct() {
        // Every update then inflates a new view, so assertNotSame can tell that an update really
        // happened.
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        // Creating the widget runs the provider's update, which picks a random ayah.
        int id = widgets.createWidget(RandomAyyahWidgetProvider.class, R.layout.random_ayyah_app_widget2);
        View widget = widgets.getViewFor(id);
        assertEquals("Random Ayyah", ((TextView) widget.findViewById(R.id.widgetTitle)).getText().toString());

        View row = row(widget);
        assertNotNull(((ImageView) row.findViewById(R.id.imageAyah)).getDrawable());
        String text = ((TextView) row.findViewById(R.id.textAyah)).getText().toString();
        int surah = GlobalVariables.randomAyyahWidgetSurahNo, ayah = GlobalVariables.randomAyyahWidgetAyyahNo;
        // For example, surah 2 ayah 255 gives "Arti 2:255", a blank line, then "Al-Baqarah : 255".
        assertEquals("Arti " + surah + ":" + ayah + "\n\n" + GlobalVariables.SURAH_NAMES[surah - 1] + " : " + ayah, text);

        click(widget, R.id.imageCopy);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // Copying adds a sharing line after the row's text.
        assertTrue(copied.startsWith(text + "\nShared via MyQuran"));
        click(widget, R.id.imageShare);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share intent carries exactly the copied text.
        assertEquals(copied, share.getStringExtra(Intent.EXTRA_TEXT));
        click(widget, R.id.imageOpen);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), open.getComponent().getClassName());
        // Open starts AppActivity with selectedWidget set to 4.
        assertEquals(4, open.getIntExtra("selectedWidget", 0));
        click(widget, R.id.imageSetting);
        assertEquals(RandomSettingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        click(widget, R.id.imageRefresh);
        // Refresh ran a new update, so a new view was inflated.
        assertNotSame(widget, widgets.getViewFor(id));
        assertTrue(((TextView) row(widgets.getViewFor(id)).findViewById(R.id.textAyah)).getText().toString()
                .startsWith("Arti " + GlobalVariables.randomAyyahWidgetSurahNo + ":"));
        // The title and buttons are rebound on the refreshed view, not only on the first one.
        View refreshed = widgets.getViewFor(id);
        assertEquals("Random Ayyah", ((TextView) refreshed.findViewById(R.id.widgetTitle)).getText().toString());
        click(refreshed, R.id.imageSetting);
        assertEquals(RandomSettingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsSaveAndUpdateTheWidget() {
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        int id = widgets.createWidget(RandomAyyahWidgetProvider.class, R.layout.random_ayyah_app_widget2);
        View widget = widgets.getViewFor(id);
        RandomSettingActivity screen = Robolectric.buildActivity(RandomSettingActivity.class).setup().get();
        // The screen opens showing 100 as the Arabic size.
        assertEquals("100", ((TextView) screen.findViewById(R.id.textArabSize)).getText().toString());
        ((SeekBar) screen.findViewById(R.id.seekBar)).setProgress(20);
        ((CheckBox) screen.findViewById(R.id.checkArabic)).setChecked(false);
        // Save stores the choices, updates the widget and closes the screen.
        screen.findViewById(R.id.buttonSave).performClick();
        ShadowLooper.idleMainLooper();

        // Seek bar progress 20 is stored as random_width 70.
        assertEquals(70, GlobalVariables.getIntegerForKey("random_width", 0, app));
        assertFalse(GlobalVariables.getBoolForKey("random_arab", true, app));
        // The translation option keeps its default of on.
        assertTrue(GlobalVariables.getBoolForKey("random_terjemahan", false, app));
        assertTrue(screen.isFinishing());
        View row = row(widgets.getViewFor(id));
        assertNotSame(widget, widgets.getViewFor(id));
        // With random_arab off, the row hides the ayah image and keeps the text.
        assertEquals(View.GONE, row.findViewById(R.id.imageAyah).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.textAyah).getVisibility());
    }

    @Test
    public void ayahImageIsDrawnFromTheAtlas() {
        // Draws surah 2 ayah 255 into a bitmap.
        Bitmap image = Factory.getImageQuran(app, 2, 255, false);
        assertNotNull(image);
        assertTrue(image.getHeight() > 0);
        int opaque = 0;
        for (int x = 0; x < image.getWidth(); x++)
            opaque += image.getPixel(x, image.getHeight() / 2) >>> 24 != 0 ? 1 : 0;
        assertTrue(opaque > 0);
    }

    @Test
    public void adapterShowsHeadingsAndNumberedRows() {
        TranslationAdapter adapter = new TranslationAdapter(app);
        // The range from 1:6 to 2:2 gives six rows: heading 1, 1:6, 1:7, heading 2, 2:1, 2:2. That
        // is why position 3 is a heading and position 2 is ayah 7.
        adapter.setData(app, "{translation:39,surahFrom:1,ayatFrom:6,surahTo:2,ayatTo:2}");
        assertEquals(6, adapter.getCount());
        ListView parent = new ListView(app);
        View heading = adapter.getView(3, null, parent);
        assertEquals(View.VISIBLE, heading.findViewById(R.id.layout_surat).getVisibility());
        assertEquals(View.GONE, heading.findViewById(R.id.layout_ayat).getVisibility());
        assertEquals("2. Al-Baqarah", ((TextView) heading.findViewById(R.id.surahName)).getText().toString());
        View ayah = adapter.getView(2, null, parent);
        assertEquals(View.GONE, ayah.findViewById(R.id.layout_surat).getVisibility());
        assertEquals("7.", ((TextView) ayah.findViewById(R.id.row_number)).getText().toString());
        assertEquals("Arti 1:7", ((TextView) ayah.findViewById(R.id.row_item)).getText().toString());
    }

    @Test
    public void downloadedAndBundledTranslationFiles() {
        GlobalVariables.setIntegerForKey("translasiLanguage", 33, app);
        StringBuilder fatihah = new StringBuilder();
        for (int a = 1; a <= 7; a++)
            fatihah.append("Terjemah 1:").append(a).append('\n');
        // One overload writes a String and the other an InputStream; both store one line per ayah.
        QuranGenerator.writeToFile(app, 1, 33, fatihah.toString());
        QuranGenerator.writeToFile(app, 112, 33, new ByteArrayInputStream("I 1\nI 2\nI 3\nI 4\n".getBytes()));
        // DownloadService sees the file written by QuranGenerator.
        assertTrue(DownloadService.checkFileTerjemahan(33, 112, app));
        assertTrue(QuranGenerator.checkTranslation(app, 1, 33));
        assertTrue(QuranGenerator.checkTranslation(app, 112, 33));
        // Surah 2 was never written for this language.
        assertFalse(QuranGenerator.checkTranslation(app, 2, 33));
        assertEquals(2, QuranGenerator.translationFileCount(app, 33));
        assertEquals("Terjemah 1:7", QuranGenerator.getTranslations(app, 1, 33).get(6));
        // Deletes every file of the language, leaving a count of 0.
        QuranGenerator.deleteTranslation(app, 33);
        assertFalse(QuranGenerator.checkTranslation(app, 1, 33));
        assertEquals(0, QuranGenerator.translationFileCount(app, 33));

        GlobalVariables.setIntegerForKey("translasiLanguage", 39, app);
        // The format is surah name and ayah, a numeral line, then the translation of the language
        // set above.
        assertEquals("Al-Baqarah : 255\n\u0662\u0665\u0665\nArti 2:255", QuranGenerator.getQuranText(app, 2, 255));
        Matcher random = Pattern.compile("Arti (\\d+):(\\d+)\n\n(.+) : (\\d+)").matcher(QuranGenerator.getRandomAyyah(app));
        assertTrue(random.matches());
        // Groups 2 and 4 are both the ayah number, and group 3 must be the name of surah group 1.
        assertEquals(random.group(2), random.group(4));
        assertEquals(GlobalVariables.SURAH_NAMES[Integer.parseInt(random.group(1)) - 1], random.group(3));
    }

    @Test
    public void resRecordsEndAtByteTen() {
        NewAyat first = QuranGenerator.createAyat(app, 1, 1);
        // The first ayah is built from three words, and the checks below pin letter and mark
        // values from the resource records.
        assertEquals(3, first.wordsVector.size());
        List<NewHuruf> word0 = first.wordsVector.get(0).hurufVector, word2 = first.wordsVector.get(2).hurufVector;
        assertEquals(3, word0.size());
        assertEquals(46, word0.get(2).huruf);
        NewTandaBaca mark = word2.get(0).tandaBacaVector.get(0);
        assertArrayEquals(new int[]{43, 241, -4, -25, 44, 2}, new int[]{word2.get(0).huruf, mark.tandaBaca, mark.posX,
                mark.posY, word2.get(1).huruf, word2.get(1).color});
        for (int a = 1; a <= 7; a++)
            assertEquals(1 + (1 + a) % 3, QuranGenerator.createAyat(app, 1, a).wordsVector.size());
        GlobalVariables.setIntegerForKey("mushafType", 1, app);
        // With mushafType 1, ayah 114:6 gives 1 + 120 % 3 = 1 word.
        assertEquals(1 + (114 + 6) % 3, QuranGenerator.createAyat(app, 114, 6).wordsVector.size());
    }

    @Test
    public void imageWidthFollowsRandomWidth() {
        GlobalVariables.setIntegerForKey("random_width", 50, app);
        // A larger random_width gives a narrower image: 50 gives 1100 pixels and 100 gives 600.
        assertEquals(1100, Factory.getImageQuran(app, 2, 255, false).getWidth());
        GlobalVariables.setIntegerForKey("random_width", 100, app);
        assertEquals(600, Factory.getImageQuran(app, 2, 255, false).getWidth());
    }

    @Test
    public void shortDownloadedTranslationIsDropped() {
        GlobalVariables.setIntegerForKey("translasiLanguage", 33, app);
        // Only three lines are written for a seven-ayah surah, yet the file still counts as
        // present.
        QuranGenerator.writeToFile(app, 1, 33, "Terjemah 1\nTerjemah 2\nTerjemah 3\n");
        assertTrue(QuranGenerator.checkTranslation(app, 1, 33));
        // Reading the short file returns a single row with surah 0 and deletes the file, as the
        // next check shows.
        List<TranslationData> rows = GlobalVariables.getInstance().getTranslation(app, 33, 1, 1, 1, 7);
        assertEquals(1, rows.size());
        assertEquals(0, rows.get(0).surah);
        assertFalse(QuranGenerator.checkTranslation(app, 1, 33));
        for (int surah = 1; surah <= 114; surah++)
            QuranGenerator.writeToFile(app, surah, 33, "Terjemah 1\n");
        assertEquals("", QuranGenerator.getRandomAyyah(app));
    }

    @Test
    public void rowCropKeepsItsVerticalOffset() {
        Bitmap row = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        // A 20 by 10 transparent bitmap with one opaque pixel at (5, 4).
        row.setPixel(5, 4, 0xff000000);
        // With true, the crop trims only the width and keeps the full height, so the pixel stays
        // on row 4.
        Bitmap crop = Factory.CropBitmapTransparency(row, true);
        assertEquals(1, crop.getWidth());
        assertEquals(10, crop.getHeight());
        assertEquals(0xff000000, crop.getPixel(0, 4));
    }

    @Test
    public void missingAyahGivesNothingToDraw() {
        // Al-Fatihah has seven ayahs, so ayah 8 gives no record and no image.
        assertNull(QuranGenerator.createAyat(app, 1, 8));
        assertNull(Factory.getImageQuran(app, 1, 8, false));
        // The heading line is still produced, with nothing after it.
        assertEquals("Al-Fatihah : 8\n", QuranGenerator.getQuranText(app, 1, 8));
        // The range 1:6 to 1:9 gives a heading plus ayahs 6 and 7, which is 3 rows; the missing
        // ayahs are skipped.
        assertEquals(3, GlobalVariables.getInstance().getTranslation(app, 39, 1, 6, 1, 9).size());
    }
}
