/*
 * Runs the app's start-up work and watches the whole process move between foreground and
 * background. onCreate stores the Application, starts Bugly only when the stored IfAgreeXieYi flag
 * is true, and installs the RxJava error handler and the default TLS socket factory. It then runs
 * the main-process Umeng setup and registers the process lifecycle observers. The observer added
 * by initClipboard ignores the first ON_RESUME. On each later ON_RESUME it posts a check of the
 * current activity, which can replay stored ext info and open a password-invite popup. On ON_STOP
 * it refreshes AGC remote config while the consent flag is true. isFirstLaunch and mHandler are
 * the state these callbacks share.
 */
package com.brarofen.kaihei.app;

import com.brarofen.chatroom.core.AppForegroundBackgroundObserver;
import com.brarofen.unity.engine.UnityAppStateObserver;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.llew.huawei.verifier.LoadedApkHuaWei;
import com.luck.picture.lib.app.IApp;
import com.luck.picture.lib.engine.PictureSelectorEngine;
import com.brarofen.android.agc.AGCInitializer;
import com.brarofen.android.agc.RemoteConfigHelper;
import com.brarofen.android.base.AppManager;
import com.brarofen.android.base.delegate.AppLifecycles;
import com.brarofen.android.core.AppContext;
import com.brarofen.android.uitl.SystemUtil;
import com.brarofen.android.uitl.ThreadUtils;
import com.brarofen.publish.utils.mmkv.MmkvDataUtils;
import com.brarofen.kaihei.YueWanApp;
import com.brarofen.kaihei.ui.activitykotlin.HomeActivity;
import com.brarofen.kaihei.ui.activitykotlin.SplashActivity;
import com.brarofen.kaihei.utils.BuglyHelper;
import com.brarofen.kaihei.utils.UmengHelper;
import com.brarofen.publish.router.ARouterUtil;
import com.brarofen.publish.utils.AppInfoUtil;
import com.brarofen.publish.utils.LogUtil;
import com.brarofen.publish.utils.PublicUtils;
import com.brarofen.publish.utils.mmkv.MmkvConfigUtils;
import com.brarofen.publish.utils.selectpic.PictureSelectorEngineImp;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * <p>
 * 生命周期回调接口实现类
 */
public class AppLifecyclesImpl implements AppLifecycles, IApp {
    /**
     * Starts true so that the ON_RESUME from the first start is not treated as a return from
     * background; it is set false after that resume and is never set back.
     */
    private boolean isFirstLaunch = true;
    private Application application;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object; the
     * null checks below rebuild it the same way.
     */
    private Handler mHandler = new Handler();

    @Override
    public void onCreate(Application application) {
        YueWanApp.setApplication(application);

        this.application = application;
        LoadedApkHuaWei.hookHuaWeiVerifier(application);

        // The consent flag is read only once here, so consent given later does not start Bugly
        // until the next onCreate; the ON_STOP branch reads the flag again each time.
        boolean ifAgreeXieYi = MmkvConfigUtils.getInstance().readBoolean("IfAgreeXieYi");
        if (ifAgreeXieYi) {
            //同意隐私协议后再初始化Bugly
            BuglyHelper.initBugly(application);
        }
        setRxJavaErrorHandler(); //线程切换后的异常捕获

        handleSSLHandshake();

        initOtherInMainProcess(application);

        // Lifecycle observers are notified in the order they were added, so the observer
        // registered here gets each event before the chat room observer.
        initClipboard(); //初始化剪切板功能
        // the chat room's foreground flag, and the single-process Unity engine's pause and resume
        ProcessLifecycleOwner.get().getLifecycle().addObserver(AppForegroundBackgroundObserver.INSTANCE);
        // single-process Unity: the warm engine follows the screen the user is on
        UnityAppStateObserver.register(application);
    }

