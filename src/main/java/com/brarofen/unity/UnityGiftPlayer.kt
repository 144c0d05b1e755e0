/*
 * Receives gift messages as JSON strings, unwraps the socket envelope and turns each supported
 * message into FullScreenBean play entities, then plays them as video, Vap or SVGA animations in
 * one of two RelativeLayout containers. Data moves from playGift(String) through
 * buildFromSocketMessage and submitSocketGifts to playGift(bean) and prePlayGift. prePlayGift
 * passes a memory gate and a play-queue gate, then dispatches by resource type. Finish and failure
 * paths end in checkGiftQueue or prePlayNextLargeGift, which pull the next queued gift. A playback
 * generation counter, the per-gift generation map and the terminal set make stale callbacks do
 * nothing after stopAllGifts, and they let markGiftTerminal succeed once per gift. Gift popups are
 * queued separately and shown one after another.
 */
package com.brarofen.unity

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Path
import android.os.Handler
import android.os.Looper
import android.text.TextPaint
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.lifecycle.LifecycleOwner

import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.tencent.qgame.animplayer.AnimView
import com.tencent.qgame.animplayer.util.ScaleType
import com.brarofen.alphavideo.BaseAlphaVideoManager
import com.brarofen.alphavideo.BrarofenPlayerController
import com.brarofen.android.entity.VapVideoFile
import com.brarofen.android.inter.VapInter
import com.brarofen.android.uitl.ColorUtils
import com.brarofen.android.uitl.DimensionUtil
import com.brarofen.android.uitl.GsonUtil
import com.brarofen.android.uitl.VapVideoUtil
import com.brarofen.android.uitl.apm.dot.ApmDotHelper
import com.brarofen.android.uitl.giftutils.RoomGiftUtils
import com.brarofen.publish.utils.mmkv.MmkvDataUtils
import com.brarofen.chatroom.bean.FullScreenBean
import com.brarofen.chatroom.bean.GiftConfessionBean
import com.brarofen.chatroom.bean.Location
import com.brarofen.chatroom.bean.apptypeidbean.AppTypeid36Type191Bean
import com.brarofen.chatroom.bean.socket.SendGiftBean
import com.brarofen.chatroom.bean.typebean.TypeId33Type4
import com.brarofen.chatroom.bean.typebean.TypeId33Type5
import com.brarofen.chatroom.mmkv.key.MmkvRoomConfigKey
import com.brarofen.chatroom.pop.BaseGiftConfessionPop
import com.brarofen.chatroom.pop.BaseGiftTitalPop
import com.brarofen.chatroom.utils.ChatRoomUtils
import com.brarofen.publish.utils.DownloadImageUtils
import com.brarofen.chatroom.utils.GiftMemoryQueueManager
import com.brarofen.chatroom.utils.GiftPlayMetricsTracker
import com.brarofen.chatroom.utils.SVGAVideoEntityCache
import com.brarofen.chatroom.utils.SvgaPlayQueueUTils
import com.brarofen.chatroom.utils.alphavideo.BaseGiftVideoManager
import com.brarofen.chatroom.utils.alphavideo.GiftVideoPlayTools
import com.brarofen.publish.utils.SocketResultUtils as RoomSocketResultUtils

import java.io.InputStream
import java.lang.ref.WeakReference
import java.net.URL
import java.util.Collections
import java.util.IdentityHashMap
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

import org.json.JSONArray
import org.json.JSONObject

import razerdp.basepopup.BasePopupWindow

import timber.log.Timber

/**
 * Unity 场景下的原生礼物播放器：解析服务端礼物消息，按资源类型播放视频 / Vap / SVGA 动画，
 * 并处理飞麦动画、帝王套跑马灯与礼物弹窗。
 *
 * 支持的消息：
 *   - typeid=33, type=5：大礼物（Vap / SVGA / 视频）
 *   - typeid=33, type=4：入场动画（is_full 非 0 时播放）
 *   - typeid=36, type=101：小礼物（showtype=0 时播放）
 *   - typeid=36, type=191：帝王套
 */
