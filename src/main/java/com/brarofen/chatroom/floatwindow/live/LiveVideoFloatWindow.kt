/*
 * Keeps one video player for the process, shown in a draggable small window over the foreground
 * activity or, in full screen, moved into that activity's content view in landscape. show() parses
 * the JSON, then on the UI thread inflates and sets up the player once, attaches the window and
 * sets the URL, and onPrepared starts or seeks. Activity callbacks follow the resumed foreground
 * activity and pull views out of destroyed ones, while a process observer pauses playback in
 * background. Full screen snapshots the host's system bars and orientation, and exit restores
 * them. hide() pauses and keeps everything; dismiss() releases it all.
 */
package com.brarofen.chatroom.floatwindow.live

import android.animation.ValueAnimator
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

import com.aliyun.player.IPlayer
import com.aliyun.player.bean.InfoCode
import com.aliyun.player.source.UrlSource
import com.jaeger.library.StatusBarUtil
import com.brarofen.aliplayer.demo.gesture.GestureView
import com.brarofen.aliplayer.demo.interfaces.ViewAction
import com.brarofen.aliplayer.demo.utils.AliyunScreenMode
import com.brarofen.aliplayer.demo.utils.WindowUtil
import com.brarofen.aliplayer.player.AliyunRenderView
import com.brarofen.aliplayer.type.liveing.AliyunVideoPlayerView
import com.brarofen.aliplayer.type.liveing.LiveingControlView
import com.brarofen.android.agc.RemoteConfigHelper
import com.brarofen.android.base.AppManager
import com.brarofen.android.core.AppContext
import com.brarofen.android.uitl.DimensionUtil
import com.brarofen.android.uitl.GsonUtil
import com.brarofen.android.uitl.ThreadUtils
import com.brarofen.chatroom.R
import com.brarofen.chatroom.core.AppForegroundBackgroundObserver
import com.brarofen.android.ui.activity.SimpleWebActivity as NewWebActivity

import kotlin.jvm.JvmStatic

/**
 * 直播/点播悬浮小窗（单例）
 *
 * - show(floatInfo)：解析 url / progress / backUrl / isLive，贴到前台 Activity 并播放
 * - 小窗随 Activity 生命周期切换宿主；全屏时播放器挂到宿主 android.R.id.content，横屏并隐藏系统栏
 * - 收起走 hide；关闭或 action=close 走 dismiss
 *
 * 调用方式：[LiveVideoFloatWindow.show], [LiveVideoFloatWindow.hide], [LiveVideoFloatWindow.dismiss], [LiveVideoFloatWindow.isShowing]
 */
object LiveVideoFloatWindow : Application.ActivityLifecycleCallbacks {

    /**
     * Every diagnostic line goes through this tag via log(); the second tag is used only by the
     * callback-JSON path at the end of the object.
     */
    private const val TAG = "LiveVideoFloatWindow"
    private const val H5_CALLBACK_LOG_TAG = "H5NoRefreshVideoFloat"
    /**
     * Full-screen layout tweaks in dp, each turned into pixels with DimensionUtil.dp2px where it
     * is used; they shape the landscape seek bar and top bar, and the error-panel padding in small
     * mode.
     */
    private const val LANDSCAPE_SEEKBAR_EXTRA_DOWN_DP = 20f
    private const val LANDSCAPE_SEEKBAR_RIGHT_INSET_DP = 89f
    private const val LANDSCAPE_SEEKBAR_MAX_TRANSLATION_DP = 48f
    private const val LANDSCAPE_TOP_BAR_INSET_DP = 8f
    private const val SDK_DEFAULT_BAR_MARGIN_DP = 20f
    private const val FLOAT_ERROR_CONTENT_PADDING_DP = 10f

    /**
     * Fixed size of the small window; createFloatLp, applyFloatSize and the clamp and snap helpers
     * all take the window's pixel size from these two values, not from the view's measured size.
     */
    private const val FLOAT_WIDTH_DP = 289f
    private const val FLOAT_HEIGHT_DP = 234f
    private const val SNAP_DURATION_MS = 500L

    /**
     * Info-level logging for every state change; when a throwable is given its stack trace is
     * logged with the message.
     */
    internal fun log(msg: String, tr: Throwable? = null) {
        if (tr != null) {
            Log.i(TAG, msg, tr)
        } else {
            Log.i(TAG, msg)
        }
    }

    /**
     * The last accepted show() JSON, kept as given; it is set before the UI-thread work runs and
     * cleared by dismiss(), and getFloatInfoForCallback() hands it back or a copy with a fresh
     * progress.
     */
    var mFloatInfo: String = ""
    private var floatView: View? = null
    private var videoContainer: FrameLayout? = null
    private var aliyunPlayer: AliyunVideoPlayerView? = null
    /**
     * Source URL last handed to the player; applyPlaySource compares against it to decide between
     * reusing the loaded source and stopping to load a new one.
     */
    private var currentUrl: String? = null
    private var h5JumpUrl: String? = null
    private var isLiveStream = false
    /**
     * Position the next onPrepared seeks to, in ms, set by applyPlaySource from the JSON progress.
     */
    private var pendingSeekMs = 0L
    /**
     * Last position reported by the player's CurrentPosition info, in ms; getFloatInfoForCallback
     * writes it into the returned JSON for on-demand video.
     */
    private var lastPlaybackPositionMs = 0L
    /**
     * True from onPrepared until an error or a new source; applyPlaySource uses it to start or
     * seek at once instead of waiting for onPrepared.
     */
    private var prepared = false
    /**
     * Guards the one-time listener and config setup in initAliyunPlayer; releaseInternal resets it
     * together with dropping the player.
     */
    private var playerInited = false
    /**
     * Guards registerLifecycle so the activity callbacks and the process observer are added at
     * most once until unregisterLifecycle.
     */
    private var registered = false

    @Volatile
    private var visible = false
    /**
     * The default corner is computed only on the first inflate; releaseInternal leaves this flag
     * and lastX/lastY alone, so after dismiss() a later show() brings the window back where it
     * was.
     */
    private var positionInited = false
    internal var fullScreen = false

    /**
     * Activity whose content view holds the small window, or the player while in full screen;
     * cleared on detach and on that activity's destruction.
     */
    private var hostActivity: Activity? = null
    /**
     * Activity the player was moved into for full screen, with its requestedOrientation saved just
     * before it was forced to landscape.
     */
    private var fullScreenHostActivity: Activity? = null
    private var hostOrientationBeforeFullScreen: Int = -1
    /**
     * Activity whose theme the window was inflated with; its bars are snapshotted too, so they can
     * be put back when full screen runs in a different activity.
     */
    private var floatInflateActivity: Activity? = null
    private var hostSystemUiSnapshot: SystemUiSnapshot? = null
    private var inflateHostSystemUiSnapshot: SystemUiSnapshot? = null
    /**
     * Set on full-screen exit so that the next resumed activity of the snapshot's class gets the
     * saved bars reapplied by tryRestorePendingSystemUi.
     */
    private var pendingHostSystemUiRestore = false
    /**
     * Runnables posted on the player view are kept so cancelPendingPlayerUiTasks can remove them
     * before a newer transition or a release.
     */
    private var pendingCompactErrorUiTask: Runnable? = null
    private var pendingEnterFullScreenUiTask: Runnable? = null
    private var pendingExitFullScreenUiTask: Runnable? = null
    private var pendingExitSystemUiRestoreTask: Runnable? = null
    private var videoDragOverlay: View? = null
    private var ivFloatBg: ImageView? = null
    private var ivFloatTopBg: ImageView? = null
    private var ivClose: ImageView? = null
    private var ivBack: ImageView? = null

    /**
     * smallX/smallY hold the small-window spot across full screen and hide; lastX/lastY are the
     * live left and top margins that drag, snap and clamp keep in step.
     */
    private var smallX = 0
    private var smallY = 0
    internal var lastX = 0
    internal var lastY = 0
    internal var snapAnimator: ValueAnimator? = null

    @Volatile
    private var pausedByAppBackground = false
    /**
     * Pending 100 ms background check from the process observer, removed on foreground start and
     * on release.
     */
    private var pauseBackgroundRunnable: Runnable? = null
    /**
     * Raised only for the duration of the exitFloatFullScreen call made by
     * exitPlayerFullScreenIfNeeded; the try/finally there lowers it even if that call throws.
     */
    internal var suppressFullScreenCallback = false

    /**
     * Runs registerLifecycle on every call, so callbacks dropped by an earlier dismiss() are added
     * again, then builds the window only when none exists. On inflate failure floatView stays
     * null, so attachTo aborts and the next show() tries to inflate again.
     */
    private fun ensurePlayerAndView() {
        val ctx = AppContext.mApplication ?: run {
            log("ensurePlayerAndView abort: mApplication is null")
            return
        }
        registerLifecycle(ctx)
        if (floatView != null) {
            return
        }
        // The layout gets the activity theme over the application context, so the window, which
        // outlives the activity, does not hold it. The application theme is used only when no
        // activity is tracked.
        val inflateCtx = AppManager.getAppManager().currentActivity
            ?: AppManager.getAppManager().topActivity
            ?: ctx
        log("ensurePlayerAndView inflate float view ctx=${inflateCtx.javaClass.simpleName}")
        floatInflateActivity = (inflateCtx as? Activity)?.takeIf { !it.isFinishing && !it.isDestroyed }
        val view = try {
            // With an activity the layout is inflated on the application context wrapped in that
            // activity's theme; otherwise the fallback context is used as it is.
            LayoutInflater.from((inflateCtx as? Activity)?.let { ContextThemeWrapper(ctx, it.theme) } ?: inflateCtx)
                .inflate(R.layout.float_live_video_window, null)
        } catch (e: Exception) {
            log("ensurePlayerAndView inflate failed", e)
            return
        }
        videoContainer = view.findViewById(R.id.flLiveFloatVideo)
        aliyunPlayer = view.findViewById(R.id.aliyunLiveFloatPlayer)
        ivFloatBg = view.findViewById(R.id.ivFloatBg)
        ivFloatTopBg = view.findViewById(R.id.ivFloatTopBg)
        ivClose = view.findViewById(R.id.ivLiveFloatClose)
        ivBack = view.findViewById(R.id.ivLiveFloatBack)
        videoDragOverlay = view.findViewById(R.id.vLiveFloatVideoDrag)
        // Puts the drag overlay above the player before any touch can reach the window;
        // initAliyunPlayer calls it again once the player is set up.
        ensurePortraitDragLayerOrder()
        ivClose?.setOnClickListener {
            dismiss()
        }
        ivBack?.setOnClickListener { openH5Page() }
        // The root clips its children, the video included, to its background's outline;
        // applyChromeVisibility turns this clipping off in full screen and back on in small mode.
        view.outlineProvider = ViewOutlineProvider.BACKGROUND
        view.clipToOutline = true
        bindDrag(view)
        floatView = view
        if (!positionInited) {
            // Default spot near the right edge with a 12 dp gap, a quarter down the screen.
            // Example at density 3 on a 1080x2340 screen: 289 dp is 867 px and 12 dp is 36 px, so
            // lastX = 1080 - 867 - 36 = 177 and lastY = 585.
            lastX = DimensionUtil.screenWidth() - DimensionUtil.dp2px(FLOAT_WIDTH_DP) - DimensionUtil.dp2px(12f)
            // 默认停在屏幕上方的 1/4 处（不紧贴顶部）
            lastY = (DimensionUtil.screenHeight() * 0.25f).toInt()
            smallX = lastX
            smallY = lastY
            positionInited = true
            log("init position lastX=$lastX lastY=$lastY screen=${DimensionUtil.screenWidth()}x${DimensionUtil.screenHeight()}")
        }
        initAliyunPlayer()
    }

