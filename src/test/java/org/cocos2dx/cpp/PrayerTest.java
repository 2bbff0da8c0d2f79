/*
 * Robolectric tests drive the prayer-schedule settings screen through its three routes: the
 * country list, a Kemenag widget page fetched over HTTP from a local KemenagWidgetServer, and the
 * device location. Each route test checks what is saved to the shared preferences file, whether
 * the screen closes and whether an alarm is scheduled. Other tests start the next-prayer
 * notification service through calculateJadwalSholat, fire the scheduled adzan alarm into
 * DialogAdzanActivity, and check PrayTime against a solar-noon estimate. The tests share the
 * GlobalVariables and AdzanServiceVariable singletons and the default time zone, so tearDown
 * resets them after every test. setUp registers both adzan sounds with the shadow media player.
 */
package org.cocos2dx.cpp;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.cocos2dx.cpp.widget.PrayTime;
import org.cocos2dx.stub.KemenagWidgetServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** The prayer schedule, notification and adzan, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class PrayerTest {
    /**
     * Context for the preferences, system services and shadows in every test.
     */
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Read when the test object is built, before any test calls TimeZone.setDefault, so tearDown
     * can put back the real zone.
     */
    TimeZone defaultZone = TimeZone.getDefault();
    /**
     * Set only by startServer, so it stays null in tests without the widget, and tearDown stops it
     * only then.
     */
    KemenagWidgetServer server;

    @Before
    public void setUp() {
        // Gives ShadowMediaPlayer media info for both raw sounds: a 3000 ms duration and no
        // preparation delay. This lets the dialog's player take these URIs and report that it is
        // playing.
        for (int raw : new int[]{R.raw.adzan, R.raw.adzan_fajr})
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, sound(raw)), new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    @After
    public void tearDown() {
        if (server != null)
            server.stop();
        // Restored first, because afterIshaNextIsFajr, adzanAlarmOpensDialog and
        // autoRouteUsesLastKnownLocation replace the zone for the whole JVM.
        TimeZone.setDefault(defaultZone);
        // Clears the adzan player held by the singleton, so a player started by a dialog test does
        // not carry into the next test.
        AdzanServiceVariable.getInstance().removeAdzan(app);
        GlobalVariables g = GlobalVariables.getInstance();
        // The chained assignment sets both to 0; fajrSoundForSubuh sets uiLanguage to 1 directly
        // on the singleton.
        g.uiLanguage = g.timeZoneVal = 0;
        g.latitude = g.longitude = 0;
        // Without this, a DialogAdzanActivity built in a later test would read the prayer left by
        // an earlier one.
        g.adzanData = null;
    }

    Uri sound(int raw) {
        // Builds the same android.resource form that DataSource.toDataSource is compared against,
        // so setUp and fajrSoundForSubuh agree on the key for each sound.
        return Uri.parse("android.resource://" + app.getPackageName() + "/" + raw);
    }

    static void idle() {
        // Runs the main looper 500 ms ahead, so work posted with shorter delays runs. Longer
        // timers, such as the auto-location timeout, need the bigger idle used in
        // noLocationShowsAutoFail.
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    JadwalSettingActivity openSettings() {
        // setup() takes the activity through create, start and resume before the idle lets its
        // posted work run.
        JadwalSettingActivity a = Robolectric.buildActivity(JadwalSettingActivity.class).setup().get();
        idle();
        return a;
    }

    void click(View v) {
        v.performClick();
        idle();
    }

    /** Waits for the screen to close, running the main looper, up to ten seconds. */
    static void waitFinishing(JadwalSettingActivity a, int tenths) throws InterruptedException {
        // Each round sleeps 100 ms of real time, which lets the background fetch progress, then
        // idles so its result is delivered. The loop stops as soon as the screen is finishing, so
        // tenths of 100 waits at most ten seconds and 30 at most three.
        for (int i = 0; i < tenths && !a.isFinishing(); i++) {
            Thread.sleep(100);
            idle();
        }
    }

    ShadowAlarmManager alarms() {
        // The shadow records the alarms set, so tests can peek at and fire the next one.
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    String prefs(String key) {
        // String.valueOf turns an absent key into "null" and a stored float into text such as
        // "24.71". Assertions therefore compare plain strings.
        return String.valueOf(app.getSharedPreferences("Cocos2dxPrefsFile", 0).getAll().get(key));
    }

    void setPlace(float lat, float lng, int tz) {
        // Writes the place through the same keys that the save routes fill, so
        // calculateJadwalSholat can run without the settings screen.
        GlobalVariables.setFloatForKey("latitude", lat, app);
        GlobalVariables.setFloatForKey("longitude", lng, app);
        GlobalVariables.setIntegerForKey("timeZoneVal", tz, app);
    }

    static String texts(View v) {
        // A TextView gives its text plus one space, and a ViewGroup joins its children
        // depth-first. Any other view gives nothing. For a notification row of name and time this
        // yields "Fajr 04:38 ".
        if (v instanceof TextView)
            return ((TextView) v).getText() + " ";
        StringBuilder s = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                s.append(texts(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    // Kalkulasi → Saudi Arabia → letter group "R" → Riyadh → Save.
    @Test
    public void calculationRouteSavesScheduleAndClosesScreen() {
        // The index is stored before the screen opens. The assertion after Kalkulasi shows that it
        // preselects Saudi Arabia.
        GlobalVariables.setIntegerForKey("java_negara_index", 125, app);
        JadwalSettingActivity a = openSettings();
        click(a.buttonKalkulasi);
        assertEquals("Saudi Arabia", a.spinnerNegara.getSelectedItem().toString());
        // The province spinner holds letter groups, not provinces; the second group's first city
        // is Riyadh.
        a.spinnerProv.setSelection(1);
        idle();
        assertEquals("Riyadh", a.spinnerKota.getSelectedItem().toString());
        click(a.buttonSaveManual);
        assertTrue(a.isFinishing());
        // Coordinates are stored as floats and read back as text, with the zone as the integer 3.
        assertEquals("24.71", prefs("latitude"));
        assertEquals("46.68", prefs("longitude"));
        assertEquals("3", prefs("timeZoneVal"));
        // Six HH:MM times joined by commas with no trailing comma.
        assertTrue(prefs("JADWAL_SHOLAT_NOW").matches("(\\d\\d:\\d\\d,){5}\\d\\d:\\d\\d"));
        assertEquals("false", prefs("isKemenag"));
        // The day of month of today's date, which the code keeps with the schedule.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.DATE)), prefs("JADWAL_SHOLAT_DATE"));
        // Save also schedules the next adzan alarm.
        assertNotNull(alarms().peekNextScheduledAlarm());
    }

    // Kemenag → DKI JAKARTA → KOTA JAKARTA → Save, through the stand-in widget.
    @Test
    public void kemenagRouteSavesWidgetScheduleAndClosesScreen() throws Exception {
        // Runs before the screen opens, so KEMENAG_WIDGET_BASE already points at the local server
        // when Save builds its request.
        startServer();
        JadwalSettingActivity a = openSettings();
        click(a.buttonKemenag);
        assertEquals("Indonesia", a.spinnerNegara.getSelectedItem().toString());
        // Province index 12, whose second city is asserted below.
        a.spinnerProv.setSelection(12);
        idle();
        a.spinnerKota.setSelection(1);
        idle();
        assertEquals("KOTA JAKARTA", a.spinnerKota.getSelectedItem().toString());
        click(a.buttonSaveManual);
        // Save fetches the widget page on another thread, so closing is awaited rather than
        // checked at once.
        waitFinishing(a, 100);
        assertTrue(a.isFinishing());
        // The exact times come from prayer_kemenag_schedule.txt as served by the local server.
        assertEquals("04:38,05:53,11:56,15:14,17:55,19:06", prefs("JADWAL_SHOLAT_NOW"));
        assertEquals("true", prefs("isKemenag"));
        // The stored request URL is built from the configured base plus the jadwalshalat/ path.
        assertTrue(prefs("JADWAL_SHOLAT_URL").startsWith(server.base() + "jadwalshalat/"));
    }

    // Kemenag's error path: after a look at Kalkulasi (Indonesia) the Kemenag lists are shown and
    // the province and city shown are the ones asked for; a page without a schedule (a city the
    // widget doesn't know) leaves the screen open, its progress hidden.
    @Test
    public void kemenagPageWithoutScheduleLeavesScreenOpen() throws Exception {
        startServer();
        JadwalSettingActivity a = openSettings();
        click(a.buttonKalkulasi);
        // Back leaves the Kalkulasi lists so the Kemenag route can be chosen on the same screen.
        a.onBackPressed();
        click(a.buttonKemenag);
        a.spinnerProv.setSelection(1);
        idle();
        a.spinnerKota.setSelection(1);
        idle();
        assertEquals("SUMATERA UTARA", a.spinnerProv.getSelectedItem().toString());
        String shown = a.spinnerKota.getSelectedItem().toString();
        click(a.buttonSaveManual);
        // prefs gives "null" until a URL is stored, so this polls up to ten seconds until the
        // request has been made.
        for (int i = 0; i < 100 && !prefs("JADWAL_SHOLAT_URL").contains("/"); i++) {
            Thread.sleep(100);
            idle();
        }
        // Three more seconds, giving a wrong close time to happen before asserting that the screen
        // is still open.
        waitFinishing(a, 30);
        assertEquals("SUMATERA UTARA", prefs("KEMENAG_prov_"));
        assertEquals(shown, prefs("KEMENAG_kabko_"));
        assertFalse(a.isFinishing());
        assertEquals(View.GONE, a.progressView.getVisibility());
        // The key was never written, so a page without a schedule saves nothing.
        assertEquals("null", prefs("JADWAL_SHOLAT_NOW"));
        try {
            GlobalVariables.prosesWaktuKemenag("<html><body><p>Jadwal tidak ditemukan</p></body></html>");
            // AssertionError is an Error, not an Exception, so the catch below does not swallow
            // this failure when no exception is thrown.
            assertTrue("no schedule must throw", false);
        } catch (Exception expected) {
        }
    }

    // Kemenag's other mistakes: an answer without the widget link, or no answer at all, leave the
    // screen open with its progress hidden.
    @Test
    public void kemenagWithoutLinkOrAnswerLeavesScreenOpen() throws Exception {
        startServer();
        JadwalSettingActivity a = openSettings();
        click(a.buttonKemenag);
        // The first base serves a page without the widget link. The second points at port 1 on the
        // loopback address, where no answer is expected.
        for (String base : new String[]{server.base() + "none/", "http://127.0.0.1:1/widget/"}) {
            GlobalVariables.setStringForKey("KEMENAG_WIDGET_BASE", base, app);
            click(a.buttonSaveManual);
            // Waits up to five seconds for the fetch to end and hide the progress view.
            for (int i = 0; i < 50 && a.progressView.getVisibility() == View.VISIBLE; i++) {
                Thread.sleep(100);
                idle();
            }
            // The base is the assertion message, so a failure names the case.
            assertEquals(base, View.GONE, a.progressView.getVisibility());
            assertFalse(a.isFinishing());
        }
    }

    // Kemenag after a look at Kalkulasi on another country: the country moves to Indonesia, the
    // Kemenag cities stay shown, and Save sends the city shown.
    @Test
    public void kemenagAfterOtherCountryKeepsKemenagCities() throws Exception {
        startServer();
        GlobalVariables.setIntegerForKey("java_negara_index", 125, app);
        JadwalSettingActivity a = openSettings();
        click(a.buttonKalkulasi);
        a.onBackPressed();
        click(a.buttonKemenag);
        // Switching to Kemenag selects Indonesia, and its first province's first city is shown
        // rather than the Saudi list.
        assertEquals("KAB. ACEH BARAT", a.spinnerKota.getSelectedItem().toString());
        click(a.buttonSaveManual);
        assertEquals("ACEH", prefs("KEMENAG_prov_"));
        assertEquals("KAB. ACEH BARAT", prefs("KEMENAG_kabko_"));
    }

    void startServer() throws Exception {
        // Loads the schedule file from the test classpath; toURI makes the File path work even
        // with spaces in the directory.
        server = new KemenagWidgetServer(new File(getClass().getResource("/prayer_kemenag_schedule.txt").toURI()));
        GlobalVariables.setStringForKey("KEMENAG_WIDGET_BASE", server.base(), app);
    }

    // Auto → last known location → device zone → calculation → closed.
    @Test
    public void autoRouteUsesLastKnownLocation() {
        // Asia/Jakarta is UTC+7, which is where the saved timeZoneVal of 7 comes from.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Jakarta"));
        // Granted up front so the auto route reads the location instead of asking for permission.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-6.2);
        here.setLongitude(106.82);
        // Stamped with the current time so the location is as fresh as possible.
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        JadwalSettingActivity a = openSettings();
        click(a.buttonAuto);
        // No network is involved, so the screen closes without waiting.
        assertTrue(a.isFinishing());
        assertEquals("-6.2", prefs("latitude"));
        assertEquals("7", prefs("timeZoneVal"));
        assertEquals("false", prefs("isKemenag"));
    }

    // No location: without permission it is asked for (code 3) and the timer ends in auto_fail;
    // with permission but no last location auto_fail shows at once.
    @Test
    public void noLocationShowsAutoFail() {
        JadwalSettingActivity a = openSettings();
        click(a.buttonAuto);
        // Without permission, the auto route asks for it with request code 3.
        assertEquals(3, shadowOf(a).getLastRequestedPermission().requestCode);
        // Eight seconds of looper time lets the auto route's timer run out.
        ShadowLooper.idleMainLooper(8, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(a.getString(R.string.auto_fail), ShadowToast.getTextOfLatestToast());
        // Cleared so the next assertion sees a new toast, not the first one.
        ShadowToast.reset();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        click(a.buttonAuto);
        // With permission but no last known location, the failure toast appears without the timer.
        assertEquals(a.getString(R.string.auto_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    // calculateJadwalSholat with isNextSholatBar on starts NextSholatNotifService, which
    // posts the ongoing notification; off removes it.
    @Test
    public void nextPrayerNotification() {
        setPlace(-6.2f, 106.82f, 7);
        GlobalVariables.setBoolForKey("isNextSholatBar", true, app);
        // Robolectric records started services without running them, so the test builds the
        // service from the recorded intent.
        GlobalVariables.calculateJadwalSholat(app);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NextSholatNotifService.class.getName(), started.getComponent().getClassName());
        // Flags 0 and start id 1; onStartCommand posts the notification.
        Robolectric.buildService(NextSholatNotifService.class, started).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(NextSholatNotifService.NOTIF_NEXT_SHALAT);
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // Applying the RemoteViews inflates the layout. The pattern requires the next prayer's
        // name and time, then five more name and time pairs, each ending in a space.
        String shown = texts(n.contentView.apply(app, null));
        assertTrue(shown, shown.matches("\\S+ \\d\\d:\\d\\d (\\S+ \\d\\d:\\d\\d ){5}"));
        GlobalVariables.setBoolForKey("isNextSholatBar", false, app);
        GlobalVariables.calculateJadwalSholat(app);
        // With the switch off, the same call removes the ongoing notification.
        assertNull(shadowOf(nm).getNotification(NextSholatNotifService.NOTIF_NEXT_SHALAT));
    }

    // Next-prayer choice: after Isha the notification shows Fajr and the adzan is tomorrow's Subuh.
    @Test
    public void afterIshaNextIsFajr() {
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Picks a whole-hour offset that makes the place's clock read 22 and keeps it within -11
        // to +12. For example, UTC hour 9 gives 13, which is over 12, so -11 is used and the clock
        // shows 22 on the previous day; UTC hour 20 gives 2.
        int tz = 22 - utcHour > 12 ? 22 - utcHour - 24 : 22 - utcHour; // place's clock shows 22:xx
        TimeZone.setDefault(new SimpleTimeZone(tz * 3600000, "Place"));
        // Latitude 0 and 15 degrees of longitude per hour put solar noon near 12:00 local, so
        // 22:xx is after Isha.
        setPlace(0f, tz * 15f, tz);
        // Language 1 gives the Indonesian names asserted below.
        GlobalVariables.setIntegerForKey("language", 1, app);
        GlobalVariables.setBoolForKey("isNextSholatBar", true, app);
        GlobalVariables.calculateJadwalSholat(app);
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(NextSholatNotifService.class, started).create().startCommand(0, 1);
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(NextSholatNotifService.NOTIF_NEXT_SHALAT);
        View v = n.contentView.apply(app, null);
        // The next prayer shown is Subuh, while the last slot still lists Isya.
        assertEquals("Shubuh", ((TextView) v.findViewById(R.id.sholatNowText)).getText().toString());
        assertEquals("Isya", ((TextView) v.findViewById(R.id.solatText_5)).getText().toString());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        // From 22:xx the next adzan is Subuh next morning, more than three hours ahead.
        assertTrue(alarm.getTriggerAtMs() - System.currentTimeMillis() > 3 * 3600000L);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        // Sets the class loader so NotificationData can be unparcelled from the saved intent.
        fired.setExtrasClassLoader(NotificationData.class.getClassLoader());
        NotificationData data = fired.getParcelableExtra(AdzanReceiver.EXTRA_ADZAN);
        assertEquals("Subuh", data.name);
        // solatIdx 0 is the first of the schedule's times.
        assertEquals(0, data.solatIdx);
    }

    // The switch is stored when it changes, so the Save that follows posts the
    // notification, on the prayer channel.
    @Test
    public void switchThenSavePostsNotificationOnPrayerChannel() {
        GlobalVariables.setIntegerForKey("java_negara_index", 125, app);
        JadwalSettingActivity a = openSettings();
        click(a.buttonKalkulasi);
        // The Kalkulasi route is used because it saves without a network fetch.
        a.switchBar.setChecked(true);
        click(a.buttonSaveManual);
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(NextSholatNotifService.class, started).create().startCommand(0, 1);
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(NextSholatNotifService.NOTIF_NEXT_SHALAT);
        // The notification is posted on the jadwalID channel.
        assertEquals("jadwalID", n.getChannelId());
    }

    // The alarm fires → adzanData set, DialogAdzanActivity opened, next alarm scheduled,
    // the notification names the following prayer; the dialog names the prayer and plays; Stop
    // stops the sound; Cancel closes.
    @Test
    public void adzanAlarmOpensDialog() {
        // Makkah coordinates with zone 3.
        setPlace(21.39f, 39.86f, 3);
        GlobalVariables.calculateJadwalSholat(app);
        // The switch is turned on after the first calculation, so the refresh service checked
        // after firing comes from the alarm's own recalculation.
        GlobalVariables.setBoolForKey("isNextSholatBar", true, app);
        ShadowAlarmManager.ScheduledAlarm due = alarms().peekNextScheduledAlarm();
        // The place's clock moves on to the alarm's time before it fires.
        TimeZone.setDefault(new SimpleTimeZone((int) (3 * 3600000L + due.getTriggerAtMs() - System.currentTimeMillis()), "Place"));
        alarms().fireAlarm(due);
        // Firing removes the alarm, and the next one appears only after the looper runs.
        assertNull(alarms().peekNextScheduledAlarm());
        idle();
        NotificationData data = GlobalVariables.getInstance().adzanData;
        assertNotNull(data);
        Intent refresh = shadowOf(app).getNextStartedService();
        assertEquals(NextSholatNotifService.class.getName(), refresh.getComponent().getClassName());
        Robolectric.buildService(NextSholatNotifService.class, refresh).create().startCommand(0, 1);
        View bar = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(NextSholatNotifService.NOTIF_NEXT_SHALAT).contentView.apply(app, null);
        // Maps solatIdx 0, 2, 3, 5 or 6 to a position from 0 to 4, and the next prayer wraps with
        // % 5. For example, solatIdx 6 gives position 4, and (4 + 1) % 5 = 0 names Fajr.
        int fired = asList(0, 2, 3, 5, 6).indexOf(data.solatIdx);
        assertEquals(new String[]{"Fajr", "Dhuhr", "Asr", "Magrib", "Isha"}[(fired + 1) % 5],
                ((TextView) bar.findViewById(R.id.sholatNowText)).getText().toString());
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(DialogAdzanActivity.class.getName(), dialog.getComponent().getClassName());
        assertNotNull(alarms().peekNextScheduledAlarm());
        // Built from the recorded intent, as the system would start it.
        DialogAdzanActivity d = Robolectric.buildActivity(DialogAdzanActivity.class, dialog).setup().get();
        assertTrue(d.textDescription.getText().toString().contains(data.name));
        // The dialog starts the adzan as it is created.
        assertTrue(AdzanServiceVariable.getInstance().mediaPlayer.isPlaying());
        d.stop.performClick();
        // Stop drops the player from the singleton, not just pauses it.
        assertNull(AdzanServiceVariable.getInstance().mediaPlayer);
        assertTrue(d.isFinishing());
        // A second dialog from the same intent checks the Cancel path separately.
        DialogAdzanActivity c = Robolectric.buildActivity(DialogAdzanActivity.class, dialog).setup().get();
        c.cancel.performClick();
        assertTrue(c.isFinishing());
    }

    // Subuh plays the fajr adzan, in the UI language; other prayers the standard one.
    @Test
    public void fajrSoundForSubuh() {
        GlobalVariables.getInstance().uiLanguage = 1;
        GlobalVariables.getInstance().adzanData = new NotificationData("Subuh", false, 0);
        DialogAdzanActivity d = Robolectric.buildActivity(DialogAdzanActivity.class).setup().get();
        // uiLanguage 1 gives the Indonesian sentence with the prayer's name.
        assertEquals("Mari kita Sholat, saatnya sholat Subuh", d.textDescription.getText().toString());
        assertEquals(DataSource.toDataSource(app, sound(R.raw.adzan_fajr)),
                shadowOf(AdzanServiceVariable.getInstance().mediaPlayer).getDataSource());
        GlobalVariables.getInstance().adzanData = new NotificationData("Ashar", false, 3);
        // Building a new dialog replaces the singleton's player, so the next assertion reads the
        // Ashar player.
        Robolectric.buildActivity(DialogAdzanActivity.class).setup();
        assertEquals(DataSource.toDataSource(app, sound(R.raw.adzan)),
                shadowOf(AdzanServiceVariable.getInstance().mediaPlayer).getDataSource());
    }

    // PrayTime for Makkah on 21 June 2024 (UTC+3): seven times in order, Dhuhr just after solar
    // noon, tune() moving Asr and Maghrib by their minutes and leaving Sunset.
    @Test
    public void prayTimeForARealPlaceAndDate() {
        Calendar day = new GregorianCalendar(2024, Calendar.JUNE, 21);
        // A tune array of all zeros gives the untuned times.
        ArrayList<String> t = times(day, new int[7]);
        assertEquals(7, t.size());
        for (int i = 1; i < 7; i++)
            assertTrue(t.toString(), i == 5 ? minutes(t.get(i)) == minutes(t.get(4)) : minutes(t.get(i)) > minutes(t.get(i - 1)));
        // b is the day's angle in radians, and equationOfTime is in minutes. For 21 June 2024 (day
        // 173) b is about 1.588, which gives about -1.71 minutes.
        double b = 2 * Math.PI * (day.get(Calendar.DAY_OF_YEAR) - 81) / 364.0;
        double equationOfTime = 9.87 * Math.sin(2 * b) - 7.53 * Math.cos(b) - 1.5 * Math.sin(b);
        // 45 degrees is the UTC+3 meridian, and each degree west of it delays noon by four
        // minutes. For 39.83 degrees that is +20.68 minutes, so noon is about 742.4 minutes, near
        // 12:22.
        double solarNoon = 720 - 4 * (39.83 - 45) - equationOfTime;
        double dhuhr = minutes(t.get(2));
        // Dhuhr must fall from one minute before to four minutes after that noon.
        assertTrue(t.get(2) + " vs " + solarNoon, dhuhr >= solarNoon - 1 && dhuhr <= solarNoon + 4);
        // tune adds minutes per time index: 5 to Asr at index 3 and 3 to Maghrib at index 5.
        ArrayList<String> tuned = times(day, new int[]{0, 0, 0, 5, 0, 3, 0});
        assertEquals(minutes(t.get(3)) + 5, minutes(tuned.get(3)));
        assertEquals(minutes(t.get(5)) + 3, minutes(tuned.get(5)));
        // Sunset and Fajr have zero tuning, so their times are unchanged.
        assertEquals(t.get(4), tuned.get(4));
        assertEquals(t.get(0), tuned.get(0));
    }

    static ArrayList<String> times(Calendar day, int[] tune) {
        PrayTime p = new PrayTime();
        // Time24 makes each entry HH:MM, which minutes() parses.
        p.setTimeFormat(p.Time24);
        p.setCalcMethod(5);
        p.setAsrJuristic(0);
        p.setAdjustHighLats(p.AngleBased);
        p.tune(tune);
        // Makkah's latitude and longitude with zone 3, matching the noon estimate's meridian.
        return p.getPrayerTimes(day, 21.42, 39.83, 3);
    }

    static int minutes(String hhmm) {
        // For "04:38" this gives 4 * 60 + 38 = 278.
        String[] p = hhmm.split(":");
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }

    // The calculation route's time-zone lookup (fractional, negative, unknown) and letter groups
    // in file order.
    @Test
    public void timeZoneLookupAndLetterGroups() {
        JadwalSettingActivity a = openSettings();
        // Fractional offsets come through as 5.5, lookup ignores case, and an unknown zone gives
        // 0.
        assertEquals(5.5f, a.getTimezoneOffset("Asia/Kolkata"), 0);
        assertEquals(-5f, a.getTimezoneOffset("america/new_york"), 0);
        assertEquals(0f, a.getTimezoneOffset("Mars/Olympus"), 0);
        click(a.buttonKalkulasi);
        // Index 96 is asserted below to be Malaysia.
        a.spinnerNegara.setSelection(96);
        idle();
        assertEquals("Malaysia", a.spinnerNegara.getSelectedItem().toString());
        assertEquals(2, a.provinsiAdapter.getCount());
        // Letter groups follow the file's order, so K comes before J.
        assertEquals("K", a.provinsiAdapter.getItem(0).toString());
        assertEquals("J", a.provinsiAdapter.getItem(1).toString());
        // The city list holds the cities of the first group, K.
        assertEquals(2, a.kotaAdapter.getCount());
        assertEquals("Kuala Lumpur", a.kotaAdapter.getItem(0).toString());
        assertEquals("Kota Kinabalu", a.kotaAdapter.getItem(1).toString());
    }
}
