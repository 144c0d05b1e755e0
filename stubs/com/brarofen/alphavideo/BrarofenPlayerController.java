package com.brarofen.alphavideo;

import android.view.View;

/**
 * Plain stand-in for the app's alpha-channel video player module (absent here; a video renderer):
 * one player and the view it would draw into.
 */
public class BrarofenPlayerController {
    private final View view;
    private boolean released;

    public BrarofenPlayerController(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public boolean isReleased() {
        return released;
    }

    void release() {
        released = true;
    }
}
