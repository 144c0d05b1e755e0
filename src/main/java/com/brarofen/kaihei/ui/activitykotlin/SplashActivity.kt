/*
 * Runs the app's launch screen. It gates startup on stored privacy consent, sets up SDKs and sends
 * reports once consent exists, may restart the process when a stale engine is found, and then
 * opens an ad screen, a login screen or a home screen. initData chooses the path: with consent it
 * calls appInit and then checkSplashBackPic(true); without consent, buildYinSiLayout shows the
 * agreement text and the agree button runs clickAgree, which does the same setup and then calls
 * checkSplashBackPic(false). The allowJump field and AppInfoUtil.checkSplash are the shared state
 * that decide whether jumpedToAnotherPage navigates and whether the ad check runs. For two channel
 * codes, both the ad path and the direct path first ask the server for the approved-mode flag, and
 * they store it in AppInfoUtil before the next screen opens.
 */
package com.brarofen.kaihei.ui.activitykotlin

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.bytedance.apm.insight.ApmInsightAgent
import com.ishumei.smantifraud.SmAntiFraud
import com.tencent.tauth.Tencent
import com.brarofen.android.agc.AGCInitializer
import com.brarofen.android.agc.RemoteConfigHelper
import com.brarofen.android.core.AppContext
import com.brarofen.android.ui.activity.BaseAppActivity
import com.brarofen.android.ui.activity.SimpleWebActivity
import com.brarofen.android.ui.adapter.NoDoubleClickListener
import com.brarofen.android.uitl.AppUtil
import com.brarofen.android.uitl.BaseToastUtils
import com.brarofen.android.uitl.CommonConfigUtils
import com.brarofen.android.uitl.DeviceUtils
import com.brarofen.android.uitl.NetworkUtil
import com.brarofen.android.uitl.OkGoHelper
import com.brarofen.android.uitl.ReportUtils
import com.brarofen.android.uitl.ResUtil
import com.brarofen.android.uitl.apm.dot.ApmDotHelper
import com.brarofen.android.uitl.onelogin.OneKeyLogin
import com.brarofen.android.uitl.reportlog.ReportEvenUtils
import com.brarofen.android.widget.pop.BaseCommonSingleTextPop
import com.brarofen.commonnet.CommonObserver
import com.brarofen.commonnet.CommonServiceFactory
import com.brarofen.kaihei.R
import com.brarofen.kaihei.entity.AppCheckBean
import com.brarofen.kaihei.service.YueWanService
import com.brarofen.login.utils.AppUtils
import com.brarofen.kaihei.utils.BuglyHelper
import com.brarofen.kaihei.utils.CocosResHelper
import com.brarofen.kaihei.utils.NetUtils
import com.brarofen.kaihei.utils.NotchUtil
import com.brarofen.kaihei.utils.UmengHelper
import com.brarofen.publish.router.ARouterUtil
import com.brarofen.publish.router.login.ModelLogin
import com.brarofen.publish.utils.AppInfoUtil
import com.brarofen.publish.utils.DouYinAdsSdkUtil
import com.brarofen.publish.utils.DownloadImageUtils
import com.brarofen.publish.utils.LogUtil
import com.brarofen.publish.utils.PublicUtils
import com.brarofen.publish.utils.ReportAppUtils
import com.brarofen.publish.utils.UrlConfig
import com.brarofen.publish.utils.apm.HSApmHelper
import com.brarofen.publish.utils.mmkv.MmkvConfigUtils
import com.brarofen.publish.utils.mmkv.key.MmkvConfigKey

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Launch activity that holds the consent views, the allowJump gate and the navigation steps. Most
 * work runs on the main thread; the exceptions are the AGC coroutine and the approved-mode network
 * requests.
 */
class SplashActivity : BaseAppActivity(), View.OnClickListener {
    /**
     * On Android 12 and later, the system splash screen's exit animation is replaced by an
     * immediate remove, so the system splash goes away without animating.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Android 12+ 系统启动页退出时直接移除
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            splashScreen.setOnExitAnimationListener { splashScreenViewProvider ->
                splashScreenViewProvider.remove()
            }
        }
    }

    /**
     * Applies the notch handling first. When this activity is not the root of its task, it
     * finishes itself and returns true; when it is the root, it returns false.
     */
    override fun beforesSetContentView(): Boolean {
        super.beforesSetContentView()
        NotchUtil.setNoTch(this)
        if (!isTaskRoot) {
            finish()
        }
        return !isTaskRoot
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_splash
    }

