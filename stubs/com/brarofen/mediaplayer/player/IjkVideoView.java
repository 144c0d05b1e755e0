// Stand-in for the app's video player module (IjkPlayer's native decoder can't run here): a player view that holds its controller and url; start marks it playing (one at a time, through VideoViewManager) and tells its listener, but no frame or sound is decoded.
package com.brarofen.mediaplayer.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brarofen.mediaplayer.listener.VideoListener;

public class IjkVideoView extends FrameLayout {
    private PlayerConfig playerConfig;
    private View videoController;
    private VideoListener videoListener;
    private String url;
    private String title;
    private int screenScale;
    private boolean playing;
    private boolean mute;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerConfig getPlayerConfig() { return playerConfig; }
    public void setPlayerConfig(PlayerConfig playerConfig) { this.playerConfig = playerConfig; }
    public View getVideoController() { return videoController; }

    public void setVideoController(View controller) {
        if (videoController != null) removeView(videoController);
        videoController = controller;
        if (controller != null) addView(controller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public VideoListener getVideoListener() { return videoListener; }
    public void setVideoListener(VideoListener listener) { this.videoListener = listener; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public int getScreenScale() { return screenScale; }
    public void setScreenScale(int screenScale) { this.screenScale = screenScale; }
    public boolean isMute() { return mute; }
    public void setMute(boolean mute) { this.mute = mute; }

    /** 0 idle, 3 playing, 4 paused */
    public int getCurrentPlayState() {
        // Only 3 or 0 come back here, so a paused view reports 0 rather than the 4 its note gives.
        return playing ? 3 : 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Nothing decodes here: start stops the view that played before, runs the decoder's options
     * and reports started at once, with no frame shown.
     */
    public void start() {
        if (url == null || url.isEmpty()) return;
        VideoViewManager.instance().setCurrentVideoPlayer(this);
        if (playerConfig != null && playerConfig.mPlayer != null) playerConfig.mPlayer.setOptions();
        playing = true;
        if (videoListener != null) videoListener.onVideoStarted();
    }

    public void pause() {
        if (!playing) return;
        playing = false;
        if (videoListener != null) videoListener.onVideoPaused();
    }

    public void resume() {
        start();
    }

    public void stopPlayback() {
        playing = false;
    }

    public void release() {
        stopPlayback();
    }
}