class UnityGiftPlayer(
    private val activity: Activity,
    private val giftContainer: RelativeLayout,                  // 普通礼物播放容器
    private val royalGiftContainer: RelativeLayout              // 帝王套播放容器
) {
    /**
     * Main-looper handler used for the thread hops, delayed gift submits, delayed popups, fly-view
     * cleanup and the next-large-gift runnable. stopAllGifts drops every callback and message on
     * it, so any task posted here before a stop never runs.
     */
    internal val handler = Handler(Looper.getMainLooper())
    // 内存队列管理器
    private val memoryQueueManager = GiftMemoryQueueManager.createScoped().apply {
        // When the memory queue hands a held gift back, it goes through prePlayGift again with the
        // fly data stored for that bean. If the weak map no longer has an entry, null is passed
        // and the gift plays without fly targets.
        setCallback { fullScreenBean ->
            fullScreenBean?.let { prePlayGift(it, flyDataByGift[it]) }
        }
    }
    // 播放队列
    private val playQueue = SvgaPlayQueueUTils.createScoped()
    // 每个礼物对应的飞麦路径数据
    private val flyDataByGift = Collections.synchronizedMap(
        WeakHashMap<FullScreenBean, GiftFlyData>()
    )
    // 播放代次：stopAllGifts 后递增，旧的延迟任务与回调据此失效
    @Volatile
    private var playbackGeneration: Int = 0
    /**
     * Set only by release() and never reset. Once it is true, the public entries return early and
     * isGiftActive is false for every gift, so a released player ignores further messages and
     * callbacks.
     */
    @Volatile
    private var releasing: Boolean = false
    /**
     * Maps each dispatched gift to the playbackGeneration it started under. isGiftActive compares
     * this value with the current generation. After stopAllGifts increments the counter and clears
     * this map, the lookup for any earlier gift returns null, so its late callbacks stop.
     */
    private val giftGeneration = Collections.synchronizedMap(WeakHashMap<FullScreenBean, Int>())
    /**
     * Gifts whose end or failure has already been handled. markGiftTerminal adds to this set under
     * its own lock, and a second add returns false, so a duplicate completion or error callback
     * cannot advance the queue twice. prePlayGift removes a bean from the set before it plays
     * again.
     */
    private val terminalGifts =
        Collections.synchronizedSet(Collections.newSetFromMap(WeakHashMap<FullScreenBean, Boolean>()))
    /**
     * Compared by identity. Holds the last-frame bitmaps that are still flying to seats.
     * playFrameToTargets removes and recycles its bitmap after its last flight ends, and
     * stopAllGifts recycles whatever is left.
     */
    private val activeFrameBitmaps =
        Collections.newSetFromMap(IdentityHashMap<Bitmap, Boolean>())
    /**
     * Running fly-wheat AnimatorSets, so stopAllGifts can cancel them. Each set removes itself in
     * its own finish step.
     */
    private val activeAnimators =
        Collections.newSetFromMap(IdentityHashMap<Animator, Boolean>())
    /**
     * Views that are currently flying toward seats. bringActiveFlyViewsToFront raises the ones in
     * a container above a video or SVGA that has just started there, so the flights stay visible.
     */
    private val activeFlyViews =
        Collections.newSetFromMap(IdentityHashMap<View, Boolean>())
    /**
     * Default side length, in pixels, of each square fly-wheat SVGA view. It is used when the
     * gift's fly_wheat_length is not positive.
     */
    private val flyWheatSize: Int = DimensionUtil.dp2px(55f)
    /**
     * Passed to the memory queue on every prePlayGift call. A message that carries
     * giftMemoryThreshold overwrites it for all later gifts.
     */
    @Volatile
    private var giftMemoryThreshold: Int = 90
    /**
     * Second limit passed to tryPlayOrEnqueue. It is overwritten in the same way from a
     * giftBatchSizeLow field in a message.
     */
    @Volatile
    private var giftBatchSizeLow: Int = 4
    // 礼物弹窗
    private var baseGiftTitalPop: BaseGiftTitalPop? = null
    /**
     * The last popup shown of each kind. enqueueGiftConfessionPop checks both isShowing flags
     * before it shows another popup, and each popup's dismiss listener pulls the next queued bean.
     */
    private var baseGiftConfessionPop: BaseGiftConfessionPop? = null
    /**
     * Popups waiting to be shown, in arrival order. Delayed handler tasks add to it,
     * showNextGiftConfessionPop removes from the head, and stopAllGifts clears it.
     */
    private val giftConfessionBeans: MutableList<GiftConfessionBean> = ArrayList()
    /**
     * Uid compared with each gift's sender to decide whether to queue a popup. Every
     * playGift(String) call refreshes it, from the message's currentUid when that field is present
     * and otherwise from MMKV.
     */
    @Volatile private var currentUid: Int =
        MmkvDataUtils.getInstance().readInt(MmkvRoomConfigKey.MMKV_ROOM_CURRENT_UID)


    /** 飞麦路径数据：起点与多个终点 */
    private class GiftFlyData(
        val from: Location?,
        val targets: List<Location>?
    )

    // ── 入口：Unity 推送的 115 消息 ─────────────────────────────────────────────

    /**
     * 接收 Unity 推送的礼物消息。
     *
     * 解析流程：
     *   1. 读取 flyFromX/flyFromY → fromLocation（飞麦起点）
     *   2. 读取 pameras（或 data.pameras）→ 飞麦终点列表
     *   3. 取 data.message（或 message），用 RoomSocketResultUtils 解包
     *   4. 分 typeid 分发
     */
    fun playGift(json: String) {
        // The message is dropped before any parsing, because every later step adds views to this
        // activity's containers.
        if (releasing || activity.isFinishing || activity.isDestroyed) return
        ApmDotHelper.dotUserPath("游戏模块", "Unity礼物收到115消息，长度=${json.length}，json=$json")
        try {
            val root = JSONObject(json)
            // root.has decides the source, so an explicit currentUid of 0 in the message is used
            // as 0 and MMKV is not read.
            currentUid = if (root.has("currentUid")) root.optInt("currentUid") else {
                MmkvDataUtils.getInstance().readInt(MmkvRoomConfigKey.MMKV_ROOM_CURRENT_UID)
            }
            // optInt returns 0 for a field that is present but not a number, so such a value sets
            // the limit to 0.
            if (root.has("giftMemoryThreshold")) giftMemoryThreshold = root.optInt("giftMemoryThreshold")
            if (root.has("giftBatchSizeLow")) giftBatchSizeLow = root.optInt("giftBatchSizeLow")
            // 飞麦起点
            val fromLocation = parsePoint(root, "flyFromX", "flyFromY")
            // 飞麦终点列表
            val pameras = parseTargets(root)
            Timber.d("UnityGiftPlayer_json:$json")
            // Reads data.message first and falls back to the top-level message. takeIf turns an
            // empty string into null, so a missing or empty data.message still reaches the
            // fallback.
            val message = root
                .optJSONObject("data")
                ?.optString("message")
                ?.takeIf { it.isNotEmpty() }
                ?: root.optString("message").takeIf { it.isNotEmpty() }
            if (message != null) {
                // Runs on the calling thread. An unknown type or a filtered-out gift produces an
                // empty list, and submitSocketGifts returns at once for an empty list.
                val parsedGifts = buildFromSocketMessage(message)
                // requestGeneration is captured now. If stopAllGifts runs before the submit or the
                // delayed start, the values differ and these gifts are dropped.
                submitSocketGifts(
                    message = message,
                    fullScreenBeans = parsedGifts,
                    flyFrom = fromLocation,
                    flyTargets = pameras,
                    requestGeneration = playbackGeneration
                )
            } else {
                ApmDotHelper.dotUserPath("游戏模块", "Unity礼物115消息无message字段：${json.take(150)}")
            }
        } catch (e: Exception) {
            // Any JSON or envelope error ends the call, and no gift from this message is played.
            Timber.e(e, "UnityGiftPlayer playGift 解析失败")
            ApmDotHelper.dotUserPath("游戏模块", "Unity礼物115消息解析异常：${e.message}")
        }
    }

    /**
     * Runs on the main thread and reposts itself when called from another thread. It starts each
     * gift now, or after the delay_time of a type 101 message. Example: delay_time 1500 with two
     * beans posts two tasks that are both due 1500 ms later; they are not staggered.
     */
    private fun submitSocketGifts(
        message: String,
        fullScreenBeans: List<FullScreenBean>,
        flyFrom: Location?,
        flyTargets: List<Location>?,
        requestGeneration: Int
    ) {
        if (fullScreenBeans.isEmpty()) return
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post { submitSocketGifts(message, fullScreenBeans, flyFrom, flyTargets, requestGeneration) }
            return
        }
        // Checked after the thread hop, because a stop or release may happen while the post is
        // pending.
        if (requestGeneration != playbackGeneration || releasing) return
        // Unwraps the envelope a second time just to read the delay. Only typeid 36 with inner
        // type 101 can give a non-zero value.
        val delayMillis = parseGiftDelayMillis(message)
        if (delayMillis <= 0L) {
            fullScreenBeans.forEach { gift -> submitGift(gift, flyFrom, flyTargets, requestGeneration) }
            return
        }
        fullScreenBeans.forEach { gift ->
            handler.postDelayed(
                { submitGift(gift, flyFrom, flyTargets, requestGeneration) },
                delayMillis
            )
        }
    }

    /**
     * Checks the generation again for delayed tasks. It catches Throwable, so a bean that fails to
     * start does not stop the others submitted in the same loop.
     */
    private fun submitGift(
        fullScreenBean: FullScreenBean,
        flyFrom: Location?,
        flyTargets: List<Location>?,
        requestGeneration: Int
    ) {
        if (requestGeneration != playbackGeneration || releasing) return
        try {
            playGift(fullScreenBean, flyFrom, flyTargets)
        } catch (throwable: Throwable) {
            Timber.e(throwable, "UnityGiftPlayer 单个礼物提交失败")
        }
    }

    /**
     * Returns data.delay_time for typeid 36 with inner type 101, clamped at 0. Any other type, a
     * missing data object or a parse error yields 0, which means the gifts are submitted
     * immediately.
     */
    private fun parseGiftDelayMillis(message: String): Long {
        return try {
            val socketJson = RoomSocketResultUtils.getInstance().getSocketResult(message)
            val root = JSONObject(socketJson)
            val data = root.optJSONObject("data") ?: return 0L
            if (root.optInt("typeid") == 36 && data.optInt("type") == 101) {
                data.optLong("delay_time", 0L).coerceAtLeast(0L)
            } else {
                0L
            }
        } catch (throwable: Throwable) {
            Timber.e(throwable, "UnityGiftPlayer delay_time解析失败")
            0L
        }
    }

    // ── 礼物弹窗 ─────────────────────────────────────────────────────────────

    /**
     * 礼物弹窗入队，延迟 giftTime 毫秒后弹出
     *
     * @param listUids 接收者列表
     * @param giftId 礼物ID
     * @param tipsType 弹窗提示类型：1-BaseGiftTitalPop 2-BaseGiftConfessionPop 其他-无
     * @param giftTime 弹窗延迟时间（毫秒）
     */
    private fun enqueueGiftConfessionPop(
        listUids: List<Int>,
        giftId: Int,
        tipsType: Int,
        giftTime: Long
    ) {
        // 只有 tips_type==1 或 tips_type==2 才弹窗
        if (tipsType != 1 && tipsType != 2) return
        // An empty recipient list queues no popup. The large-gift builder passes an empty list
        // when teacherid is not positive.
        if (listUids.isEmpty()) return
        ApmDotHelper.dotUserPath("游戏模块", "Unity礼物弹窗入队：tips_type=$tipsType，giftId=$giftId，延迟=${giftTime}ms")
        // 延迟 giftTime ms 再弹窗
        handler.postDelayed({
            // Checked after the delay, because the activity may finish or the player may be
            // released while the task waits.
            if (releasing || activity.isFinishing || activity.isDestroyed) return@postDelayed
            // The bean is queued before the showing check, so a popup that arrives while another
            // is open waits for that popup's dismiss listener instead of being lost.
            giftConfessionBeans.add(
                GiftConfessionBean(listUids, giftId, 4, 0, tipsType)
            )

            // Only one popup is shown at a time. If either stored popup is still showing, its
            // dismiss listener will call showNextGiftConfessionPop later.
            if ((baseGiftTitalPop != null && baseGiftTitalPop!!.isShowing) ||
                (baseGiftConfessionPop != null && baseGiftConfessionPop!!.isShowing)
            ) return@postDelayed
            showNextGiftConfessionPop()
        }, giftTime.coerceAtLeast(0L))
    }

    /**
     * 出队并弹出礼物弹窗
     */
    private fun showNextGiftConfessionPop() {
        // Takes the oldest bean and shows it. The dismiss listener calls back here, so popups
        // chain until the list is empty. Only tips_type 1 and 2 are ever enqueued, so every
        // removed bean matches one of the branches.
        if (giftConfessionBeans.isNotEmpty()) {
            val giftConfessionBean = giftConfessionBeans.removeAt(0)
            when (giftConfessionBean.tips_type) {
                1 -> {
                    val baseGiftTitalPop = BaseGiftTitalPop(
                        activity,
                        giftConfessionBean.listUids,
                        giftConfessionBean.giftId,
                        giftConfessionBean.platform,
                        giftConfessionBean.tid
                    )
                    baseGiftTitalPop.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
                        override fun onDismiss() {
                            showNextGiftConfessionPop()
                        }
                    })
                    baseGiftTitalPop.showPopupWindow()
                    // Stored after showPopupWindow, so the isShowing check in
                    // enqueueGiftConfessionPop sees the newest popup of this kind.
                    this.baseGiftTitalPop = baseGiftTitalPop
                }
                2 -> {
                    val baseGiftConfessionPop = BaseGiftConfessionPop(
                        activity,
                        giftConfessionBean.listUids,
                        giftConfessionBean.giftId,
                        giftConfessionBean.platform,
                        giftConfessionBean.tid
                    )
                    baseGiftConfessionPop.setBaseGiftConfessionPopDimissListener { _ ->
                        showNextGiftConfessionPop()
                    }
                    baseGiftConfessionPop.showPopupWindow()
                    this.baseGiftConfessionPop = baseGiftConfessionPop
                }
            }
        }
    }

    // ── 辅助：解析 typeid=33, type=4 入场动画 ───────────────────────────────────

    /**
     * 解析 typeid=33, type=4 入场动画，返回 (svga_app, attr_json, is_full)。
     *
     * @return Triple(svgaUrl, attrJson, isFull)，非 typeid=33/type=4 或无 svga_app 时返回 null
     */
    fun parseWelcomeData(json: String): Triple<String, String, Boolean>? {
        // Public helper that plays nothing. It unwraps the same envelope and returns the SVGA url,
        // attr serialized to JSON (an empty string when attr is null) and whether is_full is
        // non-zero. Unlike buildFromTypeId33Type4, it still returns a result when is_full is 0,
        // with the flag false. Any exception gives null.
        try {
            val root = JSONObject(json)
            val message = root.optJSONObject("data")?.optString("message")
                .takeIf { !it.isNullOrEmpty() }
                ?: root.optString("message")
                .takeIf { !it.isNullOrEmpty() } ?: return null
            val dataObj = RoomSocketResultUtils.getInstance().getSocketResult(message)
            val msgJson = JSONObject(dataObj)
            val msgData = msgJson.optJSONObject("data") ?: return null
            // typeid and type are read at the top level of the unwrapped message, the same
            // placement buildFromSocketMessage uses for typeid 33.
            if (msgJson.optInt("typeid") != 33 || msgJson.optInt("type") != 4) return null

            val bean = GsonUtil.fromJson(msgData.toString(), TypeId33Type4.DataBeanX::class.java)
                ?: return null
            if (TextUtils.isEmpty(bean.svga_app)) return null

            ApmDotHelper.dotUserPath(
                "游戏模块",
                "Unity入场动画18通道分发: is_full=${bean.is_full}, svga=${bean.svga_app}"
            )
            return Triple(
                bean.svga_app!!,
                if (bean.attr != null) GsonUtil.toJson(bean.attr) else "",
                bean.is_full != 0
            )
        } catch (e: Exception) {
            Timber.e(e, "UnityGiftPlayer parseWelcomeData 异常")
            return null
        }
    }


    // ── 构建 FullScreenBean ──────────────────────────────────────────────────────

    /**
     * 从服务端原始消息构建播放实体列表。
     * message 为 socket 信封，需用 RoomSocketResultUtils 解包后取 "data" 字段。
     *
     * 支持：
     *   typeid=33, type=5    → 大礼物 Vap/Svga/Video
     *   typeid=33, type=4    → 入场动画
     *   typeid=36, type=101  → 普通礼物，仅 showtype=0 时播放
     *   typeid=36, type=191  → 帝王套
     *   其他 typeid / type 均忽略
     */
    private fun buildFromSocketMessage(realMessage: String): List<FullScreenBean> {
        // Not inside the try, so if getSocketResult throws, the exception goes up to playGift's
        // catch. Only the JSONObject construction below is turned into an empty list.
        val dataObj = RoomSocketResultUtils.getInstance().getSocketResult(realMessage)
        val msgJson: JSONObject
        try {
            msgJson = JSONObject(dataObj)
        } catch (e: Exception) {
            return emptyList()
        }
        // Where type is read depends on typeid. {typeid:36, data:{type:101}} selects the
        // small-gift branch by the inner type. {typeid:33, type:5, data:{…}} selects the
        // large-gift branch by the outer type.
        val typeId = msgJson.optInt("typeid")
        val dataForSocket = msgJson.optJSONObject("data") ?: run {
            ApmDotHelper.dotUserPath("游戏模块", "Unity礼物message无data字段：${dataObj.take(150)}")
            return emptyList()
        }
        // data 字段里的真实 data（type 可能在顶层也可能在 data 内）
        val dataStr = dataForSocket.toString()
        val outerType = msgJson.optInt("type")  // 外层 type（type=5/type=4 在外层）
        val innterType = dataForSocket.optInt("type")  // data 内层 type

        // typeid=36, type=101 => 普通礼物
        if (typeId == 36 && innterType == 101) {
            return listOfNotNull(buildFromSendGift(dataStr))
        }
        // typeid=36, type=191 => 帝王套
        else if (typeId == 36 && innterType == 191) {
            // The royal builder receives the whole unwrapped message, not just data, because
            // AppTypeid36Type191Bean holds the data object itself.
            return buildFromRoyalGift(dataObj)
        }
        // typeid=33, type=5 => 大礼物
        else if (typeId == 33 && outerType == 5) {
            return listOfNotNull(buildFromTypeId33Type5(dataStr))
        }
        // typeid=33, type=4 => 入场动画
        else if (typeId == 33 && outerType == 4) {
            return listOfNotNull(buildFromTypeId33Type4(dataStr))
        }
        // Any typeid/type pair not matched above is logged and produces no beans.
        ApmDotHelper.dotUserPath(
            "游戏模块",
            "Unity礼物未匹配消息类型：typeid=$typeId，outerType=$outerType，innerType=$innterType"
        )
        return emptyList()
    }

    /**
     * 解析小礼物 SendGiftBean，构建 FullScreenBean。
     * 仅 isshow 非 0 且 showtype=0 时播放动画。
     */
    private fun buildFromSendGift(realMessage: String): FullScreenBean? {
        // Recipients are taken from touserinfo in order, and a null avatar is stored as an empty
        // string. The popup is queued before the isshow and showtype filters, so a gift sent by
        // the current user can still show a popup when no animation plays.
        val bean = GsonUtil.fromJson(realMessage, SendGiftBean::class.java) ?: return null
        // A missing userinfo or uid gives sendUid 0. The popup check below uses bean.from, not
        // this value.
        val sendUid = bean.userinfo?.uid ?: 0
        // 解析接收者列表与头像（touserinfo 每条含 userid / avatar）
        val touserids = ArrayList<Int>()
        val toAvatars = ArrayList<String>()
        bean.touserinfo?.filterNotNull()?.forEach { tu ->
            touserids.add(tu.userid)
            toAvatars.add(tu.avatar?: "")
        }
        // Without recipients the method returns before queuing a popup or building an animation.
        if (touserids.isEmpty()) {
            ApmDotHelper.dotUserPath("游戏模块", "Unity礼物touserinfo为空忽略：giftid=${bean.giftid}")
            return null
        }
        // 自己送出的礼物才入队弹窗
        if (bean.from == currentUid) {
            enqueueGiftConfessionPop(touserids, bean.giftid, bean.tipstype, bean.giftime)
        }
        // isshow=0 不播动画
        if (bean.isshow == 0) {
            ApmDotHelper.dotUserPath("游戏模块", "Unity礼物isshow=0忽略动画：giftid=${bean.giftid}")
            return null
        }
        if (bean.showtype != 0) {
            ApmDotHelper.dotUserPath("游戏模块", "Unity礼物showtype=${bean.showtype}忽略动画：giftid=${bean.giftid}")
            return null
        }
        ApmDotHelper.dotUserPath("游戏模块", "Unity礼物开始播放「小礼物」，giftid=${bean.giftid}，svga=${bean.pathsvga}，video=${bean.video_app_url}")
        return FullScreenBean(
            bean.pathsvga, bean.video_app_url, bean.video_sound,
            bean.video_type, bean.price, bean.giftid, touserids, null
        ).also { fb ->
            fb.isLargeGift = !TextUtils.isEmpty(bean.video_app_url)
            fb.giftCount = bean.count
            fb.giftIcon = bean.pathpic
            // gifttype=27 为飞麦礼物
            fb.isFlyWheatGift = bean.gifttype == 27
            fb.fly_wheat_length = bean.fly_wheat_length
            fb.fly_wheat_flying_duration = bean.fly_wheat_flying_duration
            fb.giftDuration = bean.giftime
            fb.pag_app_url = bean.pag_app_url
            fb.setFullScreenGift(bean.isFullScreenGift)
            fb.sendUid = sendUid
            fb.video_app_md5 = bean.video_app_md5
        }
    }

    /**
     * 解析帝王套 AppTypeid36Type191Bean，按 gift_list 构建 FullScreenBean 列表。
     */
    private fun buildFromRoyalGift(realMessage: String): List<FullScreenBean> {
        // Builds one bean per playable entry of gift_list. All beans share the first entry's first
        // recipient, the first entry's sender and one royalGiftTag. That tag links the marquee
        // background Vap to the set, so the last bean can remove it.
        ApmDotHelper.dotUserPath("游戏模块", "Unity礼物收到帝王套(type=191)")
        // A Gson error is logged and turned into an empty list instead of reaching playGift's
        // catch.
        val audiaoTypeid36Type191Bean = try {
            GsonUtil.fromJson(realMessage, AppTypeid36Type191Bean::class.java)
        } catch (e: Exception) {
            Timber.e(e, "UnityGiftPlayer 帝王套解析失败")
            ApmDotHelper.dotUserPath("游戏模块", "Unity礼物帝王套解析失败：${e.message}")
            null
        } ?: return emptyList()
        val royalBean = audiaoTypeid36Type191Bean.data
        if (royalBean == null) {
            ApmDotHelper.dotUserPath("游戏模块", "Unity礼物帝王套data为空忽略")
            return emptyList()
        }
        if (royalBean.isIs_ignore) {
            ApmDotHelper.dotUserPath("游戏模块", "Unity礼物帝王套is_ignore=true忽略")
            return emptyList()
        }
        val beanList = royalBean.gift_list?.filterNotNull() ?: emptyList()
        if (beanList.isEmpty()) {
            ApmDotHelper.dotUserPath("游戏模块", "Unity礼物帝王套gift_list为空忽略")
            return emptyList()
        }
        val firstBean = beanList.first()
        // Only the first entry's first recipient is read, and that uid is used as the recipient of
        // every bean in the set.
        val touserid = firstBean.touserinfo?.firstOrNull()?.userid ?: run {
            ApmDotHelper.dotUserPath("游戏模块", "Unity礼物帝王套touserinfo为空忽略")
            return emptyList()
        }
        // 资源全空则无需播放
        val playableBeans = beanList.filter { bean ->
            !(TextUtils.isEmpty(bean.video_app_url) && TextUtils.isEmpty(bean.vap_app_url) && TextUtils.isEmpty(bean.pathsvga))
        }
        // Entries with no video, Vap or SVGA url are dropped before index tags are assigned, so
        // the first and last tags fall on playable beans.
        if (playableBeans.isEmpty()) {
            ApmDotHelper.dotUserPath("游戏模块", "Unity礼物帝王套资源全空忽略")
            return emptyList()
        }
        // 跑马灯资源（来自 marquee_resources.app）
        var marqueeBGData = royalBean.marquee_resources?.app?.let { app ->
            FullScreenBean.MarqueeBGData().also {
                // Copies the app marquee resource. When marquee_resources or its app entry is
                // missing, marqueeBGData stays null and addMarqueeBgVap does nothing.
                it.url = app.url
                it.md5 = app.md5
                it.radio = app.radio
            }
        }
        // A tag shared by every bean of this set and by the marquee view that addMarqueeBgVap
        // starts.
        val royalGiftTag = "MarqueeEmperor" + System.currentTimeMillis()
        val toUids = arrayListOf(touserid)
        // Uses the userinfo uid when present and otherwise the first entry's from field.
        val sendUid = firstBean.userinfo?.uid ?: firstBean.from
        return playableBeans.mapIndexed { index, bean ->
            FullScreenBean(
                bean.pathsvga, bean.video_app_url, bean.video_sound,
                bean.video_type, bean.price, bean.giftid, toUids, bean.attr
            ).also { fb ->
                fb.vap_app_url = bean.vap_app_url
                fb.vap_app_md5 = bean.vap_app_md5
                fb.pag_app_url = bean.pag_app_url
                fb.video_app_md5 = bean.video_app_md5
                fb.giftDuration = bean.giftime
                // Every royal bean starts as a large gift. playGift(bean) can still set this to
                // false for a video or Vap bean whose giftime is 0.
                fb.isLargeGift = true
                fb.isGift = true
                fb.toUid = touserid
                fb.setFullScreenGift(bean.isFullScreenGift)
                fb.sendUid = sendUid
                fb.wheat_gif = bean.wheat_gif
                fb.wheat_frames = bean.wheat_frames
                // Position in the set: 2 for a single gift, 1 for the first, 3 for the last, 0 in
                // between. Tags 1 and 2 start the marquee in prePlayGift, and tags 2 and 3 remove
                // it in removeRoyalMarqueeIfLast. Three beans get 1, 0, 3. One bean gets 2, so it
                // both starts and removes the marquee.
                fb.royalIndexTag = when {
                    playableBeans.size == 1 -> 2
                    index == 0 -> 1
                    index == playableBeans.lastIndex -> 3
                    else -> 0
                }
                fb.isRoyalGift = true
                fb.marqueeBGData = marqueeBGData
                fb.royalGiftTag = royalGiftTag
            }
        }.also {
            ApmDotHelper.dotUserPath("游戏模块", "Unity礼物帝王套组装完成：下发=${beanList.size}，可播放=${it.size}，tag=${royalGiftTag}")
        }
    }

    /**
     * 解析大礼物 TypeId33Type5.DataBeanX，构建 FullScreenBean。
     * 资源字段：vap_app_url/vap_app_md5（Vap）、svga_app（SVGA）、video_app_url（视频）。
     */
    private fun buildFromTypeId33Type5(realMessage: String): FullScreenBean? {
        // Builds one large-gift bean. Returns null when the gift is ignored or when, after the
        // alternate Vap swap below, no resource url is left.
        val bean = GsonUtil.fromJson(realMessage, TypeId33Type5.DataBeanX::class.java) ?: return null
        if (bean.isIs_ignore) {
            ApmDotHelper.dotUserPath("游戏模块", "Unity礼物is_ignore忽略：giftid=${bean.giftid}")
            return null
        }
        // The alternate Vap pair is used only when exclude_cid is positive, differs from the
        // stored room cid, and both _2 fields are non-empty. Example: exclude_cid 8 with stored
        // cid 5 swaps to the _2 pair; stored cid 8 keeps the original url.
        val cid = MmkvDataUtils.getInstance().readInt(MmkvRoomConfigKey.MMKV_ROOM_CID)
        val has3urls = bean.exclude_cid > 0 && bean.exclude_cid != cid &&
                !TextUtils.isEmpty(bean.vap_app_url_2) && !TextUtils.isEmpty(bean.vap_app_md5_2)
        if (has3urls) {
            bean.vap_app_url = bean.vap_app_url_2
            bean.vap_app_md5 = bean.vap_app_md5_2
        }
        // svga_app/video_app_url/vap_app_url 全空不播
        if (TextUtils.isEmpty(bean.svga_app) && TextUtils.isEmpty(bean.video_app_url) && TextUtils.isEmpty(bean.vap_app_url)) {
            ApmDotHelper.dotUserPath("游戏模块", "Unity礼物大礼物资源全空忽略：giftid=${bean.giftid}")
            return null
        }
        ApmDotHelper.dotUserPath("游戏模块", "Unity礼物开始播放「大礼物」，giftid=${bean.giftid}，svga=${bean.svga_app}，vap=${bean.vap_app_url}，video=${bean.video_app_url}")
        // The popup goes to teacherid only when it is positive. Otherwise an empty list is passed,
        // and enqueueGiftConfessionPop then returns without queuing anything.
        if (bean.uid == currentUid) {
            enqueueGiftConfessionPop(
                if (bean.teacherid > 0) listOf(bean.teacherid) else emptyList(), bean.giftid, bean.tipstype, bean.giftime
            )
        }
        return FullScreenBean(
            bean.svga_app, bean.video_app_url, bean.video_sound,
            bean.video_type, 10000, bean.giftid, bean.teacherid, bean.attr
        ).also {
            it.vap_app_url = bean.vap_app_url
            it.vap_app_md5 = bean.vap_app_md5
            it.giftDuration = bean.giftime
            it.isLargeGift = true
            it.video_app_md5 = bean.video_app_md5
            it.isGift = bean.isGift
            it.pag_app_url = bean.pag_app_url
            it.setFullScreenGift(bean.isFullScreenGift)
            it.sendUid = bean.uid
        }
    }

    /**
     * 解析入场动画 TypeId33Type4.DataBeanX，is_full=0 时不播放
     */
    private fun buildFromTypeId33Type4(realMessage: String): FullScreenBean? {
        // Entrance animation. is_full 0 returns null. The bean is built with isLargeGift false and
        // video_type 2, so it uses the small-gift lane of the play queue.
        val bean = GsonUtil.fromJson(realMessage, TypeId33Type4.DataBeanX::class.java) ?: return null
        if (bean.is_full==0) return null
        return FullScreenBean(
            bean.svga_app, "", 0, 0, 0, 0, ArrayList(), bean.attr
        ).also {
            it.isLargeGift = false
            it.video_app_url = bean.video_app_url
            it.video_sound = bean.video_sound
            it.video_type = 2
            it.video_app_md5 = bean.video_app_md5
            it.vap_app_url = bean.vap_app_url
            it.vap_app_md5 = bean.vap_app_md5
            it.sendUid = bean.uid
        }
    }

    /** 解析飞麦起点 Location */
    private fun parsePoint(
        paramsObj: JSONObject,
        keyX: String,
        keyY: String
    ): Location? {
        // Both keys must exist. optDouble returns NaN for a value that is not a number, so such a
        // coordinate becomes a NaN float instead of null.
        if (paramsObj.has(keyX) && paramsObj.has(keyY)) {
            return Location(paramsObj.optDouble(keyX).toFloat(), paramsObj.optDouble(keyY).toFloat())
        }
        return null
    }

    /** 解析飞麦终点列表（nx/ny 为相对容器尺寸的比例坐标，否则取 x/y） */
    private fun parseTargets(paramsObj: JSONObject): List<Location>? {
        // Reads pameras at the top level first, then inside data.
        val raw = paramsObj.opt("pameras")
            ?: paramsObj.optJSONObject("data")?.opt("pameras")

        // Accepts a JSON array, or a string that parses as one. Any other value, or a string that
        // does not parse, returns null.
        val normalized = when (raw) {
            is String -> runCatching { JSONArray(raw) }.getOrNull()
            is JSONArray -> raw
            else -> null
        } ?: return null

        // Items that are not objects are skipped. The result becomes null instead of an empty list
        // when no object item remains, so callers treat "no targets" one way.
        return ArrayList<Location>(normalized.length()).apply {
            for (i in 0 until normalized.length()) {
                val item = normalized.optJSONObject(i) ?: continue
                // The container size is read for each item and falls back to the screen size while
                // it is 0. Example: nx 0.5 with a 1080-pixel-wide container gives x 540. Without
                // nx and ny, raw x and y are used as they are.
                val parentWidth = getGiftParentWidth()
                val parentHeight = getGiftParentHeight()
                val isNormalized = item.has("nx") && item.has("ny")
                add(
                    if (isNormalized) {
                        Location(
                            (item.optDouble("nx") * parentWidth).toFloat(),
                            (item.optDouble("ny") * parentHeight).toFloat()
                        )
                    } else {
                        Location(item.optDouble("x").toFloat(), item.optDouble("y").toFloat())
                    }
                )
            }
        }.takeIf { it.isNotEmpty() }
    }

    // ── 核心播放 ─────────────────────────────────────────────────────────────

    /**
     * 直接播放单个礼物。
     */
    fun playGift(fullScreenBean: FullScreenBean, flyFrom: Location?, flyTargets: List<Location>?) {
        // Public entry that starts from an already built bean. It is also the step that submitGift
        // calls for each parsed gift.
        if (releasing || activity.isFinishing || activity.isDestroyed) return
        // 不存在任何可播放资源，则直接跳过此动画
        if (TextUtils.isEmpty(fullScreenBean.pathSvga) && TextUtils.isEmpty(fullScreenBean.video_app_url)&& TextUtils.isEmpty(fullScreenBean.vap_app_url)) {
            // A bean that carries only a PAG url is logged and dropped here, because no branch in
            // prePlayGift plays PAG.
            ApmDotHelper.dotUserPath(
                "游戏模块",
                "Unity礼物" + (if (!TextUtils.isEmpty(fullScreenBean.pag_app_url)) "仅下发PAG资源，Unity礼物播放器暂不支持" else "资源全空") + "不播放：giftid=${fullScreenBean.giftId}"
            )
            return
        }
        // For video and Vap beans, the lane is decided only by giftDuration and overrides the
        // builder's choice. giftDuration 0 turns even a royal video into a small gift, and a
        // positive value turns a small video gift into a large one.
        if (!TextUtils.isEmpty(fullScreenBean.video_app_url) || !TextUtils.isEmpty(fullScreenBean.vap_app_url)) {
            fullScreenBean.isLargeGift = (fullScreenBean.giftDuration > 0)
        }
        // The fly data is always wrapped, even when both parts are null, so prePlayGift always
        // stores an entry for this bean.
        prePlayGift(fullScreenBean, GiftFlyData(flyFrom, flyTargets))
    }

    /**
     * 入内存队列 → 尝试出队 → 进 SvgaPlayQueueUTils 仲裁 → 按资源类型播放。
     * 飞麦路径数据存入 flyDataByGift，出队时取用。
     */
    private fun prePlayGift(fullScreenBean: FullScreenBean, flyData: GiftFlyData?) {
        // Gifts that come back from either queue re-enter here, so the release and activity checks
        // run again on each attempt.
        if (releasing || activity.isFinishing || activity.isDestroyed) return

        // 关联飞麦数据，出队时取用
        if (flyData != null) {
            // Stored before the gates, so a gift held by the memory queue or the play queue still
            // finds its fly targets when the memory callback or checkGiftQueue hands it back.
            flyDataByGift[fullScreenBean] = flyData
        }

        // A false result means the memory queue kept the gift for later instead of allowing it
        // now. The metrics already record a failure with reason memory_enqueue at this point.
        if (!memoryQueueManager.tryPlayOrEnqueue(
                fullScreenBean,
                giftMemoryThreshold,
                giftBatchSizeLow
            )
        ) {
            ApmDotHelper.dotUserPath(
                "游戏模块",
                "Unity礼物内存风控/限流入队：giftid=${fullScreenBean.giftId}"
            )
            val giftType = GiftPlayMetricsTracker.resolveGiftType(fullScreenBean)
            if (giftType != null) {
                val triggerId = GiftPlayMetricsTracker.trackTrigger(fullScreenBean, giftType)
                GiftPlayMetricsTracker.trackPlayFail(triggerId, "memory_enqueue")
            }
            return
        }
        // When the play queue refuses, the bean is not played now. checkGiftQueue later asks
        // playQueue for its next gift and sends it back through prePlayGift.
        if (!playQueue.allowPlayGiftView(fullScreenBean.isLargeGift, fullScreenBean)) {
            return
        }

        // Removed here, so the weak map does not keep fly data for gifts that have already
        // started. The parameter is the fallback when no entry is left.
        val resolvedFlyData = flyDataByGift.remove(fullScreenBean) ?: flyData
        // Stamps the current generation. Every later isGiftActive check for this bean compares
        // against this value.
        giftGeneration[fullScreenBean] = playbackGeneration
        // Cleared so a bean that played before can reach markGiftTerminal once more on this run.
        terminalGifts.remove(fullScreenBean)
        // 帝王套跑马灯
        if (fullScreenBean.isRoyalGift && (fullScreenBean.royalIndexTag == 1 || fullScreenBean.royalIndexTag == 2)) {
            // Only the first bean of a royal set (tag 1) or a single bean (tag 2) starts the
            // marquee, so a set plays one marquee.
            addMarqueeBgVap(fullScreenBean)
        }
        when {
            // 视频礼物（video_app_url 非空）
            !TextUtils.isEmpty(fullScreenBean.video_app_url) -> {
                ApmDotHelper.dotUserPath("游戏模块", "Unity礼物开始播放「视频动画」，giftid=${fullScreenBean.giftId}，url=${fullScreenBean.video_app_url}")
                // Video comes before Vap and SVGA. A bean with both video and Vap urls plays only
                // the video, and its pathSvga is played later as a companion at the video's first
                // frame.
                startNextVideoGift(fullScreenBean, resolvedFlyData)
            }
            // Vap 礼物（vap_app_url 非空）
            !TextUtils.isEmpty(fullScreenBean.vap_app_url) -> {
                ApmDotHelper.dotUserPath("游戏模块", "Unity礼物开始播放「Vap动画」，giftid=${fullScreenBean.giftId}，url=${fullScreenBean.vap_app_url}")
                startVapVideoGift(fullScreenBean, resolvedFlyData)
            }
            // SVGA 小礼物 / 大礼物（pathSvga 非空）
            !TextUtils.isEmpty(fullScreenBean.pathSvga) -> {
                ApmDotHelper.dotUserPath("游戏模块", "Unity礼物开始播放「Svga动画」，giftid=${fullScreenBean.giftId}，url=${fullScreenBean.pathSvga}")
                prepareItemSvgaGift(fullScreenBean, resolvedFlyData)
            }
        }
    }

    // ── Vap 大礼物 ───────────────────────────────────────────────────────────

    private fun startVapVideoGift(fullScreenBean: FullScreenBean, flyData: GiftFlyData?) {
        // Marks one view of this lane as busy in the play queue. The matching setGiftViewCount(…,
        // false) call is in checkGiftQueue, which every end path below reaches.
        if (activity.isFinishing) return
        playQueue.setGiftViewCount(fullScreenBean.isLargeGift, true)

        // Only the first target is used. imgX is measured from the screen's horizontal center and
        // imgY from the container's vertical center, and both are -1 without a target. Example:
        // target (900, 400), a 1080-pixel screen and a 1920-pixel container give imgX 360 and imgY
        // -560.
        val target = flyData?.targets?.firstOrNull()
        val imgX = target?.x?.minus(DimensionUtil.screenWidth() / 2f) ?: -1f
        val imgY = target?.y?.let { getGiftFlyPosition(it) } ?: -1f

        // 构建文字/图片替换 map
        val textReplaceMap = HashMap<String, String>()
        val imageReplaceMap = HashMap<String, String>()
        // typeid 1 entries replace images with data.pic and typeid 2 entries replace text with
        // data.title, each keyed by skey. Entries without these values are skipped.
        fullScreenBean.list?.filterNotNull()?.forEach { item ->
            if (item.typeid == 1) item.data?.pic?.let { imageReplaceMap[item.skey] = it }
            else if (item.typeid == 2) item.data?.title?.let { textReplaceMap[item.skey] = it }
        }

        GiftPlayMetricsTracker.trackTrigger(fullScreenBean, GiftPlayMetricsTracker.GiftType.VAP)
        // On a cache hit the download counts as finished at once. On a miss, the first
        // onVideoStart records the download end.
        val isCacheHit = GiftPlayMetricsTracker.isVapCacheHit(fullScreenBean.vap_app_url, fullScreenBean.vap_app_md5)
        GiftPlayMetricsTracker.trackDownloadStart(fullScreenBean.giftMetricsId, isCacheHit)

        if (isCacheHit) {
            GiftPlayMetricsTracker.trackDownloadEnd(fullScreenBean.giftMetricsId, true)
        }

        GiftPlayMetricsTracker.trackParseStart(fullScreenBean.giftMetricsId)
        val vapPlayMetricsId = fullScreenBean.giftMetricsId
        // onVideoStart can fire more than once. This flag keeps the download, parse and
        // first-frame metrics to the first call, while the fly views are raised on every call.
        val firstFrameReported = booleanArrayOf(false) // 标记首帧是否已上报

        // 在主线程启动 Vap 播放
        activity.runOnUiThread {
            // Checked again on the UI thread, because a stop may happen between scheduling and
            // running.
            if (!isGiftActive(fullScreenBean)) return@runOnUiThread
            val vapVideoFile = VapVideoFile(
                fullScreenBean.vap_app_url, fullScreenBean.vap_app_md5,
                imgX, imgY, textReplaceMap, imageReplaceMap, 0
            )
            try {
                VapVideoUtil.playVapVideo(
                    activity, vapVideoFile, containerOf(fullScreenBean),
                    object : VapInter {
                        override fun onVideoStart() {
                            if (!isGiftActive(fullScreenBean)) return
                            if (!firstFrameReported[0]) {
                                firstFrameReported[0] = true
                                if (!isCacheHit) GiftPlayMetricsTracker.trackDownloadEnd(vapPlayMetricsId, true)
                                GiftPlayMetricsTracker.trackParseEnd(vapPlayMetricsId, true)
                                GiftPlayMetricsTracker.trackFirstFrame(vapPlayMetricsId)
                            }
                            // Started Vap views are added to the container, so any flights still
                            // running are raised above them.
                            bringActiveFlyViewsToFront(containerOf(fullScreenBean))
                        }

                        override fun onVideoComplete() {
                            // Completion and failure share the terminal guard, so whichever
                            // callback comes first ends the gift and the other returns.
                            if (!markGiftTerminal(fullScreenBean)) return
                            GiftPlayMetricsTracker.trackPlayEnd(vapPlayMetricsId, true)
                            removeRoyalMarqueeIfLast(fullScreenBean)
                            checkGiftQueue(fullScreenBean.isLargeGift)
                        }

                        override fun onFailed(errorType: Int, errorMsg: String?) {
                            if (!markGiftTerminal(fullScreenBean)) return
                            GiftPlayMetricsTracker.trackPlayFail(vapPlayMetricsId, "play_fail")
                            removeRoyalMarqueeIfLast(fullScreenBean)
                            checkGiftQueue(fullScreenBean.isLargeGift)
                        }
                    },
                    1, fullScreenBean.video_sound == 0
                )
            } catch (e: Exception) {
                // A synchronous start failure goes through the same guard and queue step as the
                // onFailed callback.
                if (!markGiftTerminal(fullScreenBean)) return@runOnUiThread
                Timber.e(e, "UnityGiftPlayer Vap启动异常")
                GiftPlayMetricsTracker.trackPlayFail(vapPlayMetricsId, "play_fail")
                removeRoyalMarqueeIfLast(fullScreenBean)
                checkGiftQueue(fullScreenBean.isLargeGift)
            }
        }
    }

    /** 帝王套跑马灯背景 Vap */
    private fun addMarqueeBgVap(fullScreenBean: FullScreenBean) {
        // Plays the marquee background as a separate Vap in the royal container, using
        // royalGiftTag as its tag so removeRoyalMarqueeIfLast can find it. Its callbacks only
        // report metrics. They never touch the play queue or the terminal set, and the bean is not
        // stamped in giftGeneration.
        val md = fullScreenBean.marqueeBGData
        if (md == null || TextUtils.isEmpty(md.url)) return
        // A fresh bean used only to carry the url, md5 and tag and to get its own metrics id,
        // separate from the gift that triggered it.
        val bgVapBean = FullScreenBean().apply {
            isRoyalGift = true
            royalGiftTag = fullScreenBean.royalGiftTag
            vap_app_url = md.url
            vap_app_md5 = md.md5
        }
        GiftPlayMetricsTracker.trackTrigger(bgVapBean, GiftPlayMetricsTracker.GiftType.VAP)
        val bgVapCacheHit = GiftPlayMetricsTracker.isVapCacheHit(bgVapBean.vap_app_url, bgVapBean.vap_app_md5)
        GiftPlayMetricsTracker.trackDownloadStart(bgVapBean.giftMetricsId, bgVapCacheHit)
        if (bgVapCacheHit) GiftPlayMetricsTracker.trackDownloadEnd(bgVapBean.giftMetricsId, true)
        GiftPlayMetricsTracker.trackParseStart(bgVapBean.giftMetricsId)
        val bgVapPlayMetricsId = bgVapBean.giftMetricsId
        val bgVapFirstFrameReported = booleanArrayOf(false)

        try {
            val bgVapFile = VapVideoFile(bgVapBean.vap_app_url, bgVapBean.vap_app_md5)
            VapVideoUtil.playVapVideo(
                activity, bgVapFile, royalGiftContainer,
                object : VapInter {
                    override fun onVideoStart() {
                        if (bgVapFirstFrameReported[0]) return
                        bgVapFirstFrameReported[0] = true
                        if (!bgVapCacheHit) GiftPlayMetricsTracker.trackDownloadEnd(bgVapPlayMetricsId, true)
                        GiftPlayMetricsTracker.trackParseEnd(bgVapPlayMetricsId, true)
                        GiftPlayMetricsTracker.trackFirstFrame(bgVapPlayMetricsId)
                    }

                    override fun onVideoComplete() {
                        GiftPlayMetricsTracker.trackPlayEnd(bgVapPlayMetricsId, true)
                    }

                    override fun onFailed(errorType: Int, errorMsg: String?) {
                        GiftPlayMetricsTracker.trackPlayFail(bgVapPlayMetricsId, "play_fail")
                    }
                },
                -1, false, ScaleType.CENTER_CROP, bgVapBean.royalGiftTag  // 用royalGiftTag标识，别跟普通礼物撞
            )
        } catch (e: Exception) {
            Timber.e(e, "UnityGiftPlayer 帝王套跑马灯启动异常")
            GiftPlayMetricsTracker.trackPlayFail(bgVapPlayMetricsId, "play_fail")
        }
    }

    // ── 视频大礼物 ───────────────────────────────────────────────────────────

    private fun startNextVideoGift(fullScreenBean: FullScreenBean, flyData: GiftFlyData?) {
        // Marks the lane busy before the download starts. The failure and completion paths release
        // it through checkGiftQueue.
        if (activity.isFinishing) return
        playQueue.setGiftViewCount(fullScreenBean.isLargeGift, true)

        GiftPlayMetricsTracker.trackTrigger(fullScreenBean, GiftPlayMetricsTracker.GiftType.VIDEO)
        val isCacheHit = GiftPlayMetricsTracker.isVideoCacheHit(fullScreenBean.video_app_url)
        GiftPlayMetricsTracker.trackDownloadStart(fullScreenBean.giftMetricsId, isCacheHit)
        if (isCacheHit) {
            GiftPlayMetricsTracker.trackDownloadEnd(fullScreenBean.giftMetricsId, true)
        }

        // Forced to 2 before readyToPlay. This also makes the companion SVGA check in
        // onVideoPlayStart pass for every video gift that has a pathSvga.
        fullScreenBean.video_type = 2

        try {
            // readyToPlay prepares the video resource and reports the result through
            // readyToFinish. A success goes on to prepareItemVideoGift, and a failure ends the
            // gift.
            RoomGiftUtils.readyToPlay(
                activity,
                fullScreenBean.pathSvga,
                fullScreenBean.video_app_url,
                fullScreenBean.video_sound,
                fullScreenBean.video_type,
                fullScreenBean.video_app_md5,
                object : RoomGiftUtils.ReadyToPlay {
                    override fun readyToFinish(isSuccess: Boolean) {
                        // Checked first, so a video that finishes downloading after stopAllGifts
                        // neither plays nor touches the new generation's queue.
                        if (!isGiftActive(fullScreenBean)) return
                        val videoPlayMetricsId = fullScreenBean.giftMetricsId
                        if (isSuccess) {
                            if (!isCacheHit) GiftPlayMetricsTracker.trackDownloadEnd(videoPlayMetricsId, true)
                            prepareItemVideoGift(fullScreenBean, flyData)
                        } else {
                            // The download failure goes through the terminal guard, so it ends the
                            // gift once and releases this lane.
                            if (!markGiftTerminal(fullScreenBean)) return
                            ApmDotHelper.dotUserPath("游戏模块", "Unity礼物视频资源下载失败，giftid=${fullScreenBean.giftId}，url=${fullScreenBean.video_app_url}")
                            GiftPlayMetricsTracker.trackDownloadEnd(videoPlayMetricsId, false)
                            GiftPlayMetricsTracker.trackPlayFail(videoPlayMetricsId, "download_fail")
                            removeRoyalMarqueeIfLast(fullScreenBean)
                            checkGiftQueue(fullScreenBean.isLargeGift)
                        }
                    }
                })
        } catch (e: Exception) {
            handleVideoPlayFailure(fullScreenBean, e)
        }
    }

    private fun prepareItemVideoGift(fullScreenBean: FullScreenBean, flyData: GiftFlyData?) {
        try {
            if (activity.isFinishing) return
            // Video views must be added on the UI thread. Exceptions inside the posted block and
            // while posting both end in handleVideoPlayFailure.
            activity.runOnUiThread {
                try {
                    if (!isGiftActive(fullScreenBean)) return@runOnUiThread
                    // Plays the cached local file when it exists and otherwise streams the url.
                    val path: String = if (RoomGiftUtils.ifExistsByVideoUrl(fullScreenBean.video_app_url)) {
                        "file://" + RoomGiftUtils.VIDEO_BASE_PATH + RoomGiftUtils.getFileNameByUrl(fullScreenBean.video_app_url)
                    } else {
                        fullScreenBean.video_app_url!!
                    }
                    // Targets are passed on and used only after the video ends, by finishVideoGift
                    // or by the alpha-video end step.
                    val targets: List<Location> = flyData?.targets ?: emptyList()
                    giftVideoStartPlay(fullScreenBean, targets, path)
                } catch (e: Exception) {
                    handleVideoPlayFailure(fullScreenBean, e)
                }
            }
        } catch (e: Exception) {
            handleVideoPlayFailure(fullScreenBean, e)
        }
    }

    private fun giftVideoStartPlay(fullScreenBean: FullScreenBean, pameras: List<Location>, videoPath: String) {
        // The activity is passed to the video tools as the LifecycleOwner as well. Without it the
        // gift fails at once.
        if (activity !is LifecycleOwner) {
            handleVideoPlayFailure(fullScreenBean, IllegalStateException("Activity must implement LifecycleOwner"))
            return
        }
        GiftPlayMetricsTracker.trackParseStart(fullScreenBean.giftMetricsId)
        val videoPlayMetricsId = fullScreenBean.giftMetricsId
        // onVideoPlayStart may be called more than once. The compare-and-set lets only the first
        // call report first frame, start the companion SVGA and schedule the next large gift.
        val isFirstFrame = AtomicBoolean(false)

        GiftVideoPlayTools.videoStartPlayForUnity(
            activity, fullScreenBean.video_sound, containerOf(fullScreenBean), 0, fullScreenBean.video_type, videoPath, activity,
            object : GiftVideoPlayTools.VideoPlayListener {
                override fun onVideoPlayStart() {
                    // 只执行一次
                    if (!isGiftActive(fullScreenBean) || !isFirstFrame.compareAndSet(false, true)) return
                    // Video views are added to the container, so flights still running are raised
                    // above them.
                    bringActiveFlyViewsToFront(containerOf(fullScreenBean))
                    GiftPlayMetricsTracker.trackFirstFrame(videoPlayMetricsId)
                    GiftPlayMetricsTracker.trackParseEnd(videoPlayMetricsId, true)
                    // 视频开播后伴随播放 pathSvga
                    if (2 == fullScreenBean.video_type && !TextUtils.isEmpty(fullScreenBean.pathSvga)) {
                        // The companion bean skips prePlayGift. It is stamped with the current
                        // generation in buildCompanionSvgaBean, so its own active checks pass.
                        val buffaloBean = buildCompanionSvgaBean(fullScreenBean)
                        prepareItemSvgaGift(buffaloBean, null)
                    }
                    if (fullScreenBean.isLargeGift) {
                        // A large video schedules the next large gift giftDuration milliseconds
                        // after its first frame, whatever the video's real end. The completion
                        // callbacks below only advance the small lane.
                        prePlayNextLargeGift(fullScreenBean.giftDuration)
                    }
                }

                override fun onVideoPlayComplete(giftVideoManager: BaseGiftVideoManager) {
                    // When the gift was already ended or belongs to an older generation, only the
                    // player view is released and the queue is left alone.
                    if (!markGiftTerminal(fullScreenBean)) {
                        giftVideoManager.releasePlayerView()
                        return
                    }
                    GiftPlayMetricsTracker.trackPlayEnd(videoPlayMetricsId, true)
                    finishVideoGift(giftVideoManager, fullScreenBean, pameras)
                }

                override fun onVideoPlayComplete(
                    alphaVideoManager: BaseAlphaVideoManager,
                    brarofenPlayerController: BrarofenPlayerController
                ) {
                    // Same guard for the alpha-video player: a stale or repeated completion only
                    // releases the controller.
                    if (!markGiftTerminal(fullScreenBean)) {
                        alphaVideoManager.releasePlayerController(brarofenPlayerController)
                        return
                    }
                    GiftPlayMetricsTracker.trackPlayEnd(videoPlayMetricsId, true)
                    // The end movement goes to the first target only. moveIn is null without
                    // targets, and the false flag then tells videoPlayEnd not to move.
                    val moveIn = buildVideoMoveIn(pameras.firstOrNull())
                    try {
                        alphaVideoManager.videoPlayEnd(
                            WeakReference<Activity>(activity),
                            brarofenPlayerController,
                            moveIn != null,
                            moveIn,
                            DimensionUtil.screenWidth(),
                            getGiftParentHeight()
                        )
                    } catch (e: Exception) {
                        Timber.e(e, "UnityGiftPlayer alpha视频结束动画异常")
                        try {
                            alphaVideoManager.releasePlayerController(brarofenPlayerController)
                        } catch (e: Throwable) {
                        }
                    } finally {
                        // Runs in finally, so the marquee is removed and the small lane advances
                        // even when the end animation throws.
                        removeRoyalMarqueeIfLast(fullScreenBean)
                        if (!fullScreenBean.isLargeGift) {
                            checkGiftQueue(false)
                        }
                    }
                }

                override fun onVideoPlayError() {
                    handleVideoPlayFailure(
                        fullScreenBean = fullScreenBean,
                        error = null,
                        metricsId = videoPlayMetricsId
                    )
                }
            }
        )
    }

    /**
     * The copy plays in the small lane with toUid -1 and royalIndexTag 0, so it never removes the
     * royal marquee that the main video may still need. It is stamped here because
     * prepareItemSvgaGift does not go through prePlayGift, where stamping normally happens.
     */
    private fun buildCompanionSvgaBean(fullScreenBean: FullScreenBean): FullScreenBean {
        return fullScreenBean.copy().also { companion ->
            companion.toUid = -1
            companion.isLargeGift = false
            companion.isRoyalGift = fullScreenBean.isRoyalGift
            companion.royalGiftTag = fullScreenBean.royalGiftTag
            companion.royalIndexTag = 0
            giftGeneration[companion] = playbackGeneration
        }
    }

    /**
     * metricsId defaults to the bean's current id. The video error callback passes the id captured
     * at start instead.
     */
    private fun handleVideoPlayFailure(
        fullScreenBean: FullScreenBean,
        error: Throwable?,
        metricsId: String? = fullScreenBean.giftMetricsId
    ) {
        // The terminal guard makes a second failure report, or a failure after completion, do
        // nothing.
        if (!markGiftTerminal(fullScreenBean)) return
        error?.let { Timber.e(it, "UnityGiftPlayer 视频播放异常") }
        ApmDotHelper.dotUserPath(
            "游戏模块",
            "Unity礼物播放失败「视频动画」，giftid=${fullScreenBean.giftId}，url=${fullScreenBean.video_app_url}，error=${error?.message.orEmpty()}"
        )
        GiftPlayMetricsTracker.trackParseEnd(metricsId, false)
        GiftPlayMetricsTracker.trackPlayFail(metricsId, "playback_fail")
        removeRoyalMarqueeIfLast(fullScreenBean)
        if (fullScreenBean.isLargeGift) {
            // Removes a next-large-gift runnable that may have been scheduled at first frame, so
            // checkGiftQueue(true) below is the single step that advances the large lane.
            handler.removeCallbacks(nextLargeGiftRunnable)
        }
        checkGiftQueue(fullScreenBean.isLargeGift)
    }

    private fun finishVideoGift(
        giftVideoManager: BaseGiftVideoManager?,
        fullScreenBean: FullScreenBean,
        pameras: List<Location>
    ) {
        // A stale gift only releases its player, so views from the old generation are not animated
        // or left behind.
        if (!isGiftActive(fullScreenBean)) {
            giftVideoManager?.releasePlayerView()
            return
        }
        // 多个目标时截取末帧飞向各麦位，截图失败则降级为单麦飞行
        if (pameras.size > 1) {
            // With more than one target, the last video frame is captured so one copy can fly to
            // each seat. Any capture error is treated like a missing frame.
            val lastFrame = try {
                giftVideoManager?.captureCurrentFrame()
            } catch (e: Throwable) {
                Timber.e(e, "UnityGiftPlayer 视频末帧截图异常")
                null
            }
            // A null frame falls through to the single-target move below, which uses the first
            // target only.
            if (lastFrame != null) {
                // 截图成功后立即释放播放器
                try {
                    // The player is released right after capturing, because the frame copies take
                    // its place on screen.
                    giftVideoManager?.releasePlayerView()
                } catch (e: Throwable) {
                    Timber.e(e, "UnityGiftPlayer 视频播放器释放异常")
                }
                // The queue is advanced by playFrameToTargets after its last flight, so this path
                // returns before the finally-based queue step below.
                playFrameToTargets(lastFrame, pameras, fullScreenBean)
                return
            }
            Timber.w("UnityGiftPlayer 视频末帧截图失败，降级单麦飞行：giftid=${fullScreenBean.giftId}")
            ApmDotHelper.dotUserPath(
                "游戏模块",
                "Unity礼物视频末帧截图失败，降级单麦飞行：giftid=${fullScreenBean.giftId}"
            )
        }

        val moveIn = buildVideoMoveIn(pameras.firstOrNull())
        try {
            // A failed end animation still releases the player view. The finally block removes the
            // marquee and advances the small lane either way.
            giftVideoManager?.videoPlayEnd(WeakReference<Activity>(activity), moveIn != null, moveIn)
        } catch (e: Exception) {
            Timber.e(e, "UnityGiftPlayer 视频结束动画异常")
            try {
                giftVideoManager?.releasePlayerView()
            } catch (e2: Throwable) {
            }
        } finally {
            removeRoyalMarqueeIfLast(fullScreenBean)
            if (!fullScreenBean.isLargeGift) {
                checkGiftQueue(false)
            }
        }
    }

    /**
     * Turns a target into the end point for the video's move. x stays as it is, and y moves from
     * the container's vertical center to the screen's. Example: y 400 with a 1800-pixel container
     * and a 1920-pixel screen gives 400 - 900 + 960 = 460. Null means no move.
     */
    private fun buildVideoMoveIn(firstTarget: Location?): IntArray? {
        val target = firstTarget ?: return null
        return intArrayOf(
            target.x.toInt(),
            (target.y - getGiftParentHeight() / 2f + DimensionUtil.screenHeight() / 2f).toInt()
        )
    }

    private fun playFrameToTargets(
        lastFrame: Bitmap,
        pameras: List<Location>,
        fullScreenBean: FullScreenBean
    ) {
        // A stale gift recycles the frame at once, because no flight will hold it.
        if (!isGiftActive(fullScreenBean)) {
            lastFrame.recycle()
            return
        }
        // Registered before any flight starts, so stopAllGifts can recycle it when it interrupts
        // the flights.
        activeFrameBitmaps.add(lastFrame)
        // Counts the flights still running. Each flight's completion lowers it once, and the
        // flight that brings it to zero recycles the frame and advances the small lane.
        val pendingAnimations = AtomicInteger(pameras.size)

        pameras.forEach { pos ->
            val animationFinished = AtomicBoolean(false)
            // The per-flight flag makes a second call for the same flight do nothing. With three
            // targets, only the third distinct completion reaches zero, so the frame is recycled
            // and the queue advanced once.
            val completeOneAnimation = {
                // 全部飞麦结束后回收末帧并继续队列
                if (animationFinished.compareAndSet(false, true) && pendingAnimations.decrementAndGet() == 0) {
                    activeFrameBitmaps.remove(lastFrame)
                    if (!lastFrame.isRecycled) lastFrame.recycle()
                    if (!fullScreenBean.isLargeGift) checkGiftQueue(false)
                }
            }
            // Each target gets its own full-size ImageView showing the same bitmap. This is why
            // the bitmap is recycled only after every flight is done.
            val giftImageView = ImageView(activity).apply {
                layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
                )
                scaleType = ImageView.ScaleType.FIT_XY
                setImageBitmap(lastFrame)
            }
            try {
                containerOf(fullScreenBean).addView(giftImageView)
                // Passes completeOneAnimation as onViewRemoved. checkQueueOnRemoved defaults to
                // false for a plain ImageView, so only the shared counter advances the queue.
                playImgViewAnimation(pos, giftImageView, fullScreenBean, completeOneAnimation)
            } catch (e: Exception) {
                Timber.e(e, "UnityGiftPlayer 礼物末帧飞麦动画启动异常")
                try {
                    containerOf(fullScreenBean).removeView(giftImageView)
                } catch (e: Throwable) {
                }
                giftImageView.setImageDrawable(null)
                // A flight that fails to start still counts as complete, so the counter can reach
                // zero.
                completeOneAnimation()
            }
        }
    }

    // ── SVGA 小礼物 / 大礼物 ─────────────────────────────────────────────────

    private fun prepareItemSvgaGift(fullScreenBean: FullScreenBean, flyData: GiftFlyData?) {
        // Unpacks the optional fly data. No data means no fly targets and a screen-center start
        // for fly-wheat gifts.
        startItemSvgaGift(fullScreenBean, flyData?.targets ?: emptyList(), flyData?.from)
    }

    private fun startItemSvgaGift(fullScreenBean: FullScreenBean, pameras: List<Location>, fromLocation: Location?) {
        // Marks the lane busy before the empty check, so even the early return reaches
        // checkGiftQueue and gets released.
        playQueue.setGiftViewCount(fullScreenBean.isLargeGift, true)
        if (TextUtils.isEmpty(fullScreenBean.pathSvga)) {
            if (markGiftTerminal(fullScreenBean)) checkGiftQueue(fullScreenBean.isLargeGift)
            return
        }

        GiftPlayMetricsTracker.trackTrigger(fullScreenBean, GiftPlayMetricsTracker.GiftType.SVGA)
        // The cache-hit flag is only used for metrics. The local and network branches record their
        // download result themselves.
        val isCacheHit = GiftPlayMetricsTracker.isSvgaCacheHit(
            fullScreenBean.pathSvga, fullScreenBean.giftId, fullScreenBean.isLargeGift
        )
        GiftPlayMetricsTracker.trackDownloadStart(fullScreenBean.giftMetricsId, isCacheHit)

        // 本地文件名：去掉 "."、"/"、"svga" 后取末 8 位
        val strippedPath = fullScreenBean.pathSvga
            .replace(".", "")
            .replace("/", "")
            .replace("svga", "")
        // Builds the local file name from the url. Example: pathSvga res/ab12cd34.svga with giftId
        // 7 strips to resab12cd34, keeps the last 8 characters ab12cd34 and gives
        // svga7ab12cd34.svga. A stripped path shorter than 8 characters is kept whole.
        val nameSuffix = strippedPath.trim().substring((strippedPath.length - 8).coerceAtLeast(0))
        val giftLocationName = "svga${fullScreenBean.giftId}$nameSuffix.svga"
        // 大礼物不走内存缓存
        val cachedEntity = if (!fullScreenBean.isLargeGift)
            // Large gifts skip the in-memory entity cache and go to the local file or the network.
            SVGAVideoEntityCache.getInstance().getSVGAVideoEntityFromCache(fullScreenBean.pathSvga)
        else null

        when {
            cachedEntity != null -> {
                if (isCacheHit) GiftPlayMetricsTracker.trackDownloadEnd(fullScreenBean.giftMetricsId, true)
                GiftPlayMetricsTracker.trackParseStart(fullScreenBean.giftMetricsId)
                GiftPlayMetricsTracker.trackParseEnd(fullScreenBean.giftMetricsId, true)
                try {
                    // A memory-cache hit renders at once, on the calling thread.
                    parseOnComplete(cachedEntity, fullScreenBean, pameras, fromLocation)
                } catch (e: Exception) {
                    val svgaPlayMetricsId = fullScreenBean.giftMetricsId
                    handleSvgaPlayFailure(fullScreenBean, svgaPlayMetricsId, e)
                }
            }
            !TextUtils.isEmpty(giftLocationName) -> {
                // A local file is tried before the network. Without a stream, the gift is
                // downloaded.
                val inputStream = DownloadImageUtils.getLocationInputStream(giftLocationName)
                if (inputStream != null) {
                    startLocationGift(fullScreenBean, giftLocationName, pameras, fromLocation, inputStream)
                } else {
                    netGift(fullScreenBean, pameras, fromLocation)
                }
            }
            else -> {
                netGift(fullScreenBean, pameras, fromLocation)
            }
        }
    }

    private fun startLocationGift(
        fullScreenBean: FullScreenBean,
        giftLocationName: String,
        pameras: List<Location>,
        fromLocation: Location?,
        inputStream: InputStream
    ) {
        // Reaching this point means a local file stream exists, so the download is recorded as
        // successful before parsing.
        GiftPlayMetricsTracker.trackDownloadEnd(fullScreenBean.giftMetricsId, true)
        GiftPlayMetricsTracker.trackParseStart(fullScreenBean.giftMetricsId)
        val svgaPlayMetricsId = fullScreenBean.giftMetricsId

        try {
            SVGAParser.shareParser().decodeFromInputStream(
                inputStream,
                giftLocationName,
                object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        // Parse callbacks check isGiftActive first, so an entity decoded after a
                        // stop is discarded.
                        if (!isGiftActive(fullScreenBean)) return
                        GiftPlayMetricsTracker.trackParseEnd(svgaPlayMetricsId, true)
                        try {
                            parseOnComplete(videoItem, fullScreenBean, pameras, fromLocation)
                        } catch (e: Exception) {
                            handleSvgaPlayFailure(fullScreenBean, svgaPlayMetricsId, e)
                        }
                    }

                    // A local file that fails to parse is not an end of the gift. It falls back to
                    // the network with new metrics.
                    override fun onError() {
                        if (!isGiftActive(fullScreenBean)) return
                        // 本地文件解析失败，改走网络
                        GiftPlayMetricsTracker.abandonTrack(svgaPlayMetricsId)
                        // Clearing the id makes netGift start a new trigger and download record
                        // instead of reusing the abandoned one.
                        fullScreenBean.giftMetricsId = ""
                        netGift(fullScreenBean, pameras, fromLocation)
                    }
                },
                true
            )
        } catch (e: Exception) {
            // decodeFromInputStream threw before it could use the stream, so the stream is closed
            // here before the gift is ended.
            try { inputStream.close() } catch (e: Throwable) {}
            handleSvgaPlayFailure(fullScreenBean, svgaPlayMetricsId, e)
        }
    }

    private fun netGift(fullScreenBean: FullScreenBean, pameras: List<Location>, fromLocation: Location?) {
        // An empty id means startLocationGift gave up on the local file, so the network attempt
        // starts its own metrics record.
        if (TextUtils.isEmpty(fullScreenBean.giftMetricsId)) {
            GiftPlayMetricsTracker.trackTrigger(fullScreenBean, GiftPlayMetricsTracker.GiftType.SVGA)
            GiftPlayMetricsTracker.trackDownloadStart(fullScreenBean.giftMetricsId, false)
        }
        GiftPlayMetricsTracker.trackParseStart(fullScreenBean.giftMetricsId)
        val svgaPlayMetricsId = fullScreenBean.giftMetricsId

        try {
            SVGAParser.shareParser().decodeFromURL(
                URL(fullScreenBean.pathSvga),
                object : SVGAParser.ParseCompletion {
                override fun onError() {
                    // The active check and the terminal guard both have to pass. Large gifts move
                    // on through prePlayNextLargeGift(0), and small gifts through
                    // checkGiftQueue(false).
                    if (!isGiftActive(fullScreenBean) || !markGiftTerminal(fullScreenBean)) return
                    GiftPlayMetricsTracker.trackDownloadEnd(svgaPlayMetricsId, false)
                    GiftPlayMetricsTracker.trackParseEnd(svgaPlayMetricsId, false)
                    GiftPlayMetricsTracker.trackPlayFail(svgaPlayMetricsId, "parse_fail")
                    ApmDotHelper.dotUserPath("游戏模块", "Unity礼物播放失败「Svga动画」，giftid=${fullScreenBean.giftId}，url=${fullScreenBean.pathSvga}")
                    removeRoyalMarqueeIfLast(fullScreenBean)
                    if (fullScreenBean.isLargeGift) prePlayNextLargeGift(0)
                    else checkGiftQueue(false)
                }

                override fun onComplete(videoItem: SVGAVideoEntity) {
                    if (!isGiftActive(fullScreenBean)) return
                    GiftPlayMetricsTracker.trackDownloadEnd(svgaPlayMetricsId, true)
                    GiftPlayMetricsTracker.trackParseEnd(svgaPlayMetricsId, true)
                    try {
                        parseOnComplete(videoItem, fullScreenBean, pameras, fromLocation)
                    } catch (e: Exception) {
                        handleSvgaPlayFailure(fullScreenBean, svgaPlayMetricsId, e)
                    }
                }
            })
        } catch (e: Exception) {
            // A synchronous failure, such as a malformed URL, ends the gift under the same
            // terminal guard as the onError callback.
            if (markGiftTerminal(fullScreenBean)) {
                Timber.e(e, "UnityGiftPlayer netGift 异常")
                GiftPlayMetricsTracker.trackParseEnd(svgaPlayMetricsId, false)
                GiftPlayMetricsTracker.trackPlayFail(svgaPlayMetricsId, "parse_exception")
                removeRoyalMarqueeIfLast(fullScreenBean)
                if (fullScreenBean.isLargeGift) prePlayNextLargeGift(0) else checkGiftQueue(false)
            }
        }
    }

    /**
     * Shared end step for exceptions thrown while building or adding the SVGA views. A large gift
     * schedules the next large gift at once, and a small gift advances its lane.
     */
    private fun handleSvgaPlayFailure(
        fullScreenBean: FullScreenBean,
        metricsId: String,
        error: Throwable
    ) {
        if (!markGiftTerminal(fullScreenBean)) return
        Timber.e(error, "UnityGiftPlayer parseOnComplete 异常")
        GiftPlayMetricsTracker.trackPlayFail(metricsId, "parse_exception")
        removeRoyalMarqueeIfLast(fullScreenBean)
        if (fullScreenBean.isLargeGift) prePlayNextLargeGift(0) else checkGiftQueue(false)
    }

    /**
     * Renders a parsed SVGA entity, either as fly-wheat copies flying from a start point to each
     * target, or as one full-size view that flies to targets after it finishes. Large gifts then
     * schedule the next large gift from their duration, whatever the SVGA's real length.
     */
    private fun parseOnComplete(videoItem: SVGAVideoEntity, fullScreenBean: FullScreenBean, pameras: List<Location>, fromLocation: Location?) {
        if (!isGiftActive(fullScreenBean)) return
        // 动态内容
        val dynamicEntity: SVGADynamicEntity? = fullScreenBean.list?.takeIf { it.isNotEmpty() }?.let { list ->
            SVGADynamicEntity().also { dyc ->
                list.filterNotNull().forEach { item ->
                    if (item.data == null) return@forEach
                    // typeid 1 sets a dynamic image and typeid 2 sets dynamic text. Items with
                    // other typeids or null data are skipped.
                    when (item.typeid) {
                        1 -> dyc.setDynamicImage(item.data.pic, item.skey)
                        2 -> {
                            val textPaint = TextPaint().apply {
                                // An unparseable or missing color falls back to white through
                                // ColorUtils. The size is used as a raw pixel text size.
                                color = ColorUtils.parseColor(item.data.color, "#ffffff")
                                textSize = item.data.size.toFloat()
                            }
                            dyc.setDynamicText(item.data.title, textPaint, item.skey)
                        }
                    }
                }
            }
        }
        // Checked again just before views are created, because a parse callback can arrive after
        // the activity has been destroyed.
        if (activity.isDestroyed) return

        // 飞麦模式
        if (fullScreenBean.isFlyWheatGift) {
            // Without a start point, flights begin at the screen center.
            val from = fromLocation ?: Location(DimensionUtil.screenWidth() / 2f, DimensionUtil.screenHeight() / 2f)
            // A target equal to the start point is skipped, so a sender is not flown to their own
            // seat.
            val flyTargets = pameras.filter {
                !(it.x == from.x && it.y == from.y)
            }
            // With no remaining target, the gift ends at once, and only the small lane is advanced
            // here.
            if (flyTargets.isEmpty()) {
                if (!markGiftTerminal(fullScreenBean)) return
                GiftPlayMetricsTracker.trackPlayEnd(fullScreenBean.giftMetricsId, true)
                if (!fullScreenBean.isLargeGift) checkGiftQueue(false)
            } else {
                // Counts the flights still running. Only the flight that brings it to zero ends
                // the gift and advances the small lane.
                val pendingFlyingImages = AtomicInteger(flyTargets.size)
                flyTargets.forEach { target ->
                    val wheatSize = if (fullScreenBean.fly_wheat_length > 0)
                        // A positive fly_wheat_length overrides the default view size.
                        fullScreenBean.fly_wheat_length else flyWheatSize
                    val flyingWheatImage = SVGAImageView(activity).apply {
                        layoutParams = RelativeLayout.LayoutParams(wheatSize, wheatSize)
                        setImageDrawable(if (dynamicEntity == null) SVGADrawable(videoItem) else SVGADrawable(videoItem, dynamicEntity))
                        setLoops(1)
                        fillMode = SVGAImageView.FillMode.Forward
                        setClearsAfterDetached(true)
                        // The SVGA starts playing before the view is attached, so it animates in
                        // place while it flies.
                        startAnimation()
                        // Every SVGA view created here carries the same tag.
                        tag = "lastView"
                    }
                    // First frame is reported once per target view. A gift with three targets
                    // reports it three times.
                    GiftPlayMetricsTracker.trackFirstFrame(fullScreenBean.giftMetricsId)
                    containerOf(fullScreenBean).addView(flyingWheatImage)
                    // The completion runs after the 1000 ms hold in flyWheatGiftAnimation, or when
                    // the flight is cancelled.
                    flyWheatGiftAnimation(from, target, flyingWheatImage, wheatSize, fullScreenBean) {
                        if (pendingFlyingImages.decrementAndGet() == 0) {
                            if (!markGiftTerminal(fullScreenBean)) return@flyWheatGiftAnimation
                            GiftPlayMetricsTracker.trackPlayEnd(fullScreenBean.giftMetricsId, true)
                            if (!fullScreenBean.isLargeGift) checkGiftQueue(false)
                        }
                    }
                }
            }
        } else {
            // 普通礼物 SVGA 模式
            val svgaImageView = SVGAImageView(activity).apply {
                layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
                )
                // Full-size view, used when the gift is not a fly-wheat gift. Dynamic content is
                // applied when present.
                setImageDrawable(if (dynamicEntity == null) SVGADrawable(videoItem) else SVGADrawable(videoItem, dynamicEntity))
                setLoops(1)
                fillMode = SVGAImageView.FillMode.Forward
                setClearsAfterDetached(true)
                val svgaPlayMetricsId = fullScreenBean.giftMetricsId
                setCallback(object : SVGACallback {
                    override fun onFinished(svgaImageView: SVGAImageView) {
                        // The terminal guard ends the gift once. The finishing check keeps an
                        // activity that is finishing from scheduling flights.
                        if (activity.isFinishing || !markGiftTerminal(fullScreenBean)) return
                        GiftPlayMetricsTracker.trackPlayEnd(svgaPlayMetricsId, true)
                        // Without targets, the view is removed and the small lane advances at
                        // once.
                        if (pameras.isEmpty()) {
                            removeSvgaView(svgaImageView, true, fullScreenBean)
                        } else {
                            // 多目标：当前 imgView 飞第一个目标，其余目标复用同一 Drawable 对象
                            Timber.d("UnityGiftPlayer SVGA播放完成开始飞麦：giftid=${fullScreenBean.giftId}，targets=${pameras.size}")
                            // Extra targets show the same drawable in plain ImageViews, so all
                            // copies show the SVGA's last frame without a new parse.
                            val sharedDrawable = svgaImageView.drawable
                            // The SVGA view itself flies to the first target. Its
                            // checkQueueOnRemoved defaults to true, so this flight is the only one
                            // that advances the small lane.
                            playImgViewAnimation(pameras[0], svgaImageView, fullScreenBean)
                            for (i in 1 until pameras.size) {
                                val extra = ImageView(activity).apply {
                                    layoutParams = RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.MATCH_PARENT,
                                        RelativeLayout.LayoutParams.MATCH_PARENT
                                    )
                                    setImageDrawable(sharedDrawable)
                                }
                                containerOf(fullScreenBean).addView(extra)
                                // Extra copies pass false, so their removal does not advance the
                                // queue a second time.
                                playImgViewAnimation(pameras[i], extra, fullScreenBean, checkQueueOnRemoved = false)
                            }
                        }
                    }

                    override fun onPause() {}

                    override fun onRepeat() {}

                    override fun onStep(frame: Int, percentage: Double) {
                        // Frame 1 is taken as the first displayed frame for metrics.
                        if (frame == 1) {
                            GiftPlayMetricsTracker.trackFirstFrame(svgaPlayMetricsId)
                        }
                    }

                })
                startAnimation()
                tag = "lastView"
            }
            containerOf(fullScreenBean).addView(svgaImageView)
            // The new full-size SVGA is added on top, so flights that are still running are raised
            // above it.
            bringActiveFlyViewsToFront(containerOf(fullScreenBean))
        }
        if (fullScreenBean.isLargeGift) {
            // 帝王套按完整时长，其余提前 2 秒触发下一个大礼物
            if (fullScreenBean.isRoyalGift) {
                // Royal sets wait the full giftDuration. Other large gifts trigger 2000 ms early:
                // giftDuration 5000 schedules the next one after 3000 ms, and any value under 2000
                // is clamped to 0 by prePlayNextLargeGift.
                prePlayNextLargeGift(fullScreenBean.giftDuration)
            } else {
                prePlayNextLargeGift(fullScreenBean.giftDuration - 2000)
            }

        }
    }

    // ── 飞麦动画 ─────────────────────────────────────────────────────────────

    private fun playImgViewAnimation(
        pos: Location,
        iv: ImageView,
        fullScreenBean: FullScreenBean,
        onViewRemoved: (() -> Unit)? = null,
        checkQueueOnRemoved: Boolean = iv is SVGAImageView
    ) {
        // Flies a full-size view toward a target while it shrinks, holds it for 1000 ms, then
        // removes it. onViewRemoved runs on every exit path, and checkQueueOnRemoved decides
        // whether this removal advances the small lane.
        activeFlyViews.add(iv)
        iv.bringToFront()
        if (iv.visibility != View.VISIBLE) iv.visibility = View.VISIBLE
        // The set, the scale and the translation all last 1500 ms, and fillAfter keeps the view at
        // its end position during the hold.
        val animationSet = AnimationSet(true).apply {
            duration = 1500
            isFillEnabled = true
            fillAfter = true
        }
        // Translation is measured from the view's center. For a full-size view, x is the target's
        // offset from the screen center and y its offset from the container center. Example:
        // target (900, 400), a 1080-pixel screen and a 1920-pixel container give (360, -560).
        val x = pos.x - DimensionUtil.screenWidth() / 2f
        val y = getGiftFlyPosition(pos.y)
        val animation = TranslateAnimation(0f, x, 0f, y).apply {
            duration = 1500
            isFillEnabled = true
            fillAfter = true
        }
        // Shrinks to 8 percent around the view's center. Although the value is named for alpha, it
        // only scales.
        val alphaAnimation = ScaleAnimation(
            1f, 0.08f, 1f, 0.08f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = 1500
            isFillEnabled = true
            fillAfter = true
        }
        animationSet.addAnimation(alphaAnimation)
        animationSet.addAnimation(animation)
        animationSet.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                // When the activity is finishing, the view is cleared without removing it or
                // touching the queue, and onViewRemoved still runs so counters can reach zero.
                if (activity.isFinishing) {
                    activeFlyViews.remove(iv)
                    iv.clearAnimation()
                    iv.setImageDrawable(null)
                    onViewRemoved?.invoke()
                    return
                }
                // Holds the view at its end point for 1000 ms. If stopAllGifts clears the handler
                // first, this task never runs, and the view goes with removeAllViews.
                handler.postDelayed({
                    if (activity.isFinishing) {
                        activeFlyViews.remove(iv)
                        iv.clearAnimation()
                        iv.setImageDrawable(null)
                        onViewRemoved?.invoke()
                        return@postDelayed
                    }
                    activeFlyViews.remove(iv)
                    iv.clearAnimation()
                    removeRoyalMarqueeIfLast(fullScreenBean)
                    try {
                        containerOf(fullScreenBean).removeView(iv)
                    } catch (e: Exception) {
                    }
                    // 播放下一个礼物
                    if (!fullScreenBean.isLargeGift && checkQueueOnRemoved) {
                        // Large gifts never advance the queue from here. Their next step comes
                        // from prePlayNextLargeGift.
                        checkGiftQueue(fullScreenBean.isLargeGift)
                    }
                    iv.setImageDrawable(null)
                    onViewRemoved?.invoke()
                }, 1000)
            }
        })
        iv.startAnimation(animationSet)
    }

    /**
     * Runs on the main thread and reposts itself when called elsewhere. Only flying views whose
     * parent is the given container are raised.
     */
    internal fun bringActiveFlyViewsToFront(targetContainer: ViewGroup) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post { bringActiveFlyViewsToFront(targetContainer) }
            return
        }
        // Iterates over a copy of the set.
        activeFlyViews.toList().forEach { view ->
            if (view.parent === targetContainer) view.bringToFront()
        }
    }

    /** 飞麦礼物沿二次贝塞尔曲线从起点飞向麦位 */
    private fun flyWheatGiftAnimation(
        locationSend: Location,
        to: Location,
        iv: SVGAImageView,
        wheatSize: Int,
        fullScreenBean: FullScreenBean,
        onFinished: () -> Unit
    ) {
        // Moves a fly-wheat view along a quadratic curve from the start point to the target, using
        // translation. After the animator ends it waits 1000 ms, removes the view, then calls
        // onFinished once, or calls it at once on cancel or when the activity is finishing.
        val fromX = locationSend.x
        val fromY = locationSend.y
        val toX = to.x
        val toY = to.y

        val animatorSet = AnimatorSet()
        val path = Path()
        val toPoint = Location(fromX, fromY)
        // The control point is computed from the start and the target by ChatRoomUtils. rQuadTo
        // reads it as an offset from the start point.
        val ctrlPoint = ChatRoomUtils.getControllerPoint(toPoint, to)
        val halfSize = wheatSize / 2f
        // Both ends are offset by half the view size, so the square is centered on each point.
        // Because rQuadTo is relative, the end is (toX - halfSize, toY - halfSize).
        path.moveTo(fromX - halfSize, fromY - halfSize)
        path.rQuadTo(ctrlPoint.x, ctrlPoint.y, toX - fromX, toY - fromY)
        // The path drives translationX and translationY together.
        val objectAnimator = ObjectAnimator.ofFloat(iv, "translationX", "translationY", path)
        // Uses the gift's flying duration when it is positive, otherwise 800 ms.
        objectAnimator.duration =
            if (fullScreenBean.fly_wheat_flying_duration > 0) fullScreenBean.fly_wheat_flying_duration.toLong() else 800L
        // The animator can report both cancel and end. This flag makes the bookkeeping and
        // onFinished run once.
        val animatorFinished = AtomicBoolean(false)
        val finishAnimation = {
            if (animatorFinished.compareAndSet(false, true)) {
                activeFlyViews.remove(iv)
                activeAnimators.remove(animatorSet)
                onFinished()
            }
        }
        activeFlyViews.add(iv)
        iv.bringToFront()
        // Registered before start, so stopAllGifts can cancel a running flight.
        activeAnimators.add(animatorSet)
        animatorSet.play(objectAnimator)
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                if (activity.isFinishing) {
                    finishAnimation()
                    return
                }
                handler.postDelayed({
                    if (!activity.isFinishing) {
                        // The removal passes isPlayNext false. The queue is advanced by the
                        // caller's onFinished counter instead.
                        removeSvgaView(iv, false, fullScreenBean)
                    }
                    finishAnimation()
                }, 1000)
            }

            override fun onAnimationCancel(animation: Animator) {
                finishAnimation()
            }

            override fun onAnimationRepeat(animation: Animator) {}
        })
        animatorSet.start()
    }

    // ── 队列驱动 ─────────────────────────────────────────────────────────────

    internal fun checkGiftQueue(isLarge: Boolean) {
        // Runs on the main thread and reposts itself when called from another thread. It first
        // releases one busy view of this lane, then asks for the next gift.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post { checkGiftQueue(isLarge) }
            return
        }
        playQueue.setGiftViewCount(isLarge, false)
        // 大礼物结束，或当前允许播放小礼物时，从队列取下一个
        if (isLarge || playQueue.allowPlayGiftView(false, null)) {
            // After a large gift, the next large gift is always requested. A small gift is pulled
            // only when the play queue allows another small view. The gift returned goes through
            // prePlayGift's gates again with its stored fly data.
            playQueue.getNextSvgaGift(isLarge)?.let { fullScreenBean ->
                prePlayGift(fullScreenBean, flyDataByGift[fullScreenBean])
            }
        }
    }

    /**
     * A single runnable instance, so removeCallbacks can replace or cancel a pending large-lane
     * advance. It checks isDestroyed because it runs after a delay.
     */
    private val nextLargeGiftRunnable = Runnable {
        if (!activity.isDestroyed) checkGiftQueue(true)
    }

    /**
     * 延迟触发下一个大礼物播放。
     */
    private fun prePlayNextLargeGift(delayMillis: Long) {
        // Cancels any pending runnable first, so only the latest schedule fires. Calling with 3000
        // after an earlier 5000 leaves one run, 3000 ms from now.
        handler.removeCallbacks(nextLargeGiftRunnable)
        handler.postDelayed(nextLargeGiftRunnable, delayMillis.coerceAtLeast(0L))
    }

    /** 根据礼物类型选择渲染容器：帝王套 → 帝王套容器，其余 → 普通容器 */
    internal fun containerOf(fullScreenBean: FullScreenBean): RelativeLayout {
        // Every view of a royal bean, including the companion SVGA copy, goes to the royal
        // container.
        return if (fullScreenBean.isRoyalGift) royalGiftContainer else giftContainer
    }

    internal fun removeRoyalMarqueeIfLast(fullScreenBean: FullScreenBean) {
        // Only a royal bean tagged 2 (single) or 3 (last) removes the marquee, so middle beans and
        // the first bean of a larger set leave it running.
        if (!fullScreenBean.isRoyalGift || (fullScreenBean.royalIndexTag != 3 && fullScreenBean.royalIndexTag != 2)) return
        try {
            if (royalGiftContainer.childCount > 0) {
                // Finds the marquee by the royalGiftTag that addMarqueeBgVap passed to
                // playVapVideo. Nothing happens when no such view is found.
                royalGiftContainer.findViewWithTag<View>(fullScreenBean.royalGiftTag)?.let { view ->
                    royalGiftContainer.removeView(view)
                }
            }
        } catch (e: Exception) {
        }
    }

    private fun removeSvgaView(svgaImageView: SVGAImageView, isPlayNext: Boolean, fullScreenBean: FullScreenBean) {
        // The callback is detached before stopping, so stopping the view cannot start this gift's
        // finish logic again.
        svgaImageView.callback = null
        svgaImageView.stopAnimation(true)
        svgaImageView.clear()
        svgaImageView.clearAnimation()
        // The view is removed on a later main-loop pass instead of inside the current callback.
        // The queue step below does not wait for the removal.
        handler.post {
            try {
                containerOf(fullScreenBean).removeView(svgaImageView)
                removeRoyalMarqueeIfLast(fullScreenBean)
            } catch (e: Exception) {}
        }
        if (!fullScreenBean.isLargeGift && isPlayNext) {
            checkGiftQueue(false)
        }
    }

    /** 飞行终点 Y 坐标转换：目标Y - 父容器高度/2 */
    private fun getGiftFlyPosition(positionY: Float): Float {
        // Converts a container y into an offset from the container's vertical center. Example: y
        // 400 in a 1920-pixel container gives -560.
        return positionY - getGiftParentHeight() / 2f
    }

    /** 礼物容器高度，未布局时取真实屏幕高度 */
    private fun getGiftParentHeight(): Int {
        // Before layout the height is 0, so the real screen height is used instead.
        val height = giftContainer.height
        return if (height == 0) DimensionUtil.getRealScreenHeight() else height
    }

    /** 礼物容器宽度，未布局时取屏幕宽度 */
    private fun getGiftParentWidth(): Int {
        // Before layout the width is 0, so the screen width is used, for example when scaling nx
        // targets.
        val width = giftContainer.width
        return if (width == 0) DimensionUtil.screenWidth() else width
    }

    /**
     * 清场：取消延迟礼物任务、清队列、停播放器、清播放容器、关闭礼物弹窗。
     *
     * 范围：
     *  - 内存队列（[GiftMemoryQueueManager]）
     *  - 飞麦等待表（[flyDataByGift]）
     *  - 播放队列（[SvgaPlayQueueUTils]）
     *  - 普通礼物/帝王套容器内所有礼物视图（SVGA/AnimView/ImageView）
     *  - 末帧位图与礼物弹窗
     */
    fun stopAllGifts() {
        // Stops everything without releasing the player, so later messages can still play. It
        // works in order: invalidate the generation, clear the handler and queues, stop animators
        // and players, remove the views, then recycle bitmaps and close popups. Each block has its
        // own try, so a failure in one block does not skip the later ones.
        ApmDotHelper.dotUserPath("游戏模块", "Unity礼物强制关闭所有原生礼物(116)")
        // Incremented first, so any callback that runs during or after the cleanup fails
        // isGiftActive.
        playbackGeneration++
        flyDataByGift.clear()
        giftGeneration.clear()
        terminalGifts.clear()
        activeFlyViews.clear()
        try {
            // Drops delayed submits, delayed popups, hold-and-remove tasks for fly views and the
            // next-large-gift runnable.
            handler.removeCallbacksAndMessages(null)
        } catch (e: Exception) {
            Timber.e(e, "UnityGiftPlayer removeCallbacksAndMessages 异常")
        }
        try {
            memoryQueueManager.clearQueue()
            playQueue.reset(false)
        } catch (e: Exception) {
            Timber.e(e, "UnityGiftPlayer QueueClear 异常")
        }
        try {
            // Iterates over a copy, because cancel triggers finishAnimation, which removes the
            // animator from activeAnimators.
            activeAnimators.toList().forEach { animator ->
                try {
                    animator.cancel()
                } catch (_: Throwable) {
                }
            }
            activeAnimators.clear()
            // Both containers have their video players stopped, before their child views are
            // released and removed.
            GiftVideoPlayTools.stopVideoPlayers(giftContainer)
            GiftVideoPlayTools.stopVideoPlayers(royalGiftContainer)
            releasePlayingViews(giftContainer)
        } catch (e: Exception) {
            Timber.e(e, "UnityGiftPlayer releasePlayingViews1 异常")
        }
        try {
            releasePlayingViews(royalGiftContainer)
        } catch (e: Exception) {
            Timber.e(e, "UnityGiftPlayer releasePlayingViews2 异常")
        }

        try {
            // Views are removed after release, so the SVGA and Vap views have already been stopped
            // when they are detached.
            giftContainer.removeAllViews()
            royalGiftContainer.removeAllViews()
        } catch (e: Exception) {
            Timber.e(e, "UnityGiftPlayer removeAllViews 异常")
        }

        try {
            // Recycles frames whose flights were cut short. Their ImageViews have already been
            // cleared and removed above.
            activeFrameBitmaps.forEach { bitmap ->
                if (!bitmap.isRecycled) bitmap.recycle()
            }
            activeFrameBitmaps.clear()
            // 礼物弹窗队列清空
            giftConfessionBeans.clear()
            // The queue was cleared just before, so the dismiss listeners that call
            // showNextGiftConfessionPop find nothing to show.
            baseGiftTitalPop?.dismiss()
            baseGiftConfessionPop?.dismiss()
            baseGiftTitalPop = null
            baseGiftConfessionPop = null
        } catch (e: Exception) {
            Timber.e(e, "UnityGiftPlayer 弹窗清理异常")
        }
    }

    /**
     * Stops the players in the container's direct children. SVGAImageView is matched before
     * ImageView because it is a subclass of ImageView and needs its own stop and clear.
     */
    private fun releasePlayingViews(container: RelativeLayout) {
        for (index in 0 until container.childCount) {
            val child = container.getChildAt(index)
            child.clearAnimation()
            when (child) {
                is SVGAImageView -> {
                    // The callback is removed before stopping, so stopping cannot run this gift's
                    // finish logic.
                    child.callback = null
                    try { child.stopAnimation(true) } catch (_: Throwable) {}
                    try { child.clear() } catch (_: Throwable) {}
                }
                is AnimView -> {
                    try { child.stopPlay() } catch (_: Throwable) {}
                }
                is ImageView -> child.setImageDrawable(null)
            }
        }
    }

    /**
     * False after release, when the activity is finishing or destroyed, or when the bean's stamp
     * is missing or from an older generation. The map lookup returns null after stopAllGifts
     * clears it, and null never equals the current generation.
     */
    internal fun isGiftActive(fullScreenBean: FullScreenBean): Boolean {
        return !releasing &&
            !activity.isFinishing && !activity.isDestroyed &&
            giftGeneration[fullScreenBean] == playbackGeneration
    }

    /**
     * Returns true only for the first caller per gift in the current run. The lock makes the
     * active check and the add one step, so two callbacks cannot both pass. Callers treat false as
     * "someone else already ended this gift".
     */
    internal fun markGiftTerminal(fullScreenBean: FullScreenBean): Boolean {
        synchronized(terminalGifts) {
            if (!isGiftActive(fullScreenBean)) return false
            return terminalGifts.add(fullScreenBean)
        }
    }

    /**
     * releasing is set before stopAllGifts, so nothing new can start while the cleanup runs. The
     * memory queue is released last.
     */
    fun release() {
        releasing = true
        stopAllGifts()
        try {
            memoryQueueManager.release()
        } catch (e: Exception) {
            Timber.e(e, "UnityGiftPlayer release 异常")
        }
    }

    companion object {
        private const val MAX_FLY_FRAME_PIXELS = 2073600
    }
}