    /**
     * 小窗播放出错时收紧 load_fail_click_container 的 padding；立即与 100ms 后各执行一次。
     */
    private fun compactLiveErrorUiForFloat() {
        // Only in small mode. A task still waiting from an earlier error is removed first. The
        // same Runnable is then posted twice, now and after 100 ms, and removeCallbacks drops both
        // copies at once.
        if (fullScreen) return
        val player = aliyunPlayer ?: return
        pendingCompactErrorUiTask?.let { player.removeCallbacks(it) }
        val task = Runnable {
            pendingCompactErrorUiTask = null
            // Rechecked when the task runs, since full screen may have been entered or the player
            // released after posting.
            if (fullScreen || aliyunPlayer == null) return@Runnable
            val container = player.findViewById<View>(
                com.brarofen.aliplayer.R.id.load_fail_click_container
            ) ?: return@Runnable
            val padding = DimensionUtil.dp2px(FLOAT_ERROR_CONTENT_PADDING_DP)
            // Padding is written only when some side differs, so a repeat run does not trigger
            // another layout pass.
            if (container.paddingLeft != padding || container.paddingTop != padding
                || container.paddingRight != padding || container.paddingBottom != padding
            ) {
                container.setPadding(padding, padding, padding, padding)
                log("compactLiveErrorUiForFloat padding=${padding}px")
            }
        }
        pendingCompactErrorUiTask = task
        player.post(task)
        player.postDelayed(task, 100)
    }

    /**
     * One-time wiring of the player view: parent, gestures, hidden buttons, callbacks and buffer
     * settings. The early return keeps repeated show() calls from adding the listeners a second
     * time until releaseInternal resets the flag.
     */
    private fun initAliyunPlayer() {
        val player = aliyunPlayer ?: return
        if (playerInited) {
            return
        }
        playerInited = true
        videoContainer?.let { player.setVideoParentView(it) }
        player.setAllowDoubleClick(false)
        // 小窗禁用音量与亮度手势
        player.setEnableUpdateVolume(false)
        disableBrightnessGesture(player)
        hideUnusedControlButtons(player)
        applyPortraitPlayerControls(player)
        ensurePortraitDragLayerOrder()
        // setupFloatFullScreenButton runs after initBtnClick, so if that call binds the same
        // button, the listener set here is the one that stays.
        player.addClickBack(ClickBackListener())
        player.setFullScreenInter(ScreenSwitchListener())
        player.initBtnClick()
        setupFloatFullScreenButton(player)
        val config = player.playerConfig
        // Timeout 5000, two retries, clear the last frame on stop, and at most 3000 of buffer,
        // written back to the player as one config.
        config.mNetworkTimeout = 5000
        config.mNetworkRetryCount = 2
        config.mClearFrameWhenStop = true
        config.mMaxBufferDuration = 3000
        player.playerConfig = config
        // On prepare: a live stream just starts; on-demand video seeks to pendingSeekMs, and
        // seekAccurate also starts it. If the window is hidden the source stays prepared and
        // silent; if the app is in background, resumeAfterAppForeground picks it up later.
        player.setOnPreparedListener {
            prepared = true
            log("player onPrepared seek=$pendingSeekMs isLive=$isLiveStream url=$currentUrl")
            if (!fullScreen) {
                player.post { ensurePortraitDragLayerOrder() }
            }
            if (pausedByAppBackground) {
                log("player onPrepared skip start: pausedByAppBackground")
                return@setOnPreparedListener
            }
            if (visible) {
                if (isLiveStream) {
                    runCatching { player.start() }
                } else {
                    seekAccurate(player, pendingSeekMs.coerceAtLeast(0L))
                }
            }
            // In full screen the landscape chrome is set up again for on-demand video once the
            // current message has finished.
            if (fullScreen && !isLiveStream) {
                player.post { applyLandscapePlayerControls() }
            }
        }
        // prepared drops to false, so a later show() with the same URL is handled as still
        // loading, and the error panel gets its small-window padding.
        player.setOnErrorListener { info ->
            prepared = false
            log("player onError code=${info?.code} msg=${info?.msg}")
            compactLiveErrorUiForFloat()
        }
        // Only CurrentPosition events are used; negatives are clamped to 0 before being stored for
        // the callback JSON.
        player.setOnInfoListener { infoBean ->
            if (infoBean.code == InfoCode.CurrentPosition) {
                lastPlaybackPositionMs = infoBean.extraValue.coerceAtLeast(0L)
            }
        }
        log("initAliyunPlayer ok")
    }

    /**
     * 用包装后的监听替换 GestureView 原有手势监听，屏蔽亮度手势。
     */
    private fun disableBrightnessGesture(player: AliyunVideoPlayerView) {
        // Reads the GestureView's private listener and wraps it. If the view, the field or its
        // value is missing, the GestureView keeps its own listener and only a log line is written.
        val gestureView = findChildGestureView(player) ?: run {
            log("disableBrightnessGesture skip: GestureView not found")
            return
        }
        val originalListener = runCatching {
            val field = GestureView::class.java.getDeclaredField("mOutGestureListener")
            field.isAccessible = true
            field.get(gestureView) as? GestureView.GestureListener
        }.getOrElse { throwable ->
            log("disableBrightnessGesture read listener failed", throwable)
            null
        } ?: run {
            log("disableBrightnessGesture skip: original listener null")
            return
        }
        gestureView.setOnGestureListener(BrightnessGestureListener(originalListener))
    }

