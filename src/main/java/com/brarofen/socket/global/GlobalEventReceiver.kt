/*
 * Listens on EventBus for global socket messages and turns those with typeId 2000 into UI actions:
 * meeting invitations, confirmation and risk dialogs, verification prompts, banner refresh events,
 * recharge reward popups, room jumps and server-driven H5 popups. onGlobalSocketEven parses the
 * JSON and dispatches on its "type" field. Most branches take the current activity from AppManager
 * and do nothing if it is missing or finishing. H5 popups go through pop10000, which reports
 * receipt, applies page filters, then either shows a priority window at once or enqueues a
 * PopupTask into PopupQueueCore. The object's init binds that queue to an activity reference kept
 * current by lifecycle callbacks, and registerEventBus must be called before any message arrives.
 */
package com.brarofen.socket.global

import android.app.Activity
import android.app.Application
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.brarofen.android.base.AppManager
import com.brarofen.android.core.AppContext
import com.brarofen.android.entity.bus.BaseEvenTagBean
import com.brarofen.android.entity.globalsocket.GlobalSocketReceiveEvent
import com.brarofen.android.uitl.GsonUtil
import com.brarofen.android.uitl.PlatformUtil
import com.brarofen.android.uitl.leyuan.LyConfigUtils
import com.brarofen.publish.utils.mmkv.MmkvConfigUtils
import com.brarofen.publish.utils.mmkv.MmkvDataUtils
import com.brarofen.android.uitl.reportlog.ReportEvenUtils
import com.brarofen.android.widget.dialogfragment.UserVerifiedDialogFragment
import com.brarofen.chatroom.bean.GlobalSocketAwardsBean
import com.brarofen.chatroom.bean.JoinInRoomBean
import com.brarofen.chatroom.componentservice.ARouterUtil
import com.brarofen.chatroom.mmkv.key.MmkvRoomConfigKey
import com.brarofen.chatroom.pop.BaseCommonH5Pop
import com.brarofen.chatroom.pop.BaseRiskWarningDialogFragment
import com.brarofen.chatroom.pop.BaseTxcSureTextPop
import com.brarofen.chatroom.pop.BaseWolfRechargePackAwardsPop
import com.brarofen.chatroom.utils.RoomUtils
import com.brarofen.chatroom.utils.certification.TaskVerifyBack
import com.brarofen.chatroom.utils.certification.TaskVerifyHelper
import com.brarofen.commonservice.chartroom.bean.H5OtherOperateBean
import com.brarofen.commonservice.homepopup.PopupQueueCore
import com.brarofen.commonservice.homepopup.PopupTask
import com.brarofen.game.ui.GameWebActivity
import com.brarofen.im.meeting.bean.GlobalMeetingCallMessage
import com.brarofen.im.meeting.helper.inChatRoom
import com.brarofen.im.meeting.helper.inH5Gaming
import com.brarofen.im.meeting.helper.inMeeting
import com.brarofen.im.meeting.helper.inMultiGaming
import com.brarofen.im.meeting.pop.IMNotifyMeetingStartPop
import com.brarofen.unity.engine.UnityGameHostActivity
import com.unity3d.player.bridge.UnityBridgeHelper
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicLong
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber

object GlobalEventReceiver {

    /**
     * 全局 H5 弹窗在 PopupQueueCore 中的来源标识。
     */
    private const val GLOBAL_SOCKET_H5_SOURCE = "GLOBAL_SOCKET_H5"
    /**
     * Counter giving each enqueued H5 task a distinct id, e.g. global_socket_h5_1 then
     * global_socket_h5_2; incrementAndGet keeps ids distinct even if enqueues happen on several
     * threads.
     */
    private val globalH5TaskSequence = AtomicLong(0L)

    /**
     * Last resumed activity, read by the PopupQueueCore provider. It is held weakly so a closed
     * page is not kept alive, and it is internal so code elsewhere in the module can read or
     * replace it.
     */
    internal var currentActivityRef: WeakReference<Activity>? = null
    /**
     * Set only after the callbacks are registered, so the callbacks are added at most once.
     */
    private var lifecycleRegistered = false