    /**
     * Guards the agree button so that a second tap cannot run clickAgree twice; onDestroy resets
     * it.
     */
    private var clickAgree = false
    /**
     * The four view fields are bound in initViews and are used only by the consent layout built in
     * buildYinSiLayout.
     */
    private lateinit var tv_content: TextView
    private lateinit var rl_xieyi: RelativeLayout
    private lateinit var tv_no_agree: TextView
    private lateinit var tv_agree: TextView

    /**
     * 跳转页面标记，为 false 时 [jumpedToAnotherPage] 不跳转
     * */
    private var allowJump = true

    override fun initViews() {
        super.initViews()
        tv_content = findViewById(R.id.tv_content)
        rl_xieyi = findViewById(R.id.rl_xieyi)
        tv_no_agree = findViewById(R.id.tv_no_agree)
        tv_agree = findViewById(R.id.tv_agree)
    }

    /**
     * allowJump must be set from the stored consent before checkSplashBackPic runs, because
     * jumpedToAnotherPage returns without navigating while it is false. A false result from
     * appInit means a process restart is under way, so nothing else runs.
     */
    override fun initData() {
        super.initData()
        ARouterUtil.navigationChatRoomService()?.setAppStatusNormal()
        AppInfoUtil.setInitRandomPara()
        allowJump = PublicUtils.ifAgreeXieYiSP()
        if (allowJump) {
            if (!appInit()) {
                return
            }
            checkSplashBackPic(true)
        } else {
            buildYinSiLayout()
        }
    }

    /**
     * Runs the post-consent setup and reports in a fixed order. It returns false only when
     * restartAppIfStaleUnityEngine has begun a restart, and true otherwise. An exception from any
     * step is caught below, which skips the remaining steps, but the method still returns true, so
     * navigation continues.
     */
    private fun appInit(): Boolean {
        // 当前进程残留 Unity 引擎时会重启 App，此时不再继续初始化
        if (restartAppIfStaleUnityEngine()) {
            return false
        }
        try {
            initShuMei()
            // 上报实际渠道号
            NetUtils.reportRealChannel()
            // 获取tgid 避免注册时重新获取
            NetUtils.getTGID()
            // reportDouYin(1) runs only while getIfReportChannel is false.
            if (!PublicUtils.getIfReportChannel()) {
                ReportAppUtils.reportDouYin(1)
            }
            val cookieStr = PublicUtils.getCookieStr()
            // A null or empty cookie means no stored login, and only then is the other report
            // sent.
            if (cookieStr == null || cookieStr.isEmpty()) {
                ReportAppUtils.reportHuaWei()
            }
            // 检测游戏资源是否为最新
            CocosResHelper.checkCocosRes(false)
            Tencent.setIsPermissionGranted(true)
            // 一键登录
            OneKeyLogin.init(AppContext.mAppContext, "ONE_LOGIN_APP_ID")
            // 准备获取mac
            ReportUtils.prepareMac {
                // The launch event is sent from the prepareMac callback, so it goes out only when
                // that callback is invoked. os_type is "1" on a HarmonyOS Next Android-compatible
                // device and "0" otherwise.
                ReportEvenUtils.reportEven(
                    "launch",
                    mapOf(
                        "os_type" to if (DeviceUtils.isHarmonyOsNextAndroidCompatible()) "1" else "0"
                    )
                )
            }
            // 预加载Txc首页数据
            ARouterUtil.navigationCommonGroupService()?.preloadTxcHomeData()

            // 抖音相关
            DouYinAdsSdkUtil.initSdk()
            // 初始化apm数据监控
            if (HSApmHelper.getInstance().runApm()) {
                // Monitoring starts only when runApm returns true.
                HSApmHelper.getInstance().startMonitor()
            }
            // 上报裂变链接
            PublicUtils.reportFissionULink(this, 1)
            // 是否有粘贴板权限
            MmkvConfigUtils.getInstance().writeBoolean("HasClipboardPermissions", true)
            // 初始化AGC配置 (隐私合规就绪后)
            initAGCAndFetchConfig()
        } catch (e: Exception) {

        }
        // Reached both after a normal run and after an exception was caught, so the caller
        // continues with navigation in both cases.
        return true
    }

