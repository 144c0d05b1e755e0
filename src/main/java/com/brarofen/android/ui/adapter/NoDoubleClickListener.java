package com.brarofen.android.ui.adapter;

import android.view.View;

/**
 * A click listener that ignores a click coming within the interval after the last one it took.
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {
    private final long interval;
    private long lastClickTime;

    public NoDoubleClickListener() {
        this(1000);
    }

    public NoDoubleClickListener(long interval) {
        this.interval = interval;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= interval) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
