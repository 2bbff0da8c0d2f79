/*
 * Builds and posts an ongoing status-bar notification that highlights the next prayer of the day
 * and lists the other prayer times. A start command reads two intent extras and loads settings
 * into the shared GlobalVariables instance. It then calls createNotificationAudio, which wraps the
 * RemoteViews from createNotificationView in a Notification and posts it under the fixed id
 * NOTIF_NEXT_SHALAT. createNotificationView finds the next prayer in today's time list, fills the
 * layout and applies the saved colour theme. removeNotification cancels the same id, so posting
 * again replaces the notification rather than adding a second one.
 */
package org.cocos2dx.cpp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.cocos2dx.cpp.widget.ColorTheme;

public class NextSholatNotifService extends Service {

    private static final String TAG = "NextSholatService";
    /**
     * Fixed id shared by notify and cancel; posting again with it replaces the earlier
     * notification instead of adding another.
     */
    public static final int NOTIF_NEXT_SHALAT = 200+1;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    static String tag = "NotificationSholat";
    public int onStartCommand(Intent intent, int flags, int startId) {
        TWSLog.warn("Create Notif Bar","========= ON Create START COMMAND ===========");
        String res = intent.getStringExtra("waktu");
        String name = intent.getStringExtra("name");
        // Settings are loaded before the view is built, because createNotificationView reads
        // uiLanguage from this same GlobalVariables instance.
        GlobalVariables.getInstance().getSettings2(this);
        createNotificationAudio(this,res,name);
        // Not sticky: if the process is killed, the system does not restart the service to rebuild
        // the notification.
        return START_NOT_STICKY;
    }

    public RemoteViews createNotificationView (Context c){
        RemoteViews rs = null;
        Date now = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(now);

        // The list needs at least seven "H:M" strings, because the branches below read indices 0
        // to 3, 5 and 6.
        ArrayList<String> prayerTimes = GlobalVariables.prayerTimesToday(cal);
        String solatName0 = "", solatName1 = "", solatName2 = "", solatName3 = "", solatName4 = "";
        // uiLanguage 0 selects the first name set and any other value selects the second; index 5
        // is labelled "Magrib" in both cases.
        if (GlobalVariables.getInstance().uiLanguage == 0) {
            solatName0 = "Fajr";
            solatName1 = "Syuruk";
            solatName2 = "Dhuhr";
            solatName3 = "Asr";
            solatName4 = "Isha";
        } else {
            solatName0 = "Shubuh";
            solatName1 = "Syuruq";
            solatName2 = "Dzuhur";
            solatName3 = "Ashar";
            solatName4 = "Isya";
        }

        int sunset_idx = 4, sunrise_idx = 1, nowidx = -1;
        int secondNow = cal.get(Calendar.HOUR_OF_DAY) * 3600 + cal.get(Calendar.MINUTE) * 60 + cal.get(Calendar.SECOND);
        // find the next prayer after now, skipping sunrise and sunset
        for (int i=0; i<prayerTimes.size() && nowidx == -1; i++){
            // Indices 1 and 4 are never chosen, so after the loop nowidx is 0, 2, 3, 5, 6 or still
            // -1.
            if (i==sunrise_idx || i==sunset_idx) continue;
            String [] ps = prayerTimes.get(i).split(":");
            // Prayer times are compared at minute precision against the current time in seconds,
            // so a prayer stops counting as next once its minute begins. For example, at 13:00
            // (46800 s) with times 04:30, 05:45, 12:00 and 15:15, index 0 (16200) and index 2
            // (43200) fail the test, and index 3 (54900) is chosen.
            if (Integer.parseInt(ps[0]) * 3600 + Integer.parseInt(ps[1])*60 > secondNow){
                nowidx = i;
            }
        }
        rs = new RemoteViews(getPackageName(), R.layout.notif_sholat);
        // When every prayer has already passed, as after Isha, nothing is found and the view wraps
        // to Fajr, showing today's Fajr time.
        if (nowidx < 0) nowidx = 0;
        TWSLog.warn(tag,"== MASUK SINI 7 :: "+nowidx);
        // Each branch puts the chosen prayer in the headline and the remaining times into five
        // slots in day order, leaving index 4 out.
        if (nowidx == 0){ // Subuh
            rs.setTextViewText(R.id.sholatNowText,solatName0);
            rs.setTextViewText(R.id.solatText_1,solatName1); rs.setTextViewText(R.id.solatTime_1,formatTime(prayerTimes.get(1)));
            rs.setTextViewText(R.id.solatText_2,solatName2); rs.setTextViewText(R.id.solatTime_2,formatTime(prayerTimes.get(2)));
            rs.setTextViewText(R.id.solatText_3,solatName3); rs.setTextViewText(R.id.solatTime_3,formatTime(prayerTimes.get(3)));
            rs.setTextViewText(R.id.solatText_4,"Magrib"); rs.setTextViewText(R.id.solatTime_4,formatTime(prayerTimes.get(5)));
            rs.setTextViewText(R.id.solatText_5,solatName4); rs.setTextViewText(R.id.solatTime_5,formatTime(prayerTimes.get(6)));
        }
        else if (nowidx == 2){ // DZUHUR here
            rs.setTextViewText(R.id.sholatNowText,solatName2);
            rs.setTextViewText(R.id.solatText_1,solatName0); rs.setTextViewText(R.id.solatTime_1,formatTime(prayerTimes.get(0)));
            rs.setTextViewText(R.id.solatText_2,solatName1); rs.setTextViewText(R.id.solatTime_2,formatTime(prayerTimes.get(1)));
            rs.setTextViewText(R.id.solatText_3,solatName3); rs.setTextViewText(R.id.solatTime_3,formatTime(prayerTimes.get(3)));
            rs.setTextViewText(R.id.solatText_4,"Magrib"); rs.setTextViewText(R.id.solatTime_4,formatTime(prayerTimes.get(5)));
            rs.setTextViewText(R.id.solatText_5,solatName4); rs.setTextViewText(R.id.solatTime_5,formatTime(prayerTimes.get(6)));
        }
        else if (nowidx == 3){ // ASHAR here
            rs.setTextViewText(R.id.sholatNowText,solatName3);
            rs.setTextViewText(R.id.solatText_1,solatName0); rs.setTextViewText(R.id.solatTime_1,formatTime(prayerTimes.get(0)));
            rs.setTextViewText(R.id.solatText_2,solatName1); rs.setTextViewText(R.id.solatTime_2,formatTime(prayerTimes.get(1)));
            rs.setTextViewText(R.id.solatText_3,solatName2); rs.setTextViewText(R.id.solatTime_3,formatTime(prayerTimes.get(2)));
            rs.setTextViewText(R.id.solatText_4,"Magrib"); rs.setTextViewText(R.id.solatTime_4,formatTime(prayerTimes.get(5)));
            rs.setTextViewText(R.id.solatText_5,solatName4); rs.setTextViewText(R.id.solatTime_5,formatTime(prayerTimes.get(6)));
        }
        else if (nowidx == 5){ // MAGHRIB here
            rs.setTextViewText(R.id.sholatNowText,"Magrib");
            rs.setTextViewText(R.id.solatText_1,solatName0); rs.setTextViewText(R.id.solatTime_1,formatTime(prayerTimes.get(0)));
            rs.setTextViewText(R.id.solatText_2,solatName1); rs.setTextViewText(R.id.solatTime_2,formatTime(prayerTimes.get(1)));
            rs.setTextViewText(R.id.solatText_3,solatName2); rs.setTextViewText(R.id.solatTime_3,formatTime(prayerTimes.get(2)));
            rs.setTextViewText(R.id.solatText_4,solatName3); rs.setTextViewText(R.id.solatTime_4,formatTime(prayerTimes.get(3)));
            rs.setTextViewText(R.id.solatText_5,solatName4); rs.setTextViewText(R.id.solatTime_5,formatTime(prayerTimes.get(6)));
        }
        else if (nowidx == 6){ // ISHA here
            rs.setTextViewText(R.id.sholatNowText,solatName4);
            rs.setTextViewText(R.id.solatText_1,solatName0); rs.setTextViewText(R.id.solatTime_1,formatTime(prayerTimes.get(0)));
            rs.setTextViewText(R.id.solatText_2,solatName1); rs.setTextViewText(R.id.solatTime_2,formatTime(prayerTimes.get(1)));
            rs.setTextViewText(R.id.solatText_3,solatName2); rs.setTextViewText(R.id.solatTime_3,formatTime(prayerTimes.get(2)));
            rs.setTextViewText(R.id.solatText_4,solatName3); rs.setTextViewText(R.id.solatTime_4,formatTime(prayerTimes.get(3)));
            rs.setTextViewText(R.id.solatText_5,"Magrib"); rs.setTextViewText(R.id.solatTime_5,formatTime(prayerTimes.get(5)));
        }
        // The time is taken from nowidx, the same index that chose the headline name, so the two
        // always match.
        rs.setTextViewText(R.id.sholatNowTime, formatTime(prayerTimes.get(nowidx)));
        // The theme index is stored under "currentColorIndex" with a default of 0; the singleton
        // must be set to it before changeColor recolours the views.
        int currIndex = GlobalVariables.getIntegerForKey("currentColorIndex",0,c);
        TWSLog.warn(tag,"== SELECTED THEME = "+currIndex);
        ColorTheme.getInstance(c).setSelectedTheme(currIndex);
        ColorTheme.getInstance(c).changeColor(c, rs, null, R.layout.jadwal_widget_layout);

        return rs;
    }