    /**
     * 开关 restart_unity_engine 开启时，检测当前进程是否残留 Unity 引擎；
     * 命中则重新拉起启动页并杀掉当前进程
     */
    private fun restartAppIfStaleUnityEngine(): Boolean {
        // The check is off unless the remote flag is true. A missing value defaults to false,
        // which returns at once and lets startup continue normally.
        val enabled = RemoteConfigHelper.getBoolean("restart_unity_engine", false)
        if (!enabled) {
            return false
        }

        // 埋点：开关开启，开始检测
        ApmDotHelper.dotUserPath("游戏模块", "残留Unity引擎：开关开启，开始检测")

        // 已是重启出来的新进程就跳过，防止循环重启
        if (intent.getBooleanExtra(EXTRA_UNITY_STALE_REBIRTH, false)) {
            ApmDotHelper.dotUserPath("游戏模块", "残留Unity引擎：已是重启后的新进程Splash，跳过检测")
            return false
        }

        // A null service counts as no stale engine, the same as an engine that is not alive. Both
        // cases return false below.
        val chatRoomService = ARouterUtil.navigationChatRoomService()

        // 命中判定：必须引擎在当前进程存活
        val hitStaleEngine = chatRoomService != null && chatRoomService.isUnityEngineAliveInProcess()
        if (!hitStaleEngine) {
            ApmDotHelper.dotUserPath("游戏模块", "残留Unity引擎：当前进程无引擎，正常冷启动")
            return false
        }

        ApmDotHelper.dotUserPath("游戏模块", "残留Unity引擎：命中同进程残留，准备退出并重启")
        Log.w(TAG, "stale unity engine in process, restart app")

        // 立即拉起启动页，随后杀掉当前进程
        try {
            // NEW_TASK and CLEAR_TASK start the launcher activity in a fresh task. The
            // EXTRA_UNITY_STALE_REBIRTH extra makes the Splash in the new process return false at
            // the extra check above, which prevents a restart loop. The process is killed below
            // even when there is no launcher intent or startActivity throws.
            val launchIntent = packageManager.getLaunchIntentForPackage(packageName)
            if (launchIntent != null) {
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                launchIntent.putExtra(EXTRA_UNITY_STALE_REBIRTH, true)
                startActivity(launchIntent)
                ApmDotHelper.dotUserPath("游戏模块", "残留Unity引擎：已入队启动页，即将杀进程")
            } else {
                ApmDotHelper.dotUserPath("游戏模块", "残留Unity引擎：无LAUNCHER Intent，仍杀进程")
            }
        } catch (e: Exception) {
            Log.w(TAG, "restart launch failed", e)
            ApmDotHelper.dotUserPath("游戏模块", "残留Unity引擎：入队启动页失败 ${e.javaClass.simpleName}，仍杀进程")
        }
        // 杀死当前残留进程
        android.os.Process.killProcess(android.os.Process.myPid())
        return true
    }


