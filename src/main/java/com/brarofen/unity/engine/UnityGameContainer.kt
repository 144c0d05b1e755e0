/*
 * Hosts the single shared Unity player view inside a FrameLayout, moves that view between host
 * activities, and keeps it sized to cover the container at the display's aspect ratio. Host
 * lifecycle calls (preparePlayer, onHostResume, onHostPause, onHostDestroy) drive attachment and
 * then wait for a usable render surface before resuming the engine, with a generation counter
 * discarding stale waits. After a resume or configuration change, surface geometry is pushed to
 * the player over a series of delayed retries. A captured freeze-frame overlay can cover the
 * container while the player is away. Bridge messages from Unity reach whichever container is
 * active; that container handles its own overlay protocol types and forwards the rest to listeners
 * or the room protocol handler.
 */
package com.brarofen.unity.engine

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.net.Uri
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.fragment.app.FragmentActivity

import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.opensource.svgaplayer.SVGAParser
import com.brarofen.android.base.AppManager
import com.brarofen.android.uitl.DimensionUtil
import com.brarofen.android.uitl.GsonUtil
import com.brarofen.chatroom.R
import com.brarofen.cocos.bean.FullScreenBeanGame
import com.brarofen.cocos.pop.GameWelcomeSVGAView
import com.brarofen.unity.UnityGiftPlayer
import com.brarofen.unity.UnityRoomProcessHelper
import com.brarofen.unity.bean.CommonData
import com.brarofen.unity.bean.ReturnResult
import com.brarofen.unity.bean.ScreenOrientation
import com.brarofen.unity.views.UnityGamePreLoading
import com.unity3d.player.IUnityPlayerLifecycleEvents
import com.unity3d.player.UnityPlayer
import com.unity3d.player.bridge.UnityBridgeHelper
import com.unity3d.player.bridge.UnityBridgeLog
import com.unity3d.player.bridge.UnityDataListener

import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

import kotlin.math.abs
import kotlin.math.roundToInt

import org.json.JSONObject

class UnityGameContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * When true the container only pre-warms the engine: cover layout is skipped, the player is
     * made non-touchable and non-opaque in one-pixel mode, freeze frames are never captured, and
     * overlay protocol messages are dropped.
     */
    var preloadMode = false
    /**
     * Set when the player arrives from a one-pixel shell; completeResumePath reads it to pick the
     * one-pixel-to-full resume label and then clears it.
     */
    private var pendingGlRebind = false
    /**
     * Filled by preparePlayer from the preloader and consumed once by the next onHostResume, which
     * then takes the semi-boot resume branch.
     */
    private var pendingSemiBootHandoff = false
    /**
     * While true, onHostResume returns at once so that a normal resume does not race the brutal
     * entry's own attach and resume.
     */
    @Volatile
    private var brutalEntryInProgress = false

    /**
     * SurfaceView path only: the callback added to the player's SurfaceHolder while a resume
     * waits; clearSurfaceCallback removes it.
     */
    private var surfaceCallback: SurfaceHolder.Callback? = null
    /**
     * TextureView path only: the layout listener added while a resume waits for the cover layout;
     * it is kept here so it can be removed from the same view.
     */
    private var textureLayoutListener: View.OnLayoutChangeListener? = null
    /**
     * Bumped on every resume, pause and brutal entry; each delayed resume step carries the value
     * it started with and stops when the value no longer matches.
     */
    private var resumeGeneration = 0
    /**
     * Records the generation whose resume already completed, so a second trigger for the same
     * generation (surface callback, layout listener, resize watch) cannot resume twice.
     */
    private var resumeCompletedGeneration = -1
    /**
     * Owned by this container once installed: it is recycled when replaced, dismissed or cleared,
     * and the overlay's drawable is cleared first.
     */
    private var freezeBitmap: Bitmap? = null
    private var freezeOverlay: ImageView? = null
    /**
     * True only while the overlay is visible; onViewAdded uses it to keep the overlay above
     * later-added children.
     */
    private var freezeShowing = false
    private var pendingDismissFreezeRunnable: Runnable? = null

    /**
     * Listeners see every non-overlay Unity message; returning true marks the message consumed so
     * it is not forwarded to the room protocol.
     */
    interface UnityEventListener {
        fun onUnityEvent(methodType: Int, json: String): Boolean
    }

    /**
     * Invoked on every type 11 message, not only the first of a session.
     */
    fun interface OverlayCallback {
        fun onUnityGameEntered()
    }

    /**
     * Copy-on-write, so listeners may add or remove themselves while notifyEventListeners
     * iterates.
     */
    private val eventListeners = CopyOnWriteArrayList<UnityEventListener>()

    fun addUnityEventListener(listener: UnityEventListener) {
        eventListeners.addIfAbsent(listener)
    }

    fun removeUnityEventListener(listener: UnityEventListener) {
        eventListeners.remove(listener)
    }

    private var overlayCallback: OverlayCallback? = null
    private var unityPreLoading: UnityGamePreLoading? = null
    private var fullSVGAView: GameWelcomeSVGAView? = null
    private var halfSVGAView: GameWelcomeSVGAView? = null
    private var unityGiftContainer: RelativeLayout? = null
    private var unityRoyalGiftContainer: RelativeLayout? = null
    private var unityGiftPlayer: UnityGiftPlayer? = null
    private var unityTopVideo: PlayerView? = null
    private var unityTopExoplayer: ExoPlayer? = null

    /**
     * Guards UnityGamePlayableMonitor.onUnityEntry so it fires once per overlay session; reset by
     * resetOverlaySession and releaseOverlay.
     */
    private var unityEntryReported = false

    /**
     * Drops the static active-container reference only if it still points at this instance, so
     * detaching a stale container cannot unclaim a newer one.
     */
    override fun onDetachedFromWindow() {
        unclaimActive(this)
        super.onDetachedFromWindow()
    }

    /**
     * Preload entry: registers the bridge listener, claims this container and attaches the player
     * without the join bookkeeping done by preparePlayer.
     */
    fun preparePlayerForPreload(activity: Activity, lifecycleEvents: IUnityPlayerLifecycleEvents) {
        if (!UnityProcessMode.isSingleProcessEnabled()) {
            return
        }
        ensureListenerRegistered()
        claimActive(this)
        // The window UI snapshot is taken only on the very first engine initialization; later
        // calls skip both the snapshot and the restore.
        val windowSnapshot = if (!BrarofenUnityFramework.isInitialized()) {
            UnityHostWindowUiGuard.snapshot(activity)
        } else {
            null
        }
        BrarofenUnityFramework.initialize(activity, lifecycleEvents)
        // Restoration keeps running until stopWatching is posted PRELOAD_WINDOW_GUARD_MS (1500 ms)
        // later.
        windowSnapshot?.let { snapshot ->
            snapshot.restoreRepeatedly()
            postDelayed({ snapshot.stopWatching() }, PRELOAD_WINDOW_GUARD_MS)
        }
        attachPlayer(activity)
    }

    /**
     * Game-join entry: logs which preload state the join found, hands the engine to this
     * container, then initializes and attaches.
     */
    fun preparePlayer(activity: Activity, lifecycleEvents: IUnityPlayerLifecycleEvents) {
        if (!UnityProcessMode.isSingleProcessEnabled()) {
            return
        }
        ensureListenerRegistered()
        claimActive(this)
        // Only the log differs between these three branches; the steps after it run the same way
        // in every case.
        if (UnityEnginePreloader.isPreloadCompleted()) {
            UnityEngineLog.logJoinWithPreloadCompleted()
        } else if (UnityEnginePreloader.isPreloading()) {
            UnityEngineLog.logJoinWithPreloading()
        } else {
            UnityEngineLog.logJoinColdStart()
        }
        UnityEnginePreloader.markGameStarting()
        UnityEnginePreloader.handoffToContainer()
        // The semi-boot flag is consumed here so the following onHostResume resumes with the
        // semi-boot label rather than as a first boot.
        pendingSemiBootHandoff = UnityEnginePreloader.consumeSemiBootHandoff()
        if (pendingSemiBootHandoff) {
            UnitySingleProcessReentryHelper.onPreloadSemiBootHandoff(activity) {
                UnityEngineQuitRecoveryGuard.showRestartDialogIfNeeded()
            }
        }
        BrarofenUnityFramework.initialize(activity, lifecycleEvents)
        attachPlayer(activity)
    }

    private fun triggerBrutalGameEntry(
        activity: Activity,
        lifecycleEvents: IUnityPlayerLifecycleEvents
    ) {
        if (brutalEntryInProgress) {
            return
        }
        brutalEntryInProgress = true
        resumeGeneration++
        pendingSemiBootHandoff = false
        UnitySingleProcessReentryHelper.executeBrutalGameEntry(activity, lifecycleEvents) {
            brutalEntryInProgress = false
            attachPlayer(activity)
            onHostResume(activity)
        }
    }

    /**
     * Only reacts while this container owns the player and is not a preload host; the cover layout
     * depends on the new width and height.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (preloadMode || !isContainerUnityPlayer()) {
            return
        }
        applyUnityCoverLayout()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (preloadMode || !isContainerUnityPlayer()) {
            return
        }
        // The soft surface notify is scheduled only when the cover layout params actually changed,
        // which avoids a notify on every layout pass.
        if (applyUnityCoverLayout()) {
            scheduleSoftSurfaceSizeNotify("onLayout")
        }
    }

    /**
     * Set by a configuration change and cleared by the first aligned after-resume push at a delay
     * of 200 ms or more, which then fires onOrientationSurfaceAcked once.
     */
    @Volatile
    private var pendingOrientationSurfaceAck = false
    /**
     * One-shot: it is set to null right after it is invoked.
     */
    var onOrientationSurfaceAcked: (() -> Unit)? = null
    /**
     * Receives the surface width, height and reason each time a rebind delivers geometry while
     * this container owns the player.
     */
    var onSurfaceGeometryDelivered: ((Int, Int, String) -> Unit)? = null

    /**
     * onLayoutApplied is invoked exactly once on every path: at once when there is nothing to lay
     * out, otherwise when the geometry aligns or the retries run out.
     */
    fun refreshLayoutAfterConfigurationChange(onLayoutApplied: (() -> Unit)? = null) {
        if (preloadMode || !isContainerUnityPlayer()) {
            onLayoutApplied?.invoke()
            return
        }
        pendingOrientationSurfaceAck = true
        UnityBridgeLog.orientation(
            "container.refreshLayout",
            "before=${width}x$height aspect=${unityRenderAspect()} pendingAck=true"
        )
        // requestLayout only queues a pass; the alignment checks are posted so they run after that
        // pass has had a chance to run.
        requestLayout()
        attemptConfigGeometryAlign(0, onLayoutApplied)
    }

    // Retries on the next frames (up to 6 times) until the measured player matches the cover layout params.
    private fun attemptConfigGeometryAlign(
        attempt: Int,
        onLayoutApplied: (() -> Unit)?
    ) {
        // Posting to the view's queue lets each attempt run after the frame's layout; attempts 0
        // through 6 give seven checks before giving up.
        post {
            // A detached container or a player that has moved elsewhere ends the chain but still
            // reports completion.
            if (!isAttachedToWindow || !isContainerUnityPlayer()) {
                onLayoutApplied?.invoke()
                return@post
            }
            applyUnityCoverLayout()
            val player = BrarofenUnityFramework.getPlayer()
            val playerView = player?.asView()
            if (playerView != null) {
                forcePlayerLayoutToCoverLpIfNeeded(playerView)
            }
            val aligned = isPlayerMeasuredAlignedWithCoverLp()
            val container = "${width}x$height"
            val playerSize = "${playerView?.width}x${playerView?.height}"
            val lpSize = "${playerView?.layoutParams?.width}x${playerView?.layoutParams?.height}"
            UnityBridgeLog.orientation(
                "container.refreshLayout.attempt",
                "n=$attempt aligned=$aligned container=$container player=$playerSize lp=$lpSize"
            )
            // Aligned means the measured player is within 8 px of its layout params and has the
            // same orientation; only then is a full surface rebind requested.
            if (aligned) {
                scheduleSurfaceRebindForConfigChange("configurationChanged.aligned.$attempt")
                onLayoutApplied?.invoke()
                return@post
            }

            // Not aligned yet: a soft size notify keeps Unity informed of the interim size while
            // the next attempt is queued.
            scheduleSoftSurfaceSizeNotify("configurationChanged.wait.$attempt")
            // On the last attempt the layout is forced directly and a rebind is requested anyway,
            // so the surface still follows the config change even if measurement never caught up.
            if (attempt >= 6) {
                if (playerView != null) {
                    forcePlayerLayoutToCoverLpIfNeeded(playerView)
                }
                scheduleSurfaceRebindForConfigChange("configurationChanged.exhausted")
                onLayoutApplied?.invoke()
                return@post
            }
            attemptConfigGeometryAlign(attempt + 1, onLayoutApplied)
        }
    }

    /**
     * Horizontal centering is shared by TOP and BOTTOM; only the vertical edge that stays visible
     * changes with coverAlign.
     */
    private fun currentCoverGravity(): Int = when (coverAlign) {
        CoverAlign.TOP -> Gravity.TOP or Gravity.CENTER_HORIZONTAL
        CoverAlign.BOTTOM -> Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        CoverAlign.CENTER -> Gravity.CENTER
    }

    // Sizes the player to cover the container at the screen's aspect ratio; returns true when the layout params changed.
    private fun applyUnityCoverLayout(): Boolean {
        // Preload hosts keep the player at whatever size the preload path set.
        if (preloadMode) {
            return false
        }
        val playerView = BrarofenUnityFramework.getPlayer()?.asView() ?: return false
        // Only a player parented to this container is resized, so a container that lost the player
        // never rewrites another host's layout.
        if (playerView.parent != this) {
            return false
        }
        val cw = width
        val ch = height
        // Containers not yet measured (0 or 1 px) give no usable target; attachPlayer posts a
        // retry for that case.
        if (cw <= 1 || ch <= 1) {
            return false
        }
        val aspect = unityRenderAspect()
        if (aspect <= 0f) {
            return false
        }
        // Example with a 1080x2400 display (aspect 0.45): a 1080x2000 container gives targetH
        // 2400, which is not below 2000, so the player is 1080x2400 and overflows vertically; a
        // 1080x2600 container gives 2400 < 2600, so targetW becomes round(2600 x 0.45) = 1170 and
        // targetH 2600.
        var targetH = (cw / aspect).roundToInt()
        val targetW: Int
        if (targetH < ch) {
            targetW = (ch * aspect).roundToInt()
            targetH = ch
        } else {
            targetW = cw
        }
        val gravity = currentCoverGravity()
        // Reuses the existing FrameLayout params when present so fields other than size and
        // gravity are kept.
        val lp = playerView.layoutParams as? FrameLayout.LayoutParams
            ?: FrameLayout.LayoutParams(targetW, targetH)
        // Returning false when nothing changed stops onLayout from scheduling a surface notify on
        // every pass.
        if (lp.width == targetW && lp.height == targetH && lp.gravity == gravity) {
            return false
        }
        lp.width = targetW
        lp.height = targetH
        lp.gravity = gravity
        playerView.layoutParams = lp
        (BrarofenUnityFramework.getPlayer() as? BrarofenUnityPlayer)
            ?.syncTextureBufferSize(targetW, targetH, "coverLayout")
        // The texture buffer size is synced before the new layout pass is requested.
        playerView.requestLayout()
        UnityEngineLog.logSurfaceSizeChanged(
            "coverLayout(container=${cw}x$ch,align=$coverAlign)",
            targetW,
            targetH
        )
        return true
    }

    // Measures and lays out the player directly at its layout-param size when the normal layout pass lags behind.
    private fun forcePlayerLayoutToCoverLpIfNeeded(playerView: View) {
        // Non-positive params (such as MATCH_PARENT) are ignored here; only the explicit cover
        // size set by applyUnityCoverLayout is forced.
        val lp = playerView.layoutParams ?: return
        val targetW = lp.width
        val targetH = lp.height
        if (targetW <= 1 || targetH <= 1) return
        // Skips the manual measure and layout when the normal pass already placed the player
        // within tolerance.
        if (isPlayerMeasuredAlignedWithCoverLp()) return
        val cw = width
        val ch = height
        if (cw <= 1 || ch <= 1) return

        val gravity = (lp as? FrameLayout.LayoutParams)?.gravity ?: currentCoverGravity()
        val wSpec = View.MeasureSpec.makeMeasureSpec(targetW, View.MeasureSpec.EXACTLY)
        val hSpec = View.MeasureSpec.makeMeasureSpec(targetH, View.MeasureSpec.EXACTLY)
        playerView.measure(wSpec, hSpec)

        // For horizontally centered gravity an oversized player gets a negative left edge, for
        // example (1080 - 1170) / 2 = -45, cropping both sides equally.
        val l = when {
            gravity and Gravity.CENTER_HORIZONTAL == Gravity.CENTER_HORIZONTAL ||
                gravity == Gravity.CENTER -> (cw - targetW) / 2
            gravity and Gravity.END == Gravity.END ||
                gravity and Gravity.RIGHT == Gravity.RIGHT -> cw - targetW
            else -> 0
        }
        // With the default BOTTOM alignment, t = ch - targetH, for example 2000 - 2400 = -400, so
        // the overflow is cut from the top.
        val t = when {
            gravity and Gravity.VERTICAL_GRAVITY_MASK == Gravity.BOTTOM ->
                ch - targetH
            gravity and Gravity.VERTICAL_GRAVITY_MASK == Gravity.CENTER_VERTICAL ||
                gravity == Gravity.CENTER -> (ch - targetH) / 2
            else -> 0
        }
        // Lays the player out immediately instead of waiting for the parent's next layout pass.
        playerView.layout(l, t, l + targetW, t + targetH)

        (BrarofenUnityFramework.getPlayer() as? BrarofenUnityPlayer)?.unityTextureView
            ?.let { tv ->
                tv.measure(wSpec, hSpec)
                // The texture view is placed at the player's origin and filled at the same exact
                // size, so buffer and view agree with the cover size.
                tv.layout(0, 0, targetW, targetH)
            }

        UnityEngineLog.logSurfaceSizeChanged(
            "forceLayout(container=${cw}x$ch)",
            playerView.width,
            playerView.height
        )
    }

    /**
     * Picks a notify style by surface type: TextureView players get the soft size notify,
     * SurfaceView players report their current surface geometry once the cover layout holds.
     */
    private fun scheduleCoverLayoutSurfaceNotify(reason: String) {
        val brarofenPlayer = BrarofenUnityFramework.getPlayer() as? BrarofenUnityPlayer ?: return
        if (UnitySurfaceHelper.isUsingTextureView(brarofenPlayer)) {
            scheduleSoftSurfaceSizeNotify(reason)
            return
        }
        brarofenPlayer.post {
            if (!isContainerUnityPlayer() || !isCoverLayoutApplied()) return@post
            brarofenPlayer.notifyCurrentSurfaceGeometry("cover.$reason")
        }
    }

    /**
     * Posted on the player so it runs after the pending layout; it re-applies the cover layout if
     * needed before reporting the size.
     */
    private fun scheduleSoftSurfaceSizeNotify(reason: String) {
        val brarofenPlayer = BrarofenUnityFramework.getPlayer() as? BrarofenUnityPlayer ?: return
        brarofenPlayer.post {
            if (!isContainerUnityPlayer()) {
                return@post
            }
            if (!isCoverLayoutApplied()) {
                applyUnityCoverLayout()
            }
            val lp = brarofenPlayer.layoutParams
            // A non-positive params value, such as MATCH_PARENT, is sent as -1.
            val w = if (lp != null && lp.width > 1) lp.width else -1
            val h = if (lp != null && lp.height > 1) lp.height else -1
            brarofenPlayer.notifySurfaceSizeChangedSoft("cover.$reason", w, h)
        }
    }

    /**
     * Runs the full config-change rebind only after the player's measured size matches its cover
     * params; otherwise it sends only a soft notify and leaves the rebind to a later caller.
     */
    private fun scheduleSurfaceRebindForConfigChange(reason: String) {
        val brarofenPlayer = BrarofenUnityFramework.getPlayer() as? BrarofenUnityPlayer ?: return
        brarofenPlayer.post {
            if (!isContainerUnityPlayer()) {
                return@post
            }
            applyUnityCoverLayout()
            forcePlayerLayoutToCoverLpIfNeeded(brarofenPlayer)

            val lp = brarofenPlayer.layoutParams
            val w = if (lp != null && lp.width > 1) lp.width else -1
            val h = if (lp != null && lp.height > 1) lp.height else -1

            if (!isPlayerMeasuredAlignedWithCoverLp()) {
                UnityEngineLog.logSurfaceSizeChanged(
                    "rebindDefer.$reason",
                    brarofenPlayer.width,
                    brarofenPlayer.height
                )
                brarofenPlayer.notifySurfaceSizeChangedSoft("cover.defer.$reason", w, h)
                return@post
            }

            // The dedup reset comes before the rebind so that unchanged dimensions are still
            // delivered after a config change.
            brarofenPlayer.resetSurfaceGeometryDedup()
            brarofenPlayer.rebindSurfaceForConfigChange(w, h, "cover.$reason") { surfaceWidth, surfaceHeight ->
                dispatchSurfaceGeometryDelivered(surfaceWidth, surfaceHeight, "cover.$reason")
            }
        }
    }

    /**
     * Geometry delivered after the player has moved to another container is dropped, so the
     * callback only ever reflects this container.
     */
    private fun dispatchSurfaceGeometryDelivered(surfaceWidth: Int, surfaceHeight: Int, reason: String) {
        if (!isContainerUnityPlayer()) {
            return
        }
        UnityBridgeLog.orientation(
            "container.surfaceGeometryDelivered",
            "reason=$reason config=${resources.configuration.orientation} container=${width}x$height surface=${surfaceWidth}x$surfaceHeight"
        )
        onSurfaceGeometryDelivered?.invoke(surfaceWidth, surfaceHeight, reason)
    }

    /**
     * Called after a host resume; it does the full orientation sync only when the player is
     * misaligned or its shape disagrees with the current orientation.
     */
    fun retryCoverGeometryAfterResumeIfNeeded() {
        if (preloadMode || !isContainerUnityPlayer()) {
            return
        }
        val player = BrarofenUnityFramework.getPlayer()?.asView() ?: return
        val config = resources.configuration
        val expectLandscape = config.orientation == Configuration.ORIENTATION_LANDSCAPE
        // Example: in a landscape configuration a 1080x2400 player counts as portrait, so
        // expectLandscape (true) differs from playerLandscape (false) and the sync runs.
        val playerLandscape = player.width >= player.height && player.width > 1 && player.height > 1
        if (isPlayerMeasuredAlignedWithCoverLp() && expectLandscape == playerLandscape) {
            UnityBridgeLog.orientation(
                "container.resumeCatchUp.skip",
                "player=${player.width}x${player.height} expectLand=$expectLandscape"
            )
            return
        }
        UnityBridgeLog.orientation(
            "container.resumeCatchUp.run",
            "player=${player.width}x${player.height} expectLand=$expectLandscape aligned=${isPlayerMeasuredAlignedWithCoverLp()}"
        )
        forceOrientationSurfaceSync("hostResume.catchUp")
    }

    /**
     * Applies the cover layout, forces the player to it, clears the geometry dedup, then schedules
     * the rebind; the rebind itself still waits until the player is aligned.
     */
    fun forceOrientationSurfaceSync(reason: String) {
        if (preloadMode || !isContainerUnityPlayer()) return
        val playerView = BrarofenUnityFramework.getPlayer()?.asView() ?: return
        applyUnityCoverLayout()
        forcePlayerLayoutToCoverLpIfNeeded(playerView)
        (BrarofenUnityFramework.getPlayer() as? BrarofenUnityPlayer)?.resetSurfaceGeometryDedup()
        UnityBridgeLog.orientation("container.forceOrientationSync", "reason=$reason player=${playerView.width}x${playerView.height}")
        scheduleSurfaceRebindForConfigChange(reason)
    }

    /**
     * Uses the display's real size, so the ratio follows the current rotation: a 1080x2400
     * portrait display gives 0.45, and the same display in landscape gives about 2.22.
     */
    private fun unityRenderAspect(): Float {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager ?: return 0f
        val point = Point()
        @Suppress("DEPRECATION")
        wm.defaultDisplay.getRealSize(point)
        val w = point.x.toFloat()
        val h = point.y.toFloat()
        // Returns 0 when the size is unknown; every caller treats 0 or below as "cannot compute a
        // cover layout".
        return if (w > 0f && h > 0f) w / h else 0f
    }

    /**
     * Checks the measured size, not the params: the player must keep the display aspect within
     * 0.03 and reach at least one container edge.
     */
    private fun isCoverLayoutApplied(): Boolean {
        // Preload hosts count as applied so the resume waits never block on a cover layout they
        // will not get.
        if (preloadMode) {
            return true
        }
        val player = BrarofenUnityFramework.getPlayer() ?: return false
        val playerView = player.asView()
        if (playerView.parent != this) {
            return false
        }
        val cw = width
        val ch = height
        if (cw <= 1 || ch <= 1) {
            return false
        }
        val pw = playerView.width
        val ph = playerView.height
        if (pw <= 1 || ph <= 1) {
            return false
        }
        val aspect = unityRenderAspect()
        if (aspect <= 0f) {
            return false
        }
        val playerAspect = pw.toFloat() / ph.toFloat()
        if (abs(playerAspect - aspect) > 0.03f) {
            return false
        }
        // Example: a 1080x2400 player in a 1080x2000 container has aspect 0.45, equal to the
        // display's, and 1080 >= 1080, so the layout counts as applied.
        return pw >= cw || ph >= ch
    }

    /**
     * Compares the last laid-out size with the cover params: both must be larger than 1 px, share
     * landscape or portrait shape, and differ by at most 8 px in each dimension.
     */
    private fun isPlayerMeasuredAlignedWithCoverLp(): Boolean {
        val pv = BrarofenUnityFramework.getPlayer()?.asView() ?: return false
        if (pv.parent != this) return false
        val lp = pv.layoutParams ?: return false
        val tw = lp.width
        val th = lp.height
        if (tw <= 1 || th <= 1) return false
        val mw = pv.width
        val mh = pv.height
        if (mw <= 1 || mh <= 1) return false
        // The shape check catches a layout pass that still holds the pre-rotation size, even when
        // the difference would be small.
        val mLand = mw >= mh
        val lpLand = tw >= th
        if (mLand != lpLand) return false
        return abs(mw - tw) <= 8 && abs(mh - th) <= 8
    }

    /**
     * Moves the shared player under this container, or only refreshes its activity and focus if it
     * is already here; calls from other threads are reposted to the main thread.
     */
    fun attachPlayer(activity: Activity) {
        if (!UnityProcessMode.isSingleProcessEnabled()) {
            return
        }
        // A posted retry is skipped when the activity has been destroyed in the meantime.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post { if (!activity.isDestroyed) attachPlayer(activity) }
            return
        }
        claimActive(this)
        val player = BrarofenUnityFramework.getPlayer() ?: return
        // Already the parent: only activity, focus and cover size are refreshed, with no view-tree
        // mutation.
        if (isContainerUnityPlayer()) {
            player.refreshCurrentActivity(activity)
            player.requestPlayerFocus()
            if (!preloadMode) {
                applyUnityCoverLayout()
                // If the container has not been measured yet, the cover layout is retried once on
                // the next frame.
                if (width <= 1 || height <= 1) {
                    post { applyUnityCoverLayout() }
                    return
                }
            }
            return
        }
        val playerView = player.asView()
        // A one-pixel layout marks the player as coming from the preload shell.
        val isOnePixelShell = isOnePixelLayout(playerView)
        val hadParent = playerView.parent != null
        val reparenting = hadParent && playerView.parent != this
        // The player is treated as coming from the shell when it has one-pixel params and is
        // either being taken from another parent or has no parent yet.
        val firstAttachFromShell = isOnePixelShell && (reparenting || !hadParent)
        if (reparenting) {
            val oldParent = playerView.parent
            Log.i(FREEZE_TAG, "attachPlayer.swap oldParent=${oldParent?.javaClass?.simpleName} oldIsContainer=${oldParent is UnityGameContainer} target=${identityHash()} container=${width}x$height preload=$preloadMode")
            UnityEngineLog.logUnityPlayerSizeCn(
                "换爹前",
                activity,
                playerView,
                "旧父节点=${oldParent?.javaClass?.simpleName ?: "无"} 目标容器=${this.javaClass.simpleName}/${activity.javaClass.simpleName}"
            )
        } else {
            Log.i(FREEZE_TAG, "attachPlayer.noSwap parent=${playerView.parent?.javaClass?.simpleName} parentNull=${playerView.parent == null} self=${identityHash()} fromOnePixel=$isOnePixelShell")
        }
        // This flag makes the next completeResumePath use the one-pixel-to-full label, and the
        // framework is told now that a GL rebind is pending.
        if (firstAttachFromShell) {
            pendingGlRebind = true
            BrarofenUnityFramework.invalidatePendingGlRebind("attach.fromOnePixel")
        }
        // Both the old host tree and the new activity are handed to the coordinator-layout guard
        // before the player is moved; if the move throws, the attach is abandoned and none of the
        // following setup runs.
        try {
            clipChildren = true
            clipToPadding = true
            (playerView.parent as? View)?.let { oldParent ->
                UnityCoordinatorLayoutGuard.protectTree(oldParent.rootView)
                (oldParent.context as? Activity)?.let { oldHost ->
                    UnityCoordinatorLayoutGuard.protectActivity(oldHost)
                }
            }
            UnityCoordinatorLayoutGuard.protectActivity(activity)
            UnityViewHierarchyMutator.move(
                playerView,
                this,
                FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT
                ),
                0,
                false
            )
        } catch (ex: Throwable) {
            Log.e("SingleUnityPlayer", "attachPlayer remove/add failed", ex)
            return
        }
        // Params are reset to MATCH_PARENT so the cover layout starts from a fresh size rather
        // than from the previous host's or the shell's one-pixel size.
        playerView.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        // Same deferred retry as the already-attached branch when the container has no size yet.
        if (!preloadMode) {
            applyUnityCoverLayout()
            if (width <= 1 || height <= 1) {
                post { applyUnityCoverLayout() }
            }
        }
        requestLayout()
        playerView.requestLayout()

        // The preload host gets a non-interactive, non-opaque, one-pixel player; the game host
        // gets the reverse.
        if (preloadMode) {
            player.setTouchEnabled(false)
            player.setOpaque(false)
            (player as? BrarofenUnityPlayer)?.applyOnePixelMode(true)
        } else {
            player.setTouchEnabled(true)
            player.setOpaque(true)
            (player as? BrarofenUnityPlayer)?.applyOnePixelMode(false)
        }
        player.refreshCurrentActivity(activity)
        player.requestPlayerFocus()

        // Counted and logged only when the player actually moved, or came from the one-pixel
        // shell.
        if (reparenting || firstAttachFromShell) {
            attachSwapCount++
            UnityEngineLog.logReparentSuccess(activity)
            post {
                UnityEngineLog.logUnityPlayerSizeCn(
                    "换爹成功后-新容器",
                    activity,
                    playerView,
                    "容器=${width}x$height 宿主=${activity.javaClass.simpleName}"
                )
            }
        }
    }

    /**
     * Starts a resume cycle: it takes a new generation, decides whether this is a semi-boot, a
     * first boot or a re-entry, attaches the player, and then waits for a usable surface.
     */
    fun onHostResume(activity: Activity) {
        if (!UnityProcessMode.isSingleProcessEnabled()) {
            return
        }
        // The brutal entry attaches and resumes itself when it finishes, so a normal resume here
        // would duplicate that work.
        if (brutalEntryInProgress) {
            return
        }
        val player = BrarofenUnityFramework.getPlayer()?.asView() as? UnityPlayer ?: return
        // Any earlier pending resume now sees a different generation and stops.
        resumeGeneration++
        val generation = resumeGeneration
        val semiBoot = pendingSemiBootHandoff
        pendingSemiBootHandoff = false
        // A first boot means the engine never finished booting and no semi-boot handoff is
        // pending.
        val firstBoot = !semiBoot && !BrarofenUnityFramework.isEngineBootCompleted()
        // On re-entry the engine is paused if it is still rendering, so the following resume
        // rebinds the surface.
        if (!firstBoot) {
            UnityEngineDiag.dumpEngineThreads("reentry.onHostResume")
            forceRebindIfEngineNeverPaused()
        } else if (preloadMode) {
            forceRebindIfEngineNeverPausedForPreload()
        }
        // Removes listeners left by an earlier cycle before new ones are added for this
        // generation.
        clearSurfaceCallback(player)
        attachPlayer(activity)
        scheduleAfterSurfaceReady(player, generation, activity, firstBoot, semiBoot)
        // Non-preload re-entries also get a posted check that the cover geometry matches the
        // orientation after the resume.
        if (!preloadMode && !firstBoot) {
            post { retryCoverGeometryAfterResumeIfNeeded() }
        }
    }

    /**
     * Does nothing if rendering is already paused; otherwise it pauses so that the next resume
     * performs a fresh surface bind.
     */
    private fun forceRebindIfEngineNeverPaused() {
        if (BrarofenUnityFramework.isRenderingPaused()) return
        BrarofenUnityFramework.pauseForRendering("reentry.forceRebind")
    }

    /**
     * Preload variant: it uses the preload-reparent pause so the engine can move out of the
     * preload host.
     */
    private fun forceRebindIfEngineNeverPausedForPreload() {
        if (BrarofenUnityFramework.isRenderingPaused()) return
        BrarofenUnityFramework.pauseForPreloadReparent("preload.forceRebind")
    }

    /**
     * The generation bump cancels any resume still waiting for a surface before the engine is
     * paused.
     */
    fun onHostPause(activity: Activity) {
        if (!UnityProcessMode.isSingleProcessEnabled()) {
            return
        }
        resumeGeneration++
        val player = BrarofenUnityFramework.getPlayer()?.asView() as? UnityPlayer ?: return
        clearSurfaceCallback(player)
        // Before boot completes only the pause matching the host type runs; the finishing-host
        // handling and the host-paused notification are skipped.
        if (!BrarofenUnityFramework.isEngineBootCompleted()) {
            if (preloadMode) {
                BrarofenUnityFramework.pauseForPreloadReparent("host.onPause.preload")
            } else {
                BrarofenUnityFramework.pauseForRendering("host.onPause.firstBoot")
            }
            return
        }
        // A finishing host drops its freeze frame and goes through exit handling instead of the
        // normal pause path.
        if (activity.isFinishing) {
            clearFreezeFrame("host.onPause.finishing")
            handleFinishingHostPause(activity)
            return
        }
        // Normal pause: rendering stops first, then the bridge is told the host paused.
        BrarofenUnityFramework.pauseForRendering("host.onPause")
        UnityEngineBridge.notifyHostPaused(activity)
    }

    /**
     * Makes sure the player leaves the finishing activity; if it is still under that activity
     * afterwards, only the exit-prepared mark is cleared and rendering is not paused.
     */
    private fun handleFinishingHostPause(activity: Activity) {
        if (!UnityHostExitSafeguard.wasExitPrepared(activity)) {
            UnityHostExitSafeguard.ensurePlayerDetachedFromFinishingHost(activity, "host.onPause.finishing")
        }
        if (UnityAttachPolicy.isPlayerUnderActivity(activity)) {
            UnityHostExitSafeguard.clearExitPrepared(activity)
            return
        }
        // Rendering is paused only once the player has left the finishing activity; the exit mark
        // is cleared on the next frame.
        BrarofenUnityFramework.pauseForRendering("host.onPause.finishing")
        BrarofenUnityFramework.getPlayer()?.asView()?.post {
            UnityHostExitSafeguard.clearExitPrepared(activity)
            if (!BrarofenUnityFramework.isEngineBootCompleted()) {
                return@post
            }
            UnityAttachPolicy.isPlayerUnderActivity(activity)
        }
    }

    /**
     * Cancels any pending brutal entry; a finishing host was already paused in onHostPause, so
     * only a non-finishing destroy pauses here.
     */
    fun onHostDestroy(activity: Activity) {
        if (!UnityProcessMode.isSingleProcessEnabled()) {
            return
        }
        UnitySingleProcessReentryHelper.cancelBrutalEntryPending()
        if (!activity.isFinishing) {
            BrarofenUnityFramework.pauseForRendering("host.onDestroy")
        }
        UnityHostExitSafeguard.clearExitPrepared(activity)
        clearFreezeFrame("host.onDestroy")
    }

    /**
     * Chooses how to wait for the surface: TextureView players watch layout, SurfaceView players
     * use holder callbacks, and players with no holder yet are polled.
     */
    private fun scheduleAfterSurfaceReady(
        player: UnityPlayer,
        generation: Int,
        activity: Activity,
        firstBoot: Boolean,
        semiBoot: Boolean
    ) {
        if (UnitySurfaceHelper.isUsingTextureView(player)) {
            resumeWhenTextureReady(player, generation, activity, firstBoot, semiBoot)
            return
        }
        val holder = UnitySurfaceHelper.findSurfaceHolder(player)
        if (holder != null) {
            resumeWhenSurfaceReady(player, generation, activity, firstBoot, semiBoot, holder)
            return
        }
        // No SurfaceHolder exists yet, so polling starts at attempt 0.
        waitForSurfaceHolder(player, generation, activity, firstBoot, semiBoot, attempt = 0)
    }

    /**
     * Preload hosts, first boots and re-entries whose texture surface is already ready resume on
     * the next frame; other re-entries wait for the cover layout.
     */
    private fun resumeWhenTextureReady(
        player: UnityPlayer,
        generation: Int,
        activity: Activity,
        firstBoot: Boolean,
        semiBoot: Boolean
    ) {
        if (!preloadMode && !firstBoot && !isFullScreenSurfaceReady(player, holder = null)) {
            clearTextureLayoutListener(player)
            // Every texture layout change re-applies the cover, notifies Unity if the size
            // changed, and tries to finish the resume once the cover holds.
            val listener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                if (applyUnityCoverLayout()) {
                    scheduleCoverLayoutSurfaceNotify("textureLayout")
                }
                if (isCoverLayoutApplied()) {
                    player.post {
                        resumeWhenTextureReadyRunIfCurrent(
                            generation,
                            player,
                            firstBoot,
                            activity,
                            semiBoot,
                            "textureLayout"
                        )
                    }
                }
            }
            textureLayoutListener = listener
            (UnitySurfaceHelper.findTextureView(player) ?: player)
                .addOnLayoutChangeListener(listener)
            // The resize watch backs up the listener: whichever reaches readiness first completes
            // the resume, and the generation checks stop the other.
            scheduleLayoutResizeWatch(
                player,
                generation,
                activity,
                firstBoot,
                semiBoot,
                holder = null
            ) { trigger ->
                resumeWhenTextureReadyRunIfCurrent(
                    generation,
                    player,
                    firstBoot,
                    activity,
                    semiBoot,
                    trigger
                )
            }
            return
        }
        player.post {
            resumeWhenTextureReadyRunIfCurrent(
                generation,
                player,
                firstBoot,
                activity,
                semiBoot,
                "textureAlreadyReady"
            )
        }
    }

    /**
     * Finishes the TextureView resume at most once per generation, and only while this container
     * still owns the player.
     */
    private fun resumeWhenTextureReadyRunIfCurrent(
        generation: Int,
        player: UnityPlayer,
        firstBoot: Boolean,
        activity: Activity,
        semiBoot: Boolean,
        trigger: String
    ) {
        // Stale generation, already-completed generation or lost ownership all end this trigger
        // with no effect.
        if (
            generation != resumeGeneration ||
            generation == resumeCompletedGeneration ||
            !isContainerUnityPlayer()
        ) {
            return
        }
        // A player not yet in a window is retried on the next frame, with the trigger name
        // extended for the log.
        if (!player.isAttachedToWindow) {
            player.post {
                resumeWhenTextureReadyRunIfCurrent(
                    generation,
                    player,
                    firstBoot,
                    activity,
                    semiBoot,
                    "$trigger.windowAttached"
                )
            }
            return
        }
        // Not ready yet: this trigger ends here, and a later layout change or resize-watch tick
        // tries again.
        if (!preloadMode && !firstBoot && !isFullScreenSurfaceReady(player, holder = null)) {
            return
        }
        clearSurfaceCallback(player)
        // Marked complete before resuming so any trigger that runs during or after the resume
        // returns early.
        resumeCompletedGeneration = generation
        completeResumePath(activity, firstBoot, semiBoot, trigger)
    }

    /**
     * Polls for the SurfaceHolder every 16 ms for up to 40 attempts (about 640 ms), then resumes
     * anyway with the trigger "timeout".
     */
    private fun waitForSurfaceHolder(
        player: UnityPlayer,
        generation: Int,
        activity: Activity,
        firstBoot: Boolean,
        semiBoot: Boolean,
        attempt: Int
    ) {
        // A pause or newer resume ends the polling.
        if (generation != resumeGeneration) {
            return
        }
        val holder = UnitySurfaceHelper.findSurfaceHolder(player)
        if (holder != null) {
            resumeWhenSurfaceReady(player, generation, activity, firstBoot, semiBoot, holder)
            return
        }
        if (attempt >= SURFACE_WAIT_MAX_ATTEMPTS) {
            completeResumePath(activity, firstBoot, semiBoot, "timeout")
            return
        }
        player.postDelayed({
            waitForSurfaceHolder(
                player,
                generation,
                activity,
                firstBoot,
                semiBoot,
                attempt + 1
            )
        }, SURFACE_WAIT_INTERVAL_MS)
    }

    /**
     * Resumes on the next frame if the surface is already valid and ready; otherwise it waits for
     * surfaceChanged and, on re-entry, also for the resize watch.
     */
    private fun resumeWhenSurfaceReady(
        player: UnityPlayer,
        generation: Int,
        activity: Activity,
        firstBoot: Boolean,
        semiBoot: Boolean,
        holder: SurfaceHolder
    ) {
        // Preload hosts and first boots need only a valid surface; re-entries also need the
        // full-screen readiness check.
        val surface = holder.surface
        if (
            surface != null &&
            surface.isValid &&
            (preloadMode || firstBoot || isFullScreenSurfaceReady(player, holder))
        ) {
            player.post {
                resumeWhenSurfaceReadyRunIfCurrent(
                    generation,
                    player,
                    holder,
                    firstBoot,
                    activity,
                    semiBoot,
                    "surfaceAlreadyValid"
                )
            }
            return
        }
        // surfaceCreated is ignored; a resume is attempted only after surfaceChanged, once a size
        // has been set.
        val callback = object : SurfaceHolder.Callback {
            override fun surfaceCreated(h: SurfaceHolder) = Unit

            override fun surfaceChanged(h: SurfaceHolder, format: Int, w: Int, height: Int) {
                player.post {
                    resumeWhenSurfaceReadyRunIfCurrent(
                        generation,
                        player,
                        holder,
                        firstBoot,
                        activity,
                        semiBoot,
                        "surfaceChanged"
                    )
                }
            }

            override fun surfaceDestroyed(h: SurfaceHolder) = Unit
        }
        surfaceCallback = callback
        holder.addCallback(callback)
        // First boots rely only on the surface callback; re-entries add the resize watch because
        // the surface may already exist at the wrong size.
        if (!firstBoot) {
            scheduleLayoutResizeWatch(
                player,
                generation,
                activity,
                firstBoot,
                semiBoot,
                holder
            ) { trigger ->
                resumeWhenSurfaceReadyRunIfCurrent(
                    generation,
                    player,
                    holder,
                    firstBoot,
                    activity,
                    semiBoot,
                    trigger
                )
            }
        }
    }

    /**
     * SurfaceView counterpart of resumeWhenTextureReadyRunIfCurrent, with the same generation,
     * ownership and attachment checks plus a valid-surface check.
     */
    private fun resumeWhenSurfaceReadyRunIfCurrent(
        generation: Int,
        player: UnityPlayer,
        holder: SurfaceHolder,
        firstBoot: Boolean,
        activity: Activity,
        semiBoot: Boolean,
        trigger: String
    ) {
        if (
            generation != resumeGeneration ||
            generation == resumeCompletedGeneration ||
            !isContainerUnityPlayer()
        ) {
            return
        }
        if (!player.isAttachedToWindow) {
            player.post {
                resumeWhenSurfaceReadyRunIfCurrent(
                    generation,
                    player,
                    holder,
                    firstBoot,
                    activity,
                    semiBoot,
                    "$trigger.windowAttached"
                )
            }
            return
        }
        // An invalid surface, or a non-full-screen surface on re-entry, leaves the callback in
        // place for a later event.
        if (
            !holder.surface.isValid ||
            (!preloadMode && !firstBoot && !isFullScreenSurfaceReady(player, holder))
        ) {
            return
        }
        clearSurfaceCallback(player)
        resumeCompletedGeneration = generation
        completeResumePath(activity, firstBoot, semiBoot, trigger)
    }

    /**
     * Starts the resize-watch ticks on the next frame so the first check comes after the attach
     * layout.
     */
    private fun scheduleLayoutResizeWatch(
        player: UnityPlayer,
        generation: Int,
        activity: Activity,
        firstBoot: Boolean,
        semiBoot: Boolean,
        holder: SurfaceHolder?,
        runIfCurrent: (String) -> Unit
    ) {
        player.post {
            scheduleLayoutResizeWatchTick(
                player,
                generation,
                activity,
                firstBoot,
                semiBoot,
                holder,
                runIfCurrent,
                attempt = 0
            )
        }
    }

    /**
     * Each tick re-applies the cover layout and hands off to runIfCurrent once the surface is
     * ready; after 40 ticks of 16 ms it completes the resume itself.
     */
    private fun scheduleLayoutResizeWatchTick(
        player: UnityPlayer,
        generation: Int,
        activity: Activity,
        firstBoot: Boolean,
        semiBoot: Boolean,
        holder: SurfaceHolder?,
        runIfCurrent: (String) -> Unit,
        attempt: Int
    ) {
        // Stops when superseded or when the player has moved away; there is no
        // completed-generation check here, since runIfCurrent does it.
        if (generation != resumeGeneration || !isContainerUnityPlayer()) {
            return
        }
        applyUnityCoverLayout()
        if (isFullScreenSurfaceReady(player, holder)) {
            runIfCurrent("layoutResize")
            return
        }
        // On timeout the resume is forced, marked complete and its listeners removed, so a
        // wrong-sized surface still ends up rendering.
        if (attempt >= SURFACE_WAIT_MAX_ATTEMPTS) {
            clearSurfaceCallback(player)
            resumeCompletedGeneration = generation
            completeResumePath(activity, firstBoot, semiBoot, "resizeTimeout")
            return
        }
        player.postDelayed({
            scheduleLayoutResizeWatchTick(
                player,
                generation,
                activity,
                firstBoot,
                semiBoot,
                holder,
                runIfCurrent,
                attempt + 1
            )
        }, SURFACE_WAIT_INTERVAL_MS)
    }

    /**
     * For TextureView players, readiness also requires the cover layout unless this is a preload
     * host; for SurfaceView players, a valid holder surface plus the helper's readiness check is
     * enough.
     */
    private fun isFullScreenSurfaceReady(player: UnityPlayer, holder: SurfaceHolder?): Boolean {
        if (UnitySurfaceHelper.isUsingTextureView(player)) {
            if (!UnitySurfaceHelper.isRenderSurfaceReady(player)) {
                return false
            }
            return preloadMode || isCoverLayoutApplied()
        }
        if (holder != null && !holder.surface.isValid) {
            return false
        }
        return UnitySurfaceHelper.isRenderSurfaceReady(player)
    }

    /**
     * A width or height param of exactly 1 marks the shell; MATCH_PARENT (-1) does not, and a
     * laid-out size of at most 1 px in both dimensions also counts.
     */
    private fun isOnePixelLayout(playerView: View): Boolean {
        val lp = playerView.layoutParams
        val w = lp?.width ?: 0
        val h = lp?.height ?: 0
        if (w == 1 || h == 1) {
            return true
        }
        // Example: params 1x1 return true at once; params MATCH_PARENT on an unlaid view of 0x0
        // also return true.
        return playerView.width <= 1 && playerView.height <= 1
    }

    /**
     * Resumes the engine by one of four paths in priority order: semi-boot, first boot,
     * one-pixel-to-full rebind, plain reattach. Each path also pushes surface geometry and runs
     * the post-resume focus steps.
     */
    private fun completeResumePath(activity: Activity, firstBoot: Boolean, semiBoot: Boolean, trigger: String) {
        val needRebind = pendingGlRebind
        // Semi-boot wins even when a GL rebind is pending; the pending flag only changes the label
        // and is cleared.
        if (semiBoot) {
            pendingGlRebind = false
            val target = if (needRebind) "semiBoot.1pxToFull.$trigger" else "semiBoot.$trigger"
            BrarofenUnityFramework.resumeForRendering(target)
            notifySurfaceGeometryAfterResume("semiBoot.$trigger")
            UnityEngineDiag.dumpEngineThreads("semiBoot.afterResume")
            postAfterEngineResume(activity, target)
        } else if (firstBoot) {
            if (preloadMode) {
                BrarofenUnityFramework.resumeForPreload()
                UnityEnginePreloader.onEngineNativeBootReady()
            } else {
                BrarofenUnityFramework.resumeForFirstBoot()
            }
            notifySurfaceGeometryAfterResume("firstBoot.$trigger")
            postAfterEngineResume(activity, "firstBoot.$trigger")
            BrarofenUnityFramework.getPlayer()?.asView()?.postDelayed({
                UnityEngineDiag.dumpEngineThreads("firstBoot.baseline")
            }, PRELOAD_WINDOW_GUARD_MS)
        } else if (needRebind) {
            pendingGlRebind = false
            BrarofenUnityFramework.resumeForRendering("attach.fromOnePixel.$trigger")
            notifySurfaceGeometryAfterResume("1pxToFull.$trigger")
            UnityEngineDiag.dumpEngineThreads("reentry.afterResume.1pxToFull")
            postAfterEngineResume(activity, "1pxToFull.$trigger")
        } else {
            BrarofenUnityFramework.resumeForRendering("reattach.$trigger")
            notifySurfaceGeometryAfterResume("reattach.$trigger")
            UnityEngineDiag.dumpEngineThreads("reentry.afterResume.reattach")
            postAfterEngineResume(activity, "reattach.$trigger")
        }
        // The freeze frame is removed once the engine resumes, whatever path was taken.
        clearFreezeFrame("completeResume.$trigger.freezeDisabled")
    }

    /**
     * Queues one push per delay in SURFACE_NOTIFY_RETRY_DELAYS_MS (0 to 1200 ms). Each push checks
     * alignment: if aligned it rebinds the surface, otherwise it sends a soft notify.
     */
    private fun notifySurfaceGeometryAfterResume(reason: String) {
        if (preloadMode) {
            return
        }
        // Captured once so every queued push stops if a pause or newer resume happens within the
        // 1.2 s window.
        val generation = resumeGeneration
        val player = BrarofenUnityFramework.getPlayer() as? BrarofenUnityPlayer ?: return
        player.resetSurfaceGeometryDedup()
        var orientationPushDone = false
        // All eight pushes are queued up front; orientationPushDone is shared between them so the
        // acknowledgment fires only once.
        for (delay in SURFACE_NOTIFY_RETRY_DELAYS_MS) {
            val push = Runnable {
                if (
                    generation != resumeGeneration ||
                    !isContainerUnityPlayer() ||
                    preloadMode
                ) {
                    return@Runnable
                }
                applyUnityCoverLayout()
                forcePlayerLayoutToCoverLpIfNeeded(player)
                val lp = player.layoutParams
                val w = if (lp != null && lp.width > 1) lp.width else -1
                val h = if (lp != null && lp.height > 1) lp.height else -1
                // Misaligned pushes send only a soft size notify; a later push in the series may
                // find the player aligned and rebind.
                if (!isPlayerMeasuredAlignedWithCoverLp()) {
                    player.notifySurfaceSizeChangedSoft(
                        "afterResume.wait.$reason.${delay}ms",
                        w,
                        h
                    )
                    return@Runnable
                }
                player.rebindSurfaceForConfigChange(w, h, "afterResume.$reason.${delay}ms") { surfaceWidth, surfaceHeight ->
                    dispatchSurfaceGeometryDelivered(
                        surfaceWidth,
                        surfaceHeight,
                        "afterResume.$reason.${delay}ms"
                    )
                }
                // The ack waits for an aligned push at 200 ms or later; for example, if the pushes
                // at 0, 48 and 100 ms are aligned but 200 ms is the first at or past that mark,
                // the ack fires at 200 ms.
                if (pendingOrientationSurfaceAck && !orientationPushDone && delay >= 200L) {
                    orientationPushDone = true
                    pendingOrientationSurfaceAck = false
                    UnityBridgeLog.orientation(
                        "container.orientationAck.afterResume",
                        "reason=$reason delay=${delay}ms player=${player.width}x${player.height}"
                    )
                    onOrientationSurfaceAcked?.invoke()
                    onOrientationSurfaceAcked = null
                }
            }
            // The zero delay is posted rather than run inline, so it runs after the current layout
            // work.
            if (delay == 0L) {
                player.post(push)
            } else {
                player.postDelayed(push, delay)
            }
        }
    }

    /**
     * Runs the focus and notification steps after an engine resume on the player's next frame, and
     * only while this container still owns the player.
     */
    private fun postAfterEngineResume(activity: Activity, trigger: String) {
        val surfaceView = BrarofenUnityFramework.getPlayer()?.asView() as? UnityPlayer
        // Without a player view, a pending init push is still delivered for non-preload hosts so
        // it is not lost.
        if (surfaceView == null) {
            if (!preloadMode && UnitySingleProcessReentryHelper.hasPendingInitPush()) {
                UnitySingleProcessReentryHelper.deliverAfterEngineResume(activity, trigger)
            }
            return
        }
        surfaceView.post {
            if (!isContainerUnityPlayer()) return@post
            // Unity is told the window has focus and the view takes focus before the bridge,
            // orientation and init-push steps run.
            surfaceView.windowFocusChanged(true)
            surfaceView.requestFocus()
            if (!preloadMode) {
                UnityEngineBridge.notifyHostResumed(activity, false)
                UnityGameHostActivity.findLiveHost()
                    ?.dispatchResumeOrientationToUnity("container.$trigger")
                if (UnitySingleProcessReentryHelper.hasPendingInitPush()) {
                    UnitySingleProcessReentryHelper.deliverAfterEngineResume(activity, trigger)
                }
            }
        }
    }

    /**
     * Removes both kinds of resume listener, so only one cycle's listeners exist at a time.
     */
    private fun clearSurfaceCallback(player: UnityPlayer?) {
        if (player == null) return
        surfaceCallback?.let { callback ->
            UnitySurfaceHelper.findSurfaceHolder(player)?.removeCallback(callback)
        }
        surfaceCallback = null
        clearTextureLayoutListener(player)
    }

    /**
     * Removes the listener from the texture view if one is found, otherwise from the player,
     * matching where resumeWhenTextureReady added it.
     */
    private fun clearTextureLayoutListener(player: UnityPlayer?) {
        val listener = textureLayoutListener ?: return
        textureLayoutListener = null
        player?.let {
            (UnitySurfaceHelper.findTextureView(it) ?: it).removeOnLayoutChangeListener(listener)
        }
    }

    /**
     * Ownership test used throughout: true only while the shared player's parent is this instance.
     */
    private fun isContainerUnityPlayer(): Boolean {
        val player = BrarofenUnityFramework.getPlayer() ?: return false
        return player.asView().parent == this
    }

    /**
     * The hex identity hash tells containers apart in freeze logs.
     */
    private fun identityHash(): String = Integer.toHexString(System.identityHashCode(this))

    // Snapshots the current Unity frame into an overlay so the container keeps showing it after the player leaves.
    fun captureFreezeFrameBeforeLosingPlayer(reason: String): Boolean {
        val self = identityHash()
        Log.i(FREEZE_TAG, "capture.enter reason=$reason self=$self preload=$preloadMode showing=$freezeShowing size=${width}x$height attached=${isAttachedToWindow}")
        // Each guard below returns false without changing overlay state; only a successful capture
        // installs an overlay.
        if (preloadMode) {
            Log.i(FREEZE_TAG, "capture.skip reason=$reason cause=preload self=$self")
            return false
        }
        if (width <= 1 || height <= 1) {
            Log.i(FREEZE_TAG, "capture.skip reason=$reason cause=tinyContainer self=$self size=${width}x$height")
            return false
        }
        // A finishing or destroyed host would remove the overlay soon anyway, so no capture is
        // taken.
        val hostActivity = context as? Activity
        if (hostActivity != null && (hostActivity.isFinishing || hostActivity.isDestroyed)) {
            Log.i(FREEZE_TAG, "capture.skip reason=$reason cause=hostFinishingOrDestroyed self=$self finishing=${hostActivity.isFinishing} destroyed=${hostActivity.isDestroyed}")
            return false
        }
        if (!isContainerUnityPlayer()) {
            val parent = BrarofenUnityFramework.getPlayer()?.asView()?.parent?.javaClass?.simpleName
            Log.i(FREEZE_TAG, "capture.skip reason=$reason cause=notOwner self=$self playerParent=$parent")
            return false
        }
        val player = BrarofenUnityFramework.getPlayer()?.asView() as? UnityPlayer ?: run {
            Log.i(FREEZE_TAG, "capture.skip reason=$reason cause=playerNull self=$self")
            return false
        }
        val useTextureView = UnitySurfaceHelper.isUsingTextureView(player)
        val textureView = UnitySurfaceHelper.findTextureView(player)
        val probeAvailable = textureView?.isAvailable
        val probePaused = BrarofenUnityFramework.isRenderingPaused()
        logFreezeSizeDiag(
            "capture.probe",
            reason,
            player,
            textureView,
            bitmap = null,
            extra = "useTextureView=$useTextureView available=$probeAvailable paused=$probePaused"
        )
        // Only a TextureView that is available can provide a frame here; the SurfaceView path
        // yields no bitmap.
        val bitmap = if (textureView != null && textureView.isAvailable) {
            try {
                textureView.bitmap
            } catch (ex: Throwable) {
                Log.w(FREEZE_TAG, "capture.getBitmap.throw reason=$reason self=$self", ex)
                null
            }
        } else {
            if (!useTextureView) {
                Log.w(FREEZE_TAG, "capture.warn reason=$reason self=$self cause=notTextureView SurfaceView path cannot sync-capture reliably")
                null
            } else {
                null
            }
        }
        // From here on the bitmap belongs to this method: it is recycled on every failure, and on
        // success it passes to the overlay.
        if (bitmap == null) {
            Log.w(FREEZE_TAG, "capture.miss reason=$reason self=$self cause=bitmapNull")
            return false
        }
        // A 1 px frame would only stretch a single pixel across the overlay.
        if (bitmap.width <= 1 || bitmap.height <= 1) {
            Log.w(FREEZE_TAG, "capture.miss reason=$reason self=$self cause=tinyBitmap size=${bitmap.width}x${bitmap.height}")
            bitmap.recycle()
            return false
        }
        logFreezeSizeDiag(
            "capture.bitmap",
            reason,
            player,
            textureView,
            bitmap,
            extra = "beforeCrop"
        )
        // The crop may return the same bitmap when no cropping is needed; the source is recycled
        // only when a new bitmap was created.
        val visibleBitmap = cropBitmapToContainerVisibleRegion(bitmap, player, textureView, reason)
        if (visibleBitmap == null) {
            Log.w(FREEZE_TAG, "capture.miss reason=$reason self=$self cause=cropVisibleFailed")
            bitmap.recycle()
            return false
        }
        if (visibleBitmap !== bitmap) {
            bitmap.recycle()
        }
        logFreezeSizeDiag(
            "capture.cropped",
            reason,
            player,
            textureView,
            visibleBitmap,
            extra = "container=${width}x$height align=$coverAlign"
        )
        val sample = sampleBitmapDiag(visibleBitmap)
        // A likely-blank sample is logged but still installed.
        if (sample.likelyBlank) {
            Log.w(
                FREEZE_TAG,
                "capture.warnBlank reason=$reason self=$self size=${visibleBitmap.width}x${visibleBitmap.height} $sample stillInstall=true"
            )
        }
        installFreezeOverlay(visibleBitmap, reason, sample)
        return true
    }

    // Crops the captured frame to the part of the render view that lies inside this container on screen.
    private fun cropBitmapToContainerVisibleRegion(
        source: Bitmap,
        player: android.view.View,
        textureView: android.view.TextureView?,
        reason: String
    ): Bitmap? {
        // Source pixels map to the reference view's on-screen size, so bitmaps smaller than the
        // view are scaled by scaleX and scaleY.
        val cw = width
        val ch = height
        if (cw <= 1 || ch <= 1) return null
        // Uses the texture view when present, since its bounds match the captured pixels;
        // otherwise the player view.
        val referenceView = textureView ?: player
        val tvW = referenceView.width
        val tvH = referenceView.height
        if (tvW <= 1 || tvH <= 1) return null

        val containerLoc = IntArray(2)
        val tvLoc = IntArray(2)
        getLocationOnScreen(containerLoc)
        referenceView.getLocationOnScreen(tvLoc)

        // Screen-space intersection of container and reference view; with a bottom-aligned cover
        // the part above the container is cut off.
        val left = maxOf(containerLoc[0], tvLoc[0])
        val top = maxOf(containerLoc[1], tvLoc[1])
        val right = minOf(containerLoc[0] + cw, tvLoc[0] + tvW)
        val bottom = minOf(containerLoc[1] + ch, tvLoc[1] + tvH)
        if (right <= left || bottom <= top) {
            Log.w(
                FREEZE_TAG,
                "capture.crop.skip reason=$reason cause=noIntersection container=${cw}x$ch@(${containerLoc[0]},${containerLoc[1]}) ref=${tvW}x$tvH@(${tvLoc[0]},${tvLoc[1]})"
            )
            return null
        }

        val interW = right - left
        val interH = bottom - top
        // Example: container 1080x2000 at (0,100), view 1080x2400 at (0,-300), bitmap 540x1200.
        // Intersection is 1080x2000 at (0,100), scale 0.5, so the crop is (0, 200, 540x1000).
        val scaleX = source.width / tvW.toFloat()
        val scaleY = source.height / tvH.toFloat()
        val srcX = ((left - tvLoc[0]) * scaleX).roundToInt()
        val srcY = ((top - tvLoc[1]) * scaleY).roundToInt()
        val srcW = (interW * scaleX).roundToInt()
        val srcH = (interH * scaleY).roundToInt()

        // Clamping keeps the rectangle inside the bitmap and at least 1x1 even after rounding.
        val clampedX = srcX.coerceIn(0, source.width - 1)
        val clampedY = srcY.coerceIn(0, source.height - 1)
        val clampedW = srcW.coerceIn(1, source.width - clampedX)
        val clampedH = srcH.coerceIn(1, source.height - clampedY)

        Log.i(
            FREEZE_TAG,
            "capture.crop reason=$reason align=$coverAlign src=${source.width}x${source.height} ref=${tvW}x$tvH container=${cw}x$ch intersect=${interW}x${interH}@screen($left,$top) crop=($clampedX,$clampedY,${clampedW}x$clampedH)"
        )

        // A full-size crop returns the source itself, so callers must not recycle it in that case.
        if (clampedX == 0 && clampedY == 0 && clampedW == source.width && clampedH == source.height) {
            return source
        }
        return try {
            Bitmap.createBitmap(source, clampedX, clampedY, clampedW, clampedH)
        } catch (ex: Throwable) {
            Log.w(FREEZE_TAG, "capture.crop.throw reason=$reason", ex)
            null
        }
    }

    private fun armDismissFreezeAfterResume(reason: String) {
        if (!freezeShowing) {
            Log.i(FREEZE_TAG, "dismiss.skip reason=$reason cause=notShowing self=${identityHash()}")
            return
        }
        if (preloadMode) {
            Log.i(FREEZE_TAG, "dismiss.skip reason=$reason cause=preload self=${identityHash()}")
            return
        }
        val alreadyType11 = unityEntryReported
        val delayMs = if (alreadyType11) {
            FREEZE_DISMISS_ALREADY_PLAYABLE_MS
        } else {
            FREEZE_DISMISS_PLAYABLE_FALLBACK_MS
        }
        val trigger = if (alreadyType11) "$reason.alreadyType11" else "$reason.wait11Fallback"
        Log.i(
            FREEZE_TAG,
            "dismiss.arm reason=$reason alreadyType11=$alreadyType11 delayMs=$delayMs prefer=type11 self=${identityHash()}"
        )
        scheduleDismissFreezeFrame(
            reason = trigger,
            delayMs = delayMs
        )
    }

    private fun scheduleDismissFreezeFrame(reason: String, delayMs: Long) {
        if (!freezeShowing) {
            Log.i(FREEZE_TAG, "dismiss.skip reason=$reason cause=notShowing self=${identityHash()}")
            return
        }
        if (preloadMode) {
            Log.i(FREEZE_TAG, "dismiss.skip reason=$reason cause=preload self=${identityHash()}")
            return
        }
        cancelPendingDismissFreeze()
        pendingDismissFreezeRunnable = Runnable {
            pendingDismissFreezeRunnable = null
            if (!isContainerUnityPlayer()) {
                Log.i(FREEZE_TAG, "dismiss.defer reason=$reason cause=notOwnerYet self=${identityHash()}")
                return@Runnable
            }
            dismissFreezeFrame(reason)
        }
        Log.i(FREEZE_TAG, "dismiss.schedule reason=$reason delayMs=$delayMs self=${identityHash()}")
        postDelayed(pendingDismissFreezeRunnable, delayMs)
    }

    /**
     * Hides the overlay and frees the bitmap but keeps the ImageView for reuse; clearFreezeFrame
     * removes the view as well.
     */
    fun dismissFreezeFrame(reason: String) {
        if (!freezeShowing && freezeOverlay == null && freezeBitmap == null) {
            Log.i(FREEZE_TAG, "dismiss.noop reason=$reason self=${identityHash()}")
            return
        }
        cancelPendingDismissFreeze()
        freezeOverlay?.visibility = View.GONE
        freezeShowing = false
        recycleFreezeBitmap()
        Log.i(FREEZE_TAG, "dismiss.done reason=$reason self=${identityHash()}")
    }

    /**
     * Full teardown: cancels the pending dismiss, removes the overlay view and recycles the
     * bitmap; it runs when a resume completes and on host destroy.
     */
    fun clearFreezeFrame(reason: String) {
        cancelPendingDismissFreeze()
        val hadFreeze = freezeShowing || freezeOverlay != null || freezeBitmap != null
        // The view is removed and the reference nulled, so the next install creates a new
        // ImageView.
        freezeOverlay?.let(::removeView)
        freezeOverlay = null
        freezeShowing = false
        recycleFreezeBitmap()
        if (hadFreeze) {
            Log.i(FREEZE_TAG, "clear.done reason=$reason self=${identityHash()}")
        } else {
            Log.i(FREEZE_TAG, "clear.noop reason=$reason self=${identityHash()}")
        }
    }

    /**
     * The previous bitmap is recycled before the new one is stored, so at most one freeze bitmap
     * is held.
     */
    private fun installFreezeOverlay(bitmap: Bitmap, reason: String, sample: BitmapSampleDiag) {
        cancelPendingDismissFreeze()
        recycleFreezeBitmap()
        freezeBitmap = bitmap
        // The ImageView is created once and added to this container at full size; it starts GONE
        // and is shown below.
        val overlay = freezeOverlay ?: ImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_XY
            isClickable = false
            isFocusable = false
            visibility = View.GONE
            addView(
                this,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            )
            freezeOverlay = this
            Log.i(FREEZE_TAG, "overlay.created self=${identityHash()}")
        }
        // FIT_XY stretches the cropped frame to the container, so a crop with another aspect would
        // look distorted.
        overlay.scaleType = ImageView.ScaleType.FIT_XY
        overlay.setImageBitmap(bitmap)
        overlay.visibility = View.VISIBLE
        freezeShowing = true
        // Moved to the front because the player or overlay children may have been added after the
        // overlay.
        bringFreezeOverlayToFront()
        val player = BrarofenUnityFramework.getPlayer()?.asView() as? UnityPlayer
        val textureView = player?.let { UnitySurfaceHelper.findTextureView(it) }
        logFreezeSizeDiag(
            "capture.ok",
            reason,
            player,
            textureView,
            bitmap,
            extra = "scaleType=${overlay.scaleType} childCount=$childCount overlayIndex=${indexOfChild(overlay)} $sample"
        )
        // The layout log runs only if this overlay is still the showing one when the frame runs.
        overlay.post {
            if (!freezeShowing || freezeOverlay !== overlay) return@post
            val containerLoc = IntArray(2)
            val overlayLoc = IntArray(2)
            getLocationOnScreen(containerLoc)
            overlay.getLocationOnScreen(overlayLoc)
            val matchContainer = overlay.width == width && overlay.height == height
            Log.i(
                FREEZE_TAG,
                "overlay.laidOut self=${identityHash()} reason=$reason container=${width}x$height@(${containerLoc[0]},${containerLoc[1]}) overlay=${overlay.width}x${overlay.height}@(${overlayLoc[0]},${overlayLoc[1]}) bmp=${bitmap.width}x${bitmap.height} scaleType=${overlay.scaleType} matchContainer=$matchContainer"
            )
        }
    }

    /**
     * Logging only; every aspect is 0 when its height is 0, and the flags compare player, bitmap
     * and texture sizes with the container.
     */
    private fun logFreezeSizeDiag(
        phase: String,
        reason: String,
        player: android.view.View?,
        textureView: android.view.TextureView?,
        bitmap: Bitmap?,
        extra: String? = null
    ) {
        val self = identityHash()
        val ch = height
        val containerAspect = if (ch > 0) width.toFloat() / ch else 0f
        val playerLp = player?.layoutParams
        val textureLp = textureView?.layoutParams
        val playerAspect = if (player != null && player.height > 0) {
            player.width.toFloat() / player.height
        } else {
            0f
        }
        val textureAspect = if (textureView != null && textureView.height > 0) {
            textureView.width.toFloat() / textureView.height
        } else {
            0f
        }
        val bitmapAspect = if (bitmap != null && bitmap.height > 0) {
            bitmap.width.toFloat() / bitmap.height
        } else {
            0f
        }
        val containerLoc = IntArray(2)
        val playerLoc = IntArray(2)
        val textureLoc = IntArray(2)
        getLocationOnScreen(containerLoc)
        player?.getLocationOnScreen(playerLoc)
        textureView?.getLocationOnScreen(textureLoc)
        val coverMismatch = player?.let { it.width != width || it.height != height } ?: false
        val bitmapVsContainer = bitmap?.let { it.width != width || it.height != height } ?: false
        val bitmapVsTexture = bitmap?.let { textureView != null && (it.width != textureView.width || it.height != textureView.height) } ?: false
        Log.i(
            FREEZE_TAG,
            "$phase.sizeDiag reason=$reason self=$self container=${width}x$ch measured=${measuredWidth}x$measuredHeight aspect=${"%.4f".format(containerAspect)} screen@(${containerLoc[0]},${containerLoc[1]}) player=${player?.width}x${player?.height} playerLp=${playerLp?.width}x${playerLp?.height} playerAspect=${"%.4f".format(playerAspect)} playerScreen@(${playerLoc[0]},${playerLoc[1]}) tv=${textureView?.width}x${textureView?.height} tvLp=${textureLp?.width}x${textureLp?.height} tvAspect=${"%.4f".format(textureAspect)} tvScreen@(${textureLoc[0]},${textureLoc[1]}) bmp=${bitmap?.width}x${bitmap?.height} bmpAspect=${"%.4f".format(bitmapAspect)} coverMismatch=$coverMismatch bmpVsContainer=$bitmapVsContainer bmpVsTv=$bitmapVsTexture renderAspect=${"%.4f".format(unityRenderAspect())} ${extra.orEmpty()}"
        )
    }

    private fun bringFreezeOverlayToFront() {
        freezeOverlay?.bringToFront()
    }

    private fun cancelPendingDismissFreeze() {
        pendingDismissFreezeRunnable?.let(::removeCallbacks)
        pendingDismissFreezeRunnable = null
    }

    /**
     * The drawable is cleared first so the ImageView never draws a recycled bitmap.
     */
    private fun recycleFreezeBitmap() {
        freezeOverlay?.setImageDrawable(null)
        val bitmap = freezeBitmap
        freezeBitmap = null
        if (bitmap != null && !bitmap.isRecycled) {
            bitmap.recycle()
        }
    }

    /**
     * Any child added while the freeze frame shows (the player arriving, overlay views) is put
     * beneath the overlay again.
     */
    override fun onViewAdded(child: android.view.View?) {
        super.onViewAdded(child)
        if (freezeShowing && child !== freezeOverlay) {
            bringFreezeOverlayToFront()
            Log.i(FREEZE_TAG, "overlay.reFront afterAdd child=${child?.javaClass?.simpleName} self=${identityHash()}")
        }
    }

    /**
     * Sampled pixels used for the blank-capture log.
     */
    private data class BitmapSampleDiag(
        val cornerArgb: String,
        val centerArgb: String,
        val likelyBlank: Boolean
    ) {
        override fun toString(): String =
            "corner=$cornerArgb center=$centerArgb blank=$likelyBlank"
    }

    /**
     * Samples only the top-left corner and the center pixel.
     */
    private fun sampleBitmapDiag(bitmap: Bitmap): BitmapSampleDiag {
        fun sampleBitmapPixel(bitmap: Bitmap, x: Int, y: Int): String {
            val pixel = bitmap.getPixel(
                x.coerceIn(0, bitmap.width - 1),
                y.coerceIn(0, bitmap.height - 1)
            )
            return "#%08X".format(pixel)
        }

        val cornerArgb = sampleBitmapPixel(bitmap, 0, 0)
        val centerArgb = sampleBitmapPixel(bitmap, bitmap.width / 2, bitmap.height / 2)
        val cornerInt = bitmap.getPixel(0, 0)
        val centerInt = bitmap.getPixel(bitmap.width / 2, bitmap.height / 2)
        val cornerAlpha = Color.alpha(cornerInt)
        val centerAlpha = Color.alpha(centerInt)
        // Blank means both samples fully transparent, both exactly black, or both exactly white; a
        // dark scene with a black corner and a colored center is not blank.
        val likelyBlank = (cornerAlpha == 0 && centerAlpha == 0) ||
            (cornerInt == Color.BLACK && centerInt == Color.BLACK) ||
            (cornerInt == Color.WHITE && centerInt == Color.WHITE)
        return BitmapSampleDiag(cornerArgb, centerArgb, likelyBlank)
    }

    /**
     * Rebuilds all overlay views for a new session; add order sets z-order above the player:
     * loading view, full-screen SVGA, half SVGA, top video, gift layer, royal gift layer.
     */
    fun setupOverlay(activity: Activity, callback: OverlayCallback) {
        // Removes overlays from a previous setup, which also clears the event listeners, so
        // listeners must be added after this call.
        releaseOverlay()
        overlayCallback = callback
        val context: Context = activity

        val preLoading = UnityGamePreLoading(context).also {
            addView(it)
        }
        unityPreLoading = preLoading

        fullSVGAView = GameWelcomeSVGAView(context).also {
            addView(it)
        }

        halfSVGAView = GameWelcomeSVGAView(context).apply {
            clearAllData()
            visibility = View.GONE
            // Example: with a 2400 px screen height the half SVGA view is 1200 px tall with a 360
            // px bottom margin.
            val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DimensionUtil.screenHeight() / 2)
            lp.bottomMargin = (DimensionUtil.screenHeight() * 0.15).toInt()
            lp.gravity = Gravity.BOTTOM
            this@UnityGameContainer.addView(this, lp)
        }

        // Inflated without attaching so it can start hidden; playVideo shows it.
        unityTopVideo = LayoutInflater.from(context)
            .inflate(R.layout.room_unity_top_video, this, false) as? PlayerView
        unityTopVideo?.let { video ->
            video.visibility = View.GONE
            addView(video)
        }

        unityGiftContainer = RelativeLayout(context).also {
            addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        unityRoyalGiftContainer = RelativeLayout(context).also {
            addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        // The gift player gets both containers created just above; releaseOverlay releases it and
        // removes them.
        unityGiftPlayer = UnityGiftPlayer(
            activity,
            unityGiftContainer!!,
            unityRoyalGiftContainer!!
        )
    }

    /**
     * Restoring hides the loading view; a fresh session shows it in its launch state. Both paths
     * clear SVGA queues, gifts and video.
     */
    fun resetOverlaySession(restoring: Boolean = false) {
        unityEntryReported = false
        if (restoring) {
            unityPreLoading?.visibility = View.GONE
        } else {
            unityPreLoading?.applyLoadingByLaunchState()
            unityPreLoading?.visibility = View.VISIBLE
        }
        fullSVGAView?.clearAllData()
        halfSVGAView?.clearAllData()
        halfSVGAView?.visibility = View.GONE
        unityGiftPlayer?.stopAllGifts()
        stopVideo()
    }

    fun onUnityConnected() {
        unityPreLoading?.unityConnected()
    }

    /**
     * Returns true only for the overlay protocol types; any other type returns false so the caller
     * can forward it.
     */
    fun handleOverlayProtocol(methodType: Int, json: String): Boolean {
        // Malformed JSON becomes an empty object, so every opt* read below falls back to its
        // default.
        val jsonObject = try {
            JSONObject(json)
        } catch (_: Exception) {
            JSONObject()
        }

        when (methodType) {
            // Type 11 ends the loading phase: preload is marked complete, the loading view is
            // hidden and any freeze frame is dismissed.
            11 -> {
                UnityBridgeLog.hideLoading("单进程")
                UnityEnginePreloader.markPreloadCompletedByGameEntered()
                // onUnityEntry fires once per session; the overlay callback and the hides run on
                // every type 11.
                if (!unityEntryReported) {
                    unityEntryReported = true
                    UnityGamePlayableMonitor.onUnityEntry()
                }
                overlayCallback?.onUnityGameEntered()
                unityPreLoading?.hide()
                if (freezeShowing) {
                    dismissFreezeFrame("u2a.type11.hideLoading")
                }
            }

            18 -> {
                try {
                    val svgaPath = jsonObject.optString("svgaPath")
                    val attrStr = jsonObject.optString("attrStr")
                    val isFullSvga = jsonObject.optBoolean("isFullSvga")
                    val isFit = jsonObject.optBoolean("isFit")
                    val isCar = jsonObject.optBoolean("isCar")
                    if (isFullSvga) {
                        addFullSvgaToAnimQueue(svgaPath, attrStr, isFit, isCar)
                    } else {
                        addSvgaToAnimQueue(svgaPath, attrStr, isFit)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Progress is clamped, so 130 shows as 100 and -5 as 0.
            104 -> {
                val progress = jsonObject.optInt("percent").coerceIn(0, 100)
                val tipText = jsonObject.optString("desc")
                unityPreLoading?.uploadBottomLoading(progress, tipText)
            }

            108 -> {
                val url = jsonObject.optString("url")
                val localPath = jsonObject.optString("localPath")
                val tag = jsonObject.optInt("tag")
                playVideo(methodType, url, localPath, tag)
            }

            109 -> stopVideo()

            // Welcome payloads become SVGA animations; anything the gift player cannot parse as a
            // welcome goes to playGift.
            115 -> {
                try {
                    val welcomePayload = unityGiftPlayer?.parseWelcomeData(json)
                    if (welcomePayload != null) {
                        val (svgaPath, giftDetailJson, isFullSvga) = welcomePayload
                        if (isFullSvga) {
                            addFullSvgaToAnimQueue(svgaPath, giftDetailJson, false, false)
                        } else {
                            addSvgaToAnimQueue(svgaPath, giftDetailJson, false)
                        }
                    } else {
                        unityGiftPlayer?.playGift(json)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            116 -> {
                try {
                    unityGiftPlayer?.stopAllGifts()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            else -> return false
        }
        return true
    }

    /**
     * Also clears eventListeners and the entry flag, so a later setupOverlay starts from an empty
     * state.
     */
    fun releaseOverlay() {
        releaseVideoPlayer()
        unityPreLoading?.let { removeView(it) }
        fullSVGAView?.let {
            it.clearAllData()
            removeView(it)
        }
        halfSVGAView?.let {
            it.clearAllData()
            removeView(it)
        }
        unityTopVideo?.let { removeView(it) }
        unityGiftPlayer?.release()
        unityGiftContainer?.let { removeView(it) }
        unityRoyalGiftContainer?.let { removeView(it) }
        unityGiftPlayer = null
        unityGiftContainer = null
        unityRoyalGiftContainer = null
        unityPreLoading = null
        fullSVGAView = null
        halfSVGAView = null
        unityTopVideo = null
        overlayCallback = null
        eventListeners.clear()
        unityEntryReported = false
    }

    /**
     * An empty path is ignored; attribute JSON that fails to parse leaves the default list in
     * place rather than dropping the animation.
     */
    private fun addFullSvgaToAnimQueue(
        svgaPath: String,
        attrStr: String,
        isFit: Boolean,
        isCar: Boolean
    ) {
        try {
            if (!TextUtils.isEmpty(svgaPath)) {
                var attrList: List<FullScreenBeanGame.AttrBean>? = null
                try {
                    attrList = GsonUtil.json2List(attrStr, FullScreenBeanGame.AttrBean::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val data = FullScreenBeanGame()
                data.pathSvga = svgaPath
                data.isFit = isFit
                data.isCar = isCar
                // An empty parsed list is treated like a failed parse.
                if (attrList != null && attrList.isNotEmpty()) {
                    data.list = attrList
                }
                fullSVGAView?.addData(data, SVGAParser.shareParser())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Half-screen version: the same parsing and queueing, but without the car flag.
     */
    private fun addSvgaToAnimQueue(svgaPath: String, attrStr: String, isFit: Boolean) {
        if (!TextUtils.isEmpty(svgaPath)) {
            var attrList: List<FullScreenBeanGame.AttrBean>? = null
            try {
                attrList = GsonUtil.json2List(attrStr, FullScreenBeanGame.AttrBean::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val data = FullScreenBeanGame()
            data.pathSvga = svgaPath
            data.isFit = isFit
            if (attrList != null && attrList.isNotEmpty()) {
                data.list = attrList
            }
            halfSVGAView?.addData(data, SVGAParser.shareParser())
        }
    }

    /**
     * Plays on the overlay video view; a local path takes priority over the URL, and an empty
     * source does nothing.
     */
    private fun playVideo(methodType: Int, url: String, localPath: String?, tag: Int) {
        val activity = context as? Activity ?: return
        if (activity.isFinishing || activity.isDestroyed) return
        val isLocal = !localPath.isNullOrEmpty()
        val src = if (!localPath.isNullOrEmpty()) localPath else url
        if (src.isEmpty()) return

        // Any earlier video is stopped and released first, so only one ExoPlayer exists at a time.
        releaseVideoPlayer()
        val renderersFactory = DefaultRenderersFactory(activity)
        renderersFactory.forceDisableMediaCodecAsynchronousQueueing()
        val player = ExoPlayer.Builder(activity, renderersFactory).build()
        player.repeatMode = Player.REPEAT_MODE_OFF
        player.addListener(object : Player.Listener {
            // The view stays at alpha 0 until the first frame, so no empty frame appears over the
            // game.
            override fun onRenderedFirstFrame() {
                unityTopVideo?.alpha = 1f
            }

            // A natural end reports code 0; a playback error reports -1.
            override fun onPlaybackStateChanged(state: Int) {
                if (state == Player.STATE_ENDED) {
                    onVideoFinished(methodType, 0, tag)
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                onVideoFinished(methodType, -1, tag)
            }
        })
        unityTopExoplayer = player
        unityTopVideo?.let { video ->
            video.player = player
            video.useController = false
            video.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
            video.alpha = 0f
            video.visibility = View.VISIBLE
        }
        val mediaItem = if (isLocal) {
            MediaItem.fromUri(Uri.parse("file://$src"))
        } else {
            MediaItem.fromUri(src)
        }
        unityTopExoplayer?.setMediaItem(mediaItem)
        unityTopExoplayer?.prepare()
        unityTopExoplayer?.play()
    }

    /**
     * Reports the end to Unity with backType set to the originating type (108) and the caller's
     * tag, then tears the video down.
     */
    private fun onVideoFinished(methodType: Int, code: Int, tag: Int) {
        val result = ReturnResult()
        result.backType = methodType
        result.data = CommonData().apply {
            this.code = code
            this.tag = tag
        }
        BrarofenUnityFramework.sendToGame(GsonUtil.toJson(result))
        releaseVideoPlayer()
        unityTopVideo?.visibility = View.GONE
    }

    private fun stopVideo() {
        releaseVideoPlayer()
        unityTopVideo?.visibility = View.GONE
    }

    /**
     * Also detaches the player from the view so it holds no released player.
     */
    private fun releaseVideoPlayer() {
        unityTopExoplayer?.stop()
        unityTopExoplayer?.release()
        unityTopExoplayer = null
        unityTopVideo?.player = null
    }

    /**
     * Which edge of an oversized cover layout stays visible; it is read through the static
     * coverAlign.
     */
    enum class CoverAlign {
        CENTER,
        TOP,
        BOTTOM
    }

    companion object {
        const val FREEZE_TAG = "UnityContainerFreeze"
        private const val UNITY_LISTENER_TAG = 0
        /**
         * With 40 attempts, the surface waits and resize watches give up after about 640 ms.
         */
        private const val SURFACE_WAIT_INTERVAL_MS = 16L
        private const val SURFACE_WAIT_MAX_ATTEMPTS = 40
        /**
         * Used both for the window guard after preload initialization and for the delayed
         * first-boot thread dump.
         */
        private const val PRELOAD_WINDOW_GUARD_MS = 1500L
        private const val FREEZE_DISMISS_ALREADY_PLAYABLE_MS = 500L
        private const val FREEZE_DISMISS_PLAYABLE_FALLBACK_MS = 8000L
        /**
         * Eight pushes spread over 1.2 s; at least one at 200 ms or later is needed for the
         * orientation acknowledgment.
         */
        private val SURFACE_NOTIFY_RETRY_DELAYS_MS = longArrayOf(0L, 48L, 100L, 200L, 350L, 550L, 800L, 1200L)

        /**
         * Shared by every container, and read on each cover layout pass.
         */
        @JvmStatic
        @Volatile
        var coverAlign: CoverAlign = CoverAlign.BOTTOM

        /**
         * Counts successful moves and shell attaches across all containers; only attachPlayer
         * changes it.
         */
        @Volatile
        var attachSwapCount = 0
            private set

        /**
         * Weak, so a claimed container that is never detached can still be garbage collected.
         */
        private var activeContainerRef: WeakReference<UnityGameContainer>? = null

        @JvmStatic
        fun claimActive(container: UnityGameContainer) {
            activeContainerRef = WeakReference(container)
        }

        @JvmStatic
        fun unclaimActive(container: UnityGameContainer) {
            if (activeContainerRef?.get() === container) {
                activeContainerRef = null
            }
        }

        /**
         * Prefers the player's current parent, except that a preload parent yields to an attached,
         * non-preload claimed container; with no container parent, the claimed container is used
         * if attached.
         */
        @JvmStatic
        fun resolveActiveContainer(): UnityGameContainer? {
            val parent = BrarofenUnityFramework.getPlayer()?.asView()?.parent
            val playerParent = parent as? UnityGameContainer
            if (playerParent != null) {
                // This lets game messages reach the game host even while the player is still
                // inside the preload container.
                if (playerParent.preloadMode) {
                    val tracked = activeContainerRef?.get()
                    if (tracked != null && !tracked.preloadMode && tracked.isAttachedToWindow) {
                        return tracked
                    }
                }
                return playerParent
            }
            val tracked = activeContainerRef?.get()
            if (tracked != null && tracked.isAttachedToWindow) {
                return tracked
            }
            return null
        }

        /**
         * Bridge messages are routed to the active container, or to the fallback when no container
         * is attached; a null payload becomes an empty string.
         */
        private val processUnityListener = UnityDataListener { methodType, json ->
            val payload = json ?: ""
            val container = resolveActiveContainer()
            if (container != null) {
                container.dispatchUnityMessage(methodType, payload)
            } else {
                fallbackDispatchWithoutContainer(methodType, payload)
            }
        }

        // Protocol types handled by the container's own overlay views.
        private val OVERLAY_METHOD_TYPES = setOf(11, 18, 104, 108, 109, 115, 116)

        /**
         * With no container, overlay types are dropped and the rest go to the room protocol on the
         * top FragmentActivity.
         */
        private fun fallbackDispatchWithoutContainer(methodType: Int, json: String) {
            if (methodType in OVERLAY_METHOD_TYPES) {
                return
            }
            // Only a FragmentActivity on top can take the message; otherwise it is dropped.
            val activity = AppManager.getAppManager().topActivity as? FragmentActivity ?: return
            activity.runOnUiThread {
                if (activity.isFinishing) return@runOnUiThread
                val jsonObject = try {
                    JSONObject(json)
                } catch (_: Exception) {
                    JSONObject()
                }
                UnityRoomProcessHelper.dispatch(activity, methodType, jsonObject)
            }
        }

        /**
         * Registers the shared listener under one fixed tag; it does nothing when single-process
         * mode is off.
         */
        @JvmStatic
        fun ensureListenerRegistered() {
            if (!UnityProcessMode.isSingleProcessEnabled()) {
                return
            }
            UnityBridgeHelper.addUnityListener(UNITY_LISTENER_TAG, processUnityListener)
        }
    }

    /**
     * Posted so every dispatch runs on the main thread, even when the bridge calls from another
     * thread.
     */
    private fun dispatchUnityMessage(methodType: Int, json: String) {
        post {
            // Preload hosts drop overlay types; type 64 skips the listeners and goes straight to
            // the room protocol; other types reach the room protocol only if no listener consumes
            // them.
            if (preloadMode) {
                if (methodType in OVERLAY_METHOD_TYPES ||
                    (methodType != 64 &&
                        notifyEventListeners(methodType, json))
                ) {
                    return@post
                }
                dispatchBusinessProtocol(methodType, json)
                return@post
            }

            // Handled overlay types are still shown to listeners, but their return value is
            // ignored.
            if (handleOverlayProtocol(methodType, json)) {
                notifyEventListeners(methodType, json)
                return@post
            }

            // Type 64 marks Unity as connected and completes preload; the re-entry helper is told
            // only while the host activity is alive.
            if (methodType == 64) {
                onUnityConnected()
                UnityEnginePreloader.markPreloadCompletedByGameEntered()
                val hostActivity = context as? FragmentActivity
                if (hostActivity != null && !hostActivity.isFinishing && !hostActivity.isDestroyed) {
                    UnitySingleProcessReentryHelper.onGameEngineType64Ready(hostActivity, "host.type64")
                }
            }
            // Non-overlay messages go to the room protocol only when no listener returns true.
            if (notifyEventListeners(methodType, json)) {
                return@post
            }
            dispatchBusinessProtocol(methodType, json)
        }
    }

    /**
     * Calls every listener even after one has consumed the message; the result is true if any of
     * them returned true.
     */
    private fun notifyEventListeners(methodType: Int, json: String): Boolean {
        var consumed = false
        eventListeners.forEach { listener ->
            if (listener.onUnityEvent(methodType, json)) {
                consumed = true
            }
        }
        return consumed
    }

    /**
     * Dispatches to the room protocol with the current container size and orientation flag (1 for
     * landscape, 0 otherwise); preload hosts send a default ScreenOrientation.
     */
    private fun dispatchBusinessProtocol(methodType: Int, json: String) {
        val activity = context as? FragmentActivity ?: return
        if (activity.isFinishing || activity.isDestroyed) return
        val jsonObject = try {
            JSONObject(json)
        } catch (_: Exception) {
            JSONObject()
        }
        val screenOrientation = if (preloadMode) {
            ScreenOrientation()
        } else {
            ScreenOrientation(
                width,
                height,
                if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    1
                } else {
                    0
                }
            )
        }
        UnityRoomProcessHelper.dispatch(activity, methodType, jsonObject, screenOrientation)
    }
}
