// Stand-in for the app's video player module (IjkPlayer's native decoder can't run here): the decoder a player view uses, with the options a page sets on it (setOptions); nothing decodes.
package com.brarofen.mediaplayer.player;

import android.content.Context;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkPlayer {
    protected final Context mAppContext;
    protected IjkMediaPlayer mMediaPlayer = new IjkMediaPlayer();

    public IjkPlayer(Context context) {
        mAppContext = context.getApplicationContext();
    }

    /** the page's options for the decoder */
    public void setOptions() {
    }
}
