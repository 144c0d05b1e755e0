// Stand-in for the app's video player module (IjkPlayer's native decoder can't run here): what a player view tells its page.
package com.brarofen.mediaplayer.listener;

public interface VideoListener {
    void onVideoStarted();

    void onVideoPaused();

    void onComplete();

    void onPrepared();

    void onError();

    void onInfo(int what, int extra);
}
