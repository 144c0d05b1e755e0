package com.yhao.floatwindow.view;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.yhao.floatwindow.util.DensityUtil;

/**
 * Replacement for the app's fork of FloatWindow (not on Maven Central): one view in a system
 * overlay window, shown and hidden on the user's request.
 */
public class FloatWindow {
    private static IFloatWindow instance;

    public static IFloatWindow get() {
        return instance;
    }

    public static B with(Context context) {
        return new B(context.getApplicationContext());
    }

    public static void destroy() {
        if (instance != null) {
            instance.hideByUser();
            instance = null;
        }
    }

    /** the built window */
    public interface IFloatWindow {
        void showByUser();

        void hideByUser();

        boolean isShowing();
    }

    /** builder of the one window */
    public static class B {
        private final Context context;
        private View view;
        private int width = WindowManager.LayoutParams.WRAP_CONTENT;
        private int height = WindowManager.LayoutParams.WRAP_CONTENT;
        private int x;
        private int y;

        B(Context context) {
            this.context = context;
        }

        public B setView(View view) {
            this.view = view;
            return this;
        }

        /** width in dp */
        public B setWidth(int width) {
            this.width = dp(width);
            return this;
        }

        /** height in dp */
        public B setHeight(int height) {
            this.height = dp(height);
            return this;
        }

        public B setX(int x) {
            this.x = x;
            return this;
        }

        /** y as a ratio of the screen height (screenType 1) or of the width */
        public B setY(int screenType, float ratio) {
            this.y = (int) ((screenType == 1 ? DensityUtil.getScreenHeight(context) : DensityUtil.getScreenWidth(context)) * ratio);
            return this;
        }

        /**
         * Ignored in this stub, so the window cannot be dragged or slid to an edge, whereas
         * FloatWindow's move types let the user drag it.
         */
        public B setMoveType(int moveType, int slideLeftMargin, int slideRightMargin) {
            return this;
        }

        public B setMoveType1(int moveType) {
            return this;
        }

        /**
         * Ignored, so there is no move animation to run.
         */
        public B setMoveStyle(long duration, TimeInterpolator interpolator) {
            return this;
        }

        /**
         * Ignored, so once shown the window stays over every screen, whereas FloatWindow shows it
         * only in, or hides it from, the listed activities.
         */
        public B setFilter(boolean show, Class<?>... activities) {
            return this;
        }

        /**
         * Ignored: this stub's overlay stays up while the app is in the background, whatever is
         * passed.
         */
        public B setDesktopShow(boolean show) {
            return this;
        }

        public void build() {
            if (instance == null) {
                instance = new OverlayWindow(context, view, width, height, x, y);
            }
        }

        private int dp(int value) {
            return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
        }
    }

    private static class OverlayWindow implements IFloatWindow {
        private final WindowManager windowManager;
        private final View view;
        private final WindowManager.LayoutParams params;
        private boolean showing;

        OverlayWindow(Context context, View view, int width, int height, int x, int y) {
            this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            this.view = view;
            params = new WindowManager.LayoutParams(width, height, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.START | Gravity.TOP;
            params.x = x;
            params.y = y;
        }

        @Override
        public void showByUser() {
            if (!showing && view != null) {
                windowManager.addView(view, params);
                showing = true;
            }
        }

        @Override
        public void hideByUser() {
            if (showing) {
                windowManager.removeView(view);
                showing = false;
            }
        }

        @Override
        public boolean isShowing() {
            return showing;
        }
    }
}
