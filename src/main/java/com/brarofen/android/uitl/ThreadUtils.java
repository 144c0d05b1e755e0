package com.brarofen.android.uitl;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Work on the main thread or on a background thread.
 */
public class ThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService SUB = Executors.newCachedThreadPool();

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    public static void runOnUiThread(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    public static void runOnSubThread(Runnable runnable) {
        SUB.execute(runnable);
    }

    /** runs [runnable] on the main thread after [delayMillis]; the handle cancels it */
    public static UiCancellable postOnUiThread(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
        return new UiCancellable(runnable);
    }

    public static void removeUiCallbacks(Runnable runnable) {
        MAIN.removeCallbacks(runnable);
    }

    /** a task posted to the main thread that can still be cancelled */
    public static class UiCancellable {
        private final Runnable runnable;

        UiCancellable(Runnable runnable) {
            this.runnable = runnable;
        }

        public void cancel() {
            MAIN.removeCallbacks(runnable);
        }
    }
}
