/*
 * Launches one activity, chosen by the start system property and defaulting to AppActivity, and
 * prints the text of its window and of the latest dialog that is still showing. print returns at
 * any view that is not VISIBLE, so hidden subtrees are skipped whole, and each level of depth adds
 * two spaces. For AppActivity the test also checks that the launcher registered itself in
 * AppActivity.activityIni and GlobalVariables.activity, and that billing left a non-null SKU list.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app in its host: AppActivity, or the activity named by -Dstart=, and prints what
 * its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsAndShowsItsScreen() throws Exception {
        // A class that is not an Activity fails at asSubclass with ClassCastException.
        Class<?> start = Class.forName(System.getProperty("start", AppActivity.class.getName()));
        Activity activity = Robolectric.buildActivity(start.asSubclass(Activity.class)).setup().get();
        // Work posted during setup runs here, before the screen is read.
        ShadowLooper.idleMainLooper();
        System.out.println("Running: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        print(activity.getWindow().getDecorView(), "");
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing())
            print(dialog.getWindow().getDecorView(), "dialog ");
        if (activity instanceof AppActivity) {
            assertSame(activity, AppActivity.activityIni);
            assertSame(activity, GlobalVariables.activity);
            assertNotNull(((AppActivity) activity).skuRetrieveList);
            System.out.println("SKUs from billing: " + ((AppActivity) activity).skuRetrieveList.size());
        }
    }

    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
    }
}
