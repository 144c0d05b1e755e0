package com.brarofen.publish.utils;

import android.view.View;

/**
 * A click listener that ignores a click coming within one and a half seconds of the last one it took.
 */
public abstract class NoDoubleOneHalfClickListener implements View.OnClickListener {
    private static final long INTERVAL = 1500;
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= INTERVAL) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
