/*
 * Colours app screens and home-screen widgets from a numbered theme whose colours are colour
 * resources looked up by name at run time. One shared instance holds the selected theme number,
 * and getThemeColor turns it into a resource name such as v1_ColorText. Both painting methods read
 * every colour through getThemeColor, so setSelectedTheme must be called before painting or theme
 * 0 is used. changeColorActivity walks a view tree depth first, while changeColor sets colours on
 * RemoteViews by fixed view ids chosen by the layout.
 */
package org.cocos2dx.cpp.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RemoteViews;
import android.widget.TextView;

import org.cocos2dx.cpp.R;

/**
 * The colour themes. Theme n's colours are the resources v&lt;n&gt;_&lt;ColorThemeIndex name&gt;.
 */
public class ColorTheme {
    /**
     * Only the constants' names are used, never their ordinals: name() supplies the suffix of each
     * resource name, so renaming a constant needs a matching colour resource in every theme.
     */
    public enum ColorThemeIndex {
        ColorWidgetBackgroundHeader, ColorWidgetBackground, ColorText, ColorTextLabelHeader, ColorTextLabel1
    }

    /**
     * Created lazily on the first getInstance and shared by every caller, so a theme set by one
     * screen stays in effect for widgets and later screens in the same process.
     */
    private static ColorTheme instance;
    private int selectedTheme;

    public static ColorTheme getInstance(Context context) {
        if (instance == null)
            instance = new ColorTheme();
        return instance;
    }

    public void setSelectedTheme(int index) {
        selectedTheme = index;
    }

    /** The selected theme's colour of that name. */
    public int getThemeColor(Context context, String name) {
        // Builds the name from the number and the suffix, so theme 3 and ColorText give
        // v3_ColorText; getIdentifier returns 0 when no such colour exists, and getColor then
        // throws Resources.NotFoundException.
        int id = context.getResources().getIdentifier("v" + selectedTheme + "_" + name, "color", context.getPackageName());
        return context.getResources().getColor(id, null);
    }

    /** Paints a screen: its background, the header and the texts. */
    public void changeColorActivity(Activity activity, View root) {
        // The root's own background is set here because paint colours a group's background only
        // when its id is the header.
        root.setBackgroundColor(getThemeColor(activity, ColorThemeIndex.ColorWidgetBackground.name()));
        paint(activity, root, false);
    }

    /** Texts inside the header take the header's label colour, the others the text colour. */
    private void paint(Context context, View view, boolean inHeader) {
        // The header is found by id alone; once found, inHeader is passed to every descendant so
        // its texts take the header label colour.
        if (view.getId() == R.id.layoutHeader) {
            view.setBackgroundColor(getThemeColor(context, ColorThemeIndex.ColorWidgetBackgroundHeader.name()));
            inHeader = true;
        } else if (view instanceof TextView && !(view instanceof Button)) {
            ((TextView) view).setTextColor(getThemeColor(context, (inHeader ? ColorThemeIndex.ColorTextLabelHeader
                    : ColorThemeIndex.ColorText).name()));
        }
        // The flag is passed by value, so after the header's subtree is done its siblings still
        // get the caller's flag and the plain text colour.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                paint(context, ((ViewGroup) view).getChildAt(i), inHeader);
    }

    /** Paints a widget or notification built from layoutId. */
    public void changeColor(Context context, RemoteViews views, View view, int layoutId) {
        // All four colours are resolved up front, although each layout uses only some of them.
        int header = getThemeColor(context, ColorThemeIndex.ColorWidgetBackgroundHeader.name());
        int background = getThemeColor(context, ColorThemeIndex.ColorWidgetBackground.name());
        int label = getThemeColor(context, ColorThemeIndex.ColorTextLabelHeader.name());
        int text = getThemeColor(context, ColorThemeIndex.ColorText.name());
        views.setInt(R.id.layoutMain, "setBackgroundColor", background);
        // Only the random-ayah layout has a header and title; every other layout is treated as the
        // prayer-times layout and must hold all the ids set below.
        if (layoutId == R.layout.random_ayyah_app_widget2) {
            views.setInt(R.id.layoutHeader, "setBackgroundColor", header);
            views.setTextColor(R.id.widgetTitle, label);
        } else {
            views.setTextColor(R.id.sholatNowText, label);
            views.setTextColor(R.id.sholatNowTime, label);
            int[] texts = {R.id.solatText_1, R.id.solatText_2, R.id.solatText_3, R.id.solatText_4, R.id.solatText_5,
                    R.id.solatTime_1, R.id.solatTime_2, R.id.solatTime_3, R.id.solatTime_4, R.id.solatTime_5};
            for (int id : texts)
                views.setTextColor(id, text);
        }
    }
}
