package com.brarofen.android.core;

import android.app.Application;
import android.content.Context;

/**
 * The application, for code that has no Context of its own.
 */
public class AppContext {
    public static Context mAppContext;
    public static Application mApplication;

    public static void init(Application application) {
        mApplication = application;
        mAppContext = application.getApplicationContext();
    }
}
