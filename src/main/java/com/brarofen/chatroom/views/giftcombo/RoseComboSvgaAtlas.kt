/*
 * Renders every frame of an SVGA animation into padded tiles on 2048-pixel ARGB_8888 page bitmaps,
 * spread over main-thread Choreographer frames of about 4 ms each. The frame size shrinks until
 * the estimated memory for all pages fits a budget, which is chosen by whether the device reports
 * low RAM. Generator owns the offscreen view, a scratch frame bitmap and the current page. Each
 * full page goes to onPageReady, and rendering pauses until that page's release callback returns;
 * it then resumes or completes. onComplete runs at most once, with null or the error, and the
 * returned function cancels without calling it.
 */
package com.brarofen.chatroom.views.giftcombo

import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.Choreographer
import android.view.View
import android.widget.ImageView
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import kotlin.math.ceil

internal object RoseComboSvgaAtlas {
    /**
     * Budgets are counts of ARGB_8888 bytes: 32 MiB on low-RAM devices and 48 MiB otherwise.
     */
    const val LOW_RAM_TEXTURE_BYTES = 32L * 1024L * 1024L
    const val NORMAL_TEXTURE_BYTES = 48L * 1024L * 1024L

    /**
     * The frame's long edge is held to 96..224 px, pages are at most 2048 px per side, and each
     * tile has a 2 px transparent border on every side.
     */
    private const val MAX_FRAME_SIZE = 224
    private const val MIN_FRAME_SIZE = 96
    private const val MAX_ATLAS_SIZE = 2048
    private const val ATLAS_PADDING = 2
    private const val ARGB_8888_BYTES_PER_PIXEL = 4L
    private const val FRAME_BUDGET_NANOS = 4_000_000L

    fun createIncrementally(
        context: Context,
        videoItem: SVGAVideoEntity,
        requestedFrameSize: Int,
        onPageReady: (page: RoseSvgaAtlasPage, release: (Throwable?) -> Unit) -> Unit,
        onComplete: (Throwable?) -> Unit,
    ): () -> Unit {
        return createIncrementally(
            context = context,
            videoItem = videoItem,
            requestedFrameWidth = requestedFrameSize,
            requestedFrameHeight = requestedFrameSize,
            onPageReady = onPageReady,
            onComplete = onComplete,
        )
    }

    fun createIncrementally(
        context: Context,
        videoItem: SVGAVideoEntity,
        requestedFrameWidth: Int,
        requestedFrameHeight: Int,
        onPageReady: (page: RoseSvgaAtlasPage, release: (Throwable?) -> Unit) -> Unit,
        onComplete: (Throwable?) -> Unit,
    ): () -> Unit {
        // Generator state is read and written without locking, and Choreographer.getInstance
        // belongs to the calling thread, so everything runs on the main looper.
        check(Looper.myLooper() == Looper.getMainLooper()) {
            "Rose atlas must be generated on the main thread"
        }
        val generator = Generator(
            context = context,
            videoItem = videoItem,
            requestedFrameWidth = requestedFrameWidth,
            requestedFrameHeight = requestedFrameHeight,
            textureBudgetBytes = textureBudgetBytes(context),
            onPageReady = onPageReady,
            onComplete = onComplete,
        )
        generator.start()
        // After cancel, onComplete is not called and unpublished bitmaps are recycled, but pages
        // already handed to onPageReady are left to their receiver.
        return generator::cancel
    }

    internal fun fittedFrameSize(
        requestedFrameSize: Int,
        frameCount: Int,
        textureBudgetBytes: Long,
    ): Int {
        // Example: a request of 300 px for 120 frames is capped to 224, and the 228 px tiles fit
        // 8x8 per page. That gives 13,307,904 + 11,644,416 bytes, under 48 MiB, so 224 is
        // returned.
        val capped = requestedFrameSize.coerceIn(MIN_FRAME_SIZE, MAX_FRAME_SIZE)
        for (candidate in capped downTo MIN_FRAME_SIZE) {
            if (estimatedTextureBytes(candidate, frameCount) <= textureBudgetBytes) return candidate
        }
        // This returns 96 even when it is still over budget, and Generator.start then rejects that
        // case.
        return MIN_FRAME_SIZE
    }

    internal fun textureBudgetBytes(context: Context): Long {
        // If the service is missing, the safe cast gives null and the normal budget applies.
        val activityManager = context.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        return if (activityManager?.isLowRamDevice == true) {
            LOW_RAM_TEXTURE_BYTES
        } else {
            NORMAL_TEXTURE_BYTES
        }
    }

