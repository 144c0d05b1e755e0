/*
 * Runs the app's start-up setup when the application is created. It opens a launch trace span,
 * then sets up the app context, MMKV storage, toast styling and the loading-view delegate pool.
 * Network clients and the file downloader are set up only when the stored "IfAgreeXieYi" flag is
 * true and the code runs in the main process. The image viewer is set up in the main process
 * whatever that flag holds, and its Glide loader uses a copy of the shared OkHttp client with
 * ImgLoaderInterceptor added, so viewer image requests go through that interceptor.
 */
package com.brarofen.android.core;

import android.app.Application;
import android.content.Context;
import android.view.Gravity;

import cn.dreamtobe.filedownloader.OkHttp3Connection;

import com.hjq.toast.Toaster;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.database.NoDatabaseImpl;
import com.liulishuo.filedownloader.util.FileDownloadLog;
import com.tencent.mmkv.MMKV;
import com.brarofen.android.base.delegate.AppLifecycles;
import com.brarofen.android.network.ImgLoaderInterceptor;
import com.brarofen.android.ui.base.LoadingStateView;
import com.brarofen.android.uitl.DimensionUtil;
import com.brarofen.android.uitl.OkGoHelper;
import com.brarofen.android.uitl.SystemUtil;
import com.brarofen.android.uitl.apm.even.LaunchEventHelper;
import com.brarofen.publish.utils.mmkv.MmkvConfigUtils;
import com.brarofen.android.uitl.userinfo.UserInfoManager;
import com.brarofen.android.widget.ToastNormalStyle;
import com.brarofen.android.widget.ToolbarViewDelegate;
import com.brarofen.commonnet.OkHttpClientSingleton;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import net.mikaelzero.mojito.Mojito;
import net.mikaelzero.mojito.loader.glide.GlideImageLoader;
import net.mikaelzero.mojito.view.sketch.SketchImageLoadFactory;

import okhttp3.Protocol;

public class AppLifecyclesImpl implements AppLifecycles {

    @Override
    public void attachBaseContext(Context base) {
    }

    @Override
    public void onCreate(Application application) {
        LaunchEventHelper.beginLaunchSpan("CustomLaunch");
        AppContext.init(application);
        // Runs before the flag read further down, which goes through MmkvConfigUtils; MMKV storage
        // cannot be read before initialize has been called.
        initMmkv(application);
        Toaster.init(application);
        Toaster.setStyle(new ToastNormalStyle());
        // Toasts sit at the bottom, raised by 100 dp converted to pixels for the screen's density.
        Toaster.setGravity(Gravity.BOTTOM, 0, DimensionUtil.dp2px(100f));
        LoadingStateView.setViewDelegatePool(i -> i.register(new ToolbarViewDelegate()));
        if (MmkvConfigUtils.getInstance().readBoolean("IfAgreeXieYi")) {
            if (SystemUtil.inMainProcess(application)) {
                OkGoHelper.initOkGo(application);
                initFileDownLoad(application);
            }
        }
        if (SystemUtil.inMainProcess(application)) {
            GlideImageLoader glideImageLoader = GlideImageLoader.with(application,OkHttpClientSingleton.getInstance()
                    .newBuilder()
                    .addInterceptor(new ImgLoaderInterceptor()).build());
            Mojito.initialize(glideImageLoader, new SketchImageLoadFactory());
        }
        UserInfoManager.init();
    }

    @Override
    public void onTerminate(Application application) {
    }

    private void initFileDownLoad(Application application) {
        FileDownloadLog.NEED_LOG = false;
        // Download logging is switched off first. Downloads then run with HTTP/1.1 only, 30-second
        // connect and read timeouts and retry on connection failure, over a builder derived from
        // the shared OkHttp client.
        FileDownloader.setupOnApplicationOnCreate(application)
                .database(NoDatabaseImpl.createMaker())
                .connectionCreator(
                            new OkHttp3Connection.Creator(
                                    OkHttpClientSingleton.getInstance().newBuilder()
                                    .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                                    .connectTimeout(30000, TimeUnit.MILLISECONDS)
                                    .readTimeout(30000,TimeUnit.MILLISECONDS)
                                    .retryOnConnectionFailure(true)))
                .commit();
    }

    private void initMmkv(Context context) {
        // MMKV files go into an mmkv_file folder under the app's internal files directory.
        MMKV.initialize(context.getFilesDir().getAbsolutePath() + "/mmkv_file");
    }
}
