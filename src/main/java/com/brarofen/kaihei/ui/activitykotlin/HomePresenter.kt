/*
 * Runs the home screen's start-up and payment logic behind HomeContract.View. Construction
 * registers the presenter on EventBus, reads the launch intent, logs into IM and fires several
 * server requests. Their results go into the MMKV stores that other modules read: app parameters,
 * the socket result map, splash data, wolf game loading art and user info. A payment starts from
 * an EvenHomePop of type 1, which picks WeChat or Alipay, fetches an order from the server and
 * hands it to PayManager; the outcome goes back on the bus as EvenHomePop 2 or 3. The view must
 * call onDestroy to unregister from the bus and drop the handler's delayed work.
 */
package com.brarofen.kaihei.ui.activitykotlin

import android.app.Activity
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
import com.brarofen.kaihei.utils.TimerTaskUtil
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

/**
 * All UI and Context access goes through mView.obtainHomeActivity(). The view must already return
 * a usable activity while this constructor runs, because init reads its intent and starts requests
 * that use it.
 */
class HomePresenter(val mView: HomeContract.View) : HomeContract.Presenter {

    /**
     * Set from the "fromshared" launch extra. Together with fromSharedTypeid and fromSharedChannel
     * it decides whether initOther jumps straight into a shared chat room.
     */
    private var fromShared = false
    /**
     * Value of the "fromlogin" extra, handed to HomePopUtils when the home pops are built. The pop
     * flow later removes that extra from the intent.
     */
    private var ifFromLogin = false
    /**
     * Gate checked by showHomePop and written only by the ifOpenYouth callback. Once it is set to
     * false, every later showHomePop call does nothing until the callback sets it back to true.
     */
    private var allowShowPop = true

    /**
     * Raw JSON text of a push message from the "pushmsg" extra. initOther passes it to jumpPush
     * when it is non-empty.
     */
    private var pushmsg: String? = ""
    private var fromSharedChannel: String? = ""

    /**
     * -1 means no room type was supplied. initOther only attempts the shared-room jump when this
     * differs from -1.
     */
    private var fromSharedTypeid = -1

    /**
     * The first three names are both the final file names in filesDir/cocosLoading and, with a
     * -cache suffix, the download task tags. Each image downloads under its -cache name and is
     * renamed to the plain name only after it finishes.
     */
    private val wolfLoadingPicName = "e512cdef-b0a0-48c3-953c-d6e6360cc54b"
    private val wolfLoadingProgressBarName = "e512cdef-b0a0-48c3-953c-d6e6360cc54c"
    private val wolfLoadingProgressBgName = "e512cdef-b0a0-48c3-953c-d6e6360cc54d"
    private val wolfLoadingPicNameCache = "e512cdef-b0a0-48c3-953c-d6e6360cc54b-cache"
    private val wolfLoadingProgressBarNameCache = "e512cdef-b0a0-48c3-953c-d6e6360cc54c-cache"
    private val wolfLoadingProgressBgNameCache = "e512cdef-b0a0-48c3-953c-d6e6360cc54d-cache"

