/*
 * Renders a two-team PK seat board for a chat room: a host seat, guest seats split between left
 * and right physics-driven dynamic layouts, and per-team ranking avatars ("boss" seats) whose
 * scores animate as they change. Socket-driven overrides feed scores, countdowns, like quotas,
 * rank lists and the current user's own rank into the view. Boss rank and self-data events each
 * get a shared sequence number, and a per-team snapshot of the latest list is kept. A remote flag
 * then routes them either to a legacy path, posted after a fixed delay, or to a stable-layout path
 * that queues them per team and dispatches only once both dynamic layouts keep the same size for
 * one tick. Each team keeps a uid→bean map and a uid→item-view map, reconciled before and after
 * every dispatch and capped by layout capacity. The destroyed flag, set first in onDestroyView,
 * makes posted runnables bail out, and that method cancels every timer, callback and animation it
 * started.
 */
package com.brarofen.chatroom.seatview

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.animation.doOnEnd

import com.lxj.xpopup.XPopup
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.brarofen.android.agc.RemoteConfigHelper
import com.brarofen.android.ui.adapter.NoDoubleClickListener
import com.brarofen.android.uitl.BaseToastUtils
import com.brarofen.android.uitl.DimensionUtil
import com.brarofen.android.uitl.RxUtil
import com.brarofen.android.uitl.bitmap.GlideTools
import com.brarofen.chatroom.R
import com.brarofen.chatroom.bean.CidBean
import com.brarofen.chatroom.bean.MikePersonsBean
import com.brarofen.chatroom.bean.MikePersonsListBean
import com.brarofen.chatroom.bean.SeatClickBean
import com.brarofen.chatroom.bean.WebRoomDetailsBean
import com.brarofen.chatroom.bean.typebean.PkBossRankBean
import com.brarofen.chatroom.bean.typebean.TypeId33Type161
import com.brarofen.chatroom.bean.typebean.TypeId33Type165
import com.brarofen.chatroom.bean.typebean.TypeId33Type166
import com.brarofen.chatroom.bean.typebean.TypeId33Type169
import com.brarofen.chatroom.bean.typebean.TypeId33Type172
import com.brarofen.chatroom.bean.typebean.TypeId33Type177
import com.brarofen.chatroom.componentservice.ARouterUtil
import com.brarofen.chatroom.pop.BaseChatRoom58PkRankPop
import com.brarofen.chatroom.pop.BasePkCountDownChoicePop
import com.brarofen.chatroom.pop.BasePkWheatPop
import com.brarofen.chatroom.seatview.gameseat.PkVsStripView
import com.brarofen.chatroom.seatview.pk.PkDynamicLayoutView
import com.brarofen.chatroom.utils.DataSetUtils
import com.brarofen.chatroom.utils.SvgaImageUtils
import com.brarofen.chatroom.utils.curUid
import com.brarofen.chatroom.views.DynamicStrokeTextView
import com.brarofen.commonnet.CommonServiceFactory
import com.brarofen.commonnet.DomainManager
import com.brarofen.commonservice.chartroom.bean.H5OtherOperateBean
import com.brarofen.socket.chatroom.RoomSocketEvent

import org.greenrobot.eventbus.EventBus

import razerdp.basepopup.BasePopupWindow

import kotlin.random.Random

/**
 * Seat view for PK room type 58; all boss bookkeeping below runs on the main thread, through view
 * posts and a main-looper handler.
 */
class Type58SeatView(context: Context) : BaseSeatView(context) {
    val TAG = "Type58SeatView"
    /**
     * Kept as a property so the click listeners can smart-cast it to AppCompatActivity and check
     * isFinishing/isDestroyed.
     */
    private val mContext: Context = context
    private lateinit var rlHostOne: RelativeLayout
    private lateinit var ivSupportRed: ImageView
    private lateinit var ivSupportBlue: ImageView
    private lateinit var pkVsStripView: PkVsStripView
    private lateinit var ivHelp: ImageView
    private lateinit var tvChoiceCountDown: TextView
    private lateinit var tvCountDownShow: TextView
    private lateinit var clLeftGroup: ConstraintLayout
    private lateinit var clRightGroup: ConstraintLayout

    ///拱月红色区域
    private lateinit var ivLikeUpRed: ImageView
    private lateinit var svgaLikeUpRed: SVGAImageView
    private lateinit var ivRankRed: ImageView
    private lateinit var tvLikeUpRed: DynamicStrokeTextView

    ///拱月蓝色区域
    private lateinit var ivLikeUpBlue: ImageView
    private lateinit var svgaLikeUpBlue: SVGAImageView
    private lateinit var ivRankBlue: ImageView
    private lateinit var tvLikeUpBlue: DynamicStrokeTextView

    private lateinit var tvWheatManager: TextView

    private lateinit var mLayoutInflate: LayoutInflater

    /**
     * Seat positions placed in the left dynamic layout, filled by initSeat; used to drop guest
     * entries from viewMap on re-init and to build getLeftTeamList.
     */
    private val leftPositionList = arrayListOf<Int>()
    private val rightPositionList = arrayListOf<Int>()

    private lateinit var leftDynamicLayoutView: PkDynamicLayoutView
    private lateinit var rightDynamicLayoutView: PkDynamicLayoutView

    // 左右对应麦位数据集合
    private var viewBossLeftMap: MutableMap<Int, PkBossRankBean> = HashMap()
    private var viewBossRightMap: MutableMap<Int, PkBossRankBean> = HashMap()

    /**
     * Item views for the boss beans keyed by uid; addBossItemView picks the map from its
     * left/right tag string.
     */
    private var viewMapLeftBoss: MutableMap<Int, RelativeLayout> = HashMap()
    private var viewMapRightBoss: MutableMap<Int, RelativeLayout> = HashMap()

    /**
     * Red and blue mic queue lists from setOrderListData/setQueueListData, copied into the wheat
     * manager popup when it opens.
     */
    private var listRed = mutableListOf<MikePersonsListBean.DataBean>()
    private var listBlue = mutableListOf<MikePersonsListBean.DataBean>()

