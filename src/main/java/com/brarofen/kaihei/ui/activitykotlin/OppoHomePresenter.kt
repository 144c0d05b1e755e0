/*
 * Runs the home screen's startup work, background sync and payment flow for the view passed in.
 * The init block registers with EventBus and then, in a fixed order, reads the launch extras, logs
 * into IM, handles a shared-room or push jump, and starts several network requests. Those requests
 * mostly save server data into the MMKV stores that other screens read, and only a few results
 * call back into the view. Payments start from an EvenHomePop of type 1, go to the WeChat or
 * Alipay order request, and report back by posting EvenHomePop type 2 on success or 3 on failure.
 * onDestroy undoes the EventBus registration and clears the delayed work posted by init.
 */
package com.brarofen.kaihei.ui.activitykotlin

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils

import com.bytedance.hume.readapk.HumeSDK
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Progress
import com.lzy.okserver.OkDownload
import com.lzy.okserver.download.DownloadListener
import com.brarofen.android.core.AppContext
import com.brarofen.android.entity.AppUpgradeBean
import com.brarofen.android.entity.bus.BaseEvenTagBean
import com.brarofen.android.network.NetResponseInterceptorUtil
import com.brarofen.android.uitl.AppUtil
import com.brarofen.android.uitl.BaseToastUtils
import com.brarofen.android.uitl.CommonConfigUtils
import com.brarofen.android.uitl.DeviceUtils
import com.brarofen.android.uitl.GsonUtil
import com.brarofen.android.uitl.PlatformUtil
import com.brarofen.android.uitl.ReportUtils
import com.brarofen.android.uitl.RxUtil
import com.brarofen.android.uitl.TimeUtils
import com.brarofen.publish.utils.mmkv.key.MmkvInfoKey
import com.brarofen.android.uitl.reportlog.ReportEvenUtils
import com.brarofen.android.widget.dialog.CommonDialog
import com.brarofen.commonnet.CommonObserver
import com.brarofen.commonnet.CommonServiceFactory
import com.brarofen.commonnet.Net
import com.brarofen.commonnet.model.BaseResp
import com.brarofen.commonservice.chartroom.bean.JoinGameBean
import com.brarofen.commonservice.im.IMService
import com.brarofen.kaihei.YueWanApp
import com.brarofen.kaihei.entity.AlipayBean
import com.brarofen.kaihei.entity.AlipayRecharge
import com.brarofen.kaihei.entity.AppParaBean
import com.brarofen.kaihei.entity.BannerEvent
import com.brarofen.kaihei.entity.ChannelChatBean
import com.brarofen.kaihei.entity.HomeUserInfoBean
import com.brarofen.kaihei.entity.IndexBaseData
import com.brarofen.kaihei.entity.NewSplashBean
import com.brarofen.kaihei.entity.WolfGameLoadingEntity
import com.brarofen.kaihei.service.YueWanService
import com.brarofen.kaihei.utils.HomePopUtils
import com.brarofen.kaihei.utils.LoginOutUtils
import com.brarofen.kaihei.utils.NetUtils
import com.brarofen.pay.IPayCallback
import com.brarofen.pay.PayManager
import com.brarofen.pay.WeChatPayData
import com.brarofen.publish.bean.BaseSocketResultMapBean
import com.brarofen.publish.bean.JoinInRoomBean
import com.brarofen.publish.bean.event.EvenHomePop
import com.brarofen.publish.bean.event.EvenTagBean
import com.brarofen.publish.router.ARouterUtil
import com.brarofen.publish.router.yuewan.ModelYue
import com.brarofen.publish.utils.AppInfoUtil
import com.brarofen.publish.utils.DownloadImageUtils
import com.brarofen.publish.utils.PublicUtils
import com.brarofen.publish.utils.ReportAppUtils
import com.brarofen.publish.utils.SocketResultUtils
import com.brarofen.publish.utils.mmkv.MmkvConfigUtils
import com.brarofen.publish.utils.mmkv.MmkvDataUtils
import com.brarofen.publish.utils.mmkv.MmkvInfoUtils
import com.brarofen.publish.utils.mmkv.key.MmkvConfigKey
import com.brarofen.publish.utils.mmkv.key.MmkvDataKey

import io.reactivex.Observable

import java.io.File
import java.lang.ref.WeakReference

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import timber.log.Timber

class OppoHomePresenter(val mView: OppoHomeContract.View) : OppoHomeContract.Presenter {

    /**
     * Set from intent extras by initExtra and read by initOther, so initExtra must run first, as
     * it does in init.
     */
    private var fromShared: Boolean = false
    private var ifFromLogin: Boolean = false
    /**
     * Gates showHomePop; initHomePop's ifOpenYouth callback overwrites it with isOpen, so once it
     * is false, later showHomePop calls do nothing.
     */
    private var allowShowPop = true
    /**
     * Raw JSON text from the "pushmsg" extra, parsed by jumpPush; it may become null when the
     * extra is absent.
     */
    private var pushmsg: String? = ""
    private var fromSharedChannel: String? = ""
    /**
     * -1 is the sentinel for no shared room type, and initOther requires it to be something else
     * before it jumps.
     */
    private var fromSharedTypeid = -1

    /**
     * Base names of the three loading images, each stored as cocosLoading/<name>.png under the
     * app's files directory.
     */
    private val wolfLoadingPicName = "e512cdef-b0a0-48c3-953c-d6e6360cc54b"
    private val wolfLoadingProgressBarName = "e512cdef-b0a0-48c3-953c-d6e6360cc54c"
    private val wolfLoadingProgressBgName = "e512cdef-b0a0-48c3-953c-d6e6360cc54d"

    /**
     * The downloads land under these "-cache" names and are renamed to the base names only when
     * they finish, so a partial file never takes the place of the live one; they also serve as
     * OkDownload task tags.
     */
    private val wolfLoadingPicNameCache = "$wolfLoadingPicName-cache"
    private val wolfLoadingProgressBarNameCache = "$wolfLoadingProgressBarName-cache"
    private val wolfLoadingProgressBgNameCache = "$wolfLoadingProgressBgName-cache"

