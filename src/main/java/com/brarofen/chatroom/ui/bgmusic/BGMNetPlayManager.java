package com.brarofen.chatroom.ui.bgmusic;

import android.media.MediaPlayer;

/**
 * The room's background music played from the network; destroyed when the room is left.
 */
public class BGMNetPlayManager {
    private static final BGMNetPlayManager INSTANCE = new BGMNetPlayManager();
    private MediaPlayer player;

    public static BGMNetPlayManager getInstance() {
        return INSTANCE;
    }

    public synchronized void destroy() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