    /**
     * Stable-mode queues keyed by team id (1 left, 2 right); a newer event for the same team
     * overwrites the older one, and dispatch sorts both queues by sequence.
     */
    private val pendingBossRankUpdates = LinkedHashMap<Int, PendingBossUpdate.Rank>()
    private val pendingBossUserUpdates = LinkedHashMap<Int, PendingBossUpdate.User>()
    /**
     * Legacy rank events still waiting on their delayed post, keyed by sequence so their runnables
     * can be removed or replayed into the stable queue on a mode switch.
     */
    private val pendingLegacyBossRankUpdates = LinkedHashMap<Long, PendingLegacyBossRankUpdate>()
    /**
     * Latest rank list and latest self data per team with copied beans, used to rebuild a team
     * after a layout change arrives out of order with data.
     */
    private val bossRankSnapshots = LinkedHashMap<Int, BossRankSnapshot>()
    private val bossUserSnapshots = LinkedHashMap<Int, BossUserSnapshot>()
    /**
     * Teams that must be rebuilt from their snapshots at the next dispatch because a dynamic
     * layout changed size.
     */
    private val pendingBossLayoutReconcileTeams = LinkedHashSet<Int>()
    /**
     * One counter shared by rank and user events, so their relative arrival order survives being
     * queued in separate maps.
     */
    private var bossUpdateSequence = 0L
    private var bossRankUpdateScheduled = false
    /**
     * Uptime when the current wait for a stable layout began; 0 means no wait is in progress. It
     * is kept across reschedules so the max defer counts from the first request.
     */
    private var bossRankWaitStartedAt = 0L
    /**
     * Size signature seen on the previous tick; null forces at least one more tick before layout
     * counts as stable.
     */
    private var lastBossLayoutSignature: Long? = null
    /**
     * Null until the remote flag is first applied, then true for the stable-layout path and false
     * for the legacy path.
     */
    private var bossStableLayoutMode: Boolean? = null
    private var destroyed = false
    /**
     * In stable mode any size change of either dynamic layout queues a rebuild of every team that
     * has a snapshot, so capacity is recomputed for the new size.
     */
    private val bossLayoutChangeListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
        if (!destroyed && bossStableLayoutMode == true) {
            requestBossLayoutReconcile()
        }
    }
    /**
     * Runs BOSS_LAYOUT_STABLE_DELAY_MS after scheduling. The first run has no previous signature,
     * so it reschedules and dispatches on the next run if the sizes did not change, about 64 ms in
     * total. If the layout keeps resizing, dispatch is forced once BOSS_LAYOUT_MAX_DEFER_MS has
     * passed since the wait began.
     */
    private val bossRankUpdateRunnable = Runnable {
        bossRankUpdateScheduled = false
        // Nothing left to do or view destroyed: drop queued work and the schedule state entirely.
        if (destroyed || !hasPendingBossWork()) {
            clearPendingBossUpdates()
            pendingBossLayoutReconcileTeams.clear()
            resetBossRankScheduleState()
            return@Runnable
        }
        // Unattached or zero-sized layouts cannot give a capacity; the wait is reset without
        // rescheduling, and onAttachedToWindow or the layout listener starts it again.
        if (!isAttachedToWindow || !isBossLayoutReady()) {
            lastBossLayoutSignature = null
            bossRankWaitStartedAt = 0L
            return@Runnable
        }

        val now = SystemClock.uptimeMillis()
        val signature = bossLayoutSignature()
        val stable = lastBossLayoutSignature == signature
        // Example: a wait that began at 10000 ms and is checked at 11040 ms has exceeded the 1000
        // ms limit.
        val waitExpired = bossRankWaitStartedAt > 0L &&
            now - bossRankWaitStartedAt >= BOSS_LAYOUT_MAX_DEFER_MS
        lastBossLayoutSignature = signature

        // The physics world bounds are synced to the current sizes before views are added or
        // removed against them.
        if (stable) {
            syncBossWorldBounds()
            dispatchPendingBossRankUpdates()
        } else if (waitExpired) {
            Log.w(TAG, "boss layout kept changing; sync physics bounds before dispatch")
            syncBossWorldBounds()
            dispatchPendingBossRankUpdates()
        } else {
            scheduleBossRankUpdate()
        }
    }

    /**
     * Registers the size listener on both dynamic layouts and applies the remote flag to the
     * physics once at construction.
     */
    init {
        leftDynamicLayoutView.addOnLayoutChangeListener(bossLayoutChangeListener)
        rightDynamicLayoutView.addOnLayoutChangeListener(bossLayoutChangeListener)
        val stableLayoutEnabled = isBossRankStableLayoutEnabled()
        bossStableLayoutMode = stableLayoutEnabled
        applyBossStableLayoutPhysicsMode(stableLayoutEnabled)
        Log.i(TAG, "$TYPE58_BOSS_RANK_STABLE_LAYOUT_REMOTE_KEY=$stableLayoutEnabled")
    }

    /**
     * Number of guest seats, that is the room's seat count minus the host seat; half of it goes to
     * each team.
     */
    private var seatTotal = 0
    fun getSeatTotal() = seatTotal
    fun setSeatTotal(num: Int) {
        seatTotal = num
    }

    /**
     * Remaining countdown in whole seconds; above zero means a countdown is running, which setData
     * uses to choose which countdown control to show.
     */
    private var currentMin: Long = 0

    /**
     * 倒计时
     */
    private var countDownTimer: CountDownTimer? = null

    fun getCountDownTimer() = countDownTimer
    fun setCountDownTimer(detimer: CountDownTimer?) {
        countDownTimer = detimer
    }

    /**
     * Inflates the layout, binds views, bounds the PK strip width to between 138dp and the screen
     * width minus 138dp, starts the left group at half the screen width, and registers the host
     * seat as position 2.
     */
    override fun initView() {
        destroyed = false
        mLayoutInflate = LayoutInflater.from(context)
        mLayoutInflate.inflate(R.layout.layout_type_58_seat, this)

        clLeftGroup = findViewById(R.id.clLeftGroup)
        clRightGroup = findViewById(R.id.clRightGroup)

        rlHostOne = findViewById(R.id.rlHostOne)
        leftDynamicLayoutView = findViewById(R.id.leftDynamicLayoutView)
        rightDynamicLayoutView = findViewById(R.id.rightDynamicLayoutView)

        ivSupportRed = findViewById(R.id.ivSupportRed)
        ivSupportBlue = findViewById(R.id.ivSupportBlue)
        pkVsStripView = findViewById(R.id.pkVsStripView)
        ivHelp = findViewById(R.id.ivHelp)
        tvChoiceCountDown = findViewById(R.id.tvChoiceCountDown)
        tvCountDownShow = findViewById(R.id.tvCountDownShow)

        ivLikeUpRed = findViewById(R.id.ivLikeUpRed)
        svgaLikeUpRed = findViewById(R.id.svgaLikeUpRed)
        ivRankRed = findViewById(R.id.ivRankRed)

        ivLikeUpBlue = findViewById(R.id.ivLikeUpBlue)
        svgaLikeUpBlue = findViewById(R.id.svgaLikeUpBlue)
        ivRankBlue = findViewById(R.id.ivRankBlue)

        tvLikeUpRed = findViewById(R.id.tvLikeUpRed)
        tvLikeUpBlue = findViewById(R.id.tvLikeUpBlue)

        tvWheatManager = findViewById(R.id.tvWheatManager)

        pkVsStripView.setMinWidth(DimensionUtil.dp2px(138F))
        pkVsStripView.setMaxWidth(DimensionUtil.screenWidth() - DimensionUtil.dp2px(138F))
        // 设置左边组宽度
        val clLeftGroupParams = clLeftGroup.layoutParams as ConstraintLayout.LayoutParams
        clLeftGroupParams.width = DimensionUtil.screenWidth() / 2
        clLeftGroup.layoutParams = clLeftGroupParams

        initListener()
        addItemSeat(rlHostOne, 2)
    }

    /**
     * Clears all dynamic seat and boss state, then rebuilds the guest seats from the room's seat
     * count and requests the mic queue list.
     */
    override fun initSeat(body: WebRoomDetailsBean) {
        clearDynamicSeatState()
        super.initSeat(body)
        body.data?.let {
            // Example: seats = 9 gives seatTotal 8, so each team's guestCount is 4.
            seatTotal = it.seats - 1

            rightDynamicLayoutView.guestCount = seatTotal / 2
            leftDynamicLayoutView.guestCount = seatTotal / 2

            // 单数左边 双数右边
            if (seatTotal > 0) {
                // Index 0 is skipped and positions are offset by 2 past the host seat: with
                // seatTotal 8, odd indices 1,3,5,7 become left positions 3,5,7,9 and even indices
                // 2,4,6,8 become right positions 4,6,8,10.
                for (i in 0..seatTotal) {
                    if (i != 0) {
                        if (i % 2 == 0) {
                            rightPositionList.add(i + 2)
                        } else {
                            leftPositionList.add(i + 2)
                        }
                    }
                }

                // 遍历每一个麦位 添加到左右布局里面
                leftPositionList.forEach {
                    addGuestItemView(true, it, "left")
                }
                rightPositionList.forEach {
                    addGuestItemView(false, it, "right")
                }
            }
        }
        // Posts a "queuelist" socket request for this room and type through EventBus; the answer
        // comes back through setOrderListData/setQueueListData.
        val bean = CidBean(getCid())
        bean.typeid = typeid
        val eventCenter = RoomSocketEvent.createMessage<Any>("queuelist", bean)
        EventBus.getDefault().post(eventCenter)
    }

    /**
     * Order matters: pending queues and the schedule are dropped first, then the physics mode is
     * re-read, and only then are views removed, so no queued update runs against the removed
     * seats.
     */
    private fun clearDynamicSeatState() {
        clearPendingBossUpdates()
        pendingBossLayoutReconcileTeams.clear()
        clearBossSnapshots()
        resetBossRankScheduleState()
        val oldMode = bossStableLayoutMode
        val stableLayoutEnabled = isBossRankStableLayoutEnabled()
        // Posted legacy rank updates survive only when both the old and the new mode are legacy;
        // in every other case their callbacks are removed.
        if (oldMode != false || stableLayoutEnabled) {
            clearPendingLegacyBossRankUpdates(false)
        }
        bossStableLayoutMode = stableLayoutEnabled
        applyBossStableLayoutPhysicsMode(stableLayoutEnabled)
        // Guest entries are removed from viewMap before the position lists that identify them are
        // cleared.
        leftPositionList.forEach { viewMap.remove(it) }
        rightPositionList.forEach { viewMap.remove(it) }
        leftPositionList.clear()
        rightPositionList.clear()
        // Boss views are only released here, not removed one by one, because removeAllDynamicView
        // removes every child right after.
        clearBossTeamState(isLeft = true, removeDynamicView = false)
        clearBossTeamState(isLeft = false, removeDynamicView = false)
        leftDynamicLayoutView.removeAllDynamicView()
        rightDynamicLayoutView.removeAllDynamicView()
    }

    private fun bossDataMap(isLeft: Boolean): MutableMap<Int, PkBossRankBean> =
        if (isLeft) viewBossLeftMap else viewBossRightMap

    private fun bossViewMap(isLeft: Boolean): MutableMap<Int, RelativeLayout> =
        if (isLeft) viewMapLeftBoss else viewMapRightBoss

    private fun bossDynamicLayout(isLeft: Boolean): PkDynamicLayoutView =
        if (isLeft) leftDynamicLayoutView else rightDynamicLayoutView

    /**
     * Example: with 8 guest seats (4 per team) each team can hold 17 − 4 = 13 boss views; the
     * result never drops below 1.
     */
    private fun maxBossViewCountPerTeam(): Int =
        (MAX_DYNAMIC_ITEMS_PER_TEAM - seatTotal / 2).coerceAtLeast(1)

    /**
     * Stops every animation tracked through view tags on a boss item (its own AnimatorSet, the
     * score counter and the avatar pulse) and resets the "playing" flags so a reused view starts
     * clean.
     */
    private fun cancelBossViewAnimations(view: RelativeLayout) {
        (view.getTag(R.id.dynamic_is_anim_obj) as? AnimatorSet)?.removeAllListeners()
        (view.getTag(R.id.dynamic_is_anim_obj) as? AnimatorSet)?.cancel()
        view.setTag(R.id.dynamic_is_anim_obj, null)

        view.findViewById<DynamicStrokeTextView>(R.id.tv_pk_score)?.let { score ->
            (score.getTag(R.id.dynamic_is_anim_obj) as? ValueAnimator)?.cancel()
            score.setTag(R.id.dynamic_is_anim_obj, null)
            score.setTag(R.id.dynamic_is_anim_tag, false)
        }
        view.findViewById<View>(R.id.image)?.let {
            (it.getTag(R.id.dynamic_is_anim_obj) as? AnimatorSet)?.cancel()
            it.setTag(R.id.dynamic_is_anim_obj, null)
            it.setTag(R.id.dynamic_is_header_anim_tag, false)
        }
        view.animate().cancel()
        view.clearAnimation()
    }

    /**
     * Used when the view stays in the dynamic layout: besides animations, it clears the Glide
     * requests on the whole view tree.
     */
    private fun releaseBossViewResources(view: RelativeLayout) {
        cancelBossViewAnimations(view)
        GlideTools.clearGlideForViewTree(view)
    }

    /**
     * Drops a uid from both team maps. With removeDynamicView the layout removes the child by its
     * uid tag; without it the child is left to the caller and only its animations and image loads
     * are released.
     */
    private fun removeBossFromTeam(
        isLeft: Boolean,
        uid: Int,
        removeDynamicView: Boolean = true
    ) {
        bossDataMap(isLeft).remove(uid)
        bossViewMap(isLeft).remove(uid)?.let { view ->
            if (removeDynamicView) {
                cancelBossViewAnimations(view)
            } else {
                releaseBossViewResources(view)
            }
        }
        if (removeDynamicView) {
            bossDynamicLayout(isLeft).removeDynamicViewByTag(uid)
        }
    }

    private fun clearBossTeamState(isLeft: Boolean, removeDynamicView: Boolean) {
        // The union of both key sets is used so entries present in only one of the maps are also
        // released.
        val uids = bossDataMap(isLeft).keys + bossViewMap(isLeft).keys
        uids.toSet().forEach {
            removeBossFromTeam(isLeft, it, removeDynamicView)
        }
        bossDataMap(isLeft).clear()
        bossViewMap(isLeft).clear()
    }

    /**
     * Adds a boss only if its uid is not tracked yet and neither map has reached
     * maxBossViewCountPerTeam; returns whether it was added. addBossItemView fills the view map.
     */
    private fun tryAddBossToTeam(isLeft: Boolean, boss: PkBossRankBean): Boolean {
        val dataMap = bossDataMap(isLeft)
        val viewMap = bossViewMap(isLeft)
        val uid = boss.user_info.uid
        if (dataMap.containsKey(uid) ||
            viewMap.containsKey(uid) ||
            dataMap.size >= maxBossViewCountPerTeam() ||
            viewMap.size >= maxBossViewCountPerTeam()
        ) {
            return false
        }
        dataMap[uid] = boss
        addBossItemView(isLeft, boss, if (isLeft) "left" else "right")
        return true
    }

    /**
     * Makes both maps hold the same uids, then evicts while either is over
     * maxBossViewCountPerTeam. Example: with a cap of 13 and ranks 1..14 shown, where the current
     * user holds rank 14, rank 13 is evicted (largest rank number excluding the current user).
     */
    private fun reconcileBossMaps(isLeft: Boolean) {
        val dataMap = bossDataMap(isLeft)
        val viewMap = bossViewMap(isLeft)
        (viewMap.keys - dataMap.keys).toList().forEach {
            removeBossFromTeam(isLeft, it, removeDynamicView = false)
        }
        (dataMap.keys - viewMap.keys).toList().forEach {
            dataMap.remove(it)
        }

        val maxViews = maxBossViewCountPerTeam()
        while (dataMap.size > maxViews || viewMap.size > maxViews) {
            val removableUid = dataMap.values
                .filter { it.user_info.uid != curUid }
                .maxByOrNull { it.rank }
                ?.user_info
                ?.uid
                ?: viewMap.keys.firstOrNull()
                ?: return
            removeBossFromTeam(isLeft, removableUid, removeDynamicView = false)
        }
    }

    /**
     * Keeps at most `capacity` bosses, choosing by bossDisplayComparator (big seat first, then
     * best rank, then highest score); the rest are removed from the layout as well as the maps.
     */
    private fun trimBossTeamToCapacity(isLeft: Boolean, capacity: Int) {
        reconcileBossMaps(isLeft)
        // A capacity of zero or less empties the team, views included.
        if (capacity <= 0) {
            clearBossTeamState(isLeft, removeDynamicView = true)
            return
        }

        val dataMap = bossDataMap(isLeft)
        if (dataMap.size <= capacity) return

        val retainedUids = dataMap.values
            .sortedWith(bossDisplayComparator())
            .take(capacity)
            .mapTo(HashSet()) { it.user_info.uid }
        (dataMap.keys - retainedUids).toList().forEach {
            removeBossFromTeam(isLeft, it, removeDynamicView = true)
        }
    }

    /**
     * Logs a warning only when a team's data and view maps differ in size, with the child counts
     * of both layouts for comparison.
     */
    private fun logBossMapState(reason: String) {
        val leftMismatch = viewBossLeftMap.size != viewMapLeftBoss.size
        val rightMismatch = viewBossRightMap.size != viewMapRightBoss.size
        val state = "bossMap[$reason] left=${viewBossLeftMap.size}/${viewMapLeftBoss.size}, " +
            "right=${viewBossRightMap.size}/${viewMapRightBoss.size}, " +
            "children=${leftDynamicLayoutView.childCount}/${rightDynamicLayoutView.childCount}"
        if (leftMismatch || rightMismatch) {
            Log.w(TAG, state)
        }
    }

    //添加点位布局
    private fun addGuestItemView(isLeft: Boolean, position: Int, left_right_tag: String = "left") {
        //嘉宾
        val itemView = BaseSeatItemView(context)
        // 关键属性设置
        itemView.setClipChildren(false)
        itemView.setClipToPadding(false)
        // 设置头像大小
        itemView.svgaAvatarSize = DimensionUtil.dp2px(35F)
        itemView.seatRoleType = 101
        itemView.setSeatRoleTextSize(DimensionUtil.dp2px(7F))
        itemView.setSeatNameTextMarginTop(DimensionUtil.dp2px(-2F))
        itemView.setSeatNameTextSize(DimensionUtil.dp2px(10F))

        // Box size follows the avatar: 35dp × 1.5 wide and 35dp × 1.9 tall, truncated to whole
        // pixels.
        var layoutParams = FrameLayout.LayoutParams(
            (itemView.svgaAvatarSize * 1.5F).toInt(),
            (itemView.svgaAvatarSize * 1.9F).toInt()
        )
        // 记录标签
        itemView.setTag(R.id.dynamic_left_right_tag, left_right_tag)
        itemView.setTag(R.id.dynamic_is_big, false)
        layoutParams.gravity = Gravity.TOP

        // 分为圆圈和非圆圈两种
        itemView.setTag(R.id.dynamic_view_circle_tag, true)

        // 记录位置信息
        itemView.setTag(R.id.dynamic_angle, Random.nextInt(360).toFloat())
        if (isLeft) {
            leftDynamicLayoutView.addView(itemView, layoutParams)
        } else {
            rightDynamicLayoutView.addView(itemView, layoutParams)
        }
        addItemSeat(itemView, position)
    }

    /**
     * Creates a boss avatar item. A big seat uses a 60dp avatar in an 84×114dp box; other seats
     * use 35dp in a 63×42dp box. Scores above 999999 on non-big seats also widen the seat content
     * to 63dp. The item is tagged with its uid, added to the team's layout and registered in the
     * view map chosen by left_right_tag.
     */
    private fun addBossItemView(isLeft: Boolean, it: PkBossRankBean, left_right_tag: String = "left") {
        val itemView = BaseSeatItemView(context)
        // 关键属性设置
        itemView.setClipChildren(false)
        itemView.setClipToPadding(false)
        itemView.setSeatShowPkScore(true)

        var isBigSeat = it.is_big() == 1
        // 设置头像大小
        itemView.svgaAvatarSize = DimensionUtil.dp2px(if (isBigSeat) 60F else 35F)
        itemView.setSeatNameTextMarginTop(DimensionUtil.dp2px(if (isBigSeat) -7F else -2F))
        itemView.setSeatNameTextSize(DimensionUtil.dp2px(10F))
        itemView.setSeatShowPkScoreTextSize(DimensionUtil.dp2px(if (isBigSeat) 15F else 12F))
        // The score stub is inflated before the view is laid out, so the score text starts at the
        // size chosen above.
        ensureBossScoreView(itemView)
        var layoutParams = if (!isBigSeat && it.score > 999999) {
            itemView.setSeatContentSize((itemView.svgaAvatarSize * 1.8F).toInt())
            FrameLayout.LayoutParams(
                (itemView.svgaAvatarSize * 1.8F).toInt(),
                (itemView.svgaAvatarSize * 1.2F).toInt()
            )
        } else {
            FrameLayout.LayoutParams(
                (itemView.svgaAvatarSize * (if (isBigSeat) 1.4F else 1.8F)).toInt(),
                (if (isBigSeat) itemView.svgaAvatarSize * 1.9F else itemView.svgaAvatarSize * 1.2F).toInt()
            )
        }
        // 记录标签
        itemView.setTag(R.id.dynamic_left_right_tag, left_right_tag)
        itemView.setTag(R.id.dynamic_is_big, isBigSeat)
        itemView.setTag(R.id.dynamic_uid_tag, it.user_info.uid)
        layoutParams.gravity = Gravity.TOP

        // 分为圆圈和非圆圈两种
        itemView.setTag(R.id.dynamic_view_circle_tag, true)

        if (isLeft) {
            leftDynamicLayoutView.addView(itemView, layoutParams)
        } else {
            rightDynamicLayoutView.addView(itemView, layoutParams)
        }

        val bean = MikePersonsBean.DataBean().apply {
            uid = it.user_info.uid
            avatar = it.user_info.avatar
            // Only big seats show a nickname; small avatars get an empty one.
            nickname = if (isBigSeat) it.user_info.nickname else ""
            heads = it.wheat
        }
        // Data is bound after the view is attached. The check drops the bind if the view was
        // destroyed or replaced for that uid meanwhile; registration below happens before this
        // posted block runs.
        itemView.post(Runnable {
            if (destroyed || bossViewMap(isLeft)[bean.uid] !== itemView) {
                return@Runnable
            }
            itemView.setData(bean, typeid, -1, SVGAParser.shareParser())
            val score = ensureBossScoreView(itemView) ?: return@Runnable
            // 数据展示定义设置
            if ((score.getTag(R.id.dynamic_is_anim_tag) as? Boolean) != true) {
                val scoreNum = bossDataMap(isLeft)[bean.uid]?.score ?: it.score
                score.text = "+$scoreNum"
            }
        })
        // Tapping another user's avatar reports a seat click without a position; tapping one's own
        // avatar does nothing.
        itemView.setOnClickListener { view ->
            try {
                if (seatClickListener != null && it.user_info.uid != currUid) {
                    val seatClickBean = SeatClickBean(view, -1, it.user_info.uid, false, false, false)
                    seatClickListener?.seatClick(seatClickBean)
                    return@setOnClickListener
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (left_right_tag == "left") {
            viewMapLeftBoss[bean.uid] = itemView
        } else {
            viewMapRightBoss[bean.uid] = itemView
        }
    }

    /**
     * Returns the PK score text view, inflating its ViewStub on first use and applying the item's
     * score text size in pixels; returns null when the item has neither the view nor the stub.
     */
    private fun ensureBossScoreView(itemView: BaseSeatItemView): DynamicStrokeTextView? {
        itemView.findViewById<DynamicStrokeTextView>(R.id.tv_pk_score)?.let {
            return it
        }
        itemView.findViewById<ViewStub>(R.id.vs_seat_pk_score)?.inflate()
        return itemView.findViewById<DynamicStrokeTextView>(R.id.tv_pk_score)?.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.seatShowPkScoreTextSize.toFloat())
            visibility = VISIBLE
        }
    }


    /**
     * Wires the support, like, rank, help, countdown and wheat buttons; the team numbers passed on
     * are 1 for red and 2 for blue.
     */
    private fun initListener() {
        ivSupportRed.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                if (seatClickListener != null) {
                    seatClickListener?.onClickOpenGift(1)
                }
            }
        })
        ivSupportBlue.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                if (mContext !is AppCompatActivity) return
                if (seatClickListener != null) {
                    seatClickListener?.onClickOpenGift(2)
                }
            }
        })

        //拱月点击事件  1红 2蓝
        ivLikeUpRed.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                if (mContext !is AppCompatActivity) return
                if (!mContext.isFinishing) {
                    //拱月
                    clickRedLikeUp()
                }
            }
        })
        tvLikeUpRed.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                if (mContext !is AppCompatActivity) return
                if (!mContext.isFinishing) {
                    //拱月
                    clickRedLikeUp()
                }
            }
        })
        //拱月排行
        ivRankRed.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                if (mContext !is AppCompatActivity) return
                if (!mContext.isFinishing) {
                    //拱月排行
                    val popPkRank = BaseChatRoom58PkRankPop(mContext, typeid, getCid(), 1)
                    XPopup.Builder(context).hasShadowBg(false).asCustom(popPkRank).show()
                }
            }
        })
        ivLikeUpBlue.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                if (mContext !is AppCompatActivity) return
                if (!mContext.isFinishing) {
                    //拱月
                    clickBlueLikeUp()
                }
            }
        })
        tvLikeUpBlue.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                if (mContext !is AppCompatActivity) return
                if (!mContext.isFinishing) {
                    //拱月
                    clickBlueLikeUp()
                }
            }
        })
        //拱月排行
        ivRankBlue.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                if (mContext !is AppCompatActivity) return
                if (!mContext.isFinishing) {
                    //拱月排行
                    val popPkRank = BaseChatRoom58PkRankPop(mContext, typeid, getCid(), 2)
                    XPopup.Builder(context).hasShadowBg(false).asCustom(popPkRank).show()
                }
            }
        })

        ivHelp.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                if (mContext !is AppCompatActivity) return
                // The rules page URL is the domain configured under the "BASE_URL_Y" key plus a
                // fixed path, opened in an H5 popup through the router service when that service
                // is available.
                val baseUrl: String = DomainManager.fetchDomainUrl("BASE_URL_Y")
                val webUrl = baseUrl + "pkRulesNew"
                //弹出自定义webview弹窗
                val navigationChatRoomService = ARouterUtil.navigationChatRoomService()
                navigationChatRoomService?.openCommonH5Pop(mContext, webUrl, H5OtherOperateBean())
            }

        })

        // The left group's width follows the left part of the PK strip as scores move it.
        pkVsStripView.setLeftWidthListener(object : PkVsStripView.OnLeftWidthListener {
            override fun onLeftWidth(width: Int) {
                val clLeftGroupParams = clLeftGroup.layoutParams as ConstraintLayout.LayoutParams
                clLeftGroupParams.width = width
                clLeftGroup.layoutParams = clLeftGroupParams
            }
        })

        // Opens the countdown choice popup anchored to the button, shifted 10dp left and 5dp below
        // it.
        tvChoiceCountDown.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                val pkCountDownChoicePop = BasePkCountDownChoicePop(context, Type58SeatViewCountDownChoiceClickItem(this@Type58SeatView))
                pkCountDownChoicePop.setPopupGravity(BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR, Gravity.BOTTOM)

                // 获取倒计时按钮的位置信息
                val loc = IntArray(2)
                tvChoiceCountDown.getLocationOnScreen(loc)

                // 设置弹出位置（可根据需要调整偏移量）
                val x = loc[0] - DimensionUtil.dp2px(10F)  // 左对齐
                val y = loc[1] + tvChoiceCountDown.height + DimensionUtil.dp2px(5F)  // 下方偏移5dp

                // 显示弹窗
                pkCountDownChoicePop.showPopupWindow(x, y)
            }
        })

        tvWheatManager.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                if (mContext !is AppCompatActivity) return
                if (mContext.isFinishing || mContext.isDestroyed) return
                val chatRoom58PkRankPop = BasePkWheatPop(
                    mContext,
                    typeid,
                    getCid()
                )
                // The popup receives copies, so later clear/addAll calls on listRed/listBlue do
                // not change the lists it shows.
                val listRedOut = mutableListOf<MikePersonsListBean.DataBean>()
                val listBlueOut = mutableListOf<MikePersonsListBean.DataBean>()
                listRedOut.addAll(listRed)
                listBlueOut.addAll(listBlue)
                chatRoom58PkRankPop.setData(listRedOut, listBlueOut)
                chatRoom58PkRankPop.showPopupWindow()
            }
        })
    }

    /**
     * The hide runnables can be swapped from outside; the handler removes whichever instance is
     * current, so a replacement should be set only while none is posted.
     */
    fun setRedRunnable(runnable: Runnable) {
        redRunnable = runnable
    }

    fun getRedRunnable(): Runnable = redRunnable

    fun setBlueRunnable(runnable: Runnable) {
        blueRunnable = runnable
    }

    fun getBlueRunnable(): Runnable = blueRunnable

    //点赞数
    private var likeUpNum: Int = 0
    private val likeAnimationHandler = Handler(Looper.getMainLooper())
    private var redRunnable =
        Runnable { tvLikeUpRed.visibility = GONE }
    private var blueRunnable =
        Runnable { tvLikeUpBlue.visibility = GONE }

    //点击拱月红
    private fun clickRedLikeUp() {
        // With no likes left only a toast is shown and no request is sent.
        if (likeUpNum <= 0) {
            BaseToastUtils.getInstance().showToast("本场点赞数已达上限!")
            return
        }

        SvgaImageUtils.getInstance().loadSvgaAssetsResOnce(
            "room_pk_like_up_red.svga",
            SVGAParser.shareParser(),
            svgaLikeUpRed,
            null
        )
        //调用接口
        conformLikeUpPk(getCid(), 1)

        tvLikeUpRed.visibility = VISIBLE
        likeUpNum -= 1
        if (likeUpNum < 0) {
            likeUpNum = 0
        }
        tvLikeUpRed.text = likeUpNum.toString()
        // 先取消之前的回调
        likeAnimationHandler.removeCallbacks(redRunnable)

        // 2秒后隐藏视图
        likeAnimationHandler.postDelayed(redRunnable, 2000)
    }

    //点击拱月蓝
    private fun clickBlueLikeUp() {
        if (likeUpNum <= 0) {
            BaseToastUtils.getInstance().showToast("本场点赞数已达上限!")
            return
        }

        SvgaImageUtils.getInstance().loadSvgaAssetsResOnce(
            "room_pk_like_up_blue.svga",
            SVGAParser.shareParser(),
            svgaLikeUpBlue,
            null
        )
        //调用接口
        conformLikeUpPk(getCid(), 2)

        tvLikeUpBlue.visibility = VISIBLE
        likeUpNum -= 1
        if (likeUpNum < 0) {
            likeUpNum = 0
        }
        tvLikeUpBlue.text = likeUpNum.toString()
        // 先取消之前的回调
        likeAnimationHandler.removeCallbacks(blueRunnable)

        // 2秒后隐藏视图
        likeAnimationHandler.postDelayed(blueRunnable, 2000)
    }

    /**
     * Makes a seat clickable and registers it in viewMap under its position. The uid is read from
     * the seat view's tag, −1 when untagged.
     */
    private fun addItemSeat(it: RelativeLayout, position: Int) {
        it.setOnClickListener { view ->
            try {
                if (seatClickListener != null) {
                    val uid = if (it.tag != null) {
                        // A non-numeric tag throws NumberFormatException here, which the catch
                        // below prints.
                        it.tag.toString().toInt()
                    } else -1
                    // A user on the host seat who taps an empty guest seat (uid −1) only gets a
                    // toast.
                    if (ifInHost(currUid) && position != 2) {
                        if (uid == -1) {
                            BaseToastUtils.getInstance().showToast("您当前正在主持位，暂无法参与活动")
                            return@setOnClickListener
                        }
                    }
                    // The flags mark position 2 as the host seat and any other position as a guest
                    // seat.
                    val seatClickBean = SeatClickBean(view, -1, uid, position == 2, position != 2, false)
                    seatClickBean.position = position
                    seatClickListener?.seatClick(seatClickBean)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        viewMap[position] = it
    }

    /**
     * Updates every registered seat from the mic list by position; a seat with no entry gets null
     * data. Then shows the countdown controls for the current role.
     */
    override fun setData(it: MikePersonsBean?) {
        super.setData(it)
        if (it == null || it.data == null) return
        val map: HashMap<Int, MikePersonsBean.DataBean> = HashMap()
        map.clear()
        if (!DataSetUtils.isNullOrEmpty(it.data)) {
            for (i in 0 until it.data.size) {
                map[it.data[i].position] = it.data[i]
            }
        }

        //更新麦位布局
        for ((key, value) in viewMap) {
            val dataBean = map[key]
            if (value is BaseSeatItemView) {
                //更新具体麦位Item布局
                value.setData(dataBean, typeid, -1, SVGAParser.shareParser())
                // Guest seats get role type 2 and the member caption, shown only while the seat is
                // occupied.
                if (key != 2) {
                    value.seatRoleType = 2
                    value.setGuestSeatCapRole("成员")
                    if (dataBean == null) {
                        value.setGuestSeatCapRoleShowHiden(false)
                    } else {
                        value.setGuestSeatCapRoleShowHiden(true)
                    }
                }
            }
        }
        // While a countdown runs only the host sees the remaining time; with no countdown only the
        // host sees the button that starts one.
        if (currentMin > 0) {
            // 倒计时进行中
            if (getHostUid() == currUid) {
                //是主持人显示倒计时
                tvChoiceCountDown.visibility = GONE
                tvCountDownShow.visibility = VISIBLE
            } else {
                //都不显示
                tvChoiceCountDown.visibility = GONE
                tvCountDownShow.visibility = GONE
            }
        } else {
            // 当前用户是主持人时显示倒计时按钮
            tvChoiceCountDown.visibility = if (getHostUid() == currUid) VISIBLE else GONE
            tvCountDownShow.visibility = GONE
        }
    }

    /**
     * Passes both team scores to the PK strip, which resizes its halves and, through its width
     * listener, the left group.
     */
    override fun update57Or58PkScoreView(data: TypeId33Type161?) {
        super.update57Or58PkScoreView(data)
        if (data == null || data.data == null) return
        //更新比分逻辑
        pkVsStripView.updateScore(data.data!!.score1, data.data!!.score2)
    }

    /**
     * Starts a one-second countdown for `countdown` seconds, replacing any running one. Each tick
     * stores the rounded seconds in currentMin and formats them: 125 → "2:05", 60 → "60s".
     */
    private fun startCountDownTimer(countdown: Int) {
        if (countdown <= 0) return
        stopCountDownTimer() // 先停止之前的倒计时
        countDownTimer = object :
            CountDownTimer((countdown * 1000L), 1000L) {
            override fun onTick(p0: Long) {
                currentMin = Math.round(p0.toDouble() / 1000)
                if (currentMin > 60) {
                    val minutes = currentMin / 60
                    val seconds = currentMin % 60
                    tvCountDownShow.text = "$minutes:" + String.format("%02d", seconds)
                } else {
                    tvCountDownShow.text = "${currentMin}s"
                }
            }

            // At the end currentMin is reset to 0, the time display is hidden and only the host
            // gets the start button back.
            override fun onFinish() {
                stopCountDownTimer()
                tvCountDownShow.visibility = GONE
                tvChoiceCountDown.visibility = if (getHostUid() == currUid) VISIBLE else GONE
            }
        }.start()
    }

    /**
     * Cancels the timer and zeroes currentMin so setData treats the countdown as over.
     */
    private fun stopCountDownTimer() {
        countDownTimer?.cancel()
        currentMin = 0
    }

    /**
     * A positive countdown starts the timer and shows the plain "Ns" text at once, which the
     * timer's ticks then reformat; zero or less stops it and restores the host's start button.
     */
    override fun update58PkCountdownView(data: TypeId33Type165) {
        if (data.data == null) return
        if (data.data!!.countdown <= 0) {
            stopCountDownTimer()
            tvCountDownShow.visibility = GONE
            tvChoiceCountDown.visibility = if (getHostUid() == currUid) VISIBLE else GONE
        } else {
            val countdown = data.data!!.countdown
            startCountDownTimer(countdown)
            tvCountDownShow.text = "${countdown}s"
            tvCountDownShow.visibility = VISIBLE
            tvChoiceCountDown.visibility = GONE
        }
    }

    /**
     * Same as the countdown event above, except the initial text already uses the tick formatting:
     * 90 → "1:30".
     */
    override fun update58PkCountdownToHostView(data: TypeId33Type177) {
        if (data.data == null) return
        if (data.data!!.time <= 0) {
            stopCountDownTimer()
            tvCountDownShow.visibility = GONE
            // 当前用户是主持人时显示倒计时按钮
            tvChoiceCountDown.visibility = if (getHostUid() == currUid) VISIBLE else GONE
        } else {
            val countdown = data.data!!.time
            startCountDownTimer(countdown)
            if (countdown > 60) {
                val minutes = countdown / 60
                val seconds = countdown % 60
                tvCountDownShow.text = "$minutes:" + String.format("%02d", seconds)
            } else {
                tvCountDownShow.text = "${countdown}s"
            }
            tvCountDownShow.visibility = VISIBLE
            tvChoiceCountDown.visibility = GONE
        }
    }

    /**
     * Numbers each rank event and stores a copied snapshot for team 1 or 2, then routes it by the
     * current mode. Legacy mode applies it after LEGACY_BOSS_RANK_DELAY_MS; stable mode replaces
     * the team's queued rank event and waits for a stable layout.
     */
    override fun update58PkBossRankView(data: TypeId33Type166?) {
        val boss = data ?: return
        if (boss.data == null || destroyed) return
        val sequence = nextBossUpdateSequence()
        boss.data?.team_id?.takeIf { it in 1..2 }?.let { teamId ->
            bossRankSnapshots[teamId] = BossRankSnapshot(
                sequence = sequence,
                rankList = boss.data!!.rank_list.map(PkBossRankBean::copy)
            )
        }
        // The remote flag is re-read on every event; a changed value switches paths and moves
        // queued work across before this event is routed.
        if (!resolveBossStableLayoutMode()) {
            scheduleLegacyBossRankUpdate(boss, sequence)
            return
        }
        boss.data?.team_id?.takeIf { it in 1..2 }?.let {
            pendingBossRankUpdates[it] = PendingBossUpdate.Rank(sequence, boss)
            scheduleBossRankUpdate()
        }
    }

    /**
     * Legacy path: applies one team's rank list immediately against the current layout sizes, then
     * trims the other team's shown bosses to that side's capacity.
     */
    private fun update58PkBossRankViewLegacy(data: TypeId33Type166?) {
        if (data == null || data.data == null) return
        if (data.data!!.team_id == 1) {
            // An empty list removes every boss view of the team.
            if (data.data!!.rank_list.isEmpty()) {
                //说明没数据
                viewBossLeftMap.keys.forEach {
                    leftDynamicLayoutView.removeDynamicViewByTag(it)
                }
                viewBossLeftMap.clear()
                return
            }
            // Layout capacity is the number of 55dp cells that fit: a 200×300dp layout gives 3 × 5
            // = 15 cells. With 8 guest seats that leaves 15 − 4 = 11, under the limit 16 − 4 = 12,
            // so 11 are shown.
            val maxSize = leftDynamicLayoutView.width / DimensionUtil.dp2px(55F) * (leftDynamicLayoutView.height / DimensionUtil.dp2px(55F))
            val limitSize = (16 - seatTotal/2).coerceAtLeast(0)
            //计算显示个数
            val showSize = (maxSize - seatTotal/2).coerceIn(0, limitSize)
            //判断排行榜是否有自己的数据
            val myRankList = mutableListOf<PkBossRankBean>()
            var hasMy = false
            var inShowList = false
            var mySelf: PkBossRankBean? = null
            // When the list is longer than fits, the top entries are kept and the current user is
            // appended if ranked lower, so one more than showSize can appear.
            if (data.data!!.rank_list.size > showSize) {
                myRankList.addAll(data.data!!.rank_list.subList(0, showSize))

                myRankList.forEach {
                    if (it.user_info.uid == curUid) {
                        inShowList = true
                    }
                }
                data.data!!.rank_list.forEach {
                    if (it.user_info.uid == curUid) {
                        hasMy = true
                        mySelf = it
                    }
                }
                if (hasMy && !inShowList && mySelf != null) {
                    myRankList.add(mySelf!!)
                }
            } else {
                myRankList.addAll(data.data!!.rank_list)
            }
            updateBossRankTeamLegacy(true, myRankList, viewBossLeftMap, leftDynamicLayoutView)
            // The right side's capacity is recomputed the same way, without the 16-seat limit.
            val showRightSizeOrigin = rightDynamicLayoutView.width / DimensionUtil.dp2px(55F) * (rightDynamicLayoutView.height / DimensionUtil.dp2px(55F))
            val showRightSize = showRightSizeOrigin - seatTotal / 2
            // 去除右侧超出显示范围的数据
            if (viewBossRightMap.isNotEmpty() && showRightSize > 1) {
                val noNeedShowNum = linkedMapOf<Int, PkBossRankBean>()
                viewBossRightMap.forEach {
                    if (it.value.rank > showRightSize) {
                        //开头有飞天火箭点位忽略
                        if (it.value.user_info.uid != curUid && it.value.is_big() != 1) {
                            noNeedShowNum[it.key] = it.value
                        }
                    }
                }
                //先移除不显示的动画资源
                noNeedShowNum.keys.forEach {
                    rightDynamicLayoutView.removeDynamicViewByTag(it)
                }

                //再移除不显示的数据
                viewBossRightMap.keys.removeAll(noNeedShowNum.keys)
            }
        } else {
            if (data.data!!.rank_list.isEmpty()) {
                //说明没数据
                viewBossRightMap.keys.forEach {
                    rightDynamicLayoutView.removeDynamicViewByTag(it)
                }
                viewBossRightMap.clear()
                return
            }
            // Team 2: the same steps mirrored, with the right layout's capacity used directly.
            val showRightSize =
                rightDynamicLayoutView.width / DimensionUtil.dp2px(55F) * (rightDynamicLayoutView.height / DimensionUtil.dp2px(
                    55F
                )) - seatTotal / 2
            //判断排行榜是否有自己的数据
            val myRankList = mutableListOf<PkBossRankBean>()
            var hasMy = false
            var inShowList = false
            var mySelf: PkBossRankBean? = null
            // A negative capacity keeps the whole list rather than taking a sublist.
            if (data.data!!.rank_list.size > showRightSize && showRightSize >= 0) {
                myRankList.addAll(data.data!!.rank_list.subList(0, showRightSize))

                myRankList.forEach {
                    if (it.user_info.uid == curUid) {
                        inShowList = true
                    }
                }
                data.data!!.rank_list.forEach {
                    if (it.user_info.uid == curUid) {
                        hasMy = true
                        mySelf = it
                    }
                }
                if (hasMy && !inShowList && mySelf != null) {
                    myRankList.add(mySelf!!)
                }
            } else {
                myRankList.addAll(data.data!!.rank_list)
            }
            updateBossRankTeamLegacy(false, myRankList, viewBossRightMap, rightDynamicLayoutView)

            // Then left-side bosses ranked past the left capacity are trimmed, with the same
            // exceptions.
            val showLeftSizeOrigin = leftDynamicLayoutView.width / DimensionUtil.dp2px(55F) * (leftDynamicLayoutView.height / DimensionUtil.dp2px(55F))
            val showLeftSize = showLeftSizeOrigin - seatTotal / 2
            // 去除左侧超出显示范围的数据
            if (viewBossLeftMap.isNotEmpty() && showLeftSize > 1) {
                val noNeedShowNum = linkedMapOf<Int, PkBossRankBean>()
                viewBossLeftMap.forEach {
                    if (it.value.rank > showLeftSize) {
                        //开头有飞天火箭点位忽略
                        if (it.value.user_info.uid != curUid && it.value.is_big() != 1) {
                            noNeedShowNum[it.key] = it.value
                        }
                    }
                }
                //先移除不显示的动画资源
                noNeedShowNum.forEach {
                    try {
                        leftDynamicLayoutView.removeDynamicViewByTag(it.key)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }


                    //再移除不显示的数据
                    viewBossLeftMap.remove(it.key)
                }
            }
        }
    }

    /**
     * Capacity needs real sizes, so both dynamic layouts must have been measured to a non-zero
     * width and height.
     */
    private fun isBossLayoutReady(): Boolean {
        return leftDynamicLayoutView.width > 0 &&
            leftDynamicLayoutView.height > 0 &&
            rightDynamicLayoutView.width > 0 &&
            rightDynamicLayoutView.height > 0
    }

    /**
     * Folds the four sizes into one number with the usual 17/31 hash scheme; equal values on
     * consecutive ticks are taken to mean the sizes did not change.
     */
    private fun bossLayoutSignature(): Long {
        var signature = 17L
        listOf(leftDynamicLayoutView, rightDynamicLayoutView).forEach { layout ->
            signature = 31L * signature + layout.width
            signature = 31L * signature + layout.height
        }
        return signature
    }

    /**
     * Brings both physics worlds' bounds up to the current layout sizes.
     */
    private fun syncBossWorldBounds() {
        leftDynamicLayoutView.getDynamic().syncWorldBounds()
        rightDynamicLayoutView.getDynamic().syncWorldBounds()
    }

    /**
     * Tells both physics engines which bounds mode to use, matching the chosen dispatch path.
     */
    private fun applyBossStableLayoutPhysicsMode(stableLayoutEnabled: Boolean) {
        leftDynamicLayoutView.getDynamic().setStableLayoutBoundsEnabled(stableLayoutEnabled)
        rightDynamicLayoutView.getDynamic().setStableLayoutBoundsEnabled(stableLayoutEnabled)
    }

    private fun hasPendingBossUpdates(): Boolean {
        return pendingBossRankUpdates.isNotEmpty() || pendingBossUserUpdates.isNotEmpty()
    }

    /**
     * Pending work includes layout rebuild requests as well as queued events.
     */
    private fun hasPendingBossWork(): Boolean {
        return hasPendingBossUpdates() || pendingBossLayoutReconcileTeams.isNotEmpty()
    }

    private fun clearPendingBossUpdates() {
        pendingBossRankUpdates.clear()
        pendingBossUserUpdates.clear()
    }

    private fun clearBossSnapshots() {
        bossRankSnapshots.clear()
        bossUserSnapshots.clear()
    }

    /**
     * Stable mode only: marks for rebuild each requested team that has a snapshot, then schedules
     * a dispatch, which does nothing if no team qualified.
     */
    private fun requestBossLayoutReconcile(teamIds: Iterable<Int> = 1..2) {
        if (bossStableLayoutMode != true) return
        teamIds.forEach { teamId ->
            if (bossRankSnapshots.containsKey(teamId) || bossUserSnapshots.containsKey(teamId)) {
                pendingBossLayoutReconcileTeams.add(teamId)
            }
        }
        scheduleBossRankUpdate()
    }

    /**
     * Returns the current remote flag. The first call only records and applies it; later calls
     * switch paths when it has changed.
     */
    private fun resolveBossStableLayoutMode(): Boolean {
        val enabled = isBossRankStableLayoutEnabled()
        val oldMode = bossStableLayoutMode
        if (oldMode == null) {
            bossStableLayoutMode = enabled
            applyBossStableLayoutPhysicsMode(enabled)
            return enabled
        }
        if (oldMode != enabled) {
            switchBossStableLayoutMode(enabled)
        }
        return enabled
    }

    /** 运行中切换分发链路，避免旧链路回调或旧物理状态继续渗入新渲染。 */
    private fun switchBossStableLayoutMode(enabled: Boolean) {
        val oldMode = bossStableLayoutMode
        // Work queued on both paths is collected before anything is cleared, so it can be replayed
        // into the new path in its original order.
        val pendingUpdates = (
            pendingBossRankUpdates.values +
                pendingBossUserUpdates.values
            ).sortedBy(PendingBossUpdate::sequence)
        val pendingLegacyUpdates = clearPendingLegacyBossRankUpdates(returnPending = true)
        clearPendingBossUpdates()
        pendingBossLayoutReconcileTeams.clear()
        resetBossRankScheduleState()
        bossStableLayoutMode = enabled
        applyBossStableLayoutPhysicsMode(enabled)

        // Stable to legacy: queued rank events are posted through the legacy delay with their
        // sequence, and queued self data is applied at once.
        if (oldMode == true && !enabled) {
            pendingUpdates.forEach { update ->
                when (update) {
                    is PendingBossUpdate.Rank ->
                        scheduleLegacyBossRankUpdate(update.value, update.sequence)
                    is PendingBossUpdate.User ->
                        update58PkUserDataViewLegacy(update.value)
                }
            }
        } else if (oldMode == false && enabled) {
            // Legacy to stable: posted legacy events move into the per-team queue in ascending
            // sequence, so each team keeps its newest; every team with a snapshot is then rebuilt.
            pendingLegacyUpdates.forEach { pending ->
                pending.value.data?.team_id
                    ?.takeIf { it in 1..2 }
                    ?.let { teamId ->
                        pendingBossRankUpdates[teamId] = PendingBossUpdate.Rank(
                            sequence = pending.sequence,
                            value = pending.value
                        )
                    }
            }
            requestBossLayoutReconcile()
        }
    }

    /**
     * The runnable removes its own entry when it fires and applies the update only if the view is
     * alive and still in legacy mode; the entry keeps the runnable so it can be removed from the
     * view's queue.
     */
    private fun scheduleLegacyBossRankUpdate(value: TypeId33Type166, sequence: Long) {
        val runnable = Runnable {
            pendingLegacyBossRankUpdates.remove(sequence)
            if (!destroyed && bossStableLayoutMode == false) {
                update58PkBossRankViewLegacy(value)
            }
        }
        pendingLegacyBossRankUpdates[sequence] = PendingLegacyBossRankUpdate(
            sequence = sequence,
            value = value,
            runnable = runnable
        )
        postDelayed(runnable, LEGACY_BOSS_RANK_DELAY_MS)
    }

    /**
     * Removes every posted legacy runnable and empties the map; with returnPending the removed
     * events are returned sorted by sequence, otherwise an empty list.
     */
    private fun clearPendingLegacyBossRankUpdates(
        returnPending: Boolean
    ): List<PendingLegacyBossRankUpdate> {
        val pending = if (returnPending) {
            pendingLegacyBossRankUpdates.values.sortedBy(PendingLegacyBossRankUpdate::sequence)
        } else {
            emptyList()
        }
        pendingLegacyBossRankUpdates.values.forEach { update ->
            removeCallbacks(update.runnable)
        }
        pendingLegacyBossRankUpdates.clear()
        return pending
    }

    /**
     * Pre-increment, so the first sequence is 1 and 0 is never handed out.
     */
    private fun nextBossUpdateSequence(): Long = ++bossUpdateSequence

    /**
     * Posts at most one stability check at a time; it is skipped when destroyed, already scheduled
     * or with nothing pending.
     */
    private fun scheduleBossRankUpdate() {
        if (destroyed || bossRankUpdateScheduled || !hasPendingBossWork()) return
        if (bossRankWaitStartedAt == 0L) {
            bossRankWaitStartedAt = SystemClock.uptimeMillis()
        }
        bossRankUpdateScheduled = true
        removeCallbacks(bossRankUpdateRunnable)
        postDelayed(bossRankUpdateRunnable, BOSS_LAYOUT_STABLE_DELAY_MS)
    }

    /**
     * Ends the current wait: clears the flags and signature and removes a posted check.
     */
    private fun resetBossRankScheduleState() {
        bossRankUpdateScheduled = false
        bossRankWaitStartedAt = 0L
        lastBossLayoutSignature = null
        removeCallbacks(bossRankUpdateRunnable)
    }

    /**
     * Takes and clears the queues first, so anything arriving while updates apply is scheduled
     * afresh. Maps are aligned, events are applied in sequence order, then layout-changed teams
     * are rebuilt from snapshots and the maps are aligned again.
     */
    private fun dispatchPendingBossRankUpdates() {
        if (destroyed || !isBossLayoutReady()) return
        val pendingUpdates = (
            pendingBossRankUpdates.values +
                pendingBossUserUpdates.values
            ).sortedBy(PendingBossUpdate::sequence)
        val teamsToReconcile = pendingBossLayoutReconcileTeams.toSet()
        clearPendingBossUpdates()
        pendingBossLayoutReconcileTeams.clear()
        resetBossRankScheduleState()

        // 先对齐数据集合与视图集合，再按顺序应用新事件
        reconcileBossMaps(isLeft = true)
        reconcileBossMaps(isLeft = false)

        pendingUpdates.forEach { update ->
            when (update) {
                is PendingBossUpdate.Rank -> apply58PkBossRankUpdate(update.value)
                is PendingBossUpdate.User -> apply58PkUserDataUpdate(update.value)
            }
        }

        // 布局变化可能与数据消息乱序到达；此时用每个团队的最新快照建立权威状态
        teamsToReconcile.forEach(::applyBossSnapshotForCurrentLayout)
        reconcileBossMaps(isLeft = true)
        reconcileBossMaps(isLeft = false)
    }

    /**
     * Same capacity rule as the legacy path: 55dp cells in the layout minus this team's guest
     * seats, clamped to 0..(16 − guests per team). Example: 15 cells and 4 guests give 11.
     */
    private fun calculateBossRankCapacity(dynamicLayoutView: PkDynamicLayoutView): Int {
        val layoutCapacity = (dynamicLayoutView.width / DimensionUtil.dp2px(55F)) *
            (dynamicLayoutView.height / DimensionUtil.dp2px(55F))
        return (layoutCapacity - seatTotal / 2)
            .coerceIn(0, (16 - seatTotal / 2).coerceAtLeast(0))
    }

    /**
     * Takes the top `capacity` entries and makes sure the current user is among them. Example:
     * capacity 3 and list A,B,C,D,self gives A,B,self. With capacity 1 self is appended, giving
     * two entries.
     */
    private fun visibleBossRankList(
        rankList: List<PkBossRankBean>,
        capacity: Int
    ): List<PkBossRankBean> {
        if (capacity <= 0 || rankList.isEmpty()) return arrayListOf()
        val visible = rankList.take(capacity).toMutableList()
        val currentUserRank = rankList.firstOrNull { it.user_info.uid == curUid }
        if (currentUserRank != null && visible.none { it.user_info.uid == currentUserRank.user_info.uid }) {
            if (capacity == 1) visible.add(currentUserRank) else visible[visible.lastIndex] = currentUserRank
        }
        return visible
    }

    private fun apply58PkBossRankUpdate(data: TypeId33Type166) {
        val rankData = data.data ?: return
        applyBossRankList(rankData.team_id, rankData.rank_list)
    }

    /**
     * Rebuilds a team from its snapshots. The base is the rank snapshot, or the currently shown
     * bosses in display order. Self data newer than the rank list then removes the current user
     * (null) or overrides score, rank and user info (appended if absent).
     */
    private fun applyBossSnapshotForCurrentLayout(teamId: Int) {
        val rankSnapshot = bossRankSnapshots[teamId]
        val userSnapshot = bossUserSnapshots[teamId]
        if (rankSnapshot == null && userSnapshot == null) return
        val isLeft = when (teamId) {
            1 -> true
            2 -> false
            else -> return
        }
        val merged = (
            rankSnapshot?.rankList?.map(PkBossRankBean::copy)
                ?: bossDataMap(isLeft).values
                    .sortedWith(bossDisplayComparator())
                    .map(PkBossRankBean::copy)
            ).toMutableList()
        // Self data that is older than the rank snapshot is ignored, since the rank list already
        // supersedes it.
        if (userSnapshot != null && (rankSnapshot == null || userSnapshot.sequence > rankSnapshot.sequence)) {
            val selfData = userSnapshot.value
            if (selfData == null) {
                merged.removeAll { it.user_info.uid == curUid }
            } else {
                val existingIndex = merged.indexOfFirst { it.user_info.uid == selfData.user_info.uid }
                if (existingIndex >= 0) {
                    merged[existingIndex] = merged[existingIndex].copy(
                        score = selfData.score,
                        rank = selfData.rank,
                        user_info = selfData.user_info
                    )
                } else {
                    merged.add(selfData.copy())
                }
            }
        }
        applyBossRankList(teamId, merged)
    }

    /**
     * Clears the team when the list is empty or nothing fits. Otherwise it trims to the visible
     * count, so stale extras go first, and then diffs in the visible list.
     */
    private fun applyBossRankList(teamId: Int, rankList: List<PkBossRankBean>) {
        val isLeft = when (teamId) {
            1 -> true
            2 -> false
            else -> return
        }
        val capacity = calculateBossRankCapacity(bossDynamicLayout(isLeft))
        if (rankList.isEmpty()) {
            clearBossTeamState(isLeft, removeDynamicView = true)
            return
        }
        val visibleRankList = visibleBossRankList(rankList, capacity)
        if (visibleRankList.isEmpty()) {
            clearBossTeamState(isLeft, removeDynamicView = true)
            return
        }
        trimBossTeamToCapacity(isLeft, visibleRankList.size)
        updateBossRankTeam(isLeft, visibleRankList)
    }

    /**
     * Legacy diff for one team: removes uids not in the list, re-creates the big seat when the
     * list's head changes between big and non-big, then adds new entries while guests plus bosses
     * stay under 17 and animates scores of existing ones.
     */
    private fun updateBossRankTeamLegacy(
        left_right_tag: Boolean,
        rankList: MutableList<PkBossRankBean>?,
        viewBossMap: MutableMap<Int, PkBossRankBean>,
        dynamicLayoutView: PkDynamicLayoutView
    ) {
        // 1.首先删除原来集合不包含的数据
        val uidList = arrayListOf<Int>()
        val removeList = arrayListOf<Int>()
        rankList?.forEach {
            uidList.add(it.user_info.uid)
        }
        viewBossMap.forEach {
            if (!uidList.contains(it.key)) {
                removeList.add(it.key)
            }
        }

        // 1.删除动画布局以及数据集合
        removeList.forEach {
            viewBossMap.remove(it)
            dynamicLayoutView.removeDynamicViewByTag(it)
        }

        if (rankList.isNullOrEmpty()) return

        // 判断榜首是不是大飞天
        var isMeBig = if (rankList!![0].is_big() == 1) {
            rankList[0].user_info.uid
        } else {
            -1
        }

        // 判断集合中大飞天id
        var uidByBigBean = -1
        viewBossMap.forEach {
            if (it.value.is_big() == 1) {
                uidByBigBean = it.key
            }
        }

        // 如果是大飞天
        if (isMeBig != -1) {
            if (isMeBig != uidByBigBean && uidByBigBean > 0) {
                // 并且ID不相同，则删除集合大飞天
                viewBossMap.remove(uidByBigBean)
                dynamicLayoutView.removeDynamicViewByTag(uidByBigBean)

                // 删除榜首的集合数据
                viewBossMap.remove(rankList[0].user_info.uid)
                dynamicLayoutView.removeDynamicViewByTag(rankList[0].user_info.uid)
            } else {
                // The head is shown as a small seat while no big seat is shown, so it is removed
                // and re-added as big.
                if (uidByBigBean < 0) {
                    // 如果集合不包含大飞天 本身
                    if (viewBossMap.containsKey(rankList[0].user_info.uid)) {
                        viewBossMap.remove(rankList[0].user_info.uid)
                        dynamicLayoutView.removeDynamicViewByTag(rankList[0].user_info.uid)
                    }
                }
            }
        } else {
            // 集合存在大飞天
            if (uidByBigBean > 0) {
                // 删除飞天
                viewBossMap.remove(uidByBigBean)
                dynamicLayoutView.removeDynamicViewByTag(uidByBigBean)
            }
        }

        // 遍历添加集合
        rankList.forEach { it ->
            if (!viewBossMap.containsKey(it.user_info.uid) && seatTotal / 2 + viewBossMap.size < 17) {
                viewBossMap[it.user_info.uid] = it
                addBossItemView(left_right_tag, it, if (left_right_tag) "left" else "right")
            } else if (viewBossMap.containsKey(it.user_info.uid)) {
                val viewLoop =
                    if (left_right_tag) viewMapLeftBoss.entries else viewMapRightBoss.entries
                for ((_, value) in viewLoop) {
                    if (value is BaseSeatItemView && value.tag != null && it.user_info.uid == value.tag.toString()
                            .toInt()
                    ) {
                        playAnimScoreText(value, it)
                    }
                }
            }
        }
    }

    /**
     * Stable-path diff for one team. It removes uids missing from the list, re-creates the big
     * seat when the head's big state changes (same rules as the legacy diff), adds new entries
     * within the team cap and stores fresh beans for shown ones, animating their scores.
     */
    private fun updateBossRankTeam(
        isLeft: Boolean,
        rankList: List<PkBossRankBean>
    ) {
        if (rankList.isEmpty()) return
        val dataMap = bossDataMap(isLeft)
        val viewMap = bossViewMap(isLeft)
        // 1.首先删除原来集合不包含的数据
        val uidList = rankList.map { it.user_info.uid }
        val removeList = mutableListOf<Int>()
        dataMap.forEach {
            if (!uidList.contains(it.key)) {
                removeList.add(it.key)
            }
        }
        // 1.删除动画布局以及数据集合
        if (removeList.isNotEmpty()) {
            removeList.forEach {
                removeBossFromTeam(isLeft, it, removeDynamicView = true)
            }
        }

        // 判断榜首是不是大飞天
        var isMeBig = if (rankList[0].is_big() == 1) {
            rankList[0].user_info.uid
        } else {
            -1
        }

        // 判断集合中大飞天id
        var uidByBigBean = -1
        dataMap.forEach {
            if (it.value.is_big() == 1) {
                uidByBigBean = it.key
            }
        }

        // 如果是大飞天
        if (isMeBig != -1) {
            if (isMeBig != uidByBigBean && uidByBigBean > 0) {
                // 并且ID不相同，则删除集合大飞天
                removeBossFromTeam(isLeft, uidByBigBean, removeDynamicView = false)
                // 删除榜首的集合数据
                removeBossFromTeam(isLeft, rankList[0].user_info.uid, removeDynamicView = false)
            } else {
                if (uidByBigBean < 0) {
                    // 如果集合不包含大飞天 本身
                    if (dataMap.containsKey(rankList[0].user_info.uid)) {
                        removeBossFromTeam(
                            isLeft,
                            rankList[0].user_info.uid,
                            removeDynamicView = false
                        )
                    }
                }
            }
        } else {
            // 集合存在大飞天
            if (uidByBigBean > 0) {
                // 删除飞天
                removeBossFromTeam(isLeft, uidByBigBean, removeDynamicView = false)
            }
        }

        // 遍历添加集合
        rankList.forEach { it ->
            if (!dataMap.containsKey(it.user_info.uid)) {
                // Adding can fail when the team is at maxBossViewCountPerTeam; that entry is then
                // not shown.
                tryAddBossToTeam(isLeft, it)
            } else if (dataMap.containsKey(it.user_info.uid)) {
                dataMap[it.user_info.uid] = it
                viewMap[it.user_info.uid]?.let { seatItemView ->
                    playAnimScoreText(seatItemView, it)
                }
            }
        }
    }

    /**
     * Animates a boss score up to the new value. Scores above 999999 widen small seats to 63dp
     * first, and the avatar pulses once for non-big seats.
     */
    private fun playAnimScoreText(viewGroup: RelativeLayout, it: PkBossRankBean) {
        if (it.is_big() != 1 && it.score > 999999) {
            val layoutParams = viewGroup.layoutParams
            layoutParams.width = (DimensionUtil.dp2px(35F) * 1.8F).toInt()
            viewGroup.layoutParams = layoutParams



            val seatContentView = viewGroup.findViewById<View>(R.id.rl_seat_content)
            seatContentView?.let { content ->
                val layoutParams = seatContentView.layoutParams
                layoutParams.width = (DimensionUtil.dp2px(35F) * 1.8F).toInt()
                content.layoutParams = layoutParams
            }
        }
        val scoreView = (viewGroup as? BaseSeatItemView)?.let(::ensureBossScoreView)
            ?: viewGroup.findViewById<DynamicStrokeTextView>(R.id.tv_pk_score)
            ?: run {
                Log.w(TAG, "skip boss score animation: score view missing, uid=${it.user_info.uid}")
                return
            }
        val headerImg = viewGroup.findViewById<View?>(R.id.image)
        // The start value is the last animated target kept in the default tag, or the number
        // parsed from the "+N" text. Example: text "+120", new score 300 → animates 120→300.
        var startValue = (scoreView.getTag() as? Int) ?: 0
        // 没有记录的分数时，从当前文本中解析
        if (startValue == 0) {
            startValue = scoreView.text?.toString()
                ?.takeIf { it.isNotEmpty() }
                ?.replace("+", "")
                ?.toIntOrNull() ?: 0
        }
        // Only increases are animated; an equal or lower score leaves the text unchanged.
        if (startValue < it.score) {
            scoreView.setTag(it.score)
            val isPlaying = scoreView.getTag(R.id.dynamic_is_anim_tag) as? Boolean ?: false
            // A running counter is cancelled so the new animation starts from the stored value
            // instead of racing it.
            if (isPlaying) {
                // 先停止之前的动画
                val anim = scoreView.getTag(R.id.dynamic_is_anim_obj) as? ValueAnimator
                anim?.cancel()
            }
            // 设置动画标志
            scoreView.setTag(R.id.dynamic_is_anim_tag, true)
            scoreView.textChangeAnim("+%s", startValue, it.score) {
                scoreView.setTag(R.id.dynamic_is_anim_tag, false)
            }
            // A pulse already playing is not restarted.
            val isHeaderPlaying = headerImg?.getTag(R.id.dynamic_is_header_anim_tag) as? Boolean ?: false
            if (headerImg != null && !isHeaderPlaying && it.is_big() != 1) {
                // 设置动画标志
                headerImg.setTag(R.id.dynamic_is_header_anim_tag, true)
                headerImg.scoreChangeHeaderAnim {
                    headerImg.setTag(R.id.dynamic_is_header_anim_tag, false)
                }
            }
        }
    }

    /**
     * Numbers each self-data event and stores a copied snapshot, null when the user is not on the
     * board. Legacy mode applies it at once when present. Stable mode either queues it per team
     * or, for null, rebuilds the team so the user is removed.
     */
    override fun update58PkUserDataView(data: TypeId33Type169?) {
        val userData = data ?: return
        if (userData.data == null || destroyed) return
        val sequence = nextBossUpdateSequence()
        userData.data?.team_id?.takeIf { it in 1..2 }?.let { teamId ->
            bossUserSnapshots[teamId] = BossUserSnapshot(
                sequence = sequence,
                value = userData.data!!.self_data?.copy()
            )
        }
        if (!resolveBossStableLayoutMode()) {
            if (userData.data!!.self_data != null) {
                update58PkUserDataViewLegacy(userData)
            }
            return
        }
        userData.data?.team_id?.takeIf { it in 1..2 }?.let { teamId ->
            if (userData.data!!.self_data == null) {
                requestBossLayoutReconcile(listOf(teamId))
                return
            }
            pendingBossUserUpdates[teamId] = PendingBossUpdate.User(sequence, userData)
            scheduleBossRankUpdate()
        }
    }

    /**
     * Legacy self-data path: updates and animates the user's boss if shown, otherwise adds it with
     * no capacity check.
     */
    private fun update58PkUserDataViewLegacy(data: TypeId33Type169?) {
        if (data == null || data.data == null || data.data!!.self_data == null) return
        val left_right_tag = when (data.data!!.team_id) {
            1 -> {
                true
            }

            2 -> {
                false
            }

            else -> {
                return
            }
        }
        val dataMap = bossDataMap(left_right_tag)
        val viewMap = bossViewMap(left_right_tag)
        // Only score, rank and user info are taken from the event; the rest of the shown bean,
        // such as its big-seat state, is kept.
        if (dataMap.containsKey(data.data!!.self_data!!.user_info.uid)) {
            val dataLoop = dataMap.getValue(data.data!!.self_data!!.user_info.uid).copy(
                score = data.data!!.self_data!!.score,
                rank = data.data!!.self_data!!.rank,
                user_info = data.data!!.self_data!!.user_info
            )
            dataMap[data.data!!.self_data!!.user_info.uid] = dataLoop
            for (item in viewMap.values) {
                if (item is BaseSeatItemView && item.tag != null && data.data!!.self_data!!.user_info.uid == item.tag.toString()
                        .toInt()
                ) {
                    playAnimScoreText(item, dataLoop)
                }
            }
        } else {
            dataMap[data.data!!.self_data!!.user_info.uid] = data.data!!.self_data!!
            addBossItemView(
                left_right_tag,
                data.data!!.self_data!!,
                if (left_right_tag) "left" else "right"
            )
        }
    }

    /**
     * Stable self-data path: shows or refreshes the current user within the team's layout capacity
     * and does nothing when nothing fits.
     */
    private fun apply58PkUserDataUpdate(data: TypeId33Type169) {
        val selfData = data.data?.self_data ?: return
        val isLeft = when (data.data?.team_id) {
            1 -> true
            2 -> false
            else -> return
        }
        val capacity = calculateBossRankCapacity(bossDynamicLayout(isLeft))
        if (capacity <= 0) return

        val dataMap = bossDataMap(isLeft)
        val viewMap = bossViewMap(isLeft)
        val currentBoss = dataMap[selfData.user_info.uid]
        if (currentBoss == null) {
            // A new entry first trims the team to capacity, then frees one slot so the user can be
            // added.
            trimBossTeamToCapacity(isLeft, capacity)
            val dynamicFull = dataMap.size >= capacity
            if (dynamicFull) {
                // With capacity 1 the user is added next to the single shown boss and the team is
                // trimmed to two, matching the two-entry list visibleBossRankList returns for that
                // capacity.
                if (capacity == 1) {
                    // 原子替换：布局只有一个视觉容量，不能同时展示占位和新值
                    tryAddBossToTeam(isLeft, selfData)
                    trimBossTeamToCapacity(isLeft, 2)
                    return
                } else {
                    // 保留一个容量给本次新入榜用户
                    trimBossTeamToCapacity(isLeft, capacity - 1)
                }
            }
            tryAddBossToTeam(isLeft, selfData)
            // After adding, the team is trimmed back to capacity by display order, so a user
            // ranked below every shown boss can be evicted again.
            trimBossTeamToCapacity(isLeft, capacity)
            return
        }

        // 容量为 1 且集合已有多项时按 2 裁剪，让当前用户原地刷新
        trimBossTeamToCapacity(isLeft, if (capacity != 1 || dataMap.size <= 1) capacity else 2)
        val updatedBoss = currentBoss.copy(
            score = selfData.score,
            rank = selfData.rank,
            user_info = selfData.user_info
        )
        dataMap[selfData.user_info.uid] = updatedBoss
        viewMap[selfData.user_info.uid]?.let { seatItemView ->
            playAnimScoreText(seatItemView, updatedBoss)
        }
    }

    /**
     * Orders bosses big seat first, then by ascending rank number, then by descending score: a big
     * seat ranked 5 comes before a regular seat ranked 1.
     */
    private fun bossDisplayComparator(): Comparator<PkBossRankBean> {
        return compareByDescending<PkBossRankBean> { it.is_big() }
            .thenBy { it.rank }
            .thenByDescending { it.score }
    }


    /**
     * Sets the local like quota for the match; missing data leaves 0, which makes like clicks only
     * show the limit toast.
     */
    override fun update58PkUserInitDataView(data: TypeId33Type172?) {
        super.update58PkUserInitDataView(data)
        if (data == null) return
        //更新点赞数
        likeUpNum = data.data?.num ?: 0
    }

    override fun setOrderListData(it: List<MikePersonsListBean.DataBean>?) {
        listRed.clear()
        if (!it.isNullOrEmpty()) {
            listRed.addAll(it)
        }
        Log.e("pkdebug", "setOrderListData ${listRed.size}")
    }

    override fun setQueueListData(it: List<MikePersonsListBean.DataBean>?) {
        listBlue.clear()
        if (!it.isNullOrEmpty()) {
            listBlue.addAll(it)
        }
        Log.e("pkdebug", "setQueueListData ${listBlue.size}")
    }


    /**
     * 停止PK
     */
    fun endPk(num: Int) {
        conformEndPk(getCid(), num)
    }

    private fun conformEndPk(cid: Int, num: Int) {
        CommonServiceFactory.getInstance()
            .createCommonService(com.brarofen.chatroom.service.ChatRoomService::class.java)
            .confirmEnd58Pk(cid, num).compose(RxUtil.io_main())
            .subscribe(Type58SeatViewConformEndPkObserver())
    }

    /**
     * 拱月点赞
     */
    private fun conformLikeUpPk(cid: Int, team_id: Int) {
        CommonServiceFactory.getInstance()
            .createCommonService(com.brarofen.chatroom.service.ChatRoomService::class.java)
            .confirmLikeUp58Pk(cid, team_id).compose(RxUtil.io_main())
            .subscribe(Type58SeatViewConformLikeUpPkObserver())
    }

    /**
     *  获取左队和右队上麦用户uid
     */
    fun getLeftTeamList(): List<Int> {
        return leftPositionList.filter { viewMap[it]?.tag != null }.map {
            // 获取uid
            viewMap[it]?.tag.toString().toInt()
        }.filter { it > 0 }
    }

    /**
     * Same as getLeftTeamList for the right guest seats.
     */
    fun getRightTeamList(): List<Int> {
        return rightPositionList.filter { viewMap[it]?.tag != null }.map {
            viewMap[it]?.tag.toString().toInt()
        }.filter { it > 0 }
    }

    /**
     * 数字改变动画
     */
    private fun DynamicStrokeTextView.textChangeAnim(
        targetStringFormat: String,
        startValue: Int,
        endValue: Int,
        onAnimEnd: (endValue: Int) -> Unit
    ) {
        ValueAnimator.ofInt(startValue, endValue).apply {
            duration = if (endValue - startValue > 100) 1500 else 500
            addUpdateListener {
                text = String.format(targetStringFormat, it.animatedValue)
            }
            setTag(endValue)
            doOnEnd {
                onAnimEnd(endValue)
            }
            start()
            setTag(R.id.dynamic_is_anim_obj, this)
        }
    }

    /**
     * Pulses the view to 1.3× and back, then calls onAnimEnd; the set is stored in a tag so
     * cancelBossViewAnimations can stop it.
     */
    private fun View.scoreChangeHeaderAnim(onAnimEnd: () -> Unit) {
        val scaleXAnimator1 =
            ObjectAnimator.ofFloat(this, "scaleX", 1f, 1.3f)

        val scaleYAnimator1 =
            ObjectAnimator.ofFloat(this, "scaleY", 1f, 1.3f)

        val scaleXAnimator2 =
            ObjectAnimator.ofFloat(this, "scaleX", 1.3f, 1f)

        val scaleYAnimator2 =
            ObjectAnimator.ofFloat(this, "scaleY", 1.3f, 1f)

        val animatorSet = AnimatorSet()


        val set1 = AnimatorSet()
        set1.playTogether(scaleXAnimator1, scaleYAnimator1)
        val set2 = AnimatorSet()
        set2.playTogether(scaleXAnimator2, scaleYAnimator2)

        animatorSet.playSequentially(set1, set2)
        // AnimatorSet.setDuration applies to each child, so each phase lasts 500 ms, about one
        // second in total.
        animatorSet.duration = 500

        animatorSet.doOnEnd {
            onAnimEnd()
        }

        setTag(R.id.dynamic_is_anim_obj, animatorSet)
        animatorSet.start()
    }

    /**
     * Stops both physics simulations while paused; onResume starts them again.
     */
    override fun onPause() {
        super.onPause()
        leftDynamicLayoutView.getDynamic().onStop()
        rightDynamicLayoutView.getDynamic().onStop()
    }

    override fun onResume() {
        super.onResume()
        leftDynamicLayoutView.getDynamic().onStart()
        rightDynamicLayoutView.getDynamic().onStart()
    }

    /**
     * Work queued while detached waits for attachment, so the stability check restarts here.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!destroyed && hasPendingBossWork()) {
            scheduleBossRankUpdate()
        }
    }

    /**
     * Runs one cleanup step, logging any exception, so a failing step does not skip the steps
     * after it.
     */
    private fun cleanupSafely(name: String, cleanup: () -> Unit) {
        try {
            cleanup()
        } catch (e: Exception) {
            Log.e(TAG, "failed to clean up $name", e)
        }
    }

    /**
     * Sets destroyed first so posted runnables and binds return early, then releases queues,
     * callbacks, timers, boss views, SVGA playback, the strip and both dynamic layouts before the
     * base teardown.
     */
    override fun onDestroyView() {
        destroyed = true
        cleanupSafely("pending boss state") {
            clearPendingBossUpdates()
            pendingBossLayoutReconcileTeams.clear()
            clearBossSnapshots()
        }
        cleanupSafely("legacy boss callbacks") {
            // In legacy mode posted rank updates are left in place; they check destroyed and
            // return when they fire.
            if (bossStableLayoutMode != false) clearPendingLegacyBossRankUpdates(false)
        }
        cleanupSafely("boss rank schedule") { resetBossRankScheduleState() }
        cleanupSafely("boss layout listeners") {
            leftDynamicLayoutView.removeOnLayoutChangeListener(bossLayoutChangeListener)
            rightDynamicLayoutView.removeOnLayoutChangeListener(bossLayoutChangeListener)
        }
        cleanupSafely("countdown timer") {
            stopCountDownTimer()
            countDownTimer = null
        }
        cleanupSafely("like callbacks") {
            likeAnimationHandler.removeCallbacks(redRunnable)
            likeAnimationHandler.removeCallbacks(blueRunnable)
        }
        cleanupSafely("left boss views") { clearBossTeamState(isLeft = true, removeDynamicView = false) }
        cleanupSafely("right boss views") { clearBossTeamState(isLeft = false, removeDynamicView = false) }
        cleanupSafely("like animations") {
            svgaLikeUpRed.stopAnimation(true)
            svgaLikeUpBlue.stopAnimation(true)
        }
        cleanupSafely("PK strip") { pkVsStripView.clearValue(bossStableLayoutMode == true) }
        cleanupSafely("left dynamic layout") { leftDynamicLayoutView.onDestroy() }
        cleanupSafely("right dynamic layout") { rightDynamicLayoutView.onDestroy() }
        cleanupSafely("seat positions") {
            leftPositionList.clear()
            rightPositionList.clear()
        }
        super.onDestroyView()
    }

    /**
     * Queued stable-mode event with its arrival sequence, letting rank and self-data events share
     * one ordered replay.
     */
    private sealed class PendingBossUpdate {
        abstract val sequence: Long

        data class Rank(
            override val sequence: Long,
            val value: TypeId33Type166
        ) : PendingBossUpdate()

        data class User(
            override val sequence: Long,
            val value: TypeId33Type169
        ) : PendingBossUpdate()
    }

    private data class BossRankSnapshot(
        val sequence: Long,
        val rankList: List<PkBossRankBean>
    )

    /**
     * A null value records that the current user is not on the board, which removes them when the
     * team is rebuilt.
     */
    private data class BossUserSnapshot(
        val sequence: Long,
        val value: PkBossRankBean?
    )

    private data class PendingLegacyBossRankUpdate(
        val sequence: Long,
        val value: TypeId33Type166,
        val runnable: Runnable
    )

    /**
     * Timings in milliseconds: 32 between stability checks, 1000 at most spent waiting for stable
     * sizes, 600 delay for legacy rank events. MAX_DYNAMIC_ITEMS_PER_TEAM caps guests plus bosses
     * per team.
     */
    companion object {
        private const val TYPE58_BOSS_RANK_STABLE_LAYOUT_REMOTE_KEY =
            "type58_boss_rank_stable_layout_enable"
        private const val BOSS_LAYOUT_STABLE_DELAY_MS = 32L
        private const val BOSS_LAYOUT_MAX_DEFER_MS = 1_000L
        private const val LEGACY_BOSS_RANK_DELAY_MS = 600L
        private const val MAX_DYNAMIC_ITEMS_PER_TEAM = 17

        /**
         * The stable-layout path is on when the remote config does not contain the key; otherwise
         * the remote boolean decides, defaulting to true.
         */
        private fun isBossRankStableLayoutEnabled(): Boolean {
            val values = RemoteConfigHelper.getAllValues()
            if (!values.containsKey(TYPE58_BOSS_RANK_STABLE_LAYOUT_REMOTE_KEY)) return true
            return RemoteConfigHelper.getBoolean(
                TYPE58_BOSS_RANK_STABLE_LAYOUT_REMOTE_KEY,
                true
            )
        }
    }
}
