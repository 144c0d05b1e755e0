/*
 * Plays a multi-gift effect: a Lottie-derived timeline moves many copies of an SVGA gift
 * animation, along with optional image slots and a firework particle scene, toward one target
 * location per round. `play` starts the timeouts and loads the Lottie model and the SVGA in
 * parallel. `prepareWhenReady` waits for both loads and a laid-out size, then computes the scale,
 * draw order and image views. `prepareAtlas` then rasterises the SVGA frames into the particle
 * view. Each round loads its images and drives a Choreographer loop from elapsed time until the
 * out frame passes, then moves on to the next target. Every exit goes through `finish`, which runs
 * once on the main thread, releases resources, detaches the view and reports a Completion.
 */
package com.brarofen.chatroom.views.giftcombo

import android.content.Context
import android.graphics.Outline
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.brarofen.android.uitl.apm.dot.ApmDotHelper
import com.brarofen.android.uitl.bitmap.GlideTools
import com.brarofen.android.uitl.glide.GlideApp
import com.brarofen.android.uitl.glide.GlideRequest
import com.brarofen.chatroom.bean.Location
import com.brarofen.chatroom.bean.MultiGiftEffectConfig
import java.lang.ref.WeakReference
import java.net.URL
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.PI
import kotlin.math.hypot
import kotlin.math.max

/**
 * Total budget is resource + rounds × (image + phase) + grace. With the defaults and 3 rounds: 20
 * 000 + 3 × 22 000 + 5 000 = 91 000 ms. A round count below 1 counts as 1, and any overflow clamps
 * to Long.MAX_VALUE instead of wrapping to a negative delay.
 */
fun multiGiftLifecycleTimeoutMillis(
    roundCount: Int,
    resourceTimeoutMs: Long = 20_000L,
    imageTimeoutMs: Long = 2_000L,
    phaseTimeoutMs: Long = 20_000L,
    graceMs: Long = 5_000L
): Long {
    val rounds = roundCount.coerceAtLeast(1).toLong()
    return try {
        Math.addExact(
            Math.addExact(
                resourceTimeoutMs,
                Math.multiplyExact(rounds, Math.addExact(imageTimeoutMs, phaseTimeoutMs))
            ),
            graceMs
        )
    } catch (_: ArithmeticException) {
        Long.MAX_VALUE
    }
}

/**
 * Renders a protocol-driven multi-gift transition.
 */
