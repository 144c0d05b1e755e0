/*
 * Plays one audio URL at a time through a single OCLMediaPlayer held in a static field, with a
 * singleton of this class tracking which URL is current. resetMedia loads a URL asynchronously and
 * starts it once prepared, but only if currentUrl still matches. startMedia then fires a one-shot
 * prepared listener. One stop listener is held weakly and told once when playback stops, when
 * loading fails, or when another listener replaces it. stopMedia releases and nulls the player,
 * and getMediaPlayer builds a new one on next use.
 */
package com.brarofen.group.utils;

import android.media.MediaPlayer;

import com.brarofen.group.view.OCLMediaPlayer;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class MediaPlayerUtils {

    private String currentUrl="";
    private static MediaPlayerUtils mediaPlayerUtils=new MediaPlayerUtils();

    /**
     * stopMedia sets this to null and getMediaPlayer recreates it, so playback calls go through
     * getMediaPlayer rather than this field.
     */
    private static OCLMediaPlayer mMediaPlayer = new OCLMediaPlayer();

    /**
     * Held weakly, so once the listener's owner is collected, get returns null and no stop is
     * reported.
     */
    private WeakReference<OnPlayerStopListener> onPlayerStopListenerRef;

    public static OCLMediaPlayer getMediaPlayer(){
        if (mMediaPlayer==null){
            mMediaPlayer=new OCLMediaPlayer();
        }
        return mMediaPlayer;
    }

    public static MediaPlayerUtils getInstance(){
        if (mediaPlayerUtils==null){
            mediaPlayerUtils=new MediaPlayerUtils();
        }
        return mediaPlayerUtils;
    }
    public void resetMedia(final String mp3Url) {
        currentUrl=mp3Url;
        if (getMediaPlayer().isPlaying()) {
            getMediaPlayer().pause();
        }
        try {
            // reset returns the player to idle so it can accept a new data source. If the source
            // throws IOException, nothing plays, so currentUrl is cleared and the stop listener is told.
            getMediaPlayer().reset();
            getMediaPlayer().setDataSource(mp3Url);
            getMediaPlayer().prepareAsync();
            // The callback compares its own URL with currentUrl, so if currentUrl changes before
            // preparing ends, through a later resetMedia or setCurrentUrl, this source is never
            // started.
            getMediaPlayer().setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    //防止变换音频资源时，异步加载上一个资源
                    if (mp3Url.equals(currentUrl)){
                        startMedia();
                    }
                }
            });
        } catch (IOException e) {
            currentUrl="";
            notifyPlayerStopped();
        }
    }

    public void startMedia() {
        getMediaPlayer().start();
        if (onPreparedListener != null) {
            // The listener is copied and the field cleared before the call, so it fires at most
            // once and may register a new listener from inside its callback without that one being
            // wiped.
            OnPreparedListener copyLis = onPreparedListener;
            onPreparedListener = null;
            copyLis.onPrepare(getMediaPlayer());
        }
    }

    public void pauseMedia() {
        getMediaPlayer().pause();
    }

    public void stopMedia() {
        // Clearing the pending prepared listener first means a later startMedia on a fresh player
        // will not fire a listener meant for the stopped one.
        onPreparedListener = null;
        notifyPlayerStopped();
        if (mMediaPlayer!=null){
            mMediaPlayer.removeAllCompletionListener();
            mMediaPlayer.release();
            // Nulling the released player makes the next getMediaPlayer build a new one instead of
            // reusing a released instance.
            mMediaPlayer = null;
        }
    }


    public String getCurrentUrl() {
        return currentUrl;
    }

    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }



    OnPreparedListener onPreparedListener;

    public interface OnPreparedListener {
        void onPrepare(MediaPlayer player);
    }

    public void setOnPreparedListener(OnPreparedListener onPreparedListener){
        this.onPreparedListener=onPreparedListener;
    }

    public interface OnPlayerStopListener {
        void onPlayerStop();
    }

    public void setOnPlayerStopListener(OnPlayerStopListener listener) {
        OnPlayerStopListener currentListener = getOnPlayerStopListener();
        // A different listener being replaced is told it stopped first; setting the same listener
        // again, or null over null, notifies no one.
        if (currentListener != null && currentListener != listener) {
            currentListener.onPlayerStop();
        }
        onPlayerStopListenerRef = listener == null ? null : new WeakReference<>(listener);
    }

    public void clearOnPlayerStopListener(OnPlayerStopListener listener) {
        // Clears only when the given listener is the current one, so an old owner cannot remove a
        // newer listener.
        if (getOnPlayerStopListener() == listener) {
            onPlayerStopListenerRef = null;
        }
    }

    private OnPlayerStopListener getOnPlayerStopListener() {
        if (onPlayerStopListenerRef == null) {
            return null;
        }
        return onPlayerStopListenerRef.get();
    }

    private void notifyPlayerStopped() {
        OnPlayerStopListener listener = getOnPlayerStopListener();
        // The reference is cleared before the callback, so each listener is told at most once and
        // may set a new listener during onPlayerStop.
        onPlayerStopListenerRef = null;
        if (listener != null) {
            listener.onPlayerStop();
        }
    }
}