    internal fun estimatedTextureBytes(frameSize: Int, frameCount: Int): Long {
        return estimatedTextureBytes(frameSize, frameSize, frameCount)
    }

    internal fun fittedFrameSize(
        requestedFrameWidth: Int,
        requestedFrameHeight: Int,
        frameCount: Int,
        textureBudgetBytes: Long,
    ): RoseSvgaFrameSize {
        val width = requestedFrameWidth.coerceAtLeast(1)
        val height = requestedFrameHeight.coerceAtLeast(1)
        val longEdge = maxOf(width, height)
        // The long edge steps down one pixel at a time while keeping the aspect ratio; for example
        // 448x224 first tries a ratio of 0.5, giving 224x112.
        for (candidateLongEdge in longEdge.coerceIn(MIN_FRAME_SIZE, MAX_FRAME_SIZE) downTo MIN_FRAME_SIZE) {
            val ratio = candidateLongEdge.toFloat() / longEdge.toFloat()
            val size = RoseSvgaFrameSize(
                width = (width * ratio).toInt().coerceAtLeast(1),
                height = (height * ratio).toInt().coerceAtLeast(1),
            )
            if (estimatedTextureBytes(size.width, size.height, frameCount) <= textureBudgetBytes) {
                return size
            }
        }
        // This returns the 96 px fallback even when it is over budget, so callers must check
        // again.
        val ratio = MIN_FRAME_SIZE.toFloat() / longEdge.toFloat()
        return RoseSvgaFrameSize(
            width = (width * ratio).toInt().coerceAtLeast(1),
            height = (height * ratio).toInt().coerceAtLeast(1),
        )
    }

    internal fun estimatedTextureBytes(frameWidth: Int, frameHeight: Int, frameCount: Int): Long {
        // Zero or a negative frame count costs nothing.
        if (frameCount <= 0) return 0L
        // Sides above 224 are estimated as 224, so the estimate only matches sizes that
        // fittedFrameSize produces.
        val safeFrameWidth = frameWidth.coerceIn(1, MAX_FRAME_SIZE)
        val safeFrameHeight = frameHeight.coerceIn(1, MAX_FRAME_SIZE)
        val tileWidth = safeFrameWidth + ATLAS_PADDING * 2
        val tileHeight = safeFrameHeight + ATLAS_PADDING * 2
        val columns = (MAX_ATLAS_SIZE / tileWidth).coerceAtLeast(1)
        val rowsPerPage = (MAX_ATLAS_SIZE / tileHeight).coerceAtLeast(1)
        val framesPerPage = columns * rowsPerPage
        var total = 0L
        var remaining = frameCount
        // Mirrors ensurePage: each page is full width, but only as many rows tall as its frames
        // need, rounded up; for example, 56 leftover frames in 8 columns take 7 rows.
        while (remaining > 0) {
            val framesInPage = minOf(framesPerPage, remaining)
            total += textureBytes(columns * tileWidth, ceil(framesInPage / columns.toDouble()).toInt() * tileHeight)
            remaining -= framesInPage
        }
        return total
    }

