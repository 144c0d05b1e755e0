/*
 * Provides one entry point, callable from Java, for opening pages, and most of its functions
 * forward straight to RNPages. openBindBankCard(context) first fetches the user's phone number
 * over the network. On success it opens the bank card page with that number, and otherwise it goes
 * through goToBindPhone. goToBindPhone asks getBindPhoneIntent, which picks an ARouter login
 * service by PlatformUtil's platform code and returns that service's bind-phone intent. openDebug
 * builds an RNLaunchRequest itself and starts RNContainerActivity. createHostFragment returns an
 * embeddable fragment instead of starting an activity.
 */
package com.brarofen.rn.launch

import android.app.Activity
import android.content.Context

import com.brarofen.android.base.AppManager
import com.brarofen.android.entity.base.BaseBean2
import com.brarofen.android.uitl.RxUtil
import com.brarofen.android.uitl.hideLoading
import com.brarofen.android.uitl.showLoading
import com.brarofen.commonnet.CommonObserver
import com.brarofen.rn.activity.RNContainerActivity
import com.brarofen.rn.entity.PhoneNumber
import com.brarofen.rn.launch.host.RNBundleMode
import com.brarofen.rn.launch.host.RNLaunchHost
import com.brarofen.rn.launch.host.RNLaunchRequest
import com.brarofen.rn.net.RnServiceKt

import kotlin.jvm.JvmStatic

/**
 * RN 页面调起统一入口，供原生代码引用调起。
 */
object RNLauncher {

    @JvmStatic
    fun openTournament(context: Context, uid: Int) = RNPages.openTournament(context, uid)

    @JvmStatic
    fun openInvisibleVisitor(context: Context) = RNPages.openInvisibleVisitor(context)

    @JvmStatic
    fun openProfileTags(context: Context) = RNPages.openProfileTags(context)

    @JvmStatic
    fun openAccountHelp(context: Context) = RNPages.openAccountHelp(context)

    @JvmStatic
    fun openVisitor(context: Context) = RNPages.openVisitor(context)

    @JvmStatic
    fun openSystemMessage(context: Context) = RNPages.openSystemMessage(context)

    @JvmStatic
    fun openMessageAnnouncement(context: Context) = RNPages.openMessageAnnouncement(context)

    @JvmStatic
    fun openAggregateMessage(context: Context) = RNPages.openAggregateMessage(context)

    @JvmStatic
    fun openBindBankCard(context: Context, tel: String) =
        RNPages.openBindBankCard(context, tel)

    @JvmStatic
    fun openSearch(context: Context) = RNPages.openSearch(context)

    @JvmStatic
    fun openRank(context: Context, type: Int) = RNPages.openRank(context, type)

    @JvmStatic
    fun openGiftRecord(context: Context) = RNPages.openGiftRecord(context)

    @JvmStatic
    fun openDDCoinRecord(context: Context) = RNPages.openDDCoinRecord(context)

    /**
     * These three overloads let Java callers leave out initialAsset and initialFilterName, and
     * each one maps to the RNPages overload that takes the same arguments.
     */
    @JvmStatic
    fun openTransactionRecord(context: Context) =
        RNPages.openTransactionRecord(context)

    @JvmStatic
    fun openTransactionRecord(context: Context, initialAsset: String) =
        RNPages.openTransactionRecord(context, initialAsset)

    @JvmStatic
    fun openTransactionRecord(context: Context, initialAsset: String, initialFilterName: String?) =
        RNPages.openTransactionRecord(context, initialAsset, initialFilterName)

    /**
     * The start-prefixed names forward to RNPages functions with open-prefixed names, and only the
     * names differ.
     */
    @JvmStatic
    fun startRnApplyCaptain(context: Context, needHmtCert: Boolean) =
        RNPages.openApplyCaptain(context, needHmtCert)

