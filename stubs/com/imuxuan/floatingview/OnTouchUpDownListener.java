package com.imuxuan.floatingview;

/** Replacement for the app's fork of the FloatingView library: a finger goes down on / up from the view. */
public interface OnTouchUpDownListener {
    void onUp();

    void onDown();
}
