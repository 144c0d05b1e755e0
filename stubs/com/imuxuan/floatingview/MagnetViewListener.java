package com.imuxuan.floatingview;

/** Replacement for the FloatingView library (not on Maven Central): clicks and removal of a magnet view. */
public interface MagnetViewListener {
    void onRemove(FloatingMagnetView magnetView);

    void onClick(FloatingMagnetView magnetView);
}
