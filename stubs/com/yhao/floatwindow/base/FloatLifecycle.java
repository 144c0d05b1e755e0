package com.yhao.floatwindow.base;

import android.content.res.Configuration;
import android.util.SparseArray;

import com.yhao.floatwindow.test.ChangeScreenInter;

/** Replacement for the app's fork of FloatWindow: listeners, by slot, for orientation changes of the floating window. */
public class FloatLifecycle {
    private static final SparseArray<ChangeScreenInter> listeners = new SparseArray<>();

    public static void setChangeListener(int index, ChangeScreenInter listener) {
        if (listener == null) {
            listeners.remove(index);
        } else {
            listeners.put(index, listener);
        }
    }

    /** hands the new orientation to every listener */
    public static void onConfigurationChanged(int orientation) {
        for (int i = 0; i < listeners.size(); i++) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                listeners.valueAt(i).changeHengPing();
            } else {
                listeners.valueAt(i).changeShuPing();
            }
        }
    }
}