    private void initClipboard() {
        try {
            // ProcessLifecycleOwner sends ON_RESUME when the first activity of the process resumes
            // and ON_STOP after the last one stops, so these events track the whole app, not one
            // screen.
            ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    if (Lifecycle.Event.ON_RESUME == event) {
                        // Example: a cold start gives ON_RESUME while isFirstLaunch is true, so
                        // nothing is posted; after ON_STOP and a return, the second ON_RESUME
                        // posts the check.
                        if (!isFirstLaunch) {
                            if (mHandler == null) {
                                mHandler = new Handler();
                            }
                            // The current activity is looked up when the posted task runs, not
                            // when the event arrives.
                            mHandler.post(() -> handleBackgroundToForeground(AppManager.getAppManager().getCurrentActivity()));
                        }
                        isFirstLaunch = false;

                    } else if (Lifecycle.Event.ON_STOP == event) {
                        // Read on every ON_STOP, so consent given during the session takes effect
                        // at the next switch to background.
                        boolean ifAgreeXieYi = MmkvConfigUtils.getInstance().readBoolean("IfAgreeXieYi");
                        if (ifAgreeXieYi) {
                            updateAGCConfigInBackground();
                        }
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * A fetch is started only in the main process; other processes skip it without logging.
     * fetchConfig takes a success callback and a failure callback, and each returns null as its
     * result. On success only rn_tournament is written to MMKV, as false when AGC has no value.
     * The other two values are only logged.
     */
    private void updateAGCConfigInBackground() {
        try {
            // 在应用切换到后台时调用
            boolean isMainProcess = SystemUtil.inMainProcess(AppContext.mAppContext);
            if (isMainProcess) {
                AGCInitializer.fetchConfig(application,
                        values -> {
                            // 远程配置获取成功，业务方可以通过RemoteConfigHelper获取所有配置
                            LogUtil.i("AGC_LOG", "AGC远程配置获取成功，业务方可以通过RemoteConfigHelper获取所有配置");
                            String appConfigName = RemoteConfigHelper.getString("app_config_name", "");
                            LogUtil.i("AGC_LOG", "AGC的app_config_name为" + appConfigName);

                            boolean useH5Offline = RemoteConfigHelper.getBoolean("use_h5_offline", false);
                            LogUtil.i("AGC_LOG", "AGC的use_h5_offline为" + useH5Offline);

                            boolean rn_tournament = RemoteConfigHelper.getBoolean("rn_tournament", false);
                            MmkvConfigUtils.getInstance().writeBoolean("rn_tournament", rn_tournament);

                            return null;
                        },
                        error -> {
                            // 远程配置获取失败
                            LogUtil.e("AGC_LOG", "应用进入后台更新 AGC 配置失败: " + error.getMessage());
                            return null;
                        });
                LogUtil.d("AGC_LOG", "应用进入后台，开始更新 AGC 远程配置");
            }
        } catch (Exception e) {
            LogUtil.e("AGC_LOG", "更新 AGC 配置异常: " + e.getMessage());
        }
    }

    /**
     * Acts only when every guard holds: a non-null activity, the main process, YOUTH_STATUS false,
     * HomeActivity still alive, a non-empty cookie string, and an activity that is not a
     * SplashActivity. Ext info is replayed only when the activity is not HomeActivity, but the
     * invite check also runs on HomeActivity.
     */
    private void handleBackgroundToForeground(Activity activity) {
        if (activity != null && SystemUtil.inMainProcess(AppContext.mAppContext)) {
            boolean youthStatus = MmkvDataUtils.getInstance().readBoolean("YOUTH_STATUS");
            if (!youthStatus) {
                boolean homeIsLive = AppManager.getAppManager().activityClassIsLive(HomeActivity.class);
                if (homeIsLive) {
                    String cookieStr = PublicUtils.getCookieStr();
                    if (!TextUtils.isEmpty(cookieStr)) {
                        if (!(activity instanceof SplashActivity)) {
                            if (!(activity instanceof HomeActivity)) {
                                String extInfoStr = MmkvDataUtils.getInstance().readString("extInfo");
                                checkWeiChatExtInfo(activity, extInfoStr);
                            }
                            boolean clipboardPermissions = AppInfoUtil.hasClipboardPermissions();
                            if (clipboardPermissions) {
                                if (mHandler == null) {
                                    mHandler = new Handler();
                                }
                                // The invite is read 1000 ms later; the lambda keeps the activity
                                // passed in, so the popup opens on that activity even if another
                                // one is current by then.
                                mHandler.postDelayed(() -> {
                                    String passwordInvite = AppInfoUtil.getPasswordInvite();
                                    if (!TextUtils.isEmpty(passwordInvite)) {
                                        Timber.e("口令弹窗");
                                        ARouterUtil.navigationImService().openHomeH5Pop(activity, passwordInvite, null);
                                    }
                                }, 1000);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Acts only when the stored JSON has a timestamp from within the last 180000 ms. Example: a
     * timestamp 100000 ms old gives 100000 < 180000, so the click goes to the chat room service
     * and the stored string is cleared. At 200000 ms old nothing runs and the string stays stored.
     * A missing timestamp reads 0 through optLong and is skipped. Malformed JSON throws, and the
     * exception is only printed.
     */
    private void checkWeiChatExtInfo(Context activity, String extInfoStr) {
        try {
            if (!TextUtils.isEmpty(extInfoStr)) {
                JSONObject extInfo = new JSONObject(extInfoStr);
                long timestamp = extInfo.optLong("timestamp");
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - timestamp < 3 * 60 * 1000) {  //180 * 1000  毫秒
                    ThreadUtils.runOnUiThread(() -> {
                        if (ARouterUtil.navigationChatRoomService() != null) {
                            ARouterUtil.navigationChatRoomService().clickWxextinfo(activity, extInfo);
                        }
                    }, 410);
                    // Cleared at once, before the UI task runs, so a later resume does not replay
                    // the same ext info.
                    MmkvDataUtils.getInstance().writeString("extInfo", "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives false for a null process name, because the literal is the receiver of equals.
     */
    public boolean isGameProcess(Context context) {
        String processName = SystemUtil.getProcessName(context);
        return "com.yw.game".equals(processName);
    }

    /**
     * Passing null key and trust managers to init makes SSLContext use the platform defaults; the
     * result becomes the default factory for each HttpsURLConnection created afterwards. If setup
     * fails, the stack trace is printed and the previous default stays.
     */
    public static void handleSSLHandshake() {
        try {
            // 使用系统默认的证书校验
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //主进程中初始化友盟
    public void initOtherInMainProcess(Application application) {
        // Only the process named after the package runs these three calls; every other process
        // skips them.
        if (inMainProcess(application)) {
            UmengHelper.preAndInitUmeng(application);
            UmengHelper.preInitUmengPush(application);
            MmkvConfigUtils.getInstance().createSessionId();
        }
    }

    //是否为主进程
    public boolean inMainProcess(Application application) {
        // The main process is the one whose name equals the package name; a null process name
        // gives false.
        return application.getPackageName().equals(SystemUtil.getProcessName(application));
    }

    @Override
    public Context getAppContext() {
        return application;
    }

    @Override
    public PictureSelectorEngine getPictureSelectorEngine() {
        // Each call builds a new engine instance.
        return new PictureSelectorEngineImp();
    }

    @Override
    public void attachBaseContext(Context base) {

    }

    private void setRxJavaErrorHandler() {
        // This sets RxJava's single process-wide error handler and replaces any handler set
        // earlier.
        RxJavaPlugins.setErrorHandler(e -> {
            if (e instanceof UndeliverableException) {
                // Unwraps only one level; a null cause makes every check below false, so the error
                // is dropped.
                e = e.getCause();
            }
            if ((e instanceof IOException) || (e instanceof InterruptedException)) {
                // 忽略
                return;
            } else if ((e instanceof NullPointerException) || (e instanceof IllegalArgumentException)) {
                // Passes the error to this thread's uncaught-exception handler, as if it had been
                // thrown and not caught here.
                Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                return;
            } else if (e instanceof IllegalStateException) {
                Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                return;
            }
            //其它异常忽略
        });
    }


    @Override
    public void onTerminate(Application application) {

    }
}
