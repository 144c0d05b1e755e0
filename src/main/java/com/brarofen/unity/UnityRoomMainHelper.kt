/*
 * Bridges calls from the Unity game to the host app and sends the results back to Unity. One
 * UnityDataListener is installed by register and removed by unRegister, both under key 1. It gets
 * a numeric method type and a JSON string, parses the string into a JSONObject and branches on the
 * type: exit handling that clears cached room state and then either rejoins a live room after a
 * delay or routes to chat, IM or logout; sharing; payment; whole-app exit; analytics; and
 * launching a helper activity. Share and pay results go back to Unity asynchronously, as a
 * ReturnResult serialized to JSON through main2Unity and tagged with the method type that asked
 * for them. The rejoin flow and the app-exit post share one main-thread handler, and the rejoin
 * flow also uses the isRestarting flag.
 */
package com.brarofen.unity

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log

import com.brarofen.android.base.AppManager
import com.brarofen.android.core.AppContext
import com.brarofen.android.uitl.AppUtil
import com.brarofen.android.uitl.BaseToastUtils
import com.brarofen.android.uitl.GsonUtil
import com.brarofen.android.uitl.RxUtil
import com.brarofen.android.uitl.apm.dot.ApmDotHelper
import com.brarofen.android.uitl.memory.MemoryOptReporter
import com.brarofen.publish.bean.event.EvenTagBean
import com.brarofen.kaihei.entity.AlipayBean
import com.brarofen.nim.utils.ARouterUtil
import com.brarofen.publish.core.ActivityLifecycleCallbacksImpl
import com.brarofen.publish.utils.mmkv.MmkvCocosUtils
import com.brarofen.publish.utils.mmkv.key.MmkvCocosKey
import com.brarofen.chatroom.pop.BaseRoomRechargeTipsPop
import com.brarofen.chatroom.service.ChatRoomService
import com.brarofen.commonnet.CommonObserver
import com.brarofen.commonnet.CommonServiceFactory
import com.brarofen.commonnet.model.BaseResp
import com.brarofen.commonnet.model.RespNoData
import com.brarofen.game.utils.WebGameCallNativeMethodUtils
import com.brarofen.pay.IPayCallback
import com.brarofen.pay.PayManager
import com.brarofen.pay.WeChatPayData
import com.brarofen.umen.share.IShareCallback
import com.brarofen.umen.share.ShareManager
import com.brarofen.umen.share.SharePlatform
import com.brarofen.unity.bean.CommonData
import com.brarofen.unity.bean.ReturnResult
import com.brarofen.unity.engine.UnityGamePlayableMonitor
import com.brarofen.unity.engine.UnityHostExitSafeguard
import com.brarofen.unity.engine.UnityProcessMode
import com.brarofen.unity.engine.UnityRuntimeCompat
import com.unity3d.player.bridge.UnityBridgeHelper
import com.unity3d.player.bridge.UnityDataListener

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

