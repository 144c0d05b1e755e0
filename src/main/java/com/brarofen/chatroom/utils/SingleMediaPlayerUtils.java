/*
 * This singleton holds at most one MediaPlayer. resetMedia and stopMedia are both synchronized on
 * the instance, and resetMedia stops and releases the previous player before building a new one.
 * Playback starts asynchronously once the player is prepared, and a sound played once releases
 * itself on completion.
 */
package com.brarofen.chatroom.utils;

import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import com.brarofen.android.core.AppContext;

/** The room's one short-sound player: a new sound stops the one playing. */
public class SingleMediaPlayerUtils {
    private static final SingleMediaPlayerUtils INSTANCE = new SingleMediaPlayerUtils();
    private MediaPlayer mediaPlayer;

    public static SingleMediaPlayerUtils getInstance() {
        return INSTANCE;
    }

    /** plays url, or the raw resource rawRes when url is empty (looping or once) */
    public synchronized void resetMedia(String url, boolean once, int rawRes) {
        stopMedia();
        try {
            // An empty URL falls back to an android.resource URI built from the app's package name
            // and the raw resource id.
            Uri uri = !TextUtils.isEmpty(url) ? Uri.parse(url)
                    : Uri.parse("android.resource://" + AppContext.mAppContext.getPackageName() + "/" + rawRes);
            MediaPlayer player = new MediaPlayer();
            player.setDataSource(AppContext.mAppContext, uri);
            player.setLooping(!once);
            // Playback starts in the prepared callback because prepareAsync returns before the
            // player is ready.
            player.setOnPreparedListener(MediaPlayer::start);
            player.setOnCompletionListener(mp -> stopMedia());
            player.prepareAsync();
            // The field is set only after every setup step has succeeded.
            mediaPlayer = player;
        } catch (Exception e) {
            stopMedia();
        }
    }

    public synchronized void stopMedia() {
        if (mediaPlayer == null) return;
        try {
            // stop throws IllegalStateException on a player that was never prepared. Ignoring it
            // lets release still run.
            mediaPlayer.stop();
        } catch (IllegalStateException ignored) {
        }
        mediaPlayer.release();
        mediaPlayer = null;
    }
}
