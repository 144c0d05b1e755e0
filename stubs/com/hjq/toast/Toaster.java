package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.toast.config.IToastStyle;

/**
 * Replacement for the Toaster library (not served on Maven Central): shows the text in a system
 * Toast, in the view of the style or layout that was set, at the gravity that was set.
 */
public class Toaster {
    private static Application application;
    private static IToastStyle<?> style;
    private static int layoutId;
    private static int gravity = Gravity.BOTTOM;
    private static int xOffset;
    private static int yOffset;
    private static Toast current;

    public static void init(Application app) {
        application = app;
    }

    public static void setStyle(IToastStyle<?> toastStyle) {
        style = toastStyle;
        layoutId = 0;
    }

    public static void setView(int id) {
        layoutId = id;
    }

    public static void setGravity(int g) {
        setGravity(g, 0, 0);
    }

    public static void setGravity(int g, int x, int y) {
        gravity = g;
        xOffset = x;
        yOffset = y;
    }

    public static void show(CharSequence text) {
        // Before init this stub drops the call silently, whereas Toaster throws an
        // IllegalStateException when shown before init.
        if (application == null || text == null || text.length() == 0) return;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> show(text));
            return;
        }
        if (current != null) current.cancel();
        View view = null;
        if (layoutId != 0) {
            view = LayoutInflater.from(application).inflate(layoutId, null);
        } else if (style != null) {
            view = style.createView(application);
        }
        Toast toast;
        if (view != null) {
            TextView message = view instanceof TextView ? (TextView) view : view.findViewById(android.R.id.message);
            if (message != null) message.setText(text);
            toast = new Toast(application);
            toast.setView(view);
            toast.setDuration(text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        } else {
            // Without a layout or style, this toast is always short, whereas Toaster times every
            // toast by text length, as the view branch above does.
            toast = Toast.makeText(application, text, Toast.LENGTH_SHORT);
        }
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
        current = toast;
    }
}