    /**
     * A null serviceTitle reaches RNPages as an empty string through orEmpty(), so RNPages never
     * gets null here.
     */
    @JvmStatic
    fun openApplyCaptainDetail(context: Context, dtid: Int, serviceTitle: String?) =
        RNPages.openApplyCaptainDetail(context, dtid, serviceTitle.orEmpty())

    @JvmStatic
    fun startRnAuthentication(context: Context) =
        RNPages.openApplyAuthentication(context)

    /** 先获取用户手机号，再打开绑定银行卡页面；获取失败时跳转到绑定手机号页面。 */
    @JvmStatic
    fun openBindBankCard(context: Context) {
        // 查找有效的宿主 Activity 用于显示 loading（优先用传入的 context）
        val hostActivity = context as? Activity ?: AppManager.getAppManager().getTopActivity()

        // A non-Activity context, such as the application, falls back to AppManager's top
        // activity. If that is also null, no loading is shown, the request still runs, and the
        // callbacks skip hideLoading through hostActivity?.
        if (hostActivity != null) {
            hostActivity.showLoading()
        }

        // The user info request goes through RxUtil.io_main() before subscribing. onNext and
        // onError each hide the loading shown above, unless the host has gone away by then.
        RnServiceKt.create().obtainUserInfo().compose(RxUtil.io_main())
            .subscribe(object : CommonObserver<BaseBean2<PhoneNumber.DataBean>>() {
                override fun onNext(data: BaseBean2<PhoneNumber.DataBean>) {
                    super.onNext(data)
                    // 检查宿主是否已销毁
                    if (hostActivity != null && (hostActivity.isFinishing || hostActivity.isDestroyed)) {
                        return
                    }
                    hostActivity?.hideLoading()

                    // Worked cases: isOk true with a non-empty tel opens the bank card page with
                    // that tel. isOk true with tel null or "", or isOk false with any tel, shows
                    // the toast and goes to the bind-phone page.
                    val tel = data.data?.tel
                    if (data.isOk && !tel.isNullOrEmpty()) {
                        // This call resolves to the (Context, String) overload rather than calling
                        // itself again, because isNullOrEmpty has already smart-cast tel to a
                        // non-null String.
                        openBindBankCard(context, tel)
                    } else {
                        com.brarofen.android.uitl.BaseToastUtils.getInstance().showToast("获取手机号失败，请先绑定手机号")
                        goToBindPhone(context)
                    }
                }

                override fun onError(e: Throwable) {
                    // A failed request takes the same toast and bind-phone path as an empty phone
                    // number, so a network error and a missing number look the same to the user.
                    super.onError(e)
                    // 检查宿主是否已销毁
                    if (hostActivity != null && (hostActivity.isFinishing || hostActivity.isDestroyed)) {
                        return
                    }
                    hostActivity?.hideLoading()
                    
                    // 显示错误提示并跳转到绑定手机号页面
                    com.brarofen.android.uitl.BaseToastUtils.getInstance().showToast("获取手机号失败，请先绑定手机号")
                    goToBindPhone(context)
                }
            })
    }

    /**
     * 跳转到绑定手机号页面
     */
    @JvmStatic
    fun goToBindPhone(context: Context) {
        // When getBindPhoneIntent gives null, for a platform code it does not list or a route that
        // cannot be resolved, only a toast is shown and no page opens.
        val intent = getBindPhoneIntent()
        if (intent != null) {
            context.startActivity(intent)
        } else {
            com.brarofen.android.uitl.BaseToastUtils.getInstance().showToast("无法获取绑定手机号页面")
        }
    }

