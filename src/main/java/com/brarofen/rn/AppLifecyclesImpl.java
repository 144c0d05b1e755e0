/*
 * Implements application lifecycle hooks whose only work is in onCreate: it reads a stored boolean
 * flag and, when it is set, initializes the DoKit manager with the application. The
 * attachBaseContext and onTerminate hooks do nothing.
 */
package com.brarofen.rn;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.brarofen.android.base.delegate.AppLifecycles;
import com.brarofen.publish.utils.mmkv.MmkvDataUtils;
import com.brarofen.rn.dokit.DoKitManger;

public class AppLifecyclesImpl implements AppLifecycles {

    @Override
    public void attachBaseContext(Context base) {

    }

    @Override
    public void onCreate(Application application) {
        // A missing key reads as false, so DoKit stays off unless the flag has been stored as
        // true.
        boolean openDoKitManger = MmkvDataUtils.getInstance().readBoolean("OpenDoKitManger", false);
        if(openDoKitManger){
            Log.d("test_lifecyclesImpl","DoKitManger.init");
            DoKitManger.init(application);
        }
    }

    @Override
    public void onTerminate(Application application) {

    }
}
