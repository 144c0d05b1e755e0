package com.brarofen.nim.qiyukf;

import android.app.Activity;

/**
 * The customer service's settings: the screen its notifications open.
 */
public class DianQiYuConfigOptions {
    public final Class<? extends Activity> sessionActivity;

    public DianQiYuConfigOptions(Class<? extends Activity> sessionActivity) {
        this.sessionActivity = sessionActivity;
    }
}
