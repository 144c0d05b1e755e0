/*
 * Holds one process-wide instance that installs a default uncaught-exception handler. That handler
 * calls the given callback, then hands the exception on to whatever handler was installed before.
 */
package com.brarofen.publish.utils;

/**
 * Sees every uncaught exception before the default handler does.
 */
public class CrashCatch {
    public interface CrashHandler {
        void uncaughtException(Thread t, Throwable e);
    }

    private static final CrashCatch INSTANCE = new CrashCatch();

    public static CrashCatch getInstance() {
        return INSTANCE;
    }

    public void setCrashHandler(CrashHandler crashHandler) {
        // Captured at install time, so calling this twice chains both callbacks, newest first.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            crashHandler.uncaughtException(t, e);
            if (previous != null) {
                previous.uncaughtException(t, e);
            }
        });
    }
}
