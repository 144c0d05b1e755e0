/*
 * Runs the app's startup work as a lifecycle delegate and also serves as the picture selector's
 * app provider. attachBaseContext enables MultiDex and stops the finalizer watchdog. onCreate then
 * sets up SVGA parsing, main-process-only routing, a Bugly crash handler, the network domain for
 * the stored environment, the shared Retrofit client, and finally APM crash tracking when the
 * helper enables it. AppContext.mAppContext must already be set before inMainProcess or
 * getAppContext runs.
 */
package com.brarofen.publish.core;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.apm.insight.ApmInsightAgent;
import com.luck.picture.lib.app.IApp;
import com.luck.picture.lib.app.PictureAppMaster;
import com.luck.picture.lib.engine.PictureSelectorEngine;
import com.opensource.svgaplayer.SVGAParser;
import com.tencent.bugly.crashreport.CrashReport;
import com.brarofen.android.base.delegate.AppLifecycles;
import com.brarofen.android.core.AppContext;
import com.brarofen.android.network.NetEnv;
import com.brarofen.android.network.SwitchNetEnvUtil;
import com.brarofen.android.uitl.AppUtil;
import com.brarofen.android.uitl.SystemUtil;
import com.brarofen.publish.utils.mmkv.MmkvConfigUtils;
import com.brarofen.publish.utils.mmkv.key.MmkvInfoKey;
import com.brarofen.commonnet.CommonServiceFactory;
import com.brarofen.commonnet.DomainManager;
import com.brarofen.commonnet.amp.ApmConfig;
import com.brarofen.publish.net.HeaderInterceptor;
import com.brarofen.publish.net.MockProxyInterceptor;
import com.brarofen.publish.net.cookies.MyCookieJarImpl;
import com.brarofen.publish.utils.CrashCatch;
import com.brarofen.publish.utils.apm.HSApmHelper;
import com.brarofen.publish.utils.mmkv.MmkvDataUtils;
import com.brarofen.publish.utils.mmkv.MmkvInfoUtils;
import com.brarofen.publish.utils.mmkv.key.MmkvDataKey;
import com.brarofen.publish.utils.selectpic.PictureSelectorEngineImp;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

public class AppLifecyclesImpl implements AppLifecycles, IApp {


    @Override
    public void attachBaseContext(Context base) {
        // MultiDex must be installed first, so classes in secondary dex files can load before any
        // other startup code touches them.
        MultiDex.install(base);
        fixOPPOVersionCash();
    }

