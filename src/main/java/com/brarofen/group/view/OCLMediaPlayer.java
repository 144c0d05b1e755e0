/*
 * Registers a single dispatcher with the platform in the constructor and overrides
 * setOnCompletionListener to add to a list instead of replacing. Every listener in the list is
 * then called on each completion.
 */
package com.brarofen.group.view;

import android.media.MediaPlayer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A MediaPlayer that tells several completion listeners, each added and removed on its own.
 */
public class OCLMediaPlayer extends MediaPlayer {
    private final List<OnCompletionListener> completionListeners = new CopyOnWriteArrayList<>();

    public OCLMediaPlayer() {
        super.setOnCompletionListener(mp -> {
            for (OnCompletionListener listener : completionListeners) {
                listener.onCompletion(mp);
            }
        });
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        // A null listener and one already in the list are both ignored, so setting the same
        // listener twice still gives one call per completion.
        if (listener != null && !completionListeners.contains(listener)) completionListeners.add(listener);
    }

    public void removeCompletionListener(OnCompletionListener listener) {
        completionListeners.remove(listener);
    }

    public void removeAllCompletionListener() {
        completionListeners.clear();
    }
}