    /** 保证拖动层位于播放器之上；全屏时隐藏 */
    private fun ensurePortraitDragLayerOrder() {
        // Overlay settings are applied on every call. In full screen the overlay is gone so
        // touches reach the control layer; in small mode it is put back into the video container
        // right above the player, or raised if it is already there.
        val container = videoContainer ?: return
        val overlay = videoDragOverlay ?: return
        overlay.isClickable = true
        overlay.isFocusable = false
        overlay.elevation = DimensionUtil.dp2px(2f).toFloat()
        if (fullScreen) {
            overlay.visibility = View.GONE
            return
        }
        if (overlay.parent != container) {
            (overlay.parent as? ViewGroup)?.removeView(overlay)
            val player = aliyunPlayer
            // Inserted right after the player. Example: with children [player], the player index 0
            // gives insertAt 1. If the player is elsewhere, as in full screen, the overlay is
            // appended.
            val insertAt = if (player != null && player.parent == container) {
                (container.indexOfChild(player) + 1).coerceIn(0, container.childCount)
            } else {
                container.childCount
            }
            container.addView(overlay, insertAt, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ))
            log("dragOverlay attached to videoContainer at=$insertAt")
        } else {
            container.bringChildToFront(overlay)
        }
        overlay.visibility = View.VISIBLE
    }

    /** 拖动层盖在控制层之上，按屏幕坐标命中底部控件以便转发点击 */
    private fun findPortraitBottomControlAt(rawX: Float, rawY: Float): View? {
        // Hit test in screen coordinates, needed because the overlay covers the controls and
        // swallows their touches. The mute, full-screen and screen-mode buttons are tried first,
        // then the whole bottom container; a single location array is reused for every check.
        val player = aliyunPlayer ?: return null
        val control = player.liveingControlView ?: return null
        val candidates = listOfNotNull(
            control.findViewById<View>(com.brarofen.aliplayer.R.id.muteVoice),
            control.findViewById<View>(com.brarofen.aliplayer.R.id.fullscreen),
            control.findViewById<View>(com.brarofen.aliplayer.R.id.alivc_screen_mode)
        )
        val x = rawX.toInt()
        val y = rawY.toInt()
        val location = IntArray(2)
        candidates.firstOrNull { isTapOnView(location, x, y, it) }?.let { return it }
        val bottom = control.findViewById<View>(com.brarofen.aliplayer.R.id.bottom_container)
        if (bottom != null && isTapOnView(location, x, y, bottom)) {
            return bottom
        }
        return null
    }

    private fun isTapOnView(location: IntArray, x: Int, y: Int, view: View): Boolean {
        // Hidden or unmeasured views never match. The range is half-open: a view at (100, 200)
        // that is 50 wide covers x 100 to 149.
        if (!view.isShown || view.width <= 0 || view.height <= 0) {
            return false
        }
        view.getLocationOnScreen(location)
        return x in location[0] until location[0] + view.width &&
            y in location[1] until location[1] + view.height
    }

    /** 小窗点击时把事件转发给 SDK 控制层，用于显示底部控制条 */
    private fun forwardTapToPlayer() {
        // Only in small mode: a plain tap on the overlay asks the control layer to show itself,
        // and a failure is logged, not thrown.
        if (fullScreen) {
            return
        }
        val player = aliyunPlayer ?: return
        val control = player.liveingControlView ?: return
        runCatching { control.show() }.onFailure { log("forwardTap show controls failed", it) }
    }

    /**
     * Depth-first search of the view tree that returns the first GestureView found, or null.
     */
    private fun findChildGestureView(root: View): GestureView? {
        if (root is GestureView) {
            return root
        }
        if (root is ViewGroup) {
            for (i in 0 until root.childCount) {
                findChildGestureView(root.getChildAt(i))?.let { return it }
            }
        }
        return null
    }

    /** 清空标题与房间号文案 */
    private fun clearRoomTitleCid(player: AliyunVideoPlayerView) {
        // Both steps are separate, so a failure in the title call does not keep the room-id text
        // from being cleared.
        runCatching { player.setRoomTitleCid("", "") }
            .onFailure { log("clearRoomTitleCid setRoomTitleCid failed", it) }
        player.liveingControlView?.let { control ->
            runCatching {
                control.findViewById<TextView>(com.brarofen.aliplayer.R.id.tv_room_id)?.text = ""
            }.onFailure { log("clearRoomTitleCid tv_room_id failed", it) }
        }
    }

    private fun hideUnusedControlButtons(player: AliyunVideoPlayerView) {
        // A single runCatching wraps the whole block, so an exception stops the steps after it.
        // refreshLandscapeControlChrome calls this again, so the buttons stay hidden after each
        // landscape refresh.
        val control = player.liveingControlView ?: return
        runCatching {
            control.findViewById<View>(com.brarofen.aliplayer.R.id.attention_icon)?.visibility = View.GONE
            control.findViewById<View>(com.brarofen.aliplayer.R.id.iv_refresh)?.visibility = View.GONE
            control.findViewById<View>(com.brarofen.aliplayer.R.id.fl_room_definition)?.visibility = View.GONE
            control.findViewById<View>(com.brarofen.aliplayer.R.id.rl_room_contact)?.visibility = View.GONE
            control.findViewById<View>(com.brarofen.aliplayer.R.id.rl_room_gift)?.visibility = View.GONE
            control.findViewById<View>(com.brarofen.aliplayer.R.id.iv_room_gift)?.visibility = View.GONE
            control.findViewById<View>(com.brarofen.aliplayer.R.id.iv_room_chat)?.visibility = View.GONE
            control.findViewById<View>(com.brarofen.aliplayer.R.id.ivDanmuSwitch)?.visibility = View.GONE
            control.findViewById<View>(com.brarofen.aliplayer.R.id.tv_barrage)?.visibility = View.GONE
            control.findViewById<View>(com.brarofen.aliplayer.R.id.iv_input_danmaku)?.visibility = View.GONE
            hideLandscapeTrackLabels(control)
            clearRoomTitleCid(player)
        }.onFailure { log("hideUnusedControlButtons partial fail", it) }
    }

    /** 隐藏音轨/字幕/码率/清晰度标签 */
    private fun hideLandscapeTrackLabels(control: LiveingControlView) {
        control.findViewById<View>(com.brarofen.aliplayer.R.id.ll_track)?.visibility = View.GONE
        control.findViewById<View>(com.brarofen.aliplayer.R.id.tv_audio)?.visibility = View.GONE
        control.findViewById<View>(com.brarofen.aliplayer.R.id.tv_subtitle)?.visibility = View.GONE
        control.findViewById<View>(com.brarofen.aliplayer.R.id.tv_bitrate)?.visibility = View.GONE
        control.findViewById<View>(com.brarofen.aliplayer.R.id.tv_definition)?.visibility = View.GONE
    }

    /** 提升底部控制条（静音/全屏）的层级 */
    private fun ensureLandscapeBottomControlsLayer(control: LiveingControlView) {
        // The bar loses its background and elevation while the bottom container is raised above
        // it, with the two icons 1 px higher. Example at density 3: the container sits at 30 px
        // and the icons at 31 px.
        val controlBar = control.findViewById<View>(com.brarofen.aliplayer.R.id.controlbar)
        controlBar?.background = null
        controlBar?.elevation = 0f
        val bottomContainer = control.findViewById<View>(com.brarofen.aliplayer.R.id.bottom_container)
        val muteVoice = control.findViewById<View>(com.brarofen.aliplayer.R.id.muteVoice)
        val fullscreen = control.findViewById<View>(com.brarofen.aliplayer.R.id.fullscreen)

        val bottomLayer = DimensionUtil.dp2px(10f).toFloat()
        bottomContainer?.elevation = bottomLayer
        muteVoice?.elevation = bottomLayer + 1f
        fullscreen?.elevation = bottomLayer + 1f

        // Brings the container's parent to the front of its own parent, then the container to the
        // front of its parent, so the icons draw over the moved seek bar.
        val bottomParent = bottomContainer?.parent as? View
        val parentGroup = bottomParent?.parent as? ViewGroup
        parentGroup?.bringChildToFront(bottomParent)
        bottomContainer?.bringToFront()
    }

    private fun applyPortraitPlayerControls(player: AliyunVideoPlayerView? = aliyunPlayer) {
        // Undo of the landscape state: SDK mode Small, title and control bars off, the old control
        // bar hidden, margins and seek-bar shift reset, and the button and overlay bound again.
        val target = player ?: return
        syncPlayerScreenMode(target, fullScreen = false)
        target.setTitleBarCanShow(false)
        target.setControlBarCanShow(false)
        target.liveingControlView?.let { control ->
            setLegacyControlBarVisible(control, show = false)
            resetSeekBarRightInset(control)
            resetLandscapeTopBarInset(control)
        }
        setupFloatFullScreenButton(target)
        ensurePortraitDragLayerOrder()
    }

    /** 切换 SDK 屏幕模式（Full / Small） */
    private fun syncPlayerScreenMode(player: AliyunVideoPlayerView, fullScreen: Boolean) {
        // The second argument is passed as false on both paths; any failure inside the SDK call is
        // only logged.
        val mode = if (fullScreen) AliyunScreenMode.Full else AliyunScreenMode.Small
        runCatching { player.changeScreenMode(mode, false) }
            .onFailure { log("syncPlayerScreenMode full=$fullScreen failed", it) }
    }

    /** 全屏时切换为横屏控制层样式 */
    private fun applyLandscapePlayerControls(player: AliyunVideoPlayerView? = aliyunPlayer) {
        // The SDK's full-screen flag is set before changing the mode. Live streams keep the old
        // control bar hidden, since they have no seek bar. After the next layout pass the chrome
        // is refreshed again, so the measuring helpers see real sizes instead of their fallbacks.
        val target = player ?: return
        syncSdkFullScreenUiState(
            target,
            uiFullScreen = true,
            fullScreenHost = fullScreenHostActivity ?: hostActivity
        )
        syncPlayerScreenMode(target, fullScreen = true)
        target.setTitleBarCanShow(true)
        target.setControlBarCanShow(true)
        target.liveingControlView?.let { control ->
            runCatching {
                clearControlEndHideState(control)
                if (!isLiveStream) {
                    setLegacyControlBarVisible(control, show = true)
                    control.showNativeSeekBar()
                } else {
                    setLegacyControlBarVisible(control, show = false)
                }
                control.visibility = View.VISIBLE
                control.show()
                refreshLandscapeControlChrome(target, control)
                control.post {
                    if (!fullScreen) {
                        return@post
                    }
                    syncSdkFullScreenUiState(
                        target,
                        uiFullScreen = true,
                        fullScreenHost = fullScreenHostActivity ?: hostActivity
                    )
                    refreshLandscapeControlChrome(target, control)
                }
                setupFloatFullScreenButton(target)
            }.onFailure { log("applyLandscapePlayerControls failed", it) }
        }
    }

    private fun refreshLandscapeControlChrome(player: AliyunVideoPlayerView, control: LiveingControlView) {
        // Views are shown or hidden first; only then do the layout steps measure icon positions,
        // since they skip hidden anchors.
        showLandscapeTopBar(control)
        hideLandscapeTrackLabels(control)
        if (!isLiveStream) {
            setLegacyControlBarVisible(control, show = true)
            control.showNativeSeekBar()
            control.findViewById<View>(com.brarofen.aliplayer.R.id.alivc_info_large_bar)?.visibility = View.VISIBLE
            control.findViewById<View>(com.brarofen.aliplayer.R.id.alivc_info_large_seekbar)?.visibility =
                View.VISIBLE
        }
        applyLandscapeControlBarLayout(control)
        adjustLandscapeSeekBarRightInset(control)
        adjustLandscapeTopBarInset(control)
        hideUnusedControlButtons(player)
    }

    private fun adjustLandscapeSeekBarRightInset(control: LiveingControlView) {
        // The large and small bars get the same right margin, so both end just left of the
        // rightmost icon.
        val inset = measureLandscapeRightIconInset(control)
        applyBarRightMargin(control.findViewById(com.brarofen.aliplayer.R.id.alivc_info_large_bar), inset)
        applyBarRightMargin(control.findViewById(com.brarofen.aliplayer.R.id.alivc_info_small_bar), inset)
    }

    /**
     * 全屏时下移进度条，并提升底部控制条层级。
     */
    private fun applyLandscapeControlBarLayout(control: LiveingControlView) {
        // The state view is hidden, and clipping is turned off on the control bar, so the seek bar
        // moved down by translationY can draw outside the bar's bounds.
        control.findViewById<View>(com.brarofen.aliplayer.R.id.alivc_player_state)?.visibility = View.GONE
        val controlBar = control.findViewById<ViewGroup>(com.brarofen.aliplayer.R.id.controlbar) ?: return
        controlBar.clipChildren = false
        controlBar.clipToPadding = false
        val largeSeekBar = control.findViewById<View>(com.brarofen.aliplayer.R.id.alivc_info_large_bar) ?: return
        largeSeekBar.elevation = 0f
        largeSeekBar.translationY = measureLandscapeSeekBarVerticalOffset(control).toFloat()

        ensureLandscapeBottomControlsLayer(control)
    }

    /** 进度条相对静音/全屏图标下移，图标中心对齐进度条中心 */
    private fun measureLandscapeSeekBarVerticalOffset(control: LiveingControlView): Int {
        // Vertical shift that centers the seek bar on the mute icon, or the full-screen icon if
        // mute is hidden, plus 20 dp, capped at 48 dp. The current translationY is taken out so
        // repeated calls do not add up.
        val fallback = DimensionUtil.dp2px(28f)
        val extraDown = DimensionUtil.dp2px(LANDSCAPE_SEEKBAR_EXTRA_DOWN_DP)
        val offsetCap = DimensionUtil.dp2px(LANDSCAPE_SEEKBAR_MAX_TRANSLATION_DP)
        val largeBar = control.findViewById<View>(com.brarofen.aliplayer.R.id.alivc_info_large_bar) ?: return fallback
        val muteVoice = control.findViewById<View>(com.brarofen.aliplayer.R.id.muteVoice)
        val fullscreen = control.findViewById<View>(com.brarofen.aliplayer.R.id.fullscreen)
        val anchor = when {
            muteVoice != null && muteVoice.visibility == View.VISIBLE -> muteVoice
            fullscreen != null && fullscreen.visibility == View.VISIBLE -> fullscreen
            else -> return fallback
        }
        if (control.height <= 0 || largeBar.height <= 0 || anchor.height <= 0) {
            return fallback
        }
        val controlTop = IntArray(2).also { control.getLocationOnScreen(it) }
        val barTop = IntArray(2).also { largeBar.getLocationOnScreen(it) }
        val anchorTop = IntArray(2).also { anchor.getLocationOnScreen(it) }
        // Example at density 3: control top 0, bar top 900 with height 40 gives center 920; icon
        // top 950 with height 60 gives center 980. 60 + 60 = 120 is under the 144 px cap, so the
        // shift is 120 px.
        val barLayoutCenterY = barTop[1] + largeBar.height / 2 - controlTop[1] - largeBar.translationY.toInt()
        val iconCenterY = anchorTop[1] + anchor.height / 2 - controlTop[1]
        val alignDelta = iconCenterY - barLayoutCenterY
        return (alignDelta + extraDown).coerceIn(0, offsetCap)
    }

    private fun resetLandscapeControlBarLayout(control: LiveingControlView) {
        // Puts back the SDK's look: state view shown, clipping on, the bar's background drawable,
        // and zero elevation and shift for the moved views.
        control.findViewById<View>(com.brarofen.aliplayer.R.id.alivc_player_state)?.visibility = View.VISIBLE
        control.findViewById<ViewGroup>(com.brarofen.aliplayer.R.id.controlbar)?.apply {
            clipChildren = true
            clipToPadding = true
            setBackgroundResource(com.brarofen.aliplayer.R.drawable.alivc_infobar_bg)
            elevation = 0f
        }
        control.findViewById<View>(com.brarofen.aliplayer.R.id.bottom_container)?.elevation = 0f
        control.findViewById<View>(com.brarofen.aliplayer.R.id.muteVoice)?.elevation = 0f
        control.findViewById<View>(com.brarofen.aliplayer.R.id.fullscreen)?.elevation = 0f
        val largeSeekBar = control.findViewById<View>(com.brarofen.aliplayer.R.id.alivc_info_large_bar) ?: return
        largeSeekBar.translationY = 0f
        largeSeekBar.elevation = 0f
    }

    private fun resetSeekBarRightInset(control: LiveingControlView) {
        // 恢复 SDK 默认右边距
        applyBarRightMargin(
            control.findViewById(com.brarofen.aliplayer.R.id.alivc_info_large_bar),
            DimensionUtil.dp2px(SDK_DEFAULT_BAR_MARGIN_DP)
        )
        applyBarRightMargin(control.findViewById(com.brarofen.aliplayer.R.id.alivc_info_small_bar), 0)
        resetLandscapeControlBarLayout(control)
    }

    /**
     * Ignores views without margin params. layoutParams is set again only when the margin changes,
     * which avoids layout requests on repeated refreshes.
     */
    private fun applyBarRightMargin(view: View?, rightMarginPx: Int) {
        val bar = view ?: return
        val lp = bar.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        if (lp.rightMargin != rightMarginPx) {
            lp.rightMargin = rightMarginPx
            bar.layoutParams = lp
        }
    }

    private fun applyBarTopMargin(view: View?, topMarginPx: Int) {
        val bar = view ?: return
        val lp = bar.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        if (lp.topMargin != topMarginPx) {
            lp.topMargin = topMarginPx
            bar.layoutParams = lp
        }
    }

    private fun adjustLandscapeTopBarInset(control: LiveingControlView) {
        // Both top views get the same 8 dp top margin in landscape; resetLandscapeTopBarInset puts
        // back 0.
        val inset = DimensionUtil.dp2px(LANDSCAPE_TOP_BAR_INSET_DP)
        applyBarTopMargin(control.findViewById(com.brarofen.aliplayer.R.id.top_container), inset)
        applyBarTopMargin(control.findViewById(com.brarofen.aliplayer.R.id.titlebar), inset)
    }

    private fun resetLandscapeTopBarInset(control: LiveingControlView) {
        applyBarTopMargin(control.findViewById(com.brarofen.aliplayer.R.id.top_container), 0)
        applyBarTopMargin(control.findViewById(com.brarofen.aliplayer.R.id.titlebar), 0)
    }

    /**
     * Counts the bars as light if either the insets controller or the older systemUiVisibility
     * flag says so.
     */
    private fun resolveLightStatusBars(decor: View, controller: WindowInsetsControllerCompat): Boolean {
        val sysUiLight = (decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0
        return controller.isAppearanceLightStatusBars || sysUiLight
    }

    private fun resolveLightNavigationBars(decor: View, controller: WindowInsetsControllerCompat): Boolean {
        val sysUiLight = (decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR) != 0
        return controller.isAppearanceLightNavigationBars || sysUiLight
    }

    /**
     * Window state saved before full screen. The class name makes sure a snapshot is only ever
     * applied to an activity of the same class.
     */
    private data class SystemUiSnapshot(
        val activityClassName: String,
        val windowFlags: Int,
        val systemUiVisibility: Int,
        val statusBarColor: Int,
        val navigationBarColor: Int,
        val appearanceLightStatusBars: Boolean,
        val appearanceLightNavBars: Boolean,
    )

    private fun captureSystemUiSnapshot(activity: Activity?): SystemUiSnapshot? {
        /**
         * Returns null for a missing, finishing or destroyed activity or a null window, so a later
         * restore does nothing.
         */
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            return null
        }
        val window = activity.window ?: return null
        val decor = window.decorView
        val controller = WindowInsetsControllerCompat(window, decor)
        val snapshot = SystemUiSnapshot(
            activityClassName = activity.javaClass.name,
            windowFlags = window.attributes.flags,
            systemUiVisibility = decor.systemUiVisibility,
            statusBarColor = window.statusBarColor,
            navigationBarColor = window.navigationBarColor,
            appearanceLightStatusBars = resolveLightStatusBars(decor, controller),
            appearanceLightNavBars = resolveLightNavigationBars(decor, controller),
        )
        log(
            "captureSystemUiSnapshot ${activity.javaClass.simpleName} " +
                "lightStatus=${snapshot.appearanceLightStatusBars} " +
                "lightNav=${snapshot.appearanceLightNavBars} " +
                "sysUi=0x${Integer.toHexString(decor.systemUiVisibility)}"
        )
        return snapshot
    }

    private fun applySystemUiSnapshot(activity: Activity?, snapshot: SystemUiSnapshot?) {
        // Applies nothing unless the activity is alive and of the snapshot's class. Bars are shown
        // first, then flags, colors and light or dark mode are written back. The light-status and
        // light-nav bits are set from the snapshot's booleans and mirrored on the insets
        // controller. A null window returns from the whole method, skipping the final log.
        if (activity == null || snapshot == null || activity.isFinishing || activity.isDestroyed
            || activity.javaClass.name != snapshot.activityClassName
        ) {
            return
        }
        runCatching {
            WindowUtil.showSystemBar(activity)
            val window = activity.window ?: return
            val layoutParams = window.attributes
            layoutParams.flags = snapshot.windowFlags
            window.attributes = layoutParams
            window.statusBarColor = snapshot.statusBarColor
            window.navigationBarColor = snapshot.navigationBarColor
            if (snapshot.appearanceLightStatusBars) {
                StatusBarUtil.setLightMode(activity)
            } else {
                StatusBarUtil.setDarkMode(activity)
            }
            var visibility = snapshot.systemUiVisibility
            visibility = if (snapshot.appearanceLightStatusBars) {
                visibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                visibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
            // The light navigation-bar flag exists only from API 26, so older systems keep the
            // saved bits unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                visibility = if (snapshot.appearanceLightNavBars) {
                    visibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                } else {
                    visibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
                }
            }
            window.decorView.systemUiVisibility = visibility
            WindowInsetsControllerCompat(window, window.decorView).apply {
                isAppearanceLightStatusBars = snapshot.appearanceLightStatusBars
                isAppearanceLightNavigationBars = snapshot.appearanceLightNavBars
            }
        }.onFailure { throwable ->
            log("applySystemUiSnapshot failed ${activity.javaClass.simpleName}", throwable)
        }
        log(
            "applySystemUiSnapshot ok ${activity.javaClass.simpleName} " +
                "lightStatus=${snapshot.appearanceLightStatusBars}"
        )
    }

    private fun captureSystemUiBeforeFullScreen(fullScreenHost: Activity) {
        // Taken before the bars are hidden, so the snapshot holds the host's normal state. The
        // inflate activity is snapshotted only when it is a different, still live activity.
        hostSystemUiSnapshot = captureSystemUiSnapshot(fullScreenHost)
        inflateHostSystemUiSnapshot = floatInflateActivity
            ?.takeIf { it != fullScreenHost && !it.isFinishing && !it.isDestroyed }
            ?.let { captureSystemUiSnapshot(it) }
        log(
            "captureSystemUiBeforeFullScreen host=${fullScreenHost.javaClass.simpleName} " +
                "inflateSnap=${inflateHostSystemUiSnapshot != null}"
        )
    }

    private fun tryRestorePendingSystemUi(activity: Activity) {
        // Runs on each resume in small mode. It matches by class name, so a new instance of the
        // host's class also gets the bars back. The flag is cleared after the first matching
        // activity, even if that apply returned early.
        if (!pendingHostSystemUiRestore) {
            return
        }
        val snapshot = hostSystemUiSnapshot ?: return
        if (activity.javaClass.name != snapshot.activityClassName) {
            return
        }
        applySystemUiSnapshot(activity, snapshot)
        pendingHostSystemUiRestore = false
        log("tryRestorePendingSystemUi ok ${activity.javaClass.simpleName}")
    }

    private fun restoreInflateHostSystemUiIfNeeded(fullScreenHost: Activity?) {
        // Drops the inflate activity and its snapshot once that activity is finishing or
        // destroyed. Otherwise the inflate activity gets its saved bars back unless it is the
        // full-screen host itself.
        val inflate = floatInflateActivity ?: return
        if (inflate.isFinishing || inflate.isDestroyed) {
            floatInflateActivity = null
            inflateHostSystemUiSnapshot = null
            return
        }
        if (fullScreenHost == null || inflate != fullScreenHost) {
            applySystemUiSnapshot(inflate, inflateHostSystemUiSnapshot)
        }
    }

    /** 取消已 post 的进入/退出全屏、系统栏恢复与错误 UI 任务 */
    private fun cancelPendingPlayerUiTasks() {
        // Fields are cleared even without a player, so no stale Runnable is kept to be removed
        // later.
        val player = aliyunPlayer
        if (player != null) {
            pendingEnterFullScreenUiTask?.let { player.removeCallbacks(it) }
            pendingExitFullScreenUiTask?.let { player.removeCallbacks(it) }
            pendingExitSystemUiRestoreTask?.let { player.removeCallbacks(it) }
            pendingCompactErrorUiTask?.let { player.removeCallbacks(it) }
        }
        pendingEnterFullScreenUiTask = null
        pendingExitFullScreenUiTask = null
        pendingExitSystemUiRestoreTask = null
        pendingCompactErrorUiTask = null
    }

    private fun applyFullScreenSystemUi(activity: Activity?) {
        // The bars are hidden through WindowUtil; finishing or destroyed activities are skipped,
        // and a failure is only logged.
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            return
        }
        runCatching { WindowUtil.hideSystemBar(activity) }
            .onFailure { throwable ->
                log("applyFullScreenSystemUi failed ${activity.javaClass.simpleName}", throwable)
            }
        log("applyFullScreenSystemUi ok ${activity.javaClass.simpleName}")
    }

    private fun showLandscapeTopBar(control: LiveingControlView) {
        // Top bar, back button and bottom bar are shown on entry to landscape;
        // hideLandscapeControlsImmediately hides them again on exit.
        control.findViewById<View>(com.brarofen.aliplayer.R.id.top_container)?.visibility = View.VISIBLE
        control.findViewById<View>(com.brarofen.aliplayer.R.id.backButton)?.visibility = View.VISIBLE
        control.findViewById<View>(com.brarofen.aliplayer.R.id.bottom_container)?.visibility = View.VISIBLE
        // 全屏下全屏按钮显示为选中态
        control.findViewById<View>(com.brarofen.aliplayer.R.id.fullscreen)?.isSelected = true
    }

    private fun restoreSystemUiAfterExitFullScreen(fullScreenHost: Activity?) {
        // The flag is raised before applying, so besides the restore now, the next resumed
        // activity of the host's class gets the same snapshot once more.
        pendingHostSystemUiRestore = true
        applySystemUiSnapshot(fullScreenHost, hostSystemUiSnapshot)
        restoreInflateHostSystemUiIfNeeded(fullScreenHost)
    }

    private fun clearSystemUiSnapshots() {
        // Drops both snapshots and the pending restore, so none of them can be applied after
        // release.
        hostSystemUiSnapshot = null
        inflateHostSystemUiSnapshot = null
        pendingHostSystemUiRestore = false
    }

    /** 与横屏最右侧图标（静音/全屏）左缘对齐，并留出间距 */
    private fun measureLandscapeRightIconInset(control: LiveingControlView): Int {
        // Right margin that ends the seek bar 8 dp left of the icon. Example at density 3: control
        // width 2340 and icon left 2160 from the control's left give 2340 - 2160 + 24 = 204 px. If
        // the control is unmeasured, no icon is visible, or the icon is at or left of the
        // control's edge, 89 dp is used.
        val fallback = DimensionUtil.dp2px(LANDSCAPE_SEEKBAR_RIGHT_INSET_DP)
        val muteVoice = control.findViewById<View>(com.brarofen.aliplayer.R.id.muteVoice)
        val fullscreen = control.findViewById<View>(com.brarofen.aliplayer.R.id.fullscreen)
        if (control.width <= 0) {
            return fallback
        }
        val anchor = when {
            muteVoice != null && muteVoice.visibility == View.VISIBLE -> muteVoice
            fullscreen != null && fullscreen.visibility == View.VISIBLE -> fullscreen
            else -> return fallback
        }
        val controlLeft = IntArray(2).also { control.getLocationOnScreen(it) }[0]
        val anchorLeft = IntArray(2).also { anchor.getLocationOnScreen(it) }[0]
        val iconInset = anchorLeft - controlLeft
        if (iconInset <= 0) {
            return fallback
        }
        val gap = DimensionUtil.dp2px(8f)
        return control.width - iconInset + gap
    }

    private fun hideLandscapeControlsImmediately(player: AliyunVideoPlayerView? = aliyunPlayer) {
        // Title and control bars are turned off in the SDK and the landscape views are set GONE
        // directly, so nothing from full screen shows in the small window.
        val target = player ?: return
        target.setTitleBarCanShow(false)
        target.setControlBarCanShow(false)
        target.liveingControlView?.let { control ->
            runCatching {
                setLegacyControlBarVisible(control, show = false)
                control.findViewById<View>(com.brarofen.aliplayer.R.id.titlebar)?.visibility = View.GONE
                control.findViewById<View>(com.brarofen.aliplayer.R.id.top_container)?.visibility = View.GONE
                control.findViewById<View>(com.brarofen.aliplayer.R.id.backButton)?.visibility = View.GONE
                control.findViewById<View>(com.brarofen.aliplayer.R.id.alivc_title_back)?.visibility = View.GONE
                control.findViewById<View>(com.brarofen.aliplayer.R.id.bottom_container)?.visibility = View.GONE
            }.onFailure { log("hideLandscapeControlsImmediately partial fail", it) }
        }
    }

    private fun clearControlEndHideState(control: LiveingControlView) {
        // Sets the private mHideType field to null before show() is called; if the field cannot be
        // reached only a log line is written.
        runCatching {
            val field = control.javaClass.getDeclaredField("mHideType")
            field.isAccessible = true
            field.set(control, null)
        }.onFailure { log("clearControlEndHideState failed", it) }
    }

    private fun setLegacyControlBarVisible(control: LiveingControlView, show: Boolean) {
        // Shows or hides the SDK's own control bar; live streams and small mode keep it GONE.
        val visibility = if (show) View.VISIBLE else View.GONE
        runCatching {
            control.findViewById<View>(com.brarofen.aliplayer.R.id.controlbar)?.visibility = visibility
        }.onFailure { log("setLegacyControlBarVisible show=$show failed", it) }
    }

    /** 绑定全屏按钮：小窗时进入全屏，全屏时退回小窗 */
    private fun setupFloatFullScreenButton(player: AliyunVideoPlayerView?) {
        // The full-screen button, or the screen-mode button if it is absent, toggles between enter
        // and exit. Each call replaces the click listener and syncs the button's selected state
        // with fullScreen.
        val target = player ?: return
        val control = target.liveingControlView ?: return
        val fullScreenBtn = control.findViewById<View>(com.brarofen.aliplayer.R.id.fullscreen)
            ?: control.findViewById(com.brarofen.aliplayer.R.id.alivc_screen_mode)
            ?: return
        fullScreenBtn.setOnClickListener {
            log("floatFullScreenBtn click fullScreen=$fullScreen")
            if (fullScreen) {
                exitFloatFullScreen()
            } else {
                enterFloatFullScreen()
            }
        }
        fullScreenBtn.isSelected = fullScreen
    }

    private fun syncSdkFullScreenUiState(
        player: AliyunVideoPlayerView?,
        uiFullScreen: Boolean,
        fullScreenHost: Activity? = null,
    ) {
        // Writes the SDK view's private full-screen flag and both buttons' selected state. On
        // entry it also puts back the inflate activity's bars when that activity is not the
        // full-screen host.
        val target = player ?: return
        runCatching {
            val field = AliyunVideoPlayerView::class.java.getDeclaredField("mCurrentFullScreen")
            field.isAccessible = true
            field.setBoolean(target, uiFullScreen)
        }.onFailure { log("syncSdkFullScreenUiState failed uiFullScreen=$uiFullScreen", it) }
        target.liveingControlView?.let { control ->
            control.findViewById<View>(com.brarofen.aliplayer.R.id.fullscreen)?.isSelected = uiFullScreen
            control.findViewById<View>(com.brarofen.aliplayer.R.id.alivc_screen_mode)?.isSelected = uiFullScreen
        }
        if (uiFullScreen) {
            restoreInflateHostSystemUiIfNeeded(fullScreenHost)
        }
    }

    /** 进入全屏：播放器挂到宿主 content，横屏并隐藏系统栏 */
    internal fun enterFloatFullScreen() {
        // Order matters: the small spot and the host's orientation are saved first, and the bars
        // are snapshotted before hiding, then the activity is rotated and the player moved into
        // its content. The small window itself is hidden. The same steps are repeated on the next
        // message of the player view, after checking the host is still alive.
        if (fullScreen) return
        val target = resolveFullScreenHostActivity() ?: run {
            log("enterFloatFullScreen abort: no host activity")
            return
        }
        log("enterFloatFullScreen target=${target.javaClass.simpleName}")
        smallX = lastX
        smallY = lastY
        fullScreen = true
        fullScreenHostActivity = target
        hostOrientationBeforeFullScreen = target.requestedOrientation
        ensurePortraitDragLayerOrder()
        aliyunPlayer?.stopOrientationWatchDog()
        captureSystemUiBeforeFullScreen(target)
        syncSdkFullScreenUiState(aliyunPlayer, uiFullScreen = true, fullScreenHost = target)
        applyFullScreenSystemUi(target)
        target.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        reparentPlayerToActivityContent(target)
        // 立即应用横屏控制层
        applyLandscapePlayerControls()
        applyChromeVisibility(false)
        floatView?.visibility = View.GONE
        // 下一帧再应用一次全屏状态
        cancelPendingPlayerUiTasks()
        pendingEnterFullScreenUiTask = Runnable {
            pendingEnterFullScreenUiTask = null
            if (!fullScreen || !visible) {
                return@Runnable
            }
            val player = aliyunPlayer ?: return@Runnable
            val host = fullScreenHostActivity ?: return@Runnable
            if (host.isFinishing || host.isDestroyed) {
                return@Runnable
            }
            reparentPlayerToActivityContent(host)
            applyFullScreenSystemUi(host)
            syncSdkFullScreenUiState(player, uiFullScreen = true, fullScreenHost = host)
            applyLandscapePlayerControls()
        }.also { aliyunPlayer?.post(it) }
    }

    /**
     * 退出全屏。
     * @param reattach 是否重新贴到当前前台 Activity；为 false 时只还原小窗尺寸
     */
    internal fun exitFloatFullScreen(reattach: Boolean = true) {
        // exitHost is read before fullScreenHostActivity is cleared. The SDK flag is synced while
        // still in full screen, then orientation and bars are restored. The restore runs again on
        // the next message and after 350 ms. Finally the player goes back to the small window.
        // With reattach false the window keeps its current parent.
        if (!fullScreen) {
            return
        }
        val exitHost = fullScreenHostActivity ?: hostActivity
        log("exitFloatFullScreen reattach=$reattach host=${exitHost?.javaClass?.simpleName}")
        cancelPendingPlayerUiTasks()
        hideLandscapeControlsImmediately()
        syncSdkFullScreenUiState(aliyunPlayer, uiFullScreen = false)
        fullScreen = false
        restoreHostOrientation(exitHost)
        restoreSystemUiAfterExitFullScreen(exitHost)
        aliyunPlayer?.startOrientationWatchDog()
        pendingExitFullScreenUiTask = Runnable {
            pendingExitFullScreenUiTask = null
            if (fullScreen) {
                return@Runnable
            }
            val player = aliyunPlayer ?: return@Runnable
            hideLandscapeControlsImmediately(player)
            exitHost?.let { host ->
                if (!host.isFinishing && !host.isDestroyed) {
                    restoreSystemUiAfterExitFullScreen(host)
                }
            }
        }.also { aliyunPlayer?.post(it) }
        pendingExitSystemUiRestoreTask = Runnable {
            pendingExitSystemUiRestoreTask = null
            if (!fullScreen) {
                val host = exitHost ?: return@Runnable
                if (!host.isFinishing && !host.isDestroyed) {
                    applySystemUiSnapshot(host, hostSystemUiSnapshot)
                }
            }
        }.also { aliyunPlayer?.postDelayed(it, 350) }
        fullScreenHostActivity = null
        reparentPlayerToVideoContainer()
        restorePortraitShell(reattach)
    }

    private fun restoreHostOrientation(activity: Activity?) {
        // Sets the orientation saved on entry; finishing or destroyed activities are left alone.
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            return
        }
        activity.requestedOrientation = hostOrientationBeforeFullScreen
        log("restoreHostOrientation ${activity.javaClass.simpleName} orientation=$hostOrientationBeforeFullScreen")
    }

    private fun resolveFullScreenHostActivity(): Activity? {
        // Prefers the current host, then the tracked current activity, then the top activity,
        // taking the first one that is not finishing or destroyed.
        return listOfNotNull(
            hostActivity,
            AppManager.getAppManager().currentActivity,
            AppManager.getAppManager().topActivity
        ).firstOrNull { !it.isFinishing && !it.isDestroyed }
    }

    private fun reparentPlayerToActivityContent(activity: Activity) {
        // If the player is already in this activity's content it is only made visible and raised.
        // Otherwise it is moved there full size; being added last and brought to front, it covers
        // the activity's own content.
        val player = aliyunPlayer ?: return
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        val container = hostContainer(activity) ?: return
        val currentParent = player.parent as? ViewGroup
        if (currentParent === container) {
            hostActivity = activity
            player.visibility = View.VISIBLE
            player.bringToFront()
            log("reparentPlayerToActivityContent already on ${activity.javaClass.simpleName}")
            return
        }
        currentParent?.removeView(player)
        container.addView(
            player,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        player.visibility = View.VISIBLE
        player.bringToFront()
        hostActivity = activity
        log("reparentPlayerToActivityContent ok ${activity.javaClass.simpleName} from=$currentParent")
    }

    private fun reparentPlayerToVideoContainer() {
        // Moves the player back full size into the small window's container, then puts the drag
        // overlay back above it.
        val player = aliyunPlayer ?: return
        val container = videoContainer ?: return
        val currentParent = player.parent as? ViewGroup
        if (currentParent === container) {
            ensurePortraitDragLayerOrder()
            return
        }
        currentParent?.removeView(player)
        container.addView(
            player,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        ensurePortraitDragLayerOrder()
        log("reparentPlayerToVideoContainer ok from=$currentParent")
    }

    /** 全屏宿主变化时更新宿主并重新记录其系统栏状态 */
    private fun updateFullScreenHostIfNeeded(activity: Activity) {
        // When a different activity takes over full screen, that activity's bars are snapshotted
        // so exit restores its own state.
        if (fullScreenHostActivity === activity) {
            return
        }
        log("updateFullScreenHost ${fullScreenHostActivity?.javaClass?.simpleName} -> ${activity.javaClass.simpleName}")
        hostSystemUiSnapshot = captureSystemUiSnapshot(activity)
        fullScreenHostActivity = activity
    }

    private fun ensureFullScreenPlayerOnActivity(activity: Activity) {
        // On resume in full screen the player follows the foreground activity, which is forced to
        // landscape and has its bars hidden again.
        if (!fullScreen || !visible) {
            return
        }
        if (!isForegroundActivity(activity)) {
            log("ensureFullScreenPlayer skip ${activity.javaClass.simpleName} foreground=${AppManager.getAppManager().currentActivity?.javaClass?.simpleName}")
            return
        }
        updateFullScreenHostIfNeeded(activity)
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        reparentPlayerToActivityContent(activity)
        applyFullScreenSystemUi(activity)
        applyLandscapePlayerControls()
    }

    private fun restorePortraitShell(bindActivity: Boolean) {
        // Back to the small-window state: portrait controls, the saved spot and chrome. If hidden
        // it stops there. Otherwise the window is shown and, if asked, attached to the foreground
        // activity; else it is only resized in place.
        fullScreen = false
        applyPortraitPlayerControls()
        lastX = smallX
        lastY = smallY
        applyChromeVisibility(true)
        ensurePortraitDragLayerOrder()
        if (!visible) {
            return
        }
        floatView?.visibility = View.VISIBLE
        if (!bindActivity) {
            // 不重新贴附时只还原尺寸
            applyFloatSize()
            floatView?.bringToFront()
            return
        }
        // 以当前前台 Activity 为准重新贴附
        val bindTarget = AppManager.getAppManager().currentActivity
            ?: AppManager.getAppManager().topActivity
            ?: hostActivity
        if (bindTarget != null && !bindTarget.isFinishing) {
            attachTo(bindTarget)
        } else {
            applyFloatSize()
            floatView?.bringToFront()
        }
    }

    private fun applyChromeVisibility(show: Boolean) {
        // The frame images, back and close buttons, and outline clipping turn on or off together,
        // so in full screen none of the small-window chrome is left.
        val visibility = if (show) View.VISIBLE else View.GONE
        ivFloatBg?.visibility = visibility
        ivFloatTopBg?.visibility = visibility
        ivBack?.visibility = visibility
        ivClose?.visibility = visibility
        floatView?.clipToOutline = show
    }

    private fun exitPlayerFullScreenIfNeeded() {
        // Used by hide() and dismiss(): full screen is exited without reattaching, since both
        // calls then hide or release the window.
        if (!fullScreen) {
            return
        }
        log("exitPlayerFullScreenIfNeeded")
        suppressFullScreenCallback = true
        try {
            exitFloatFullScreen(reattach = false)
        } finally {
            suppressFullScreenCallback = false
        }
    }

    /**
     * 打开 backUrl 对应的 H5 页面
     */
    private fun openH5Page() {
        // Does nothing without a backUrl. Without a host it falls back to the application context;
        // starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, which is
        // why the flag is always added.
        val url = h5JumpUrl
        log("openH5Page h5Url=$url host=${hostActivity?.javaClass?.simpleName}")
        if (url.isNullOrEmpty()) {
            log("openH5Page abort: h5Url empty")
            return
        }
        val ctx: Context = hostActivity ?: AppContext.mAppContext ?: return
        val intent = Intent(ctx, NewWebActivity::class.java).apply {
            putExtra("url", url)
            putExtra("from_achievement", false)
            putExtra("loadingModule", "true")
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        ctx.startActivity(intent)
    }

    private fun applyPlaySource(url: String, progressMs: Long?) {
        // A null or negative progress becomes 0; for on-demand video the callback position is
        // reset to it right away.
        val seek = progressMs?.coerceAtLeast(0L) ?: 0L
        pendingSeekMs = seek
        if (!isLiveStream) {
            lastPlaybackPositionMs = seek
        }
        val player = aliyunPlayer
        if (player == null) {
            log("applyPlaySource abort: player null")
            return
        }
        log("applyPlaySource url=$url currentUrl=$currentUrl prepared=$prepared seek=$seek")
        // Same URL: if prepared and shown, a live stream is started and on-demand video seeks to
        // the new progress; if still loading, onPrepared will use the updated pendingSeekMs.
        // Example: show() with the same URL and progress 30000 while prepared seeks straight to 30
        // s.
        if (TextUtils.equals(currentUrl, url)) {
            if (prepared) {
                if (visible && !pausedByAppBackground) {
                    if (isLiveStream) {
                        runCatching { player.start() }
                    } else {
                        seekAccurate(player, pendingSeekMs.coerceAtLeast(0L))
                    }
                }
            } else {
                log("applyPlaySource same url in-flight seek=$pendingSeekMs")
            }
            return
        }
        // New URL: the old source is stopped and the new one loaded; onPrepared then starts or
        // seeks.
        currentUrl = url
        prepared = false
        runCatching { player.stop() }
        val source = UrlSource().apply { uri = url }
        player.setLocalSource(source)
        log("applyPlaySource setLocalSource url=$url seek=$pendingSeekMs")
    }

    private fun seekAccurate(player: AliyunVideoPlayerView, positionMs: Long) {
        // Clamped to Int.MAX_VALUE so the fallback's toInt cannot overflow. The render view is
        // read from a private field for an accurate seek followed by start; if that fails, the
        // SDK's own seekTo is used instead.
        val pos = positionMs.coerceAtLeast(0L).coerceAtMost(Int.MAX_VALUE.toLong())
        val ok = try {
            val renderField = AliyunVideoPlayerView::class.java.getDeclaredField("mAliyunRenderView")
            renderField.isAccessible = true
            val renderView = renderField.get(player) as? AliyunRenderView
            if (renderView == null) {
                log("seekAccurate abort: mAliyunRenderView null")
                false
            } else {
                renderView.seekTo(pos, IPlayer.SeekMode.Accurate)
                renderView.start()
                log("seekAccurate ok pos=$pos")
                true
            }
        } catch (t: Throwable) {
            log("seekAccurate reflection failed", t)
            false
        }
        if (!ok) {
            runCatching { player.seekTo(pos.toInt()) }
                .onFailure { log("seekAccurate fallback seekTo failed", it) }
        }
    }

    private fun registerLifecycle(app: Application) {
        // Adds this object as activity callbacks and the process observer exactly once until
        // unregisterLifecycle.
        if (registered) {
            return
        }
        app.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(processLifecycleObserver)
        registered = true
        log("registerLifecycle ok")
    }

    private fun unregisterLifecycle() {
        // Undoes registerLifecycle; does nothing if nothing was registered.
        if (!registered) {
            return
        }
        AppContext.mApplication?.unregisterActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.removeObserver(processLifecycleObserver)
        registered = false
        log("unregisterLifecycle")
    }

    /** 应用切后台时暂停播放 */
    private fun pauseForAppBackground() {
        // The flag is set before pausing, so an onPrepared that arrives in background does not
        // start playback.
        if (!visible) {
            return
        }
        val player = aliyunPlayer ?: return
        pausedByAppBackground = true
        player.onPause()
        log("pauseForAppBackground prepared=$prepared")
    }

    /** 切回前台且播放中被暂停过 → 恢复 */
    private fun resumeAfterAppForeground() {
        // The flag is cleared even when the window is hidden or gone, so a later show is not
        // blocked by a stale background pause.
        if (!pausedByAppBackground) {
            return
        }
        pausedByAppBackground = false
        val player = aliyunPlayer
        if (!visible || player == null) {
            log("resumeAfterAppForeground skip visible=$visible")
            return
        }
        player.onResume()
        log("resumeAfterAppForeground")
    }

    /** 优先 [android.R.id.content]，为空时退化为 decorView */
    private fun hostContainer(activity: Activity): ViewGroup? {
        // The window and the full-screen player go into this container; null only if both lookups
        // fail.
        return activity.findViewById<ViewGroup>(android.R.id.content)
            ?: (activity.window?.decorView as? ViewGroup)
    }

    private fun isForegroundActivity(activity: Activity): Boolean {
        // With no tracked activity, every activity counts as foreground.
        val current = AppManager.getAppManager().currentActivity
            ?: AppManager.getAppManager().topActivity
        return current == null || current == activity
    }

    private fun attachTo(activity: Activity) {
        // Checks run in order: a view exists, the activity is alive, not in full screen, and it is
        // in the foreground. If the content container is missing, one retry is posted to the decor
        // view and checked again when it runs. Already attached here means only a resize.
        val root = floatView ?: run {
            log("attachTo abort: floatView null activity=${activity.javaClass.simpleName}")
            return
        }
        if (activity.isFinishing || activity.isDestroyed) {
            log("attachTo abort: finishing=${activity.isFinishing} destroyed=${activity.isDestroyed} ${activity.javaClass.simpleName}")
            return
        }
        if (fullScreen) {
            // 全屏时不贴附小窗
            log("attachTo skip: fullScreen host=${hostActivity?.javaClass?.simpleName} target=${activity.javaClass.simpleName}")
            return
        }
        if (!isForegroundActivity(activity)) {
            // 只贴到前台 Activity
            log("attachTo skip: not foreground target=${activity.javaClass.simpleName} current=${AppManager.getAppManager().currentActivity?.javaClass?.simpleName} top=${AppManager.getAppManager().topActivity?.javaClass?.simpleName}")
            return
        }
        val container = hostContainer(activity)
        if (container == null) {
            // 容器未就绪时 post 到 decorView 重试
            log("attachTo container null, post retry ${activity.javaClass.simpleName}")
            activity.window?.decorView?.post {
                // 回调时重新校验状态
                if (!activity.isFinishing && !activity.isDestroyed && floatView != null && visible && !fullScreen) {
                    attachTo(activity)
                }
            }
            return
        }
        if (hostActivity === activity && root.parent === container) {
            log("attachTo already on ${activity.javaClass.simpleName}, applyFloatSize")
            applyFloatSize()
            return
        }
        log("attachTo ${activity.javaClass.simpleName} from=${hostActivity?.javaClass?.simpleName} attached=${root.isAttachedToWindow} parent=${root.parent}")
        try {
            // The window is removed from its old parent first. Elevation 10000 keeps it above the
            // host's own views. The clamp is posted so it uses the new parent's real size.
            detachFromHost()
            val lp = createFloatLp()
            container.addView(root, lp)
            root.elevation = 10000f
            root.bringToFront()
            hostActivity = activity
            root.visibility = if (visible) View.VISIBLE else View.GONE
            root.post {
                clampToBounds(root)
                ensurePortraitDragLayerOrder()
            }
            log("attachTo addView ok attached=${root.isAttachedToWindow} vis=${root.visibility} w=${lp.width} h=${lp.height} margin=${lp.leftMargin},${lp.topMargin}")
        } catch (e: Exception) {
            log("attachTo addView failed ${activity.javaClass.simpleName}", e)
            // On failure the host is cleared so the next resume tries a fresh attach.
            hostActivity = null
        }
    }

    private fun detachFromHost() {
        // Any snap animation is stopped before removal, so it stops moving a detached view; the
        // host is cleared even if removal throws.
        val root = floatView ?: return
        val parent = root.parent as? ViewGroup
        log("detachFromHost host=${hostActivity?.javaClass?.simpleName} attached=${root.isAttachedToWindow} parent=$parent")
        try {
            cancelSnap()
            parent?.removeView(root)
        } catch (e: Exception) {
            log("detachFromHost failed", e)
        }
        hostActivity = null
    }

    private fun createFloatLp(): FrameLayout.LayoutParams {
        // Top-start gravity in a FrameLayout, placed by margins, so lastX and lastY are the
        // window's left and top inside the host content.
        return FrameLayout.LayoutParams(
            DimensionUtil.dp2px(FLOAT_WIDTH_DP),
            DimensionUtil.dp2px(FLOAT_HEIGHT_DP)
        ).apply {
            gravity = Gravity.TOP or Gravity.START
            leftMargin = lastX
            topMargin = lastY
        }
    }

    private fun applyFloatSize() {
        // Keeps existing frame params or makes new ones, resets the fixed size, clamps the spot
        // into the parent and stores the clamped values back in lastX and lastY.
        val root = floatView ?: return
        val lp = root.layoutParams as? FrameLayout.LayoutParams ?: createFloatLp()
        lp.width = DimensionUtil.dp2px(FLOAT_WIDTH_DP)
        lp.height = DimensionUtil.dp2px(FLOAT_HEIGHT_DP)
        lp.leftMargin = clampX(lastX, root)
        lp.topMargin = clampY(lastY, root)
        lastX = lp.leftMargin
        lastY = lp.topMargin
        root.layoutParams = lp
        root.bringToFront()
    }

    private fun floatWidth(): Int {
        return DimensionUtil.dp2px(FLOAT_WIDTH_DP)
    }

    private fun floatHeight(): Int {
        return DimensionUtil.dp2px(FLOAT_HEIGHT_DP)
    }

    private fun parentSize(root: View): Pair<Int, Int> {
        // Before the parent is laid out its size is 0, so the screen size is used instead.
        val parent = root.parent as? View
        val w = if (parent != null && parent.width > 0) parent.width else DimensionUtil.screenWidth()
        val h = if (parent != null && parent.height > 0) parent.height else DimensionUtil.screenHeight()
        return w to h
    }

    private fun clampX(x: Int, root: View): Int {
        // Example: parent 1080 and window 867 give max 213, so 500 becomes 213; a parent narrower
        // than the window gives max 0.
        val (pw, _) = parentSize(root)
        val max = (pw - floatWidth()).coerceAtLeast(0)
        return x.coerceIn(0, max)
    }

    private fun clampY(y: Int, root: View): Int {
        val (_, ph) = parentSize(root)
        val max = (ph - floatHeight()).coerceAtLeast(0)
        return y.coerceIn(0, max)
    }

    private fun snapEdgeX(x: Int, root: View): Int {
        // The window's center picks the edge, with integer division. Example: parent 1080, width
        // 867, x 100 gives 533 < 540, so left edge 0; x 200 gives 633, so the right edge at 213.
        val (pw, _) = parentSize(root)
        val w = floatWidth()
        return if (x + w / 2 < pw / 2) {
            0
        } else {
            (pw - w).coerceAtLeast(0)
        }
    }

    private fun clampToBounds(root: View) {
        // Pulls the margins back inside the parent, for example after a move to a smaller host,
        // and keeps lastX and lastY in step.
        val lp = root.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        lp.leftMargin = clampX(lp.leftMargin, root)
        lp.topMargin = clampY(lp.topMargin, root)
        lastX = lp.leftMargin
        lastY = lp.topMargin
        root.layoutParams = lp
    }

    private fun cancelSnap() {
        snapAnimator?.cancel()
        snapAnimator = null
    }

    /** 纵向限制在边界内，横向 0.5s 吸附到最近边缘 */
    private fun snapToEdge(root: View) {
        // The top margin is clamped at once; only the horizontal move is animated. Each frame
        // stops the animation if the window was detached or full screen began, and lastX and lastY
        // follow every frame.
        val lp = root.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        val startX = lp.leftMargin
        val targetX = snapEdgeX(startX, root)
        val targetY = clampY(lp.topMargin, root)
        lp.topMargin = targetY
        lastY = targetY
        if (startX == targetX) {
            lastX = targetX
            root.layoutParams = lp
            return
        }
        cancelSnap()
        val anim = ValueAnimator.ofInt(startX, targetX).apply {
            duration = SNAP_DURATION_MS
            interpolator = LinearInterpolator()
            addUpdateListener {
                if (root.parent == null || fullScreen) {
                    it.cancel()
                    return@addUpdateListener
                }
                val params = root.layoutParams as? ViewGroup.MarginLayoutParams ?: return@addUpdateListener
                params.leftMargin = it.animatedValue as Int
                params.topMargin = targetY
                root.layoutParams = params
                lastX = params.leftMargin
                lastY = params.topMargin
            }
            addListener(object : android.animation.AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    lastX = targetX
                    lastY = targetY
                }
            })
        }
        snapAnimator = anim
        anim.start()
    }

    private fun bindDrag(root: View) {
        // Three listeners with separate state: the frame images and the root only drag, while the
        // video overlay also forwards plain taps and clicks on the bottom controls.
        val floatDragListener = createFloatDragListener(
            root = root,
            forwardTapOnClick = false,
            handleBottomControlsClick = false,
        )
        ivFloatBg?.setOnTouchListener(floatDragListener)
        ivFloatTopBg?.setOnTouchListener(floatDragListener)

        videoDragOverlay?.setOnTouchListener(
            createFloatDragListener(
                root = root,
                forwardTapOnClick = true,
                handleBottomControlsClick = true,
            ),
        )

        // 根视图同样可拖动并消费触摸
        root.setOnTouchListener(
            createFloatDragListener(
                root = root,
                forwardTapOnClick = false,
                handleBottomControlsClick = false,
            ),
        )
    }

    /**
     * @param forwardTapOnClick 未拖动的点击是否转发给播放器以显示控制层
     * @param handleBottomControlsClick 按下时是否命中底部控件；未拖动松手后对其 performClick
     */
    private fun createFloatDragListener(
        root: View,
        forwardTapOnClick: Boolean,
        handleBottomControlsClick: Boolean,
    ): View.OnTouchListener {
        // Each listener closes over its own start point, last raw point, dragging flag and pressed
        // control. In full screen all events are consumed and ignored.
        val touchSlop = ViewConfiguration.get(root.context).scaledTouchSlop
        var dX = 0
        var dY = 0
        var lastRawX = 0
        var lastRawY = 0
        var dragging = false
        var bottomControlView: View? = null

        return View.OnTouchListener { _, event ->
            if (fullScreen) {
                return@OnTouchListener true
            }
            val lp = root.layoutParams as? ViewGroup.MarginLayoutParams ?: return@OnTouchListener false
            when (event.actionMasked) {
                // On down a running snap is stopped. If the touch lands on a bottom control, the
                // parent may still intercept; otherwise the parent is told not to, so the drag is
                // not stolen.
                MotionEvent.ACTION_DOWN -> {
                    cancelSnap()
                    dX = event.rawX.toInt()
                    dY = event.rawY.toInt()
                    lastRawX = dX
                    lastRawY = dY
                    dragging = false
                    bottomControlView = if (handleBottomControlsClick) {
                        findPortraitBottomControlAt(event.rawX, event.rawY)
                    } else {
                        null
                    }
                    if (bottomControlView == null) {
                        root.parent?.requestDisallowInterceptTouchEvent(true)
                    }
                    true
                }

                MotionEvent.ACTION_MOVE -> {
                    val moveX = event.rawX.toInt()
                    val moveY = event.rawY.toInt()
                    if (!dragging) {
                        val deltaX = kotlin.math.abs(moveX - dX)
                        val deltaY = kotlin.math.abs(moveY - dY)
                        // Moving past the touch slop starts a drag and drops the control hit, so a
                        // slide that began on a button moves the window instead.
                        if (deltaX > touchSlop || deltaY > touchSlop) {
                            dragging = true
                            if (bottomControlView != null) {
                                bottomControlView = null
                                root.parent?.requestDisallowInterceptTouchEvent(true)
                            }
                        }
                    }
                    if (bottomControlView != null) {
                        true
                    } else {
                        // While dragging the controls are hidden and the window moves by the raw
                        // delta since the last event. Example: lastRawX 500 and moveX 530 add 30
                        // px to the left margin, then the result is clamped.
                        if (dragging) {
                            runCatching {
                                aliyunPlayer?.liveingControlView?.hide(ViewAction.HideType.Normal)
                            }
                            lp.leftMargin = clampX(lp.leftMargin + moveX - lastRawX, root)
                            lp.topMargin = clampY(lp.topMargin + moveY - lastRawY, root)
                            lastX = lp.leftMargin
                            lastY = lp.topMargin
                            lastRawX = moveX
                            lastRawY = moveY
                            root.layoutParams = lp
                        }
                        true
                    }
                }

                // A control touched without dragging is clicked only on UP, not on CANCEL.
                // Otherwise a plain tap may show the controls and the window snaps to the nearest
                // edge.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    root.parent?.requestDisallowInterceptTouchEvent(false)
                    val controlView = bottomControlView
                    bottomControlView = null
                    if (controlView != null) {
                        if (!dragging && event.actionMasked == MotionEvent.ACTION_UP) {
                            log("bottomControl performClick id=${controlView.id}")
                            controlView.performClick()
                        }
                        dragging = false
                    } else {
                        if (!dragging && forwardTapOnClick) {
                            forwardTapToPlayer()
                        }
                        snapToEdge(root)
                        dragging = false
                    }
                    true
                }

                else -> false
            }
        }
    }

    private fun detachPlayerIfAttachedTo(activity: Activity) {
        // On destroy, a player inside that activity's content is moved back into the small window
        // so it survives the view tree going away.
        val player = aliyunPlayer ?: return
        val parent = player.parent as? ViewGroup ?: return
        val activityRoot = hostContainer(activity)
        if (activityRoot != null && parent === activityRoot) {
            log("detachPlayerIfAttachedTo ${activity.javaClass.simpleName}")
            reparentPlayerToVideoContainer()
        }
    }

    private fun detachFloatViewIfAttachedTo(activity: Activity) {
        // Removes the window from a destroyed activity's content and stops any snap; hostActivity
        // is cleared only if it was that activity.
        val root = floatView ?: return
        val activityRoot = hostContainer(activity) ?: return
        if (root.parent !== activityRoot) {
            return
        }
        log("detachFloatViewIfAttachedTo ${activity.javaClass.simpleName}")
        try {
            cancelSnap()
            activityRoot.removeView(root)
        } catch (e: Exception) {
            log("detachFloatViewIfAttachedTo failed", e)
        }
        if (hostActivity === activity) {
            hostActivity = null
        }
    }

    private fun releaseInternal() {
        // Order: pending background check, posted UI tasks and snap are cancelled, the window
        // detached, callbacks removed, then the player stopped and destroyed. Afterwards every
        // reference is dropped so the next show() builds everything anew; window position fields
        // are kept.
        log("releaseInternal host=${hostActivity?.javaClass?.simpleName}")
        pauseBackgroundRunnable?.let {
            ThreadUtils.removeUiCallbacks(it)
            pauseBackgroundRunnable = null
        }
        cancelPendingPlayerUiTasks()
        cancelSnap()
        detachFromHost()
        unregisterLifecycle()
        runCatching {
            aliyunPlayer?.stop()
            aliyunPlayer?.onDestroy()
        }
        aliyunPlayer = null
        playerInited = false
        videoContainer = null
        floatView = null
        currentUrl = null
        h5JumpUrl = null
        isLiveStream = false
        prepared = false
        pendingSeekMs = 0L
        lastPlaybackPositionMs = 0L
        ivFloatBg = null
        ivFloatTopBg = null
        ivBack = null
        ivClose = null
        videoDragOverlay = null
        fullScreen = false
        fullScreenHostActivity = null
        hostOrientationBeforeFullScreen = -1
        pausedByAppBackground = false
        hostActivity = null
        floatInflateActivity = null
        clearSystemUiSnapshots()
    }


    /**
     * Only resume and destroy need handling; the other activity callbacks do nothing.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

    override fun onActivityStarted(activity: Activity) = Unit

    override fun onActivityResumed(activity: Activity) {
        // In full screen the player follows the resumed activity. Otherwise a pending bar restore
        // is tried first, then the window is attached if the activity is in the foreground.
        log("onActivityResumed ${activity.javaClass.simpleName} floatView=$floatView finishing=${activity.isFinishing} visible=$visible fullScreen=$fullScreen host=${hostActivity?.javaClass?.simpleName} foreground=${AppManager.getAppManager().currentActivity?.javaClass?.simpleName}")
        if (floatView == null || !visible || activity.isFinishing) {
            return
        }
        if (fullScreen) {
            ensureFullScreenPlayerOnActivity(activity)
            return
        }
        tryRestorePendingSystemUi(activity)
        if (!isForegroundActivity(activity)) {
            log("onActivityResumed skip attach: ${activity.javaClass.simpleName} not foreground")
            return
        }
        attachTo(activity)
    }

    override fun onActivityPaused(activity: Activity) = Unit

    override fun onActivityStopped(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) {
        // The inflate snapshot is dropped with its activity, the player and window are pulled out
        // of its content, and any host reference to it is cleared.
        log("onActivityDestroyed ${activity.javaClass.simpleName} isHost=${hostActivity === activity} host=${hostActivity?.javaClass?.simpleName} inflate=${floatInflateActivity === activity}")
        if (floatInflateActivity === activity) {
            floatInflateActivity = null
            inflateHostSystemUiSnapshot = null
        }
        detachPlayerIfAttachedTo(activity)
        detachFloatViewIfAttachedTo(activity)
        if (fullScreenHostActivity === activity) {
            fullScreenHostActivity = null
        }
        if (hostActivity === activity) {
            hostActivity = null
        }
    }

    /**
     * Process-wide start and stop of the app, as opposed to single activities.
     */
    private val processLifecycleObserver = object : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
            // 取消待执行的后台暂停任务
            pauseBackgroundRunnable?.let {
                ThreadUtils.removeUiCallbacks(it)
                pauseBackgroundRunnable = null
            }
            // Resumes only if a background pause really took place while visible.
            resumeAfterAppForeground()
        }

        override fun onStop(owner: LifecycleOwner) {
            // 取消上一个
            pauseBackgroundRunnable?.let { ThreadUtils.removeUiCallbacks(it) }
            // 延迟 100ms 再确认是否仍在后台
            val task = Runnable {
                // Runs 100 ms after the stop and pauses only if the app still reports background,
                // so a short stop followed by a quick return keeps playing.
                pauseBackgroundRunnable = null
                if (!AppForegroundBackgroundObserver.isAppForeground()) {
                    pauseForAppBackground()
                }
            }
            pauseBackgroundRunnable = task
            ThreadUtils.postOnUiThread(task, 100L)
        }
    }

    /**
     * show：解析 floatInfo；action=close 时关闭，否则按需创建视图、贴到前台 Activity 并设置播放源。
     */
    @JvmStatic
    @JvmOverloads
    fun show(floatInfo: String = "") {
        // Returns early, in order, when the remote switch is on, the input is empty or unparsable,
        // data is missing, action is close (which dismisses), or the source is empty. mFloatInfo
        // is stored only after all checks pass.
        log("show() called floatInfo=$floatInfo")
        if (RemoteConfigHelper.getBoolean("close_livevideo_floatwindow", false)) {
            log("show() abort: APM 关闭了显示直播浮窗")
            return
        }
        if (floatInfo.isEmpty()) {
            log("show() abort: floatInfo empty")
            return
        }
        val info = try {
            GsonUtil.fromJson(floatInfo, LiveVideoFloatInfo::class.java)
        } catch (e: Exception) {
            log("show() parse floatInfo failed", e)
            return
        }
        if (info == null) {
            log("show() abort: parsed info null")
            return
        }
        val payload = info.data
        if (payload == null) {
            log("show() abort: data null")
            return
        }
        if (TextUtils.equals(payload.action, "close")) {
            log("show() action=close, dismiss")
            dismiss()
            return
        }
        val videoInfo = payload.video
        val src = videoInfo?.src
        if (src.isNullOrEmpty()) {
            log("show() abort: video.src empty")
            return
        }

        // A missing progress stays null and becomes 0 in applyPlaySource; only isLive equal to 1
        // counts as live.
        val progressMs = videoInfo?.progress?.coerceAtLeast(0L)
        val backUrl = payload.backUrl.orEmpty()
        val liveStream = videoInfo?.isLive == 1
        mFloatInfo = floatInfo

        // Order on the UI thread: target URL and stream type first, then the view and player,
        // looping for on-demand video only, then visible before attaching so the window is made
        // visible, and the source last so onPrepared sees the new state.
        ThreadUtils.runOnUiThread {
            val foreground = AppManager.getAppManager().currentActivity
            log("show() onUiThread src=$src progressMs=$progressMs backUrl=$backUrl isLive=$liveStream currentActivity=${foreground?.javaClass?.simpleName} host=${hostActivity?.javaClass?.simpleName} floatView=$floatView player=$aliyunPlayer")
            h5JumpUrl = backUrl
            isLiveStream = liveStream
            ensurePlayerAndView()
            aliyunPlayer?.setLoop(!isLiveStream)
            visible = true
            // 以当前前台 Activity 为准贴附
            val bindTarget = AppManager.getAppManager().currentActivity
                ?: AppManager.getAppManager().topActivity
                ?: hostActivity
            if (bindTarget != null && !bindTarget.isFinishing) {
                log("show() attachTo ${bindTarget.javaClass.simpleName}")
                attachTo(bindTarget)
            } else {
                log("show() skip attach activity=$bindTarget finishing=${bindTarget?.isFinishing}")
            }
            floatView?.visibility = View.VISIBLE
            ensurePortraitDragLayerOrder()
            applyPlaySource(src, progressMs)
            log("show() done visible=$visible viewVis=${floatView?.visibility} attached=${floatView?.isAttachedToWindow} host=${hostActivity?.javaClass?.simpleName} xy=$lastX,$lastY prepared=$prepared")
        }
    }

    /**
     * 隐藏小窗（收起）并暂停播放，不释放播放器；若仍处于全屏，先经 [exitPlayerFullScreenIfNeeded] 退全屏再复位。
     */
    @JvmStatic
    fun hide() {
        // Leaves full screen without reattaching, saves the spot, puts back the chrome and size,
        // and pauses. The background flag is cleared so a foreground start cannot resume a window
        // the caller hid.
        ThreadUtils.runOnUiThread {
            log("hide() host=${hostActivity?.javaClass?.simpleName} fullScreen=$fullScreen")
            exitPlayerFullScreenIfNeeded()
            fullScreen = false
            pausedByAppBackground = false
            smallX = lastX
            smallY = lastY
            applyChromeVisibility(true)
            applyFloatSize()
            visible = false
            floatView?.visibility = View.GONE
            aliyunPlayer?.onPause()
        }
    }

    /**
     * 关闭：清空 floatInfo，退出全屏并释放播放器与视图。
     */
    @JvmStatic
    fun dismiss() {
        // Exceptions are caught and dropped, so a failure during release cannot escape into the UI
        // thread.
        ThreadUtils.runOnUiThread {
            try {
                mFloatInfo = ""
                log("dismiss() fullScreen=$fullScreen")
                exitPlayerFullScreenIfNeeded()
                visible = false
                releaseInternal()
            } catch (_: Exception) {
            }
        }
    }

    @JvmStatic
    fun isShowing(): Boolean {
        // In full screen the small window is GONE, yet it still counts as showing.
        return visible && floatView != null && (fullScreen || floatView?.visibility == View.VISIBLE)
    }

    /** 未显示时返回空串；直播返回缓存的 floatInfo；点播返回以当前播放进度替换 progress 后的 floatInfo。 */
    @JvmStatic
    fun getFloatInfoForCallback(): String {
        // Empty when not showing. Live streams return the stored JSON as it is. On-demand video
        // gets a copy whose progress is the last reported position; example: stored 10000 with
        // last position 42000 returns progress 42000. Any parse or serialize failure returns the
        // stored JSON.
        if (!isShowing() || mFloatInfo.isEmpty()) {
            Log.i(
                H5_CALLBACK_LOG_TAG,
                "getFloatInfoForCallback skip: showing=$visible viewVis=${floatView?.visibility} " +
                    "mFloatInfoEmpty=${mFloatInfo.isEmpty()}"
            )
            return ""
        }
        if (isLiveStream) {
            Log.i(
                H5_CALLBACK_LOG_TAG,
                "getFloatInfoForCallback live return cached mFloatInfo progress=${parseProgressForLog(mFloatInfo)}"
            )
            return mFloatInfo
        }
        val info = try {
            GsonUtil.fromJson(mFloatInfo, LiveVideoFloatInfo::class.java)
        } catch (e: Exception) {
            log("getFloatInfoForCallback parse failed", e)
            return mFloatInfo
        }
        if (info == null) {
            return mFloatInfo
        }
        val data = info.data ?: return mFloatInfo
        val video = data.video ?: return mFloatInfo
        if (video.isLive == 1) {
            return mFloatInfo
        }
        val cachedProgressMs = video.progress
        val progressMs = lastPlaybackPositionMs.coerceAtLeast(0L)
        val videoBack = video.copy(progress = progressMs)
        val dataBack = data.copy(video = videoBack)
        val infoBack = info.copy(data = dataBack)
        return try {
            GsonUtil.toJson(infoBack).also {
                Log.i(
                    H5_CALLBACK_LOG_TAG,
                    "getFloatInfoForCallback vod cachedProgress=$cachedProgressMs lastPlaybackPositionMs=$lastPlaybackPositionMs returnProgress=$progressMs"
                )
            }
        } catch (e: Exception) {
            log("getFloatInfoForCallback toJson failed", e)
            mFloatInfo
        }
    }

    private fun parseProgressForLog(json: String): Long {
        // Only for logging: -1 when the JSON or its progress is missing or cannot be parsed.
        return runCatching {
            GsonUtil.fromJson(json, LiveVideoFloatInfo::class.java)?.data?.video?.progress ?: -1L
        }.getOrDefault(-1L)
    }
}