    /**
     * 初始化AGC隐私合规配置
     * 在 lifecycleScope 中以 IO 线程启动协程
     */
    private fun initAGCAndFetchConfig() {
        // Runs AGC setup and the config fetch on the IO dispatcher inside lifecycleScope with a
        // SupervisorJob. Because launch returns at once, an exception here is handled by this
        // coroutine's own try and never reaches appInit's catch. Fetch success and failure arrive
        // through the two lambdas passed to fetchConfig.
        lifecycleScope.launch(SupervisorJob() + Dispatchers.IO) {
            try {
                AGCInitializer.initAfterPrivacyConsent(this@SplashActivity.application)
                LogUtil.i("AGC_LOG", "AGC初始化完成")
                AGCInitializer.fetchConfig(this@SplashActivity.application, { values ->
                    val agcApolloKey = "app_config_name"
                    LogUtil.i("AGC_LOG", "AGC远程配置获取成功，业务方可以通过RemoteConfigHelper获取所有配置")
                    LogUtil.i(
                        "AGC_LOG", "AGC的$agcApolloKey" + "为"
                                + RemoteConfigHelper.getString("app_config_name")
                    )
                    // H5离线化功能开关：从AGC获取后写入Mmkv
                    val h5OfflineKey = "use_h5_offline"
                    // use_h5_offline defaults to false when the remote value is absent. The value
                    // is persisted to Mmkv under the same key and recorded as a user-path dot.
                    val useH5Offline = RemoteConfigHelper.getBoolean(h5OfflineKey, false)
                    MmkvConfigUtils.getInstance().writeBoolean(
                        h5OfflineKey,
                        useH5Offline
                    )
                    ApmDotHelper.dotUserPath(
                        "聊天室模块",
                        if (useH5Offline) "H5离线化开关=开" else "H5离线化开关=关"
                    )
                }, { e ->
                    LogUtil.e("AGC_LOG", "AGC远程配置获取失败: " + e.message)
                })
            } catch (e: Exception) {
                LogUtil.e("AGC_LOG", "AGC初始化异常: " + e.message)
            }
        }
    }

    /**
     * 构建隐私协议布局
     * */
    private fun buildYinSiLayout() {
        //需要设置的文字，用来生成span
        val s =
            "欢迎来到兔小铲～\n\n兔小铲非常重视用户的权限和隐私，我们已按国家最新监管要求，更新了《用户协议》､《隐私协议》和《未成年人隐私政策》：\n\n1. 在您同意App隐私政策后，我们将进行集成SDK的初始化工作，会收集您的设备的相关信息(包括手机状态、IMEI、IMSI、AndroidID、设备序列号、设备IP、MAC地址、MEID、OAID、GUID、OPEN UDID、ICCID、安装列表、传感器、正在运行的进程信息、运营商信息，以保障App正常数据统计和安全风控)。\n\n2. 未经您同意，平台绝对不会出租、出售您的任何信息；\n\n3. 在兔小铲平台注册、开黑、聊天等相关服务时，将会使用个人信息（可能包括个人资料、联络方式等相关敏感信息）；\n\n4. 您可以访问、更正、删除个人信息，我们也提供注销、投诉方式。\n\n请您在点击同意之前仔细阅读并充分理解相关条款，兔小铲会全力保障您的合法权益并继续为您提供优质的产品和服务。如您点击“不同意”，将可能导致您无法继续使用我们的产品和服务；"
        // The span offsets below are fixed character positions in s. The first 42 characters run
        // through 更新了. The range 42 to 49 covers the six-character first bracketed title plus the
        // separator after it, 49 to 56 covers the second title plus the following 和, and 56 to 66
        // covers the ten-character third title. Any edit to the text before or inside these titles
        // must update the offsets, or the tappable areas will land on the wrong characters.
        val myClickText = SpannableString(s)
        //设置协议链接的点击区域
        myClickText.setSpan(MyClickText1(), 42, 49, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        myClickText.setSpan(MyClickText2(), 49, 56, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        myClickText.setSpan(MyClickText3(), 56, 66, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // LinkMovementMethod is needed for the ClickableSpan onClick handlers to receive taps
        // inside the TextView.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance())
        tv_content.text = myClickText
        rl_xieyi.visibility = View.VISIBLE
        // Declining only finishes the activity. Nothing is written and no setup runs.
        tv_no_agree.setOnClickListener { finish() }
        // NoDoubleClickListener together with the clickAgree flag makes the agree button one-shot
        // per activity instance. The layout is hidden before setup starts.
        tv_agree.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                if (clickAgree) {
                    return
                }
                clickAgree = true
                rl_xieyi.setVisibility(View.GONE)
                clickAgree()
            }
        })
    }