    /**
     * A main-looper handler used here only for postDelayed runnables; onDestroy drops any of them
     * that have not yet run.
     */
    private val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
        }
    }

    /**
     * Hands the activity and its launch intent to the IM service to check for a notification
     * message; this is skipped when the activity is null or already destroyed.
     */
    override fun onParseIntent() {
        if (mView.obtainHomeActivity() != null && !mView.obtainHomeActivity().isDestroyed) {
            ARouterUtil.navigationImService()?.checkNotifyMsg(
                    mView.obtainHomeActivity(),
                    mView.obtainHomeActivity().intent
            )
        }
    }

    /**
     * Posting to the view pager defers initHomePop until the UI thread's queue reaches it, after
     * the current work has finished; the allowShowPop check happens at call time, not when the
     * post runs.
     */
    fun showHomePop() {
        if (allowShowPop) {
            mView.getHomeViewPager().post {
                initHomePop()
            }
        }
    }


    /**
     * The order matters: EventBus registration comes first so events posted by the later steps are
     * received, and initExtra fills the fields that initOther reads. The network calls that follow
     * are asynchronous, so their responses can arrive in any order.
     */
    init {
        EventBus.getDefault().register(this)
        initExtra()
        loginIm()
        initOther()
        onParseIntent()
        getAppPara()
        getSocketResultMap()
        getWolfGameLoadingInfo()
        AppInfoUtil.checkLoginVideoDownload()
        val callInfo = ARouterUtil.navigationChatRoomService()
        callInfo?.startGlobalSocket()
        updateSplashInfo()
    }

    /**
     * If the activity or its intent is null, nothing here runs and the fields keep their defaults
     * (false, "", -1).
     */
    private fun initExtra() {
        mView.obtainHomeActivity()?.let { homeActivity ->
            homeActivity.intent?.let { intent ->

                ifFromLogin = intent.getBooleanExtra("fromlogin", false)

                // getStringExtra returns null when the key is missing; jumpPush's
                // TextUtils.isEmpty guard treats null and "" the same way.
                pushmsg = intent.getStringExtra("pushmsg")

                // A shared-room launch is recognised only when this flag, a typeid other than -1
                // and a non-empty channel all arrive together.
                fromShared = intent.getBooleanExtra("fromshared", false)

                fromSharedTypeid = intent.getIntExtra("typeid", -1)

                fromSharedChannel = intent.getStringExtra("channel")

                // The callback runs once ReportUtils has the MAC ready. It stores the new MAC as
                // the UDID and also registers it with NetUtils.
                ReportUtils.prepareMac {
                    MmkvDataUtils.getInstance().writeString(
                        MmkvDataKey.DATAKEY_UDID,
                        DeviceUtils.getNewMac()
                    )
                    NetUtils.addOddsMac(DeviceUtils.getNewMac())
                }
                // Unlike the MAC write above, this runs right away, so it stores whatever getUDID
                // returns at this moment.
                MmkvDataUtils.getInstance().writeString(
                    MmkvDataKey.DATAKEY_UUID2,
                    ReportUtils.getUDID()
                )
                /**
                 * 设置cocos跳转类型默认值
                 */
                MmkvConfigUtils.getInstance().writeInt("cocos_back_type", 0)
            }
        }
    }

    /**
     * 用户im登录操作
     */
    private fun loginIm() {
        // The callback gets the view, which it holds only weakly.
        ARouterUtil.navigationImService()?.moduleImLogin(ImLoginCallback(mView))
    }

    /**
     * Im注册消息
     */
    class ImLoginCallback(iHomeView: OppoHomeContract.View) : IMService.OnImLoginCallBack {
        /**
         * The IM service keeps this callback, so the view is held weakly so that it does not keep
         * a destroyed activity alive; when get() returns null, the badge update is skipped.
         */
        private val iHomeView: WeakReference<OppoHomeContract.View> = WeakReference(iHomeView)

        override fun loginSuccess() {
            // Each unread-count change is broadcast as a BaseEvenTagBean with messageStr
            // "nimUnreadNum" and also pushed to the view. This presenter's own BaseEvenTagBean
            // subscriber receives the broadcast too, but it acts only on tag 5004, and tag is not
            // set here.
            ARouterUtil.navigationImService()?.addOnNimUnreadNumChangedCallBack {
                val evenTagMsg = BaseEvenTagBean()
                evenTagMsg.messageStr = "nimUnreadNum"
                evenTagMsg.value = it
                EventBus.getDefault().post(evenTagMsg)
                iHomeView.get()?.updataImUnReaderNum(1, it)
            }
            // Runs only after a successful login, once the unread listener is in place.
            ARouterUtil.navigationImService()?.syncDistubAndAnnounceData()
        }

        /**
         * A failed login is only logged; nothing here retries it or tells the view.
         */
        override fun loginError(errorCode: Int, errorMsg: String?) {
            Timber.e("errorCode = $errorCode" + "errorMsg = $errorMsg")
        }
    }

    /**
     * 其他初始化
     */
    private fun initOther() {
        // The MAC report is sent first, before any jump or delayed work.
        ReportAppUtils.reportMac()
        // Example: fromshared=true, typeid=5 and channel "abc" open the chat room with
        // JoinInRoomBean(5, "abc", 0, true) serialized to JSON; if any one of the three is
        // missing, no jump happens.
        if (fromShared && fromSharedTypeid != -1 && !TextUtils.isEmpty(fromSharedChannel)) {
            ARouterUtil.navigationChatRoomService()?.jumpChatRoomActivity(
                mView.obtainHomeActivity(),
                null,
                GsonUtil.toJson(JoinInRoomBean(fromSharedTypeid, fromSharedChannel, 0, true))
            )
        }
        // A non-empty push payload is routed at once, during construction.
        if (!TextUtils.isEmpty(pushmsg)) {
            jumpPush(pushmsg)
        }
        // The gift data fetch and the bulk video download are deferred by 15000 ms, which is 15
        // seconds, so they do not compete with startup work; onDestroy cancels them if the screen
        // closes first.
        mHandler.postDelayed({
            getGiftData()
            /**
             * 下载全部视频礼物到本地
             */
            ARouterUtil.navigationChatRoomService()?.downloadAllVideoFiles(mView.obtainHomeActivity())
        }, 15000)
        // Both channel reports run on every presenter creation, not just the first launch.
        ReportAppUtils.reportDouYin(2)
        ReportAppUtils.reportHuaWei()
    }

    /**
     * 跳转页面
     */
    private fun jumpPush(pushMsg: String?) {
        // Expects JSON of the form {"extra":{"typeid":int,"value":string}}. A missing key, a
        // non-JSON payload or a non-numeric value for types 3 and 6 throws, the catch swallows it,
        // and the push is ignored.
        try {
            val msgObject = JSONObject(pushMsg)
            val dataObject = msgObject.getJSONObject("extra")
            val typeid = dataObject.getInt("typeid")
            val value = dataObject.getString("value")
            when (typeid) {
                // Type 2 opens the value as a URI in whatever external app handles ACTION_VIEW, in
                // a new task.
                2 -> {
                    if (!TextUtils.isEmpty(value)) {
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        intent.data = Uri.parse(value)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        mView.obtainHomeActivity().startActivity(intent)
                    }
                }

                // Type 1 opens the value in the in-app web page.
                1 -> {
                    if (!TextUtils.isEmpty(value)) {
                        ARouterUtil.navigationChatRoomService()?.startWebActivity(value, false)
                    }
                }
                // Type 3 takes the value as a number after trimming, so " 42 " becomes 42.
                3 -> {
                    ModelYue.routerToTeacherPager(value.trim().toInt())
                }
                // Type 6 parses the room id right away inside the try block; the jump itself waits
                // 1000 ms on the main handler and runs outside this try.
                6 -> {
                    // 跳转语音厅页面
                    val roomId = value.trim().toInt()
                    mHandler.postDelayed({
                        PublicUtils.onClickBannerJumpRoom(
                            mView.obtainHomeActivity(),
                            roomId
                        )
                    }, 1000)
                }
            }
        } catch (e: Exception) {

        }
    }

    /**
     * The result is cached under the GIFT keys for later reads; nothing is written when userinfo
     * is null. onError is not overridden, so failures get CommonObserver's default handling.
     */
    private fun getGiftData() {
        val mService = CommonServiceFactory.getInstance().createService(
            YueWanService::class.java
        )
        // The request goes through the shared service factory and the project's RxUtil.io_main
        // transformer, the same way as every request in this presenter.
        mService.mGetIndexBaseData()
                .compose(RxUtil.io_main())
                .subscribe(object : CommonObserver<IndexBaseData?>() {
                    override fun onNext(indexBaseData: IndexBaseData) {
                        if (indexBaseData.userinfo != null) {
                            MmkvDataUtils.getInstance().writeInt(
                                MmkvDataKey.DATAKEY_GIFT_UID,
                                indexBaseData.userinfo.uid
                            )
                            MmkvDataUtils.getInstance().writeInt(
                                MmkvDataKey.DATAKEY_GIFT_PLAY_VIP,
                                indexBaseData.userinfo.playvip
                            )
                            MmkvDataUtils.getInstance().writeString(
                                MmkvDataKey.DATAKEY_GIFT_AVATAR,
                                indexBaseData.userinfo.avatar
                            )
                            MmkvDataUtils.getInstance().writeString(
                                MmkvDataKey.DATAKEY_GIFT_NIKE_NAME,
                                indexBaseData.userinfo.nickname
                            )
                        }
                    }
                })
    }

    /**
     * The channel that HumeSDK reads for the app context is sent as the parameter, so the server
     * can answer per channel.
     */
    private fun getAppPara() {
        val mService = CommonServiceFactory.getInstance().createService(
            YueWanService::class.java
        )
        val channel = HumeSDK.getChannel(AppContext.mAppContext)
        mService.getAppPara(channel)
                .compose(RxUtil.io_main())
                .subscribe(object : CommonObserver<AppParaBean?>() {
                    override fun onNext(appParaBean: AppParaBean) {
                        if (appParaBean.data != null) {
                            // Any is_silent above 0 turns silent mode on, but only the value 1
                            // also sets the global ifIsSilent flag; with 2, for example, silent
                            // mode is on while the flag is untouched.
                            if (appParaBean.data.is_silent > 0) {
                                if (appParaBean.data.is_silent == 1) CommonConfigUtils.ifIsSilent = true
                                AppUtil.changeSilentModel(true, mView.obtainHomeActivity())
                            }
                            // The view always gets a tab update: tabto here, or "" when data is
                            // null or the request fails.
                            mView.updateTabIndex(appParaBean.data.tabto)
                            MmkvInfoUtils.getInstance().writeInt(
                                MmkvInfoKey.INFOKEY_GIFT_QUEUE_NUM,
                                appParaBean.data.gift_queue_num
                            )
                            MmkvConfigUtils.getInstance().writeBoolean(
                                "isNewJoinGame",
                                appParaBean.data.isNewJoinGame == 1
                            )
                            MmkvDataUtils.getInstance().writeInt(
                                "serviceRechargeType",
                                appParaBean.data.rechargeType
                            )
                            MmkvConfigUtils.getInstance().writeBoolean(
                                "roomHostCanMuteAll",
                                appParaBean.data.host_mute == 1
                            )
                            // Bottom-tab icon pack. A ver of 0 resets the stored version to 0.
                            // Otherwise the pack is fetched only when the stored version is lower;
                            // with stored 3, ver 5 downloads and ver 3 does nothing. The download
                            // runs on a new thread and takes the version with the zip URL.
                            if (appParaBean.data.button != null) {
                                val version =
                                    MmkvDataUtils.getInstance()
                                        .readInt(MmkvDataKey.DATAKEY_BOTTOM_TAB_VERSION)
                                if (appParaBean.data.button.ver == 0) {
                                    MmkvDataUtils.getInstance().writeInt(
                                        MmkvDataKey.DATAKEY_BOTTOM_TAB_VERSION,
                                        0
                                    )
                                } else if (version < appParaBean.data.button.ver) {
                                    Thread(Runnable {
                                        DownloadImageUtils.downloadFile(
                                            appParaBean.data.button.zip,
                                            appParaBean.data.button.ver,
                                            appParaBean.data.button.color_selected,
                                            appParaBean.data.button.color_normal,
                                            appParaBean.data.button.stime,
                                            appParaBean.data.button.etime
                                        )
                                    }).start()
                                }
                            }
                        } else {
                            // Null data still unblocks the view with an empty tab index.
                            mView.updateTabIndex("")
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        // A failed request falls back to the same empty tab index.
                        mView.updateTabIndex("")
                    }
                })
    }

    /**
     * 获取socket通知解码数据
     */
    private fun getSocketResultMap() {
        // Fetches the lookup data that socket notifications are decoded with.
        val mService = CommonServiceFactory.getInstance().createService(
            YueWanService::class.java
        )
        mService.socketResul.compose(RxUtil.io_main())
                .subscribe(object : CommonObserver<BaseSocketResultMapBean?>() {
                    override fun onNext(baseResp: BaseSocketResultMapBean) {
                        try {
                            // The size counts as 0 when data or list is null, and only a non-empty
                            // list is saved, so an empty reply keeps the previously saved map.
                            val listSize =
                                if (baseResp.data != null && baseResp.data.list != null) baseResp.data.list.size else 0
                            if (listSize > 0) {
                                SocketResultUtils.getInstance()
                                        .saveSocketResultMap(if (baseResp.data != null) baseResp.data.list else null)
                            }
                        } catch (ex: Exception) {
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }
                })
    }

    /**
     * 刷新用户头像
     */
    override fun flushHeaderIcon() {
        // Refreshes the cached profile of the logged-in user; "json" is passed as the format
        // argument.
        CommonServiceFactory.getInstance().createService(YueWanService::class.java)
                .getHomeUserInfo("json")
                .compose(RxUtil.io_main())
                .subscribe(object : CommonObserver<HomeUserInfoBean?>() {
                    override fun onNext(baseResponse: HomeUserInfoBean) {
                        // Goes ahead when there is no activity or the activity is not finishing.
                        if (mView.obtainHomeActivity() == null || !mView.obtainHomeActivity().isFinishing) {
                            if (baseResponse.error == 0 && baseResponse.data != null) {
                                // A uid of 0 or below leaves the stored current uid unchanged.
                                if (baseResponse.data.uid > 0) {
                                    MmkvDataUtils.getInstance().writeInt(
                                        MmkvDataKey.DATAKEY_CURENT_UID,
                                        baseResponse.data.uid
                                    )
                                }
                                // The other profile fields are written as received, with no
                                // checks.
                                MmkvDataUtils.getInstance().writeLong(
                                    MmkvDataKey.DATAKEY_REGISTER_TIME,
                                    baseResponse.data.createtime
                                )
                                MmkvDataUtils.getInstance().writeString(
                                    MmkvDataKey.DATAKEY_CURENT_AVATOR,
                                    baseResponse.data.avatar
                                )
                                MmkvDataUtils.getInstance().writeInt(
                                    MmkvDataKey.DATAKEY_CURENT_VIP,
                                    baseResponse.data.playvip
                                )
                                MmkvDataUtils.getInstance().writeString(
                                    MmkvDataKey.DATAKEY_USER_NAME,
                                    baseResponse.data.nickname
                                )
                                // Only an isteacher value of exactly 1 counts as a teacher.
                                MmkvDataUtils.getInstance().writeBoolean(
                                    MmkvDataKey.DATAKEY_IFISTEACHER,
                                    baseResponse.data.isteacher == 1
                                )
                                /**
                                 * 标记当前用户账号是否允许生成视频缩略图
                                 */
                                if (baseResponse.data.thumbnailswitch > 0) {
                                    // This code only ever writes true here; a later response with
                                    // thumbnailswitch 0 does not turn the switch back off.
                                    MmkvConfigUtils.getInstance().writeBoolean(
                                        "THUMBNAIL_SWITCH",
                                        true
                                    )
                                }
                                // This write replaces the "cocos_back_type" default of 0 that
                                // initExtra wrote, now with the server value.
                                MmkvDataUtils.getInstance().writeInt("newUser", baseResponse.data.isNewUser)
                                /**
                                 *cocos跳转方式控制
                                 */
                                MmkvConfigUtils.getInstance().writeInt(
                                    "cocos_back_type",
                                    baseResponse.data.cocos_back_type
                                )
                                //是否关闭网络抓包
                                if (baseResponse.data.isCloseCatch) {
                                    // Capture is switched off only when the server asks; nothing
                                    // here switches it back on.
                                    Net.setStartCatch(false)
                                }
                                // Like the thumbnail switch, this flag is only ever set to true
                                // here.
                                if (baseResponse.data.isRemoveTaskRemoved) MmkvConfigUtils.getInstance()
                                    .writeBoolean("removeTaskRemoved", true)
                            } else if (baseResponse.error == -1) {//这个错误码统一处理客户端登录状态失效
                                //接口统一错误码，登出程序
                                BaseToastUtils.getInstance().showToast(if (!TextUtils.isEmpty(baseResponse.error_msg)) baseResponse.error_msg else "登录状态失效，请重新登录")
                                // Error -1 means the login has expired: a toast shows the server
                                // message, or a fixed fallback when it is empty, and then the user
                                // is logged out.
                                LoginOutUtils.loginout(mView.obtainHomeActivity())
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        // Only the default CommonObserver error handling runs; the cached profile
                        // stays as it was.
                        super.onError(e)
                    }
                })
    }

    /**
     * 首页pop流程初始化
     */
    private fun initHomePop() {
        // The same activity is passed three times, once for each role HomePopUtils expects.
        // finishAllPops removes the "fromlogin" extra from the intent. The trailing function makes
        // checkAppUpgrade run when HomePopUtils calls it, after the pop flow.
        HomePopUtils.getInstance().initHomePop(ifFromLogin, mView.obtainHomeActivity().supportFragmentManager, mView.obtainHomeActivity(), mView.obtainHomeActivity(), object : HomePopUtils.InterFinishAllPops {
            override fun finishAllPops() {
                // Later reads of the intent then no longer see a login launch.
                mView.obtainHomeActivity().intent.removeExtra("fromlogin")
            }

            override fun ifOpenYouth(isOpen: Boolean) {
                // If this callback gets false, later showHomePop calls are blocked.
                allowShowPop = isOpen
            }
        }, fun() {
            checkAppUpgrade()
        })
    }


    /**
     * 获取新闪屏时间信息
     */
    override fun updateSplashInfo() {
        // Sends the app version code as a string, so the server can pick the splash screen for
        // that version.
        CommonServiceFactory.getInstance().createService(YueWanService::class.java)
            .getNewSplashInfo(AppUtil.getVersionCode(mView.obtainHomeActivity()).toString())
            .compose(RxUtil.io_main())
            .subscribe(object : CommonObserver<NewSplashBean?>() {
                override fun onNext(s: NewSplashBean) {
                    super.onNext(s)
                    // The game URL is handled apart from the splash image and is stored whenever
                    // exts.game exists, whatever the error code is.
                    if (s.exts != null) {
                        //开屏开关
                        if (s.exts.game != null) {
                            try {
                                // If reading or writing the URL throws, "" is stored instead, so
                                // an old URL does not linger.
                                MmkvConfigUtils.getInstance().writeString(
                                    MmkvConfigKey.CONFIGKEY_STATUS_INFO_SPLASH_GAME_URL,
                                    s.exts.game.url
                                )
                            } catch (ex: Exception) {
                                MmkvConfigUtils.getInstance().writeString(
                                    MmkvConfigKey.CONFIGKEY_STATUS_INFO_SPLASH_GAME_URL,
                                    ""
                                )
                            }
                        }
                    }
                    //splash_time
                    if (s.error == 0 && s.data != null && !s.data.ip3x.isNullOrEmpty() && !s.data.ip3x_md5.isNullOrEmpty() && s.time > 0
                    ) {

                        // These are written only when error is 0, data exists, ip3x and ip3x_md5
                        // are both non-empty and time is above 0; otherwise the else branch resets
                        // the splash info. The jump URL falls back to "" when it is null.
                        MmkvConfigUtils.getInstance()
                            .writeString(MmkvConfigKey.CONFIGKEY_SPLASH_PIC, s.data.ip3x)
                        MmkvConfigUtils.getInstance()
                            .writeString(MmkvConfigKey.CONFIGKEY_SPLASH_PIC_MD5, s.data.ip3x_md5)
                        MmkvConfigUtils.getInstance()
                            .writeInt(MmkvConfigKey.CONFIGKEY_SPLASH_TIME, s.time)
                        MmkvConfigUtils.getInstance()
                            .writeBoolean(MmkvConfigKey.CONFIGKEY_SPLASH_SHOW_DOWN_BTN, s.countdown == 1)
                        MmkvConfigUtils.getInstance()
                            .writeBoolean(MmkvConfigKey.CONFIGKEY_SPLASH_SHOW_JUMP_BTN, s.jump == 1)
                        MmkvConfigUtils.getInstance()
                            .writeString(MmkvConfigKey.CONFIGKEY_SPLASH_SHOW_JUMP_URL, s.url
                                ?: "")

                        // The image is downloaded only when the saved file's MD5 does not match
                        // the new checksum, so an unchanged splash is not fetched again.
                        if (!DownloadImageUtils.equalFileMd5(s.data.ip3x_md5)) {
                            DownloadImageUtils.downloadImage(YueWanApp.getInstance(), s.data.ip3x)
                        }
                    } else {
                        // Any failed condition resets the splash settings.
                        DownloadImageUtils.resetSplashInfo()
                    }
                }
            })
    }


    /**
     * 检测更新版本
     */
    override fun checkAppUpgrade() {
        // A forced update shows the dialog every time. A normal update shows it at most once per
        // calendar day in Beijing time.
        CommonServiceFactory.getInstance().createService(YueWanService::class.java)
                .appUpgrade()
                .compose(RxUtil.io_main())
                .subscribe(object : CommonObserver<AppUpgradeBean?>() {
                    override fun onNext(baseResponse: AppUpgradeBean) {
                        super.onNext(baseResponse)
                        if (baseResponse.error == 0) {
                            baseResponse.data?.let { data ->
                                if (data.isUpdate == 1) {
                                    if (data.force == 1) {
                                        /**
                                         * 强制更新，不管当天有没有弹窗，都要弹窗
                                         */
                                        ARouterUtil.navigationCommonUserCenterService()
                                            ?.appUpdataDialog(GsonUtil.toJson(baseResponse))
                                    } else {
                                        /**
                                         * 当天是否弹过窗
                                         */
                                        val dayTime =
                                            MmkvConfigUtils.getInstance().readString("last_upgrade_time")
                                        // The date is compared in yyyyMMdd form.
                                        val nowDayTime =
                                            TimeUtils.getBeijingNowTime("yyyyMMdd")
                                        // The date is saved before the dialog is requested, so the
                                        // dialog is not offered again that day even if no
                                        // user-center service is found.
                                        if (TextUtils.isEmpty(dayTime) || dayTime != nowDayTime) {
                                            MmkvConfigUtils.getInstance().writeString(
                                                "last_upgrade_time",
                                                nowDayTime
                                            )
                                            ARouterUtil.navigationCommonUserCenterService()
                                                ?.appUpdataDialog(GsonUtil.toJson(baseResponse))
                                        }
                                    }
                                }
                            }
                        }
                    }
                })
    }

    /**
     * 首页模块点击
     */
    override fun clickFirstRegisterItem(typeid: Int, inValue: Int) {
        // value is the decimal form of inValue, so 12 becomes "12"; it is never empty, and the
        // branches below receive a numeric string.
        val value = inValue.toString()
        when (typeid) {
            1//网页
            -> if (!TextUtils.isEmpty(value)) {
                ARouterUtil.navigationChatRoomService()?.startWebActivity(value, false)
            }
            2//URL跳转
            -> if (!TextUtils.isEmpty(value)) {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse(value)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                mView.obtainHomeActivity().startActivity(intent)
            }
            // The string is turned back into the same integer.
            3//老师
            -> ModelYue.routerToTeacherPager(value.trim().toInt())
            6 -> {
                // Any exception from the room jump is swallowed.
                try {
                    PublicUtils.onClickBannerJumpRoom(mView.obtainHomeActivity(), value.trim().toInt())
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * 充值支付
     */
    override fun clickRechargePay(tag: Int, price: Float, actid: Int, fromtype: Int) {
        // tag 1 selects WeChat and tag 2 selects Alipay; any other tag is ignored.
        when (tag) {
            1 -> {
                weChatPay(price, actid, fromtype)
            }
            2 -> {
                serviceAlipay(price, actid, fromtype)
            }
        }
    }

    /**
     * 微信支付
     */
    private fun weChatPay(money: Float, actid: Int, fromtype: Int) {
        // With fromtype 1, the order is priced by the amount as text (6.0f becomes "6.0") and the
        // code is 2003 in wolf recharge mode, else 2001. Any other fromtype sends actid as the
        // second argument with code 2116.
        val mService = CommonServiceFactory.getInstance().createService(YueWanService::class.java)
        val observable = if (fromtype == 1) {
            mService.wxpay1("json", money.toString() + "", if (PlatformUtil.userWolfRechargeMode()) 2003 else 2001, 4, actid, 1)
        } else {
            mService.wxpay2("json", actid.toString() + "", 2116, 4, actid, 1)
        }
        observable.compose(RxUtil.io_main())
                .subscribe(object : CommonObserver<AlipayRecharge?>() {
                    override fun onNext(baseResp: AlipayRecharge) {
                        // The loading dialog is dismissed before anything else, so every reply
                        // closes it, including replies the interceptor then takes over.
                        CommonDialog.cancelDialog()
                        if (NetResponseInterceptorUtil.intercept(baseResp)) {
                            return
                        }
                        if (baseResp.error == 0) {
                            //支付业务
                            paywx(baseResp.data)
                        } else {
                            // Error 8 shows the recharge tips popup with the server's money when
                            // there is data and the activity is not finishing; otherwise it falls
                            // back to a toast.
                            if (baseResp.error == 8) {
                                if (baseResp.data != null && !mView.obtainHomeActivity().isFinishing) {
                                    ARouterUtil.navigationChatRoomService()?.showRechargeTipsPop(
                                        mView.obtainHomeActivity(),
                                        baseResp.error_msg,
                                        baseResp.data.money
                                    )
                                } else {
                                    BaseToastUtils.getInstance().showToast(
                                        if (!TextUtils.isEmpty(baseResp.error_msg)) baseResp.error_msg else "支付失败"
                                    )
                                }
                            } else {
                                // Other errors post EvenHomePop(3) so listeners see a failed
                                // payment, then show the server message or a fallback.
                                val pop = EvenHomePop(3)
                                EventBus.getDefault().post(pop)
                                BaseToastUtils.getInstance().showToast(
                                    if (!TextUtils.isEmpty(baseResp.error_msg)) baseResp.error_msg else "支付失败"
                                )
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        // A network failure gets the default handling, a failure event and the
                        // dialog dismissal, but no toast of its own.
                        super.onError(e)
                        val pop = EvenHomePop(3)
                        EventBus.getDefault().post(pop)
                        CommonDialog.cancelDialog()
                    }
                })
    }

    /**
     * 微信支付
     */
    private fun paywx(bean: AlipayRecharge.DataBean) {
        Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The order fields from the server are passed on in the order the WeChatPayData
        // constructor takes them; the SDK's outcome becomes EvenHomePop 2 or 3.
        PayManager.payWeChat(
                mView.obtainHomeActivity(),
                WeChatPayData(
                        bean.noncestr,
                        bean.appid,
                        bean.sign,
                        bean.partnerid,
                        bean.prepayid,
                        bean.timestamp,
                        bean.packageX
                ),
                object : IPayCallback {
                    override fun onSuccess() {
                        BaseToastUtils.getInstance().showToast("支付成功...")
                        val pop = EvenHomePop(2)
                        EventBus.getDefault().post(pop)
                    }

                    override fun onFailure(errorCode: Int, msg: String) {
                        val pop = EvenHomePop(3)
                        EventBus.getDefault().post(pop)
                        // 9001 and 9002 get their own toasts (WeChat not installed, and a version
                        // without pay support); any other code shows a generic retry message.
                        when (errorCode) {
                            9001 -> BaseToastUtils.getInstance().showToast("您没有安装微信...")
                            9002 -> BaseToastUtils.getInstance().showToast("当前版本不支持支付功能...")
                            else -> BaseToastUtils.getInstance().showToast("支付失败请重试...")
                        }
                    }
                }
        )
    }

    /**
     * 支付宝
     */
    private fun serviceAlipay(money: Float, actid: Int, fromtype: Int) {
        val mService =
                CommonServiceFactory.getInstance().createService(YueWanService::class.java)

        // Chooses the order request the same way as weChatPay, with the same codes, but the reply
        // carries an Alipay order string instead of fields.
        val observable: Observable<AlipayBean> = if (fromtype == 1) {
            val aliappPayUrl = mService.aliapppay1("json",
                    money.toString() + "",
                    if (PlatformUtil.userWolfRechargeMode()) 2003
                    else 2001,
                    4,
                    actid,
                    1);
            aliappPayUrl;
        } else {
            mService.aliapppay2("json",
                    actid.toString(),
                    2116,
                    4,
                    actid,
                    1)
        }
        observable.compose(RxUtil.io_main())
                .subscribe(object : CommonObserver<AlipayBean?>() {
                    override fun onNext(alipayBeanBaseResp: AlipayBean) {
                        super.onNext(alipayBeanBaseResp)
                        CommonDialog.cancelDialog()
                        if (NetResponseInterceptorUtil.intercept(alipayBeanBaseResp)) {
                            return
                        }
                        if (alipayBeanBaseResp.error == 0) {
                            payV2(alipayBeanBaseResp.data)
                        } else {
                            // For error 8, data is parsed as JSON for its "money" field. If data
                            // is empty or the parse fails, price_tips stays "" and the popup still
                            // opens, provided the activity is not finishing.
                            if (alipayBeanBaseResp.error == 8) {
                                var price_tips = ""
                                try {
                                    if (!TextUtils.isEmpty(alipayBeanBaseResp.data)) {
                                        val friendlyTipsJO = JSONObject(alipayBeanBaseResp.data)
                                        price_tips = friendlyTipsJO.optString("money")
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                                if (!mView.obtainHomeActivity().isFinishing) {
                                    ARouterUtil.navigationChatRoomService()?.showRechargeTipsPop(
                                        mView.obtainHomeActivity(),
                                        alipayBeanBaseResp.error_msg,
                                        price_tips
                                    )
                                }
                            } else {
                                // Other errors post a failure event and show the server message,
                                // or the fixed fallback.
                                val pop = EvenHomePop(3)
                                EventBus.getDefault().post(pop)
                                BaseToastUtils.getInstance().showToast(
                                    if (TextUtils.isEmpty(alipayBeanBaseResp.error_msg)) "支付失败" else alipayBeanBaseResp.error_msg
                                )
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        val pop = EvenHomePop(3)
                        EventBus.getDefault().post(pop)
                        CommonDialog.cancelDialog()
                    }
                })
    }

    /**
     * The !! throws if the order string is null; this is reached from the error==0 branch of
     * serviceAlipay.
     */
    fun payV2(orderInfo: String?) {
        //启动支付服务
        val activity = mView.obtainHomeActivity()
        // Success and failure are reported with the same EvenHomePop 2 and 3 events as the WeChat
        // path; failure shows one fixed toast whatever the code.
        PayManager.payAli(
                activity,
                orderInfo!!,
                object : IPayCallback {
                    override fun onSuccess() {
                        BaseToastUtils.getInstance().showToast("支付成功...")
                        val pop = EvenHomePop(2)
                        EventBus.getDefault().post(pop)
                    }

                    override fun onFailure(errorCode: Int, msg: String) {
                        val pop = EvenHomePop(3)
                        EventBus.getDefault().post(pop)
                        BaseToastUtils.getInstance().showToast("支付失败")
                    }
                }
        )
    }

    /**
     * 页面销毁
     */
    override fun onDestroy() {
        // The steps run in order inside one try block, so an exception in an earlier step skips
        // the rest, including the EventBus unregister and the handler clearing.
        try {
            ARouterUtil.navigationImService()?.unRegisterObserver()
            HomePopUtils.getInstance().onDestroy()
            EventBus.getDefault().unregister(this)
            mHandler.removeCallbacksAndMessages(null)
        } catch (e: Exception) {
            //此处通常注销没成功
        }
    }

    /**
     * 跳转房间入口
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(bannerEvent: BannerEvent) {
        // Type 1001 with id 1 jumps to the room given by value, and 1002 opens the balance screen;
        // any other type or id is ignored.
        when (bannerEvent.type) {
            1001 -> {
                /**
                 * 跳转房间
                 */
                when (bannerEvent.id) {
                    1 -> {
                        PublicUtils.onClickBannerJumpRoom(mView.obtainHomeActivity(), bannerEvent.value)
                    }
                }
            }
            1002 -> {
                /**
                 * 跳转余额页面
                 */
                ARouterUtil.navigationCommonUserCenterService()?.startBalanceActivity()

            }
        }
    }

    /**
     * 首页pop事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(evenHomePop: EvenHomePop?) {
        // Type 1 starts a payment, 4 jumps to a chat room by tag and 5 opens the teachers page.
        // Types 2 and 3, which this presenter posts as payment results, fall through unhandled, so
        // posting them does not loop back into a payment.
        if (evenHomePop != null && evenHomePop.type == 1) {
            clickRechargePay(
                    evenHomePop.tag,
                    evenHomePop.price,
                    evenHomePop.actid,
                    evenHomePop.fromtype
            )
        } else if (evenHomePop != null && evenHomePop.type == 4) {
            mView.jumpToChatRoom(evenHomePop.tag)
        } else if (evenHomePop != null && evenHomePop.type == 5) {
            mView.jumpToTeachersPager()
        }
    }

    /**
     * 特殊情况登出逻辑
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(baseEvenTagBean: EvenTagBean?) {
        // Tag 5004 logs the user out; any other tag is ignored here.
        if (baseEvenTagBean != null) {
            if (baseEvenTagBean.tag == 5004) {
                //接口统一错误码，登出程序
                LoginOutUtils.loginout(mView.obtainHomeActivity())
            }
        }
    }

    /**
     * 特殊情况登出逻辑
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(baseEvenTagBean: BaseEvenTagBean?) {
        // This also receives the "nimUnreadNum" broadcasts from ImLoginCallback, which are ignored
        // unless their tag is 5004.
        if (baseEvenTagBean != null) {
            if (baseEvenTagBean.tag == 5004) {
                //接口统一错误码，登出程序
                LoginOutUtils.loginout(mView.obtainHomeActivity())
            }
        }
    }

    /**
     * 检测直接入口推广
     */
    fun checkDirectEntryPromotion() {
        // Runs only for the five listed channel codes. "in_valid_net" defaults to true, and once
        // any branch below writes false, every later call returns at this check.
        val channelId = AppUtil.getUMChannelCode()
        val channelArray = setOf("101", "600", "660", "667", "668")
        if (channelId.isNotEmpty() && channelArray.contains(channelId)) {
            val inValidNet: Boolean =
                    MmkvConfigUtils.getInstance().readBoolean("in_valid_net", true)
            if (!inValidNet) {
                return
            }
            // Window check: the first eligible call saves the start time. After that, if
            // validHours is above 0 and calGapHours reports at least validHours between start and
            // now, the call returns. With a start of 10:00:00, now 13:30:00 and validHours 3, that
            // means it returns if calGapHours gives 3 or more. A validHours of 0 skips the window
            // check.
            val validHours =
                    MmkvConfigUtils.getInstance().readInt("douyin_valid_hours")
            val startHours =
                    MmkvConfigUtils.getInstance().readString("DirectEntryPromotionHours")
            val stopHours = TimeUtils.getBeijingNowTime("yyyy-MM-dd HH:mm:ss")
            if (validHours > 0 && !TextUtils.isEmpty(startHours) && TimeUtils.calGapHours(
                            startHours,
                            stopHours
                    ) >= validHours
            ) {
                return
            }
            // The start time is written only once, so later calls measure from the first one.
            if (TextUtils.isEmpty(startHours)) {
                MmkvConfigUtils.getInstance()
                        .writeString("DirectEntryPromotionHours", stopHours)
            }
            val mService =
                    CommonServiceFactory.getInstance().createService(YueWanService::class.java)
            mService.getChannelChat("json")
                    .compose(RxUtil.io_main())
                    .subscribe(object : CommonObserver<ChannelChatBean?>() {
                        // The server's hours value becomes the window length for later calls. A
                        // game with fid above 0 takes priority over a room; if there is neither a
                        // usable game nor a room with a channel, the feature is turned off for
                        // good.
                        override fun onNext(channelChatBean: ChannelChatBean) {
                            if (channelChatBean.error == 0 && channelChatBean.data != null) {
                                MmkvConfigUtils.getInstance().writeInt(
                                        "douyin_valid_hours",
                                        channelChatBean.data.hours
                                )
                                if (channelChatBean.data.game != null && channelChatBean.data.game.fid > 0) {
                                    val gameInfoBean = channelChatBean.data.game
                                    // The !! throws if no chat room service is found.
                                    val chatRoomService = ARouterUtil.navigationChatRoomService()!!
                                    chatRoomService.joinGame(
                                            mView.obtainHomeActivity(),
                                            JoinGameBean.configGameEntryParams(
                                                    gameInfoBean.fid,
                                                    gameInfoBean.cid,
                                                    gameInfoBean.gameId
                                            ).entranceType(23)
                                    )
                                } else if (channelChatBean.data.chat == 1 && channelChatBean.data.info != null && !TextUtils.isEmpty(
                                                channelChatBean.data.info.channel
                                        )
                                ) {
                                    // A uid above 0 replaces the stored current uid before the
                                    // room jump.
                                    if (channelChatBean.data.info.uid > 0) {
                                        MmkvDataUtils.getInstance().writeInt(
                                                MmkvDataKey.DATAKEY_CURENT_UID,
                                                channelChatBean.data.info.uid
                                        )
                                    }
                                    val joinInRoomBean = JoinInRoomBean(
                                            channelChatBean.data.info.typeid,
                                            channelChatBean.data.info.channel,
                                            0,
                                            true
                                    )
                                    // Uses entrance type 23, the same value as the game path
                                    // above.
                                    joinInRoomBean.entrance_type = 23
                                    ARouterUtil.navigationChatRoomService()!!.jumpChatRoomActivity(
                                            mView.obtainHomeActivity(),
                                            null,
                                            GsonUtil.toJson(
                                                    joinInRoomBean
                                            )
                                    )
                                    // small_room   room
                                    val page_name: String = if (5 == channelChatBean.data.info.typeid) {
                                        "small_room"
                                    } else {
                                        "room"
                                    }
                                    // Reported as "small_room" for room typeid 5 and as "room" for
                                    // all other types, with action "direct".
                                    addReport("$page_name", "direct")
                                } else {
                                    MmkvConfigUtils.getInstance()
                                            .writeBoolean("in_valid_net", false)
                                }
                            } else {
                                // A reply with an error or no data also turns the feature off
                                // permanently.
                                MmkvConfigUtils.getInstance().writeBoolean(
                                        "in_valid_net",
                                        false
                                )
                            }
                        }
                    })
        }
    }

    /**
     * Success needs code 0, a non-empty screenImg and an id above 0. Then the downloads start and
     * the id is saved at once, before they finish. Any other reply deletes all live loading images
     * and resets the id to -1.
     */
    private fun getWolfGameLoadingInfo() {
        CommonServiceFactory.getInstance()
                .createService(YueWanService::class.java)
                .wolfGameLoadingInfo
                .compose(RxUtil.io_main())
                .subscribe(object : CommonObserver<BaseResp<WolfGameLoadingEntity>>() {
                    override fun onNext(response: BaseResp<WolfGameLoadingEntity>) {
                        super.onNext(response)
                        if (response.code == 0 && !response.data.screenImg.isNullOrEmpty() && response.data.id > 0) {
                            handleWolfGameLoading(
                                mView.obtainHomeActivity(),
                                response.data.screenImg!!,
                                response.data.progressBar,
                                response.data.miniAnimation,
                                response.data.progressBg,
                                response.data.progressSvga
                            )
                            MmkvDataUtils.getInstance().writeInt(
                                "cur_wolf_loading_id",
                                response.data.id
                            )
                        } else {
                            /**
                             * 当前活动图片无效时,需要判断本地有没有图片,有的话需要删除
                             */
                            deleteWolfGameLoading(mView.obtainHomeActivity(), 0)
                        }
                    }
                })
    }

    /**
     * type 0 deletes all three live images and resets the saved id to -1; types 1, 2 and 3 delete
     * only the picture, progress bar or background. Any other value deletes nothing.
     */
    private fun deleteWolfGameLoading(context: Context, type: Int) {
        val loadingPicNameFile = File(
            context.filesDir,
            "cocosLoading/${wolfLoadingPicName}.png"
        )
        if (type == 0 || type == 1) {
            if (loadingPicNameFile.exists()) {
                loadingPicNameFile.delete()
            }
        }

        val loadingProgressBarNameFile = File(
            context.filesDir,
            "cocosLoading/${wolfLoadingProgressBarName}.png"
        )
        if (type == 0 || type == 2) {
            if (loadingProgressBarNameFile.exists()) {
                loadingProgressBarNameFile.delete()
            }
        }

        val loadingProgressBgNameFile = File(
            context.filesDir,
            "cocosLoading/${wolfLoadingProgressBgName}.png"
        )
        if (type == 0 || type == 3) {
            if (loadingProgressBgNameFile.exists()) {
                loadingProgressBgNameFile.delete()
            }
        }

        if (type == 0) {
            MmkvDataUtils.getInstance().writeInt(
                "cur_wolf_loading_id",
                -1
            )
        }
    }

    /**
     * Same type mapping as deleteWolfGameLoading, but for the "-cache" files only, with no id
     * reset.
     */
    private fun deleteWolfGameLoadingDownCache(context: Context, type: Int) {
        val loadingPicNameFile = File(
            context.filesDir,
            "cocosLoading/${wolfLoadingPicNameCache}.png"
        )
        if (type == 0 || type == 1) {
            if (loadingPicNameFile.exists()) {
                loadingPicNameFile.delete()
            }
        }

        val loadingProgressBarNameFile = File(
            context.filesDir,
            "cocosLoading/${wolfLoadingProgressBarNameCache}.png"
        )
        if (type == 0 || type == 2) {
            if (loadingProgressBarNameFile.exists()) {
                loadingProgressBarNameFile.delete()
            }
        }

        val loadingProgressBgNameFile = File(
            context.filesDir,
            "cocosLoading/${wolfLoadingProgressBgNameCache}.png"
        )
        if (type == 0 || type == 3) {
            if (loadingProgressBgNameFile.exists()) {
                loadingProgressBgNameFile.delete()
            }
        }
    }

    /**
     * The folder is created if needed, any earlier tasks under the three cache tags are removed,
     * and leftover cache files are deleted. Then each image downloads to its cache name and is
     * renamed to its live name when it finishes.
     */
    private fun handleWolfGameLoading(
        context: Context,
        url: String,
        progressBar: String?,
        miniAnimation: String?,
        progressBg: String?,
        progressSvga: String?
    ) {
        val file =
            File(context.filesDir, "cocosLoading")
        if (!file.exists()) {
            file.mkdirs()
        }

        // The tags are cleared first so the new requests below start from these URLs, not from
        // tasks registered earlier under the same tags.
        OkDownload.getInstance().removeTask(wolfLoadingPicNameCache)
        OkDownload.getInstance().removeTask(wolfLoadingProgressBarNameCache)
        OkDownload.getInstance().removeTask(wolfLoadingProgressBgNameCache)

        deleteWolfGameLoadingDownCache(context, 0)

        // The main picture is always downloaded; the progress bar and background below only when
        // their URLs are non-empty.
        OkDownload.request(wolfLoadingPicNameCache, OkGo.get<File>(url))
            .folder(file.absolutePath)
            .fileName("$wolfLoadingPicNameCache.png")
            .save()
            .register(object : DownloadListener(wolfLoadingPicNameCache) {
                override fun onStart(progress: Progress) {

                }

                override fun onProgress(progress: Progress) {

                }

                override fun onError(progress: Progress) {
                    // A failed download removes only this image's partial cache file; the live
                    // file is kept.
                    deleteWolfGameLoadingDownCache(context, 1)
                }

                override fun onFinish(inFile: File?, progress: Progress) {
                    if (inFile != null) {
                        try {
                            // The old live file is deleted so the rename does not fail because a
                            // file is already at that name.
                            deleteWolfGameLoading(context, 1)
                            val realFile = File(
                                context.filesDir,
                                "cocosLoading/${wolfLoadingPicName}.png"
                            )
                            val result = inFile.renameTo(realFile)
                            // If the rename fails, the path is not saved; by then the old live
                            // file is already gone.
                            if (!result) {
                                return
                            }

                            MmkvDataUtils.getInstance().writeString(
                                "cur_wolf_loading_pic_path",
                                realFile.absolutePath
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onRemove(progress: Progress) {
                }
            }).start()

        if (!TextUtils.isEmpty(progressBar)) {
            OkDownload.request(wolfLoadingProgressBarNameCache, OkGo.get<File>(progressBar))
                .folder(file.absolutePath)
                .fileName("$wolfLoadingProgressBarNameCache.png")
                .save()
                .register(object : DownloadListener(wolfLoadingProgressBarNameCache) {
                    override fun onStart(progress: Progress) {

                    }

                    override fun onProgress(progress: Progress) {

                    }

                    override fun onError(progress: Progress) {
                        // Same failure handling as the picture, applied to the progress bar cache
                        // only.
                        deleteWolfGameLoadingDownCache(context, 2)
                    }

                    override fun onFinish(inFile: File?, progress: Progress) {
                        if (inFile != null) {
                            try {
                                // Replaces only the live progress bar, just as the picture is
                                // replaced above.
                                deleteWolfGameLoading(context, 2)
                                val realFile = File(
                                    context.filesDir,
                                    "cocosLoading/${wolfLoadingProgressBarName}.png"
                                )
                                val result = inFile.renameTo(realFile)
                                if (!result) {
                                    return
                                }

                                MmkvDataUtils.getInstance().writeString(
                                    "cur_wolf_loading_progressbar_path",
                                    realFile.absolutePath
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                    override fun onRemove(progress: Progress) {
                    }
                }).start()
        }

        if (!TextUtils.isEmpty(progressBg)) {
            OkDownload.request(wolfLoadingProgressBgNameCache, OkGo.get<File>(progressBg))
                .folder(file.absolutePath)
                .fileName("$wolfLoadingProgressBgNameCache.png")
                .save()
                .register(object : DownloadListener(wolfLoadingProgressBgNameCache) {
                    override fun onStart(progress: Progress) {

                    }

                    override fun onProgress(progress: Progress) {

                    }

                    override fun onError(progress: Progress) {
                        // Same failure handling, applied to the background cache only.
                        deleteWolfGameLoadingDownCache(context, 3)
                    }

                    override fun onFinish(inFile: File?, progress: Progress) {
                        if (inFile != null) {
                            try {
                                // Replaces only the live background file.
                                deleteWolfGameLoading(context, 3)
                                val realFile = File(
                                    context.filesDir,
                                    "cocosLoading/${wolfLoadingProgressBgName}.png"
                                )
                                val result = inFile.renameTo(realFile)
                                if (!result) {
                                    return
                                }

                                MmkvDataUtils.getInstance().writeString(
                                    "cur_wolf_loading_progress_bg_path",
                                    realFile.absolutePath
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                    override fun onRemove(progress: Progress) {
                    }
                }).start()
        }

        // The mini animation and SVGA values are stored as given, not downloaded. When they are
        // empty, nothing is written, so an older value stays.
        if (!TextUtils.isEmpty(miniAnimation)) {
            MmkvDataUtils.getInstance().writeString(
                "cur_wolf_loading_mini_anim_path",
                miniAnimation
            )
        }

        if (!TextUtils.isEmpty(progressSvga)) {
            MmkvDataUtils.getInstance().writeString(
                "cur_wolf_loading_progress_svga_path",
                progressSvga
            )
        }
    }



    /**
     * Sends one event to pageName whose map holds only the "action" key; exceptions are printed
     * and not passed on.
     */
    fun addReport(pageName: String, action: String) {
        try {
            val hashMap = HashMap<String, String>()
            hashMap["action"] = action
            ReportEvenUtils.reportEven(pageName, hashMap)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
