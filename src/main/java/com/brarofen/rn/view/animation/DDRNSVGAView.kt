/*
 * Hosts an SVGA player inside a transparent, clipping FrameLayout, downloads and decodes the
 * animation from a URL, and plays it once or in a loop. Completion or failure is reported to
 * JavaScript through DDRNAnimationEvents, using the view's id. Each prop setter only records state
 * and calls schedulePlay, which coalesces updates into one posted playIfPossible run. playingUrl
 * ties each decode request to its URL, so results arriving after the URL changed are ignored, and
 * clearing it forces the next run to decode again. Attaching to a window restarts playback;
 * detaching releases the player.
 */
package com.brarofen.rn.view.animation

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReadableArray
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.net.URL

/**
 * SVGA 播放容器。
 * 支持远端资源、循环播放、动态属性替换和动画事件回传。
 */
class DDRNSVGAView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    /**
     * The view must be created with a ReactContext; any other context makes this cast throw during
     * construction.
     */
    private val reactContext = context as ReactContext

    private val parser = SVGAParser(context)
    private val player = SVGAImageView(context)

    private var animationUrl: String? = null
    /**
     * URL of the decode or playback in progress. Null means none, which lets the next
     * playIfPossible decode even the same URL again.
     */
    private var playingUrl: String? = null
    /**
     * Makes onFinished emit at most once per playback start; reset in playIfPossible.
     */
    private var hasReportedCompletion = false
    private var loop = true
    private var svgaAttrs: List<DDRNSvgaAttr> = emptyList()

    private var animationWidthPx = 0
    private var animationHeightPx = 0
    /**
     * A single Runnable instance, so removeCallbacks in schedulePlay and release can cancel a
     * pending run.
     */
    private val playRunnable = Runnable { playIfPossible() }

    init {
        setClipChildren(true)
        setBackgroundColor(Color.TRANSPARENT)
        // loop starts true, so frames are kept after stop until setLoop(false) turns clearing on.
        player.setClearsAfterStop(!loop)
        player.scaleType = ImageView.ScaleType.FIT_CENTER
        player.fillMode = SVGAImageView.FillMode.Forward
        addView(
            player,
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT,
                Gravity.CENTER,
            ),
        )
    }

    fun setAnimationUrl(url: String?) {
        // Trimmed; null becomes an empty string, which playIfPossible treats as nothing to play.
        animationUrl = url?.trim().orEmpty()
        Log.i("RnBridge", "DDRNSVGAView setAnimationUrl url=${animationUrl?.truncUrl()}")
        schedulePlay()
    }

    fun setAnimationWidth(width: Double) {
        // Kept in whole pixels with negatives clamped: -3.5 becomes 0 and 120.9 becomes 120.
        animationWidthPx = width.coerceAtLeast(0.0).toInt()
        Log.i("RnBridge", "DDRNSVGAView setAnimationWidth w=$animationWidthPx layout=${getWidth()}x${getHeight()}")
    }

    fun setAnimationHeight(height: Double) {
        animationHeightPx = height.coerceAtLeast(0.0).toInt()
        Log.i("RnBridge", "DDRNSVGAView setAnimationHeight h=$animationHeightPx layout=${getWidth()}x${getHeight()}")
    }

    fun setLoop(loopPlayback: Boolean) {
        loop = loopPlayback
        // A one-shot animation clears its frame after stopping, while a looping one keeps it.
        // updateLoopCount also reruns in playIfPossible before each start.
        player.setClearsAfterStop(!loopPlayback)
        updateLoopCount()
        Log.i("RnBridge", "DDRNSVGAView setLoop loop=$loopPlayback")
    }

    fun setSvgaAttrs(readableArray: ReadableArray?) {
        svgaAttrs = DDRNSvgaAttrParser.parse(readableArray)
        // Cleared so the same URL is decoded again and the new attributes take effect, instead of
        // being skipped as already playing.
        playingUrl = null
        Log.i("RnBridge", "DDRNSVGAView setSvgaAttrs size=${svgaAttrs.size}")
        schedulePlay()
    }

    fun release() {
        playingUrl = null
        // Stopped with clearing, then the drawable is dropped and any queued play cancelled, so
        // nothing restarts on a detached view.
        player.stopAnimation(true)
        player.setImageDrawable(null)
        removeCallbacks(playRunnable)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Reset because release cleared playback on detach; the URL must be decoded afresh on
        // reattach.
        playingUrl = null
        Log.i("RnBridge", "DDRNSVGAView onAttachedToWindow url=${animationUrl?.truncUrl()}")
        schedulePlay()
    }

    override fun onDetachedFromWindow() {
        release()
        super.onDetachedFromWindow()
    }

    private fun schedulePlay() {
        // Removing before posting collapses several prop updates in one pass, such as url plus
        // svgaAttrs, into a single playIfPossible call.
        removeCallbacks(playRunnable)
        post(playRunnable)
    }

    /**
     * Only logs the measured size next to the requested animation size; layout itself is left to
     * FrameLayout.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val vw = right - left
        val vh = bottom - top
        if (vw > 0 && vh > 0) {
            Log.i(
                "RnBridge",
                "DDRNSVGAView onLayout view=${vw}x$vh prop=${animationWidthPx}x$animationHeightPx",
            )
        }
    }

    private fun updateLoopCount() {
        // 0 when looping, 1 for a single pass.
        player.loops = if (loop) 0 else 1
    }

    private fun playIfPossible() {
        if (!isAttachedToWindow) {
            return
        }
        val url = animationUrl.orEmpty()
        Log.i(
            "RnBridge",
            "DDRNSVGAView playIfPossible url=${url.truncUrl()} attrs=${svgaAttrs.size} playing=${playingUrl?.truncUrl()}",
        )
        if (url.isEmpty()) {
            return
        }
        // A restart is skipped only when the same URL is both requested and still animating; a
        // finished one is decoded again.
        if (url == playingUrl && player.isAnimating) {
            return
        }

        // Set before decoding so the callbacks below can tell whether their URL is still current.
        playingUrl = url
        hasReportedCompletion = false
        player.stopAnimation(true)
        updateLoopCount()

        try {
            Log.i("RnBridge", "DDRNSVGAView decodeFromURL start url=${url.truncUrl()}")
            // Decode callbacks are posted back to the view's thread before touching the player.
            // Each one drops its result when playingUrl has moved to another URL.
            parser.decodeFromURL(
                URL(url),
                object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        post {
                            // Also dropped after detach, since release has stopped the player.
                            if (playingUrl != url || !isAttachedToWindow) {
                                return@post
                            }
                            try {
                                Log.i(
                                    "RnBridge",
                                    "DDRNSVGAView decode onComplete url=${url.truncUrl()} attrs=${svgaAttrs.size}",
                                )
                                startPlaybackOnMain(videoItem, url, withAttrs = true)
                            } catch (error: Exception) {
                                Log.e(
                                    "RnBridge",
                                    "DDRNSVGAView onComplete apply failed url=${url.truncUrl()}",
                                    error,
                                )
                                reportError(
                                    url,
                                    error.message ?: "SVGA playback failed",
                                    -5,
                                )
                            }
                        }
                    }

                    // A parse failure reports code -4; unlike onComplete, it is still reported
                    // when the view has detached.
                    override fun onError() {
                        post {
                            if (playingUrl != url) {
                                return@post
                            }
                            Log.e("RnBridge", "DDRNSVGAView decode onError url=${url.truncUrl()}")
                            reportError(url, "SVGA parse failed", -4)
                        }
                    }
                },
            )
        } catch (error: Exception) {
            // Reached when URL(url) rejects the string or decodeFromURL throws synchronously;
            // reported with code -2.
            Log.e("RnBridge", "DDRNSVGAView decode exception url=${url.truncUrl()}", error)
            reportError(url, error.message ?: "Invalid SVGA URL", -2)
        }
    }

    private fun startPlaybackOnMain(
        videoItem: SVGAVideoEntity,
        rawUrl: String,
        withAttrs: Boolean,
    ) {
        // On failure with attributes, this retries once without them. A failure without
        // attributes, or with an empty list, is rethrown to the caller in onComplete.
        try {
            Log.i("RnBridge", "DDRNSVGAView startPlayback withAttrs=$withAttrs url=${rawUrl.truncUrl()}")
            val drawable = buildDrawable(videoItem, withAttrs)
            Log.i("RnBridge", "DDRNSVGAView buildDrawable ok withAttrs=$withAttrs")
            player.setImageDrawable(drawable)
            Log.i("RnBridge", "DDRNSVGAView setImageDrawable ok")
            // A fresh callback per start, bound to this URL, so the finished event names the
            // animation that played.
            player.callback = createPlaybackCallback(rawUrl)
            player.startAnimation()
            player.invalidate()
            invalidate()
            Log.i(
                "RnBridge",
                "DDRNSVGAView startAnimation ok withAttrs=$withAttrs loops=${player.loops}",
            )
        } catch (error: Exception) {
            if (!withAttrs || svgaAttrs.isEmpty()) {
                throw error
            }
            Log.w("RnBridge", "DDRNSVGAView playback with attrs failed, fallback plain drawable", error)
            startPlaybackOnMain(videoItem, rawUrl, withAttrs = false)
        }
    }

    private fun createPlaybackCallback(rawUrl: String): SVGACallback {
        return object : SVGACallback {
            override fun onPause() = Unit

            override fun onFinished(svgaImageView: SVGAImageView) {
                // Keeps a second onFinished for the same start from emitting twice.
                if (hasReportedCompletion) {
                    return
                }
                hasReportedCompletion = true
                Log.i("RnBridge", "DDRNSVGAView onFinished url=${rawUrl.truncUrl()}")
                // id is the view id, passed as the JavaScript target tag.
                DDRNAnimationEvents.emitFinished(reactContext, id, rawUrl)
            }

            override fun onRepeat() = Unit

            override fun onStep(frame: Int, percentage: Double) = Unit
        }
    }

    private fun buildDrawable(videoItem: SVGAVideoEntity, applyDynamic: Boolean): SVGADrawable {
        if (!applyDynamic || svgaAttrs.isEmpty()) {
            Log.i("RnBridge", "DDRNSVGAView buildDrawable plain (no dynamic attrs)")
            return SVGADrawable(videoItem)
        }
        val dynamicEntity = SVGADynamicEntity()
        // applyAttrs reports whether anything was set on the entity; if not, the entity is
        // discarded and a plain drawable is built.
        val applied = DDRNSvgaDynamicEntityFactory.applyAttrs(dynamicEntity, svgaAttrs)
        return if (applied) {
            Log.i("RnBridge", "DDRNSVGAView buildDrawable with dynamicEntity")
            SVGADrawable(videoItem, dynamicEntity)
        } else {
            Log.i("RnBridge", "DDRNSVGAView buildDrawable plain (attrs not applied)")
            SVGADrawable(videoItem)
        }
    }

    /**
     * Clears playingUrl so a later schedulePlay retries even the same URL, stops the player, then
     * sends topPlaybackError with the given code.
     */
    private fun reportError(url: String, message: String, code: Int) {
        Log.e(
            "RnBridge",
            "DDRNSVGAView reportError url=${url.truncUrl()} code=$code message=$message",
        )
        playingUrl = null
        player.stopAnimation(true)
        DDRNAnimationEvents.emitPlaybackError(reactContext, id, url, message, code)
    }

    private companion object {
        private const val LOG_URL_TAKE = 120

        /** 日志中截断过长的 URL */
        private fun String.truncUrl(): String {
            // Example: a 200-character URL logs as its first 120 characters plus "...", 123 in
            // all; URLs of 120 or fewer are unchanged.
            if (length <= LOG_URL_TAKE) {
                return this
            }
            return take(LOG_URL_TAKE) + "..."
        }
    }
}
