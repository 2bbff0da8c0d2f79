/*
 * Keeps one lazily made MediaPlayer for the adzan. playAdzan first stops and releases any player
 * still held, so two sounds never overlap.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * Plays the adzan sound; one player at a time.
 */
public class AdzanServiceVariable {
    private static AdzanServiceVariable instance;
    MediaPlayer mediaPlayer;

    public static AdzanServiceVariable getInstance() {
        if (instance == null)
            instance = new AdzanServiceVariable();
        return instance;
    }

    public void playAdzan(Context context, Uri uri) {
        removeAdzan(context);
        // MediaPlayer.create gives null when the Uri can't be played, and then nothing starts.
        mediaPlayer = MediaPlayer.create(context, uri);
        if (mediaPlayer != null)
            mediaPlayer.start();
    }

    public void removeAdzan(Context context) {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