internal class MultiGiftEffectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * `onFinished` is delivered at most once, from `finish`. `onError` may fire several times
     * during image loading without ending playback.
     */
    interface Listener {
        fun onResourceReady()
        fun onFirstFrame()
        fun onError(error: GiftLottieError, reason: String?)

        fun onFinished(completion: Completion)
    }

    /**
     * `error` and `reason` stay null for COMPLETED and CANCELLED results, and may also be null for
     * a RESOURCE_FAILED raised inside `prepareAtlas`.
     */
    data class Completion(
        val result: Result,
        val error: GiftLottieError? = null,
        val reason: String? = null
    )

    enum class Result {
        COMPLETED,
        RESOURCE_FAILED,
        MEMORY_FAILED,
        CANCELLED
    }

    private val parser = SVGAParser.shareParser()
    /**
     * Used to move SVGA and Lottie callbacks, and `finish` calls from other threads, onto the main
     * thread before any view state is touched.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    private var listener: Listener? = null
    private var config: MultiGiftEffectConfig? = null
    private var model: MultiGiftLottieModel? = null
    private var videoEntity: SVGAVideoEntity? = null
    private var giftRealSize: MultiGiftEffectConfig.Size? = null
    /**
     * One entry per round. A null entry plays a round whose gifts hold their position instead of
     * flying to a target.
     */
    private var targets: List<Location?> = emptyList()
    private var avatars: List<String?> = emptyList()
    private var fromUserAvatar: String? = null
    private var haptics: MultiGiftHaptics? = null

    /**
     * Cancel handle for the SVGA download. It is cleared when decoding completes, so `finish` only
     * cancels work that is still pending.
     */
    private var cancelSvgaLoading: (() -> Unit)? = null
    /**
     * Cancel handle for the incremental atlas build. It is set before the build starts and cleared
     * in the build's completion callback.
     */
    private var cancelAtlasPreparation: (() -> Unit)? = null
    private var particleView: RoseComboParticleView? = null
    private val imageNodes = mutableListOf<ImageNode>()
    private var giftNodes: List<View> = emptyList()
    /**
     * Indices into the model's giftSlots, in the order their sprites are drawn each frame.
     */
    private var giftDrawOrder: List<Int> = emptyList()

    /**
     * Lottie units map to view pixels through `stageScale`, and `stageOffsetY` centres the scaled
     * composition vertically. The SVGA fields default to 1 so the frame-index clamp stays valid
     * before decoding.
     */
    private var stageScale = 1f
    private var stageOffsetY = 0f
    private var videoFrameCount = 1
    private var videoFps = 1
    private var giftFrameWidth = 1f
    private var giftFrameHeight = 1f

    private var currentRound = 0
    private var currentFrame = 0f
    /**
     * Zero means no round clock is running. The frame callback and `completeRound` both stop on
     * it.
     */
    private var roundStartedAtNanos = 0L
    /**
     * Particle phase flags. Each fires its animation once per round and is reset by
     * `resetRoundState`.
     */
    private var launchStarted = false
    private var burstStarted = false
    private var particleDismissStarted = false

    private var started = false
    private var prepared = false
    private var atlasPrepared = false
    private var firstFrameReported = false
    /**
     * Set only by `finish`. Every asynchronous callback checks it, so work that arrives late is
     * dropped.
     */
    private var finished = false
    private var resourceTimeoutRunnable: Runnable? = null
    private var phaseTimeoutRunnable: Runnable? = null
    private var lifecycleTimeoutRunnable: Runnable? = null

    init {
        setBackgroundColor(0)
        clipChildren = true
        clipToPadding = true
        isClickable = false
        isFocusable = false
    }

    fun play(
        svgaUrl: String,
        giftRealSize: MultiGiftEffectConfig.Size,
        config: MultiGiftEffectConfig,
        targets: List<Location?>,
        avatars: List<String?>?,
        fromUserAvatar: String?,
        hapticsEnabled: Boolean,
        listener: Listener
    ) {
        // Only the first call starts playback; later calls, or calls after `finish`, are ignored.
        if (started || finished) return
        started = true
        this.listener = listener
        this.config = config
        this.giftRealSize = giftRealSize
        // An empty target list becomes a single null target, so exactly one round still plays.
        this.targets = if (targets.isEmpty()) {
            listOf(null)
        } else {
            // Each location is rebuilt as a new Location from its x and y; null entries stay null.
            targets.map { location -> location?.let { Location(it.x, it.y) } }
        }
        this.avatars = avatars.orEmpty()
        this.fromUserAvatar = fromUserAvatar
        this.haptics = MultiGiftHaptics(this, hapticsEnabled)
        // Timeouts are armed before any loading, so a stalled download still ends playback. The
        // lifecycle budget reads `this.targets.size`, so targets must be assigned first.
        scheduleResourceTimeout()
        scheduleLifecycleTimeout()
        ApmDotHelper.dotUserPath(
            "聊天室模块",
            "多礼物动效开始加载资源：targetRounds=${this.targets.size}，" +
                "imageSlots=${config.imgs.orEmpty().size}，haptics=$hapticsEnabled"
        )
        // The particle view must exist before loading, because `prepareAtlas` treats a missing
        // particle view as a cancellation.
        ensureParticleView()
        loadResources(svgaUrl, config.lottie)
    }

    fun cancel() {
        finish(Result.CANCELLED)
    }

    fun failMemory(reason: String? = null) {
        finish(Result.MEMORY_FAILED, GiftLottieError.SVGA_SLOT_BUDGET, reason)
    }

    fun failResource(
        error: GiftLottieError = GiftLottieError.ENTRY_VALIDATION_FAILED,
        reason: String? = null
    ) {
        finish(Result.RESOURCE_FAILED, error, reason)
    }

    /**
     * Leaving the window ends playback as cancelled, so timers, frame callbacks and decoded
     * resources are released.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (!finished) {
            finish(Result.CANCELLED)
        }
    }

    /**
     * The Lottie load and the SVGA decode run concurrently. Each success calls `prepareWhenReady`,
     * which proceeds only once both `model` and `videoEntity` are set.
     */
    private fun loadResources(svgaUrl: String, lottieSource: String) {
        // The loader callback only holds the view weakly.
        val weakView = WeakReference(this)
        MultiGiftLottieConfigLoader.load(context, lottieSource) { loaded ->
            val view = weakView.get() ?: return@load
            // The result is posted to the main thread, then the view is fetched again and checked
            // for `finished`, because playback may have ended while the config was loading.
            view.mainHandler.post {
                val current = weakView.get()
                if (current == null || current.finished) return@post
                when (loaded) {
                    is MultiGiftLottieLoadResult.Failure -> {
                        current.reportDiagnostic(loaded.reason)
                        current.finish(Result.RESOURCE_FAILED, loaded.error, loaded.reason)
                        return@post
                    }

                    is MultiGiftLottieLoadResult.Success -> {
                        val loadedModel = loaded.model
                        current.reportDiagnostic(
                            "Lottie解析成功: giftSlots=${loadedModel.giftSlots.size}, " +
                                "imageSlots=${loadedModel.imageSlots.size}, " +
                                "markers=${loadedModel.markers.keys}"
                        )
                        current.model = loadedModel
                        current.prepareWhenReady()
                    }
                }
            }
        }
        try {
            // `decodeFromURL` returns a cancel function, kept so `finish` can abort the download.
            cancelSvgaLoading = parser.decodeFromURL(URL(svgaUrl), object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    mainHandler.post {
                        cancelSvgaLoading = null
                        // A decode that completes after `finish` is cleared right away to free its
                        // frames.
                        if (finished) {
                            videoItem.clear()
                            return@post
                        }
                        // Zero frames or a zero canvas are rejected, because frame sizes are
                        // scaled from the canvas and the sprite frame index is clamped to `frames
                        // - 1`.
                        if (
                            videoItem.frames <= 0 ||
                            videoItem.videoSize.width <= 0 ||
                            videoItem.videoSize.height <= 0
                        ) {
                            videoItem.clear()
                            finish(
                                Result.RESOURCE_FAILED,
                                GiftLottieError.SVGA_EMPTY,
                                "多礼物SVGA解析结果为空或尺寸无效"
                            )
                            return@post
                        }
                        videoEntity = videoItem
                        videoFrameCount = videoItem.frames
                        // FPS is kept at 1 or more, because it multiplies elapsed seconds to pick
                        // the SVGA frame.
                        videoFps = videoItem.FPS.coerceAtLeast(1)
                        reportDiagnostic(
                            "SVGA解析成功: frames=$videoFrameCount, fps=$videoFps, " +
                                "videoSize=${videoItem.videoSize.width}x${videoItem.videoSize.height}"
                        )
                        prepareWhenReady()
                    }
                }

                override fun onError() {
                    mainHandler.post {
                        reportDiagnostic("多礼物SVGA解析失败")
                        finish(Result.RESOURCE_FAILED, GiftLottieError.SVGA_PARSE, "多礼物SVGA解析失败")
                    }
                }
            })
        } catch (throwable: Throwable) {
            handleFailure(
                stage = "load multi-gift SVGA",
                throwable = throwable,
                error = if (throwable is OutOfMemoryError) {
                    GiftLottieError.SVGA_SLOT_BUDGET
                } else {
                    GiftLottieError.SVGA_DOWNLOAD
                }
            )
        }
    }

    /**
     * Runs its body at most once, after both resources exist. If the view is not laid out yet, it
     * re-posts itself until width and height are positive, because scaling divides by the view
     * size.
     */
    private fun prepareWhenReady() {
        if (finished || prepared || model == null || videoEntity == null) return
        if (width <= 0 || height <= 0) {
            post { prepareWhenReady() }
            return
        }
        try {
            val lottie = requireNotNull(model)
            val protocolConfig = requireNotNull(config)
            val realSize = requireNotNull(giftRealSize)
            // The catch block maps the `require` messages back to error codes by exact text, so
            // changing a message changes the reported error.
            require(protocolConfig.isValid() && realSize.isValid()) { "Invalid multi-gift sizes" }
            require(lottie.giftSlots.isNotEmpty()) { "No gift slots" }
            require(lottie.giftSlots.size <= MAX_GIFT_SLOTS) { "Gift slots exceed budget" }
            require(lottie.marker(TARGET_FLIGHT) != null) { "Missing target_flight marker" }
            reportDiagnostic(
                "准备渲染: giftSlots=${lottie.giftSlots.size}, targetRounds=${targets.size}, " +
                    "giftRealSize=${realSize.width}x${realSize.height}, " +
                    "slotSize=${protocolConfig.slotSize?.width}x${protocolConfig.slotSize?.height}"
            )

            // Width fits the view and height is centred. Example: view 1080×2340 with a 750×1624
            // composition gives scale 1.44 and offset (2340 − 2338.56) / 2 = 0.72 px; the offset
            // is negative when the composition is taller than the view.
            stageScale = this.width.toFloat() / lottie.width
            stageOffsetY = (this.height - lottie.height * stageScale) / 2f
            calculateGiftFrameSize(realSize, requireNotNull(videoEntity), protocolConfig)

            // Placeholder views that are never attached; only the list size is read, as the
            // particle count.
            giftNodes = List(lottie.giftSlots.size) { View(context) }
            val lastNearEdgeFrame = lottie.marker(TARGET_FLIGHT)?.startFrame ?: lottie.inFrame
            // Slots whose in or out frame falls at or before target_flight's start draw first,
            // then every slot is ordered by in frame. Example: A (in 40, out 50), B (in 80) and C
            // (in 10, out 200), with flight at 60, give A, C, B. `sortedWith` is stable, so ties
            // keep slot order.
            giftDrawOrder = lottie.giftSlots.indices.sortedWith(
                compareBy<Int> { index ->
                    val slot = lottie.giftSlots[index]
                    val nearEdge = slot.inFrame <= lastNearEdgeFrame ||
                        slot.outFrame <= lastNearEdgeFrame
                    if (nearEdge) 0 else 1
                }.thenBy { index -> lottie.giftSlots[index].inFrame }
            )
            buildImageNodes(lottie, protocolConfig)
            prepared = true
            prepareAtlas()
        } catch (throwable: Throwable) {
            val error = when (throwable.message) {
                "No gift slots" -> GiftLottieError.NO_GIFT_SLOTS
                "Missing target_flight marker" -> GiftLottieError.MISSING_TARGET_FLIGHT
                "Gift slots exceed budget" -> GiftLottieError.SVGA_SLOT_BUDGET
                else -> GiftLottieError.ENTRY_VALIDATION_FAILED
            }
            handleFailure("prepare multi-gift content", throwable, error)
        }
    }

    /**
     * `realToSlot` shrinks the real gift size to fit the slot while keeping its aspect ratio, and
     * the SVGA canvas is scaled by the same factor. Example: slot 100×100, real 200×100 → min(0.5,
     * 1) = 0.5; a 300×300 canvas becomes 150×150 Lottie units, then ×stageScale in pixels.
     */
    private fun calculateGiftFrameSize(
        realSize: MultiGiftEffectConfig.Size,
        videoItem: SVGAVideoEntity,
        protocolConfig: MultiGiftEffectConfig
    ) {
        // A missing slotSize throws here and is reported as ENTRY_VALIDATION_FAILED.
        val slot = requireNotNull(protocolConfig.slotSize)
        val realToSlot = minOf(slot.width / realSize.width, slot.height / realSize.height)
        val width = videoItem.videoSize.width.toFloat() * realToSlot
        val height = videoItem.videoSize.height.toFloat() * realToSlot
        require(width > 0f && height > 0f) { "Invalid SVGA canvas size" }
        giftFrameWidth = width * stageScale
        giftFrameHeight = height * stageScale
    }

    /**
     * Rebuilds one ImageView per usable image spec. It skips specs with a blank slot name, with no
     * matching Lottie image slot, or with a non-finite or non-positive size. The views start
     * invisible and are positioned each frame by `updateImageNodes`.
     */
    private fun buildImageNodes(
        lottie: MultiGiftLottieModel,
        protocolConfig: MultiGiftEffectConfig
    ) {
        imageNodes.forEach { removeView(it.view) }
        imageNodes.clear()
        protocolConfig.imgs.orEmpty().forEach { spec ->
            val slotName = spec.slot?.takeIf { it.isNotBlank() } ?: return@forEach
            val slot = lottie.imageSlots[slotName] ?: run {
                Log.w(TAG, "Image slot is missing from Lottie: $slotName")
                return@forEach
            }
            if (
                !spec.width.isFinite() ||
                !spec.height.isFinite() ||
                spec.width <= 0f ||
                spec.height <= 0f
            ) {
                Log.w(TAG, "Invalid image slot size: $slotName")
                return@forEach
            }
            val imageWidth = imageWidth(spec)
            val imageHeight = imageHeight(spec)
            val view = ImageView(context).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                visibility = INVISIBLE
            }
            ImageNode(spec, slot, view)
                .also {
                    // Appended after the particle view, which sits at index 0, so image views lie
                    // above the gift sprites.
                    addView(view, LayoutParams(imageWidth, imageHeight))
                    applyImageRadius(it, imageWidth, imageHeight)
                }
                .also { imageNodes += it }
        }
    }

    /**
     * The guards stop a second build while one is running, after success, or after `finish`.
     */
    private fun prepareAtlas() {
        if (
            atlasPrepared || cancelAtlasPreparation != null ||
            finished
        ) return
        val particle = particleView ?: run {
            finish(Result.CANCELLED)
            return
        }
        val video = videoEntity
        if (video == null) {
            finish(Result.RESOURCE_FAILED)
            return
        }
        particle.resetRoseAtlas()

        // `cancelAtlasPreparation` reads `cancel` lazily, so it reaches the real handle once
        // `createIncrementally` has returned it.
        var cancel: (() -> Unit)? = null
        cancelAtlasPreparation = { cancel?.invoke() }
        // Atlas pages are handed to the particle view as they are produced. The trailing lambda
        // runs once with a null error on success.
        cancel = RoseComboSvgaAtlas.createIncrementally(
            context,
            video,
            giftFrameWidth.toInt(),
            giftFrameHeight.toInt(),
            particle::appendRoseAtlasPage
        ) { error ->
            cancelAtlasPreparation = null
            if (finished) return@createIncrementally
            if (error != null) {
                handleFailure(
                    stage = "prepare multi-gift SVGA atlas",
                    throwable = error,
                    error = if (error is OutOfMemoryError) {
                        GiftLottieError.SVGA_SLOT_BUDGET
                    } else {
                        GiftLottieError.SVGA_PARSE
                    }
                )
                return@createIncrementally
            }
            // On success the SVGA entity is cleared, because its frames now live in the atlas. The
            // resource timeout is cancelled and the first round starts.
            atlasPrepared = true
            runCatching { videoEntity?.clear() }
            videoEntity = null
            cancelResourceTimeout()
            runCatching { listener?.onResourceReady() }
                .onFailure { Log.e(TAG, "Multi-gift resource listener failed", it) }
            startRound()
        }
    }

    /**
     * Each round flies toward `targets[currentRound]`. Passing the last target completes the
     * playback.
     */
    private fun startRound() {
        if (finished) return
        if (currentRound >= targets.size) {
            finish(Result.COMPLETED)
            return
        }
        resetRoundState()
        loadRoundImages {
            beginRoundClock()
        }
    }

    /**
     * Clears the previous round's images and sprites, and rewinds the clock fields, before the
     * next round loads.
     */
    private fun resetRoundState() {
        roundStartedAtNanos = 0L
        currentFrame = model?.inFrame ?: 0f
        launchStarted = false
        burstStarted = false
        particleDismissStarted = false
        imageNodes.forEach { node ->
            Glide.with(context.applicationContext).clear(node.view)
            node.view.visibility = INVISIBLE
            node.view.alpha = 0f
        }
        particleView?.updateRoseSprites(emptyList())
    }

    /**
     * Calls `onReady` exactly once, either after every image has settled or after
     * IMAGE_LOAD_TIMEOUT_MS, whichever comes first. The AtomicBoolean decides which path wins.
     * Failed or missing images count as settled, so the round plays without them, and
     * `updateImageNodes` hides views that have no drawable.
     */
    private fun loadRoundImages(onReady: () -> Unit) {
        if (imageNodes.isEmpty()) {
            onReady()
            return
        }
        val completed = AtomicBoolean(false)
        // Shared countdown, decremented through the `remaining` lambda by each image's callback.
        var pending = imageNodes.size
        val timeout = Runnable {
            if (completed.compareAndSet(false, true)) onReady()
        }
        postDelayed(timeout, IMAGE_LOAD_TIMEOUT_MS)
        imageNodes.forEach { node ->
            val url = MultiGiftLottieConfigLoader.resolveImageUrl(
                node.spec,
                avatars.getOrNull(currentRound),
                fromUserAvatar
            )
            // A slot without a URL counts as settled at once and reports a non-terminal error.
            if (url == null) {
                val reason = "Image URL is unavailable: ${node.slot.name}"
                Log.w(TAG, reason)
                notifyError(GiftLottieError.IMAGE_DOWNLOAD, reason)
                finishOneImage(
                    remaining = { --pending },
                    completed = completed,
                    timeout = timeout,
                    onReady = onReady
                )
                return@forEach
            }
            val imageWidth = imageWidth(node.spec)
            val imageHeight = imageHeight(node.spec)
            val request: GlideRequest<Drawable> = GlideApp.with(node.view)
                .load(url)
                .override(imageWidth, imageHeight)
                .centerCrop()
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        reportDiagnostic(
                            "多礼物图片加载失败：slot=${node.slot.name}，size=${imageWidth}x$imageHeight"
                        )
                        notifyError(
                            GiftLottieError.IMAGE_DOWNLOAD,
                            "Image download failed: ${node.slot.name}"
                        )
                        finishOneImage(
                            remaining = { --pending },
                            completed = completed,
                            timeout = timeout,
                            onReady = onReady
                        )
                        // Returning false lets Glide go on with its normal handling of the target.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        finishOneImage(
                            remaining = { --pending },
                            completed = completed,
                            timeout = timeout,
                            onReady = onReady
                        )
                        return false
                    }
                })
            GlideTools.addGlideListener(request)
            request.into(node.view)
        }
    }

    /**
     * Example with three images: the third decrement reaches 0, removes the timeout and calls
     * `onReady`. If the timeout already fired, `compareAndSet` fails and `onReady` is not called
     * again.
     */
    private fun finishOneImage(
        remaining: () -> Int,
        completed: AtomicBoolean,
        timeout: Runnable,
        onReady: () -> Unit
    ) {
        if (remaining() <= 0 && completed.compareAndSet(false, true)) {
            removeCallbacks(timeout)
            onReady()
        }
    }

    /**
     * Arms a fresh phase timeout for this round and sets up particles and haptics. It then starts
     * the clock and the frame loop. `onFirstFrame` is reported only for the first round.
     */
    private fun beginRoundClock() {
        if (finished) return
        schedulePhaseTimeout()
        prepareParticleScene()
        model?.let { haptics?.startRound(it) }
        roundStartedAtNanos = System.nanoTime()
        if (!firstFrameReported) {
            firstFrameReported = true
            runCatching { listener?.onFirstFrame() }
                .onFailure { Log.e(TAG, "Multi-gift first-frame listener failed", it) }
        }
        Choreographer.getInstance().postFrameCallback(frameCallback)
    }

    /**
     * Skipped unless a firework effect exists and both its launch and burst anchors resolve in the
     * model.
     */
    private fun prepareParticleScene() {
        val effect = config?.effects.orEmpty().firstOrNull { it.type == FIREWORK } ?: return
        val lottie = model ?: return
        val launch = lottie.anchor(effect.anchors?.get(LAUNCH)) ?: return
        val burst = lottie.anchor(effect.anchors?.get(BURST)) ?: return
        particleView?.prepare(
            protocolToView(launch),
            protocolToView(burst),
            giftNodes.size,
            giftFormationRadius()
        )
    }

    /**
     * The timeline frame comes from wall-clock time, not a frame counter, so dropped vsyncs skip
     * ahead. Example: inFrame 0, 30 fps, 2.5 s elapsed → frame 75.
     */
    private fun renderFrame(frameTimeNanos: Long) {
        try {
            val lottie = model
                ?: run {
                    finish(
                        Result.RESOURCE_FAILED,
                        GiftLottieError.ENTRY_VALIDATION_FAILED,
                        "Lottie model is unavailable while rendering"
                    )
                    return
                }
            val elapsedSeconds = (frameTimeNanos - roundStartedAtNanos)
                .coerceAtLeast(0L) / 1_000_000_000f
            currentFrame = lottie.inFrame + elapsedSeconds * lottie.frameRate
            haptics?.onFrame(currentFrame, frameTimeNanos)
            updateParticleTimeline(lottie)

            val target = targetInProtocol(currentRound)
            val targetFlight = lottie.marker(TARGET_FLIGHT)
            val spriteLayer = buildList {
                giftDrawOrder.forEach { slotIndex ->
                    val slot = lottie.giftSlots[slotIndex]
                    // The in frame is inclusive and the out frame exclusive, so a slot is absent
                    // on its out frame.
                    if (currentFrame < slot.inFrame || currentFrame >= slot.outFrame) return@forEach
                    val transform = resolveTransform(slot, currentFrame, targetFlight, target)
                    // Lottie opacity and scale are percentages; almost transparent sprites are
                    // skipped entirely.
                    val opacity = (transform.opacity / 100f).coerceIn(0f, 1f)
                    if (opacity <= 0.001f) return@forEach
                    // Rotation goes from degrees to radians. The SVGA frame index advances at the
                    // SVGA's own FPS and clamps to the last frame, so the gift plays once and then
                    // holds. Example: 20 fps, 3.2 s → 64, limited to frames − 1.
                    add(
                        RoseGpuSprite(
                            transform.x * stageScale,
                            stageOffsetY + transform.y * stageScale,
                            giftFrameWidth * transform.scaleX / 100f,
                            giftFrameHeight * transform.scaleY / 100f,
                            transform.rotation * PI.toFloat() / 180f,
                            opacity,
                            (elapsedSeconds * videoFps).toInt()
                                .coerceAtMost(videoFrameCount - 1)
                        )
                    )
                }
            }
            particleView?.updateRoseSprites(spriteLayer)
            updateImageNodes(targetFlight, target)

            // Once the out frame is reached the round ends, and the next round starts on a later
            // loop.
            if (currentFrame >= lottie.outFrame) completeRound()
        } catch (throwable: Throwable) {
            handleFailure(
                stage = "render multi-gift timeline",
                throwable = throwable,
                error = GiftLottieError.ENTRY_VALIDATION_FAILED
            )
        }
    }

    /**
     * Images never fly to the target (`followTarget = false`). They stay hidden until Glide has
     * set a drawable.
     */
    private fun updateImageNodes(
        targetFlight: MultiGiftMarker?,
        target: MultiGiftPoint?
    ) {
        imageNodes.forEach { node ->
            val slot = node.slot
            if (
                currentFrame < slot.inFrame ||
                currentFrame >= slot.outFrame ||
                node.view.drawable == null
            ) {
                node.view.visibility = INVISIBLE
                return@forEach
            }
            val transform = resolveTransform(
                slot = slot,
                frame = currentFrame,
                targetFlight = targetFlight,
                target = target,
                followTarget = false
            )
            val nodeWidth = imageWidth(node.spec)
            val nodeHeight = imageHeight(node.spec)
            val params = node.view.layoutParams
            // Layout params are touched only when the computed size differs, to avoid a relayout
            // on every frame.
            if (params.width != nodeWidth || params.height != nodeHeight) {
                params.width = nodeWidth
                params.height = nodeHeight
                node.view.layoutParams = params
                applyImageRadius(node, nodeWidth, nodeHeight)
            }
            // The transform gives a centre point, while a view's x and y are its top-left corner,
            // so half the size is subtracted.
            node.view.x = transform.x * stageScale - nodeWidth / 2f
            node.view.y = stageOffsetY + transform.y * stageScale -
                nodeHeight / 2f
            node.view.scaleX = transform.scaleX / 100f
            node.view.scaleY = transform.scaleY / 100f
            node.view.rotation = transform.rotation
            node.view.alpha = (transform.opacity / 100f).coerceIn(0f, 1f)
            // A higher slot index lifts the view above lower ones.
            node.view.translationZ = node.slot.index.toFloat()
            node.view.visibility = if (node.view.alpha > 0.001f) VISIBLE else INVISIBLE
        }
    }

    /**
     * The spec radius is scaled to pixels and capped at half the shorter side. Example: radius 50
     * × 1.44 = 72 on a 100×80 view → 40.
     */
    private fun applyImageRadius(node: ImageNode, width: Int, height: Int) {
        val radius = (node.spec.radius.coerceAtLeast(0f) * stageScale)
            .coerceAtMost(minOf(width, height).toFloat() / 2f)
        node.view.clipToOutline = radius > 0f
        node.view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
    }

    /**
     * Never below 1 px, so a tiny spec still gets a measurable view.
     */
    private fun imageWidth(spec: MultiGiftEffectConfig.ImageSlot): Int =
        max(1, (spec.width * stageScale).toInt())

    private fun imageHeight(spec: MultiGiftEffectConfig.ImageSlot): Int =
        max(1, (spec.height * stageScale).toInt())

    /**
     * Before the target_flight window, or without that marker, the slot uses its own transform.
     * The window is taken from the slot's scale keyframes inside the marker. Inside it, x and y
     * ease out cubically from the flight-start position to the target, for example progress 0.5 →
     * 0.875. With no target, the slot holds the flight-start position.
     */
    private fun resolveTransform(
        slot: MultiGiftLottieSlot,
        frame: Float,
        targetFlight: MultiGiftMarker?,
        target: MultiGiftPoint?,
        followTarget: Boolean = true
    ): MultiGiftTransform {
        val current = slot.transformAt(frame)
        if (!followTarget || targetFlight == null || frame < targetFlight.startFrame) return current
        val end = targetFlight.startFrame + targetFlight.durationFrames
        val window = slot.scale.flightWindow(targetFlight.startFrame, end)
            ?: return current
        if (frame < window.first) return current
        val flightStart = slot.transformAt(window.first)
        if (target == null) return current.copy(x = flightStart.x, y = flightStart.y)

        val progress = ((frame - window.first) /
            (window.second - window.first).coerceAtLeast(0.001f)).coerceIn(0f, 1f)
        val eased = 1f - (1f - progress).let { it * it * it }
        return current.copy(
            x = flightStart.x + (target.x - flightStart.x) * eased,
            y = flightStart.y + (target.y - flightStart.y) * eased
        )
    }

    /**
     * Each phase starts once per round when the frame passes its marker's start. A dismiss marker
     * without a positive duration fades over the frames left until the out frame.
     */
    private fun updateParticleTimeline(lottie: MultiGiftLottieModel) {
        val effect = config?.effects.orEmpty().firstOrNull { it.type == FIREWORK } ?: return
        val launch = lottie.marker(effect.markers?.get(LAUNCH))
        val burst = lottie.marker(effect.markers?.get(BURST))
        val dismiss = lottie.marker(effect.markers?.get(DISMISS))

        if (!launchStarted && launch != null && currentFrame >= launch.startFrame) {
            launchStarted = true
            particleView?.animateLaunch(framesToMillis(launch.durationFrames, lottie.frameRate))
        }
        if (!burstStarted && burst != null && currentFrame >= burst.startFrame) {
            burstStarted = true
            particleView?.animateBurst(framesToMillis(burst.durationFrames, lottie.frameRate))
        }
        if (!particleDismissStarted && dismiss != null && currentFrame >= dismiss.startFrame) {
            particleDismissStarted = true
            val durationFrames = dismiss.durationFrames.takeIf { it > 0f }
                ?: (lottie.outFrame - dismiss.startFrame)
            particleView?.fadeOut(framesToMillis(durationFrames, lottie.frameRate))
        }
    }

    /**
     * The zero check makes the call a no-op if it repeats for a round that already ended. The next
     * round is posted instead of being started from inside the frame callback.
     */
    private fun completeRound() {
        if (roundStartedAtNanos == 0L) return
        roundStartedAtNanos = 0L
        cancelPhaseTimeout()
        Choreographer.getInstance().removeFrameCallback(frameCallback)
        haptics?.stopRound()
        currentRound++
        post { startRound() }
    }

    /**
     * Converts a target from window pixels into Lottie units, the inverse of `protocolToView`.
     * Example: target (500, 800), view at (0, 100), offset 0.72, scale 1.44 → (347.2, 485.6).
     */
    private fun targetInProtocol(round: Int): MultiGiftPoint? {
        val target = targets.getOrNull(round) ?: return null
        val location = IntArray(2)
        getLocationInWindow(location)
        return MultiGiftPoint(
            (target.x - location[0]) / stageScale,
            (target.y - location[1] - stageOffsetY) / stageScale
        )
    }

    private fun protocolToView(point: MultiGiftPoint) = PointF(
        point.x * stageScale,
        stageOffsetY + point.y * stageScale
    )

    /**
     * Largest distance from the burst anchor to any gift slot at the burst marker's start, in
     * pixels. It falls back to a quarter of the view width when the data is missing.
     */
    private fun giftFormationRadius(): Float {
        val lottie = model ?: return width * 0.25f
        val effect = config?.effects.orEmpty().firstOrNull { it.type == FIREWORK }
        val burst = effect?.anchors?.get(BURST)?.let(lottie::anchor) ?: return width * 0.25f
        val frame = effect.markers?.get(BURST)?.let(lottie::marker)?.startFrame
            ?: lottie.inFrame
        return lottie.giftSlots.maxOfOrNull { slot ->
            val transform = slot.transformAt(frame)
            hypot((transform.x - burst.x).toDouble(), (transform.y - burst.y).toDouble())
                .toFloat() * stageScale
        } ?: width * 0.25f
    }

    /**
     * Example: 15 frames at 30 fps → 500 ms. Durations below one frame count as one frame, and the
     * result is at least 1 ms.
     */
    private fun framesToMillis(frames: Float, frameRate: Float): Long =
        (frames.coerceAtLeast(1f) * 1000f / frameRate).toLong().coerceAtLeast(1L)

    /**
     * Created once. Renderer failures and surface loss end playback. The view is inserted at index
     * 0 and fills the whole view, below the image views.
     */
    private fun ensureParticleView(): RoseComboParticleView =
        particleView ?: RoseComboParticleView(context).also { view ->
            view.onRendererFailure = { throwable ->
                handleFailure(
                    "render multi-gift scene",
                    throwable,
                    if (throwable is OutOfMemoryError) {
                        GiftLottieError.SVGA_SLOT_BUDGET
                    } else {
                        GiftLottieError.ENTRY_VALIDATION_FAILED
                    }
                )
            }
            view.onSurfaceLost = { finish(Result.CANCELLED) }
            particleView = view
            addView(view, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }

    /**
     * Re-posts itself only while a round clock runs and playback is not finished, so clearing
     * `roundStartedAtNanos` stops the loop.
     */
    private val frameCallback = object : Choreographer.FrameCallback {
        override fun doFrame(frameTimeNanos: Long) {
            if (finished || !prepared || roundStartedAtNanos == 0L) return
            renderFrame(frameTimeNanos)
            if (!finished && roundStartedAtNanos != 0L) {
                Choreographer.getInstance().postFrameCallback(this)
            }
        }
    }

    /**
     * Each scheduler removes its previous runnable before posting, so only one timeout of each
     * kind is pending.
     */
    private fun scheduleResourceTimeout() {
        cancelResourceTimeout()
        val timeout = Runnable {
            finish(
                Result.RESOURCE_FAILED,
                GiftLottieError.RESOURCE_TIMEOUT,
                "多礼物资源加载超时"
            )
        }
        postDelayed(timeout, RESOURCE_TIMEOUT_MS)
        resourceTimeoutRunnable = timeout
    }

    private fun schedulePhaseTimeout() {
        cancelPhaseTimeout()
        val timeout = Runnable {
            finish(
                Result.RESOURCE_FAILED,
                GiftLottieError.PHASE_TIMEOUT,
                "多礼物单阶段播放超时"
            )
        }
        postDelayed(timeout, PHASE_TIMEOUT_MS)
        phaseTimeoutRunnable = timeout
    }

    /**
     * Never rescheduled. It bounds the whole playback, from loading to the last round.
     */
    private fun scheduleLifecycleTimeout() {
        val timeout = multiGiftLifecycleTimeoutMillis(
            targets.size,
            RESOURCE_TIMEOUT_MS,
            IMAGE_LOAD_TIMEOUT_MS,
            PHASE_TIMEOUT_MS
        )
        val runnable = Runnable {
            finish(
                Result.RESOURCE_FAILED,
                GiftLottieError.LIFECYCLE_TIMEOUT,
                "多礼物整体播放超时"
            )
        }
        postDelayed(runnable, timeout)
        lifecycleTimeoutRunnable = runnable
    }

    private fun cancelResourceTimeout() {
        resourceTimeoutRunnable?.let(::removeCallbacks)
        resourceTimeoutRunnable = null
    }

    private fun cancelPhaseTimeout() {
        phaseTimeoutRunnable?.let(::removeCallbacks)
        phaseTimeoutRunnable = null
    }

    private fun cancelTimeouts() {
        cancelResourceTimeout()
        cancelPhaseTimeout()
        lifecycleTimeoutRunnable?.let(::removeCallbacks)
        lifecycleTimeoutRunnable = null
    }

    /**
     * Idempotent. Off-main calls are re-posted to the main thread. `finished` is set first, so
     * re-entrant calls during cleanup return at once. The listener is taken and cleared so it
     * hears exactly one Completion. Each cleanup step runs in `runCatching`, so one failure does
     * not skip the rest.
     */
    private fun finish(result: Result, error: GiftLottieError? = null, reason: String? = null) {
        if (finished) return
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post { finish(result, error, reason) }
            return
        }
        finished = true
        val callback = listener
        listener = null
        try {
            runCatching { cancelTimeouts() }
            runCatching { Choreographer.getInstance().removeFrameCallback(frameCallback) }
            runCatching { cancelSvgaLoading?.invoke() }
            cancelSvgaLoading = null
            runCatching { cancelAtlasPreparation?.invoke() }
            cancelAtlasPreparation = null
            imageNodes.forEach { node ->
                runCatching {
                    Glide.with(context.applicationContext).clear(node.view)
                }
            }
            imageNodes.clear()
            giftNodes = emptyList()
            runCatching { particleView?.cancelAnimations() }
            runCatching { particleView?.release() }
            particleView = null
            runCatching { haptics?.release() }
            haptics = null
            runCatching { videoEntity?.clear() }
            videoEntity = null
        } finally {
            // Detaching is posted, while the listener is called inline right after cleanup.
            mainHandler.post {
                runCatching { (parent as? ViewGroup)?.removeView(this) }
                    .onFailure { Log.e(TAG, "Unable to remove multi-gift player", it) }
            }
            runCatching {
                callback?.onFinished(
                    Completion(result = result, error = error, reason = reason)
                )
            }.onFailure { Log.e(TAG, "Multi-gift completion listener failed", it) }
        }
    }

    /**
     * Logs and reports the stage with the exception class and message. An OutOfMemoryError becomes
     * MEMORY_FAILED; anything else becomes RESOURCE_FAILED.
     */
    private fun handleFailure(
        stage: String,
        throwable: Throwable,
        error: GiftLottieError
    ) {
        Log.e(TAG, "Unable to $stage", throwable)
        val reason =
            "MultiGiftEffectView 失败 [$stage]: ${throwable.javaClass.simpleName} - ${throwable.message}"
        reportDiagnostic(reason)
        finish(
            result = if (throwable is OutOfMemoryError) {
                Result.MEMORY_FAILED
            } else {
                Result.RESOURCE_FAILED
            },
            error = error,
            reason = reason
        )
    }

    /**
     * Non-terminal: playback continues, and an exception thrown by the listener is only logged.
     */
    private fun notifyError(error: GiftLottieError, reason: String) {
        runCatching { listener?.onError(error, reason) }
            .onFailure { Log.e(TAG, "Multi-gift error listener failed", it) }
    }

    private fun reportDiagnostic(message: String) {
        Log.i(TAG, message)
        Log.i("MultiGiftEffect", message)
        ApmDotHelper.dotUserPath("聊天室模块", message)
    }

    private data class ImageNode(
        val spec: MultiGiftEffectConfig.ImageSlot,
        val slot: MultiGiftLottieSlot,
        val view: ImageView
    )

    /**
     * The timeout values are also passed to `multiGiftLifecycleTimeoutMillis`, so the lifecycle
     * budget tracks them. MAX_GIFT_SLOTS caps the number of sprites per frame.
     */
    private companion object {
        const val TAG = "MultiGiftEffectView"
        const val RESOURCE_TIMEOUT_MS = 20_000L
        const val IMAGE_LOAD_TIMEOUT_MS = 2_000L
        const val PHASE_TIMEOUT_MS = 20_000L
        const val MAX_GIFT_SLOTS = 96
        const val FIREWORK = "firework"
        const val TARGET_FLIGHT = "target_flight"
        const val LAUNCH = "launch"
        const val BURST = "burst"
        const val DISMISS = "dismiss"
    }
}
