/*
 * Supplies the random-ayah widget's collection view with at most one row. The widget side fills
 * the public fields (the ayah text, the surah and ayah numbers and isRandomAyyah), and getViewAt
 * builds the row from them and from two stored settings each time the host asks. The lifecycle
 * callbacks do nothing, so nothing is reloaded here.
 */
package org.cocos2dx.cpp.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import org.cocos2dx.cpp.GlobalVariables;
import org.cocos2dx.cpp.R;
import org.cocos2dx.cpp.quran_native.Factory;

/**
 * The random-ayah widget's list: one row with the ayah's Arabic image and its translation, each
 * shown as the widget settings say.
 */
public class ListProvider implements RemoteViewsService.RemoteViewsFactory {
    /**
     * Read unchanged into the row. surahRandom and ayyahRandom start at 1 and 1, so an image
     * request made before any assignment still names surah 1, ayah 1.
     */
    public String randomString = "";
    public int surahRandom = 1;
    public int ayyahRandom = 1;
    public boolean isRandomAyyah;
    private final Context context;

    public ListProvider(Context context, Intent intent) {
        this.context = context;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDataSetChanged() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public int getCount() {
        // isRandomAyyah starts false, so the list stays empty until a caller sets it. With it set
        // there is exactly one row, and position is never read.
        return isRandomAyyah ? 1 : 0;
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.random_ayyah_row);
        // Both settings default to true when never stored, so the Arabic image and the translation
        // show by default. A hidden part is set to GONE so it takes no space.
        if (GlobalVariables.getBoolForKey("random_arab", true, context)) {
            row.setImageViewBitmap(R.id.imageAyah, Factory.getImageQuran(context, surahRandom, ayyahRandom, false));
            row.setViewVisibility(R.id.imageAyah, View.VISIBLE);
        } else {
            row.setViewVisibility(R.id.imageAyah, View.GONE);
        }
        row.setTextViewText(R.id.textAyah, randomString);
        row.setViewVisibility(R.id.textAyah,
                GlobalVariables.getBoolForKey("random_terjemahan", true, context) ? View.VISIBLE : View.GONE);
        // The colour comes from the theme selected in the shared ColorTheme instance at the moment
        // the row is built.
        row.setTextColor(R.id.textAyah, ColorTheme.getInstance(context).getThemeColor(context,
                ColorTheme.ColorThemeIndex.ColorText.name()));
        return row;
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
