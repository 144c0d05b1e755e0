/*
 * Plays one rose gift-combo animation as an overlay, and a process-wide coordinator queue lets
 * only one instance run at a time. play() stores the targets and a fallback layout, then the
 * coordinator calls beginLoading, which loads the layout config and decodes the SVGA resource in
 * parallel. Both results come back on the main thread, and content preparation starts only once
 * both exist and the view has a size. Unattached node views carry the animated transforms through
 * launch, burst, hold and then flight or collapse, while a Choreographer ticker turns them into
 * sprites for the particle renderer, which draws from an SVGA frame atlas built on the first
 * round. Each target is one round. After the last round, or on an error, timeout, detach or
 * cancel, finish() tears everything down once, reports a Result and frees the coordinator slot.
 */
package com.brarofen.chatroom.views.giftcombo

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.ActivityManager
import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PointF
import android.graphics.Shader
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.Choreographer
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.brarofen.chatroom.bean.Location

import java.lang.ref.WeakReference
import java.net.URL
import java.util.ArrayDeque

import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

/**
 * Displays one rose-combo effect.
 *
 * All failures are reported through [Listener.onFinished].
 */
class RoseComboEffectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Outcome passed to onFinished. finish returns early once finished is set, so at most one
     * Result is ever delivered per view.
     */
    enum class Result {
        COMPLETED,
        RESOURCE_FAILED,
        MEMORY_FAILED,
        CANCELLED
    }

    /**
     * onResourceReady fires after the SVGA decode and before the atlas is built. onFirstFrame
     * fires once, on the first launch. onFinished comes from finish after the view has been
     * removed from its parent. Exceptions thrown by these callbacks are logged and swallowed.
     */
    interface Listener {
        fun onResourceReady()
        fun onFirstFrame()
        fun onFinished(result: Result)
    }

    // Runs one rose effect at a time; queued requests start in FIFO order.
    private object Coordinator {
        /**
         * The owner is held weakly, so a queued view that has been garbage collected is skipped
         * rather than kept alive by the queue.
         */
        private data class Request(
            val owner: WeakReference<RoseComboEffectView>,
            val start: (RoseComboEffectView) -> Unit
        )

        private val pending = ArrayDeque<Request>()
        private val mainHandler = Handler(Looper.getMainLooper())
        /**
         * The single view currently running. While it is non-null and still reachable, startNext
         * starts nothing else.
         */
        private var activeOwner: WeakReference<RoseComboEffectView>? = null

        /**
         * A view that is not attached is cancelled at once and never takes the slot. Otherwise its
         * request is queued, and it starts immediately only if no other view is active.
         */
        fun schedule(owner: RoseComboEffectView, start: (RoseComboEffectView) -> Unit) {
            if (!owner.isAttachedToWindow) {
                owner.finish(Result.CANCELLED)
                return
            }
            pending.addLast(Request(WeakReference(owner), start))
            startNext()
        }

        /**
         * If the owner holds the slot, the slot is freed. Otherwise its queued request is dropped,
         * together with any request whose owner has been collected. Either way the next request is
         * tried.
         */
        fun release(owner: RoseComboEffectView) {
            if (activeOwner?.get() === owner) {
                activeOwner = null
            } else {
                pending.removeAll { it.owner.get() == null || it.owner.get() === owner }
            }
            startNext()
        }

        /**
         * Pops requests until it finds an owner that is alive, unfinished and attached, then
         * starts that one and stops.
         */
        private fun startNext() {
            while (activeOwner?.get() == null && pending.isNotEmpty()) {
                val request = pending.removeFirst()
                val owner = request.owner.get() ?: continue
                if (owner.finished) continue
                if (!owner.isAttachedToWindow) {
                    // Cancellation is posted rather than called inline, so the finish, release,
                    // startNext chain runs after this loop has returned. That later release
                    // restarts the queue.
                    mainHandler.post { owner.finish(Result.CANCELLED) }
                    return
                }
                // The slot is taken before start runs. A finish raised inside start therefore
                // reaches release as the active owner and frees the slot.
                activeOwner = WeakReference(owner)
                try {
                    request.start(owner)
                } catch (throwable: OutOfMemoryError) {
                    Log.e(TAG, "Insufficient memory while starting rose combo effect", throwable)
                    owner.finish(Result.MEMORY_FAILED)
                    return
                } catch (throwable: Throwable) {
                    Log.e(TAG, "Unable to start rose combo effect", throwable)
                    owner.finish(Result.RESOURCE_FAILED)
                    return
                }
                return
            }
        }
    }

    private val parser = SVGAParser.shareParser()
    private val mainHandler = Handler(Looper.getMainLooper())
    private val meaningContainer = LinearLayout(context)
    private val meaningTextView = TextView(context)
    /**
     * One plain View per layout point. Indices below primaryCount are primary nodes and the rest
     * are decorations.
     */
    internal val nodeViews = mutableListOf<View>()
    /**
     * Per-node SVGA frame index, kept the same size as nodeViews. The shared frame animator writes
     * it and snapshotRoseSprites reads it.
     */
    private var nodeFrameIndices = IntArray(0)

    /**
     * Becomes true once the atlas is complete, so later rounds reuse it instead of rebuilding.
     * prepareNodes resets it.
     */
    private var roseAtlasPrepared = false
    /**
     * Animators that cancelScheduledWork cancels. Each end listener removes its own animator
     * again.
     */
    internal val activeAnimators = mutableListOf<Animator>()
    /**
     * Delayed actions from schedule(). Each one removes itself when it runs or when the work is
     * cancelled.
     */
    private val pendingRunnables = mutableListOf<Runnable>()
    private var timeoutRunnable: Runnable? = null

    /**
     * Keeps onFirstFrame to a single call across all rounds.
     */
    private var firstFrameReported = false

    // Set once attached; a later detach cancels the running effect.
    private var presented = false

    internal var listener: Listener? = null
    /**
     * One-way flag. Nearly every callback and deferred action checks it first and does nothing
     * once it is set.
     */
    internal var finished = false

    /**
     * Holds the fallback from play until the config loader answers. layoutResolved then gates
     * content preparation.
     */
    private var layoutModel: RoseComboLayout? = null
    private var layoutResolved = false


    /**
     * Cancel handles for the SVGA decode and the atlas build. finish takes and clears each one
     * before invoking it.
     */
    private var cancelLoading: (() -> Unit)? = null
    private var cancelAtlasPreparation: (() -> Unit)? = null
    private var particleView: RoseComboParticleView? = null

    /**
     * The decoded entity is kept only until the atlas is built, then cleared and set to null.
     */
    internal var videoEntity: SVGAVideoEntity? = null
    /**
     * Lets prepareContent run at most once.
     */
    private var contentPrepared = false

    /**
     * Set from the decode and coerced to at least 1, so the fps division and the frame cap stay
     * valid.
     */
    internal var videoFrameCount = 1
    internal var videoFps = 1
    private var sharedFrameAnimator: ValueAnimator? = null

    private var roseTickerRunning = false
    /**
     * Reposts itself every frame while the ticker runs and the effect is not finished, pushing a
     * fresh sprite snapshot to the renderer.
     */
    private val roseFrameCallback = object : Choreographer.FrameCallback {
        override fun doFrame(frameTimeNanos: Long) {
            if (roseTickerRunning && !finished) {
                particleView?.updateRoseSprites(snapshotRoseSprites())
                Choreographer.getInstance().postFrameCallback(this)
            }
        }
    }

    /**
     * A null entry means a target with no seat, and that round collapses in place instead of
     * flying.
     */
    private var targetLocations: List<Location?> = emptyList()
    private var currentTargetIndex = 0
    private var started = false

    private var formationCenter = PointF()
    private var formationRadius = 0f
    private var itemSize = 0f

    /**
     * Clipping is off so children such as the scaled meaning text can draw past this view's
     * bounds. The view takes no clicks or focus.
     */
    init {
        clipChildren = false
        clipToPadding = false
        isClickable = false
        isFocusable = false
        setupViews()
    }

    // Orders visible nodes back to front for the sprite snapshot.
    private val nodeTranslationZComparator = Comparator<Int> { first, second ->
        nodeViews[first].translationZ.compareTo(nodeViews[second].translationZ)
    }

    /**
     * Runs only on the first call, and not after finish. The fallback layout depends on the gift
     * count and a node cap based on device memory. The real work waits for the coordinator.
     */
    fun play(
        svgaUrl: String,
        layoutUrl: String?,
        giftCount: Int,
        targets: List<Location>,
        listener: Listener
    ) {
        if (started || finished) return
        started = true
        this.listener = listener
        // An empty target list becomes a single null target, so one round still plays and then
        // collapses without a seat.
        this.targetLocations = targets.ifEmpty { listOf(null) }
        val fallback = RoseComboPresentation.makeLayout(
            giftCount,
            maximumVisibleNodeCount()
        )
        layoutModel = fallback
        Coordinator.schedule(this) { owner ->
            owner.beginLoading(svgaUrl, layoutUrl, fallback)
        }
    }

    /**
     * These public early exits each map to a Result and go through finish, which ignores any call
     * after the first.
     */
    fun cancel() { finish(Result.CANCELLED) }

    fun failMemory() { finish(Result.MEMORY_FAILED) }

    fun failResource() { finish(Result.RESOURCE_FAILED) }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Records that the view has been attached. onDetachedFromWindow cancels only after this is
        // set.
        presented = true
    }

    /**
     * finish removes the view from its parent, which brings it back here. By then finished is
     * true, so nothing runs twice.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (presented && !finished) finish(Result.CANCELLED)
    }

    /**
     * The meaning text starts hidden at scale 0.72, the same values resetRound restores each
     * round. The gradient spans 280 dp horizontally and clamps beyond that.
     */
    private fun setupViews() {
        meaningContainer.orientation = LinearLayout.HORIZONTAL
        meaningContainer.gravity = Gravity.CENTER
        meaningContainer.alpha = 0f
        meaningContainer.scaleX = 0.72f
        meaningContainer.scaleY = 0.72f

        meaningTextView.gravity = Gravity.CENTER
        meaningTextView.setTextColor(Color.WHITE)
        meaningTextView.textSize = 20f
        meaningTextView.typeface = Typeface.create("sans-serif-condensed", Typeface.BOLD_ITALIC)
        meaningTextView.setShadowLayer(dp(4).toFloat(), 0f, dp(1).toFloat(), 0xFFFF3158.toInt())
        meaningTextView.paint.shader = LinearGradient(
            0f, 0f, dp(280).toFloat(), 0f,
            intArrayOf(0xFFFF1F75.toInt(), 0xFFC65CFF.toInt(), 0xFFFF7AB8.toInt(), 0xFFFF385E.toInt()),
            null,
            Shader.TileMode.CLAMP
        )
        meaningContainer.addView(meaningTextView, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ))
        val meaningParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        // Centered in the frame. calculateGeometry then moves it down through translationY.
        meaningParams.gravity = Gravity.CENTER
        addView(meaningContainer, meaningParams)
    }

    /**
     * The effect may have waited in the coordinator queue, so attachment and finished are checked
     * again here. The renderer and the timeout are set up before either load starts, so a stalled
     * load ends as CANCELLED after TIMEOUT.
     */
    private fun beginLoading(
        svgaUrl: String,
        layoutUrl: String?,
        fallbackLayout: RoseComboLayout
    ) {
        if (finished || !isAttachedToWindow) {
            finish(Result.CANCELLED)
            return
        }
        ensureParticleView()
        scheduleTimeout()

        // A weak reference, so the loader callback does not keep a discarded view alive.
        val owner = WeakReference(this)
        RoseComboLayoutConfigLoader.load(context, layoutUrl) { config ->
            owner.get()?.let { view ->
                view.mainHandler.post {
                    if (view.finished) return@post
                    view.runPreparation("apply rose layout") {
                        // A null config means the fallback layout is used unchanged.
                        view.layoutModel = config?.applyTo(fallbackLayout) ?: fallbackLayout
                        view.layoutResolved = true
                        view.prepareAndPlayWhenReady()
                    }
                }
            }
        }

        try {
            // The returned handle lets finish cancel the decode.
            cancelLoading = parser.decodeFromURL(
                URL(svgaUrl),
                object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        // Decode results are posted to the main thread before they touch view
                        // state.
                        mainHandler.post {
                            if (finished) return@post
                            // Coerced to at least 1, as startSharedFramePlayback divides by fps
                            // and caps indices at frameCount - 1.
                            videoFrameCount = videoItem.frames.coerceAtLeast(1)
                            videoFps = videoItem.FPS.coerceAtLeast(1)
                            notifyListener("resource-ready") { listener ->
                                listener.onResourceReady()
                            }
                            runPreparation("prepare decoded rose content") {
                                videoEntity = videoItem
                                prepareAndPlayWhenReady()
                            }
                        }
                    }

                    override fun onError() {
                        // finish moves itself to the main thread when it is called from another
                        // thread.
                        finish(Result.RESOURCE_FAILED)
                    }
                }
            )
        } catch (throwable: Throwable) {
            // Synchronous failures, such as a malformed URL, are handled here.
            handlePreparationFailure("start rose resource loading", throwable)
        }
    }

    /**
     * Called from both the layout-config callback and the decode callback, and only the later of
     * the two passes the gates. When the view has no size yet, it waits for a layout with
     * non-empty bounds, because the geometry is derived from width and height.
     */
    internal fun prepareAndPlayWhenReady() {
        if (finished) return
        runPreparation("prepare rose content") {
            if (finished || this.contentPrepared || !this.layoutResolved) return@runPreparation
            val videoItem = this.videoEntity ?: return@runPreparation
            if (width <= 0 || height <= 0) {
                addOnLayoutChangeListener(object : OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // Layout passes with empty bounds are ignored and the listener stays
                        // registered.
                        if (right <= left || bottom <= top) return
                        removeOnLayoutChangeListener(this)
                        runPreparation("prepare laid out rose content") {
                            prepareContent(videoItem)
                        }
                    }
                })
                return@runPreparation
            }
            prepareContent(videoItem)
        }
    }

    private fun prepareContent(videoItem: SVGAVideoEntity) {
        // The identity check makes a deferred layout callback do nothing if the entity it captured
        // is no longer the current one.
        if (finished || contentPrepared || !layoutResolved || videoEntity !== videoItem) return
        // Set before any work, so a second caller returns at the check above.
        contentPrepared = true
        prepareNodes()
        playCurrentTarget()
    }

    /**
     * A new node list is built for the layout's points, and the atlas flag is reset so the next
     * round rebuilds it.
     */
    private fun prepareNodes() {
        val model = layoutModel ?: return
        nodeViews.clear()
        // The node views are never attached; they only hold the transforms
        // that the particle view draws as sprites.
        repeat(model.points.size) {
            nodeViews.add(View(context))
        }
        nodeFrameIndices = IntArray(nodeViews.size)
        roseAtlasPrepared = false
        // The particle view is raised first and the meaning text second, so the text ends up on
        // top.
        particleView?.let { bringChildToFront(it) }
        bringChildToFront(meaningContainer)
    }

    /**
     * Runs each round. With no layout the result is RESOURCE_FAILED, and past the last target it
     * is COMPLETED. Otherwise the previous round's animators, runnables and frame playback are
     * cleared and the timeout restarts, so each round gets its own TIMEOUT.
     */
    private fun playCurrentTarget() {
        if (finished) return
        val model = layoutModel ?: run {
            finish(Result.RESOURCE_FAILED)
            return
        }
        if (currentTargetIndex >= targetLocations.size) {
            finish(Result.COMPLETED)
            return
        }

        cancelScheduledWork()
        scheduleTimeout()
        calculateGeometry(model)
        prepareRoseAtlas(model)
    }

    /**
     * Example at width 1080, density 3, itemScale and radiusScale 1: available width is 1080 - 96
     * = 984, and itemSize is 0.5 × 984 × 0.65 = 319.8. In the preset space, desired = 984 × 0.25 ×
     * 1.35 = 332.1. With a largest |x| of 1, screenLimited = (1080 - 72 - 319.8) / 2 = 344.1, so
     * the radius is 332.1.
     */
    private fun calculateGeometry(model: RoseComboLayout) {
        formationCenter = PointF(width / 2f, height / 2f)
        val availableWidth = (width - dp(32)).coerceAtLeast(1).toFloat()
        itemSize = 0.5f * availableWidth * ITEM_DISPLAY_SCALE * model.itemScale

        formationRadius = if (model.coordinateSpace == RoseCoordinateSpace.VIEWPORT_WIDTH) {
            // In viewport-width space the radius is just a fraction of the view width.
            width * model.formationRadiusRatio
        } else {
            val desired = availableWidth * 0.25f * PATH_RADIUS_SCALE * model.radiusScale
            // The largest horizontal preset offset, floored at 1, keeps the widest node on screen.
            // An empty point list also gives 1.
            val maxPreset = model.points.maxOfOrNull { abs(it.x) }?.coerceAtLeast(1f) ?: 1f
            val screenLimited = (width - dp(24) - itemSize) / (maxPreset * 2f)
            min(desired, screenLimited)
        }
        meaningContainer.translationX = 0f
        // The container is centered and formationCenter.y equals height / 2, so this works out to
        // 0.72 × radius below center, for example 239.1 px for a radius of 332.1.
        meaningContainer.translationY =
            formationCenter.y + formationRadius * 0.72f - height / 2f
    }

    /**
     * The atlas is built once, on the first round. If a build is already in flight, the call
     * returns, and that build's completion starts the round. Pages go to the renderer as they are
     * produced.
     */
    private fun prepareRoseAtlas(model: RoseComboLayout) {
        if (roseAtlasPrepared) {
            startPreparedRound(model)
            return
        }
        if (cancelAtlasPreparation != null) return

        val videoItem = videoEntity ?: run {
            finish(Result.RESOURCE_FAILED)
            return
        }
        val renderer = particleView ?: run {
            finish(Result.CANCELLED)
            return
        }

        try {
            renderer.resetRoseAtlas()
            // The cancel handle is only known once createIncrementally returns,
            // so cancellation goes through a holder.
            var atlasCancel: (() -> Unit)? = null
            cancelAtlasPreparation = { atlasCancel?.invoke() }
            atlasCancel = RoseComboSvgaAtlas.createIncrementally(
                context,
                videoItem,
                itemSize.toInt(),
                { page, completion ->
                    if (finished) {
                        // A page that arrives after finish is not passed to the renderer. Its
                        // bitmap is recycled here and the completion receives an exception.
                        if (!page.bitmap.isRecycled) page.bitmap.recycle()
                        completion(IllegalStateException("Rose combo effect already finished"))
                    } else {
                        renderer.appendRoseAtlasPage(page, completion)
                    }
                },
                { error ->
                    cancelAtlasPreparation = null
                    runPreparation("complete rose atlas preparation") {
                        if (finished) return@runPreparation
                        if (error != null) {
                            Log.e(TAG, "Unable to create rose SVGA frame atlas", error)
                            finish(
                                if (error is OutOfMemoryError) {
                                    Result.MEMORY_FAILED
                                } else {
                                    Result.RESOURCE_FAILED
                                }
                            )
                        } else {
                            roseAtlasPrepared = true
                            // Only the atlas is read in later rounds, so the decoded entity is
                            // cleared and dropped.
                            runCatching { videoEntity?.clear() }.onFailure {
                                Log.e(TAG, "Unable to clear decoded rose SVGA entity", it)
                            }
                            videoEntity = null
                            startPreparedRound(model)
                        }
                    }
                }
            )
            // If finish ran during createIncrementally, it invoked the holder while atlasCancel
            // was still null. The real handle is therefore cancelled here.
            if (finished) {
                atlasCancel.invoke()
                cancelAtlasPreparation = null
            }
        } catch (throwable: Throwable) {
            cancelAtlasPreparation = null
            Log.e(TAG, "Unable to start rose SVGA frame atlas generation", throwable)
            finish(
                if (throwable is OutOfMemoryError) Result.MEMORY_FAILED
                else Result.RESOURCE_FAILED
            )
        }
    }

    /**
     * Puts the nodes back in their start positions, then launches the round.
     */
    private fun startPreparedRound(model: RoseComboLayout) {
        if (finished) return
        resetRound(model)
        startLaunch(model)
    }

    /** Starts the draw-only ticker with a cheap snapshot of transparent nodes. */
    private fun startRoseTicker() {
        // Idempotent, so a second round does not register the frame callback twice.
        if (roseTickerRunning) return
        roseTickerRunning = true
        Choreographer.getInstance().postFrameCallback(roseFrameCallback)
    }

    private fun stopRoseTicker() {
        if (!roseTickerRunning) return
        roseTickerRunning = false
        Choreographer.getInstance().removeFrameCallback(roseFrameCallback)
    }

    /**
     * Nodes with zero alpha or zero scale are skipped. Sorting is skipped when every visible node
     * has the same translationZ, as during launch where resetRound zeroes it. Node x and y are
     * top-left corners, so half of itemSize is added to get sprite centers.
     */
    private fun snapshotRoseSprites(): List<RoseGpuSprite> {
        val count = nodeViews.size
        if (count == 0) return emptyList()
        val visibleIndices = ArrayList<Int>(count)
        var previousZ = 0f
        var needsSort = false
        for (index in 0 until count) {
            val node = nodeViews[index]
            if (node.alpha > 0f && node.scaleX > 0f && node.scaleY > 0f) {
                val z = node.translationZ
                if (visibleIndices.isNotEmpty() && z != previousZ) {
                    needsSort = true
                }
                visibleIndices.add(index)
                previousZ = z
            }
        }
        if (visibleIndices.isEmpty()) return emptyList()
        if (needsSort) {
            visibleIndices.sortWith(nodeTranslationZComparator)
        }
        val sprites = ArrayList<RoseGpuSprite>(visibleIndices.size)
        val halfSize = itemSize / 2f
        for (position in 0 until visibleIndices.size) {
            val index = visibleIndices[position]
            val node = nodeViews[index]
            val frames = nodeFrameIndices
            sprites.add(
                RoseGpuSprite(
                    node.x + halfSize,
                    node.y + halfSize,
                    itemSize * node.scaleX,
                    itemSize * node.scaleY,
                    // Degrees to radians.
                    node.rotation * 0.017453292f,
                    node.alpha,
                    if (index >= 0 && index < frames.size) frames[index] else 0
                )
            )
        }
        return sprites
    }

    /**
     * The launch point sits below the bottom edge by max(0.35 × itemSize, 8 dp). Primary nodes
     * form a small ring there at scale 0.42, and decorations wait at the formation center at 0.08.
     * All nodes start at alpha 0, so the snapshot draws nothing until launch.
     */
    private fun resetRound(model: RoseComboLayout) {
        val launchY = height + max(itemSize * 0.35f, dp(8).toFloat())
        val launchX = formationCenter.x
        nodeViews.forEachIndexed { index, node ->
            node.animate().cancel()
            node.clearAnimation()
            val primary = index < model.primaryCount
            val start = if (primary) {
                launchClusterPoint(index, model.primaryCount, launchX, launchY)
            } else {
                formationCenter
            }
            node.x = start.x - itemSize / 2f
            node.y = start.y - itemSize / 2f
            node.scaleX = if (primary) 0.42f else 0.08f
            node.scaleY = if (primary) 0.42f else 0.08f
            node.alpha = 0f
            node.rotation = 0f
            node.translationZ = 0f
        }
        nodeFrameIndices.fill(0)
        startRoseTicker()
        meaningTextView.text = "\uD83C\uDF39  ${model.meaning}  \uD83C\uDF39"
        meaningContainer.alpha = 0f
        meaningContainer.scaleX = 0.72f
        meaningContainer.scaleY = 0.72f
        // Gives the renderer the launch point, center, gift count and radius for this round's
        // particles.
        particleView?.prepare(PointF(launchX, launchY), formationCenter, model.giftCount, formationRadius)
    }

    /**
     * Only primary nodes become visible. Over RISE_DURATION they move to the center, each shifted
     * 0.7 dp per index around the middle. With 5 primaries, index 0 shifts by -1.75 dp. The burst
     * starts only if the set ends uncancelled and the effect is still running.
     */
    private fun startLaunch(model: RoseComboLayout) {
        startSharedFramePlayback(model)
        if (!firstFrameReported) {
            firstFrameReported = true
            notifyListener("first frame") { listener ->
                listener.onFirstFrame()
            }
        }
        particleView?.animateLaunch(RISE_DURATION)
        val animators = nodeViews.take(model.primaryCount).mapIndexed { index, node ->
            node.alpha = 1f
            val spread = (index - model.primaryCount / 2f) * dp(0.7f)
            AnimatorSet().apply {
                playTogether(
                    ObjectAnimator.ofFloat(node, View.X, node.x, formationCenter.x - itemSize / 2f + spread),
                    ObjectAnimator.ofFloat(node, View.Y, node.y, formationCenter.y - itemSize / 2f),
                    ObjectAnimator.ofFloat(node, View.SCALE_X, 0.42f, 0.34f),
                    ObjectAnimator.ofFloat(node, View.SCALE_Y, 0.42f, 0.34f)
                )
                duration = RISE_DURATION
                interpolator = LinearInterpolator()
            }
        }
        playTogether(animators) {
            if (!finished) startBurst(model)
        }
    }

    /**
     * Each node aims at center + point × scale, where scale is the view width in viewport-width
     * space and the radius otherwise. Point (0.5, -0.2) with radius 332.1 gives an offset of
     * (166.05, -66.42). A configured path with at least two points takes precedence over the
     * primary or decoration motion. Flight starts BURST_DURATION + HOLD_DURATION = 1280 ms later,
     * on a timer that does not wait for these animators.
     */
    private fun startBurst(model: RoseComboLayout) {
        particleView?.animateBurst(BURST_DURATION)
        // The meaning text pops in 380 ms into the burst, with a slight overshoot.
        meaningContainer.animate()
            .alpha(1f)
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(320L)
            .setStartDelay(380L)
            .setInterpolator(OvershootInterpolator(1.1f))
            .start()
        val decorationCount = nodeViews.size - model.primaryCount
        val decorationInterval = decorationPlaybackInterval(decorationCount)
        val animators = nodeViews.mapIndexed { index, node ->
            val point = model.points[index]
            val coordinateScale = if (model.coordinateSpace == RoseCoordinateSpace.VIEWPORT_WIDTH) {
                width.toFloat()
            } else {
                formationRadius
            }
            val targetX = formationCenter.x + point.x * coordinateScale - itemSize / 2f
            val targetY = formationCenter.y + point.y * coordinateScale - itemSize / 2f
            // Lower nodes draw in front of higher ones.
            node.translationZ = point.y * 1000f + 10000f + index * 0.001f
            val path = model.burstPaths.getOrNull(index) ?: emptyList()
            when {
                path.size >= 2 -> makeConfiguredBurstAnimator(node, path, coordinateScale, index)
                index < model.primaryCount -> makePrimaryBurstAnimator(node, targetX, targetY, index)
                else -> makeDecorationBurstAnimator(
                    node,
                    targetX,
                    targetY,
                    index - model.primaryCount,
                    decorationCount,
                    decorationInterval
                )
            }
        }
        playTogether(animators) {}
        schedule(BURST_DURATION + HOLD_DURATION) {
            startFlightOrDismiss()
        }
    }

    /**
     * Follows the configured path piecewise-linearly. Scale reaches 1.08 at 76% of the burst and
     * settles at 1, and the starting tilt unwinds to 0. Alpha is forced to 1 because decoration
     * nodes begin invisible.
     */
    private fun makeConfiguredBurstAnimator(
        node: View,
        path: List<RosePathPoint>,
        coordinateScale: Float,
        index: Int
    ): Animator {
        val startScale = node.scaleX
        val startRotation = if (index % 2 == 0) -10.31f else 10.31f
        return ValueAnimator.ofFloat(0f, 1f).apply {
            duration = BURST_DURATION
            interpolator = LinearInterpolator()
            addUpdateListener { animator ->
                val progress = animator.animatedValue as Float
                val point = interpolatePathPoint(path, progress)
                node.x = formationCenter.x + point.x * coordinateScale - itemSize / 2f
                node.y = formationCenter.y + point.y * coordinateScale - itemSize / 2f
                val scale = keyframeValue(progress, 0.76f, startScale, 1.08f, 1f)
                node.scaleX = scale
                node.scaleY = scale
                node.rotation = startRotation * (1f - progress)
                node.alpha = 1f
            }
        }
    }

    /**
     * Path points are read in order of their progress values. Example: with points at 0, 0.5 and
     * 1, progress 0.75 uses segment 1 at fraction 0.5. Before the first point, the fraction clamps
     * to 0. Past the last point, the last point is returned. A zero-length span returns the upper
     * point.
     */
    private fun interpolatePathPoint(path: List<RosePathPoint>, progress: Float): RosePoint {
        val lowerIndex = path.indexOfLast { it.progress <= progress }.coerceAtLeast(0)
        val lower = path[lowerIndex]
        if (lowerIndex >= path.lastIndex) return lower.point
        val upper = path[lowerIndex + 1]
        val span = upper.progress - lower.progress
        if (span <= 0f) return upper.point
        val fraction = ((progress - lower.progress) / span).coerceIn(0f, 1f)
        return RosePoint(
            lower.point.x + (upper.point.x - lower.point.x) * fraction,
            lower.point.y + (upper.point.y - lower.point.y) * fraction
        )
    }

    /**
     * Fades the text and the particles first. A null location for the current target makes the
     * nodes collapse in place instead of flying.
     */
    private fun startFlightOrDismiss() {
        if (finished) return
        meaningContainer.animate().alpha(0f).setDuration(180L).start()
        particleView?.fadeOut(420L)
        val target = targetPoint(targetLocations[currentTargetIndex])
        if (target == null) {
            collapseWithoutSeat()
            return
        }
        flyToTarget(target)
    }

    private fun flyToTarget(target: PointF) {
        // Frame playback stops here, so each node keeps its current frame during flight.
        stopSharedFramePlayback()
        // Counts finished dismissals for this round. When it reaches the node count, the round
        // completes.
        var dismissedCount = 0
        // Stagger is min(45, 405 / (n - 1)) ms. With 26 nodes, 405 / 25 gives 16 ms. With 5 nodes,
        // 101 is capped at 45 ms.
        val interval = min(FLIGHT_INTERVAL, 405L / max(nodeViews.size - 1, 1))
        nodeViews.forEachIndexed { index, node ->
            schedule(interval * index) {
                if (finished) return@schedule
                val path = destinationPath(
                    PointF(node.x, node.y),
                    PointF(target.x - itemSize / 2f, target.y - itemSize / 2f),
                    index
                )
                val measure = PathMeasure(path, false)
                val position = FloatArray(2)
                val animator = ValueAnimator.ofFloat(0f, 1f)
                animator.duration = DESTINATION_DURATION
                animator.interpolator = DecelerateInterpolator()
                animator.addUpdateListener { updated ->
                    val progress = updated.animatedValue as Float
                    measure.getPosTan(measure.length * progress, position, null)
                    node.x = position[0]
                    node.y = position[1]
                    // Scale shrinks from 1 to 0.18 as the node reaches the seat.
                    val scale = 1f - progress * 0.82f
                    node.scaleX = scale
                    node.scaleY = scale
                }
                animator.addListener(object : AnimatorListenerAdapter() {
                    // onAnimationEnd also fires after a cancel, and this flag tells the two cases
                    // apart.
                    private var cancelled = false

                    override fun onAnimationCancel(animation: Animator) {
                        cancelled = true
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        activeAnimators.remove(animation)
                        if (cancelled || finished) return
                        schedule(DESTINATION_DISMISS_DELAY) {
                            dismissFlightNode(node) {
                                dismissedCount += 1
                                if (dismissedCount == nodeViews.size) completeTarget()
                            }
                        }
                    }
                })
                activeAnimators.add(animator)
                animator.start()
            }
        }
    }

    /**
     * Shrinks and fades the node over 180 ms. onEnd runs only after a natural end while the effect
     * is still running.
     */
    internal fun dismissFlightNode(node: View, onEnd: () -> Unit) {
        val set = AnimatorSet()
        set.playTogether(
            ObjectAnimator.ofFloat(node, View.SCALE_X, node.scaleX, 0.001f),
            ObjectAnimator.ofFloat(node, View.SCALE_Y, node.scaleY, 0.001f),
            ObjectAnimator.ofFloat(node, View.ALPHA, node.alpha, 0f)
        )
        set.duration = DESTINATION_DISMISS_DURATION
        set.interpolator = AccelerateInterpolator()
        set.addListener(object : AnimatorListenerAdapter() {
            private var cancelled = false

            override fun onAnimationCancel(animation: Animator) {
                cancelled = true
            }

            override fun onAnimationEnd(animation: Animator) {
                activeAnimators.remove(animation)
                if (!cancelled && !finished) onEnd()
            }
        })
        activeAnimators.add(set)
        set.start()
    }

    /**
     * Pulls every node to the center over 300 ms, shrinking and fading it, then completes the
     * round.
     */
    private fun collapseWithoutSeat() {
        stopSharedFramePlayback()
        val animators = nodeViews.map { node ->
            AnimatorSet().apply {
                playTogether(
                    ObjectAnimator.ofFloat(node, View.X, node.x, formationCenter.x - itemSize / 2f),
                    ObjectAnimator.ofFloat(node, View.Y, node.y, formationCenter.y - itemSize / 2f),
                    ObjectAnimator.ofFloat(node, View.SCALE_X, node.scaleX, 0.01f),
                    ObjectAnimator.ofFloat(node, View.SCALE_Y, node.scaleY, 0.01f),
                    ObjectAnimator.ofFloat(node, View.ALPHA, node.alpha, 0f)
                )
                duration = 300L
                interpolator = AccelerateInterpolator()
            }
        }
        playTogether(animators) {
            completeTarget()
        }
    }

    /**
     * Posted, so the next round begins after the current animator callback has returned.
     */
    internal fun completeTarget() {
        cancelTimeout()
        currentTargetIndex += 1
        post { playCurrentTarget() }
    }

    /**
     * Treats the location as window coordinates. Example: location (500, 1200) with this view at
     * (0, 200) in the window gives (500, 1000).
     */
    private fun targetPoint(location: Location?): PointF? {
        if (location == null) return null
        val hostLocation = IntArray(2)
        getLocationInWindow(hostLocation)
        return PointF(
            location.x - hostLocation[0].toFloat(),
            location.y - hostLocation[1].toFloat()
        )
    }

    /**
     * A quadratic curve whose control point is the chord midpoint, pushed along the normal by 13%
     * of the distance (clamped to 20–46 dp) and raised 12 dp. At density 3, a 300 px flight gives
     * 39 px, which clamps up to 60 px.
     */
    private fun destinationPath(start: PointF, end: PointF, index: Int): Path {
        val dx = end.x - start.x
        val dy = end.y - start.y
        val distance = max(hypot(dx, dy), 1f)
        val normalX = -dy / distance
        val normalY = dx / distance
        // Alternate the bend side so neighbouring nodes do not overlap in flight.
        val bend = (if (index % 2 != 0) -1f else 1f) *
            (distance * 0.13f).coerceIn(dp(20).toFloat(), dp(46).toFloat())
        val path = Path()
        path.moveTo(start.x, start.y)
        path.quadTo(
            (start.x + end.x) / 2f + normalX * bend,
            (start.y + end.y) / 2f + normalY * bend - dp(12),
            end.x,
            end.y
        )
        return path
    }

    /**
     * Spaces the points evenly around an ellipse squashed to 0.62 vertically, with odd indices
     * pulled in to 0.55 of the radius. Example: itemSize 319.8 at density 3 gives 31.98, clamped
     * to the 9–30 px range, so 30 px.
     */
    private fun launchClusterPoint(index: Int, count: Int, centerX: Float, launchY: Float): PointF {
        val angle = index * (2.0 * PI) / max(count, 1)
        var radius = (itemSize * 0.1f).coerceIn(dp(3).toFloat(), dp(10).toFloat())
        if (index % 2 != 0) {
            radius *= 0.55f
        }
        return PointF(
            centerX + cos(angle).toFloat() * radius,
            launchY + sin(angle).toFloat() * radius * 0.62f
        )
    }

    /**
     * Stagger between decoration starts, min(20, 347 / (n - 1)) ms. Ten decorations give 38,
     * capped to 20 ms, and thirty give 11 ms. Zero or one decoration gives 0.
     */
    private fun decorationPlaybackInterval(decorationCount: Int): Long {
        if (decorationCount <= 1) return 0L
        return min(20L, min(347L, 360L) / (decorationCount - 1))
    }

    /**
     * Moves past the target by 8% at 76% of the burst, then settles back. Scale goes to 1.08 and
     * then 1. Each primary starts 12 ms after the previous one.
     */
    private fun makePrimaryBurstAnimator(node: View, targetX: Float, targetY: Float, index: Int): Animator {
        val startX = node.x
        val startY = node.y
        val overshootX = startX + (targetX - startX) * 1.08f
        val overshootY = startY + (targetY - startY) * 1.08f
        val startScale = node.scaleX
        val startRotation = if (index % 2 == 0) -10.31f else 10.31f
        return ValueAnimator.ofFloat(0f, 1f).apply {
            startDelay = index * 12L
            duration = BURST_DURATION
            interpolator = DecelerateInterpolator()
            addUpdateListener { animator ->
                val progress = animator.animatedValue as Float
                node.x = keyframeValue(progress, 0.76f, startX, overshootX, targetX)
                node.y = keyframeValue(progress, 0.76f, startY, overshootY, targetY)
                val scale = keyframeValue(progress, 0.76f, startScale, 1.08f, 1f)
                node.scaleX = scale
                node.scaleY = scale
                node.rotation = (1f - progress) * startRotation
            }
        }
    }

    /**
     * A cubic curve from the formation center to the target. The bend alternates sides and is
     * 18–28% of the distance by index modulo 5, clamped to 14–44 dp. The lift is largest for
     * decorations in the middle of the sequence. Duration is 72–82.5% of BURST_DURATION by index
     * modulo 4, which is 403–462 ms.
     */
    private fun makeDecorationBurstAnimator(
        node: View,
        targetX: Float,
        targetY: Float,
        decorationIndex: Int,
        decorationCount: Int,
        playbackInterval: Long
    ): Animator {
        val center = formationCenter
        val target = PointF(targetX + itemSize / 2f, targetY + itemSize / 2f)
        val dx = target.x - center.x
        val dy = target.y - center.y
        val distance = max(hypot(dx, dy), 1f)
        val normalX = -dy / distance
        val normalY = dx / distance
        val side = decorationIndex % 2
        val bend = (if (side != 0) -1f else 1f) *
            ((decorationIndex % 5 / 4f * 0.1f + 0.18f) * distance).coerceIn(dp(14f), dp(44f))
        val fraction = if (decorationCount > 1) {
            decorationIndex.toFloat() / (decorationCount - 1)
        } else {
            0.5f
        }
        val lift = sin(fraction * PI).toFloat() * min(distance * 0.12f, dp(16f))
        val path = Path()
        path.moveTo(center.x, center.y)
        val bendX = normalX * bend
        val bendY = normalY * bend
        path.cubicTo(
            center.x + dx * 0.24f + bendX,
            center.y + 0.24f * dy + bendY - lift,
            center.x + dx * 0.72f - bendX * 0.34f,
            center.y + dy * 0.72f - bendY * 0.34f - lift * 0.28f,
            target.x,
            target.y
        )
        val measure = PathMeasure(path, false)
        val position = FloatArray(2)
        val startRotation = if (side == 0) 24.06f else -24.06f
        val settleRotation = -startRotation * 0.286f
        return ValueAnimator.ofFloat(0f, 1f).apply {
            startDelay = decorationIndex * playbackInterval
            duration = (BURST_DURATION * (decorationIndex % 4 * 0.035f + 0.72f)).toLong()
            interpolator = DecelerateInterpolator()
            addUpdateListener { animator ->
                val progress = animator.animatedValue as Float
                measure.getPosTan(measure.length * progress, position, null)
                node.x = position[0] - itemSize / 2f
                node.y = position[1] - itemSize / 2f
                // Alpha rises to 0.28 by 18% progress, to 0.9 by 68%, and reaches 1 at the end.
                node.alpha = keyframeValue(progress, 0.18f, 0f, 0.28f, 0.9f, 0.68f, 1f)
                // Scale rises from 0.08 to 0.52 by 34% progress, to 1.12 by 82%, then settles at
                // 1.
                val scale = keyframeValue(progress, 0.34f, 0.08f, 0.52f, 1.12f, 0.82f, 1f)
                node.scaleX = scale
                node.scaleY = scale
                node.rotation = keyframeValue(progress, 0.72f, startRotation, settleRotation, 0f)
            }
        }
    }

    /**
     * An empty list calls onEnd at once. Otherwise the set is tracked in activeAnimators, and
     * onEnd is skipped if the set was cancelled or the effect has finished.
     */
    private fun playTogether(animators: List<Animator>, onEnd: () -> Unit) {
        if (animators.isEmpty()) {
            onEnd()
            return
        }
        val set = AnimatorSet()
        set.playTogether(animators)
        set.addListener(object : AnimatorListenerAdapter() {
            private var cancelled = false

            override fun onAnimationCancel(animation: Animator) {
                cancelled = true
            }

            override fun onAnimationEnd(animation: Animator) {
                activeAnimators.remove(animation)
                if (!cancelled && !finished) onEnd()
            }
        })
        activeAnimators.add(set)
        set.start()
    }

    /**
     * One animator counts milliseconds and derives every node's frame from them. Example: 25
     * frames at 20 fps gives a 1200 ms cycle. With ten decorations at a 20 ms stagger, the last
     * one starts at 650 + 180 = 830 ms, so the animator runs 2030 ms. A node keeps its reset frame
     * until its own offset is reached.
     */
    private fun startSharedFramePlayback(model: RoseComboLayout) {
        stopSharedFramePlayback()
        val frameCount = videoFrameCount
        val fps = videoFps
        if (frameCount == 1) {
            nodeFrameIndices.fill(0)
            return
        }
        val cycleDuration = ((frameCount - 1) * 1000L / fps).coerceAtLeast(1L)
        val interval = decorationPlaybackInterval(nodeViews.size - model.primaryCount)
        // Primary nodes start at once; decorations start after the launch, staggered.
        val startOffsets = LongArray(nodeViews.size) { index ->
            if (index >= model.primaryCount) {
                (index - model.primaryCount) * interval + RISE_DURATION
            } else {
                0L
            }
        }
        val lastOffset = startOffsets.maxOrNull() ?: 0L
        val animator = ValueAnimator.ofInt(0, (lastOffset + cycleDuration).toInt())
        animator.duration = cycleDuration + lastOffset
        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener { updated ->
            val elapsed = (updated.animatedValue as Int).toLong()
            nodeViews.forEachIndexed { index, _ ->
                val local = elapsed - startOffsets[index]
                if (local >= 0L) {
                    // Example: 500 ms after a node's start at 20 fps gives frame 10, capped at the
                    // last frame.
                    nodeFrameIndices[index] = min((local * fps / 1000L).toInt(), frameCount - 1)
                }
            }
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // The identity check stops a cancelled older animator from clearing a newer one
                // when it ends late.
                if (sharedFrameAnimator === animation) {
                    sharedFrameAnimator = null
                }
            }
        })
        sharedFrameAnimator = animator
        animator.start()
    }

    private fun stopSharedFramePlayback() {
        // This animator is not in activeAnimators, so it is always stopped here.
        sharedFrameAnimator?.cancel()
        sharedFrameAnimator = null
    }

    /**
     * The runnable removes itself from the pending list when it runs, and skips the action once
     * the effect has finished. lateinit lets the runnable refer to itself.
     */
    internal fun schedule(delay: Long, action: () -> Unit) {
        lateinit var runnable: Runnable
        runnable = Runnable {
            pendingRunnables.remove(runnable)
            if (!finished) action()
        }
        pendingRunnables.add(runnable)
        postDelayed(runnable, delay)
    }

    /**
     * Replaces any pending timeout. When it fires, the effect ends as CANCELLED.
     */
    private fun scheduleTimeout() {
        cancelTimeout()
        val runnable = Runnable { finish(Result.CANCELLED) }
        postDelayed(runnable, TIMEOUT)
        timeoutRunnable = runnable
    }

    private fun cancelTimeout() {
        timeoutRunnable?.let { removeCallbacks(it) }
        timeoutRunnable = null
    }

    private fun cancelScheduledWork() {
        stopSharedFramePlayback()
        pendingRunnables.forEach { removeCallbacks(it) }
        pendingRunnables.clear()
        // Each animator is removed before cancel, so the end listener that cancel triggers finds
        // nothing left to remove.
        while (activeAnimators.isNotEmpty()) {
            val animator = activeAnimators.removeAt(activeAnimators.lastIndex)
            runCatching { animator.cancel() }.onFailure {
                Log.e(TAG, "Unable to cancel rose animator", it)
            }
        }
    }

    /**
     * Idempotent, and moves itself to the main thread when needed. finished is set first, so
     * callbacks triggered by the cancellations below do nothing. Each teardown step is wrapped so
     * one failure does not stop the others. The finally blocks still remove the view, notify the
     * listener and release the coordinator slot.
     */
    internal fun finish(result: Result) {
        if (finished) return
        if (!isMainThread()) {
            mainHandler.post { finish(result) }
            return
        }
        finished = true
        // The listener is captured and then cleared, so later notifyListener calls do nothing.
        val completionListener = listener
        listener = null

        val loading = cancelLoading
        cancelLoading = null
        val atlasLoading = cancelAtlasPreparation
        cancelAtlasPreparation = null
        try {
            runCatching { loading?.invoke() }.onFailure {
                Log.e(TAG, "Unable to cancel rose resource loading", it)
            }
            runCatching { atlasLoading?.invoke() }.onFailure {
                Log.e(TAG, "Unable to cancel rose atlas preparation", it)
            }

            runCatching { cancelTimeout() }.onFailure {
                Log.e(TAG, "Unable to cancel rose timeout", it)
            }
            runCatching { cancelScheduledWork() }.onFailure {
                Log.e(TAG, "Unable to cancel scheduled rose work", it)
            }
            runCatching { stopRoseTicker() }.onFailure {
                Log.e(TAG, "Unable to stop rose frame ticker", it)
            }
            runCatching { particleView?.cancelAnimations() }.onFailure {
                Log.e(TAG, "Unable to cancel rose particle animations", it)
            }
            runCatching { particleView?.release() }.onFailure {
                Log.e(TAG, "Unable to release rose particle view", it)
            }
            particleView = null
            runCatching { meaningContainer.animate().cancel() }.onFailure {
                Log.e(TAG, "Unable to cancel rose meaning animation", it)
            }
            nodeViews.forEach { node ->
                runCatching { node.animate().cancel() }
                runCatching { node.clearAnimation() }
            }
            nodeViews.clear()
            runCatching { nodeFrameIndices = IntArray(0) }

            runCatching { videoEntity?.clear() }.onFailure {
                Log.e(TAG, "Unable to clear rose SVGA entity", it)
            }
            videoEntity = null
        } finally {
            // Removing the view triggers onDetachedFromWindow, which returns early because
            // finished is already set.
            runCatching {
                (parent as? ViewGroup)?.removeView(this)
            }.onFailure {
                Log.e(TAG, "Unable to remove rose combo effect view", it)
            }
            try {
                runCatching { completionListener?.onFinished(result) }.onFailure {
                    Log.e(TAG, "Rose combo completion listener failed", it)
                }
            } finally {
                // Runs even if the listener throws, so the next queued effect can start.
                Coordinator.release(this)
            }
        }
    }

    /**
     * Caps the number of rose nodes by the device's total memory.
     */
    private fun maximumVisibleNodeCount(): Int {
        // If the service is unavailable, totalMem stays 0 and the cap is 20. A 4 GB device gets 24
        // and an 8 GB device gets 26.
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager?.getMemoryInfo(memoryInfo)
        val totalMemoryGb = memoryInfo.totalMem.toDouble() / (1024.0 * 1024.0 * 1024.0)
        return when {
            totalMemoryGb <= 3.0 -> 20
            totalMemoryGb <= 5.0 -> 24
            else -> 26
        }
    }

    private fun isMainThread(): Boolean {
        return Looper.myLooper() == Looper.getMainLooper()
    }

    /**
     * Does nothing once the effect has finished. Any throwable from the action, including
     * out-of-memory, ends the effect through handlePreparationFailure.
     */
    private inline fun runPreparation(stage: String, action: () -> Unit) {
        if (finished) return
        try {
            action()
        } catch (throwable: Throwable) {
            handlePreparationFailure(stage, throwable)
        }
    }

    /**
     * Logs the stage, then maps out-of-memory to MEMORY_FAILED and everything else to
     * RESOURCE_FAILED.
     */
    internal fun handlePreparationFailure(stage: String, throwable: Throwable) {
        Log.e(TAG, "Unable to $stage", throwable)
        finish(
            if (throwable is OutOfMemoryError) Result.MEMORY_FAILED
            else Result.RESOURCE_FAILED
        )
    }

    private fun dp(value: Int): Int {
        // Rounds to the nearest pixel. At density 2.75, dp(10) is 27.5 + 0.5, which gives 28.
        return (value * resources.displayMetrics.density + 0.5f).toInt()
    }

    private fun dp(value: Float): Float {
        // Not rounded, for use in clamps and bend ranges.
        return value * resources.displayMetrics.density
    }

    /**
     * Does nothing after finish has cleared the listener. Listener exceptions are logged and not
     * rethrown.
     */
    private fun notifyListener(event: String, action: (Listener) -> Unit) {
        val currentListener = listener ?: return
        runCatching { action(currentListener) }.onFailure {
            Log.e(TAG, "Rose combo $event listener failed", it)
        }
    }

    /**
     * Creates the renderer once. Renderer failures map to MEMORY_FAILED or RESOURCE_FAILED, and
     * surface loss cancels the effect.
     */
    private fun ensureParticleView(): RoseComboParticleView {
        particleView?.let { return it }
        val renderer = RoseComboParticleView(context)
        renderer.onRendererFailure = { throwable ->
            finish(
                if (throwable is OutOfMemoryError) Result.MEMORY_FAILED
                else Result.RESOURCE_FAILED
            )
        }
        renderer.onSurfaceLost = {
            finish(Result.CANCELLED)
        }
        particleView = renderer
        // Insert the renderer as the bottom child, below the meaning text.
        addView(renderer, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        return renderer
    }

    /**
     * Piecewise-linear through (0, start), (middle, middle value) and (1, end). Example: start
     * 0.34, middle 1.08 at 0.76, end 1. Progress 0.38 gives 0.71, and progress 0.88 gives 1.04.
     */
    private fun keyframeValue(
        progress: Float,
        middleProgress: Float,
        start: Float,
        middle: Float,
        end: Float
    ): Float {
        return if (progress <= middleProgress) {
            start + (middle - start) * progress / middleProgress
        } else {
            middle + (end - middle) * (progress - middleProgress) / (1f - middleProgress)
        }
    }

    /**
     * The same idea with three linear segments, split at firstProgress and secondProgress.
     */
    private fun keyframeValue(
        progress: Float,
        firstProgress: Float,
        start: Float,
        first: Float,
        second: Float,
        secondProgress: Float,
        end: Float
    ): Float {
        return when {
            progress <= firstProgress ->
                start + (first - start) * progress / firstProgress
            progress <= secondProgress ->
                first + (second - first) * (progress - firstProgress) /
                    (secondProgress - firstProgress)
            else ->
                second + (end - second) * (progress - secondProgress) / (1f - secondProgress)
        }
    }

    /**
     * Durations are in milliseconds. A round launches for 650 ms, bursts for 560 ms and holds for
     * 720 ms before flight, well inside the per-round TIMEOUT of 10 s.
     */
    private companion object {
        const val TAG = "RoseComboEffectView"
        const val TIMEOUT = 10_000L
        const val HOLD_DURATION = 720L
        const val BURST_DURATION = 560L
        const val DECORATION_FLIGHT_DURATION = 420L
        const val DESTINATION_DURATION = 500L
        const val FLIGHT_INTERVAL = 45L
        const val DESTINATION_DISMISS_DELAY = 80L
        const val DESTINATION_DISMISS_DURATION = 180L
        const val PATH_RADIUS_SCALE = 1.35f
        const val ITEM_DISPLAY_SCALE = 0.65f

        const val RISE_DURATION = 650L
    }

}