    /**
     * 获取绑定手机号页面的 Intent
     * 根据平台类型跳转到对应的绑定手机号页面
     */
    private fun getBindPhoneIntent(): android.content.Intent? {
        // Each branch below gets a login service from ARouter by path, casts it with as? to the
        // expected service type, and calls routerToNewBindingPhone on it. A route that returns
        // nothing, or returns another type, gives null, which goToBindPhone turns into a toast.
        val isNewWolf = com.brarofen.android.uitl.PlatformUtil.isUseNewWolfUiUMenCode()

        // This branch always returns, so the second when runs only when isNewWolf is false. Codes
        // 144 and 154 map to the same routes in both whens. Any other code in this branch falls
        // back to the route that the second when uses for 104, while an unlisted code in the
        // second when returns null.
        if (isNewWolf) {
            // 新版狼人杀平台
            return when (com.brarofen.android.uitl.PlatformUtil.getPlatform()) {
                "144" -> {
                    // 新狼人杀平台
                    (com.alibaba.android.arouter.launcher.ARouter.getInstance()
                        .build("/new_wolf_login/LoginServiceImpl")
                        .navigation() as? com.brarofen.commonservice.newwolfapp.login.NewWolfLoginService)
                        ?.routerToNewBindingPhone()
                }
                "154" -> {
                    // yjld 平台
                    (com.alibaba.android.arouter.launcher.ARouter.getInstance()
                        .build("/yjld_login/LoginServiceImpl")
                        .navigation() as? com.brarofen.commonservice.yjld.login.YJLDLoginService)
                        ?.routerToNewBindingPhone()
                }
                "174" -> {
                    // yjwolf 平台
                    (com.alibaba.android.arouter.launcher.ARouter.getInstance()
                        .build("/yjwolf_login/LoginServiceImpl")
                        .navigation() as? com.brarofen.commonservice.yjwolf.login.YJWolfLoginService)
                        ?.routerToNewBindingPhone()
                }
                else -> {
                    // 其他新版狼人杀平台，默认使用点点新版狼人杀
                    (com.alibaba.android.arouter.launcher.ARouter.getInstance()
                        .build("/diandian_wolf_login/LoginServiceImpl")
                        .navigation() as? com.brarofen.commonservice.diandianwolfapp.login.DianDianWolfLoginService)
                        ?.routerToNewBindingPhone()
                }
            }
        }

        // 按平台选择对应的登录服务
        return when (com.brarofen.android.uitl.PlatformUtil.getPlatform()) {
            "4" -> {
                // 点点平台
                (com.alibaba.android.arouter.launcher.ARouter.getInstance()
                    .build("/diandian_login/LoginServiceImpl")
                    .navigation() as? com.brarofen.commonservice.diandianapp.login.DianDianLoginService)
                    ?.routerToNewBindingPhone()
            }
            "24" -> {
                // 兔玩平台
                (com.alibaba.android.arouter.launcher.ARouter.getInstance()
                    .build("/brarofen_login/LoginServiceImpl")
                    .navigation() as? com.brarofen.commonservice.tuwanapp.login.BraroFenLoginService)
                    ?.routerToNewBindingPhone()
            }
            "14" -> {
                // 兔玩君平台
                (com.alibaba.android.arouter.launcher.ARouter.getInstance()
                    .build("/tuwanjun_login/LoginServiceImpl")
                    .navigation() as? com.brarofen.commonservice.tuwanjun.login.BraroFenJunLoginService)
                    ?.routerToNewBindingPhone()
            }
            "104" -> {
                // 点点新版狼人杀平台
                (com.alibaba.android.arouter.launcher.ARouter.getInstance()
                    .build("/diandian_wolf_login/LoginServiceImpl")
                    .navigation() as? com.brarofen.commonservice.diandianwolfapp.login.DianDianWolfLoginService)
                    ?.routerToNewBindingPhone()
            }
            "114" -> {
                // 海外版平台
                (com.alibaba.android.arouter.launcher.ARouter.getInstance()
                    .build("/diandian_login/LoginServiceImpl")
                    .navigation() as? com.brarofen.commonservice.overseas.login.OverSeasLoginService)
                    ?.routerToNewBindingPhone()
            }
            "124" -> {
                // leyuan 平台
                (com.alibaba.android.arouter.launcher.ARouter.getInstance()
                    .build("/leyuan_login/LoginServiceImpl")
                    .navigation() as? com.brarofen.commonservice.leyuan.login.LeYuanLoginService)
                    ?.routerToNewBindingPhone()
            }
            "144" -> {
                // 新狼人杀平台
                (com.alibaba.android.arouter.launcher.ARouter.getInstance()
                    .build("/new_wolf_login/LoginServiceImpl")
                    .navigation() as? com.brarofen.commonservice.newwolfapp.login.NewWolfLoginService)
                    ?.routerToNewBindingPhone()
            }
            "154" -> {
                // yjld 平台
                (com.alibaba.android.arouter.launcher.ARouter.getInstance()
                    .build("/yjld_login/LoginServiceImpl")
                    .navigation() as? com.brarofen.commonservice.yjld.login.YJLDLoginService)
                    ?.routerToNewBindingPhone()
            }
            "164" -> {
                // txc 平台
                (com.alibaba.android.arouter.launcher.ARouter.getInstance()
                    .build("/txc_login/LoginServiceImpl")
                    .navigation() as? com.brarofen.commonservice.txcapp.login.TxcLoginService)
                    ?.routerToNewBindingPhone()
            }
            "64" -> {
                // music 平台
                (com.alibaba.android.arouter.launcher.ARouter.getInstance()
                    .build("/music_login/LoginServiceImpl")
                    .navigation() as? com.brarofen.commonservice.musicapp.login.MusicLoginService)
                    ?.routerToNewBindingPhone()
            }
            else -> {
                // 未知平台没有绑定手机号页面
                null
            }
        }
    }

