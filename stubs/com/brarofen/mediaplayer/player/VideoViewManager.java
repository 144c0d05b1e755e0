// Stand-in for the app's video player module (IjkPlayer's native decoder can't run here): keeps the player view that plays now (one at a time).
package com.brarofen.mediaplayer.player;

public class VideoViewManager {
    private static final VideoViewManager INSTANCE = new VideoViewManager();
    private IjkVideoView current;

    public static VideoViewManager instance() {
        return INSTANCE;
    }

    void setCurrentVideoPlayer(IjkVideoView player) {
        if (current != null && current != player) current.stopPlayback();
        current = player;
    }

    public void releaseVideoPlayer() {
        stopPlayback();
    }

    public void stopPlayback() {
        if (current != null) current.stopPlayback();
        current = null;
    }
}
