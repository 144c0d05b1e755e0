/*
 * Shows a floating panel that plays the video stream of a chosen match and lets the user guess
 * team results and per-game MVPs, then submit the guess. bindData takes the normalized payload,
 * clears quiz state, fills the match strip and picks a match through playGameVideo and playVideo.
 * It then builds either one fixed quiz card or a snapping, auto-advancing carousel of cards
 * through bindQuizs. Local choices live in sectionSelections keyed by quizId; team toggles, MVP
 * toggles, validateQuiz and submitQuiz all read and write that map. isActive gates playback,
 * sound, the countdown timer, danmaku and the carousel, and updateActiveState reapplies it after
 * every lifecycle, animation or fullscreen change. releaseResources runs on detach and ends all of
 * this once; after that bindData ignores new data.
 */
package com.brarofen.chatroom.views.floating

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.net.Uri
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Space
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.player.source.UrlSource
import com.brarofen.aliplayer.demo.gesturedialog.BrightnessDialog
import com.brarofen.aliplayer.demo.interfaces.ViewAction
import com.brarofen.aliplayer.type.inter.ScreenSwitchInter
import com.brarofen.aliplayer.type.liveing.AliyunVideoPlayerView
import com.brarofen.aliplayer.type.liveing.LiveingControlView
import com.brarofen.aliplayer.type.liveing.inter.ClickChatIconInter
import com.brarofen.aliplayer.type.liveing.inter.ClickGiftIconInter
import com.brarofen.aliplayer.type.liveing.inter.ClickUpdateLiveInter
import com.brarofen.android.agc.RemoteConfigHelper
import com.brarofen.android.ui.adapter.CommonAdapter
import com.brarofen.android.ui.adapter.ItemViewDelegate
import com.brarofen.android.ui.adapter.MultiItemTypeAdapter
import com.brarofen.android.ui.adapter.ViewHolder
import com.brarofen.android.uitl.BaseToastUtils
import com.brarofen.android.uitl.ColorUtils
import com.brarofen.android.uitl.DimensionUtil
import com.brarofen.android.uitl.RxUtil
import com.brarofen.android.uitl.SystemUtil
import com.brarofen.android.uitl.apm.dot.ApmDotHelper
import com.brarofen.android.uitl.bitmap.GlideTools
import com.brarofen.publish.utils.mmkv.MmkvDataUtils
import com.brarofen.chatroom.R
import com.brarofen.chatroom.bean.KingGamePeakMatchData
import com.brarofen.chatroom.bean.KingGamePeakMatchItem
import com.brarofen.chatroom.bean.KingGamePeakNumber
import com.brarofen.chatroom.bean.KingGamePeakQuizMember
import com.brarofen.chatroom.bean.KingGamePeakQuizSection
import com.brarofen.chatroom.bean.KingGamePeakQuizSubmitData
import com.brarofen.chatroom.bean.KingGamePeakTeam
import com.brarofen.chatroom.bean.RoomVideoHandleBean
import com.brarofen.chatroom.bean.SectionSelection
import com.brarofen.chatroom.bean.message.ChatMessageBean
import com.brarofen.chatroom.bean.socket.TextMsgBean
import com.brarofen.chatroom.componentservice.ARouterUtil
import com.brarofen.chatroom.floatwindow.FloatWindowUtils
import com.brarofen.chatroom.mmkv.key.MmkvRoomConfigKey
import com.brarofen.chatroom.pop.BaseCommonH5Pop
import com.brarofen.publish.pop.BaseSureTextPop
import com.brarofen.chatroom.service.ChatRoomService
import com.brarofen.chatroom.ui.activity.basechat.BaseActivity
import com.brarofen.chatroom.utils.ChatRoomToolHelper
import com.brarofen.chatroom.utils.TimeUtil
import com.brarofen.chatroom.utils.agora.AudioHelper
import com.brarofen.chatroom.views.CustomRelativeLayout
import com.brarofen.commonnet.CommonObserver
import com.brarofen.commonnet.CommonServiceFactory
import com.brarofen.commonnet.model.BaseResp
import com.brarofen.commonservice.chartroom.bean.H5OtherOperateBean

import io.reactivex.disposables.Disposable

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import master.flame.danmaku.controller.DrawHandler
import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.DanmakuTimer
import master.flame.danmaku.danmaku.model.android.DanmakuContext
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer
import master.flame.danmaku.ui.widget.DanmakuView

import org.greenrobot.eventbus.EventBus

import razerdp.basepopup.BasePopupWindow

/**
 * 巅峰赛悬浮窗：比赛视频播放与赛事竞猜。
 * 竞猜提交只传 quizId + teamIds + mvpUids。
 */