    /** 仅在 AppCompatActivity 中弹出 S1 赛季宝箱弹窗。 */
    @JvmStatic
    fun openS1SeasonBox(activity: Activity, giftId: Int, cid: Int) {
        // For any Activity that is not an AppCompatActivity, as? gives null and the function
        // returns without showing anything.
        val appCompat = activity as? androidx.appcompat.app.AppCompatActivity ?: return
        com.brarofen.rn.popup.S1SeasonBoxPopup(appCompat, giftId, cid).showPopupWindow()
    }

    /**
     * 嵌入式 RN Fragment 构造方法，供非 Activity 容器取一个 RNHostFragment 实例。
     */
    @JvmStatic
    fun createHostFragment(page: RNPages.PageEntry): com.brarofen.rn.embed.RNHostFragment =
        RNPages.createHostFragment(page)

    /**
     * 打开一个 RN 页面（用于组件调试）。
     *
     * @param context 调用者 Context
     * @param moduleName RN 组件名
     * @param bundleUrl 可选：指定 bundle 下载地址；传入后走 Download 模式，否则走 Metro 模式
     */
    @JvmStatic
    @JvmOverloads
    fun openDebug(context: Context, moduleName: String, bundleUrl: String? = null) {
        // Blank counts as absent, so null, "" or "  " all select Metro. Any non-blank string
        // selects Download with that URL and the module name, and isNullOrBlank has already
        // smart-cast bundleUrl to non-null for that call.
        val mode = if (!bundleUrl.isNullOrBlank()) {
            RNBundleMode.Download(bundleUrl, moduleName)
        } else {
            RNBundleMode.Metro()
        }
        // The intent targets RNContainerActivity explicitly and is handed, together with the
        // request, to RNLaunchHost.writeIntent before the activity starts.
        val intent = android.content.Intent(context, RNContainerActivity::class.java)
        // FLAG_ACTIVITY_NEW_TASK is passed as the request's activityFlags rather than added to the
        // intent here. Android needs that flag when startActivity is called from a non-Activity
        // context, which openDebug accepts.
        RNLaunchHost.writeIntent(
            intent,
            RNLaunchRequest(
                moduleName = moduleName,
                bundleMode = mode,
                activityFlags = android.content.Intent.FLAG_ACTIVITY_NEW_TASK,
            ),
        )
        context.startActivity(intent)
    }
}
