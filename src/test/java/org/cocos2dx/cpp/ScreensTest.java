/*
 * Drives the app's secondary screens under Robolectric and checks what each one shows and starts.
 * Each test first seeds state through GlobalVariables or static fields, then builds activities
 * with buildActivity(...).setup(), clicks their views or feeds results and callbacks in by hand,
 * and reads started intents back through shadowOf. The Edu tests share startEdu, which waits until
 * the list has been built.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.billingclient.api.SkuDetails;
import com.android.volley.Response;
import com.cellrebel.sdk.CRMeasurementSDK;
import com.raltatia.sdk.domain.RaltatiaSdk;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.util.Arrays;

/** The Edu, YouTube, Premium, Consent, announcement and web-page screens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    Context app = RuntimeEnvironment.getApplication();

    @Before
    public void resetStandIns() {
        // These static flags can carry over from an earlier test in the same sandbox, and the
        // Consent tests need them false and the key null at the start.
        CRMeasurementSDK.measuring = RaltatiaSdk.collecting = false;
        CRMeasurementSDK.clientKey = RaltatiaSdk.clientKey = null;
    }

    /** The launcher, as in the app: it starts the engine helper and asks billing for the SKUs. */
    AppActivity startApp() {
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** Opens the Edu screen; its request to the network address fails here, so it lists offline. */
    MyQuranEduActivity startEdu() throws Exception {
        MyQuranEduActivity edu = Robolectric.buildActivity(MyQuranEduActivity.class).setup().get();
        ViewGroup content = edu.findViewById(R.id.layout_content);
        // The list is built by callbacks posted to the main looper, and one child means only the
        // heading is there yet. Each pass runs the queued main-thread work, then sleeps 20 ms so
        // that other threads can post theirs. After 30 s the loop gives up and returns whatever is
        // shown, so the child counts in the tests fail.
        for (long end = System.currentTimeMillis() + 30000; content.getChildCount() == 1 && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return edu;
    }

    @Test
    public void eduListsBundledLessonsOfflineAndOpensThem() throws Exception {
        // The launcher is started first, as in the app, so Edu opens after the launcher's setup
        // has run.
        startApp();
        MyQuranEduActivity edu = startEdu();
        ViewGroup content = edu.findViewById(R.id.layout_content);
        // the heading, six of the seven bundled items (one live session is over), the free overlay
        assertEquals(8, content.getChildCount());
        assertEquals("Mengenal Huruf Hijaiyah", ((TextView) content.getChildAt(1).findViewById(R.id.textTitle)).getText());

        content.getChildAt(1).performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue, so each later call sees
        // only the starts that follow.
        Intent video = shadowOf(edu).getNextStartedActivity();
        assertEquals(YoutubeActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("Hq7Tb2LmX0a", video.getStringExtra("YOUTUBE_ID"));

        // Child 3 is a live session, which opens its link in a browser instead of the player.
        content.getChildAt(3).performClick();
        Intent browser = shadowOf(edu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://zoom.example/j/81234567890", browser.getDataString());

        edu.findViewById(R.id.buttonSubscribe).performClick();
        assertEquals(PremiumActivity.class.getName(),
                shadowOf(edu).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void eduSkipsInactiveLiveItemsAndLaysFreeOverlayOverPremiumLessons() throws Exception {
        // "Over" is an inactive live session and is dropped, which leaves the heading, A, B, Live,
        // C and the overlay: 6 children. B is the first item with isStartPremium. The assertions
        // below show the overlay reaching from B (child 2) down to the last lesson, C (child 4).
        GlobalVariables.setStringForKey("EDU_JSON_NEW", "[{title:A,desc:a,url:v1},"
                + "{title:Over,desc:o,url:z0,isLiveZoom:true,isActive:false},{title:B,desc:b,url:v2,isStartPremium:true},"
                + "{title:Live,desc:l,url:z1,isLiveZoom:true},{title:C,desc:c,url:v3}]", app);
        ViewGroup content = startEdu().findViewById(R.id.layout_content);
        assertEquals(6, content.getChildCount());
        assertEquals("Link Pendaftaran : z1", ((TextView) content.getChildAt(3).findViewById(R.id.textUrl)).getText());
        View free = content.getChildAt(5);
        assertEquals(R.id.free_id, free.getId());
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) free.getLayoutParams();
        assertEquals(content.getChildAt(2).getId(), params.topToTop);
        assertEquals(content.getChildAt(4).getId(), params.bottomToBottom);

        // With a subscription the same list builds no overlay, so there are 5 children.
        GlobalVariables.setBoolForKey("IS_SUBSCRIBE", true, app);
        content = startEdu().findViewById(R.id.layout_content);
        assertEquals(5, content.getChildCount());
        assertNull(content.findViewById(R.id.free_id));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void eduKeepsItsCachedListWhenTheServerAnswersWithoutJson() throws Exception {
        String cached = "[{title:A,desc:a,url:v1,isStartPremium:true}]";
        GlobalVariables.setStringForKey("EDU_JSON_NEW", cached, app);
        MyQuranEduActivity edu = startEdu();
        // the request's listener, as a 200 answer with an error page reaches it
        Constructor<?> listener = Class.forName(MyQuranEduActivity.class.getName() + "$1").getDeclaredConstructor(MyQuranEduActivity.class);
        listener.setAccessible(true);
        ((Response.Listener<String>) listener.newInstance(edu)).onResponse("<html>Service Unavailable</html>");
        // A body that is not a JSON list leaves the saved list untouched.
        assertEquals(cached, GlobalVariables.getStringForKey("EDU_JSON_NEW", "", app));
        // offline again: the heading, the cached item and the free overlay
        assertEquals(3, ((ViewGroup) startEdu().findViewById(R.id.layout_content)).getChildCount());
    }

    @Test
    public void premiumResultReachesEduWithEachCode() throws Exception {
        MyQuranEduActivity edu = startEdu();
        edu.findViewById(R.id.buttonSubscribe).performClick();
        // The request is kept so that each result below is delivered as the answer to this same
        // start.
        ShadowActivity.IntentForResult request = shadowOf(edu).getNextStartedActivityForResult();
        View free = edu.findViewById(R.id.free_id);

        // Edu shows a fixed failure toast, not the message carried in "result".
        shadowOf(edu).receiveResult(request.intent, Activity.RESULT_FIRST_USER,
                new Intent().putExtra("result", "Billing service unavailable on device."));
        assertEquals("Fail to initiate Billing", ShadowToast.getTextOfLatestToast());
        // Because the default is true, this passes only if false is actually stored, not merely
        // because the key is absent.
        assertFalse(GlobalVariables.getBoolForKey("IS_SUBSCRIBE", true, app));

        // Premium is built with Edu's own intent and then backed out of, so the code and intent
        // handed to Edu are the ones Premium sets on back.
        PremiumActivity premium = Robolectric.buildActivity(PremiumActivity.class, request.intent).setup().get();
        premium.onBackPressed();
        shadowOf(edu).receiveResult(request.intent, shadowOf(premium).getResultCode(), shadowOf(premium).getResultIntent());
        assertFalse(GlobalVariables.getBoolForKey("IS_SUBSCRIBE", true, app));
        assertEquals(View.VISIBLE, free.getVisibility());

        // RESULT_OK with the bought SKU list subscribes and hides the overlay that was still
        // visible.
        shadowOf(edu).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("result", "[yearly_myquran_150k]"));
        assertTrue(GlobalVariables.getBoolForKey("IS_SUBSCRIBE", false, app));
        assertEquals(View.GONE, free.getVisibility());
    }

    @Test
    public void youtubeSetsItsPlayerUpForTheVideo() throws Exception {
        // The extra is a full youtu.be link, and the activity must reduce it to the bare id.
        YoutubeActivity activity = Robolectric.buildActivity(YoutubeActivity.class,
                new Intent(app, YoutubeActivity.class).putExtra("YOUTUBE_ID", "https://youtu.be/Hq7Tb2LmX0a")).setup().get();
        assertEquals("Hq7Tb2LmX0a", activity.youtubeId);
        // the player waits for the device's network, which Android reports to its callback
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        // Robolectric does not tell registered callbacks about a network by itself, so each one is
        // told the active network is available.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(network).getNetworkCallbacks())
            callback.onAvailable(network.getActiveNetwork());
        ShadowLooper.idleMainLooper();
        WebView player = find(activity.youTubePlayerView, WebView.class);
        // what the player page's script reports once the YouTube iframe is ready
        Object bridge = shadowOf(player).getJavascriptInterface("YouTubePlayerBridge");
        // The bridge methods are called by reflection, in the order the page's script reports
        // readiness.
        bridge.getClass().getMethod("sendYouTubeIFrameAPIReady").invoke(bridge);
        bridge.getClass().getMethod("sendReady").invoke(bridge);
        ShadowLooper.idleMainLooper();
        // The player drives its page through loadUrl, so the last loaded url holds the loadVideo
        // call with the id. The url also serves as the failure message.
        assertTrue(shadowOf(player).getLastLoadedUrl(), shadowOf(player).getLastLoadedUrl().contains("loadVideo('Hq7Tb2LmX0a'"));
    }

    /**
     * This is a depth-first, pre-order search: the view itself is checked first, then each child's
     * subtree in order. The first match wins, and the result is null when nothing in the tree has
     * the type.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view))
            return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null)
                return found;
        }
        return null;
    }

    @Test
    public void premiumShowsPricesAndItsBillingFlowBuysNothing() throws Exception {
        AppActivity main = startApp();
        // No store answers here, so billing lists no SKUs, and the plan click below leaves Premium
        // open.
        assertTrue(main.skuRetrieveList.isEmpty());
        PremiumActivity premium = Robolectric.buildActivity(PremiumActivity.class).setup().get();
        premium.findViewById(R.id.buttonBulanan).performClick();
        assertFalse(premium.isFinishing());

        // as billing would list the subscriptions where a store is present
        main.skuRetrieveList = Arrays.asList(
                new SkuDetails("{productId:yearly_myquran_150k,type:subs,price:'Rp 150.000'}"),
                new SkuDetails("{productId:monthly_myquran_15k,type:subs,price:'Rp 15.000'}"));
        // A new Premium is built because the prices are shown at creation. It picks up the SKUs
        // just set on the launcher.
        premium = Robolectric.buildActivity(PremiumActivity.class).setup().get();
        // The saving equals twelve months at Rp 15.000 (180.000) less the yearly 150.000.
        assertEquals("Rp 150.000 (Save Rp 30.000)", premium.textTahunan.getText());
        assertEquals("Only Rp 15.000", premium.textBulanan.getText());
        // With SKUs present, the yearly button starts the billing flow. Without a store that flow
        // fails, so Premium finishes with RESULT_FIRST_USER and no subscription.
        premium.findViewById(R.id.buttonTahunan).performClick();
        assertTrue(premium.isFinishing());
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(premium).getResultCode());
        assertFalse(GlobalVariables.getBoolForKey("IS_SUBSCRIBE", false, app));
    }

    @Test
    public void consentOkStartsSdksAndClosesInIndonesian() {
        GlobalVariables.setIntegerForKey("language", 1, app);
        ConsentActivity consent = Robolectric.buildActivity(ConsentActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.data_share_title_ina), ((TextView) dialog.findViewById(R.id.textView2)).getText());
        assertEquals(app.getString(R.string.data_share_ina), ((TextView) consent.findViewById(R.id.switch1)).getText());
        dialog.findViewById(R.id.buttonOK).performClick();
        assertTrue(GlobalVariables.getBoolForKey("IS_CONSENT", false, app));
        assertTrue(CRMeasurementSDK.measuring);
        assertTrue(RaltatiaSdk.collecting);
        // Raltatia must have its key before collection starts.
        assertEquals(App.OPEN_SIGNAL_CLIENTKEY, RaltatiaSdk.clientKey);
        assertTrue(consent.isFinishing());
    }

    @Test
    public void consentSettingSavesTheSwitchAndStartsOrStopsSdks() {
        // @Before runs only once for both passes. The false pass therefore starts with the flags
        // left set by the true pass, and so proves they are stopped.
        for (boolean on : new boolean[]{true, false}) {
            ConsentActivity consent = Robolectric.buildActivity(ConsentActivity.class).setup().get();
            ShadowDialog.getLatestDialog().findViewById(R.id.buttonSetting).performClick();
            assertEquals(View.VISIBLE, consent.findViewById(R.id.scrollView).getVisibility());
            ((SwitchCompat) consent.findViewById(R.id.switch1)).setChecked(on);
            consent.findViewById(R.id.buttonSave).performClick();
            // The default of !on makes this pass only if the switch value was saved.
            assertEquals(on, GlobalVariables.getBoolForKey("IS_CONSENT", !on, app));
            assertEquals(on, CRMeasurementSDK.measuring);
            assertEquals(on, RaltatiaSdk.collecting);
            assertTrue(consent.isFinishing());
        }
    }

    @Test
    public void announcementShowsTitleSavesIdAndPurchaseAnswersUnpaid() throws Exception {
        startApp();
        GlobalVariables.setIntegerForKey("language", 0, app);
        // The screen reads the announcement from this static field and saves its id to the
        // PENGUMUMAN preferences under "key".
        GlobalVariables.pengumumanJsonObj = new JSONObject("{id:12,description:'Kajian baru'}");
        ThemeActivity theme = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        assertEquals("Announcement", theme.textTitle.getText());
        assertEquals(12, app.getSharedPreferences("PENGUMUMAN", 0).getInt("key", 0));
        assertEquals(View.VISIBLE, theme.findViewById(R.id.LinearLayout1).getVisibility());
        assertEquals("Kajian baru", ((TextView) theme.findViewById(R.id.textDescription)).getText().toString());
        assertFalse(theme.isFinishing());

        // The Play Store image in this dialog starts an in-app purchase, which fails without a
        // store.
        theme.showDialogTransfer();
        ShadowDialog.getLatestDialog().findViewById(R.id.imagePlayStore).performClick();
        ShadowLooper.idleMainLooper();
        // The first IAP log line carries the response code and the message. The screen then toasts
        // the message and closes.
        assertEquals("buyInappResponse 3 : Billing service unavailable on device.",
                ShadowLog.getLogsForTag("IAP").get(0).msg);
        assertEquals("Billing service unavailable on device.", ShadowToast.getTextOfLatestToast());
        assertTrue(theme.isFinishing());
    }

    @Test
    public void malformedAnnouncementClosesItsScreen() throws Exception {
        // An announcement without a description, and no announcement at all, each make the screen
        // finish at once.
        for (JSONObject announcement : new JSONObject[]{new JSONObject("{id:5}"), null}) {
            GlobalVariables.pengumumanJsonObj = announcement;
            assertTrue(Robolectric.buildActivity(ThemeActivity.class).setup().get().isFinishing());
        }
    }

    @Test
    public void webPageLoadsItsUrlClosesAndOpensInBrowser() {
        String url = "http://localhost/pengumuman.html";
        // Both web screens take their url from this singleton field when they are created.
        GlobalVariables.getInstance().urlWebviewActivity = url;
        WebViewActivityFull full = Robolectric.buildActivity(WebViewActivityFull.class).setup().get();
        assertEquals(url, shadowOf(full.webView).getLastLoadedUrl());

        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        assertEquals(url, shadowOf(page.webView).getLastLoadedUrl());
        // Opening in the browser passes the same url to ACTION_VIEW and closes the page.
        page.buttonOpenBrowser.performClick();
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(url, browser.getDataString());
        assertTrue(page.isFinishing());

        page = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        page.buttonClose.performClick();
        assertTrue(page.isFinishing());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void linkFollowedInsideThePageReloadsThePage() {
        String url = "http://localhost/pengumuman.html";
        GlobalVariables.getInstance().urlWebviewActivity = url;
        // Every method of this proxy returns the other page's Uri, so it only serves callers that
        // read getUrl().
        WebResourceRequest link = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse("http://localhost/other.html"));
        WebView[] views = {Robolectric.buildActivity(WebViewActivity.class).setup().get().webView,
                Robolectric.buildActivity(WebViewActivityFull.class).setup().get().webView};
        for (WebView view : views) {
            // Loading another page first makes the last loaded url differ. The assertion below
            // then shows that the client loaded the configured url again.
            view.loadUrl("http://localhost/other.html");
            // Returning true keeps the link out of the WebView, and each client reloads its own
            // url instead.
            assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link));
            assertEquals(url, shadowOf(view).getLastLoadedUrl());
        }
    }
}
