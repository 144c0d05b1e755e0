package com.brarofen.android.uitl.bitmap;

/**
 * Told whether saving an image worked; both default to nothing.
 */
public interface OnResultCallback {
    default void onSuccess() {
    }

    default void onFailure() {
    }
}
