/*
 * Runs DownloadService end to end under Robolectric against a local server that answers from files
 * in a temporary folder and records in served, in order, every path it answers. Each test lays out
 * server files with onServer or by hand and seeds local files to show what the service skips. It
 * then sets GlobalVariables.downloadTask, runs the service, and checks the request order, written
 * files, byte totals, toasts, notifications and the IsDownloading flag. Two tests call the
 * service's static writers and its request-building helpers directly with worked inputs.
 */
package org.cocos2dx.cpp;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cz.msebera.android.httpclient.message.BasicNameValuePair;

import org.cocos2dx.cpp.iaputils.Base64;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.stub.DownloadServerStub;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** DownloadService against the download-server stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
// The JDK's own TLS on both ends: with Conscrypt first among the providers, the JDK's TLS fails.
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DownloadTest {
    /**
     * Server files live in a per-test folder that JUnit deletes after each test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    Context app;
    GlobalVariables g;
    File data;
    DownloadServerStub server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        g = GlobalVariables.getInstance();
        // Reset because GlobalVariables is a process-wide singleton: a cancel set by an earlier
        // test would otherwise carry over into this one.
        g.downloadCancelled = false;
        // As the engine's activity does; the service reads isUsingExternal through it.
        Cocos2dxHelper.init(app);
        data = tmp.newFolder("server");
    }

    @After
    public void tearDown() {
        // Null when a test never starts a server, as in the direct-writer test; stopping frees the
        // port for the next test.
        if (server != null)
            server.stop();
    }

    void serve(String apiKey) throws Exception {
        // The server listens on the port of the app's own audio URL, so the service's requests
        // reach it unchanged. It is given the key, user agent and token to check, and the
        // refusing-server test passes a different key so every request is refused.
        int port = Uri.parse(app.getString(R.string.AUDIO_URL)).getPort();
        server = new DownloadServerStub(data, port, apiKey, app.getString(R.string.AUDIO_USERAGENT),
                app.getString(R.string.AUDIO_BEARERTOKEN)).start();
    }

    static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes());
    }

    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()));
    }

    String ayah(int surah, int ayah) {
        return GlobalVariables.zeroString(surah) + GlobalVariables.zeroString(ayah) + ".mp3";
    }

    /** The server's recitations of the reciter for these ayahs; returns their paths. */
    List<String> onServer(int reciter, int surah, int from, int to) throws Exception {
        List<String> paths = new ArrayList<>();
        for (int a = from; a <= to; a++) {
            String path = "reciter/" + g.listReciter.get(reciter) + "/" + ayah(surah, a);
            // Each body is the text ID3 s:a, so files can be told apart by content. A body for a
            // three-digit surah and a one-digit ayah, such as ID3 113:4, is 9 bytes long.
            write(new File(data, path), "ID3 " + surah + ":" + a);
            paths.add(path);
        }
        return paths;
    }

    File local(int reciter) {
        // The place where the service stores a reciter's files: the app's download folder, then
        // the reciter's folder name from listReciter.
        return new File(GlobalVariables.getFolder(app), "reciter/" + g.listReciter.get(reciter));
    }

    /** As the reader scene does: set the task, then start the service. */
    DownloadService start(String taskJson) {
        g.downloadTask = new DownloadTask(taskJson);
        // handleIntent runs onHandleIntent on the test thread, so the whole download has finished
        // before it returns. Idling the main looper then runs what was queued on the main thread,
        // such as the toasts.
        DownloadService service = Robolectric.buildIntentService(DownloadService.class,
                new Intent(app, DownloadService.class)).create().handleIntent().get();
        ShadowLooper.idleMainLooper();
        return service;
    }

    NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void rangeOverTwoSurahsSkipsAyahsAlreadyPresent() throws Exception {
        serve(app.getString(R.string.AUDIO_APIKEY));
        // Ayah 1:1 is both on the server and present locally, so the service does not fetch it and
        // it never appears in served.
        onServer(1, 1, 1, 1);
        List<String> s113 = onServer(1, 113, 1, 5);
        List<String> s114 = onServer(1, 114, 1, 6);
        write(new File(local(1), ayah(1, 1)), "old");
        write(new File(local(1), ayah(113, 5)), "old");
        long total = g.TOTAL_DOWNLOAD;

        // Range 113:4 to 114:3. 113:5 already exists locally and is skipped, and the run then
        // continues at 114:1.
        start("{\"taskMode\":0,\"surahAsal\":113,\"ayyahAsal\":4,\"surahAkhir\":114,\"ayyahAkhir\":3,\"reciterIndex\":1}");

        assertEquals(asList(s113.get(3), s114.get(0), s114.get(1), s114.get(2)), server.served);
        assertEquals("ID3 113:4", read(new File(local(1), ayah(113, 4))));
        assertEquals("ID3 114:3", read(new File(local(1), ayah(114, 3))));
        assertEquals("old", read(new File(local(1), ayah(113, 5))));
        // Four files of 9 bytes each are fetched, so the running total grows by 36; the skipped
        // local files add nothing.
        assertEquals(total + 4 * "ID3 113:4".length(), g.TOTAL_DOWNLOAD);
        assertFalse(new File(local(1), ayah(114, 4)).exists());
        // The reciter folder gets a .nomedia file during the run.
        assertTrue(new File(local(1), ".nomedia").exists());
        assertTrue(ShadowToast.showedToast(app.getString(R.string.start_download_message)));
        assertTrue(ShadowToast.showedToast("Download Finish"));
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
        // The default here is true, so reading false shows the service stored false at the end.
        assertFalse(GlobalVariables.getBoolForKey("IsDownloading", true, app));
    }

    @Test
    public void translationFetchesAll114Surahs() throws Exception {
        serve(app.getString(R.string.AUDIO_APIKEY));
        for (int s = 1; s <= 114; s++) {
            StringBuilder text = new StringBuilder();
            // AYAH_COUNTS gives each surah's length, so surah 2 holds the line for 2:255 that is
            // read back at the end.
            for (int a = 1; a <= GlobalVariables.AYAH_COUNTS[s - 1]; a++)
                text.append("Arti ").append(s).append(':').append(a).append('\n');
            // Task index 5 is asked of the server as index 4 and kept under trans/5.
            write(new File(data, "translation/4/" + GlobalVariables.zeroString(s) + ".dat"), text.toString());
        }
        File trans = new File(GlobalVariables.getFolder(app), "trans/5");
        write(new File(trans, "114.dat"), "old");

        start("{\"taskMode\":3,\"reciterIndex\":5}");

        // All 114 files are on the server but 114.dat is already present locally, so 113 are
        // fetched and the old copy is kept.
        assertEquals(113, server.served.size());
        assertEquals(114, trans.list().length);
        assertEquals(read(new File(data, "translation/4/002.dat")), read(new File(trans, "002.dat")));
        assertEquals("old", read(new File(trans, "114.dat")));
        assertTrue(ShadowToast.showedToast(app.getString(R.string.download_translation_finish)));
        // The translation list reads the downloaded text through QuranGenerator.
        GlobalVariables.setIntegerForKey("translasiLanguage", 5, app);
        assertEquals("Arti 2:255", g.getTranslation(app, 5, 2, 255, 2, 255).get(1).arti);
    }

    @Test
    public void yesInTheNotificationDialogStopsTheRest() throws Exception {
        serve(app.getString(R.string.AUDIO_APIKEY));
        onServer(0, 1, 1, 1);
        List<String> paths = onServer(0, 2, 1, 10);
        // reached tells the test that the worker has asked for 2:3; release holds the server's
        // answer to that request until the dialog has been answered.
        CountDownLatch reached = new CountDownLatch(1), release = new CountDownLatch(1);
        server.beforeAnswer = path -> {
            if (path.equals(paths.get(2))) {
                reached.countDown();
                try {
                    // The wait is capped at 9 seconds, so a failing test cannot keep the server
                    // thread blocked.
                    release.await(9, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        };
        g.downloadTask = new DownloadTask("{\"taskMode\":1,\"surahAsal\":2,\"ayyahAsal\":1,\"surahAkhir\":2,\"ayyahAkhir\":10,\"reciterIndex\":0}");
        // Only created here, without handleIntent, so the download can run on a separate thread
        // while the test drives the dialog.
        DownloadService service = Robolectric.buildIntentService(DownloadService.class).create().get();
        // The first screen of a run takes seconds to load its resources, longer than the service's
        // read timeout that the held answer runs against: load them before the download starts.
        Robolectric.buildActivity(DialogNotificationActivity.class).setup().destroy();
        // Android runs onHandleIntent on the service's worker thread.
        Thread worker = new Thread(() -> service.onHandleIntent(new Intent(app, DownloadService.class)));
        worker.start();
        // Waits until the worker has requested 2:3, so the progress notification already names
        // ayah 3.
        assertTrue(reached.await(30, TimeUnit.SECONDS));

        Notification progress = shadowOf(notifications()).getNotification(61);
        assertEquals("Downloading Surah Al-Baqarah " + app.getString(R.string.ayyah) + " 3",
                progress.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The progress notification's tap intent must open DialogNotificationActivity, and the
        // dialog is then launched with that same intent.
        Intent tapped = shadowOf(progress.contentIntent).getSavedIntent();
        assertEquals(DialogNotificationActivity.class.getName(), tapped.getComponent().getClassName());
        Activity dialog = Robolectric.buildActivity(DialogNotificationActivity.class, tapped).setup().get();
        // Yes cancels the download and closes the dialog. The held answer is released only
        // afterwards, so the worker finishes 2:3 and then stops before 2:4.
        dialog.findViewById(R.id.buttonYes).performClick();
        assertTrue(dialog.isFinishing());
        release.countDown();
        // The join is capped at 15 seconds.
        worker.join(15000);
        ShadowLooper.idleMainLooper();

        // served starts with 1:1, fetched first because the reciter had no local files, followed
        // by exactly 2:1 to 2:3.
        assertEquals(paths.subList(0, 3), server.served.subList(1, server.served.size()));
        assertTrue(new File(local(0), ayah(2, 3)).exists());
        assertFalse(new File(local(0), ayah(2, 4)).exists());
        assertTrue(ShadowToast.showedToast(app.getString(R.string.cancel_download_message)));
        // The progress notification is removed after the cancel.
        assertNull(shadowOf(notifications()).getNotification(61));
    }

    @Test
    public void refusingServerGivesConnectFailAndNoFile() throws Exception {
        serve("a-key-the-app-does-not-have");
        onServer(0, 1, 1, 1);
        onServer(0, 2, 1, 2);

        start("{\"taskMode\":0,\"surahAsal\":2,\"ayyahAsal\":1,\"surahAkhir\":2,\"ayyahAkhir\":2,\"reciterIndex\":0}");

        // Every request is refused, so served stays empty and no mp3 is written.
        assertTrue(server.served.isEmpty());
        assertEquals(0, local(0).list((dir, name) -> name.endsWith(".mp3")).length);
        assertTrue(ShadowToast.showedToast(app.getString(R.string.connect_fail)));
        assertFalse(GlobalVariables.getBoolForKey("IsDownloading", true, app));
    }

    @Test
    public void firstAyahOfTheReciterIsFetchedFirstWhenMissing() throws Exception {
        serve(app.getString(R.string.AUDIO_APIKEY));
        List<String> first = onServer(2, 1, 1, 1);
        List<String> range = onServer(2, 2, 1, 2);

        start("{\"taskMode\":2,\"surahAsal\":2,\"ayyahAsal\":1,\"surahAkhir\":2,\"ayyahAkhir\":2,\"reciterIndex\":2}");

        // With taskMode 2 and 1:1 missing locally, 1:1 is requested before the range.
        assertEquals(asList(first.get(0), range.get(0), range.get(1)), server.served);
        assertEquals("ID3 1:1", read(new File(local(2), ayah(1, 1))));
    }

    /** A body whose connection drops after its first bytes. */
    static InputStream dropsMidway() {
        // The first stream gives the bytes of ID3 part, then the second throws on its first read,
        // as a connection reset part-way through the body would.
        return new SequenceInputStream(new ByteArrayInputStream("ID3 part".getBytes()), new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("Connection reset");
            }
        });
    }

    @Test
    public void droppedConnectionLeavesNoPartialFileAndIsReported() throws Exception {
        // The reciter folder is created first, so the write gets as far as reading the stream.
        local(0).mkdirs();
        // Writes surah 2, ayah 3 for reciter 0. After the thrown IOException, checkAudio must
        // report the ayah as absent, so a partial file is never counted as downloaded.
        assertThrows(IOException.class, () -> DownloadService.writeToFile(2, 3, g.listReciter.get(0), dropsMidway(), app));
        assertFalse(GlobalVariables.checkAudio(2, 3, 0, app));
        // The same check for translation folder 5, surah 2.
        assertThrows(IOException.class, () -> DownloadService.writeToFileTrans(2, "5", dropsMidway(), app));
        assertFalse(DownloadService.checkFileTerjemahan(5, 2, app));
    }

    @Test
    public void externalFolderThatIsGoneFailsTheDownloadAndClearsTheFlag() throws Exception {
        serve(app.getString(R.string.AUDIO_APIKEY));
        onServer(0, 1, 1, 1);
        onServer(0, 2, 1, 2);
        // External storage chosen on a card that has since been removed.
        GlobalVariables.setBoolForKey("isUsingExternal", true, app);
        // No provider in the test environment serves this tree, so opening the chosen folder
        // fails.
        GlobalVariables.setStringForKey("externalTreeUri", "content://com.android.externalstorage.documents/tree/1234-5678%3A", app);

        start("{\"taskMode\":0,\"surahAsal\":2,\"ayyahAsal\":1,\"surahAkhir\":2,\"ayyahAkhir\":2,\"reciterIndex\":0}");

        assertTrue(ShadowToast.showedToast(app.getString(R.string.connect_fail)));
        assertFalse(ShadowToast.showedToast("Download Finish"));
        // Both the static flag and the stored preference are cleared when the run fails, not only
        // after a success.
        assertFalse(DownloadService.isStillDownloading);
        assertFalse(GlobalVariables.getBoolForKey("IsDownloading", true, app));
    }

    @Test
    public void requestPartsMatchWorkedExamples() throws Exception {
        // Only create is run: the helpers below need a service instance but no download.
        DownloadService service = Robolectric.buildIntentService(DownloadService.class).create().get();
        // Bytes fb ff: 111110 111111 1111(00) = '+', '/', '8', one '=' of padding.
        assertEquals("+/8=", Base64.encode(new byte[]{(byte) 0xfb, (byte) 0xff}));
        // Empty values are left out; '+' '@' '#' ' ' are percent- or plus-encoded.
        assertEquals("a=ab%2Bc%40%40%40d%23%23%23&r=x+y", service.getQuery(asList(
                new BasicNameValuePair("a", "ab+c@@@d###"), new BasicNameValuePair("e", ""),
                new BasicNameValuePair("r", "x y"))));
        service.APIKEY = "K";
        // The key follows the first part and also ends the string, with the middle parts joined
        // directly: mp3, K, Qari, 002255, K.
        assertEquals("mp3KQari002255K", service.createSignature(asList("mp3", "Qari", "002255")));
        assertEquals("translationK4001K", service.createSignature(asList("translation", "4", "001")));
        // md5("abc") = 900150983cd24fb0d6963f7d28e17f72; md5("ua18") = 00892bf6...: leading zeros dropped.
        service.USERAGENT = "a";
        service.APIKEY = "bc";
        // The user agent comes before the key in the hashed text, so a then bc gives abc.
        assertEquals("9098b617171e5464c43a69093fed6963", service.getSecret());
        service.USERAGENT = "ua";
        service.APIKEY = "18";
        assertEquals("89881f5d28886058bf089f164b6be8", service.getSecret());
    }
}