    /**
     * 隐私协议点击同意
     * */
    private fun clickAgree() {
        // allowJump and the stored consent are set only after the setup calls above them succeed.
        // An exception from any earlier step skips the rest, so consent stays unwritten and no
        // navigation starts, while the consent layout is already hidden.
        try {
            DeviceUtils.initIMEI(application)
            // The result of appInit is not checked here. When appInit triggers a restart,
            // killProcess inside it ends the process before the following steps run.
            appInit()
            //初始化umeng
            UmengHelper.initUmeng(application)
            //初始化bugly
            BuglyHelper.initBugly(application)
            //初始化okgo
            OkGoHelper.initOkGo(application)
            //初始化IM
            ARouterUtil.navigationImService()?.initNim(application, true)
            allowJump = true
            MmkvConfigUtils.getInstance()
                .writeBoolean(MmkvConfigKey.CONFIGKEY_IF_AGREE_XIEYI, true)
            // 初始化七鱼客服sdk
            ARouterUtil.navigationImService()?.initQiYuKfSdk()
            // Passing false skips the cached ad image check and goes straight to
            // jumpedToAnotherPage, which now proceeds because allowJump is true.
            checkSplashBackPic(false)
        } catch (e: Exception) {

        }
    }

    /**
     * 初始化数美sdk
     */
    private fun initShuMei() {
        // Fills the SDK options from AppUtils and AppInfoUtil, registers the server id callback,
        // and then calls create. Any exception is swallowed, so appInit continues.
        try {
            val smOption = SmAntiFraud.SmOption()
            smOption.notCollect = AppUtils.getShuMeiNotCollectSet()
            smOption.organization = AppInfoUtil.ShuMeiOrganization
            smOption.appId = AppInfoUtil.ShuMeiAppId
            smOption.publicKey = AppInfoUtil.ShuMeiPublicKey
            SmAntiFraud.registerServerIdCallback(object : SmAntiFraud.IServerSmidCallback {
                override fun onSuccess(smid: String) {
                    // On success, the SDK's device id is stored in
                    // CommonConfigUtils.shuMeiDeviceId.
                    CommonConfigUtils.shuMeiDeviceId = SmAntiFraud.getDeviceId()
                }

                override fun onError(errorcode: Int) {

                }
            })
            SmAntiFraud.create(this, smOption)
        } catch (e: java.lang.Exception) {

        }
    }

