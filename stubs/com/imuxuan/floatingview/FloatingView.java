package com.imuxuan.floatingview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Replacement for the FloatingView library's manager (not on Maven Central, and the app uses its
 * own fork): holds one magnet view and puts it into the content view of an activity.
 */
public class FloatingView {
    private static volatile FloatingView instance;
    private FloatingMagnetView mEnFloatingView;
    private MagnetViewListener listener;
    private OnTouchUpDownListener touchListener;
    private boolean onlyBackLeft;

    public static FloatingView get() {
        if (instance == null) {
            synchronized (FloatingView.class) {
                if (instance == null) {
                    instance = new FloatingView();
                }
            }
        }
        return instance;
    }

    public FloatingView customView(FloatingMagnetView viewGroup) {
        mEnFloatingView = viewGroup;
        apply();
        return this;
    }

    public FloatingMagnetView getView() {
        return mEnFloatingView;
    }

    public FloatingView listener(MagnetViewListener magnetViewListener) {
        this.listener = magnetViewListener;
        apply();
        return this;
    }

    public FloatingView setOnTouchViewListener(OnTouchUpDownListener listener) {
        this.touchListener = listener;
        apply();
        return this;
    }

    public FloatingView isOnlyBackLeft(boolean onlyBackLeft) {
        this.onlyBackLeft = onlyBackLeft;
        apply();
        return this;
    }

    private void apply() {
        if (mEnFloatingView != null) {
            mEnFloatingView.setMagnetViewListener(listener);
            mEnFloatingView.setTouchUpDownListener(touchListener);
            mEnFloatingView.setOnlyBackLeft(onlyBackLeft);
        }
    }

    public FloatingView attach(Activity activity) {
        View content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (mEnFloatingView != null && content instanceof FrameLayout && mEnFloatingView.getParent() != content) {
            if (mEnFloatingView.getParent() != null) {
                ((ViewGroup) mEnFloatingView.getParent()).removeView(mEnFloatingView);
            }
            ((FrameLayout) content).addView(mEnFloatingView);
        }
        return this;
    }

    /**
     * Unlike the library, whose remove posts the removal to the main thread, this stub removes the
     * view at once on the calling thread, which Android requires to be the main thread; it also
     * reports onRemove to the listener.
     */
    public FloatingView remove() {
        if (mEnFloatingView != null) {
            if (mEnFloatingView.getParent() != null) {
                ((ViewGroup) mEnFloatingView.getParent()).removeView(mEnFloatingView);
            }
            mEnFloatingView.onRemove();
            mEnFloatingView = null;
        }
        return this;
    }
}
