package com.brarofen.usercenter.util;

import android.media.MediaPlayer;

import com.brarofen.android.core.AppContext;

/**
 * Plays the user center's short sounds (raw resources), one at a time.
 */
public class MediaPlayerUtils {
    private static final MediaPlayerUtils INSTANCE = new MediaPlayerUtils();
    private MediaPlayer player;

    public static MediaPlayerUtils getInstance() {
        return INSTANCE;
    }

    /** stops what plays and plays the raw resource */
    public void resetMedia(int rawRes) {
        release();
        try {
            player = MediaPlayer.create(AppContext.mAppContext, rawRes);
            if (player != null) {
                player.setOnCompletionListener(mp -> release());
                player.start();
            }
        } catch (RuntimeException e) {
            release();
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
