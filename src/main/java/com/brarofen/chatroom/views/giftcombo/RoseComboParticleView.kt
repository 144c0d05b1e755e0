/*
 * A transparent TextureView that builds a randomized rose-burst particle list on the calling
 * thread and hands it, together with scene, animation, atlas and sprite commands, to a GL renderer
 * that runs on its own HandlerThread. Almost every command goes through postRenderer, which checks
 * the release and failure flags both before posting and when the task runs. After either flag is
 * set, commands are dropped and their discard callbacks run. Sprite lists are coalesced so that
 * only the newest list reaches the renderer. A renderer failure is reported once through
 * onRendererFailure and a destroyed surface through onSurfaceLost, both on the main thread.
 * Releasing the view, or detaching it from its window, clears and detaches the renderer on its
 * thread and then quits that thread, so the view cannot be used again afterwards.
 */
package com.brarofen.chatroom.views.giftcombo

import android.content.Context
import android.graphics.PointF
import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Process
import android.util.AttributeSet
import android.util.Log
import android.view.TextureView
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.random.Random

class RoseComboParticleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TextureView(context, attrs), TextureView.SurfaceTextureListener {

    /**
     * Invoked on the main thread at most once, because every failure path first wins
     * rendererFailed with compareAndSet; releaseRenderer sets it back to null.
     */
    var onRendererFailure: ((Throwable) -> Unit)? = null
    var onSurfaceLost: (() -> Unit)? = null