class KingGamePeakMatchFloatingView @JvmOverloads constructor(
    context: Context,
    cidName: String,
    cid: Int
) : KingGameFloatingView(context, cidName, cid) {

    /**
     * Assigned from the inflated layout in init. Later methods read them without null checks.
     */
    private lateinit var clGamePeakContent: ViewGroup
    private lateinit var viewScroll: View
    private lateinit var aliyunPlayer: AliyunVideoPlayerView
    private lateinit var cdVideoView: ViewGroup
    private lateinit var ivOperaLeft: ImageView
    private lateinit var ivFloatClose: ImageView
    private lateinit var ivScanMore: ImageView
    private lateinit var ivOperaRetract: ImageView
    private lateinit var ivGameLivingStatus: ImageView
    private lateinit var ivMainActivity: ImageView
    private lateinit var ivGuessAsk: ImageView
    private lateinit var ivLuckyDraw: ImageView
    private lateinit var ivLuckyDrawRecord: ImageView
    private lateinit var teamRoundRecycleView: RecyclerView
    private lateinit var clGameGuessContent: ViewGroup
    private lateinit var groupGameGuess: Group
    private lateinit var teamVsRecycleView: RecyclerView

    /**
     * Backing list of the match strip adapter, which is built around this same list instance.
     * bindData refills it in place and then calls notifyDataSetChanged, so the adapter never needs
     * to be recreated.
     */
    private val mData = mutableListOf<KingGamePeakMatchItem>()
    /**
     * Match strip adapter. Its convert highlights the item whose matchId equals mCurrPlayMatchId.
     */
    private var mAdapter: CommonAdapter<KingGamePeakMatchItem>? = null
    /**
     * Adapter of the multi-card quiz carousel. setTeamRoundRecycleViewData builds a new one each
     * time it runs.
     */
    private var gameRoundAdapter: CommonAdapter<KingGamePeakQuizSection>? = null
    /**
     * Last normalized payload. Quiz visibility, the H5 links, the countdown lookup and the
     * carousel position lookup all read from here, so carousel adapter positions line up with
     * data.quizData.sections indexes.
     */
    private var data = KingGamePeakMatchData()
    /**
     * matchId of the match shown in the player. 0 means no match chosen yet, which lets expand
     * pick the first match and lets bindData fall back to defaultIndex.
     */
    private var mCurrPlayMatchId = 0
    /**
     * Set true only when the expand animation (type 2) ends. Set false when a collapse animation
     * starts or ends. It is one of the four conditions in isActive.
     */
    private var isFloatingExpanded = false
    /**
     * URL last handed to the player, or null when the player is stopped. playVideo compares
     * against it to skip identical source switches, and updateActiveState resumes the player only
     * when it is non-null.
     */
    private var currentVideoUrl: String? = null
    /**
     * One-way flag set by releaseResources. Once it is true, bindData, playVideo, submitQuiz and
     * the player callbacks return early.
     */
    private var isResourcesReleased = false
    /**
     * Set when the collapse animation ends. The next expand started by the user runs
     * refreshDataAction once and clears the flag; the daily auto-expand does not use it.
     */
    private var refreshOnNextOpen = false
    /**
     * Main-thread handler that runs the carousel auto-advance. Callbacks are removed by
     * stopTeamRoundCarousel and before every reschedule.
     */
    private val teamRoundCarouselHandler = Handler(Looper.getMainLooper())
    /**
     * Delay in milliseconds before the first carousel step and between each later step.
     */
    private val teamRoundCarouselInterval = 5000L
    /**
     * One snap helper shared by the carousel runnable, the alignment step and the idle scroll
     * handler to find the centered card. It is attached once, guarded by the onFlingListener
     * check.
     */
    private val teamRoundSnapHelper = PagerSnapHelper()
    /**
     * Set when the user touches the carousel, which stops auto-advance. It is cleared by
     * ivScanMore, by the end of the expand animation, or when resources are released.
     */
    private var isTeamRoundCarouselPaused = false

    /**
     * Host-supplied reload callback. expand runs it; releaseResources drops it.
     */
    private var refreshDataAction: Runnable? = null

    /**
     * True between posting the daily auto-expand and running it, so repeated bindData calls before
     * the post runs do not queue a second expand.
     */
    private var autoExpandPosted = false

    // --- 竞猜状态 ---
    private val sectionSelections = mutableMapOf<Int, SectionSelection>()
    /**
     * Whether the quiz area is opened. ivScanMore and ivOperaRetract toggle it. clearQuizState
     * does not reset it, so the open or closed state carries over a rebind.
     */
    private var quizExpanded = false
    /**
     * Blocks a second submit while a request is in flight. It is cleared on response, on error,
     * and in clearQuizState.
     */
    private var isSubmitting = false
    /**
     * Subscription of the running submit request, kept so clearQuizState can dispose it when data
     * is rebound or the view is released.
     */
    private var submitDisposable: Disposable? = null
    /**
     * Confirmation dialog currently shown. While it is non-null, confirmSubmit will not open
     * another one.
     */
    private var confirmPopup: BaseSureTextPop? = null

    /**
     * Per-game adapters cached by quizId. Rebinding a card or changing team reuses the same
     * adapter and only swaps its data. The cache is emptied when the carousel is rebuilt or quiz
     * state is cleared.
     */
    private val gameRoundQuizAdapters = mutableMapOf<Int, MultiItemTypeAdapter<KingGamePeakNumber>>()

    /**
     * 弹幕
     */
    private var danmakuView: DanmakuView? = null
    /**
     * Danmaku configuration created together with danmakuView in initDanmuku. While either one is
     * null, incoming bullet messages are dropped.
     */
    private var mDanmaKuContext: DanmakuContext? = null

    /**
     * 竞猜倒计时定时器
     */
    internal var quizTimer: CountDownTimer? = null

    /**
     * Moves only between -1 and 1 in moveToEdgeFinish; from 0 neither branch applies.
     */
    private var viewState: Int = 0
    /**
     * Result of the previous updateActiveState call. Unmuting, volume handling and player resume
     * run only on an inactive-to-active change, not on every active call.
     */
    private var wasActive = false
    /**
     * Mirrors the host lifecycle through onResume and onPause. init seeds it from the
     * LifecycleOwner state.
     */
    private var isActivityResumed = false

    /**
     * Inflates the layout into this view and centers it in a RelativeLayout parent. It then binds
     * the view fields, and only after that wires the match strip, click listeners and player,
     * since those steps use the fields.
     */
    init {
        val lifecycleOwner = context as? LifecycleOwner
        // When the context is not a LifecycleOwner, or is below RESUMED, the view starts inactive
        // until onResume is called.
        isActivityResumed = lifecycleOwner?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.RESUMED) == true
        TwFloatingMagnetView.inflate(context, R.layout.chat_room_king_game_peak_match_floating, this)
        // Full width and wrap-content height, centered in the parent.
        val lp = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.addRule(RelativeLayout.CENTER_IN_PARENT)
        layoutParams = lp

        clGamePeakContent = findViewById(R.id.clGamePeakContent)
        viewScroll = findViewById(R.id.viewScroll)
        aliyunPlayer = findViewById(R.id.aliyunPlayer)
        cdVideoView = findViewById(R.id.cdVideoView)
        ivOperaLeft = findViewById(R.id.ivOperaLeft)
        ivFloatClose = findViewById(R.id.ivFloatClose)
        ivScanMore = findViewById(R.id.ivScanMore)
        ivOperaRetract = findViewById(R.id.ivOperaRetract)
        ivGameLivingStatus = findViewById(R.id.ivGameLivingStatus)
        ivMainActivity = findViewById(R.id.ivMainActivity)
        ivGuessAsk = findViewById(R.id.ivGuessAsk)
        ivLuckyDraw = findViewById(R.id.ivLuckyDraw)
        ivLuckyDrawRecord = findViewById(R.id.ivLuckyDrawRecord)
        teamRoundRecycleView = findViewById(R.id.teamRoundRecycleView)
        clGameGuessContent = findViewById(R.id.clGameGuessContent)
        groupGameGuess = findViewById(R.id.groupGameGuess)
        teamVsRecycleView = findViewById(R.id.teamVsRecycleView)

        // Needs teamVsRecycleView and mData in place; the listeners and player setup that follow
        // need the other fields.
        initTeamVsRecycleView()
        initListeners()
        initAliyunPlayer()
    }

    /**
     * All four conditions must hold. For example, expanded and attached while the activity is
     * paused gives false, so playback stays paused and muted and the timer and carousel stay
     * stopped.
     */
    private fun isActive(): Boolean {
        return isActivityResumed && isFloatingExpanded && isAttachedToWindow && !isResourcesReleased
    }

    /**
     * Stored and later run by expand when the panel is reopened after a collapse. Passing null
     * disables that refresh.
     */
    fun setRefreshDataAction(action: Runnable?) {
        this.refreshDataAction = action
    }

    /**
     * Replaces all match and quiz content with a new payload. It does nothing after release. Quiz
     * state is cleared before the new data is stored, so an in-flight submit, an open dialog, the
     * timer and the carousel from the old data cannot act on the new data.
     */
    fun bindData(data: KingGamePeakMatchData) {
        if (isResourcesReleased) {
            ApmDotHelper.dotUserPath("聊天室模块", "巅峰赛浮窗数据绑定忽略：资源已释放")
            return
        }
        // Everything below works only on this normalized copy, not on the argument.
        val safeData = normalizeKingGamePeakMatchData(data)

        // Counts for the log; a missing list or section list counts as 0.
        val videoCount = safeData.videoData?.list?.size ?: 0
        val quizEnabled = safeData.videoData?.quizEnabled == true
        val quizSectionCount = safeData.quizData?.sections?.size ?: 0
        ApmDotHelper.dotUserPath(
            "聊天室模块",
            "巅峰赛浮窗数据绑定：比赛数=$videoCount，竞猜开关=$quizEnabled，竞猜场次数=$quizSectionCount，" +
                    "defaultIndex=${safeData.videoData?.defaultIndex ?: 0}"
        )
        // 切数据前先清理竞猜状态
        clearQuizState()
        // Stored before any visibility update, because updateQuizH5EntryVisibility and
        // updateQuizVisibility read this.data.
        this.data = safeData
        mData.clear()
        // A missing list leaves the strip empty, which takes the no-data branch below.
        mData.addAll(safeData.videoData?.list ?: emptyList())
        mAdapter?.notifyDataSetChanged()

        // The main-activity button is shown only for an http or https URL with a host.
        val activityUrlValid = isValidH5Url(safeData.videoData?.activityUrl.orEmpty())
        ivMainActivity.visibility = if (activityUrlValid) View.VISIBLE else View.GONE
        updateQuizH5EntryVisibility()

        val hasData = mData.isNotEmpty()
        // INVISIBLE rather than GONE keeps the video area's space in the layout when there are no
        // matches.
        cdVideoView.visibility = if (hasData) View.VISIBLE else View.INVISIBLE
        teamVsRecycleView.visibility = if (hasData) View.VISIBLE else View.GONE
        // Hidden first; playGameVideo shows it again for live or replay matches.
        ivGameLivingStatus.visibility = View.GONE

        // With no matches, the match id is reset, playVideo(null) stops the player, and
        // bindQuizs(null) hides the whole quiz area through updateQuizVisibility(false).
        if (!hasData) {
            ApmDotHelper.dotUserPath("聊天室模块", "巅峰赛浮窗无可播放比赛：停止播放并隐藏竞猜")
            mCurrPlayMatchId = 0
            playVideo(null)
            bindQuizs(null)
            return
        }

        // defaultIndex is clamped into the list: with 3 matches, 5 becomes 2 and -1 becomes 0. A
        // missing videoData gives 0.
        val playIndex = safeData.videoData?.defaultIndex?.coerceIn(mData.indices) ?: 0
        // Keeps the match already playing if it is still in the new list, so a refresh does not
        // jump back to the default. Otherwise the clamped default is used.
        val currentPlayIndex = mData.indexOfFirst { it.matchId == mCurrPlayMatchId }.takeIf { it >= 0 } ?: playIndex
        // When the match and URL are unchanged, playVideo returns without touching the player, so
        // a refresh does not restart the stream.
        playGameVideo(mData[currentPlayIndex])
        teamVsRecycleView.scrollToPosition(currentPlayIndex)

        // 每天第一次绑定数据时自动展开玩法面板
        autoExpandOncePerDay()
        // Bound after the auto-expand is posted; the posted expand runs later, so the quiz views
        // are in place by then.
        bindQuizs(safeData.quizData?.sections)
    }

    /**
     * 每天第一次绑定数据后自动展开玩法面板
     * 防重复：MMKV 日期缓存；直播视频浮窗展示时跳过
     */
    private fun autoExpandOncePerDay() {
        // Skipped for users whose uid is 0 or below.
        val userId = getCurrUid()
        if (userId <= 0) return
        if (autoExpandPosted) return
        // Skipped while a live-video float window is showing. The date is not written in that
        // case, so a later bind on the same day can still expand.
        if (!TextUtils.isEmpty(ARouterUtil.navigationChatRoomService()?.getLiveVideoFloatInfoIfShowing())) return

        // Today's date as a yyyyMMdd string in Beijing time, compared with the stored date.
        val today = TimeUtil.getBeijingNowTime("yyyyMMdd")
        val mmkvKey = MmkvRoomConfigKey.MMKV_ROOM_KING_GAME_PEAK_MATCH_AUTO_EXPAND_DATE
        if (MmkvDataUtils.getInstance().readString(mmkvKey) == today) return

        // The date is written before the post runs, so the day counts as used even if the posted
        // expand is cancelled below.
        autoExpandPosted = true
        MmkvDataUtils.getInstance().writeString(mmkvKey, today)
        // Posted so the expand runs after the current bind and layout. The flag is cleared first,
        // so a cancelled attempt does not block later calls; only the stored date does.
        post {
            autoExpandPosted = false
            if (!isAttachedToWindow || isResourcesReleased || mData.isEmpty()) {
                ApmDotHelper.dotUserPath(
                    "聊天室模块",
                    "巅峰赛浮窗自动展开取消：已挂载=$isAttachedToWindow，资源已释放=$isResourcesReleased，比赛数=${mData.size}"
                )
                return@post
            }
            // false means the expand does not run refreshDataAction.
            expand(false)
        }
    }

    /*------------------------------列表数据绑定-----------------------------*/
    private fun initTeamVsRecycleView() {
        //创建适配器，传入布局以及数据集合
        mAdapter = object : CommonAdapter<KingGamePeakMatchItem>(
            context, R.layout.chat_room_king_game_peak_team_vs, mData
        ) {
            // Selection follows mCurrPlayMatchId, so the highlight moves only when playGameVideo
            // notifies the adapter after changing the id.
            override fun convert(holder: ViewHolder, item: KingGamePeakMatchItem, position: Int) {
                // A missing team name shows as an empty string on its side of the VS label.
                holder.setText(R.id.TvGameTeamVsContent, "${item.teamA?.teamName.orEmpty()} VS ${item.teamB?.teamName.orEmpty()}")
                val tvView = holder.getView<View>(R.id.TvGameTeamVsContent) as TextView
                tvView.isSelected = item.matchId == mCurrPlayMatchId
                tvView.typeface = if (tvView.isSelected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                tvView.setBackgroundResource(
                    if (tvView.isSelected)
                        R.drawable.room_bg_game_peak_team_choose
                    else
                        R.drawable.room_bg_game_peak_team_default
                )
            }
        }
        //设置条目点击事件，通过MultiItemTypeAdapter
        mAdapter?.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                // getOrNull ignores a click on a position that has left the list since the click
                // was delivered.
                mData.getOrNull(position)?.let { playGameVideo(it) }
            }

            override fun onItemLongClick(
                view: View,
                holder: RecyclerView.ViewHolder,
                position: Int
            ): Boolean {
                // Returning false leaves long presses unconsumed.
                return false
            }

        })
        //创建LinearLayoutManager，这里传进来布局方向，true为倒顺，false为正序
        val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        //为recyclerview设置LayoutManager
        teamVsRecycleView.layoutManager = layoutManager
        //设置item切换动画
        teamVsRecycleView.itemAnimator = DefaultItemAnimator()
        //为recyclerview设置适配器
        teamVsRecycleView.adapter = mAdapter
    }

    /*------------------------------播放视频-----------------------------*/
    private fun playGameVideo(item: KingGamePeakMatchItem) {
        // Records the new match before notifying the adapter, so convert highlights the right
        // item. The log line is written only when the match or its stream URL actually changes.
        val previousMatchId = mCurrPlayMatchId
        mCurrPlayMatchId = item.matchId
        if (previousMatchId != item.matchId || item.streamUrl != currentVideoUrl) {
            ApmDotHelper.dotUserPath(
                "聊天室模块",
                "巅峰赛浮窗切换比赛：fromMatchId=$previousMatchId，toMatchId=${item.matchId}，" +
                        "liveStatus=${item.liveStatus}，有播放地址=${item.streamUrl.isNotBlank()}"
            )
        }
        // Full refresh, because both the old and the new highlighted items change.
        mAdapter?.notifyDataSetChanged()
        updateLivingStatus(item)
        // liveStatus 0 plays nothing: playVideo(null) stops the player. Other statuses pass
        // streamUrl, and a blank URL is also treated as a stop.
        val playUrl = if (item.liveStatus == 0) null else item.streamUrl
        playVideo(playUrl)
    }

    private fun updateLivingStatus(item: KingGamePeakMatchItem) {
        // Status 1 and status 2 each show an animated corner badge, with a local drawable used as
        // placeholder and fallback. Any other status hides the badge.
        when (item.liveStatus) {
            1 -> {
                ivGameLivingStatus.visibility = View.VISIBLE
                GlideTools.loadImageCenterCrop(
                    context,
                    "https://activity-static.example/game/hok/live/corner_live_pic.gif",
                    ivGameLivingStatus,
                    0,
                    R.drawable.room_ic_king_team_game_living
                )
            }

            2 -> {
                ivGameLivingStatus.visibility = View.VISIBLE
                GlideTools.loadImageCenterCrop(
                    context,
                    "https://activity-static.example/game/hok/live/corner_replay_pic.gif",
                    ivGameLivingStatus,
                    0,
                    R.drawable.room_ic_king_team_game_playback
                )
            }

            else -> {
                ivGameLivingStatus.visibility = View.GONE
            }
        }
    }

    /**
     * Switches the player to a new source, or stops it when the URL is null or blank. It does
     * nothing after release or when the URL equals the current one.
     */
    private fun playVideo(videoUrl: String?) {
        if (isResourcesReleased) return
        // A blank URL is treated as null, so it compares equal to a stopped player and takes the
        // stop path.
        val finalVideoUrl = videoUrl?.takeIf { it.isNotBlank() }
        // URL 未变化时不重复切源
        if (finalVideoUrl == currentVideoUrl) return
        // While collapsed, the player is muted before the source changes, so the new stream starts
        // muted.
        if (!isFloatingExpanded) setPlayerMuted(true)
        // Stored before the stop or load, so a repeated call with the same value returns early at
        // the check above.
        currentVideoUrl = finalVideoUrl
        if (finalVideoUrl == null) {
            // Stops the player for a not-started match or an empty address.
            aliyunPlayer.stop()
            ApmDotHelper.dotUserPath(
                "聊天室模块",
                "巅峰赛浮窗停止播放：matchId=$mCurrPlayMatchId，原因=比赛未开始或播放地址为空"
            )
            return
        }
        ApmDotHelper.dotUserPath(
            "聊天室模块",
            "巅峰赛浮窗开始播放：matchId=$mCurrPlayMatchId"
        )
        // Loads the stream URL into the player as a URL source.
        aliyunPlayer.setLocalSource(UrlSource().apply { uri = finalVideoUrl })
        // 非激活态时同步暂停与静音状态
        if (!isActive()) {
            // Pauses and mutes the new source when the panel is not active. The inactive branch of
            // updateActiveState runs on every call, not only on changes.
            updateActiveState()
        }
    }

    /*------------------------------竞猜数据绑定------------------------------*/
    private val teamRoundTouchListener = object : RecyclerView.SimpleOnItemTouchListener() {
        // ACTION_DOWN only pauses auto-advance. Returning false lets the touch reach the
        // RecyclerView, so manual swiping still works.
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            if (e.actionMasked == MotionEvent.ACTION_DOWN) {
                pauseTeamRoundCarousel()
            }
            return false
        }
    }

    private val teamRoundScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Binds players only after a scroll settles, whether the scroll came from a user swipe
            // or an auto-advance step.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                bindCurrentTeamRoundPlayers()
            }
        }
    }

    /**
     * Advances the carousel by one card and posts itself again. Each run first checks
     * canRunTeamRoundCarousel, so the loop ends by itself once any condition fails.
     */
    private val teamRoundCarouselRunnable = object : Runnable {
        override fun run() {
            if (!canRunTeamRoundCarousel()) return

            // itemCount is above 1 here, because canRunTeamRoundCarousel requires more than one
            // card, so the modulo below cannot divide by zero.
            val adapter = teamRoundRecycleView.adapter ?: return
            val itemCount = adapter.itemCount
            val layoutManager = teamRoundRecycleView.layoutManager ?: return
            // Adapter position of the centered card, or 0 when none can be found.
            val currentPosition = teamRoundSnapHelper.findSnapView(layoutManager)
                ?.let(layoutManager::getPosition)
                ?.takeIf { it != RecyclerView.NO_POSITION }
                ?: 0
            // Wraps around: with 3 cards, position 2 goes to 0.
            val nextPosition = (currentPosition + 1) % itemCount
            val targetView = layoutManager.findViewByPosition(nextPosition)
            // A distance exists only when the next card is already laid out. Otherwise the
            // carousel falls back to smoothScrollToPosition.
            val distance = targetView?.let { teamRoundSnapHelper.calculateDistanceToFinalSnap(layoutManager, it) }

            if (distance != null) {
                // 滑动结束后由 onScrollStateChanged(IDLE) -> bindCurrentTeamRoundPlayers 绑定当前卡片选手
                teamRoundRecycleView.smoothScrollBy(distance[0], distance[1])
            } else {
                teamRoundRecycleView.smoothScrollToPosition(nextPosition)
            }
            // Posted again even after a fallback scroll. The next run re-reads the centered card,
            // so a scroll still in progress does not skip a card.
            teamRoundCarouselHandler.postDelayed(this, teamRoundCarouselInterval)
        }
    }

    /**
     * Quizzes show only when quizEnabled is set in videoData and sections is non-empty.
     * updateQuizVisibility runs first, so a disabled quiz hides every quiz view before returning.
     */
    private fun bindQuizs(sections: List<KingGamePeakQuizSection>?) {
        val showQuiz = data.videoData?.quizEnabled == true && !sections.isNullOrEmpty()
        updateQuizVisibility(showQuiz)
        if (sections.isNullOrEmpty() || !showQuiz) {
            return
        }
        // One section is bound directly into the fixed card; two or more go into the carousel.
        // Either one is visible only while quizExpanded is set.
        if (1 == sections.size) {
            teamRoundRecycleView.visibility = View.GONE
            clGameGuessContent.visibility = if (quizExpanded) View.VISIBLE else View.GONE
            // No ViewHolder here, so getChildView looks up views inside clGameGuessContent.
            bindQuizItem(clGameGuessContent, null, sections[0])
        } else {
            teamRoundRecycleView.visibility = if (quizExpanded) View.VISIBLE else View.GONE
            clGameGuessContent.visibility = View.GONE
            setTeamRoundRecycleViewData(sections)
        }
        // 启动倒计时刷新
        if (isActive()) {
            startQuizTimer(sections)
        }
    }

    /**
     * quizIds whose carousel card has already had its players bound. bindCurrentTeamRoundPlayers
     * relies on add() returning true to rebind a newly centered card, and the card after it, only
     * once.
     */
    internal val boundTeamRoundQuizIds = mutableSetOf<Int>()

    /**
     * Rebuilds the carousel for several sections. It resets the bound-card and adapter caches,
     * installs a fresh adapter and layout manager, attaches snapping once, then aligns and
     * schedules auto-advance after layout.
     */
    private fun setTeamRoundRecycleViewData(sections: List<KingGamePeakQuizSection>) {
        boundTeamRoundQuizIds.clear()
        gameRoundQuizAdapters.clear()
        // The first two cards are marked bound up front: the first card starts centered and the
        // second is its neighbour.
        sections.take(2).forEach { boundTeamRoundQuizIds.add(it.quizId) }
        // A new adapter over a copy of the section list; the adapter also receives this view.
        gameRoundAdapter = SetTeamRoundAdapter(sections.toMutableList(), this, context, R.layout.chat_room_king_game_peak_guess_item2)
        // Stops any running scroll before the layout manager is swapped.
        teamRoundRecycleView.stopScroll()
        teamRoundRecycleView.layoutManager =
            object : LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {
                // Lays out up to one extra carousel width ahead, so the next card usually exists
                // and the runnable can snap to it precisely.
                override fun getExtraLayoutSpace(state: RecyclerView.State): Int {
                    val width = teamRoundRecycleView.width
                    // 拿不到宽度时给一个保守宽度，后续真实宽度会正常回填。
                    return if (width > 0) width else DimensionUtil.dp2px(316f)
                }
            }
        // Keeps two off-screen cards cached, so swiping back does not always rebind them.
        teamRoundRecycleView.setItemViewCacheSize(2)
        teamRoundRecycleView.adapter = gameRoundAdapter
        // Each rebuild starts from the first card.
        teamRoundRecycleView.scrollToPosition(0)
        // onFlingListener 不为空说明 SnapHelper 已 attach，避免重复 attach 和重复添加监听
        if (teamRoundRecycleView.onFlingListener == null) {
            // The touch listener and scroll listener are added in the same guarded block, so
            // rebuilding the carousel does not register them twice.
            teamRoundSnapHelper.attachToRecyclerView(teamRoundRecycleView)
            teamRoundRecycleView.addOnItemTouchListener(teamRoundTouchListener)
            teamRoundRecycleView.addOnScrollListener(teamRoundScrollListener)
        }
        // Posted so alignment and scheduling run after the new adapter has been laid out.
        teamRoundRecycleView.post {
            alignCurrentTeamRoundCard()
            scheduleTeamRoundCarousel()
        }
    }

    /**
     * Snaps a slightly offset centered card into place with an instant scrollBy. It returns early
     * when there is no layout manager, no snap view or no distance.
     */
    private fun alignCurrentTeamRoundCard() {
        val layoutManager = teamRoundRecycleView.layoutManager ?: return
        val snapView = teamRoundSnapHelper.findSnapView(layoutManager) ?: return
        val distance = teamRoundSnapHelper.calculateDistanceToFinalSnap(layoutManager, snapView) ?: return
        if (distance[0] != 0 || distance[1] != 0) {
            teamRoundRecycleView.scrollBy(distance[0], distance[1])
        }
    }

    /**
     * For per-game quizzes (mode 2), first preselects the first team when nothing is chosen
     * locally and nothing was submitted. It then binds the header, the confirm button and the
     * options; the options filter players by that preselected team.
     */
    internal fun bindQuizItem(
        viewGroup: ViewGroup?,
        holder: ViewHolder?,
        itemData: KingGamePeakQuizSection,
        isBindOtherTeamOne: Boolean = true
    ) {
        if (itemData.quizMode == 2) {
            val selection = sectionSelections[itemData.quizId]
            // 尚未选择且未提交过时，默认选中第一支战队
            if (selection?.teamIds?.isNullOrEmpty() != false && itemData.myTeamIds.isEmpty()) {
                // Only a positive team id is preselected. getOrPut creates the selection entry on
                // first use.
                itemData.teams.getOrNull(0)?.teamId?.takeIf { it > 0 }?.let {
                    val sel = sectionSelections.getOrPut(itemData.quizId) { SectionSelection() }
                    sel.teamIds.add(it)
                }
            }
        }
        bindQuizFixedHeader(viewGroup, holder, itemData)
        bindQuizConfirm(viewGroup, holder, itemData)
        bindQuizOptions(viewGroup, holder, itemData, isBindOtherTeamOne)
    }

    /**
     * Finds a child view either in a plain container (the fixed card) or through a ViewHolder (a
     * carousel card). viewGroup wins when both are given; null comes back when neither is given.
     */
    fun <T : View> getChildView(viewGroup: ViewGroup?, holder: ViewHolder?, viewId: Int): T? {
        if (viewGroup != null) {
            return viewGroup.findViewById(viewId)
        }
        return holder?.getView(viewId)
    }

    /**
     * With false, hides every quiz view. With true, shows the group and the retract button when
     * quizExpanded is set, or the expand button otherwise, then shows only one container, chosen
     * the same way as in bindQuizs.
     */
    private fun updateQuizVisibility(shouldShow: Boolean = false) {
        if (!shouldShow) {
            ivScanMore.visibility = View.INVISIBLE
            teamRoundRecycleView.visibility = View.GONE
            clGameGuessContent.visibility = View.GONE
            groupGameGuess.visibility = View.INVISIBLE
            ivOperaRetract.visibility = View.GONE
            return
        }
        groupGameGuess.visibility = if (quizExpanded) View.VISIBLE else View.INVISIBLE
        ivScanMore.visibility = if (quizExpanded) View.INVISIBLE else View.VISIBLE
        ivOperaRetract.visibility = if (quizExpanded) View.VISIBLE else View.GONE
        // Same one-section versus many-sections choice as bindQuizs, read from the stored data.
        if (1 == data.quizData?.sections?.size) {
            teamRoundRecycleView.visibility = View.GONE
            clGameGuessContent.visibility = if (quizExpanded) View.VISIBLE else View.GONE
        } else {
            teamRoundRecycleView.visibility = if (quizExpanded) View.VISIBLE else View.GONE
            clGameGuessContent.visibility = View.GONE
        }
    }

    /**
     * Each H5 button is shown only for a valid http or https URL.
     */
    private fun updateQuizH5EntryVisibility() {
        val quizData = data.quizData
        ivGuessAsk.visibility = if (isValidH5Url(quizData?.ruleUrl.orEmpty())) View.VISIBLE else View.GONE
        ivLuckyDrawRecord.visibility = if (isValidH5Url(quizData?.recordUrl.orEmpty())) View.VISIBLE else View.GONE
        ivLuckyDraw.visibility = if (isValidH5Url(quizData?.gachaUrl.orEmpty())) View.VISIBLE else View.GONE
    }

    /**
     * Header text. stageName falls back to a default title when blank. Status 2 or lower shows the
     * deadline text; above 2 shows the closed text. The spacer is shown only in mode 1.
     */
    private fun bindQuizFixedHeader(viewGroup: ViewGroup?, holder: ViewHolder?, itemData: KingGamePeakQuizSection) {
        getChildView<TextView>(viewGroup, holder, R.id.tvGameTitle)
            ?.text = itemData.stageName.ifBlank { "赛事竞猜" }
        getChildView<TextView>(viewGroup, holder, R.id.tvGameTimeBegin)
            ?.text = itemData.title
        getChildView<TextView>(viewGroup, holder, R.id.tvGameTimeEnd)
            ?.text = if (itemData.status <= 2) {
                "竞猜截止:" + itemData.closeTimeText
            } else {
                "竞猜已截止"
            }
        getChildView<Space>(viewGroup, holder, R.id.space)
            ?.visibility = if (itemData.quizMode == 1) View.VISIBLE else View.GONE
    }

    /**
     * Binds the head-to-head header row of a card. Mode 1 hides the score group and every choose
     * or victory marker. Other modes show the score, names and avatars of the first two teams and
     * make each side tappable.
     */
    private fun bindQuizMatchHeader(viewGroup: ViewGroup, itemData: KingGamePeakQuizSection) {
        val groupGameTime = viewGroup.findViewById<Group>(R.id.groupGameTime)
        val ivTeamLeftVictory = viewGroup.findViewById<ImageView>(R.id.ivTeamLeftVictory)
        val ivTeamRightVictory = viewGroup.findViewById<ImageView>(R.id.ivTeamRightVictory)
        val ivTeamLeftAvatarFragme = viewGroup.findViewById<ImageView>(R.id.ivTeamLeftAvatarFragme)
        val ivTeamLeftChoose = viewGroup.findViewById<ImageView>(R.id.ivTeamLeftChoose)
        val ivTeamRightAvatarFragme = viewGroup.findViewById<ImageView>(R.id.ivTeamRightAvatarFragme)
        val ivTeamRightChoose = viewGroup.findViewById<ImageView>(R.id.ivTeamRightChoose)
        if (itemData.quizMode == 1) {
            groupGameTime.visibility = View.GONE
            ivTeamLeftVictory.visibility = View.GONE
            ivTeamRightVictory.visibility = View.GONE
            ivTeamLeftAvatarFragme.visibility = View.GONE
            ivTeamRightAvatarFragme.visibility = View.GONE
            ivTeamLeftChoose.visibility = View.GONE
            ivTeamRightChoose.visibility = View.GONE
            return
        }
        groupGameTime.visibility = View.VISIBLE
        val teamA = itemData.teams.getOrNull(0)
        val teamB = itemData.teams.getOrNull(1)
        viewGroup.findViewById<TextView>(R.id.tvGameScore)
            .text = "${teamA?.score ?: 0} : ${teamB?.score ?: 0}"
        val ivTeamLeftAvatar = viewGroup.findViewById<ImageView>(R.id.ivTeamLeftAvatar)
        val tvTeamLeftName = viewGroup.findViewById<TextView>(R.id.tvTeamLeftName)
        val viewTeamLeft = viewGroup.findViewById<View>(R.id.viewTeamLeft)
        val selection = sectionSelections[itemData.quizId]
        val selectedTeamIds = selection?.teamIds ?: emptySet()
        tvTeamLeftName.text = teamA?.teamName.orEmpty()
        loadImage(teamA?.avatar.orEmpty(), 0, ivTeamLeftAvatar)
        val ivTeamRightAvatar = viewGroup.findViewById<ImageView>(R.id.ivTeamRightAvatar)
        val tvTeamRightName = viewGroup.findViewById<TextView>(R.id.tvTeamRightName)
        val viewTeamRight = viewGroup.findViewById<View>(R.id.viewTeamRight)
        tvTeamRightName.text = teamB?.teamName.orEmpty()
        loadImage(teamB?.avatar.orEmpty(), 0, ivTeamRightAvatar)
        // Draws the frame and check marks from the current selection before the click listeners
        // are set.
        updateTeamChooseViews(teamA, teamB, itemData, viewGroup, null)
        // A team counts as chosen if it is picked locally or was submitted earlier.
        val teamAChoose = teamA?.let { selectedTeamIds.contains(it.teamId) || itemData.myTeamIds.contains(it.teamId) } == true
        val teamBChoose = teamB?.let { selectedTeamIds.contains(it.teamId) || itemData.myTeamIds.contains(it.teamId) } == true
        ivTeamLeftVictory.visibility = if (teamAChoose) View.VISIBLE else View.INVISIBLE
        ivTeamRightVictory.visibility = if (teamBChoose) View.VISIBLE else View.INVISIBLE
        // The left side passes its team as teamA and the right side as teamB; toggleTeam2 takes
        // the first non-null one.
        viewTeamLeft.setOnClickListener { teamA?.let { toggleTeam2(viewGroup, null, itemData, it, null) } }
        viewTeamRight.setOnClickListener { teamB?.let { toggleTeam2(viewGroup, null, itemData, null, it) } }
    }

    /**
     * The click listener is always set, but the button is disabled and greyed out once
     * isQuizClosed holds, so closed quizzes cannot reach confirmSubmit.
     */
    private fun bindQuizConfirm(viewGroup: ViewGroup?, holder: ViewHolder?, itemData: KingGamePeakQuizSection) {
        val ivTeamGuessConfirm = getChildView<ImageView>(viewGroup, holder, R.id.ivTeamGuessConfirm)
        ivTeamGuessConfirm?.setOnClickListener { confirmSubmit(viewGroup, holder, itemData) }
        if (isQuizClosed(itemData)) {
            ivTeamGuessConfirm?.setBackgroundResource(R.drawable.room_ic_game_peak_team_guess_confirm_disable)
            ivTeamGuessConfirm?.isEnabled = false
        } else {
            ivTeamGuessConfirm?.setBackgroundResource(R.drawable.room_ic_game_peak_team_guess_confirm)
            ivTeamGuessConfirm?.isEnabled = true
        }
    }

    /**
     * True when every game has either a submitted MVP or a locally picked uid that belongs to the
     * chosen team. Mode 1, and quizzes with no games, count as complete.
     */
    private fun isQuizMvpCompleted(itemData: KingGamePeakQuizSection): Boolean {
        if (itemData.quizMode == 1) return true
        if (itemData.games.isEmpty()) return true
        val selection = sectionSelections[itemData.quizId]
        val selectedMvpUids = selection?.mvpUids ?: emptySet<String>()
        // The chosen team is the local pick first, then the submitted one.
        val selectedTeamId = selection?.teamIds?.firstOrNull() ?: itemData.myTeamIds.firstOrNull()
        return itemData.games.all { gameItem ->

            if (gameItem.myMvpUid > 0) return@all true
            val uid = selectedMvpUids
                // MVP 按场次保存为 gameNo:uid，这里按场次取用户选中的 uid，再到 candidates 里校验是否仍属于当前已选战队。
                // 这样切换战队后旧场次 MVP 即使还在集合里也不会被误判为完成。
                .firstOrNull { it.startsWith("${gameItem.gameNo}:") }
                ?.substringAfter(":")
                ?.toIntOrNull()
            // Example: picks {2:1001} with team 7. Game 2 passes only if a candidate has uid 1001
            // and teamId 7; a game with no pick fails.
            uid != null && gameItem.candidates.any {
                it.uid == uid && it.teamId == selectedTeamId
            }
        }
    }

    /**
     * Binds the body of a card. The mode-1 fixed card gets a team grid. Mode 2 and carousel cards
     * get a per-game list through a cached adapter.
     */
    private fun bindQuizOptions(
        viewGroup: ViewGroup?,
        holder: ViewHolder?,
        itemData: KingGamePeakQuizSection,
        isBindOtherTeamOne: Boolean = true
    ) {
        val recyclerView = getChildView<RecyclerView>(viewGroup, holder, R.id.gameRoundRecycleView)
        // 不在场次卡片内且非按局竞猜：战队竞猜时绑定战队列表，其余情况直接返回
        if (itemData.quizMode != 2 && null == holder) {
            // The mode-1 fixed card is a grid whose first cell is the header row (a null entry),
            // followed by one cell per team.
            if (itemData.quizMode == 1 && null != viewGroup) {
                val adapterData = mutableListOf<KingGamePeakTeam?>()
                // The null entry at position 0 routes to the header delegate below.
                adapterData.add(null)
                adapterData.addAll(itemData.teams)
                val multiItemTypeAdapter = MultiItemTypeAdapter(context, adapterData)
                multiItemTypeAdapter.addItemViewDelegate(object : ItemViewDelegate<KingGamePeakTeam?> {
                    override fun getItemViewLayoutId(): Int {
                        return R.layout.chat_room_king_game_peak_guess_round_title
                    }

                    override fun convert(
                        holder: ViewHolder,
                        entry: KingGamePeakTeam?,
                        position: Int
                    ) {
                        bindQuizMatchHeader(holder.itemView as ViewGroup, itemData)
                    }

                    override fun isForViewType(item: KingGamePeakTeam?, position: Int): Boolean {
                        return item == null
                    }
                })
                multiItemTypeAdapter.addItemViewDelegate(object :
                    ItemViewDelegate<KingGamePeakTeam?> {
                    override fun getItemViewLayoutId(): Int {
                        return R.layout.chat_room_king_game_peak_score_guess_item
                    }

                    override fun convert(
                        holder: ViewHolder,
                        entry: KingGamePeakTeam?,
                        position: Int
                    ) {
                        if (null == entry) return
                        // recyclerView is passed so a team tap can refresh this whole grid.
                        bindQuizTeamItem(holder, entry, itemData, recyclerView)
                    }

                    override fun isForViewType(item: KingGamePeakTeam?, position: Int): Boolean {
                        return item != null
                    }
                })
                // Six spans; the span of each cell comes from BindQuizOptionsSpanSizeLookup.
                val gridLayoutManager = GridLayoutManager(context, 6)
                gridLayoutManager.spanSizeLookup = BindQuizOptionsSpanSizeLookup()
                recyclerView?.layoutManager = gridLayoutManager
                recyclerView?.adapter = multiItemTypeAdapter
            }
            // Other combinations without a holder bind no options.
            return
        }

        // game 局数列表
        val itemLayoutRes = if (holder != null) {
            R.layout.chat_room_king_game_peak_guess_round_item2
        } else {
            R.layout.chat_room_king_game_peak_guess_round_item

        }

        // The first bind of a quizId creates its adapter, and later binds reuse it, so the layout
        // chosen above at creation time is kept until the cache is cleared.
        val quizAdapter = gameRoundQuizAdapters.getOrPut(itemData.quizId) {
            createGameRoundAdapter(itemData, itemLayoutRes)
        }

        // A fresh vertical layout manager on every bind; only the adapter is reused.
        recyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView?.adapter = quizAdapter
        // Fills the reused adapter for the current team choice.
        updateGameRoundAdapterData(itemData, quizAdapter, isBindOtherTeamOne)
    }

    /**
     * A team cell counts as selected if it is picked locally or was submitted. Selected cells get
     * the highlighted background, the check mark and the promoted badge; a tap toggles the team
     * and refreshes the grid.
     */
    private fun bindQuizTeamItem(holder: ViewHolder, entry: KingGamePeakTeam, itemData: KingGamePeakQuizSection, gameRoundRecycleView: RecyclerView?) {
        val selection = sectionSelections[itemData.quizId]
        val choosed = selection?.teamIds ?: emptySet()
        val isSelect = choosed.contains(entry.teamId) || itemData.myTeamIds.contains(entry.teamId)
        holder.setText(R.id.tvPlayerName, entry.teamName)
        holder.getView<TextView>(R.id.tvPlayerPosition).visibility = View.GONE
        loadImage(entry.avatar, 0, holder.getView(R.id.ivPlayerAvatar))
        if (isSelect) {
            holder.setBackgroundRes(R.id.viewGameGuessPlayerContent, R.drawable.room_f8db7a_ff3420_round7)
            holder.setVisible(R.id.ivTeamRightChoose, true)
        } else {
            holder.setVisible(R.id.ivTeamRightChoose, false)
            holder.setBackgroundRes(R.id.viewGameGuessPlayerContent, R.drawable.room_f8db7a_e0a334_round7)
        }
        if (isSelect) {
            holder.setVisible(R.id.ivTeamMvp, true)
            holder.setBackgroundRes(R.id.ivTeamMvp, R.drawable.room_ic_game_peak_team_promoted)
        } else {
            holder.setVisible(R.id.ivTeamMvp, false)
        }
        holder.setOnClickListener(R.id.clGameGuessPlayerContent) {
            toggleTeam1(gameRoundRecycleView, entry, itemData)
        }
    }

    /**
     * 创建局数列表适配器
     */
    private fun createGameRoundAdapter(itemData: KingGamePeakQuizSection, itemLayoutRes: Int): MultiItemTypeAdapter<KingGamePeakNumber> {
        // 场次标题
        val multiItemTypeAdapter = MultiItemTypeAdapter<KingGamePeakNumber>(context, ArrayList())
        // The null entry at position 0 becomes the head-to-head header of the card.
        multiItemTypeAdapter.addItemViewDelegate(object : ItemViewDelegate<KingGamePeakNumber?> {
            override fun getItemViewLayoutId(): Int {
                return R.layout.chat_room_king_game_peak_guess_round_title
            }

            override fun convert(holder: ViewHolder, item: KingGamePeakNumber?, position: Int) {
                bindQuizMatchHeader(holder.itemView as ViewGroup, itemData)
            }

            override fun isForViewType(item: KingGamePeakNumber?, position: Int): Boolean {
                return null == item
            }
        })
        // 各局选手列表
        multiItemTypeAdapter.addItemViewDelegate(CreateGameRoundAdapterDelegate(itemLayoutRes, this, itemData))
        // Starts empty; updateGameRoundAdapterData fills it.
        return multiItemTypeAdapter
    }

    private fun updateGameRoundAdapterData(
        itemData: KingGamePeakQuizSection,
        adapter: MultiItemTypeAdapter<KingGamePeakNumber>,
        isBindOtherTeamOne: Boolean
    ) {
        val chooseTeamIds = sectionSelections[itemData.quizId]?.teamIds
        // Team used as the filter: the local pick, then the submitted team, then the first team.
        // For example, with nothing picked and teams [7, 9], only team 7's candidates are shown.
        val selectedTeamId = chooseTeamIds?.firstOrNull() ?: itemData.myTeamIds.firstOrNull() ?: itemData.teams.getOrNull(0)?.teamId
        // 按已选战队过滤各局候选选手；不绑定选手时清空列表
        val displayItems = when {
            // Copies each game with filtered candidates; the games inside itemData keep their full
            // candidate lists.
            isBindOtherTeamOne && selectedTeamId != null -> itemData.games.map { game ->
                game.copy(candidates = game.candidates.filter { it.teamId == selectedTeamId })
            }

            // With no team id at all, every candidate is shown.
            isBindOtherTeamOne -> itemData.games
            else -> emptyList()
        }
        // The list becomes [null header, games...], or stays empty when isBindOtherTeamOne is
        // false.
        adapter.datas.clear()
        if (isBindOtherTeamOne) {
            adapter.datas.add(null)
            adapter.datas.addAll(displayItems)
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Runs when the carousel settles on a card. The centered card is fully rebound the first time
     * it is seen, and only has its per-game list refiltered after that.
     */
    private fun bindCurrentTeamRoundPlayers() {
        val layoutManager = teamRoundRecycleView.layoutManager ?: return
        val snapView = teamRoundSnapHelper.findSnapView(layoutManager) ?: return
        val position = layoutManager.getPosition(snapView)
        if (position == RecyclerView.NO_POSITION) return
        val sections = data.quizData?.sections ?: return
        val itemData = sections.getOrNull(position) ?: return
        if (boundTeamRoundQuizIds.add(itemData.quizId)) {
            // Posted, because notifying the adapter from inside a scroll callback is not allowed
            // by RecyclerView.
            teamRoundRecycleView.post { notifyTeamRoundItemChanged(position) }
        } else {
            gameRoundQuizAdapters[itemData.quizId]?.let {
                updateGameRoundAdapterData(itemData, it, true)
            }
        }
        // Also binds the next card once, wrapping around: with 3 sections at position 2, the next
        // is position 0.
        val nextSection = sections.getOrNull((position + 1) % sections.size)
        if (nextSection != null && boundTeamRoundQuizIds.add(nextSection.quizId)) {
            val nextPosition = (position + 1) % sections.size
            teamRoundRecycleView.post { notifyTeamRoundItemChanged(nextPosition) }
        }
    }

    private fun notifyTeamRoundItemChanged(position: Int) {
        teamRoundRecycleView.adapter?.notifyItemChanged(position)
    }

    /**
     * Auto-advance needs the view unreleased, the activity resumed, the panel and the quiz open,
     * the carousel attached and visible, more than one card, and no touch pause.
     */
    private fun canRunTeamRoundCarousel(): Boolean {
        return !isResourcesReleased
                && isActivityResumed
                && isFloatingExpanded
                && quizExpanded
                && teamRoundRecycleView.isAttachedToWindow
                && teamRoundRecycleView.visibility == View.VISIBLE
                && (teamRoundRecycleView.adapter?.itemCount ?: 0) > 1
                && !isTeamRoundCarouselPaused
    }

    private fun scheduleTeamRoundCarousel() {
        // Removing first keeps at most one pending run, however often this is called.
        teamRoundCarouselHandler.removeCallbacks(teamRoundCarouselRunnable)
        if (canRunTeamRoundCarousel()) {
            teamRoundCarouselHandler.postDelayed(teamRoundCarouselRunnable, teamRoundCarouselInterval)
        }
    }

    /**
     * Sets the pause flag, so an already-posted run also stops at its canRun check.
     */
    private fun pauseTeamRoundCarousel() {
        isTeamRoundCarouselPaused = true
        stopTeamRoundCarousel()
    }

    /**
     * resetPauseState is true only for the explicit ivScanMore open; other callers respect an
     * existing touch pause.
     */
    private fun startTeamRoundCarousel(resetPauseState: Boolean = false) {
        if (resetPauseState) {
            isTeamRoundCarouselPaused = false
        }
        scheduleTeamRoundCarousel()
    }

    private fun stopTeamRoundCarousel() {
        teamRoundCarouselHandler.removeCallbacks(teamRoundCarouselRunnable)
    }

    /**
     * Walks a row's children. Only children with the id clGameGuessPlayerContent are player slots;
     * any other child is counted as a line break and subtracted, so a slot's index matches its
     * candidate index. For example, children [slot, break, slot] map to candidates 0 and 1.
     */
    internal fun setllPlayers(llPlayers: ViewGroup?, itemData: KingGamePeakNumber, quizData: KingGamePeakQuizSection) {
        if (null == llPlayers) {
            return
        }
        val childCount = llPlayers.childCount
        var newLineChildCount = 0
        for (index in 0 until childCount) {
            val childAt = llPlayers.getChildAt(index)
            if (childAt.id == R.id.clGameGuessPlayerContent) {
                setPlayerDatas(childAt as ViewGroup, index - newLineChildCount, itemData, quizData)
            } else {
                newLineChildCount++
            }
        }
    }

    /**
     * 设置选手数据
     */
    private fun setPlayerDatas(
        clGameGuessPlayerContent: ViewGroup,
        index: Int,
        itemData: KingGamePeakNumber,
        quizData: KingGamePeakQuizSection
    ) {
        // A slot with no matching candidate is cleared instead of showing stale data.
        val itemPlayer = itemData.candidates.getOrNull(index)
        if (itemPlayer == null) {
            clearPlayerSlot(clGameGuessPlayerContent)
            return
        }
        clGameGuessPlayerContent.visibility = View.VISIBLE
        setPlayerData(clGameGuessPlayerContent, index, itemData, itemPlayer, quizData)
    }

    /**
     * Resets a slot left over from an earlier bind. INVISIBLE keeps the grid spacing, and removing
     * the click listener stops an empty slot from toggling an MVP.
     */
    private fun clearPlayerSlot(clGameGuessPlayerContent: ViewGroup) {
        clGameGuessPlayerContent.visibility = View.INVISIBLE
        clGameGuessPlayerContent.findViewById<TextView>(R.id.tvPlayerName).text = ""
        clGameGuessPlayerContent.findViewById<TextView>(R.id.tvPlayerPosition).text = ""
        clGameGuessPlayerContent.findViewById<ImageView>(R.id.ivTeamRightChoose).visibility = View.GONE
        clGameGuessPlayerContent.findViewById<ImageView>(R.id.ivTeamMvp).visibility = View.GONE
        val viewGameGuessPlayerContent = clGameGuessPlayerContent.findViewById<View>(R.id.viewGameGuessPlayerContent)
        viewGameGuessPlayerContent.isClickable = false
        viewGameGuessPlayerContent.setOnClickListener(null)
        viewGameGuessPlayerContent.setBackgroundResource(R.drawable.room_f8db7a_e0a334_round7)
    }

    /**
     * 设置选手信息
     */
    private fun setPlayerData(
        clGameGuessPlayerContent: ViewGroup,
        index: Int,
        itemData: KingGamePeakNumber,
        itemPlayer: KingGamePeakQuizMember,
        quizData: KingGamePeakQuizSection
    ) {
        // Marks a player chosen if they are the submitted MVP of this game or the local pick key
        // gameNo:uid; for example, game 3 and uid 1001 match the key 3:1001.
        val selection = sectionSelections[quizData.quizId]
        val mvpUids = selection?.mvpUids ?: mutableSetOf()
        // itemData.myMvpUid 是用户已提交的选择；mvpUids 是按场次保存的本地选择，需要与当前 itemPlayer.uid 匹配才算选中。
        val isChoice = itemData.myMvpUid == itemPlayer.uid
                || mvpUids.contains("${itemData.gameNo}:${itemPlayer.uid}")

        // Name, position label and avatar come from the candidate; type 1 is passed to the image
        // loader.
        clGameGuessPlayerContent.findViewById<TextView>(R.id.tvPlayerName).text = itemPlayer.nickname
        val tvPlayerPosition = clGameGuessPlayerContent.findViewById<TextView>(R.id.tvPlayerPosition)
        tvPlayerPosition.visibility = View.VISIBLE
        tvPlayerPosition.text = itemPlayer.positionLabel
        loadImage(itemPlayer.avatar, 1, clGameGuessPlayerContent.findViewById(R.id.ivPlayerAvatar))
        val ivTeamRightChoose = clGameGuessPlayerContent.findViewById<ImageView>(R.id.ivTeamRightChoose)
        val choiceView = clGameGuessPlayerContent.findViewById<View>(R.id.viewGameGuessPlayerContent)
        choiceView.isClickable = true
        // A chosen player gets the highlighted background, a different label colour and the check
        // mark.
        if (isChoice) {
            choiceView.setBackgroundResource(R.drawable.room_f8db7a_ff3420_round7)
            tvPlayerPosition.setBackgroundColor(ColorUtils.parseColorSafely("#a470fc"))
            ivTeamRightChoose.visibility = View.VISIBLE
        } else {
            choiceView.setBackgroundResource(R.drawable.room_f8db7a_e0a334_round7)
            tvPlayerPosition.setBackgroundColor(ColorUtils.parseColorSafely("#5bb3f8"))
            ivTeamRightChoose.visibility = View.GONE
        }
        val ivTeamMvp = clGameGuessPlayerContent.findViewById<ImageView>(R.id.ivTeamMvp)
        if (isChoice) {
            ivTeamMvp.visibility = View.VISIBLE
            ivTeamMvp.setBackgroundResource(R.drawable.room_ic_game_peak_team_mvp)
        } else {
            ivTeamMvp.visibility = View.GONE
        }
        // The click keeps this slot's index and player, so toggleMvp can rebind the whole row
        // afterwards.
        choiceView.setOnClickListener {
            toggleMvp(clGameGuessPlayerContent, index, itemData, itemPlayer, quizData)
        }
    }

    /**
     * Toggles a team in the mode-1 grid, only while status is 1. A selected team is removed; an
     * unselected one is added unless maxSelect (0 means no limit) is reached. For example, with
     * maxSelect 2 and two teams chosen, a toast is shown and the set stays unchanged. Then the
     * grid is redrawn.
     */
    private fun toggleTeam1(gameRoundRecycleView: RecyclerView?, entry: KingGamePeakTeam, item: KingGamePeakQuizSection) {
        if (item.status != 1) return
        val sel = sectionSelections.getOrPut(item.quizId) { SectionSelection() }
        val set = sel.teamIds
        if (set.contains(entry.teamId)) {
            set.remove(entry.teamId)
        } else {
            if (item.maxSelect > 0 && set.size >= item.maxSelect) {
                showToast("最多选择${item.maxSelect}支战队")
                return
            }
            set.add(entry.teamId)
        }
        gameRoundRecycleView?.adapter?.notifyDataSetChanged()
    }

    /**
     * Toggles a team in the head-to-head header, only while status is 1. In mode 2 a new team
     * replaces the old one, so at most one team stays chosen. Switching to a different team clears
     * all MVP picks, since candidates belong to one team.
     */
    private fun toggleTeam2(
        viewGroup: ViewGroup?,
        holder: ViewHolder?,
        itemData: KingGamePeakQuizSection,
        teamA: KingGamePeakTeam?,
        teamB: KingGamePeakTeam?
    ) {
        if (itemData.status != 1) return
        val sel = sectionSelections.getOrPut(itemData.quizId) { SectionSelection() }
        val set = sel.teamIds
        val entry = teamA ?: teamB ?: return
        // Read before the set is cleared, so a real team change can be detected below.
        val preSelectedTeamId = set.firstOrNull()
        if (set.contains(entry.teamId)) {
            set.remove(entry.teamId)
        } else {
            if (2 == itemData.quizMode) {
                set.clear()
            }
            // Checked after the mode-2 clear, so that clear always leaves room for the new team.
            if (itemData.maxSelect > 0 && set.size >= itemData.maxSelect) {
                showToast("最多选择${itemData.maxSelect}支战队")
                return
            }
            set.add(entry.teamId)
            if (preSelectedTeamId != null && preSelectedTeamId != entry.teamId) {
                sel.mvpUids.clear()
            }
        }
        // Redraws the frames and check marks in the header.
        updateTeamChooseViews(teamA, teamB, itemData, viewGroup, holder)
        // 场次卡片里的选手是队伍作用域，战队变化后需要重新绑定对应 item，避免显示旧队成员。
        boundTeamRoundQuizIds.add(itemData.quizId)
        // Refilters the per-game player lists to the newly chosen team.
        gameRoundQuizAdapters[itemData.quizId]?.let {
            updateGameRoundAdapterData(itemData, it, true)
        }
    }

    /**
     * Picks or clears an MVP for one game. Keys are gameNo:uid, one per game. Tapping the chosen
     * player clears that game's pick; tapping another player replaces it. For example, {1:10} plus
     * a tap on uid 20 in game 1 gives {1:20}. The whole row is then rebound.
     */
    private fun toggleMvp(
        clGameGuessPlayerContent: ViewGroup,
        index: Int,
        itemData: KingGamePeakNumber,
        itemPlayer: KingGamePeakQuizMember,
        quizData: KingGamePeakQuizSection
    ) {
        // No changes once the quiz is closed.
        if (isQuizClosed(quizData)) return
        val sel = sectionSelections.getOrPut(quizData.quizId) { SectionSelection() }
        val mvpSet = sel.mvpUids
        val key = "${itemData.gameNo}:"
        val entryKey = key + itemPlayer.uid
        if (mvpSet.contains(entryKey)) {
            mvpSet.remove(entryKey)
        } else {
            // 每场单选，移除本场旧选择
            mvpSet.removeAll { it.startsWith(key) }
            mvpSet.add(entryKey)
        }
        // Rebinds every slot in the parent row, so the previously chosen slot loses its highlight.
        setllPlayers(clGameGuessPlayerContent.parent as ViewGroup?, itemData, quizData)
    }

    /**
     * Highlights at most one side. The left side takes precedence when both teams count as chosen;
     * the views are missing when the layout does not have them.
     */
    private fun updateTeamChooseViews(
        teamA: KingGamePeakTeam?,
        teamB: KingGamePeakTeam?,
        quizData: KingGamePeakQuizSection?,
        viewGroup: ViewGroup?,
        holder: ViewHolder?
    ) {
        val selection = quizData?.let { sectionSelections[it.quizId] }
        val selected = selection?.teamIds ?: emptySet()
        val teamAId = teamA?.teamId ?: -1
        val teamBId = teamB?.teamId ?: -1
        val teamAChecked = selected.contains(teamAId) || (quizData?.myTeamIds?.contains(teamAId) == true)
        val teamBChecked = selected.contains(teamBId) || (quizData?.myTeamIds?.contains(teamBId) == true)
        val ivTeamLeftAvatarFragme = getChildView<ImageView>(viewGroup, holder, R.id.ivTeamLeftAvatarFragme)
        val ivTeamLeftChoose = getChildView<ImageView>(viewGroup, holder, R.id.ivTeamLeftChoose)
        val ivTeamRightAvatarFragme = getChildView<ImageView>(viewGroup, holder, R.id.ivTeamRightAvatarFragme)
        val ivTeamRightChoose = getChildView<ImageView>(viewGroup, holder, R.id.ivTeamRightChoose)
        if (teamAChecked) {
            ivTeamLeftAvatarFragme?.visibility = View.VISIBLE
            ivTeamLeftChoose?.visibility = View.VISIBLE
            ivTeamRightAvatarFragme?.visibility = View.INVISIBLE
            ivTeamRightChoose?.visibility = View.INVISIBLE
        } else if (teamBChecked) {
            ivTeamLeftAvatarFragme?.visibility = View.INVISIBLE
            ivTeamLeftChoose?.visibility = View.INVISIBLE
            ivTeamRightAvatarFragme?.visibility = View.VISIBLE
            ivTeamRightChoose?.visibility = View.VISIBLE
        } else {
            ivTeamLeftAvatarFragme?.visibility = View.INVISIBLE
            ivTeamLeftChoose?.visibility = View.INVISIBLE
            ivTeamRightAvatarFragme?.visibility = View.INVISIBLE
            ivTeamRightChoose?.visibility = View.INVISIBLE
        }
    }

    /**
     * Runs one countdown for all open sections, up to the latest close time. closeTime is in
     * seconds. For example, close times of 100 s and 160 s with the clock at 90 s give 70000 ms.
     * If that time has already passed, every open section is closed right away.
     */
    private fun startQuizTimer(sections: List<KingGamePeakQuizSection>) {
        // Any previous timer is cancelled first, so only one timer runs at a time.
        quizTimer?.cancel()
        quizTimer = null
        if (!isActive()) {
            return
        }
        // Sections with closeTime 0 are not counted down.
        val activeSections = sections.filter { !isQuizClosed(it) && it.closeTime > 0L }
        if (activeSections.isEmpty()) {
            return
        }
        val maxCloseTime = activeSections.maxOf { it.closeTime }
        val remainMs = maxCloseTime * 1000L - System.currentTimeMillis()
        if (remainMs <= 0) {
            activeSections.forEach { section ->
                closeQuiz(section)
            }
            return
        }
        // The timer receives the open sections and this view; it calls back into
        // refreshVisibleQuizCard and closeQuiz.
        quizTimer = StartQuizCountDownTimer(remainMs, activeSections.toMutableList(), this).start()
    }

    /**
     * Updates the countdown text only on a card that is on screen. Cards outside the visible range
     * keep their text until they are rebound.
     */
    internal fun refreshVisibleQuizCard(section: KingGamePeakQuizSection, remainSec: Long) {
        if (teamRoundRecycleView.visibility == View.VISIBLE) {
            val lm = teamRoundRecycleView.layoutManager as? LinearLayoutManager ?: return
            val firstVisible = lm.findFirstVisibleItemPosition()
            val lastVisible = lm.findLastVisibleItemPosition()
            if (firstVisible < 0 || lastVisible < 0) return
            val sections = data.quizData?.sections ?: return
            // Visible positions are matched to sections by index, using the alignment kept by data
            // and the carousel adapter.
            for (i in firstVisible..lastVisible) {
                val itemSection = sections.getOrNull(i) ?: continue
                if (itemSection.quizId == section.quizId) {
                    val viewHolder = teamRoundRecycleView.findViewHolderForAdapterPosition(i) ?: continue
                    updateCountdownText(viewHolder.itemView, remainSec)
                    return
                }
            }
        } else if (clGameGuessContent.visibility == View.VISIBLE) {
            updateCountdownText(clGameGuessContent, remainSec)
        }
    }

    /**
     * Formats seconds as h:mm:ss, with the hours unpadded; for example, 3725 gives 1:02:05.
     */
    private fun updateCountdownText(cardView: View, remainSec: Long) {
        val tvTimeEnd = cardView.findViewById<TextView?>(R.id.tvGameTimeEnd)
        if (tvTimeEnd != null) {
            val h = remainSec / 3600
            val m = (remainSec % 3600) / 60
            val s = remainSec % 60
            tvTimeEnd.text = "竞猜截止:${h}:${String.format(Locale.getDefault(), "%02d", m)}:${
                String.format(Locale.getDefault(), "%02d", s)
            }"
        }
    }

    /**
     * Marks the section closed (status 3) and greys out its visible card. Repeat calls do nothing
     * once status is 3 or higher.
     */
    internal fun closeQuiz(section: KingGamePeakQuizSection) {
        if (section.status >= 3) return
        section.status = 3
        markVisibleCardClosed(section)
    }

    /**
     * Finds the on-screen card of a section, the same way refreshVisibleQuizCard does, and
     * disables it.
     */
    private fun markVisibleCardClosed(section: KingGamePeakQuizSection) {
        if (teamRoundRecycleView.visibility == View.VISIBLE) {
            val lm = teamRoundRecycleView.layoutManager as? LinearLayoutManager ?: return
            val firstVisible = lm.findFirstVisibleItemPosition()
            val lastVisible = lm.findLastVisibleItemPosition()
            if (firstVisible < 0 || lastVisible < 0) return
            val sections = data.quizData?.sections ?: return
            for (i in firstVisible..lastVisible) {
                val itemSection = sections.getOrNull(i) ?: continue
                if (itemSection.quizId == section.quizId) {
                    val viewHolder = teamRoundRecycleView.findViewHolderForAdapterPosition(i) ?: continue
                    markCardClosed(viewHolder.itemView)
                    return
                }
            }
        } else if (clGameGuessContent.visibility == View.VISIBLE) {
            markCardClosed(clGameGuessContent)
        }
    }

    /**
     * Sets the closed text and disables the confirm button; views missing from the card are
     * skipped.
     */
    private fun markCardClosed(cardView: View) {
        cardView.findViewById<TextView?>(R.id.tvGameTimeEnd)?.text = "竞猜已截止"
        cardView.findViewById<ImageView?>(R.id.ivTeamGuessConfirm)?.let {
            it.isEnabled = false
            it.setBackgroundResource(R.drawable.room_ic_game_peak_team_guess_confirm_disable)
        }
    }

    /**
     * Closed when status is 2 or higher, or when a non-zero closeTime in seconds has been reached.
     */
    private fun isQuizClosed(item: KingGamePeakQuizSection): Boolean {
        return item.status >= 2 ||
                (item.closeTime > 0L && item.closeTime <= System.currentTimeMillis() / 1000L)
    }

    /**
     * Returns the first failing rule as a toast message, or null when the quiz can be submitted.
     * The order is: closed, no team, MVPs incomplete, then the stage rules.
     */
    private fun validateQuiz(item: KingGamePeakQuizSection): String? {
        if (isQuizClosed(item)) {
            return "竞猜已截止"
        }
        val selection = sectionSelections[item.quizId]
        val selectedTeamIds = selection?.teamIds ?: emptySet()
        if (selectedTeamIds.isEmpty()) {
            return "请至少选择一支战队"
        }
        if (!isQuizMvpCompleted(item)) {
            return "全部选完才能提交"
        }
        // Stage 1 only checks the team count against maxSelect. Other stages require exactly one
        // team in mode 2, and at least one chosen team that is among the section's teams.
        if (item.stage == 1) {
            // 该阶段可选择多支战队，只校验数量上限
            if (item.maxSelect > 0 && selectedTeamIds.size > item.maxSelect) {
                return "最多选择${item.maxSelect}支战队"
            }
        } else {
            if (selectedTeamIds.size != 1 && 2 == item.quizMode) {
                return "请选择一支战队"
            }
            // 校验选择合法
            if (item.teams.none { selectedTeamIds.contains(it.teamId) }) {
                return "所选战队无效"
            }
        }
        return null
    }

    /**
     * Checks login and validation before showing the dialog. submitQuiz runs both checks again,
     * because state can change while the dialog is open.
     */
    private fun confirmSubmit(viewGroup: ViewGroup?, holder: ViewHolder?, item: KingGamePeakQuizSection) {
        val userId = getCurrUid()
        if (userId <= 0) {
            ApmDotHelper.dotUserPath("聊天室模块", "巅峰赛浮窗竞猜提交拦截：quizId=${item.quizId}，原因=用户未登录")
            showToast("请登录后参与竞猜")
            return
        }
        val validateError = validateQuiz(item)
        if (validateError != null) {
            ApmDotHelper.dotUserPath("聊天室模块", "巅峰赛浮窗竞猜提交拦截：quizId=${item.quizId}，原因=$validateError")
            showToast(validateError)
            return
        }
        // No second dialog while one is open or a submit is in flight.
        if (isSubmitting || confirmPopup != null) return

        val pop = BaseSureTextPop(context, object : BaseSureTextPop.BaseSureBack {
            override fun clickSure() {
                confirmPopup = null
                submitQuiz(viewGroup, holder, item)
            }

            override fun clickNo() {
                confirmPopup = null
            }
        })
        pop.onDismissListener = object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                // Identity check: a late dismiss of an older dialog cannot clear a newer one.
                if (confirmPopup === pop) {
                    confirmPopup = null
                }
            }
        }
        pop.updataUi("提交后不可修改，是否确认提交？", "取消", "确定")
        confirmPopup = pop
        pop.showPopupWindow()
    }

    /**
     * Sends the local choices for one section. On success it stores them in the section as
     * submitted, locks the card, and redraws the header and the first row.
     */
    private fun submitQuiz(viewGroup: ViewGroup?, holder: ViewHolder?, item: KingGamePeakQuizSection) {
        if (isSubmitting || isResourcesReleased) return
        val userId = getCurrUid()
        if (userId <= 0) {
            showToast("请登录后参与竞猜")
            return
        }
        val validateError = validateQuiz(item)
        if (validateError != null) {
            showToast(validateError)
            return
        }
        val selection = sectionSelections[item.quizId]
        val selectedTeamIds = selection?.teamIds ?: emptySet()
        val selectedMvpUids = selection?.mvpUids ?: emptySet()
        // Snapshots taken before the request, so the success path uses exactly what was sent.
        val teamIdsStr = selectedTeamIds.toList()
        val mvpUidsStr = selectedMvpUids.toList()
        isSubmitting = true
        ApmDotHelper.dotUserPath("聊天室模块", "巅峰赛浮窗竞猜提交开始：quizId=${item.quizId}，战队数=${teamIdsStr.size}，MVP数=${mvpUidsStr.size}")
        CommonServiceFactory.getInstance()
            .createCommonService(ChatRoomService::class.java)
            .submitKingGamePeakQuiz(item.quizId, teamIdsStr.joinToString(","), mvpUidsStr.takeIf { it.isNotEmpty() }?.joinToString(","))
            .compose(RxUtil.io_main())
            .doOnSubscribe {
                // Kept so clearQuizState can dispose the request.
                submitDisposable = it
            }
            .subscribe(object : CommonObserver<BaseResp<KingGamePeakQuizSubmitData>>() {
                override fun onNext(result: BaseResp<KingGamePeakQuizSubmitData>) {
                    super.onNext(result)
                    isSubmitting = false
                    submitDisposable = null
                    // Results that arrive after detach or release are only logged.
                    if (!isAttachedToWindow || isResourcesReleased) {
                        ApmDotHelper.dotUserPath("聊天室模块", "巅峰赛浮窗竞猜提交结果忽略：quizId=${item.quizId}，code=${result.code}，已挂载=$isAttachedToWindow，资源已释放=$isResourcesReleased")
                        return
                    }
                    // Code 0 is success. Status 2 makes isQuizClosed true, which disables the
                    // confirm button and blocks team and MVP toggles for this section.
                    if (result.code == 0) {
                        item.myTeamIds.clear()
                        item.myTeamIds.addAll(teamIdsStr)
                        item.games.forEach { gameItem ->
                            // 提交成功后用本地选择补齐各局 MVP 状态
                            val uid = mvpUidsStr
                                .firstOrNull { it.startsWith("${gameItem.gameNo}:") }
                                .orEmpty()
                                .substringAfter(":")
                            // For example, 3:1001 gives 1001 for game 3; a game without a local
                            // pick gets 0.
                            gameItem.myMvpUid = uid.toIntOrNull() ?: 0
                        }
                        item.status = 2
                        showToast("竞猜成功")
                        // 提交后不重新拉数据，本地锁定：确认按钮变灰
                        bindQuizFixedHeader(viewGroup, holder, item)
                        bindQuizConfirm(viewGroup, holder, item)
                        // Position 0 is the header row of the per-game list.
                        getChildView<RecyclerView>(viewGroup, holder, R.id.gameRoundRecycleView)?.adapter?.notifyItemChanged(0)
                        ApmDotHelper.dotUserPath("聊天室模块", "巅峰赛浮窗竞猜提交成功：quizId=${item.quizId}")
                    } else {
                        val message = result.message ?: "未知错误"
                        // The toast falls back to one default text and the log to another.
                        showToast(result.message ?: "提交失败")
                        ApmDotHelper.dotUserPath("聊天室模块", "巅峰赛浮窗竞猜提交业务失败：quizId=${item.quizId}，code=${result.code}，message=$message")
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    isSubmitting = false
                    submitDisposable = null
                    // The toast is shown only while the view is still attached and unreleased; the
                    // log is always written.
                    if (isAttachedToWindow && !isResourcesReleased) {
                        showToast("网络异常,请重试")
                    }
                    val reason = e.message ?: e.javaClass.simpleName
                    ApmDotHelper.dotUserPath("聊天室模块", "巅峰赛浮窗竞猜提交异常：quizId=${item.quizId}，原因=$reason")
                }
            })
    }

    private fun initListeners() {
        // An empty listener makes the view clickable, so it consumes taps instead of passing them
        // through.
        viewScroll.setOnClickListener { }
        // Opening the panel closes any live-video float window first shown elsewhere.
        ivOperaLeft.setOnClickListener {
            expand(true)
            if (!TextUtils.isEmpty(ARouterUtil.navigationChatRoomService()?.getLiveVideoFloatInfoIfShowing())) {
                ARouterUtil.navigationChatRoomService()?.closeLiveVideoFloatWindow()
            }
        }
        // Slides the content 400dp out to the left. Type 1 tells onAnimationEnd this is a
        // collapse.
        ivFloatClose.setOnClickListener {
            startTransMove(
                clGamePeakContent,
                0f,
                -DimensionUtil.dp2px(400f).toFloat(),
                0.1f,
                1f,
                1
            )
        }
        // Opens the quiz area and starts auto-advance with any touch pause cleared.
        ivScanMore.setOnClickListener {
            quizExpanded = true
            updateQuizVisibility(data.videoData?.quizEnabled == true && !data.quizData?.sections.isNullOrEmpty())
            if (teamRoundRecycleView.visibility == View.VISIBLE) {
                startTeamRoundCarousel(resetPauseState = true)
            }
        }
        // Closes the quiz area. It passes true, so only the expanded-dependent visibilities
        // change.
        ivOperaRetract.setOnClickListener {
            quizExpanded = false
            stopTeamRoundCarousel()
            updateQuizVisibility(true)
        }
        // Activity link opens as a page; rule, record and gacha links open as popups.
        ivMainActivity.setOnClickListener {
            openH5(data.videoData?.activityUrl.orEmpty(), "主活动", false)
        }
        ivGuessAsk.setOnClickListener {
            openH5(data.quizData?.ruleUrl.orEmpty(), "竞猜规则", true)
        }
        ivLuckyDrawRecord.setOnClickListener {
            openH5(data.quizData?.recordUrl.orEmpty(), "竞猜记录", true)
        }
        ivLuckyDraw.setOnClickListener {
            openH5(data.quizData?.gachaUrl.orEmpty(), "扭蛋活动", true)
        }
    }

    /**
     * Slides the panel in (animation type 2). A user expand after a collapse runs the refresh
     * callback first. If no match has been chosen yet, the first match starts playing.
     */
    private fun expand(isUserOpen: Boolean) {
        ApmDotHelper.dotUserPath(
            "聊天室模块",
            "巅峰赛浮窗开始展开：来源=${if (isUserOpen) "用户手动" else "每日自动"}，是否需要刷新=$refreshOnNextOpen，比赛数=${mData.size}"
        )
        // 用户手动展开且此前收起过时，先触发外部数据刷新
        if (isUserOpen && refreshOnNextOpen) {
            // Cleared before running, so a refresh that rebinds data cannot repeat itself.
            refreshOnNextOpen = false
            val action = refreshDataAction
            if (action == null) {
                ApmDotHelper.dotUserPath("聊天室模块", "巅峰赛浮窗重新展开刷新失败：刷新回调未设置")
            } else {
                ApmDotHelper.dotUserPath("聊天室模块", "巅峰赛浮窗重新展开刷新数据：开始")
                action.run()
            }
        }
        startTransMove(
            clGamePeakContent,
            -DimensionUtil.dp2px(400f).toFloat(),
            0f,
            0.1f,
            1f,
            2
        )
        // A match id of 0 means nothing is chosen yet; an empty list plays nothing.
        if (mCurrPlayMatchId == 0) {
            mData.firstOrNull()?.let(::playGameVideo)
        }
    }

    /**
     * Lifecycle hooks only update the flag; updateActiveState applies the effects.
     */
    override fun onResume() {
        isActivityResumed = true
        updateActiveState()
    }

    override fun onPause() {
        isActivityResumed = false
        updateActiveState()
    }

    /**
     * Applies the isActive result. On an inactive-to-active change: unmutes in fullscreen, mutes
     * otherwise, and resumes the player if it has a source. Every active call also resumes
     * danmaku, restarts a missing quiz timer and reschedules the carousel. Every inactive call
     * pauses, mutes, and stops the timer, carousel and scrolling.
     */
    private fun updateActiveState() {
        val active = isActive()
        if (active) {
            if (!wasActive) {
                // Fullscreen plays with sound and volume processing mode 2; the small view stays
                // muted with mode 0.
                if (aliyunPlayer.videoFullScreen) {
                    setPlayerMuted(false)
                    AudioHelper.getInstance().roomVolumeProcessing(2)
                } else {
                    setPlayerMuted(true)
                    AudioHelper.getInstance().roomVolumeProcessing(0)
                }
                if (currentVideoUrl != null) {
                    aliyunPlayer.onResume()
                }
            }
            danmakuView?.let { if (it.isPrepared) it.resume() }
            // Recreates the timer that the inactive branch cancelled.
            if (quizTimer == null && data.quizData?.sections?.isNotEmpty() == true) {
                data.quizData?.sections?.let { startQuizTimer(it) }
            }
            scheduleTeamRoundCarousel()
        } else {
            // The player is left alone once released.
            if (!isResourcesReleased) {
                aliyunPlayer.pause()
            }
            setPlayerMuted(true)
            AudioHelper.getInstance().roomVolumeProcessing(0)
            danmakuView?.let { if (it.isPrepared) it.pause() }
            quizTimer?.cancel()
            quizTimer = null
            stopTeamRoundCarousel()
            teamRoundRecycleView.stopScroll()
        }
        wasActive = active
    }

    /**
     * Keeps the player's mute state and the control view's mute button in step.
     */
    private fun setPlayerMuted(muted: Boolean) {
        aliyunPlayer.setMute(muted)
        val liveingConrtolView: LiveingControlView = aliyunPlayer.liveingControlView
        liveingConrtolView.setVoiceIsMute(muted)
        liveingConrtolView.findViewById<View?>(com.brarofen.aliplayer.R.id.muteVoice)?.isSelected = muted
    }

    /**
     * Runs once. The flag is set before anything is torn down, so callbacks arriving during
     * teardown return early. In fullscreen the screen is unlocked and fullscreen is left;
     * otherwise danmaku is released directly. The player is released asynchronously or destroyed,
     * chosen by a remote flag.
     */
    override fun releaseResources() {
        if (isResourcesReleased) return
        val isFullScreen = aliyunPlayer.videoFullScreen
        // Read before clearQuizState disposes the request, only for the log.
        val hasUnfinishedSubmit = submitDisposable != null && !submitDisposable!!.isDisposed
        // Remote switch, defaulting to true when not set.
        val enableAsyncRelease = RemoteConfigHelper.getBoolean("aliplayer_release_opt_enable", true)
        ApmDotHelper.dotUserPath(
            "聊天室模块",
            "巅峰赛浮窗释放资源：matchId=$mCurrPlayMatchId，全屏=$isFullScreen，Activity活跃=$isActivityResumed，" +
                    "浮窗展开=$isFloatingExpanded，竞猜提交中=$hasUnfinishedSubmit，异步释放=$enableAsyncRelease"
        )

        isResourcesReleased = true
        refreshDataAction = null
        refreshOnNextOpen = false
        // true also clears the carousel touch pause.
        clearQuizState(true)
        currentVideoUrl = null
        if (isFullScreen) {
            aliyunPlayer.lockScreen(false)
            aliyunPlayer.videoFullScreen = false
        } else {
            releaseDanmaku()
        }
        if (enableAsyncRelease) {
            aliyunPlayer.releaseAsync()
        } else {
            aliyunPlayer.onDestroy()
        }
        AudioHelper.getInstance().roomVolumeProcessing(0)
    }

    /**
     * Stops the timer and carousel, empties the carousel caches, disposes a running submit, closes
     * the dialog and hides the quiz area. It does not touch quizExpanded or sectionSelections.
     */
    private fun clearQuizState(resetCarouselPaused: Boolean = false) {
        quizTimer?.cancel()
        quizTimer = null
        stopTeamRoundCarousel()
        teamRoundRecycleView.stopScroll()
        boundTeamRoundQuizIds.clear()
        gameRoundQuizAdapters.clear()
        // Only releaseResources resets the touch pause; a rebind keeps it.
        if (resetCarouselPaused) {
            isTeamRoundCarouselPaused = false
        }
        // 取消正在进行的网络请求
        if (submitDisposable != null && !submitDisposable!!.isDisposed) {
            ApmDotHelper.dotUserPath("聊天室模块", "巅峰赛浮窗竞猜提交取消：原因=数据重绑或资源释放")
            submitDisposable!!.dispose()
        }
        submitDisposable = null
        // 关闭弹窗
        confirmPopup?.dismiss()
        confirmPopup = null
        isSubmitting = false
        // 重置UI状态
        groupGameGuess.visibility = View.INVISIBLE
        clGameGuessContent.visibility = View.GONE
        teamRoundRecycleView.visibility = View.GONE
        // Dropping the adapter detaches old carousel cards before new data arrives.
        teamRoundRecycleView.adapter = null
        ivScanMore.visibility = View.INVISIBLE
        ivOperaRetract.visibility = View.GONE
    }

    /*------------------------------视频逻辑-----------------------------*/
    private fun initAliyunPlayer() {
        (context as? Activity)?.let {
            // Starts the player's brightness control at the activity's current brightness.
            aliyunPlayer.setScreenBrightness(BrightnessDialog.getActivityBrightness(it))
        }

        aliyunPlayer.setAllowDoubleClick(false)
        aliyunPlayer.setVideoParentView(cdVideoView)
        aliyunPlayer.setEnableUpdateVolume(false)
        aliyunPlayer.setOnPreparedListener {
            if (isResourcesReleased) return@setOnPreparedListener
            ApmDotHelper.dotUserPath("聊天室模块", "巅峰赛浮窗播放准备成功：matchId=${mCurrPlayMatchId}")
            // A source that becomes ready while the panel is inactive is paused and muted at this
            // point.
            updateActiveState()
        }
        aliyunPlayer.setOnErrorListener { errorPlayer ->
            if (isResourcesReleased) return@setOnErrorListener
            // Errors are only logged; there is no automatic retry here.
            val errorMsg = errorPlayer?.msg ?: "未知错误"
            val errorCode = errorPlayer?.code?.toString() ?: "未知"
            ApmDotHelper.dotUserPath(
                "聊天室模块",
                "巅峰赛浮窗播放失败：matchId=${mCurrPlayMatchId}，错误码=$errorCode，原因=$errorMsg"
            )
        }

        // Hides player controls this panel does not use.
        aliyunPlayer.liveingControlView.findViewById<View?>(com.brarofen.aliplayer.R.id.attention_icon)?.visibility = View.GONE
        aliyunPlayer.liveingControlView.findViewById<View?>(com.brarofen.aliplayer.R.id.iv_refresh)?.visibility = View.GONE
        aliyunPlayer.liveingControlView.findViewById<View?>(com.brarofen.aliplayer.R.id.fl_room_definition)?.visibility = View.GONE
        aliyunPlayer.liveingControlView.findViewById<View?>(com.brarofen.aliplayer.R.id.rl_room_contact)?.visibility = View.GONE

        aliyunPlayer.addClickUpdateLive(object : ClickUpdateLiveInter {

            override fun clickUpdateLive() {
                // The player's refresh button reloads the current source.
                aliyunPlayer.reload()
            }

        })

        aliyunPlayer.setOnScreenBrightness { progress ->
            val activity = context as? Activity ?: return@setOnScreenBrightness
            val attributes: WindowManager.LayoutParams = activity.window.attributes
            // Progress runs on a 0 to 100 scale; for example, 50 sets window brightness to 0.5.
            attributes.screenBrightness = progress / 100f
            activity.window.attributes = attributes
            aliyunPlayer.setScreenBrightness(progress)
        }
        aliyunPlayer.addClickGiftIcon(object : ClickGiftIconInter {

            override fun clickGiftIcon() {
                // Hides the controls and posts a video-handle event with code 1 for whoever
                // listens.
                aliyunPlayer.getLiveingControlView()?.hide(ViewAction.HideType.Normal)
                EventBus.getDefault().post(RoomVideoHandleBean(1))
            }

        })
        aliyunPlayer.addClickChatIcon(object : ClickChatIconInter {

            override fun clickChatIcon() {
            }

        })
        aliyunPlayer.setFullScreenInter(object : ScreenSwitchInter {
            // Entering fullscreen turns sound on and creates danmaku; updateActiveState then
            // reapplies pausing to match the flags.
            override fun fullScreen() {
                getOnScreenOrientationListener()?.onFullScreenChange(true)
                setPlayerMuted(false)
                AudioHelper.getInstance().roomVolumeProcessing(2)
                initDanmuku()
                updateActiveState()
            }

            override fun closeFullScreen() {
                // Leaving fullscreen mutes, restores the status bar, and releases danmaku, so
                // bullet messages are dropped while the panel is small.
                setPlayerMuted(true)
                AudioHelper.getInstance().roomVolumeProcessing(0)
                if(getContext() is BaseActivity){
                    (getContext() as BaseActivity).setStatusBar()
                }
                getOnScreenOrientationListener()?.onFullScreenChange(false)
                releaseDanmaku()
                updateActiveState()
            }
        })
        aliyunPlayer.initBtnClick()
        //播放器设置获取
        val playerConfig = aliyunPlayer.playerConfig
        // Network timeout, retry count, clearing the frame on stop, and maximum buffer are set on
        // the fetched config, which is then applied.
        playerConfig.mNetworkTimeout = 5000
        playerConfig.mNetworkRetryCount = 2
        playerConfig.mClearFrameWhenStop = true
        playerConfig.mMaxBufferDuration = 3000
        aliyunPlayer.setPlayerConfig(playerConfig)
    }

    /**
     * Pauses and hides a prepared view, releases it and detaches it from its parent, then nulls
     * both fields so bullet messages are dropped.
     */
    private fun releaseDanmaku() {
        danmakuView?.let {
            if (it.isPrepared){
                it.pause()
                it.hide()
            }
            it.release()
            (it.parent as? ViewGroup)?.removeView(it)
        }
        danmakuView = null
        mDanmaKuContext = null
    }

    /**
     * Text bullets are shown only while danmaku exists; null or empty messages are skipped.
     */
    override fun updateBulletScreen(textMsgBean: TextMsgBean?) {
        if (null == mDanmaKuContext || null == danmakuView) {
            return
        }
        if (null == textMsgBean?.message || 0 == textMsgBean.message?.length) {
            return
        }
        //将内容展示到弹幕
        val message = ChatRoomToolHelper.buildContent(textMsgBean?.message)
        addItemDanmu(message)
    }

    /**
     * Gift messages are turned into danmaku content; they are skipped when there is no danmaku or
     * no message.
     */
    override fun updateBulletGIftScreen(chatMessageBean: ChatMessageBean?) {
        if (null == mDanmaKuContext || null == danmakuView || null == chatMessageBean) {
            return
        }
        //将礼物消息展示到弹幕
        val giftMessage = ChatRoomToolHelper.buildGiftDanmuContent(chatMessageBean)
        addItemDanmu(giftMessage)
    }

    /**
     * Builds one live danmaku from text, scheduled 1200 ms after the view's current time, at 16sp.
     * Empty text is skipped.
     */
    private fun addItemDanmu(s: CharSequence) {
        val danmaKuContext: DanmakuContext = mDanmaKuContext ?: return
        val danmakuView = danmakuView ?: return
        if (0 == s.length) {
            return
        }
        val mDanmakuFactory = danmaKuContext.mDanmakuFactory
        val danmaku: BaseDanmaku? = mDanmakuFactory?.createDanmaku(1)
        danmaku?.let {
            danmaku.text = s
            danmaku.setTime(danmakuView.currentTime + 1200)
            danmaku.padding = 5
            danmaku.isLive = true
            danmaku.priority = 1
            danmaku.textSize = DimensionUtil.sp2px(16f).toFloat()
            danmaku.textColor = -1
        }
        danmakuView.addDanmaku(danmaku)
    }


    /**
     * Creates the danmaku view once and adds it to the player. Playback starts in prepared(), and
     * only if the panel is still attached and unreleased.
     */
    private fun initDanmuku() {
        if (danmakuView == null) {
            danmakuView = DanmakuView(context)
            aliyunPlayer.addDanMuView(danmakuView)
            danmakuView?.enableDanmakuDrawingCache(true)
            danmakuView?.setCallback(object : DrawHandler.Callback {

                override fun updateTimer(timer: DanmakuTimer?) {}
                override fun drawingFinished() {}
                override fun danmakuShown(danmaku: BaseDanmaku?) {}
                override fun prepared() {
                    if (!isAttachedToWindow || isResourcesReleased) return
                    danmakuView?.start()
                }
            })

            // 设置最大显示行数
            val maxLinesPair = HashMap<Int, Int>()
            // Line limit and overlap maps are keyed by danmaku type.
            maxLinesPair[1] = 5
            // 设置是否禁止重叠
            val overlappingEnablePair = HashMap<Int, Boolean>()
            overlappingEnablePair[1] = true
            overlappingEnablePair[5] = true
            val refreshRate = (context as? Activity)
                ?.let { SystemUtil.getRefreshRate(it) }
                ?: 60f
            // Frame interval from the display refresh rate: 60 Hz gives 16 ms and 120 Hz gives 8
            // ms. A non-Activity context uses 60.
            val danmakuTime: Int = (1000 / refreshRate).toInt()
            mDanmaKuContext = DanmakuContext.create()
            mDanmaKuContext
                ?.setDanmakuStyle(2, 3f)
                ?.setDuplicateMergingEnabled(false)  //关闭重复弹幕合并
                ?.setScrollSpeedFactor(1.2f)  //弹幕滚动速度
                ?.setScaleTextSize(1.0f)  //弹幕字体大小
                ?.setMaximumLines(maxLinesPair)  //弹幕行数
                ?.preventOverlapping(overlappingEnablePair)
                ?.setDanmakuMargin(40)
                ?.setCacheStuffer(SpannedCacheStuffer(), null)
                ?.setUpdateRate(danmakuTime)
            danmakuView?.showFPS(false)
            danmakuView?.prepare(InitDanmakuParser(), mDanmaKuContext)
        }
    }

    /**
     * Rejects invalid URLs with a toast. Otherwise it opens the page through the chat room service
     * and shows the room float, or opens the URL in an H5 popup over this panel.
     */
    private fun openH5(url: String, entry: String, isPopup: Boolean) {
        if (!isValidH5Url(url)) {
            ApmDotHelper.dotUserPath(
                "聊天室模块",
                "巅峰赛浮窗打开H5失败：入口=${entry}，原因=地址为空或非法"
            )
            BaseToastUtils.getInstance().showToast("url地址异常")
            return
        }
        if (!isPopup) {
            // Without the routing service the open is only logged.
            val chatRoomService = ARouterUtil.navigationChatRoomService() ?: return run {
                ApmDotHelper.dotUserPath(
                    "聊天室模块",
                    "巅峰赛浮窗打开H5失败：入口=${entry}，原因=聊天室路由服务不可用"
                )
            }
            ApmDotHelper.dotUserPath("聊天室模块", "巅峰赛浮窗打开H5：入口=${entry}，展示方式=页面")
            chatRoomService.startWebActivity(url, false)
            FloatWindowUtils.getInstance().showRoomFloat()
        } else {
            ApmDotHelper.dotUserPath("聊天室模块", "巅峰赛浮窗打开H5：入口=${entry}，展示方式=弹窗")
            BaseCommonH5Pop(context, url, H5OtherOperateBean()).showPopupWindow()
        }
    }

    /**
     * True only for http or https with a non-blank host; for example, a relative path or a blank
     * string gives false.
     */
    private fun isValidH5Url(url: String): Boolean {
        if (url.isBlank()) return false
        val uri = Uri.parse(url)
        return (uri.scheme == "http" || uri.scheme == "https") && !uri.host.isNullOrBlank()
    }

    /**
     * Formats epoch seconds as HH:mm in the default locale; 0 or less gives --:--.
     */
    private fun formatTime(startTime: Long): String {
        if (startTime <= 0) {
            return "--:--"
        }
        val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
        return sdf.format(Date(startTime * 1000))
    }

    /**
     * Skips a null view; type is passed through to the loader with a white placeholder colour.
     */
    private fun loadImage(url: String, type: Int, imageView: ImageView?) {
        if (null == imageView) {
            return
        }
        GlideTools.loadImageCenterCrop(
            context,
            url,
            imageView, type, R.color.room_ffffff
        )
    }

    private fun showToast(content: String) {
        BaseToastUtils.getInstance().showToast(content)
    }

    /**
     * 贴边完成后同步左右贴边状态
     */
    override fun moveToEdgeFinish(isLeft: Boolean) {
        // Flips the stored side only when the edge differs from the current state.
        super.moveToEdgeFinish(isLeft)
        if (viewState == -1 && !isLeft) {
            viewState = 1
        } else if (viewState == 1 && isLeft) {
            viewState = -1
        }
    }

    /**
     * Type 2 is the expand. Any other type marks the panel collapsed when the animation starts, so
     * playback pauses and mutes immediately instead of after the slide.
     */
    override fun onAnimationStart(type: Int) {
        ivFloatClose.visibility = View.INVISIBLE
        if (type != 2) {
            isFloatingExpanded = false
            updateActiveState()
            ivOperaRetract.visibility = View.GONE
        }
    }

    /**
     * Type 1 ends a collapse: shows the reopen button, allows edge snapping, and marks the next
     * user expand for a refresh. Any other type ends an expand: the panel becomes active, the
     * touch pause is cleared, and edge snapping and the parent's left-slide intercept are switched
     * off.
     */
    override fun onAnimationEnd(type: Int) {
        if (type == 1) {
            ivOperaLeft.visibility = View.VISIBLE
            ivFloatClose.visibility = View.INVISIBLE
            isFloatingExpanded = false
            updateActiveState()
            updateAllowMoveToEdge(true)
            refreshOnNextOpen = true
            ApmDotHelper.dotUserPath("聊天室模块", "巅峰赛浮窗收起完成：下次展开将刷新数据")
            if (parent is CustomRelativeLayout) {
                (parent as CustomRelativeLayout).setLeftSlidingForbidIntercept(false)
            }
        } else {
            ivOperaLeft.visibility = View.INVISIBLE
            ivFloatClose.visibility = View.VISIBLE
            isFloatingExpanded = true
            isTeamRoundCarouselPaused = false
            updateActiveState()
            ApmDotHelper.dotUserPath(
                "聊天室模块",
                "巅峰赛浮窗展开完成：matchId=${mCurrPlayMatchId}，是否有播放地址=${currentVideoUrl != null}，" +
                        "Activity活跃=$isActivityResumed"
            )
            updateAllowMoveToEdge(false)
            if (parent is CustomRelativeLayout) {
                (parent as CustomRelativeLayout).setLeftSlidingForbidIntercept(true)
            }
        }
    }

    /**
     * Detaching releases everything, and the release flag is one-way, so a view attached again
     * does not play or bind.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        releaseResources()
    }
}
