/*
 * Starts the one-key login SDK during application startup, but only once the stored
 * privacy-agreement flag reads true; the attach and terminate hooks do nothing.
 */
package com.brarofen.login.core;

import android.app.Application;
import android.content.Context;

import com.brarofen.android.base.delegate.AppLifecycles;
import com.brarofen.android.core.AppContext;
import com.brarofen.publish.utils.mmkv.MmkvConfigUtils;
import com.brarofen.android.uitl.onelogin.OneKeyLogin;

public class AppLifecyclesImpl implements AppLifecycles {

    @Override
    public void attachBaseContext(Context base) {

    }

    @Override
    public void onCreate(Application application) {
        //本地是否已同意隐私政策，若已同意则初始化SDK。
        if (MmkvConfigUtils.getInstance().readBoolean("IfAgreeXieYi")){
            // Passes the process-wide application context from AppContext, not the Application
            // object this callback receives.
            OneKeyLogin.init(AppContext.mAppContext, "YOUR_APP_ID");
        }
    }

    @Override
    public void onTerminate(Application application) {

    }
}