    /**
     * A piecewise-linear emission curve over normalized time: keyTimes run from 0 to 1 across
     * durationMs and values give the relative rate at each key; delayMs shifts the whole pulse.
     */
    private class EmissionPulse(
        val delayMs: Float,
        private val durationMs: Float,
        private val keyTimes: FloatArray,
        private val values: FloatArray
    ) {
        /**
         * Area under the curve in seconds, used to scale particle counts; for MAIN_PULSE the
         * trapezoids give 0.02 + 0.54 + 0.21 = 0.77, times 110 / 1000 = 0.0847.
         */
        val integralSeconds: Float = buildIntegralSeconds()

        // Rejection sampling: picks a delay distributed by the pulse's emission curve.
        fun sampleDelay(random: Random): Float {
            // Accepts a uniform progress with probability equal to the curve value there, so
            // delays cluster where the curve is high; for MAIN_PULSE about 0.77 of draws are
            // accepted.
            while (true) {
                val localProgress = random.nextFloat()
                if (random.nextFloat() <= valueAt(localProgress)) {
                    // Maps progress back to milliseconds; progress 0.5 gives 55 ms for MAIN_PULSE
                    // and 120 + 70 = 190 ms for SECONDARY_PULSE.
                    return delayMs + localProgress * durationMs
                }
            }
        }

        private fun buildIntegralSeconds(): Float {
            var integral = 0f
            // Trapezoid rule: segment width times the average of its two end values.
            for (index in 0 until keyTimes.lastIndex) {
                integral += (keyTimes[index + 1] - keyTimes[index]) *
                    (values[index] + values[index + 1]) * 0.5f
            }
            return integral * durationMs / 1000f
        }

        /**
         * Finds the first segment whose end key is at or past progress and interpolates linearly;
         * for SECONDARY_PULSE, 0.3 lies halfway through 0.08..0.52, giving 1 + (0.82 - 1) * 0.5 =
         * 0.91.
         */
        private fun valueAt(progress: Float): Float {
            for (index in 0 until keyTimes.lastIndex) {
                val startKeyTime = keyTimes[index]
                val endKeyTime = keyTimes[index + 1]
                if (progress <= endKeyTime) {
                    // The clamp keeps the fraction within the segment even when progress falls
                    // before the first key.
                    val interpolation = ((progress - startKeyTime) / (endKeyTime - startKeyTime)).coerceIn(0f, 1f)
                    return values[index] + (values[index + 1] - values[index]) * interpolation
                }
            }
            // Progress beyond the last key uses the final value.
            return values.last()
        }
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    private val rendererFailed = AtomicBoolean(false)
    private val renderer: RoseComboParticleRenderer
    private val renderThread = HandlerThread("rose_combo_particle_gl", Process.THREAD_PRIORITY_DISPLAY)
    private val renderHandler: Handler

    /**
     * The thread must be started before its looper exists; if building the handler or renderer
     * throws, the thread is quit before rethrowing so it does not outlive the failed construction.
     */
    init {
        renderThread.start()
        try {
            renderHandler = Handler(renderThread.looper)
            renderer = RoseComboParticleRenderer(
                resources,
                renderHandler,
                ::handleRendererFailure
            )
        } catch (t: Throwable) {
            renderThread.quitSafely()
            throw t
        }
        // Non-opaque, so the particles are composited over whatever lies beneath the view.
        isOpaque = false
        surfaceTextureListener = this
    }

    /**
     * Particles are generated on the calling thread; start and center are read only when the task
     * runs on the render thread, so later changes to those PointF objects before then are picked
     * up.
     */
    fun prepare(start: PointF, center: PointF, giftCount: Int, formationRadius: Float) {
        animate().cancel()
        val density = resources.displayMetrics.density
        val particles = makeBurstParticles(giftCount, formationRadius, density)
        postRenderer {
            renderer.setScene(start.x, start.y, center.x, center.y, density, particles)
        }
    }

    fun animateLaunch(duration: Long) {
        postRenderer {
            renderer.startLaunch(duration)
        }
    }

    fun animateBurst(duration: Long) {
        postRenderer {
            // The burst never plays shorter than BURST_PLAYBACK_DURATION; a request of 1000 ms
            // becomes 1720.
            renderer.startBurst(duration.coerceAtLeast(BURST_PLAYBACK_DURATION))
        }
    }

    fun fadeOut(duration: Long) {
        postRenderer {
            renderer.fadeParticles(duration)
        }
    }

    fun resetRoseAtlas() {
        postRenderer {
            renderer.resetRoseAtlas()
        }
    }

    /**
     * Every path that does not upload recycles the bitmap and passes an exception to onUploaded.
     * That call can come from the calling thread or from the render thread. Success is posted to
     * the main thread with null.
     */
    internal fun appendRoseAtlasPage(page: RoseSvgaAtlasPage, onUploaded: (Throwable?) -> Unit) {
        if (isReleased || rendererFailed.get()) {
            if (!page.bitmap.isRecycled) page.bitmap.recycle()
            onUploaded(IllegalStateException("Rose renderer is unavailable"))
            return
        }
        postRenderer(onDiscard = {
            if (!page.bitmap.isRecycled) page.bitmap.recycle()
            onUploaded(IllegalStateException("Rose renderer discarded atlas page"))
        }) {
            renderer.appendRoseAtlasPage(page) { mainHandler.post { onUploaded(null) } }
        }
    }

    /**
     * Set once by releaseRenderer and never cleared, so a released view ignores all later
     * commands.
     */
    private var isReleased = false

    /**
     * Volatile because it is written by callers and read by roseUpdateRunnable on the render
     * thread.
     */
    @Volatile
    private var pendingRoseSprites: List<RoseGpuSprite> = emptyList()
    /**
     * True from the moment the runnable is posted until it has submitted a list, so at most one
     * copy sits in the queue.
     */
    private val roseUpdateScheduled = AtomicBoolean(false)

    // Coalesces sprite updates: only the latest list is pushed, rescheduling if it changed meanwhile.
    private val roseUpdateRunnable = object : Runnable {
        // The flag is cleared only after submission; the identity check then catches a list set in
        // between. Example: list A is submitted, and B arrives while the renderer is busy, so
        // scheduleRoseUpdate returns early. Afterwards the pending list is B, not A, so the
        // runnable reschedules.
        override fun run() {
            try {
                val submittedSprites = pendingRoseSprites
                renderer.updateRoseSprites(submittedSprites)
                roseUpdateScheduled.set(false)
                // Compares references, so a new list with equal contents still triggers another
                // update.
                if (pendingRoseSprites !== submittedSprites) scheduleRoseUpdate()
            } catch (t: Throwable) {
                roseUpdateScheduled.set(false)
                handleRendererFailure(t)
            }
        }
    }

    /**
     * Callers may push lists as often as they like; only the latest one pending at run time is
     * rendered.
     */
    internal fun updateRoseSprites(sprites: List<RoseGpuSprite>) {
        if (isReleased) return
        pendingRoseSprites = sprites
        scheduleRoseUpdate()
    }

    /**
     * Stops the view's property animator and posts a renderer clear; the view itself stays usable.
     */
    fun cancelAnimations() {
        animate().cancel()
        postRenderer {
            renderer.clear()
        }
    }

    /**
     * Idempotent, because releaseRenderer returns early once isReleased is set.
     */
    fun release() {
        releaseRenderer()
    }

    /**
     * The buffer is kept at least 1x1 so that a zero-sized layout still gets a valid buffer.
     */
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        if (isReleased) return
        surface.setDefaultBufferSize(width.coerceAtLeast(1), height.coerceAtLeast(1))
        postRenderer {
            renderer.attach(surface, width, height)
        }
    }

