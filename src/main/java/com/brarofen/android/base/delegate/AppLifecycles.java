package com.brarofen.android.base.delegate;

import android.app.Application;
import android.content.Context;

/**
 * The Application's lifecycle, handed on to each module (see ConfigModule).
 */
public interface AppLifecycles {
    void attachBaseContext(Context base);

    void onCreate(Application application);

    void onTerminate(Application application);
}