    /**
     * Runs on first access to the object, so the provider and the lifecycle tracking already exist
     * before the first socket event is handled.
     */
    init {
        // 绑定 activity 提供器，供 PopupQueueCore 获取当前页面
        PopupQueueCore.bindActivityProvider { currentActivityRef?.get() }
        // 注册页面生命周期，记录当前页面
        registerGlobalPopupLifecycle()
    }

    private fun registerGlobalPopupLifecycle() {
        if (lifecycleRegistered) return
        // Without an Application nothing is registered, and the queue provider keeps returning
        // whatever reference already exists, usually null.
        val app = AppContext.mApplication ?: return
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {
                currentActivityRef = WeakReference(activity)
            }
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {
                // Clears only when the destroyed page is the one held. If an older page is
                // destroyed after a newer one resumed, the newer reference stays.
                if (currentActivityRef?.get() === activity) {
                    currentActivityRef = null
                }
            }
        })
        // Seeds the reference with the page already on screen, because the callbacks only see
        // resumes that happen after registration.
        currentActivityRef = AppManager.getAppManager().currentActivity?.let { WeakReference(it) }
        lifecycleRegistered = true
    }

    /**
     * 全局 socket 消息，typeId 为 2000 时按 type 分发
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGlobalSocketEven(event: GlobalSocketReceiveEvent) {
        // getInt and getString throw when a key is absent. Any such failure lands in the empty
        // catch, so a malformed message is dropped without any trace.
        try {
            // Only typeId 2000 is handled here; other socket events are ignored. A null or empty
            // message also ends the handler.
            if (event.typeId == 2000) {
                if (event.message == null || event.message.isEmpty()) {
                    return
                }
                val msgData = JSONObject(event.message)
                // The message's type chooses the action. Unlisted types match no branch and have
                // no effect.
                when (val type = msgData.getInt("type")) {
                    3 -> {//一起聊天发起通知
                        startingMeetingSocket(msgData)
                    }
                    16 -> {//确认提示弹窗
                        val mActivity = AppManager.getAppManager().currentActivity
                        if (mActivity != null && !mActivity.isFinishing) {
                            val jsonObject = msgData.optJSONObject("data")
                            var msg: String? = null
                            if (jsonObject != null) {
                                // getString throws if data has no msg key, which ends the handler
                                // in the outer catch. An empty msg shows nothing.
                                msg = jsonObject.getString("msg")
                            }
                            if (!msg.isNullOrEmpty()){
                                // The confirm callback is empty, so confirming does nothing beyond
                                // what the pop itself does.
                                BaseTxcSureTextPop(mActivity,true,BaseTxcSureTextPop.BaseSureBack { }).apply {
                                    updataUi(msg,"再想想","确定")
                                    showPopupWindow()
                                }
                            }
                        }
                    }
                    5 -> {//弹窗
                        popsEven(msgData)
                    }
                    6 -> {//实名认证
                        openAuthenticationPop()
                    }
                    7 -> {//刷新 banner 数据
                        // Both banner arrays are wrapped into one JSON string such as
                        // {"updateBannerData":[...],"updateBannerData2":[...]} for subscribers.
                        // JSONObject.put with a null value removes the key, so a missing array
                        // leaves its key out entirely.
                        val baseEvent = BaseEvenTagBean()
                        var bannerData: JSONArray? = null
                        msgData.optJSONObject("data")?.let { dataObject ->
                            bannerData = dataObject.optJSONArray("banner")
                        }
                        var banner2Data: JSONArray? = null
                        msgData.optJSONObject("data")?.let { dataObject ->
                            banner2Data = dataObject.optJSONArray("banner2")
                        }
                        JSONObject().apply {
                            put("updateBannerData", bannerData)
                            put("updateBannerData2", banner2Data)
                        }.let {
                            baseEvent.messageStr = it.toString()
                        }
                        EventBus.getDefault().post(baseEvent)
                    }
                    8 -> {// 抖音事件上报
                        // Only on platform 124, the raw message string, not the parsed object, is
                        // handed to the home service.
                        if ("124" == PlatformUtil.getPlatform()) {
                            ARouterUtil.navigationLeYuanHomeService().reportDouyinEvent(event.message)
                        }
                    }
                    9 -> {// 充值礼包奖励弹窗
                        // The MMKV flag useRechargePackage defaults to false. Unless it is set,
                        // the whole handler returns here.
                        if (!MmkvConfigUtils.getInstance().readBoolean("useRechargePackage", false)) {
                            return
                        }
                        // The popup is further limited to platforms 104, 144, 154 and 174.
                        if ("104" == PlatformUtil.getPlatform() || "144" == PlatformUtil.getPlatform() || "154" == PlatformUtil.getPlatform()|| "174" == PlatformUtil.getPlatform()) {
                            popsRechargePackEven(msgData)
                        }
                    }
                    10 -> {
                        // 风险提示弹窗
                        val mActivity = AppManager.getAppManager().currentActivity
                        if (mActivity != null && !mActivity.isFinishing) {
                            // With no data object, content is null and the title falls back to 提示.
                            // If data exists but lacks content or title, getString throws and the
                            // handler ends. An empty title also becomes 提示.
                            val content = msgData.optJSONObject("data")?.getString("content")
                            val title = msgData.optJSONObject("data")?.getString("title").let { if (it.isNullOrEmpty()) "提示" else it }
                            BaseRiskWarningDialogFragment.getInstance(mActivity, title, content, false, 0, {
                                // The dialog's action starts TaskVerifyHelper with argument 1 on
                                // the same activity, using an empty verify callback.
                                val taskVerifyHelper = TaskVerifyHelper
                                taskVerifyHelper.initVerify(mActivity, 1, TaskVerifyBack { })
                            }).showDialog("BaseRiskWarningDialogFragment")
                        }
                    }
                    17 -> {
                        // 跳转直播间并关闭全局 H5
                        val dataObj = msgData.optJSONObject("data") ?: return
                        dataObj.optInt("cid", 0)
                        val channelName = dataObj.optString("channelName")
                        val typeId = dataObj.optInt("typeId", 0)

                        // channelName and typeId fall back to an empty string and 0 when absent.
                        val joinInRoomBean = JoinInRoomBean(typeId, channelName, 0, true)
                        val mActivity = AppManager.getAppManager().currentActivity

                        // 跳房前先清掉 GLOBAL_SOCKET_H5 自己的等待队列与当前展示
                        PopupQueueCore.clearBySource(GLOBAL_SOCKET_H5_SOURCE, "join_chat_room")

                        // 关闭当前显示的 H5
                        EventBus.getDefault().post(BaseEvenTagBean("dismissCommonH5Pop"))

                        // 跳转原生直播间
                        ARouterUtil.navigationChatRoomService().jumpChatRoomActivity(mActivity, null, GsonUtil.toJson(joinInRoomBean))
                    }
                }
            }
        } catch (e: Exception) { }
    }

    /**
     * 一起聊天发起通知
     */
    fun startingMeetingSocket(obj: JSONObject) {
        // In multi-gaming mode the raw data string is forwarded through the IM service with code 1
        // and no local popup appears. Otherwise the data is parsed into GlobalMeetingCallMessage
        // and shown on the current page. Missing data or any failure is swallowed.
        try {
            val messages = obj.getJSONObject("data")
            if (messages != null) {
                if (inMultiGaming()) {
                    ARouterUtil.navigationImService().sendMsgToMultiProgress(1, messages.toString())
                    return
                }
                val globalMeetingCallMessage = GsonUtil.fromJson(messages.toString(), GlobalMeetingCallMessage::class.java)
                // A null parse result ends the call without showing anything.
                globalMeetingCallMessage ?: return
                val mActivity = AppManager.getAppManager().currentActivity
                if (mActivity != null && !mActivity.isFinishing) {
                    val imNotifyMeetingStartPop = IMNotifyMeetingStartPop(mActivity, globalMeetingCallMessage)
                    imNotifyMeetingStartPop.showPopupWindow()
                }
            }
        } catch (e: Exception) { }
    }

    /**
     * 实名认证弹窗
     */
    fun openAuthenticationPop() {
        val activity = AppManager.getAppManager().currentActivity
        // UserVerifiedDialogFragment needs a FragmentActivity, so other activity types get no
        // prompt.
        if (activity is FragmentActivity && !activity.isFinishing) {
            UserVerifiedDialogFragment(activity).showDialog("userVerifiedDialogFragment")
        }
    }

    /**
     * 弹窗统一调度
     */
    fun popsEven(obj: JSONObject) {
        // tips_type 10000 is sent to the H5 scheduler and 13 to the knight upgrade popup. Other
        // values, a missing data object or any exception end the call silently.
        try {
            val dataBody = obj.getJSONObject("data") ?: return
            when (dataBody.getInt("tips_type")) {
                10000 -> { // H5弹窗
                    pop10000(dataBody)
                }
                13 -> { // 骑士升级提示弹窗
                    // The upgrade payload is the inner data object nested inside the outer data.
                    dataBody.getJSONObject("data")?.let { showKnightUpgradePop(it) }
                }
            }
        } catch (e: Exception) { }
    }

    /**
     * 外部H5弹窗统一调度
     */
    fun pop10000(jsonObject: JSONObject) {
        // Routes one H5 popup. After the receipt report (type 1), most refusals are reported as
        // not shown (type 3) with a reason code. The filterAuth, -10005 and -10035 paths return
        // without any report.
        try {
            // On platform 124, while the guide is showing, the message is dropped before even the
            // receipt report.
            if (PlatformUtil.getPlatform() == "124" && LyConfigUtils.isShowingGuide) {
                return
            }
            // The payload sits two levels deep: message.data.data. A missing url throws; an empty
            // url returns.
            val data = jsonObject.getJSONObject("data") ?: return
            val url = data.getString("url")
            if (url.isNullOrEmpty()) return
            val id = data.optInt("id")

            // unity窗口显示
            val isUnityShow = data.optBoolean("isUnityShow")
            // The id prefers tipsLogId, then tipsReportId, then 0.
            val tipsLogId = data.optInt("tipsLogId", data.optInt("tipsReportId"))

            // 是否弹dialog
            val showDialog = data.optInt("isDialog")
            // 交由认证检查处理
            val filterAuth = data.optBoolean("filterAuth")
            // 为 false 时加载完H5后才弹窗
            val isClosePopAfterLoad = data.optBoolean("isClosePopAfterLoad")

            // 上报收到弹窗
            addReport(id, tipsLogId, 1, 0)
            // unity窗口显示
            if (isUnityShow) {
                // When isUnityShow is true, the whole data object is also sent to Unity with code
                // 30003. This is independent of the native popup logic below.
                UnityBridgeHelper.callUnityActivity(30003, null, data.toString())
            }
            val mActivity = AppManager.getAppManager().currentActivity
            // Inside the game web page or the Unity host, no native popup is shown; it is reported
            // with reason 2.
            if ("GameWebActivity" == mActivity?.javaClass?.simpleName || mActivity is UnityGameHostActivity) {
                addReport(id, tipsLogId, 3, 2)
                return
            }

            //聊天室内按房间类型屏蔽
            if ("CommonChatRoomActivity" == mActivity?.javaClass?.simpleName) {
                // page_not_show is read from the outer object, not from data. A room type of 5
                // counts as smallRoom and any other positive value as bigRoom. Example:
                // page_not_show "bigRoom" with room type 3 reports reason 7 and returns, while
                // room type 5 continues.
                val pageNotShow = jsonObject.optString("page_not_show")
                val roomType = MmkvDataUtils.getInstance().readInt(MmkvRoomConfigKey.MMKV_ROOM_TYPEID)
                if (!TextUtils.isEmpty(pageNotShow)) {
                    //bigRoom/smallRoom
                    if (pageNotShow.contains("bigRoom") && roomType > 0 && roomType != 5) {
                        addReport(id, tipsLogId, 3, 7)
                        return
                    }
                    if (pageNotShow.contains("smallRoom") && roomType == 5) {
                        addReport(id, tipsLogId, 3, 8)
                        return
                    }
                }
            }

            // Shared option bean. The branches below set its loading flags and dismiss callback
            // before the pop is built.
            val baseCommonH5Pop = H5OtherOperateBean()

            // 无当前页面：优先窗口记为未展示，否则入队
            if (mActivity == null) {
                // With no current page, a priority window cannot wait, so it is reported as not
                // shown with reason 3. Other popups are queued until PopupQueueCore has an
                // activity.
                if (isPriorityWindow(url)) {
                    addReport(id, tipsLogId, 3, 3)
                } else {
                    enqueueGlobalH5(url, id, tipsLogId, baseCommonH5Pop)
                }
                return
            }

            // -10035 appears only when the user is outside chat rooms, H5 games, multi-gaming and
            // meetings. Otherwise it is dropped without a report.
            if (-10035 == id) {
                if (!inChatRoom() && !inH5Gaming() && !inMultiGaming() && !inMeeting()) {
                    // Unless isClosePopAfterLoad is set, the popup waits for the page to load and
                    // hides the progress icon.
                    if (!isClosePopAfterLoad) {
                        baseCommonH5Pop.isGoneProgressIcon = true
                        baseCommonH5Pop.isShowPopAfterLoad = true
                    }
                    // Built directly on the current page. This path goes neither through
                    // PopupQueueCore nor through createGlobalH5Pop.
                    BaseCommonH5Pop(mActivity, url, id, tipsLogId, baseCommonH5Pop)
                }
            } else if (-10002 == id) {
                // -10002 always uses the load-then-show mode and also skips the queue.
                baseCommonH5Pop.isGoneProgressIcon = true
                baseCommonH5Pop.isShowPopAfterLoad = true
                BaseCommonH5Pop(mActivity, url, id, tipsLogId, baseCommonH5Pop)
            } else {
                // filterAuth hands the url to RoomUtils.isAppInCheck, and this method shows
                // nothing itself.
                if (filterAuth) {
                    RoomUtils.isAppInCheck(mActivity, url)
                    return
                }
                // 游戏页内不做展示
                if (-10005 == id && mActivity is GameWebActivity) {
                    return
                }

                // isDialog 为 1 时发送通知事件
                if (showDialog == 1) {
                    // Posts tag 345678 when isDialog is 1. This happens before the show-or-queue
                    // decision, so it fires even when the popup is only queued.
                    EventBus.getDefault().post(BaseEvenTagBean(345678))
                }

                // Priority windows show at once if the page is alive and are otherwise reported
                // with reason 3. All other popups wait their turn in the queue.
                if (isPriorityWindow(url)) {
                    if (!mActivity.isFinishing && !mActivity.isDestroyed) {
                        showGlobalH5Immediately(mActivity, url, id, tipsLogId, baseCommonH5Pop)
                    } else {
                        addReport(id, tipsLogId, 3, 3)
                    }
                } else {
                    enqueueGlobalH5(url, id, tipsLogId, baseCommonH5Pop)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns true only when the url's query has priority_window=1. Any other value, a missing
     * parameter or a parse failure gives false.
     */
    private fun isPriorityWindow(url: String): Boolean {
        return try {
            Uri.parse(url).getQueryParameter("priority_window") == "1"
        } catch (t: Throwable) { false }
    }

    private fun showGlobalH5Immediately(
        activity: Activity, url: String, id: Int, tipsLogId: Int, operateBean: H5OtherOperateBean
    ) {
        try {
            // 立即展示路径不走出队回调，仍设置非空的关闭回调
            operateBean.setDissmissH5Inter { }

            val pop = createGlobalH5Pop(activity, url, id, tipsLogId, operateBean)
            // When the url contains show_control=1, the pop is built but showPopupWindow is not
            // called here.
            if (!url.contains("show_control=1")) {
                pop.showPopupWindow()
            }
        } catch (e: Exception) {
            // A failure to build or show counts as not shown, with reason 3.
            Timber.e(e, "Global H5 priority popup failed id=%s", id)
            addReport(id, tipsLogId, 3, 3)
        }
    }

    private fun createGlobalH5Pop(
        activity: Activity, url: String, id: Int, tipsLogId: Int, operateBean: H5OtherOperateBean
    ): BaseCommonH5Pop {
        // Only with the txc UI, it looks through the first fragment's child fragments for the last
        // bottom sheet that is visible and has a showing dialog. When one is found, the H5 is
        // attached to that sheet instead of to the activity under it.
        val topFragment: Fragment? = if (PlatformUtil.isUseTxcUI()) {
            (activity as? FragmentActivity)?.supportFragmentManager?.fragments?.getOrNull(0)
                ?.childFragmentManager?.fragments
                ?.filterIsInstance<BottomSheetDialogFragment>()
                ?.lastOrNull { it.isVisible && it.dialog?.isShowing == true }
        } else {
            null
        }
        return if (topFragment != null) {
            BaseCommonH5Pop(topFragment, url, id, tipsLogId, operateBean)
        } else {
            BaseCommonH5Pop(activity, url, id, tipsLogId, operateBean)
        }
    }

    private fun enqueueGlobalH5(url: String, id: Int, tipsLogId: Int, operateBean: H5OtherOperateBean) {
        // Each task gets a fresh id, so repeated pushes of the same url become separate queue
        // entries.
        val taskId = "global_socket_h5_${globalH5TaskSequence.incrementAndGet()}"
        // canShow is checked again against the page present when the task comes up. show links the
        // pop's dismiss to onDismiss, so the queue can move on once the H5 closes.
        val globalPopTask = PopupTask(
            id = taskId,
            source = GLOBAL_SOCKET_H5_SOURCE,
            priority = 800,
            canShow = { activity ->
                !activity.isFinishing && !activity.isDestroyed
                        && activity !is UnityGameHostActivity
                        && "GameWebActivity" != activity.javaClass.simpleName
            },
            show = { activity, onDismiss ->
                operateBean.setDissmissH5Inter { onDismiss() }
                val pop = createGlobalH5Pop(activity, url, id, tipsLogId, operateBean)
                if (!url.contains("show_control=1")) {
                    // As with immediate display, a url with show_control=1 is built without
                    // calling showPopupWindow.
                    pop.showPopupWindow()
                }
            },
            onSkip = { reason ->
                if (reason == "show_exception") {
                    // Only the show_exception skip reason is reported, as reason 3. Other skip
                    // reasons leave no report.
                    addReport(id, tipsLogId, 3, 3)
                }
            }
        )
        // Tasks from this object share source GLOBAL_SOCKET_H5, so clearBySource in the room jump
        // removes all of them together.
        PopupQueueCore.enqueue(globalPopTask)
    }

    /**
     * 骑士升级提示弹窗
     */
    private fun showKnightUpgradePop(dataObject: JSONObject) {
        // The upgrade data is passed to the IM service as a JSON string.
        ARouterUtil.navigationImService()?.showKnightUpgradePop(dataObject.toString())
    }

    @JvmStatic
    fun registerEventBus() {
        // The isRegistered check means repeated calls register the object only once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    @JvmStatic
    fun unRegisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * 弹窗上报
     * 1 展示，3 未展示
     */
    private fun addReport(id: Int, tipsLogId: Int, type: Int, reason: Int) {
        // Every value is sent as a string, and reason is added only for type 3. Example:
        // addReport(5, 0, 3, 7) sends id=5, tipsLogId=0, type=3, reason=7 under window_detail.
        val params: MutableMap<String, String> = HashMap()
        params["id"] = id.toString() + ""
        params["tipsLogId"] = tipsLogId.toString() + ""
        params["type"] = type.toString() + ""
        if (type == 3) {//未展示的时候记录原因
            params["reason"] =  "$reason"
        }
        ReportEvenUtils.reportEven("window_detail", params)
    }

    /**
     * 充值礼包奖励弹窗
     */
    private fun popsRechargePackEven(obj: JSONObject) {
        try {
            // getJSONObject throws when data is missing, and the catch prints the stack trace.
            val dataBody = obj.getJSONObject("data")

            if (dataBody != null) {
                val awardArray = dataBody.optJSONArray("awards")
                val awardList =  ArrayList<GlobalSocketAwardsBean>()
                // Each award element is converted back to a JSON string and deserialized on its
                // own.
                for (i in 0 until awardArray.length()) {
                    awardList.add(GsonUtil.fromJson(awardArray[i].toString(),GlobalSocketAwardsBean::class.java))
                }
                // Uses topActivity here, where other branches use currentActivity.
                val mActivity = AppManager.getAppManager().topActivity
                // An empty award list, or no live top page, shows nothing.
                if (awardList.size !=0 && mActivity != null && !mActivity.isFinishing) {
                    BaseWolfRechargePackAwardsPop(mActivity, awardList).showPopupWindow()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