object UnityRoomMainHelper {
    /**
     * Every call from Unity goes through this listener once register has installed it. Branches
     * that need a live screen read AppManager's top activity at call time, and they do nothing if
     * that activity is missing or finishing.
     */
    private val unityListerInMain = UnityDataListener { methodType, json ->
        val paramsObj = if (TextUtils.isEmpty(json)) JSONObject() else JSONObject(json)
        // Method types with no branch, such as 1 or 5, fall through to the empty else branch and
        // are ignored.
        when (methodType) {
            // Game exit. The cached room keys are reset first, on every exit path, so that nothing
            // from the finished session survives into the next launch.
            4 -> {
                // 埋点
                MemoryOptReporter.snapshot(
                    MemoryOptReporter.SCENE_UNITY_EXIT,
                    mapOf(
                        "process_mode" to
                            if (UnityProcessMode.isSingleProcessEnabled()) "single" else "multi",
                        "is_first" to if (UnityGamePlayableMonitor.isFirstForCurrentSession()) "1" else "0",
                    ),
                )

                //数据清空
                MmkvCocosUtils.getInstance().writeInt(MmkvCocosKey.COCOSKEY_LAST_GAME_ROOM_FID, -1)
                // The cached room ids are reset to -1 and the string keys to "". Later readers of
                // these keys see those values as "no cached room".
                MmkvCocosUtils.getInstance().writeInt(MmkvCocosKey.COCOSKEY_LAST_GAME_ROOM_CID, -1)
                MmkvCocosUtils.getInstance().writeInt(MmkvCocosKey.COCOSKEY_ROOM_TYPE, -1)
                MmkvCocosUtils.getInstance().writeString(MmkvCocosKey.COCOSKEY_ROOM_AREA, "")
                MmkvCocosUtils.getInstance().writeString(MmkvCocosKey.COCOSKEY_TRANSPARA, "")
                MmkvCocosUtils.getInstance().writeInt(MmkvCocosKey.COCOSKEY_FOLLOW_UID, -1)
                MmkvCocosUtils.getInstance().writeInt(MmkvCocosKey.COCOSKEY_ENTRANCE_TYPE, -1)
                MmkvCocosUtils.getInstance().writeString(MmkvCocosKey.COCOSKEY_GAME_MODES, "")
                MmkvCocosUtils.getInstance().writeInt(MmkvCocosKey.COCOSKEY_GAME_PCID, -1)
                MmkvCocosUtils.getInstance().writeInt(MmkvCocosKey.LOAD_THEME_ID, -1)
                MmkvCocosUtils.getInstance().writeString(MmkvCocosKey.LOAD_THEME_IMG_PATH, "")
                //第二层Unity需要finish自己
                val routeType = paramsObj.optString("routeType")
                // JSONObject.optInt returns 0 when the key is missing, so a payload without
                // backRoomId takes the normal-exit branch. For example, {"backRoomId":123} goes to
                // rejoin and {} goes to exit.
                val backRoomId = paramsObj.optInt("backRoomId")// backRoomId >0 表示房间未结束 ;<=0 表示房间已结束
                if (backRoomId > 0) {
                    // A second exit callback that arrives while a rejoin is still pending is
                    // dropped here. It also skips the COCOSKEY_GAME_ID reset at the end of this
                    // branch, because the return leaves the whole listener.
                    if (isRestarting) return@UnityDataListener
                    isRestarting = true
                    // UnityRuntimeCompat decides whether the current host must close before the
                    // game restarts. When it returns false, the existing host stays open during
                    // the rejoin.
                    if (UnityRuntimeCompat.shouldFinishHostBeforeRejoin()) {
                        // 先结束当前 host 再重入
                        UnityBridgeHelper.callUnityActivity(methodType, "finishActivity")
                    }
                    // All pending work on the shared handler is cleared, so that an older delayed
                    // rejoin or an app-exit post cannot run alongside the new rejoin.
                    mainHandler.removeCallbacksAndMessages(null)
                    val application = AppContext.mAppContext.applicationContext as Application
                    // The loading popup is shown on whichever activity is available. After
                    // rejoinGameDelayMs, the delayed block writes backRoomId into the FID key that
                    // was just reset to -1, starts the game, clears the flag and dismisses the
                    // popup.
                    val onShow: (Activity) -> Unit = { activity ->
                        val pop = ReJoinGameLoadingPop(activity)
                        pop.setOnBackClick {
                            // Pressing back cancels the pending delayed launch and clears the
                            // flag, so a later exit callback can start a new rejoin.
                            mainHandler.removeCallbacksAndMessages(null)
                            isRestarting = false
                            Unit
                        }
                        pop.showPopupWindow()
                        mainHandler.postDelayed({
                            // The room id has to be stored before routeStartUnityGame runs,
                            // because it was cleared above and the restart reads it from MMKV.
                            MmkvCocosUtils.getInstance().writeInt(
                                MmkvCocosKey.COCOSKEY_LAST_GAME_ROOM_FID,
                                backRoomId,
                            )
                            UnityProcessMode.routeStartUnityGame()
                            isRestarting = false
                            pop.dismiss()
                        }, UnityRuntimeCompat.rejoinGameDelayMs())
                    }
                    // If no live activity exists, for example while the host is closing, the popup
                    // waits for the next activity to be resumed.
                    val topActivity = AppManager.getAppManager().topActivity
                    if (topActivity != null && !topActivity.isFinishing) {
                        onShow(topActivity)
                    } else {
                        application.registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacksImpl() {
                            override fun onActivityResumed(activity: Activity) {
                                // The callback unregisters itself before it shows anything, so the
                                // popup appears only once even if more activities resume later.
                                application.unregisterActivityLifecycleCallbacks(this)
                                onShow(activity)
                            }
                        })
                    }
                } else {
                    // Depending on how Unity serialized it, a missing route can arrive as ""
                    // (missing key) or as "null" (a JSON null read through optString). Both are
                    // treated the same as "chatRoom".
                    if (routeType.isNullOrEmpty() || routeType == "null" || routeType == "chatRoom") {
                        //正常退出游戏 退出当前unity
                        val m_typeId = paramsObj.optInt("typeId")
                        val m_channelName = paramsObj.optString("channelName")
                        val isShowFloatingWindow = paramsObj.optBoolean("ifShowFloatingWindow")
                        val mTableId = paramsObj.optInt("tableId", -1)
                        // A channel name counts only if it is non-empty and is not the text
                        // "null". Without one, no chat room is reopened, and only the Unity
                        // activity is finished.
                        val hasChannel = !m_channelName.isNullOrEmpty() && m_channelName != "null"
                        if (hasChannel) {
                            WebGameCallNativeMethodUtils.backAndroidRoom(
                                null,
                                m_channelName,
                                m_typeId,
                                isShowFloatingWindow,
                                mTableId,
                            )
                        }
                        // The host is finished through UnityHostExitSafeguard only when both
                        // conditions hold: single-process mode is on and a chat room is being
                        // reopened. In every other case only the Unity activity is closed.
                        if (UnityProcessMode.isSingleProcessEnabled() && hasChannel) {
                            // 单进程且返回聊天室：安排结束 Unity 宿主
                            UnityHostExitSafeguard.scheduleFinishHostForChatRoomExit()
                        } else {
                            // 否则只 finish 当前 Unity Activity
                            UnityBridgeHelper.callUnityActivity(methodType, "finishActivity")
                        }
                    } else if (routeType == "imP2PMessage") {
                        // The user id is passed on exactly as received. When the key is missing,
                        // optString returns "".
                        val strId = paramsObj.optString("userId")
                        ARouterUtil.navigationImService().startP2PMessageActivity(false, strId)
                        UnityBridgeHelper.callUnityActivity(methodType, "finishActivity")
                    } else if (routeType == "logout") {
                        // Logout shows the toast, posts the event tag, and then closes the Unity
                        // activity.
                        BaseToastUtils.getInstance().showToast("你的账号正在其他设备登录，当前账号已退出")
                        EventBus.getDefault().post(EvenTagBean(5004))
                        UnityBridgeHelper.callUnityActivity(methodType, "finishActivity")
                    } else {
                        UnityBridgeHelper.callUnityActivity(methodType, "finishActivity")
                    }
                }
                // This reset runs after every exit path except the early return at the restart
                // guard, including the rejoin path after its popup has been scheduled.
                MmkvCocosUtils.getInstance().writeInt(MmkvCocosKey.COCOSKEY_GAME_ID, -1)
            }
            // Share request. ReturnResult carries methodType as backType so that Unity can match
            // the asynchronous reply to the request that made it.
            28 -> {
                val returnResult = ReturnResult()
                returnResult.backType = methodType
                var bitmap: Bitmap? = null
                val topActivity = AppManager.getAppManager().topActivity
                // The code maps type values to platforms as follows: 1 is WeChat, 2 is WeChat
                // Moments, 3 is QQ and 4 is Weibo. Any other value leaves sharePlatform null, and
                // the branch ends without a reply.
                val type = paramsObj.optInt("type") //"微信分享","朋友圈","qq分享","微博分享"
                val m_webUrl = paramsObj.optString("webUrl")
                val cover = paramsObj.optString("cover")
                val title = paramsObj.optString("title")
                val desc = paramsObj.optString("desc")


                if (topActivity != null && !topActivity.isFinishing) {
                    var sharePlatform: SharePlatform? = null
                    when (type) {
                        1 -> sharePlatform = SharePlatform.WE_CHAT
                        2 -> sharePlatform = SharePlatform.WE_CHAT_CIRCLE
                        3 -> sharePlatform = SharePlatform.QQ
                        4 -> sharePlatform = SharePlatform.SINA
                    }
                    if (sharePlatform != null) {
                        // Image-only share. It is used only when title and webUrl are both blank
                        // and cover holds something, and cover is then read as a local file path.
                        if (isStrNullOrEmptyOrNull(title) && isStrNullOrEmptyOrNull(m_webUrl)) {
                            if (cover.isNotEmpty()) {
                                try {
                                    // decodeFile returns null for a path it cannot read, so that
                                    // case and any thrown exception both end in the failure reply
                                    // below.
                                    bitmap = BitmapFactory.decodeFile(cover)
                                } catch (ignored: Exception) {
                                }
                                if (bitmap != null) {
                                    sharePic(topActivity, bitmap, sharePlatform, returnResult)
                                } else {
                                    BaseToastUtils.getInstance().showToast("分享失败 ~")
                                    returnResult.data = CommonData(-1)
                                    UnityBridgeHelper.main2Unity(GsonUtil.toJson(returnResult))
                                }
                                // Returning here keeps the card share below from also running
                                // after the image share.
                                return@UnityDataListener
                            }
                        }
                        // Card share, used whenever title or webUrl is present or cover is empty.
                        // If the builder throws, the exception is only printed and Unity gets no
                        // reply.
                        try {
                            ShareManager.Builder(topActivity)
                                .setTitle(title)
                                .setCoverImage(cover)
                                .setWebUrl(m_webUrl)
                                .setCoverDescText(desc)
                                .setSharePlatform(sharePlatform)
                                .build()
                                .shareCoverCard(object : IShareCallback {
                                    override fun onResult() {
                                        returnResult.data = CommonData(0)
                                        UnityBridgeHelper.main2Unity(GsonUtil.toJson(returnResult))
                                    }

                                    override fun onFailure(errorCode: Int) {
                                        // Error code 901 additionally shows an install prompt for
                                        // the chosen app. Every failure, 901 or not, replies to
                                        // Unity with -1.
                                        if (errorCode == 901) {
                                            if (SharePlatform.QQ == sharePlatform) {
                                                BaseToastUtils.getInstance().showToast("请安装QQ后重试 ~")
                                            } else if (SharePlatform.WE_CHAT == sharePlatform || SharePlatform.WE_CHAT_CIRCLE == sharePlatform) {
                                                BaseToastUtils.getInstance().showToast("请安装微信后重试 ~")
                                            } else if (SharePlatform.SINA == sharePlatform) {
                                                BaseToastUtils.getInstance().showToast("请安装微博后重试 ~")
                                            }
                                        }
                                        returnResult.data = CommonData(-1)
                                        UnityBridgeHelper.main2Unity(GsonUtil.toJson(returnResult))
                                    }

                                    override fun onError() {
                                        returnResult.data = CommonData(-1)
                                        UnityBridgeHelper.main2Unity(GsonUtil.toJson(returnResult))
                                    }
                                })
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
            // Payment request. The pay method does the work; this branch only collects the fields
            // and checks that a live activity exists for the SDKs and popups.
            19 -> {
                val topActivity = AppManager.getAppManager().topActivity
                // The pay method handles type values 1 (WeChat), 2 (Alipay) and 3 (diamonds).
                // Other values produce no request and no reply.
                val type = paramsObj.optInt("type") //"微信","支付宝","钻石"
                val strPayPoint = paramsObj.optString("payPoint")
                val typeId = paramsObj.optInt("typeId")
                val json = paramsObj.optString("json")

                if (topActivity != null && !topActivity.isFinishing) {
                    val returnResult = ReturnResult()
                    returnResult.backType = methodType
                    pay(returnResult, topActivity, type, strPayPoint, typeId, json)
                }
            }
            // App exit is handled only in single-process mode. In multi-process mode, type 101 is
            // ignored.
            101 -> if (UnityProcessMode.isSingleProcessEnabled()) handleUnityAppExit(paramsObj)
            30000 -> {
                Log.i(
                    "JoinUnityLog",
                    "[${if (UnityProcessMode.isSingleProcessEnabled()) "单进程" else "多进程"}] 收到30000回调，进入Unity游戏成功 ts=${System.currentTimeMillis()}",
                )
                // Two event tags are posted for subscribers elsewhere once Unity reports that it
                // has entered the game successfully.
                EventBus.getDefault().post(EvenTagBean(6603))
                EventBus.getDefault().post(EvenTagBean(5044))
            }
            30001 -> {
                // The application context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is
                // required to start an activity from it. The helper activity receives the method
                // type so that it can tell the two cases apart.
                val intent = Intent(AppContext.mAppContext, UnityTransHelperActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra("methodType", methodType)
                AppContext.mAppContext.startActivity(intent)
            }

            30002 -> {
                val intent = Intent(AppContext.mAppContext, UnityTransHelperActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra("methodType", methodType)
                // For 30002, the raw, unparsed json string is forwarded, not the parsed object.
                intent.putExtra("json", json)
                AppContext.mAppContext.startActivity(intent)
            }
            // 游戏内埋点透传到宿主 ApmDotHelper，按"游戏模块"归类
            102 -> {
                // A missing or empty content value records nothing.
                val content = paramsObj.optString("content")
                if (content.isNotEmpty()) {
                    ApmDotHelper.dotUserPath("游戏模块", "Unity游戏：$content")
                }
            }
            else -> {}
        }
    }
    /**
     * Set when a rejoin starts. It is cleared either when the delayed launch runs or when the user
     * presses back on the loading popup, and while it is set, further rejoin exits are ignored.
     */
    private var isRestarting = false
    /**
     * The main-looper handler is shared by the delayed rejoin and the app-exit post. Clearing it
     * with removeCallbacksAndMessages(null) removes both kinds of pending work.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    private fun logoutAccount() {
        BaseToastUtils.getInstance().showToast("你的账号正在其他设备登录，当前账号已退出")
        EventBus.getDefault().post(EvenTagBean(5004))
    }

    private fun handleUnityAppExit(paramsObj: JSONObject) {
        // A room id is stored only when it is positive. Otherwise the FID key keeps its earlier
        // value, which may be the -1 written by a previous exit.
        val backRoomId = paramsObj.optInt("backRoomId")
        if (backRoomId > 0) {
            MmkvCocosUtils.getInstance().writeInt(MmkvCocosKey.COCOSKEY_LAST_GAME_ROOM_FID, backRoomId)
        }
        // The exit is posted to the main thread instead of being run inside the listener call. The
        // safe call skips it if AppManager returns null.
        mainHandler.post {
            val appManager = AppManager.getAppManager()
            appManager?.appExit()
        }
    }

    /**
     * 启动Unity游戏宿主Activity
     */
    @JvmStatic
    fun startUnityActivity() {
        // This registers the chat-room listener before the host starts. Unlike startUnityGameHost,
        // it does not call ensureMainUnityListenerRegistered.
        val chatRoomService = ARouterUtil.navigationChatRoomService()
        chatRoomService?.addUnityDataRoomMainHelperListener()
        val intent = UnityRuntimeCompat.buildGameHostIntent(
            AppContext.mAppContext,
            AppUtil.getExamine(),
        )
        AppContext.mAppContext.startActivity(intent)
    }

    /**
     * Starts the game host the same way as startUnityActivity, but it first makes sure that
     * UnityRuntimeCompat has the main listener registered, so early callbacks from the host have a
     * receiver.
     */
    @JvmStatic
    fun startUnityGameHost() {
        val chatRoomService = ARouterUtil.navigationChatRoomService()
        chatRoomService?.addUnityDataRoomMainHelperListener()
        UnityRuntimeCompat.ensureMainUnityListenerRegistered()
        val intent = UnityRuntimeCompat.buildGameHostIntent(
            AppContext.mAppContext,
            AppUtil.getExamine(),
        )
        AppContext.mAppContext.startActivity(intent)
    }

    @JvmStatic
    fun register() {
        // Key 1 is the slot for this listener. Registering again under the same key goes through
        // addMainListener, and unRegister removes by that same key.
        UnityBridgeHelper.addMainListener(1, unityListerInMain)
    }

    @JvmStatic
    fun unRegister() {
        UnityBridgeHelper.removeMainListener(1)
    }

    /**
     * Shares a decoded bitmap on the chosen platform. The reply mapping is the same as for the
     * card share: 0 on success, -1 on failure or error, and an install toast for code 901.
     */
    private fun sharePic(
        curActivity: Activity, bitmap: Bitmap, sharePlatform: SharePlatform?,
        returnResult: ReturnResult,
    ) {
        ShareManager.Builder(curActivity)
            .setBitmap(bitmap)
            .setSharePlatform(sharePlatform)
            .build()
            .shareBitmap(object : IShareCallback {
                override fun onResult() {
                    returnResult.data = CommonData(0)
                    UnityBridgeHelper.main2Unity(GsonUtil.toJson(returnResult))
                }

                override fun onFailure(errorCode: Int) {
                    if (errorCode == 901) {
                        if (SharePlatform.QQ == sharePlatform) {
                            BaseToastUtils.getInstance().showToast("请安装QQ后重试 ~")
                        } else if (SharePlatform.WE_CHAT == sharePlatform || SharePlatform.WE_CHAT_CIRCLE == sharePlatform) {
                            BaseToastUtils.getInstance().showToast("请安装微信后重试 ~")
                        } else if (SharePlatform.SINA == sharePlatform) {
                            BaseToastUtils.getInstance().showToast("请安装微博后重试 ~")
                        }
                    }
                    returnResult.data = CommonData(-1)
                    UnityBridgeHelper.main2Unity(GsonUtil.toJson(returnResult))
                }

                override fun onError() {
                    returnResult.data = CommonData(-1)
                    UnityBridgeHelper.main2Unity(GsonUtil.toJson(returnResult))
                }
            })
    }

    /**
     * Each pay type first creates a server order, then sends one CommonData reply to Unity, except
     * when the "not enough diamonds" popup is shown instead.
     */
    private fun pay(
        returnResult: ReturnResult, curActivity: Activity, type: Int,
        strPayPoint: String?, typeId: Int, json: String?,
    ) {
        when (type) {
            // WeChat: the server returns WeChatPayData, and code 0 hands it to the WeChat SDK
            // through PayManager.
            1 -> CommonServiceFactory.getInstance().createService(
                ChatRoomService::class.java,
            )
                .wechatPay("json", strPayPoint, typeId, json, 1)
                .compose(RxUtil.io_main())
                .subscribe(object : CommonObserver<BaseResp<WeChatPayData?>>() {
                    override fun onNext(t: BaseResp<WeChatPayData?>) {
                        super.onNext(t)
                        // Only code 0 opens the payment SDK. The SDK callback then replies with 0
                        // on success, or with the SDK's own code and message on failure.
                        if (t.code == 0) {
                            PayManager.payWeChat(curActivity, t.data, object : IPayCallback {
                                override fun onSuccess() {
                                    returnResult.data = CommonData(0, "支付成功")
                                    UnityBridgeHelper.main2Unity(GsonUtil.toJson(returnResult))
                                }

                                override fun onFailure(errorCode: Int, message: String) {
                                    returnResult.data =
                                        CommonData(errorCode, message)
                                    UnityBridgeHelper.main2Unity(GsonUtil.toJson(returnResult))
                                }
                            })
                        } else if (t.code == 8) {
                            //钻石不足
                            if (t.data != null) {
                                // The popup is shown only on a live activity. In this case no
                                // reply is sent to Unity, whether or not the popup appears.
                                if (!curActivity.isFinishing) {
                                    val rechargeTipsPop = BaseRoomRechargeTipsPop(curActivity)
                                    // The non-null assertion relies on the null check on t.data
                                    // just above, and money comes from the order payload.
                                    rechargeTipsPop.updateContent(t.message, t.data!!.money)
                                    rechargeTipsPop.showPopupWindow()
                                }
                            } else {
                                // Code 8 without data cannot fill the popup, so it is reported to
                                // Unity as a failure that carries code 8.
                                returnResult.data = CommonData(t.code, "支付失败")
                                UnityBridgeHelper.main2Unity(GsonUtil.toJson(returnResult))
                            }
                        } else {
                            returnResult.data =
                                CommonData(t.code, "支付失败")
                            UnityBridgeHelper.main2Unity(GsonUtil.toJson(returnResult))
                        }
                    }

                    // A network or parse error replies with -1 and the throwable's message, which
                    // may be null.
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        returnResult.data =
                            CommonData(-1, t.message)
                        UnityBridgeHelper.main2Unity(GsonUtil.toJson(returnResult))
                    }
                })

            // Alipay: this response uses error and error_msg instead of code and message, and data
            // is a string.
            2 -> CommonServiceFactory.getInstance().createService(
                ChatRoomService::class.java,
            ).aliapppayGame("json", strPayPoint, typeId, json, 1).compose(
                RxUtil.io_main(),
            ).subscribe(object : CommonObserver<AlipayBean>() {
                override fun onNext(t: AlipayBean) {
                    super.onNext(t)
                    // error 0 passes the order string in t.data to the Alipay SDK, and the reply
                    // follows the same pattern as WeChat.
                    if (t.error == 0) {
                        PayManager.payAli(curActivity, t.data, object : IPayCallback {
                            override fun onSuccess() {
                                returnResult.data = CommonData(0, "支付成功")
                                UnityBridgeHelper.main2Unity(GsonUtil.toJson(returnResult))
                            }

                            override fun onFailure(errorCode: Int, message: String) {
                                returnResult.data =
                                    CommonData(errorCode, message)
                                UnityBridgeHelper.main2Unity(GsonUtil.toJson(returnResult))
                            }
                        })
                    } else if (t.error == 8) {
                        //钻石不足
                        var strMoney = ""
                        // For error 8, money is read from t.data as JSON. If data is empty or does
                        // not parse, strMoney stays "" and the popup is still shown.
                        if (!TextUtils.isEmpty(t.data)) {
                            try {
                                val jsonObject = JSONObject(t.data)
                                strMoney = jsonObject.optString("money")
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        if (!curActivity.isFinishing) {
                            val rechargeTipsPop =
                                BaseRoomRechargeTipsPop(curActivity)
                            rechargeTipsPop.updateContent(t.error_msg, strMoney)
                            rechargeTipsPop.showPopupWindow()
                        }
                    } else {
                        // Any other error value is sent back with the server's own error number
                        // and a fixed failure message.
                        returnResult.data =
                            CommonData(t.error, "支付失败")
                        UnityBridgeHelper.main2Unity(GsonUtil.toJson(returnResult))
                    }
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    returnResult.data =
                        CommonData(-1, t.message)
                    UnityBridgeHelper.main2Unity(GsonUtil.toJson(returnResult))
                }
            })

            // Diamond payment is settled entirely on the server from payPoint alone. No SDK is
            // involved, and typeId and json are not sent.
            3 -> {
                CommonServiceFactory.getInstance().createService(
                    ChatRoomService::class.java,
                ).ddCoinPay(strPayPoint).compose(RxUtil.io_main()).subscribe(
                    object : CommonObserver<BaseResp<RespNoData?>>() {
                        override fun onNext(t: BaseResp<RespNoData?>) {
                            super.onNext(t)
                            if (t.code == 0) {
                                returnResult.data = CommonData(0, "支付成功")
                                UnityBridgeHelper.main2Unity(GsonUtil.toJson(returnResult))
                            } else {
                                // A null server message is replaced with the fixed failure text,
                                // so Unity always receives a message. For example, code 3 with a
                                // null message is sent as (3, "支付失败").
                                val msg = if (t.message == null) "支付失败" else t.message
                                returnResult.data =
                                    CommonData(t.code, msg)
                                UnityBridgeHelper.main2Unity(GsonUtil.toJson(returnResult))
                            }
                        }

                        override fun onError(t: Throwable) {
                            super.onError(t)
                            returnResult.data =
                                CommonData(-1, "支付失败")
                            UnityBridgeHelper.main2Unity(GsonUtil.toJson(returnResult))
                        }
                    },
                )
            }
        }
    }
}

/** a value the game leaves out comes as null, "" or the text "null" */
private fun isStrNullOrEmptyOrNull(str: String?): Boolean = str.isNullOrEmpty() || str == "null"