    @Override
    public void onCreate(Application application) {

        // Tags the launch with "true" or "false", depending on whether a non-empty cookie was
        // stored by an earlier login.
        ApmInsightAgent.addPerfTag("Launch_isLogin", "" + (!TextUtils.isEmpty(MmkvInfoUtils.getInstance().readString(MmkvInfoKey.INFOKEY_COOKIE))));

        SVGAParser.Companion.shareParser().init(application);

        //other
        initOtherInMainProcess(application);
        //picture selector
        initPictureSelector();

        //exception
        CrashCatch.getInstance().setCrashHandler((t, e) -> {
            // The user ID is attached only when the stored UID is nonzero. Any exception thrown
            // while reporting is swallowed, so the handler itself never throws.
            try {
                if (MmkvDataUtils.getInstance().readInt(MmkvDataKey.DATAKEY_CURENT_UID) != 0) {
                    CrashReport.setUserId("" + MmkvDataUtils.getInstance().readInt(MmkvDataKey.DATAKEY_CURENT_UID));
                }
                CrashReport.postCatchedException(e);
            } catch (Exception ex) {
            }
        });

        //apm
        if (HSApmHelper.getInstance().runApm()) {
            // Only ever set to true here. When the helper declines, the flag keeps whatever value
            // it already had.
            ApmConfig.runApm = true;
        }

        //切换环境
        NetEnv curNetEnv = SwitchNetEnvUtil.getCurNetEnv();
        // TEST installs the test domain and writes TEST back as the current environment.
        // PRE_RELEASE gets its own domain. Any other value, including null, falls through to the
        // production domain.
        if (curNetEnv == NetEnv.TEST) {
            DomainManager.installTestDomain();
            SwitchNetEnvUtil.switchCurNetEnv(NetEnv.TEST);
        } else if (curNetEnv == NetEnv.PRE_RELEASE) {
            DomainManager.installPreReleaseDomain();
        } else {
            DomainManager.installProductDomain();
        }

        //retrofit
        CommonServiceFactory.getInstance()
                .setRetrofitInterceptor(retrofitBuilder -> retrofitBuilder.cookieJar(new MyCookieJarImpl()))
                .setOkHttpConfiguration(okHttpBuilder -> {
                    // OkHttp runs application interceptors in the order they are added. The header
                    // interceptor therefore runs before the optional mock proxy.
                    okHttpBuilder.addInterceptor(new HeaderInterceptor());
                    //拦截器 set
                    if (AppUtil.isNetMockSwitch()) {
                        okHttpBuilder.addInterceptor(new MockProxyInterceptor());
                    }
                });

        //retrofitUrlManager
        RetrofitUrlManager.getInstance().setDebug(false);
        // Runs after the domain is installed and both configuration hooks above are registered.
        CommonServiceFactory.getInstance().createRetrofit();

        //channelCode
        String channelCode = MmkvConfigUtils.getInstance().readString("UMENG_CHANNEL_CODE");
        // Only the exact value "00-test" is cleared, and it is overwritten with an empty string
        // rather than removed.
        if (!TextUtils.isEmpty(channelCode) && "00-test".equals(channelCode)) {
            //清除测试渠道
            MmkvConfigUtils.getInstance().writeString("UMENG_CHANNEL_CODE", "");
        }

        //apm
        if (HSApmHelper.getInstance().runApm()) {
            // Crash and APM Insight setup run last, after networking is configured, and only when
            // the helper again says APM should run.
            HSApmHelper.getInstance().initCrash(application);
            HSApmHelper.getInstance().initApmInsight(application);
        }
    }

    public void initOtherInMainProcess(Application application) {
        // ARouter init failures are ignored so startup continues. The debug flag is reset to false
        // on every main-process start.
        if (inMainProcess()) {
            //arouter
            try {
                ARouter.init(application);
            } catch (Exception ignored) {

            }
            //initNimSdkDebug
            MmkvConfigUtils.getInstance().writeBoolean("initNimSdkDebug", false);
        }
    }

    @Override
    public void onTerminate(Application application) {

    }

    //判断是否是主进程
    public boolean inMainProcess() {
        // On Android the main process is named after the package, so any other process name means
        // a secondary process.
        return AppContext.mAppContext.getPackageName().equals(SystemUtil.getProcessName(AppContext.mAppContext));
    }


    @Override
    public Context getAppContext() {
        return AppContext.mAppContext;
    }

    @Override
    public PictureSelectorEngine getPictureSelectorEngine() {
        // Returns a fresh engine on every call.
        return new PictureSelectorEngineImp();
    }

    /**
     * 图片选择器
     */
    private void initPictureSelector() {
        // Registers this object, so the selector gets its context and engine through getAppContext
        // and getPictureSelectorEngine.
        PictureAppMaster.getInstance().setApp(this);
    }

    /**
     * 停止 FinalizerWatchdogDaemon，修复oppo 机型crash异常问题
     */
    private void fixOPPOVersionCash() {
        try {
            // Loads the watchdog class, takes stop from its superclass and calls it on the static
            // INSTANCE. If any step fails, for example when the class or member is absent on this
            // runtime, the stack trace is printed and startup goes on.
            Class cls = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            Method method = cls.getSuperclass().getDeclaredMethod("stop");
            method.setAccessible(true);
            Field field = cls.getDeclaredField("INSTANCE");
            field.setAccessible(true);
            method.invoke(field.get(null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
