/*
 * Runs the adzan chain. Each alarm broadcast carries a NotificationData, which onReceive stores in
 * GlobalVariables.adzanData before it opens the dialog. It then sets the following alarm through
 * scheduleNext, so one alarm always leads to the next. GlobalVariables.calculateJadwalSholat also
 * calls scheduleNext after it saves a new schedule. The times come from
 * GlobalVariables.prayerTimesToday, which needs the saved place and zone loaded, and scheduleNext
 * loads them itself first.
 */
package org.cocos2dx.cpp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.SimpleTimeZone;

/**
 * The adzan alarm: at a prayer's time it opens DialogAdzanActivity for it, schedules the next
 * prayer's alarm and refreshes the next-prayer notification.
 */
public class AdzanReceiver extends BroadcastReceiver {
    static final String EXTRA_ADZAN = "adzanData";
    /**
     * These are positions in prayerTimesToday's seven times for the five prayers. Positions 1
     * (Sunrise) and 4 (Sunset) are skipped, so they never get an alarm.
     */
    static final int[] PRAYER_INDEXES = {0, 2, 3, 5, 6};
    /**
     * Row 1 is used when uiLanguage is 1 and row 0 otherwise; column i names the prayer at
     * PRAYER_INDEXES[i].
     */
    static final String[][] PRAYER_NAMES = {{"Fajr", "Dhuhr", "Asr", "Maghrib", "Isha"},
            {"Subuh", "Dzuhur", "Ashar", "Maghrib", "Isya"}};

    @Override
    public void onReceive(Context context, Intent intent) {
        // The extra is a Parcelable of the app's own class, so the app's class loader is set
        // before the extra is read.
        intent.setExtrasClassLoader(NotificationData.class.getClassLoader());
        GlobalVariables.getInstance().adzanData = intent.getParcelableExtra(EXTRA_ADZAN);
        Intent dialog = new Intent(context, DialogAdzanActivity.class);
        // A receiver is not an activity, so the dialog is started in a new task.
        dialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(dialog);
        scheduleNext(context);
        GlobalVariables.refreshNextSholatBar(context);
    }

    /** Sets the alarm for the first prayer after now, today's or else tomorrow's Fajr, in the place's time. */
    public static void scheduleNext(Context context) {
        GlobalVariables.getInstance().getSettings2(context);
        // The times are the place's clock (timeZoneVal), so the alarm is set in that zone.
        Calendar now = Calendar.getInstance(new SimpleTimeZone(GlobalVariables.getInstance().timeZoneVal * 3600000, "UTC"));
        Calendar day = (Calendar) now.clone();
        // Two passes are made, today and then the next day; when no time lies ahead in either, no
        // alarm is set.
        for (int d = 0; d < 2; d++) {
            ArrayList<String> times = GlobalVariables.prayerTimesToday(day);
            for (int i = 0; i < PRAYER_INDEXES.length; i++) {
                String[] hm = times.get(PRAYER_INDEXES[i]).split(":");
                Calendar at = (Calendar) day.clone();
                at.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
                at.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
                at.set(Calendar.SECOND, 0);
                at.set(Calendar.MILLISECOND, 0);
                // The first time after now wins: at 13:00, with Dhuhr at 11:50 and Asr at 15:10,
                // the alarm is set for Asr (index 3).
                if (at.after(now)) {
                    String name = PRAYER_NAMES[GlobalVariables.getInstance().uiLanguage == 1 ? 1 : 0][i];
                    Intent intent = new Intent(context, AdzanReceiver.class);
                    intent.putExtra(EXTRA_ADZAN, new NotificationData(name, false, PRAYER_INDEXES[i]));
                    // Request code 0 and the same target make every call yield the same
                    // PendingIntent, so a new alarm replaces the one still pending.
                    PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    alarm.set(AlarmManager.RTC_WAKEUP, at.getTimeInMillis(), pending);
                    return;
                }
            }
            day.add(Calendar.DATE, 1);
        }
    }
}
