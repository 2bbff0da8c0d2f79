/*
 * Plays one YouTube video whose id comes from the YOUTUBE_ID extra, with a youtu.be link prefix
 * stripped if present. The player view follows the activity lifecycle and is initialised by hand
 * with IFrame controls off and no autoplay. Once the player is ready, a default UI without the
 * YouTube button or title is attached and the video is loaded from the start. Theme colours are
 * applied to the content root afterwards.
 */
package org.cocos2dx.cpp;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.customui.DefaultPlayerUiController;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import org.cocos2dx.cpp.widget.ColorTheme;

public class YoutubeActivity extends AppCompatActivity {
    MyWebViewClient webClient;
    /**
     * Overwritten in onCreate from the intent extra before the player can read it.
     */
    String youtubeId = "Z2Ib4zR8gmk";
    WebView webView;

    YouTubePlayerView youTubePlayerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // getStringExtra returns null when the extra is missing, and replaceAll then throws, so
        // every caller must pass YOUTUBE_ID.
        this.youtubeId = getIntent().getStringExtra("YOUTUBE_ID");
        this.youtubeId = this.youtubeId.replaceAll("https://youtu.be/", "");

        TWSLog.warn("YOUTUBE", "=== id = " + youtubeId);
        setContentView(R.layout.activity_youtube);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        youTubePlayerView =findViewById(R.id.youtube_player_view);
        getLifecycle().addObserver(youTubePlayerView);
        // Automatic initialization is disabled so the explicit initialize call below, with its
        // options, is the one that sets up the player.
        youTubePlayerView.setEnableAutomaticInitialization(false);

        // controls(0) hides the IFrame's own controls, leaving DefaultPlayerUiController as the
        // only UI; playback begins from loadVideo in onReady.
        IFramePlayerOptions options = new IFramePlayerOptions.Builder()
                .controls(0)
                .autoplay(0)
                .build();
        youTubePlayerView.initialize(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                super.onReady(youTubePlayer);


                DefaultPlayerUiController defaultPlayerUiController = new DefaultPlayerUiController(youTubePlayerView, youTubePlayer);
                defaultPlayerUiController.showYouTubeButton(false);
                defaultPlayerUiController.showVideoTitle(false);
                youTubePlayerView.setCustomPlayerUi(defaultPlayerUiController.getRootView());


                // Loads from 0 seconds; youtubeId is read at ready time, after onCreate has set
                // it.
                youTubePlayer.loadVideo(youtubeId, 0);
            }
        }, options);



        int selectedIndex = GlobalVariables.getInstance().getIntegerForKey("currentColorIndex", 0, this);
        TWSLog.warn("Aktivasi ", " COLOR INDEX = " + selectedIndex);
        ColorTheme.getInstance(this).setSelectedTheme(selectedIndex);

        // The first child of the content frame is the root of activity_youtube, which
        // changeColorActivity recolours with the theme selected just above.
        ViewGroup root = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        ColorTheme.getInstance(this).changeColorActivity(this, root);


    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        try {

            TWSLog.warn("Pengumuman", " CREATE ");


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            TWSLog.warn("YOUTUBE", " === onPageFinished ");
        }
    }


}
