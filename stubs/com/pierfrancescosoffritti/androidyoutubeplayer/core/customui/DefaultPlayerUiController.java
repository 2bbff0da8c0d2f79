// Stand-in for DefaultPlayerUiController of the YouTube player's custom-ui artifact, which no
// registry serves: a plain control view with one button that plays and pauses the player.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.customui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

public class DefaultPlayerUiController extends AbstractYouTubePlayerListener {
    private final LinearLayout rootView;
    private final Button playPauseButton;
    private final TextView youTubeButton;
    private final TextView videoTitle;
    private boolean playing;

    public DefaultPlayerUiController(YouTubePlayerView youTubePlayerView, final YouTubePlayer youTubePlayer) {
        rootView = new LinearLayout(youTubePlayerView.getContext());
        playPauseButton = new Button(youTubePlayerView.getContext());
        playPauseButton.setText("Play");
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playing) youTubePlayer.pause();
                else youTubePlayer.play();
            }
        });
        // This view has no click listener, unlike the library's YouTube button, which opens the
        // video in YouTube.
        youTubeButton = new TextView(youTubePlayerView.getContext());
        youTubeButton.setText("YouTube");
        videoTitle = new TextView(youTubePlayerView.getContext());
        rootView.addView(playPauseButton);
        rootView.addView(videoTitle);
        rootView.addView(youTubeButton);
        youTubePlayer.addListener(this);
    }

    @Override
    public void onStateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlayerState state) {
        playing = state == PlayerConstants.PlayerState.PLAYING || state == PlayerConstants.PlayerState.BUFFERING;
        playPauseButton.setText(playing ? "Pause" : "Play");
    }

    public DefaultPlayerUiController showYouTubeButton(boolean show) {
        youTubeButton.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public DefaultPlayerUiController showVideoTitle(boolean show) {
        videoTitle.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public View getRootView() {
        return rootView;
    }
}
