/*
 * Starts Bugly crash reporting once per process, tagged with the app's channel code and version
 * name. Because the method is synchronized and checks the started flag, later or concurrent calls
 * return without effect.
 */
package com.brarofen.kaihei.utils;

import android.app.Application;

import com.brarofen.android.uitl.AppUtil;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * Crash reports to Bugly, started once the user consented.
 */
public class BuglyHelper {
    private static boolean started;

    public static synchronized void initBugly(Application application) {
        if (started) return;
        started = true;
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(application);
        strategy.setAppChannel(AppUtil.getUMChannelCode());
        strategy.setAppVersion(AppUtil.getVersionName());
        CrashReport.initCrashReport(application, "BUGLY_APP_ID", false, strategy);
    }
}