    /**
     * No release check is needed here, because postRenderer drops the resize once the view is
     * released.
     */
    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        surface.setDefaultBufferSize(width.coerceAtLeast(1), height.coerceAtLeast(1))
        postRenderer {
            renderer.resize(width, height)
        }
    }

    /**
     * Returning false keeps ownership of the SurfaceTexture, so it is released on the render
     * thread only after the renderer detaches. If the thread no longer accepts posts, it is
     * released right here. When already released, true lets TextureView release it.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        if (isReleased) return true
        val posted = renderHandler.post {
            runCatching { renderer.detach() }
                .onFailure { Log.e(TAG, "Unable to detach rose renderer", it) }
            surface.release()
        }
        if (!posted) surface.release()
        // The lost-surface callback is posted, and the release flag is checked again when it runs,
        // so it is not delivered if the view is released in the meantime.
        if (isAttachedToWindow) {
            mainHandler.post {
                if (!isReleased) onSurfaceLost?.invoke()
            }
        }
        return false
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) = Unit

    /**
     * Detaching is final: the render thread is quit, so a reattached view renders nothing.
     */
    override fun onDetachedFromWindow() {
        releaseRenderer()
        super.onDetachedFromWindow()
    }

    /**
     * Setting the flag first makes tasks already queued skip their actions. Nulling the callbacks
     * stops further reports, and removing the sprite runnable drops a pending update. The cleanup
     * task runs after anything queued earlier, and quitSafely lets that ordering hold.
     */
    private fun releaseRenderer() {
        if (isReleased) return
        isReleased = true
        pendingRoseSprites = emptyList()
        onRendererFailure = null
        onSurfaceLost = null
        renderHandler.removeCallbacks(roseUpdateRunnable)
        animate().cancel()
        val posted = renderHandler.post {
            try {
                runCatching { renderer.clear() }
                    .onFailure { Log.e(TAG, "Unable to clear rose renderer", it) }
            } finally {
                runCatching { renderer.detach() }
                    .onFailure { Log.e(TAG, "Unable to detach rose renderer", it) }
                renderThread.quitSafely()
            }
        }
        // A failed post means the looper is already quitting, so quitting is only requested again.
        if (!posted) renderThread.quitSafely()
    }

    /**
     * State is checked both before posting and when the task runs, because release or failure can
     * happen in between. onDiscard runs whenever action is skipped or throws. Returns whether the task was
     * queued.
     */
    private fun postRenderer(onDiscard: () -> Unit = {}, action: () -> Unit): Boolean {
        if (isReleased || rendererFailed.get()) {
            onDiscard()
            return false
        }
        val posted = renderHandler.post {
            if (isReleased || rendererFailed.get()) {
                onDiscard()
                return@post
            }
            try {
                action()
            } catch (t: Throwable) {
                // The failure is recorded before onDiscard runs, so any command issued from the
                // discard callback is already rejected.
                handleRendererFailure(t)
                onDiscard()
            }
        }
        // Only the first failed post marks the renderer failed and reports it; later failed posts
        // just run onDiscard.
        if (!posted && rendererFailed.compareAndSet(false, true)) {
            onDiscard()
            mainHandler.post {
                if (!isReleased) {
                    onRendererFailure?.invoke(IllegalStateException("Rose renderer thread is unavailable"))
                }
            }
        } else if (!posted) {
            onDiscard()
        }
        return posted
    }

    private fun scheduleRoseUpdate() {
        // The compareAndSet keeps a second runnable from being queued while one is pending.
        if (isReleased || !roseUpdateScheduled.compareAndSet(false, true)) return
        if (!renderHandler.post(roseUpdateRunnable)) {
            roseUpdateScheduled.set(false)
            handleRendererFailure(IllegalStateException("Rose renderer thread is unavailable"))
        }
    }

    /**
     * Only the first failure detaches the renderer and notifies. The detach runs on whichever
     * thread reports the failure, and its own errors are ignored.
     */
    private fun handleRendererFailure(throwable: Throwable) {
        if (!rendererFailed.compareAndSet(false, true)) return
        runCatching { renderer.detach() }
        mainHandler.post {
            if (!isReleased) onRendererFailure?.invoke(throwable)
        }
    }

    /**
     * Builds six particle groups whose counts grow with giftAmount and whose distances scale with
     * spreadRadius, but never fall below density-based floors.
     */
    private fun makeBurstParticles(
        giftAmount: Int,
        spreadRadius: Float,
        density: Float
    ): List<RoseGpuParticle> {
        val random = Random.Default
        // Clamped to 0..1 between 10 and 520 gifts; 265 gifts gives 0.5, so countScale becomes
        // 1.25.
        val roseProgress = ((giftAmount - 10).toFloat() / 510f).coerceIn(0f, 1f)
        val countScale = 1f + roseProgress * 0.5f
        // At density 3 these floors are 354 px and 228 px, so small formations still burst
        // visibly.
        val mainRadius = max(spreadRadius * 1.22f, 118f * density)
        val glitterRadius = max(spreadRadius * 0.74f, 76f * density)
        val particles = ArrayList<RoseGpuParticle>((VISUAL_BASE_PARTICLE_COUNT * countScale).roundToInt())

        // Adds count particles of one kind, drawing each particle's duration, distance and size
        // from around(), with floors of 0.1 s, 0 and 0.02.
        fun addParticles(
            count: Int,
            pulse: EmissionPulse,
            texture: RoseParticleTexture,
            durationSeconds: Float,
            durationSecondsRange: Float,
            distance: Float,
            distanceRange: Float,
            size: Float,
            sizeRange: Float,
            driftStrengthX: Float,
            driftStrengthY: Float,
            velocityYDp: Float,
            velocityXDp: Float = 0f,
            spinSeconds: Float = 0f,
            spinSecondsRange: Float = 0f,
            ringRadiusMinDp: Float = 0f,
            ringRadiusMaxDp: Float = 0f,
            orderedArc: Boolean = false,
            starAccent: Boolean = false,
            tintArgb: Int
        ) {
            val startAngle = random.nextFloat() * TWO_PI
            val startRadius = min(ringRadiusMinDp, ringRadiusMaxDp)
            val endRadius = max(ringRadiusMinDp, ringRadiusMaxDp)
            // Drawing the squared radius uniformly spreads particles evenly over the area of the
            // ring, rather than crowding them toward the inner edge.
            repeat(count) { index ->
                val radiusSquare =
                    startRadius * startRadius + random.nextFloat() * (endRadius * endRadius - startRadius * startRadius)
                // Ordered arcs step by the golden angle from a random start, jittered by up to
                // ±0.22 rad, which spreads points evenly around the circle; unordered arcs use
                // fully random angles.
                val angle = if (orderedArc) {
                    startAngle + index * GOLDEN_ANGLE_RADIANS + around(random, 0f, ANGLE_JITTER_RADIANS)
                } else {
                    random.nextFloat() * TWO_PI
                }
                particles += RoseGpuParticle(
                    texture,
                    cos(angle),
                    sin(angle),
                    sqrt(radiusSquare),
                    around(random, distance, distanceRange).coerceAtLeast(0f),
                    around(random, durationSeconds, durationSecondsRange).coerceAtLeast(0.1f) * 1000f,
                    pulse.sampleDelay(random),
                    around(random, size, sizeRange).coerceAtLeast(0.02f),
                    driftStrengthX,
                    driftStrengthY,
                    if (starAccent) 1.35f else 1f,
                    velocityXDp * density,
                    velocityYDp * density,
                    random.nextFloat() * 360f,
                    Math.toDegrees(around(random, spinSeconds, spinSecondsRange).toDouble()).toFloat(),
                    tintArgb
                )
            }
        }

        // With countScale 1 this is round(390 * 0.0847 * 1.7) = 56 particles.
        addParticles(
            (390f * countScale * MAIN_PULSE.integralSeconds * ANDROID_VISUAL_DENSITY_SCALE).roundToInt(),
            MAIN_PULSE,
            RoseParticleTexture.SPARK,
            1.18f,
            0.28f,
            mainRadius,
            mainRadius * 0.32f,
            0.24f,
            0.091199994f,
            -0.1f,
            -0.7f,
            72f,
            spinSeconds = 1.8f,
            spinSecondsRange = 4.2f,
            tintArgb = 0xFFFFBF40.toInt()
        )
        addParticles(
            (275f * countScale * MAIN_PULSE.integralSeconds * ANDROID_VISUAL_DENSITY_SCALE).roundToInt(),
            MAIN_PULSE,
            RoseParticleTexture.SPARK,
            1.38f,
            0.34f,
            mainRadius * 0.82f,
            mainRadius * 0.38f,
            0.18f,
            0.0684f,
            -0.1f,
            -0.7f,
            84f,
            spinSeconds = -1.2f,
            spinSecondsRange = 4.8f,
            tintArgb = 0xFFFF2E47.toInt()
        )
        addParticles(
            (145f * countScale * MAIN_PULSE.integralSeconds * ANDROID_VISUAL_DENSITY_SCALE).roundToInt(),
            MAIN_PULSE,
            RoseParticleTexture.SPARK,
            0.62f,
            0.12f,
            mainRadius * 0.68f,
            mainRadius * 0.26f,
            0.2f,
            0.076f,
            -0.1f,
            -1.45f,
            46f,
            tintArgb = 0xFFFFFFFF.toInt()
        )
        // The star counts scale only with countScale, not with the pulse area: 80 at the minimum
        // and 120 at the maximum.
        addParticles(
            (80f * countScale).roundToInt(),
            SECONDARY_PULSE,
            RoseParticleTexture.STAR,
            1.5f,
            0.38f,
            glitterRadius * 0.65f,
            glitterRadius * 0.35f,
            0.46f,
            0.16f,
            -0.075f,
            -0.52f,
            62f,
            spinSeconds = 1.8f,
            spinSecondsRange = 5.6f,
            ringRadiusMaxDp = CENTER_GLITTER_RADIUS_DP * density,
            orderedArc = true,
            starAccent = true,
            tintArgb = 0xFFFFFFFF.toInt()
        )
        // Placed on a ring between 0.55 and 1.35 of spreadRadius.
        addParticles(
            (72f * countScale).roundToInt(),
            OUTER_GLITTER_PULSE,
            RoseParticleTexture.STAR,
            1.9f,
            0.3f,
            glitterRadius * 0.28f,
            glitterRadius * 0.1f,
            0.46f,
            0.15f,
            -0.045f,
            -0.38f,
            72f,
            spinSeconds = 1.8f,
            spinSecondsRange = 5.6f,
            ringRadiusMinDp = spreadRadius * OUTER_GLITTER_MIN_RADIUS_FACTOR,
            ringRadiusMaxDp = spreadRadius * OUTER_GLITTER_MAX_RADIUS_FACTOR,
            orderedArc = true,
            tintArgb = 0xF2FFFFFF.toInt()
        )
        // OUTER_GLITTER_PULSE has an area of 0.6372 * 0.3 = 0.1912 s, so at countScale 1 this
        // group gets round(175 * 0.1912 * 1.7) = 57 particles.
        addParticles(
            (175f * countScale * OUTER_GLITTER_PULSE.integralSeconds * ANDROID_VISUAL_DENSITY_SCALE).roundToInt(),
            OUTER_GLITTER_PULSE,
            RoseParticleTexture.GLOW,
            1.72f,
            0.42f,
            glitterRadius * 0.72f,
            glitterRadius * 0.5f,
            0.46f,
            0.15f,
            -0.035f,
            -0.46f,
            74f,
            ringRadiusMaxDp = spreadRadius * OUTER_GLITTER_MAX_RADIUS_FACTOR,
            orderedArc = true,
            tintArgb = 0xFFFFC74D.toInt()
        )
        // Same pulse area, so round(48 * 0.1912 * 1.7) = 16 particles at countScale 1.
        addParticles(
            (48f * countScale * OUTER_GLITTER_PULSE.integralSeconds * ANDROID_VISUAL_DENSITY_SCALE).roundToInt(),
            OUTER_GLITTER_PULSE,
            RoseParticleTexture.PETAL,
            1.55f,
            0.32f,
            glitterRadius * 0.62f,
            glitterRadius * 0.38f,
            0.46f,
            0.15f,
            -0.08f,
            -0.48f,
            86f,
            velocityXDp = 5f,
            spinSeconds = 2.4f,
            spinSecondsRange = 6.2f,
            ringRadiusMaxDp = spreadRadius * OUTER_GLITTER_MAX_RADIUS_FACTOR,
            orderedArc = true,
            tintArgb = 0xFFFF334D.toInt()
        )
        return particles
    }

    /**
     * Uniform in [center - range, center + range]; for example, 1.18 with a range of 0.28 gives a
     * value between 0.90 and 1.46.
     */
    private fun around(random: Random, center: Float, range: Float): Float =
        center + (random.nextFloat() * 2f - 1f) * range

    private companion object {
        const val TAG = "RoseComboParticleView"
        const val VISUAL_BASE_PARTICLE_COUNT = 302
        const val TWO_PI = 6.2831855f
        const val GOLDEN_ANGLE_RADIANS = 2.3999631f
        const val OUTER_GLITTER_COUNT = 72
        const val CENTER_GLITTER_COUNT = 80
        const val CENTER_GLITTER_RADIUS_DP = 36f
        const val ANGLE_JITTER_RADIANS = 0.22f
        const val ANDROID_VISUAL_DENSITY_SCALE = 1.7f
        const val OUTER_GLITTER_DELAY_MS = 160f
        const val OUTER_GLITTER_PULSE_DURATION_MS = 300f
        const val OUTER_GLITTER_MIN_RADIUS_FACTOR = 0.55f
        const val OUTER_GLITTER_MAX_RADIUS_FACTOR = 1.35f
        const val CENTER_GLITTER_ALPHA_SCALE = 1.35f
        const val SECONDARY_BURST_DELAY_MS = 120f
        const val SECONDARY_PULSE_DURATION_MS = 140f
        const val MAIN_PULSE_DURATION_MS = 110f
        /**
         * Minimum burst playback length in milliseconds.
         */
        const val BURST_PLAYBACK_DURATION = 1_720L
        /**
         * Rises in the first 4% of its 110 ms, holds until 58%, then falls to zero.
         */
        val MAIN_PULSE = EmissionPulse(
            delayMs = 0f,
            durationMs = MAIN_PULSE_DURATION_MS,
            keyTimes = floatArrayOf(0f, 0.04f, 0.58f, 1f),
            values = floatArrayOf(0f, 1f, 1f, 0f)
        )
        /**
         * Starts 120 ms in and peaks early, easing to 0.82 before it stops emitting.
         */
        val SECONDARY_PULSE = EmissionPulse(
            delayMs = SECONDARY_BURST_DELAY_MS,
            durationMs = SECONDARY_PULSE_DURATION_MS,
            keyTimes = floatArrayOf(0f, 0.08f, 0.52f, 1f),
            values = floatArrayOf(0f, 1f, 0.82f, 0f)
        )
        /**
         * Same shape as SECONDARY_PULSE, but starts at 160 ms and lasts 300 ms.
         */
        val OUTER_GLITTER_PULSE = EmissionPulse(
            delayMs = OUTER_GLITTER_DELAY_MS,
            durationMs = OUTER_GLITTER_PULSE_DURATION_MS,
            keyTimes = floatArrayOf(0f, 0.08f, 0.52f, 1f),
            values = floatArrayOf(0f, 1f, 0.82f, 0f)
        )
    }
}
