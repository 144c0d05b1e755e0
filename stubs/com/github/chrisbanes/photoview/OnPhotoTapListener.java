package com.github.chrisbanes.photoview;

import android.widget.ImageView;

/** Replacement for PhotoView (not served on Central): told of a tap on the photo, x and y as fractions of its size. */
public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