    /**
     * Main-thread handler used only for postDelayed work. handleMessage adds nothing. onDestroy
     * clears its queue, so the delayed gift fetch and push room jump cannot run after the screen
     * is gone.
     */
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
        }
    }

    /**
     * Order matters here: initExtra must run before initOther, because initOther reads the share
     * flags and pushmsg that initExtra fills in. Registering on EventBus first lets events posted
     * during the rest of start-up reach this presenter.
     */
    init {
        EventBus.getDefault().register(this)
        initExtra()
        loginIm()
        initOther()
        onParseIntent()
        getAppPara()
        getSocketResultMap()
        // 游戏开屏动画
        getWolfGameLoadingInfo()
        AppInfoUtil.checkLoginVideoDownload()
        ARouterUtil.navigationChatRoomService()?.startGlobalSocket()
        updateSplashInfo()
        //邀新分享上报
        PublicUtils.reportFissionULink(mView.obtainHomeActivity(), 2);
    }

    /**
     * If the activity or its intent is null, every field keeps its default (false, "", -1) and
     * none of the device id writes below happen.
     */
    private fun initExtra() {
        mView.obtainHomeActivity()?.intent?.let {
            ifFromLogin = it.getBooleanExtra("fromlogin", false)
            pushmsg = it.getStringExtra("pushmsg")
            fromShared = it.getBooleanExtra("fromshared", false)
            fromSharedTypeid = it.getIntExtra("typeid", -1)
            fromSharedChannel = it.getStringExtra("channel")

            // The UDID write and the NetUtils registration run inside the block passed to
            // ReportUtils.prepareMac, so when they happen depends on that helper. The UUID2 write
            // after it runs immediately.
            ReportUtils.prepareMac {
                MmkvDataUtils.getInstance().writeString(MmkvDataKey.DATAKEY_UDID, DeviceUtils.getNewMac())
                NetUtils.addOddsMac(DeviceUtils.getNewMac())
            }
            MmkvDataUtils.getInstance().writeString(MmkvDataKey.DATAKEY_UUID2, ReportUtils.getUDID())
            // Resets "cocos_back_type" to 0 on each home launch. flushHeaderIcon later overwrites
            // it with the server's value when the user info call succeeds.
            MmkvConfigUtils.getInstance().writeInt("cocos_back_type", 0)
        }
    }

    /**
     * The callback keeps the view only through a WeakReference, so the IM module holding it does
     * not keep the home activity alive.
     */
    private fun loginIm() {
        ARouterUtil.navigationImService()?.moduleImLogin(ImLoginCallback(mView))
    }

    /**
     * On login success it subscribes to unread-count changes. Each change is posted on EventBus as
     * a BaseEvenTagBean with messageStr "nimUnreadNum" and the count as value. The same count is
     * pushed to the view via updataImUnReaderNum(1, count), and the view call is skipped if the
     * view has already been collected.
     */
    class ImLoginCallback(view: HomeContract.View) : IMService.OnImLoginCallBack {
        private var iHomeView: WeakReference<HomeContract.View> = WeakReference(view)

        override fun loginSuccess() {
            ARouterUtil.navigationImService()?.addOnNimUnreadNumChangedCallBack {
                val baseEvenTagBean = BaseEvenTagBean()
                baseEvenTagBean.messageStr = "nimUnreadNum"
                baseEvenTagBean.value = it
                EventBus.getDefault().post(baseEvenTagBean)
                iHomeView.get()?.updataImUnReaderNum(1, it)
            }
            ARouterUtil.navigationImService()?.syncDistubAndAnnounceData()
        }

        /**
         * A failed IM login is only logged. Nothing here retries it or tells the view.
         */
        override fun loginError(errorCode: Int, errorMsg: String?) {
            Timber.e("errorCode = $errorCode" + "errorMsg = " + errorMsg)
        }
    }

    /**
     * Asks the IM service to act on any notification message carried by the activity's intent. It
     * is skipped when the activity is null or already destroyed.
     */
    override fun onParseIntent() {
        if (mView.obtainHomeActivity() != null && !mView.obtainHomeActivity()?.isDestroyed!!) {
            ARouterUtil.navigationImService()?.checkNotifyMsg(mView.obtainHomeActivity(),
                    mView.obtainHomeActivity()?.intent)
        }
    }

    /**
     * Posts to the view pager's queue, so initHomePop runs later on the main thread instead of
     * inside the caller.
     */
    fun showHomePop() {
        if (allowShowPop) {
            mView.getHomeViewPager().post { initHomePop() }
        }
    }

    /**
     * Handles the share and push jumps right away. The gift data fetch and the chat room video
     * preload are deferred by 15000 ms through mHandler, so onDestroy can still cancel them.
     */
    private fun initOther() {
        ReportAppUtils.reportMac()
        // All three conditions must hold. For example, fromshared true, typeid 5 and channel "abc"
        // jump into the room; typeid -1 or an empty channel does nothing.
        if (fromShared && fromSharedTypeid != -1 && !TextUtils.isEmpty(fromSharedChannel)) {
            ARouterUtil.navigationChatRoomService()?.jumpChatRoomActivity(mView.obtainHomeActivity(), null, GsonUtil.toJson(JoinInRoomBean(fromSharedTypeid, fromSharedChannel, 0, true)))
        }

        if (!TextUtils.isEmpty(pushmsg)) {
            jumpPush(pushmsg)
        }
        mHandler.postDelayed({
            getGiftData()
            //预加载聊天室礼物视频
            ARouterUtil.navigationChatRoomService()?.downloadAllVideoFiles(mView.obtainHomeActivity())
        }, 15000L)
        ReportAppUtils.reportDouYin(2)
        ReportAppUtils.reportHuaWei()
    }

    /**
     * Expects JSON like {"extra":{"typeid":N,"value":"..."}}. Typeid 1 opens value in the web
     * activity, 2 opens it as an external VIEW intent, 3 parses it as a teacher id, and 6 parses
     * it as a room id and jumps after 1000 ms. Other typeids are ignored. A missing key or a
     * non-numeric value throws and is swallowed, so a malformed push does nothing. Example: value
     * " 42 " with typeid 6 is trimmed to 42 and the room jump is posted.
     */
    private fun jumpPush(pushMsg: String?) {
        try {
            val jsonObjectMsg = JSONObject(pushMsg)
            val jsonObjectExtra = jsonObjectMsg.getJSONObject("extra")
            val typeid = jsonObjectExtra.getInt("typeid")
            val `val` = jsonObjectExtra.getString("value")
            when (typeid) {
                1 -> if (!TextUtils.isEmpty(`val`)) ARouterUtil.navigationChatRoomService()?.startWebActivity(`val`, false)
                2 -> if (!TextUtils.isEmpty(`val`)) {
                    val intent = Intent()
                    intent.action = "android.intent.action.VIEW"
                    intent.data = Uri.parse(`val`)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    mView.obtainHomeActivity().startActivity(intent)
                }
                3 -> ModelYue.routerToTeacherPager(`val`.trim().toInt())
                6 -> {
                    val roomId = `val`.trim().toInt()
                    // The delay goes through mHandler, so onDestroy's removeCallbacksAndMessages
                    // cancels the jump if home closes within that second.
                    mHandler.postDelayed({
                        PublicUtils.onClickBannerJumpRoom(mView.obtainHomeActivity(), roomId)
                    }, 1000)
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Caches the current user's uid, play VIP level, avatar and nickname under the gift keys for
     * later use. Nothing is written when userinfo is null, and failures fall to CommonObserver's
     * default handling.
     */
    private fun getGiftData() {
        CommonServiceFactory.getInstance().createService(YueWanService::class.java)
                .mGetIndexBaseData().compose(RxUtil.io_main()).subscribe(object : CommonObserver<IndexBaseData>() {
                    override fun onNext(result: IndexBaseData) {
                        result.userinfo?.let {
                            MmkvDataUtils.getInstance().writeInt(MmkvDataKey.DATAKEY_GIFT_UID, it.uid)
                            MmkvDataUtils.getInstance().writeInt(MmkvDataKey.DATAKEY_GIFT_PLAY_VIP, it.playvip)
                            MmkvDataUtils.getInstance().writeString(MmkvDataKey.DATAKEY_GIFT_AVATAR, it.avatar)
                            MmkvDataUtils.getInstance().writeString(MmkvDataKey.DATAKEY_GIFT_NIKE_NAME, it.nickname)
                        }
                    }
                })
    }

    /**
     * Sends the channel code from HumeSDK and stores the returned switches in the MMKV stores for
     * other modules to read. Every outcome ends in one updateTabIndex call: tabto on success, and
     * "" when data is null or the request fails. This means the view is not left waiting for a tab
     * index.
     */
    private fun getAppPara() {
        val umChannelCode = HumeSDK.getChannel(AppContext.mAppContext)
        CommonServiceFactory.getInstance().createService(YueWanService::class.java)
                .getAppPara(umChannelCode).compose(RxUtil.io_main()).subscribe(object : CommonObserver<AppParaBean>() {
                    override fun onNext(appParaBean: AppParaBean) {
                        var newUserRec: Boolean
                        if (appParaBean.data != null) {

                            // Any positive is_silent turns on silent mode, but only exactly 1 also
                            // sets the global CommonConfigUtils.ifIsSilent. For example, 2 enables
                            // silent mode and leaves ifIsSilent untouched.
                            if (appParaBean.data.is_silent > 0) {
                                if (appParaBean.data.is_silent == 1) {
                                    CommonConfigUtils.ifIsSilent = true
                                }
                                AppUtil.changeSilentModel(true, mView.obtainHomeActivity())
                            }


                            mView.updateTabIndex(appParaBean.data.tabto)

                            MmkvInfoUtils.getInstance().writeInt(MmkvInfoKey.INFOKEY_GIFT_QUEUE_NUM, appParaBean.data.gift_queue_num)
                            MmkvDataUtils.getInstance().writeInt("serviceRechargeType", appParaBean.data.rechargeType)
                            MmkvConfigUtils.getInstance().writeBoolean("tag_user_new_room", appParaBean.data.isUserNewRoom)
                            MmkvConfigUtils.getInstance().writeBoolean("isCloseRNTournament", appParaBean.data.isCloseRNTournament)
                            MmkvConfigUtils.getInstance().writeBoolean("isCloseRNProfileTags", appParaBean.data.isCloseRNProfileTags)
                            // Server ints become booleans here and at show_tools below: only the
                            // value 1 counts as true, and 0 or 2 store false.
                            MmkvConfigUtils.getInstance().writeBoolean("roomHostCanMuteAll", appParaBean.data.host_mute == 1)
                            MmkvConfigUtils.getInstance().writeBoolean("isNewNinePatch", appParaBean.data.isNewNinePatch)

                            //添加沉浸式进房关闭功能开关
                            newUserRec = appParaBean.data.isNewUserRecInRoom == 1
                            // The stored flag and newUserRec come from the same comparison, so the
                            // timer decision below always matches what was saved.
                            MmkvDataUtils.getInstance().writeBoolean("isNewUserRecInRoom", appParaBean.data.isNewUserRecInRoom == 1)


                            //添加回收聊天室内存功能开关
                            MmkvDataUtils.getInstance().writeBoolean("MemoryRecovery", appParaBean.data.isMemoryRecoveryTag)

                            // Starts the room-out timer only when the feature is on and the wait
                            // is positive. For example, isNewUserRecInRoom 1 with
                            // waitTimeRecInRoom 30 calls startRoomOutTimer(30), while a wait of 0
                            // starts nothing.
                            if (newUserRec && appParaBean.data.waitTimeRecInRoom > 0) {
                                TimerTaskUtil.startRoomOutTimer(appParaBean.data.waitTimeRecInRoom)
                            }

                            MmkvDataUtils.getInstance().writeBoolean("isNewCloseApmChannel", appParaBean.data.isCloseApmChannel)
                            MmkvConfigUtils.getInstance().writeBoolean("CLOSE_CACHE_ROOM_INFO", appParaBean.data.isCloseCacheRoomInfo)
                            MmkvConfigUtils.getInstance().writeBoolean("CLOSE_CACHE_TYPE1_INFO_1", appParaBean.data.isCloseCacheType1Info)
                            MmkvDataUtils.getInstance().writeBoolean("isSmallRoomShowTools", appParaBean.data.show_tools == 1)
                        } else {
                            mView.updateTabIndex("")
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.updateTabIndex("")
                    }
                })
    }

    /**
     * Replaces the cached socket result map only when the list has entries. A null data or list
     * throws inside the try and is swallowed, so the previously saved map stays in use.
     */
    private fun getSocketResultMap() {
        CommonServiceFactory.getInstance().createService(YueWanService::class.java).getSocketResul()
                .compose(RxUtil.io_main()).subscribe(object : CommonObserver<BaseSocketResultMapBean>() {
                    override fun onNext(baseSocketResultMapBean: BaseSocketResultMapBean) {
                        try {
                            if (baseSocketResultMapBean.data?.list!!.size > 0) {
                                SocketResultUtils.getInstance().saveSocketResultMap(baseSocketResultMapBean.data?.list)
                            }
                        } catch (e: Exception) {
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()

                    }
                })
    }

    /**
     * Refreshes the cached profile of the signed-in user. Error 0 with data writes the fields
     * below. Error -1 shows the server's message, or a default one, and logs out. Any other error
     * code changes nothing.
     */
    override fun flushHeaderIcon() {
        val yueWanService = CommonServiceFactory.getInstance().createService(YueWanService::class.java)
        yueWanService.getHomeUserInfo("json").compose(RxUtil.io_main()).subscribe(object : CommonObserver<HomeUserInfoBean>() {
            override fun onNext(homeUserInfoBean: HomeUserInfoBean) {
                // Results are applied unless the activity exists and is already finishing.
                if (mView.obtainHomeActivity() == null || !mView.obtainHomeActivity()?.isFinishing!!) {
                    if (homeUserInfoBean.error == 0) {
                        if (homeUserInfoBean.data != null) {

                            homeUserInfoBean.data.uid?.run {
                                // The uid is stored only when it is positive, so a null or 0 from
                                // the server keeps the previous current uid.
                                if (this > 0) MmkvDataUtils.getInstance().writeInt(MmkvDataKey.DATAKEY_CURENT_UID, this)
                            }
                            MmkvDataUtils.getInstance().writeLong(MmkvDataKey.DATAKEY_REGISTER_TIME, homeUserInfoBean.data.createtime)
                            MmkvDataUtils.getInstance().writeString(MmkvDataKey.DATAKEY_CURENT_AVATOR, homeUserInfoBean.data.avatar)
                            MmkvDataUtils.getInstance().writeInt(MmkvDataKey.DATAKEY_CURENT_VIP, homeUserInfoBean.data.playvip)
                            MmkvDataUtils.getInstance().writeString(MmkvDataKey.DATAKEY_USER_NAME, homeUserInfoBean.data.nickname)
                            MmkvDataUtils.getInstance().writeBoolean(MmkvDataKey.DATAKEY_IFISTEACHER, homeUserInfoBean.data.isteacher == 1)
                            MmkvDataUtils.getInstance().writeInt("sex", homeUserInfoBean.data.sex)
                            MmkvDataUtils.getInstance().writeInt("age", homeUserInfoBean.data.age)

                            // This switch, the removeTaskRemoved flag and the Net capture switch
                            // are only ever moved in one direction here. A later server value of 0
                            // or false does not undo an earlier true or turn capture back on.
                            if (homeUserInfoBean.data.thumbnailswitch > 0) MmkvConfigUtils.getInstance().writeBoolean("THUMBNAIL_SWITCH", true)
                            MmkvDataUtils.getInstance().writeInt("newUser", homeUserInfoBean.data.isNewUser)
                            MmkvConfigUtils.getInstance().writeInt("cocos_back_type", homeUserInfoBean.data.cocos_back_type)
                            if (homeUserInfoBean.data.isCloseCatch) {
                                Net.setStartCatch(false)
                            }
                            if (homeUserInfoBean.data.isRemoveTaskRemoved) {
                                MmkvConfigUtils.getInstance().writeBoolean("removeTaskRemoved", true)
                            }
                        }
                    } else if (homeUserInfoBean.error == -1) {
                        BaseToastUtils.getInstance().showToast(if (!TextUtils.isEmpty(homeUserInfoBean.error_msg)) homeUserInfoBean.error_msg else "登录状态失效，请重新登录")
                        LoginOutUtils.loginout(mView.obtainHomeActivity())
                    }
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
            }
        })
    }

    /**
     * Hands the pop sequence to HomePopUtils. finishAllPops strips "fromlogin" from the intent,
     * and ifOpenYouth feeds allowShowPop. The trailing lambda calls checkAppUpgrade, so the
     * upgrade check starts from the pop flow rather than from init.
     */
    private fun initHomePop() {
        HomePopUtils.getInstance().initHomePop(ifFromLogin, mView.obtainHomeActivity().supportFragmentManager, mView.obtainHomeActivity(), mView.obtainHomeActivity(), object : HomePopUtils.InterFinishAllPops {
            override fun finishAllPops() {
                mView.obtainHomeActivity().intent.removeExtra("fromlogin")
            }

            override fun ifOpenYouth(open: Boolean) {
                allowShowPop = open
            }
        }) { checkAppUpgrade() }
    }

    /**
     * Sends the app version code as a string. The game splash URL is saved first and independently
     * of the checks below; a failure while reading or writing it stores "" instead.
     */
    override fun updateSplashInfo() {
        CommonServiceFactory.getInstance().createService(YueWanService::class.java)
                .getNewSplashInfo(AppUtil.getVersionCode(mView.obtainHomeActivity()).toString() + "")
                .compose(RxUtil.io_main())
                .subscribe(object : CommonObserver<NewSplashBean>() {
                    override fun onNext(splashBean: NewSplashBean) {
                        super.onNext(splashBean)

                        //保存游戏开屏广告url
                        if (splashBean.exts != null && splashBean.exts.game != null) {
                            try {
                                MmkvConfigUtils.getInstance().writeString(MmkvConfigKey.CONFIGKEY_STATUS_INFO_SPLASH_GAME_URL,
                                        splashBean.exts.game.url)
                            } catch (e: Exception) {
                                MmkvConfigUtils.getInstance().writeString(MmkvConfigKey.CONFIGKEY_STATUS_INFO_SPLASH_GAME_URL, "")
                            }
                        }
                        // The main splash is cached only when error is 0, data exists, both ip3x
                        // and ip3x_md5 are non-empty and time is positive. Any other response
                        // clears the saved splash through resetSplashInfo.
                        if (splashBean.error == 0 && splashBean.data != null
                                && !TextUtils.isEmpty(splashBean.data.ip3x)
                                && !TextUtils.isEmpty(splashBean.data.ip3x_md5)
                                && splashBean.time > 0) {

                            MmkvConfigUtils.getInstance().writeString(MmkvConfigKey.CONFIGKEY_SPLASH_PIC, splashBean.data.ip3x)
                            MmkvConfigUtils.getInstance().writeString(MmkvConfigKey.CONFIGKEY_SPLASH_PIC_MD5, splashBean.data.ip3x_md5)
                            MmkvConfigUtils.getInstance().writeInt(MmkvConfigKey.CONFIGKEY_SPLASH_TIME, splashBean.time)
                            MmkvConfigUtils.getInstance().writeBoolean(MmkvConfigKey.CONFIGKEY_SPLASH_SHOW_DOWN_BTN,
                                    splashBean.countdown == 1)
                            MmkvConfigUtils.getInstance().writeBoolean(MmkvConfigKey.CONFIGKEY_SPLASH_SHOW_JUMP_BTN,
                                    splashBean.jump == 1)
                            MmkvConfigUtils.getInstance().writeString(MmkvConfigKey.CONFIGKEY_SPLASH_SHOW_JUMP_URL,
                                    splashBean.url ?: "")
                            // The image is downloaded again only when its MD5 differs from the
                            // local file, so an unchanged splash is not fetched on each launch.
                            if (!DownloadImageUtils.equalFileMd5(splashBean.data.ip3x_md5)) {
                                DownloadImageUtils.downloadImage(YueWanApp.getInstance(), splashBean.data.ip3x)
                            }
                        } else {
                            DownloadImageUtils.resetSplashInfo()
                        }
                    }
                })
    }

    /**
     * Shows the upgrade dialog only when error is 0 and data.isUpdate is 1. A forced update (force
     * 1) shows every time. Otherwise "last_upgrade_time" holds the last Beijing day in yyyyMMdd
     * form: if it equals today the dialog is skipped, and if it is empty or different today is
     * stored and the dialog is shown.
     */
    override fun checkAppUpgrade() {
        CommonServiceFactory.getInstance().createService(YueWanService::class.java).appUpgrade()
                .compose(RxUtil.io_main()).subscribe(object : CommonObserver<AppUpgradeBean>() {
                    override fun onNext(appUpgradeBean: AppUpgradeBean) {
                        super.onNext(appUpgradeBean)
                        if (appUpgradeBean.error != 0) {
                            return
                        } else {
                            val data = appUpgradeBean.data
                            if (data != null && data.isUpdate == 1) {
                                if (data.force == 1) {
                                    ARouterUtil.navigationCommonUserCenterService()?.appUpdataDialog(GsonUtil.toJson(appUpgradeBean))
                                } else {
                                    // 非强制更新，每天只提示一次
                                    val upgradeTime = MmkvConfigUtils.getInstance().readString("last_upgrade_time")
                                    val beiJingTime = TimeUtils.getBeijingNowTime("yyyyMMdd")
                                    if (!TextUtils.isEmpty(upgradeTime)) {
                                        if (upgradeTime != beiJingTime) {
                                            MmkvConfigUtils.getInstance().writeString("last_upgrade_time", beiJingTime)
                                            ARouterUtil.navigationCommonUserCenterService()?.appUpdataDialog(GsonUtil.toJson(appUpgradeBean))
                                        }
                                    } else {
                                        MmkvConfigUtils.getInstance().writeString("last_upgrade_time", beiJingTime)
                                        ARouterUtil.navigationCommonUserCenterService()?.appUpdataDialog(GsonUtil.toJson(appUpgradeBean))
                                    }
                                }
                            }
                        }
                    }
                })
    }

    /**
     * value is the decimal text of inValue, for example 42 gives "42". Types 1 and 2 hand that
     * text on as a link, and types 3 and 6 parse it back to an int. Only type 6 guards the parse
     * with a try.
     */
    override fun clickFirstRegisterItem(typeid: Int, inValue: Int) {
        val value = "" + inValue
        when (typeid) {
            1 -> {
                //链接
                if (!TextUtils.isEmpty(value)) {
                    ARouterUtil.navigationChatRoomService()?.startWebActivity(value, false)
                }
            }
            2 -> {
                //外链
                if (!TextUtils.isEmpty(value)) {
                    val intent = Intent()
                    intent.action = "android.intent.action.VIEW"
                    intent.data = Uri.parse(value)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    mView.obtainHomeActivity().startActivity(intent)
                }
            }
            3 -> {
                //老师主页
                ModelYue.routerToTeacherPager(value.trim().toInt())
            }
            6 -> {
                //按房间ID进房
                try {
                    PublicUtils.onClickBannerJumpRoom(mView.obtainHomeActivity(), value.trim().toInt())
                } catch (ex: Exception) {
                }
            }
        }
    }

    /**
     * Tag 1 goes to WeChat and tag 2 to Alipay; any other tag is ignored with no feedback.
     */
    override fun clickRechargePay(tag: Int, price: Float, actid: Int, fromtype: Int) {
        when (tag) {
            1 -> weChatPay(price, actid, fromtype)
            2 -> serviceAlipay(price, actid, fromtype)
            else -> {
            }
        }
    }

    /**
     * 微信支付获取信息
     */
    private fun weChatPay(price: Float, actid: Int, fromtype: Int) {
        // For fromtype 1 it sends the price as text plus a code picked by
        // PlatformUtil.userWolfRechargeMode (2003 or 2001). Any other fromtype sends actid as text
        // with 2116. Whichever branch runs, the numbers are passed as given.
        val yueWanService = CommonServiceFactory.getInstance().createService(YueWanService::class.java)
        val result: Observable<AlipayRecharge>
        result = if (fromtype == 1) {
            yueWanService.wxpay1("json", "" + price, if (PlatformUtil.userWolfRechargeMode()) 2003 else 2001, 4, actid, 1)
        } else {
            yueWanService.wxpay2("json", "" + actid, 2116, 4, actid, 1)
        }
        // The loading dialog is closed before anything else. A response that
        // NetResponseInterceptorUtil intercepts gets no further handling. Error 0 goes to paywx.
        // Error 8 shows the recharge tips pop with data.money, or a toast when data is null or the
        // activity is finishing. Other errors and network failures post EvenHomePop(3).
        result.compose(RxUtil.io_main()).subscribe(object : CommonObserver<AlipayRecharge>() {
            override fun onNext(result: AlipayRecharge) {
                CommonDialog.cancelDialog()
                if (!NetResponseInterceptorUtil.intercept(result)) {
                    //成功
                    if (result.error == 0) {
                        paywx(result.data)
                    } else if (result.error == 8) {
                        if (result.data == null || mView.obtainHomeActivity().isFinishing) {
                            BaseToastUtils.getInstance().showToast(if (!TextUtils.isEmpty(result.error_msg)) result.error_msg else "支付失败")
                        } else {
                            ARouterUtil.navigationChatRoomService()?.showRechargeTipsPop(mView.obtainHomeActivity(), result.error_msg, result.data.money)
                        }
                    } else {
                        EventBus.getDefault().post(EvenHomePop(3))
                        BaseToastUtils.getInstance().showToast(if (!TextUtils.isEmpty(result.error_msg)) result.error_msg else "支付失败")
                    }
                }

            }

            override fun onError(e: Throwable) {
                super.onError(e)
                EventBus.getDefault().post(EvenHomePop(3))
                CommonDialog.cancelDialog()
            }
        })
    }

    /**
     * data 为服务器返回
     */
    private fun paywx(data: AlipayRecharge.DataBean) {
        val intent = Intent()
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // Builds WeChatPayData from the server's order fields in the order the constructor takes
        // them. Success posts EvenHomePop(2). Failure posts EvenHomePop(3) and picks one of three
        // toasts by errorCode: 9001, 9002 or anything else.
        PayManager.payWeChat(mView.obtainHomeActivity(), WeChatPayData(data.noncestr,
                data.appid, data.sign, data.partnerid, data.prepayid, data.timestamp, data.packageX), object : IPayCallback {
            override fun onSuccess() {
                BaseToastUtils.getInstance().showToast("支付成功...")
                EventBus.getDefault().post(EvenHomePop(2))
            }

            override fun onFailure(errorCode: Int, msg: String) {
                EventBus.getDefault().post(EvenHomePop(3))

                when (errorCode) {
                    9001 -> {
                        BaseToastUtils.getInstance().showToast("您没有安装微信...")
                    }
                    9002 -> {
                        BaseToastUtils.getInstance().showToast("当前版本不支持支付功能...")
                    }
                    else -> {
                        BaseToastUtils.getInstance().showToast("支付失败请重试...")
                    }
                }
            }
        })
    }

    /**
     * 支付宝支付获取信息
     */
    private fun serviceAlipay(price: Float, actid: Int, fromtype: Int) {
        // Mirrors weChatPay with the Alipay endpoints and the same codes for each fromtype. Here
        // data is the order string that payV2 passes to Alipay.
        val yueWanService = CommonServiceFactory.getInstance().createService(YueWanService::class.java)
        val result: Observable<AlipayBean>
        result = if (fromtype == 1) {
            yueWanService.aliapppay1("json", "" + price, if (PlatformUtil.userWolfRechargeMode()) 2003 else 2001, 4, actid, 1)
        } else {
            yueWanService.aliapppay2("json", "" + actid, 2116, 4, actid, 1)
        }
        result.compose(RxUtil.io_main()).subscribe(object : CommonObserver<AlipayBean>() {
            override fun onNext(result: AlipayBean) {
                super.onNext(result)
                CommonDialog.cancelDialog()
                if (!NetResponseInterceptorUtil.intercept(result)) {

                    if (result.error == 0) {
                        payV2(result.data)
                    } else if (result.error == 8) {
                        // On error 8, data is read as JSON and its "money" field is used. For
                        // example, {"money":"6"} gives "6"; empty data or unparsable text gives
                        // "".
                        val money = if (!TextUtils.isEmpty(result.data)) {
                            var money = ""
                            val json: JSONObject
                            try {
                                json = JSONObject(result.data)
                                money = json.optString("money")
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            money
                        } else ""

                        if (!mView.obtainHomeActivity().isFinishing) {
                            ARouterUtil.navigationChatRoomService()?.showRechargeTipsPop(mView.obtainHomeActivity(), result.error_msg, money)
                        }
                    } else {
                        EventBus.getDefault().post(EvenHomePop(3))
                        BaseToastUtils.getInstance().showToast(if (TextUtils.isEmpty(result.error_msg)) "支付失败" else result.error_msg)
                    }

                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                EventBus.getDefault().post(EvenHomePop(3))

                CommonDialog.cancelDialog()
            }
        })
    }

    /**
     * app 调用支付宝去支付
     *
     * @param orderInfo 服务器返回的订单信息
     */
    fun payV2(orderInfo: String?) {
        // orderInfo must be non-null; a null value throws before PayManager is called. Success
        // posts EvenHomePop(2), and failure posts EvenHomePop(3) with a generic toast.
        val activity = mView.obtainHomeActivity() as Activity
        PayManager.payAli(activity, orderInfo!!, object : IPayCallback {
            override fun onSuccess() {
                BaseToastUtils.getInstance().showToast("支付成功...")
                EventBus.getDefault().post(EvenHomePop(2))
            }

            override fun onFailure(errorCode: Int, msg: String) {
                EventBus.getDefault().post(EvenHomePop(3))
                BaseToastUtils.getInstance().showToast("支付失败")
            }
        })
    }

    /**
     * Unregisters the IM observer, destroys the pop helper, leaves EventBus and clears delayed
     * handler work. All four steps share one try, so an exception in an earlier step skips the
     * later ones.
     */
    override fun onDestroy() {
        try {
            ARouterUtil.navigationImService()?.unRegisterObserver()
            HomePopUtils.getInstance().onDestroy()
            EventBus.getDefault().unregister(this)
            mHandler.removeCallbacksAndMessages(null)
        } catch (e: Exception) {
        }
    }

    /**
     * Banner点击及余额入口
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(bannerEvent: BannerEvent) {
        // Type 1001 with id 1 jumps to the room given by value. Type 1002 opens the balance
        // screen. Every other combination is ignored.
        if (bannerEvent.type == 1001) {
            if (bannerEvent.id == 1) {
                PublicUtils.onClickBannerJumpRoom(mView.obtainHomeActivity(), bannerEvent.value)
            }
        } else if (bannerEvent.type == 1002) {
            ARouterUtil.navigationCommonUserCenterService()?.startBalanceActivity()
        }
    }

    /**
     * 退出登录
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(evenTagBean: EvenTagBean?) {
        // Tag 5004 logs the user out. The BaseEvenTagBean handler below does the same, so either
        // event type triggers logout.
        if (null != evenTagBean) {
            if (evenTagBean.tag == 5004) {
                LoginOutUtils.loginout(mView.obtainHomeActivity())
            }
        }
    }

    /**
     * 退出登录
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(bean: BaseEvenTagBean?) {
        // Same logout rule as the EvenTagBean handler, for the base event type.
        if (null != bean) {
            if (bean.tag == 5004) {
                LoginOutUtils.loginout(mView.obtainHomeActivity())
            }
        }
    }

    /**
     * Type 1 starts a payment with the event's tag, price, actid and fromtype. Type 4 opens the
     * chat room given by tag, and type 5 opens the teacher list. Types 2 and 3, posted by the
     * payment flows, are not handled here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(evenHomePop: EvenHomePop?) {
        //充值支付
        if (evenHomePop != null && evenHomePop.type == 1) {
            clickRechargePay(evenHomePop.tag, evenHomePop.price, evenHomePop.actid, evenHomePop.fromtype)
        } else if (evenHomePop != null && 4 == evenHomePop.type) {
            //直接跳转到聊天室
            mView.jumpToChatRoom(evenHomePop.tag)
        } else if (evenHomePop != null && 5 == evenHomePop.type) {
            //直接跳转到老师列表
            mView.jumpToTeachersPager()
        }
    }

    /**
     * 直接进房引流
     */
    fun checkDirectEntryPromotion() {
        // Runs only for the three listed channel codes. "in_valid_net" defaults to true, and once
        // it is false this method returns early on every later call. The first call that gets past
        // that check stores the current time as the start of the window.
        val legalChannelList = setOf("101", "51010", "51011")
        val channel = AppUtil.getUMChannelCode()
        if (channel.isNotEmpty() && legalChannelList.contains(channel)) {
            //非首次不再向服务器发送广告投放接口
            val status = MmkvConfigUtils.getInstance().readBoolean("in_valid_net", true)
            if (!status) {
                return
            }
            val direct_time = MmkvConfigUtils.getInstance().readInt("douyin_valid_hours")
            val saveTimeStr = MmkvConfigUtils.getInstance().readString("DirectEntryPromotionHours")
            val hour = TimeUtils.getBeijingNowTime("yyyy-MM-dd HH:mm:ss")
            // Stops once the window from the server has passed. For example, 24 valid hours with a
            // start saved 30 hours ago gives a gap of 30, which is at least 24, so the method
            // returns. If no hours are cached yet (0), the check is skipped.
            if (direct_time > 0 && (!saveTimeStr.isNullOrEmpty()) && TimeUtils.calGapHours(saveTimeStr, hour) >= direct_time) {
                return
            }
            if (saveTimeStr.isNullOrEmpty())
                MmkvConfigUtils.getInstance().writeString("DirectEntryPromotionHours", hour)

            CommonServiceFactory.getInstance().createService(YueWanService::class.java).getChannelChat("json").compose(RxUtil.io_main())
                    .subscribe(object : CommonObserver<ChannelChatBean>() {
                        // Caches the valid hours first. A game with fid above 0 joins that game
                        // with entrance type 23 and returns, leaving "in_valid_net" true. Chat 1
                        // with a non-empty channel stores a positive uid, enters the room with
                        // entrance type 23, reports "small_room" for typeid 5 and "room"
                        // otherwise, and returns. Anything else, including a non-zero error, sets
                        // "in_valid_net" to false so later calls stop early.
                        override fun onNext(channelChatBean: ChannelChatBean) {
                            if (channelChatBean.error == 0 && channelChatBean.data != null) {
                                //缓存有效小时数
                                MmkvConfigUtils.getInstance().writeInt("douyin_valid_hours", channelChatBean.data.hours)
                                //直接进入游戏场景
                                with(channelChatBean.data.game) {
                                    if (channelChatBean.data.game != null && channelChatBean.data.game.fid > 0) {
                                        ARouterUtil.navigationChatRoomService()!!.joinGame(
                                                mView.obtainHomeActivity(),
                                                JoinGameBean.configGameEntryParams(fid, cid, gameId)
                                                        .entranceType(23)
                                        )
                                        return
                                    }
                                }
                                if (channelChatBean.data.chat == 1 && channelChatBean.data.info != null &&
                                        !TextUtils.isEmpty(channelChatBean.data.info.channel)) {
                                    if (channelChatBean.data.info.uid > 0) {
                                        MmkvDataUtils.getInstance().writeInt(MmkvDataKey.DATAKEY_CURENT_UID, channelChatBean.data.info.uid)
                                    }
                                    val bean = JoinInRoomBean(channelChatBean.data.info.typeid, channelChatBean.data.info.channel, 0, true)
                                    bean.entrance_type = 23
                                    ARouterUtil.navigationChatRoomService()!!.jumpChatRoomActivity(mView.obtainHomeActivity(), null, GsonUtil.toJson(bean))
                                    val pageName = if (5 == channelChatBean.data.info.typeid) "small_room" else "room"
                                    addReport(pageName, "direct")
                                    return
                                }
                            }
                            MmkvConfigUtils.getInstance().writeBoolean("in_valid_net", false)
                        }
                    })
        }
    }

    /**
     * 获取狼人杀游戏动画配置信息
     */
    private fun getWolfGameLoadingInfo() {
        // A usable config needs code 0, a non-empty screenImg and an id above 0. It starts the
        // downloads and records the id. Any other response deletes all three final images and sets
        // the id to -1.
        CommonServiceFactory.getInstance().createService(YueWanService::class.java).getWolfGameLoadingInfo()
            .compose(RxUtil.io_main()).subscribe(object : CommonObserver<BaseResp<WolfGameLoadingEntity>>() {
                override fun onNext(response: BaseResp<WolfGameLoadingEntity>) {
                    super.onNext(response)
                    if (response.code == 0 && !response.data.screenImg.isNullOrEmpty() && response.data.id > 0) {
                        handleWolfGameLoading(mView.obtainHomeActivity(), response.data.screenImg!!,
                            response.data.progressBar, response.data.miniAnimation, response.data.progressBg, response.data.progressSvga)
                        MmkvDataUtils.getInstance().writeInt("cur_wolf_loading_id", response.data.id)
                    } else {
                        deleteWolfGameLoading(mView.obtainHomeActivity(), 0)
                    }
                }
            })
    }

    /**
     * 清理图片缓存
     */
    private fun deleteWolfGameLoading(context: Context, picType: Int) {
        // picType 0 deletes all three final images and resets "cur_wolf_loading_id" to -1. Types
        // 1, 2 and 3 delete only the picture, the progress bar or the progress background. Files
        // that do not exist are skipped.
        val loadingImgFile = File(context.filesDir, "cocosLoading/$wolfLoadingPicName.png")
        if ((picType == 0 || picType == 1) && loadingImgFile.exists()) {
            loadingImgFile.delete()
        }
        val loadingProgressBarFile = File(context.filesDir, "cocosLoading/$wolfLoadingProgressBarName.png")
        if ((picType == 0 || picType == 2) && loadingProgressBarFile.exists()) {
            loadingProgressBarFile.delete()
        }
        val loadingProgressBgFile = File(context.filesDir, "cocosLoading/$wolfLoadingProgressBgName.png")
        if ((picType == 0 || picType == 3) && loadingProgressBgFile.exists()) {
            loadingProgressBgFile.delete()
        }
        if (picType == 0) {
            MmkvDataUtils.getInstance().writeInt("cur_wolf_loading_id", -1)
        }
    }

    /**
     * 清理图片cache缓存
     */
    private fun deleteWolfGameLoadingDownCache(context: Context, picType: Int) {
        // Uses the same picType rules as deleteWolfGameLoading but on the -cache download files,
        // and leaves the stored id alone.
        val loadingImgCacheFile = File(context.filesDir, "cocosLoading/$wolfLoadingPicNameCache.png")
        if ((picType == 0 || picType == 1) && loadingImgCacheFile.exists()) {
            loadingImgCacheFile.delete()
        }
        val loadingProgressBarCacheFile = File(context.filesDir, "cocosLoading/$wolfLoadingProgressBarNameCache.png")
        if ((picType == 0 || picType == 2) && loadingProgressBarCacheFile.exists()) {
            loadingProgressBarCacheFile.delete()
        }
        val loadingProgressBgCacheFile = File(context.filesDir, "cocosLoading/$wolfLoadingProgressBgNameCache.png")
        if ((picType == 0 || picType == 3) && loadingProgressBgCacheFile.exists()) {
            loadingProgressBgCacheFile.delete()
        }
    }

    /**
     * 下载狼人杀游戏贴图动画
     */
    private fun handleWolfGameLoading(context: Context, imgUrl: String, progressBar: String?,
                                      miniAnimation: String?, progressBg: String?, progressSvga: String?) {
        // Each image downloads to its -cache file. On finish the old final file is deleted and the
        // cache file is renamed into place; on error only that cache file is deleted. The main
        // picture is always fetched, while the bar and background are fetched only when their URL
        // is given. The mini animation and SVGA values are stored as given, not downloaded.
        val dir = File(context.filesDir, "cocosLoading")
        if (!dir.exists()) {
            dir.mkdirs()
        }

        // Earlier tasks under the same tags are removed and leftover cache files deleted first, so
        // each launch starts the three downloads from scratch.
        OkDownload.getInstance().removeTask(wolfLoadingPicNameCache)
        OkDownload.getInstance().removeTask(wolfLoadingProgressBarNameCache)
        OkDownload.getInstance().removeTask(wolfLoadingProgressBgNameCache)
        deleteWolfGameLoadingDownCache(context, 0)

        val downloadTask = OkDownload.request(wolfLoadingPicNameCache, OkGo.get(imgUrl))
                .folder(dir.absolutePath).fileName("$wolfLoadingPicNameCache.png").save()
        downloadTask.register(object : DownloadListener(wolfLoadingPicNameCache) {
            override fun onStart(progress: Progress) {
            }

            override fun onRemove(progress: Progress) {
            }

            override fun onProgress(progress: Progress) {
            }

            override fun onError(progress: Progress) {
                deleteWolfGameLoadingDownCache(context, 1)
            }

            override fun onFinish(file: File?, progress: Progress) {
                if (file != null) {
                    try {
                        // The previous final picture is removed before the rename. The stored path
                        // is written only when renameTo returns true.
                        deleteWolfGameLoading(context, 1)
                        val loadingPicFile = File(context.filesDir, "cocosLoading/$wolfLoadingPicName.png")
                        if (file.renameTo(loadingPicFile)) {
                            val picFilePath = loadingPicFile.absolutePath
                            MmkvDataUtils.getInstance().writeString("cur_wolf_loading_pic_path", picFilePath)
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            }
        }).start()

        if (!progressBar.isNullOrEmpty()) {
            val progressDownTask = OkDownload.request(wolfLoadingProgressBarNameCache, OkGo.get(progressBar))
                    .folder(dir.absolutePath).fileName("$wolfLoadingProgressBarNameCache.png").save()
            progressDownTask.register(object : DownloadListener(wolfLoadingProgressBarNameCache) {
                override fun onStart(progress: Progress) {
                }

                override fun onRemove(progress: Progress) {
                }

                override fun onProgress(progress: Progress) {
                }

                override fun onError(progress: Progress) {
                    deleteWolfGameLoadingDownCache(context, 2)
                }

                override fun onFinish(file: File?, progress: Progress) {
                    if (file != null) {
                        try {
                            // Same replace-then-rename step for the progress bar. The path key is
                            // updated only after a successful rename.
                            deleteWolfGameLoading(context, 2)
                            val loadingProgressBarFile = File(context.filesDir, "cocosLoading/$wolfLoadingProgressBarName.png")
                            if (file.renameTo(loadingProgressBarFile)) {
                                val progressBarFilePath = loadingProgressBarFile.absolutePath
                                MmkvDataUtils.getInstance().writeString("cur_wolf_loading_progressbar_path", progressBarFilePath)
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }
                }
            }).start()
        }

        if (!progressBg.isNullOrEmpty()) {
            val progressBackgroundDownTask = OkDownload.request(wolfLoadingProgressBgNameCache, OkGo.get(progressBg))
                    .folder(dir.absolutePath).fileName("$wolfLoadingProgressBgNameCache.png").save()
            progressBackgroundDownTask.register(object : DownloadListener(wolfLoadingProgressBgNameCache) {
                override fun onStart(progress: Progress) {
                }

                override fun onRemove(progress: Progress) {
                }

                override fun onProgress(progress: Progress) {
                }

                override fun onError(progress: Progress) {
                    deleteWolfGameLoadingDownCache(context, 3)
                }

                override fun onFinish(file: File?, progress: Progress) {
                    if (file != null) {
                        try {
                            // Same replace-then-rename step for the progress background image.
                            deleteWolfGameLoading(context, 3)
                            val loadingProgressBgFile = File(context.filesDir, "cocosLoading/$wolfLoadingProgressBgName.png")
                            if (file.renameTo(loadingProgressBgFile)) {
                                val progressBgFilePath = loadingProgressBgFile.absolutePath
                                MmkvDataUtils.getInstance().writeString("cur_wolf_loading_progress_bg_path", progressBgFilePath)
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }
                }
            }).start()
        }

        if (!miniAnimation.isNullOrEmpty()) {
            MmkvDataUtils.getInstance().writeString("cur_wolf_loading_mini_anim_path", miniAnimation)
        }
        if (!progressSvga.isNullOrEmpty()) {
            MmkvDataUtils.getInstance().writeString("cur_wolf_loading_progress_svga_path", progressSvga)
        }
    }

    /**
     * Sends the action under the "action" key for the given page. A reporting exception is printed
     * and not rethrown, so callers such as the direct-entry jump carry on.
     */
    fun addReport(pageName: String, action: String) {
        try {
            val map = HashMap<String, String>()
            map["action"] = action
            ReportEvenUtils.reportEven(pageName, map)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