    public String formatTime(String t){
        String [] ps = t.split(":");
        // Zero-pads the hour and minute, so "4:5" becomes "04:05"; any seconds part is dropped,
        // and non-numeric parts throw NumberFormatException.
        return String.format("%02d",Integer.parseInt(ps[0]))+":"+String.format("%02d",Integer.parseInt(ps[1]));
    }
    public void createNotificationAudio(Context context, String title, String desc){
        TWSLog.warn("Create Notif Bar","========= STARTING ==========="+title);

        Intent appIntent = new Intent(this, AppActivity.class);
        // Tapping the notification opens AppActivity; FLAG_IMMUTABLE stops other apps from filling
        // in or altering the intent.
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, appIntent, PendingIntent.FLAG_IMMUTABLE);

        // The notification is ongoing, so the user cannot swipe it away; it stays until
        // removeNotification cancels it.
        Notification.Builder builder = new Notification.Builder(context)
                    .setContentIntent(pIntent).setOngoing(true)
                    .setSmallIcon(R.drawable.icon_sholat)
                    .setContent(createNotificationView(context));
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is created before posting, because on Android O and later a notification
        // must name an existing channel.
        DownloadService.createJadwalChannel(notificationManager);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) builder.setChannelId("jadwalID");

        // build() exists from Jelly Bean onward; older releases fall back to the deprecated
        // getNotification().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            notificationManager.notify(NOTIF_NEXT_SHALAT, builder.build());
        } else {
            notificationManager.notify(NOTIF_NEXT_SHALAT, builder.getNotification());
        }
        TWSLog.warn("Create Notif Bar","========= FINISH ===========");
    }

    /**
     * Remove Notification when done
     */
    public static void removeNotification (Context context){
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels by the same id, so it removes whatever createNotificationAudio last posted.
        notificationManager.cancel(NOTIF_NEXT_SHALAT);
    }

}