    private class Generator(
        private val context: Context,
        private val videoItem: SVGAVideoEntity,
        requestedFrameWidth: Int,
        requestedFrameHeight: Int,
        private val textureBudgetBytes: Long,
        private val onPageReady: (RoseSvgaAtlasPage, (Throwable?) -> Unit) -> Unit,
        private val onComplete: (Throwable?) -> Unit,
    ) {
        private val choreographer: Choreographer = Choreographer.getInstance()
        private val mainHandler = Handler(Looper.getMainLooper())
        /**
         * An entity reporting zero frames still gets one page with one rendered frame.
         */
        private val frameCount = videoItem.frames.coerceAtLeast(1)
        /**
         * The tile geometry below matches estimatedTextureBytes, so the check in start predicts
         * the real page allocations.
         */
        private val frameSize = fittedFrameSize(
            requestedFrameWidth = requestedFrameWidth,
            requestedFrameHeight = requestedFrameHeight,
            frameCount = frameCount,
            textureBudgetBytes = textureBudgetBytes,
        )
        private val tileWidth = frameSize.width + ATLAS_PADDING * 2
        private val tileHeight = frameSize.height + ATLAS_PADDING * 2
        private val columns = (MAX_ATLAS_SIZE / tileWidth).coerceAtLeast(1)
        private val rowsPerPage = (MAX_ATLAS_SIZE / tileHeight).coerceAtLeast(1)
        private val framesPerPage = columns * rowsPerPage

        /**
         * finished blocks every later step once the generator has completed, failed or been
         * cancelled, and waitingForPageUpload pauses chunking while a page is out. firstFrame is
         * the first source frame of the current page, localFrame is the next slot in it, and
         * totalTextureBytes only grows.
         */
        private var finished = false
        private var waitingForPageUpload = false
        private var frameView: SVGAImageView? = null
        private var frameBitmap: Bitmap? = null
        private var frameCanvas: Canvas? = null
        private var pageBitmap: Bitmap? = null
        private var pageCanvas: Canvas? = null
        private var firstFrame = 0
        private var pageFrameCount = 0
        private var localFrame = 0
        private var totalTextureBytes = 0L
        /**
         * A single callback instance is kept so cleanup can remove it.
         */
        private val frameCallback = Choreographer.FrameCallback { renderChunk() }

        fun start() {
            try {
                // Catches the case where even the 96 px fallback is over budget; the error reaches
                // onComplete through fail.
                if (estimatedTextureBytes(frameSize.width, frameSize.height, frameCount) > textureBudgetBytes) {
                    throw OutOfMemoryError("Rose atlas exceeds the GPU texture budget at minimum frame size")
                }

                // The view is never attached to a window; it is measured and laid out at exactly
                // the frame size so FIT_CENTER scales the animation into the scratch bitmap.
                frameView = SVGAImageView(context).apply {
                    loops = 1
                    fillMode = SVGAImageView.FillMode.Forward
                    clearsAfterDetached = false
                    releaseVideoEntityOnClear = false
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    setVideoItem(videoItem)
                    measure(
                        View.MeasureSpec.makeMeasureSpec(frameSize.width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(frameSize.height, View.MeasureSpec.EXACTLY),
                    )
                    layout(0, 0, frameSize.width, frameSize.height)
                }
                frameBitmap = Bitmap.createBitmap(frameSize.width, frameSize.height, Bitmap.Config.ARGB_8888)
                frameCanvas = Canvas(requireNotNull(frameBitmap))
                // The first chunk runs on the next frame callback, not inside this call.
                scheduleNextChunk()
            } catch (throwable: Throwable) {
                fail(throwable)
            }
        }

        /**
         * A release that arrives after cancel is ignored because finished is already set.
         */
        fun cancel() {
            if (finished) return
            finished = true
            runCatching { cleanup() }
        }

        private fun renderChunk() {
            if (finished || waitingForPageUpload) return
            try {
                val deadline = SystemClock.elapsedRealtimeNanos() + FRAME_BUDGET_NANOS
                // Allocates a page if needed, draws one frame, and publishes the page once it is
                // full. It returns when a page is out, or reschedules itself once the deadline has
                // passed.
                while (!finished && firstFrame < frameCount) {
                    ensurePage()
                    renderFrame()
                    if (localFrame >= pageFrameCount) publishPage()
                    if (waitingForPageUpload || SystemClock.elapsedRealtimeNanos() >= deadline) {
                        if (!waitingForPageUpload) scheduleNextChunk()
                        return
                    }
                }
                // This is reached only when a release inside onPageReady already advanced past the
                // last frame or finished the generator; finish ignores the repeat call.
                complete()
            } catch (throwable: Throwable) {
                fail(throwable)
            }
        }

        private fun ensurePage() {
            if (pageBitmap != null) return
            // The last page holds only the leftover frames; 120 frames at 64 per page leave 56.
            pageFrameCount = minOf(framesPerPage, frameCount - firstFrame)
            val rows = ceil(pageFrameCount / columns.toDouble()).toInt()
            val width = columns * tileWidth
            val height = rows * tileHeight
            val requiredBytes = textureBytes(width, height)
            // The running total of allocated pages is checked again against the budget before
            // every allocation.
            if (!fitsTextureBudget(totalTextureBytes, width, height, textureBudgetBytes)) {
                throw OutOfMemoryError("Rose atlas exceeds the GPU texture budget")
            }
            pageBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            totalTextureBytes += requiredBytes
            pageCanvas = Canvas(requireNotNull(pageBitmap))
            localFrame = 0
        }

        private fun renderFrame() {
            val source = requireNotNull(frameBitmap)
            val frameRenderCanvas = requireNotNull(frameCanvas)
            val pageRenderCanvas = requireNotNull(pageCanvas)
            // Example: with 8 columns of 228 px tiles, localFrame 10 goes to column 2, row 1, at x
            // = 458 and y = 230.
            val sourceFrame = firstFrame + localFrame
            val column = localFrame % columns
            val row = localFrame / columns
            val x = column * tileWidth + ATLAS_PADDING
            val y = row * tileHeight + ATLAS_PADDING

            requireNotNull(frameView).stepToFrame(sourceFrame, false)
            // The scratch bitmap is cleared because drawing blends over what is already there.
            source.eraseColor(Color.TRANSPARENT)
            requireNotNull(frameView).draw(frameRenderCanvas)
            pageRenderCanvas.drawBitmap(source, x.toFloat(), y.toFloat(), null)
            localFrame += 1
        }

        private fun publishPage() {
            val bitmap = requireNotNull(pageBitmap)
            val page = RoseSvgaAtlasPage(
                bitmap = bitmap,
                firstFrame = firstFrame,
                frameCount = pageFrameCount,
                columns = columns,
                frameWidth = frameSize.width,
                frameHeight = frameSize.height,
                tileWidth = tileWidth,
                tileHeight = tileHeight,
                padding = ATLAS_PADDING,
                textureBudgetBytes = textureBudgetBytes,
            )
            // The references are dropped so cleanup never recycles a page that now belongs to the
            // receiver. firstFrame moves forward first so that a release inside the callback sees
            // the finished progress.
            pageBitmap = null
            pageCanvas = null
            firstFrame += pageFrameCount
            localFrame = 0
            waitingForPageUpload = true
            try {
                // Release is expected once; a second call finds waitingForPageUpload false and is
                // ignored.
                onPageReady(page, ::onPageUploadComplete)
            } catch (throwable: Throwable) {
                // The callback failed synchronously, so the page is reclaimed here.
                waitingForPageUpload = false
                // This runs only when the callback throws, and the rethrow reaches renderChunk's
                // catch, which calls fail.
                if (!bitmap.isRecycled) bitmap.recycle()
                throw throwable
            }
        }

        private fun onPageUploadComplete(throwable: Throwable?) {
            // Release may be called from any thread, so it is re-posted to keep all state on the
            // main thread.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                mainHandler.post { onPageUploadComplete(throwable) }
                return
            }
            if (finished || !waitingForPageUpload) return
            waitingForPageUpload = false
            if (throwable != null) {
                fail(throwable)
                return
            }
            // Releasing the last page is what completes generation.
            if (firstFrame >= frameCount) {
                complete()
            } else {
                scheduleNextChunk()
            }
        }

        private fun scheduleNextChunk() {
            if (finished) return
            choreographer.postFrameCallback(frameCallback)
        }

        private fun complete() = finish(null)

        private fun fail(throwable: Throwable) = finish(throwable)

        /**
         * If the original error exists, a cleanup failure is added to it as suppressed; otherwise
         * the cleanup failure itself is reported.
         */
        private fun finish(throwable: Throwable?) {
            if (finished) return
            finished = true
            try {
                cleanup()
            } catch (cleanupThrowable: Throwable) {
                val reported = throwable?.also {
                    runCatching { it.addSuppressed(cleanupThrowable) }
                } ?: cleanupThrowable
                onComplete(reported)
                return
            }
            onComplete(throwable)
        }

        private fun cleanup() {
            // Removing the callback means no chunk runs after finish or cancel.
            choreographer.removeFrameCallback(frameCallback)
            pageBitmap?.takeIf { !it.isRecycled }?.recycle()
            pageBitmap = null
            pageCanvas = null
            frameBitmap?.takeIf { !it.isRecycled }?.recycle()
            frameBitmap = null
            frameCanvas = null
            // Each call is wrapped separately so one failure does not skip the other.
            frameView?.let { view ->
                runCatching { view.stopAnimation(false) }
                runCatching { view.clear() }
            }
            frameView = null
        }
    }

    internal fun fitsTextureBudget(
        allocatedBytes: Long,
        width: Int,
        height: Int,
        textureBudgetBytes: Long,
    ): Boolean {
        // A negative total, or one already over budget, fails. Example: with 40 MiB allocated
        // under 48 MiB, a 1824x1824 page of 13,307,904 bytes does not fit the 8,388,608 bytes
        // left.
        if (allocatedBytes !in 0L..textureBudgetBytes) return false
        return textureBytes(width, height) <= textureBudgetBytes - allocatedBytes
    }

    internal fun textureBytes(width: Int, height: Int): Long {
        // The sides are multiplied as Long so that large sizes cannot overflow an Int.
        return width.toLong() * height.toLong() * ARGB_8888_BYTES_PER_PIXEL
    }
}
