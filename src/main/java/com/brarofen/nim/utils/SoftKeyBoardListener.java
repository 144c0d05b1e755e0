/*
 * Watches the decor view's global layouts and compares each new visible height with the last one
 * it recorded. The first layout only records the height. After that, a drop of more than 200
 * pixels is reported as the keyboard showing and a rise of more than 200 as it hiding, each with
 * the size of the change.
 */
package com.brarofen.nim.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Tells when the soft keyboard shows or hides, from the height of the window's visible part.
 */
public class SoftKeyBoardListener {
    /** a visible height change smaller than this is no keyboard */
    private static final int MIN_KEYBOARD_HEIGHT = 200;
    private final View rootView;
    /**
     * Zero means no height has been recorded yet. It is updated only when a show or hide is
     * reported, so smaller changes are measured against the last reported height.
     */
    private int visibleHeight;
    private OnSoftKeyBoardChangeListener listener;

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int keyBoardHeight);

        void keyBoardHide(int height);
    }

    public SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect rect = new Rect();
            rootView.getWindowVisibleDisplayFrame(rect);
            // getWindowVisibleDisplayFrame gives the part of the window not covered by system
            // windows such as the keyboard.
            int height = rect.height();
            if (visibleHeight == 0) {
                visibleHeight = height;
                return;
            }
            // For example, with 1800 recorded and 1000 now, the drop of 800 exceeds 200, so
            // keyBoardShow(800) is called and 1000 becomes the reference. A drop of 150 reports
            // nothing.
            if (listener != null && visibleHeight - height > MIN_KEYBOARD_HEIGHT) {
                listener.keyBoardShow(visibleHeight - height);
                visibleHeight = height;
            } else if (listener != null && height - visibleHeight > MIN_KEYBOARD_HEIGHT) {
                listener.keyBoardHide(height - visibleHeight);
                visibleHeight = height;
            }
        });
    }

    public void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener) {
        this.listener = listener;
    }
}