    /**
     * 检测开屏广告
     * @param checkSplashPic  true:检测是否有开屏图片  false：不检测，直接跳转
     * */
    private fun checkSplashBackPic(checkSplashPic: Boolean) {
        // The ad check is skipped when the caller passes false, or when AppInfoUtil.checkSplash is
        // already true, which jumpedToAnotherPage sets. Either way the perf tag records that no ad
        // was shown.
        if (!checkSplashPic || AppInfoUtil.checkSplash) {
            ApmInsightAgent.addPerfTag("Launch_isJumpAd", "false")
            jumpedToAnotherPage()
            return
        }
        val pic =
            MmkvConfigUtils.getInstance().readString(MmkvConfigKey.CONFIGKEY_SPLASH_PIC)
        val md5 =
            MmkvConfigUtils.getInstance().readString(MmkvConfigKey.CONFIGKEY_SPLASH_PIC_MD5)
        val splash_time =
            MmkvConfigUtils.getInstance().readInt(MmkvConfigKey.CONFIGKEY_SPLASH_TIME)
        val splash_show_j =
            MmkvConfigUtils.getInstance()
                .readBoolean(MmkvConfigKey.CONFIGKEY_SPLASH_SHOW_JUMP_BTN)
        val splash_show_d =
            MmkvConfigUtils.getInstance()
                .readBoolean(MmkvConfigKey.CONFIGKEY_SPLASH_SHOW_DOWN_BTN)
        // Any missing cached value skips the ad. For example, a splash_time of 0 or a null md5
        // goes straight to jumpedToAnotherPage with the tag set to false.
        if (pic.isNullOrEmpty() || md5.isNullOrEmpty() || splash_time <= 0) {
            ApmInsightAgent.addPerfTag("Launch_isJumpAd", "false")
            jumpedToAnotherPage()
            return
        }

        // 检测文件MD5是否有效
        val isJumpAd = DownloadImageUtils.equalFileMd5(md5)
        // isJumpAd is true only when equalFileMd5 reports that the cached file matches md5. When
        // it is false, the stored ad info is reset and normal navigation follows.
        ApmInsightAgent.addPerfTag("Launch_isJumpAd", isJumpAd.toString())

        if (!isJumpAd) {
            DownloadImageUtils.resetSplashInfo()
            jumpedToAnotherPage()
            return
        }
        // The flag is cleared before the channel branch. Any channel other than 51002 and 51003
        // opens AdvertisingActivity with the flag false and makes no network call.
        AppInfoUtil.isVivoOppoApprovedMode = false
        val umChannelCode = AppUtil.getUMChannelCode()
        if (umChannelCode != "51002" && umChannelCode != "51003") {
            val intent = Intent(this@SplashActivity, AdvertisingActivity::class.java)
            startActivity(intent)
            finish()
            return
        }

        // For the two listed channels, the server decides the flag: only error 0 with non-null
        // data and check 1 sets it true. A failing response, null data or a request error leaves
        // it false. In every case AdvertisingActivity opens and this activity finishes, but only
        // after the request completes on the main thread.
        CommonServiceFactory.getInstance().createService(YueWanService::class.java)
            .getVivoOppoApprovedMode()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CommonObserver<AppCheckBean>() {
                override fun onNext(baseGetTGIDBean: AppCheckBean) {
                    super.onNext(baseGetTGIDBean)
                    if (baseGetTGIDBean.error == 0 && baseGetTGIDBean.data != null) {
                        val approvedModeInfo = baseGetTGIDBean.data!!
                        if (approvedModeInfo.check == 1) {
                            AppInfoUtil.isVivoOppoApprovedMode = true
                        } else {
                            AppInfoUtil.isVivoOppoApprovedMode = false
                        }
                    } else {
                        AppInfoUtil.isVivoOppoApprovedMode = false
                    }
                    val intent =
                        Intent(this@SplashActivity, AdvertisingActivity::class.java)
                    startActivity(intent)
                    finish()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    AppInfoUtil.isVivoOppoApprovedMode = false
                    val intent =
                        Intent(this@SplashActivity, AdvertisingActivity::class.java)
                    startActivity(intent)
                    finish()
                }
            })
    }

    /**
     * 根据渠道审核模式与登录状态跳转页面
     * */
    private fun jumpedToAnotherPage() {
        // Returns without navigating while consent has not been given.
        if (!allowJump) {
            return
        }

        // Follows the same channel rule as the ad path, but each branch ends in jumpToActivity.
        AppInfoUtil.isVivoOppoApprovedMode = false
        val umChannelCode = AppUtil.getUMChannelCode()
        if (umChannelCode != "51002" && umChannelCode != "51003") {
            jumpToActivity()
        } else {
            CommonServiceFactory.getInstance().createService(YueWanService::class.java)
                .getVivoOppoApprovedMode()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CommonObserver<AppCheckBean>() {
                    override fun onNext(baseGetTGIDBean: AppCheckBean) {
                        super.onNext(baseGetTGIDBean)
                        if (baseGetTGIDBean.error == 0 && baseGetTGIDBean.data != null) {
                            val approvedModeInfo = baseGetTGIDBean.data!!
                            if (approvedModeInfo.check == 1) {
                                AppInfoUtil.isVivoOppoApprovedMode = true
                            } else {
                                AppInfoUtil.isVivoOppoApprovedMode = false
                            }
                        } else {
                            AppInfoUtil.isVivoOppoApprovedMode = false
                        }
                        jumpToActivity()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        AppInfoUtil.isVivoOppoApprovedMode = false
                        jumpToActivity()
                    }
                })
        }
        // Set synchronously, before any approved-mode request returns, so a later
        // checkSplashBackPic call sees it and skips the ad check.
        AppInfoUtil.checkSplash = true
    }

    /**
     * 跳转页面
     */
    private fun jumpToActivity() {
        // With no stored cookie, the user is sent to login: one-key login when the network is
        // available, phone login otherwise, and both add the exit transition. With a cookie, the
        // approved-mode flag chooses between the /yuewan/oppo_home and /yuewan/home routes.
        val cookieStr = PublicUtils.getCookieStr()
        if (null == cookieStr || cookieStr.isEmpty()) {
            if (NetworkUtil.isAvailable(AppContext.mAppContext)) {
                ARouterUtil.navigationTxcLoginService()?.routerToLoginByOneKeyLoginUtils(this)
                applySplashExitTransition()
            } else {
                ModelLogin.routerToPhoneLoginByAnim(this, null)
                applySplashExitTransition()
            }
        } else {
            if (AppInfoUtil.isVivoOppoApprovedMode) {
                ARouter.getInstance()
                    .build("/yuewan/oppo_home")
                    .withTransition(
                        0,
                        R.anim.pop_exit_anim
                    )
                    .navigation(
                        this,
                        object : NavCallback() {
                            // Finishes only when ARouter reports arrival, so this activity stays
                            // open if the route is never reached.
                            override fun onArrival(postcard: Postcard) {
                                finish()
                            }
                        })
            } else {
                ARouter.getInstance()
                    .build("/yuewan/home")
                    .withTransition(
                        0,
                        R.anim.pop_exit_anim
                    )
                    .navigation(
                        this,
                        object : NavCallback() {
                            override fun onArrival(postcard: Postcard) {
                                finish()
                            }
                        })
            }
        }
    }

    /**
     * The back key finishes the splash screen and consumes the event. All other keys get the
     * default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 关闭启动页时的转场动画
     */
    private fun applySplashExitTransition() {
        // Enter animation 0 means none. The exit animation matches the transition given to ARouter
        // in the home routes.
        overridePendingTransition(0, R.anim.pop_exit_anim)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the agree guard when the activity is destroyed.
        clickAgree = false
    }

    //--------------防x86模拟器检测............................
    private fun checkCpu(): Boolean {
        //已设置跳过检查
        if (MmkvConfigUtils.getInstance().readBoolean("passCpuCheck", false)) {
            return false
        }
        //x86模拟器检测
        val cpuStr = AppUtil.getCpu()
        if (!TextUtils.isEmpty(cpuStr)) {
            if (cpuStr.startsWith("x86")) {
                val baseCheckPop = BaseCommonSingleTextPop(this) { finish() }
                baseCheckPop.getTvContentView()
                    .setOnLongClickListener { v: View? ->
                        MmkvConfigUtils.getInstance().writeBoolean("passCpuCheck", true)
                        BaseToastUtils.getInstance().showToast("已跳过Cpu检查，请关闭App后重试")
                        false
                    }
                baseCheckPop.updataUi("当前应用不支持模拟器", "确定")
                baseCheckPop.showPopupWindow()
                return true
            }
        }
        return false
    }

    override fun isSetBarDefault(): Boolean {
        return false
    }

    companion object {
        // 重启流程中透传给新进程的标识，防止再次触发重启
        private const val EXTRA_UNITY_STALE_REBIRTH = "unity_stale_engine_rebirth"
        private const val TAG = "SplashActivity"
    }

    /**
     * Each of the three span classes draws its text in the bg_2dc1e2 colour without an underline
     * and opens one UrlConfig address in SimpleWebActivity. This one is attached to the first
     * title and opens UserAgreementUrl.
     */
    inner class MyClickText1 : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            // super runs first so the default link style is applied, and then the underline and
            // colour are overridden.
            super.updateDrawState(ds)
            ds.isUnderlineText = false //去掉下划线
            ds.color =
                ResUtil.getColor(com.brarofen.publish.R.color.bg_2dc1e2) //修改颜色
        }

        override fun onClick(view: View) {
            val url = UrlConfig.UserAgreementUrl
            SimpleWebActivity.startSimpleWebActiivty(this@SplashActivity, url)
        }
    }


    /**
     * Attached to the second title range and opens PrivacyAgreementUrl.
     */
    inner class MyClickText2 : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false //去掉下划线
            ds.color =
                ResUtil.getColor(com.brarofen.publish.R.color.bg_2dc1e2) //修改颜色
        }

        override fun onClick(view: View) {
            val url = UrlConfig.PrivacyAgreementUrl
            SimpleWebActivity.startSimpleWebActiivty(this@SplashActivity, url)
        }
    }


    /**
     * Attached to the third title range and opens ChildPrivacyAgreementUrl.
     */
    inner class MyClickText3 : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false //去掉下划线
            ds.color =
                ResUtil.getColor(com.brarofen.publish.R.color.bg_2dc1e2) //修改颜色
        }

        override fun onClick(view: View) {
            val url = UrlConfig.ChildPrivacyAgreementUrl
            SimpleWebActivity.startSimpleWebActiivty(this@SplashActivity, url)
        }
    }

}
