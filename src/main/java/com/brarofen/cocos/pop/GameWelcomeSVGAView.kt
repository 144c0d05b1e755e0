/*
 * Plays queued SVGA animations one at a time in a full-size SVGAImageView. addData appends a bean
 * and calls playNext when nothing is playing. playNext takes the head, turns its path into a URL
 * and has the most recently given parser decode it. When the animation finishes, the view's
 * callback calls playNext again, so the queue drains in order. The playing flag and the generation
 * counter tie these steps together: clearAllData empties the queue and bumps generation, so a
 * decode still in flight neither starts its animation nor moves the queue on.
 */
package com.brarofen.cocos.pop

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.text.TextPaint
import android.widget.FrameLayout
import android.widget.ImageView
import com.brarofen.cocos.bean.FullScreenBeanGame
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.io.File
import java.net.URL

/**
 * Plays the welcome animations a game asks for over it, one after another in the order they came.
 */
class GameWelcomeSVGAView(context: Context) : FrameLayout(context) {
    /**
     * Beans waiting to play, oldest first; a bean leaves the queue when its decode starts, not
     * when its animation ends.
     */
    private val queue = ArrayDeque<FullScreenBeanGame>()
    private val svgaView = SVGAImageView(context)
    /**
     * Replaced on each addData call before playNext can run; every decode uses whichever parser
     * was given last.
     */
    private var parser: SVGAParser? = null
    /**
     * Set when playNext takes a bean and cleared when it finds the queue empty or clearAllData
     * runs; addData starts playback only while it is false.
     */
    private var playing = false
    /**
     * Bumped by clearAllData; each decode captures the value it started with, so a result arriving
     * after a clear is dropped.
     */
    private var generation = 0

    init {
        // One loop per animation, so onFinished fires once per bean and hands over to the next.
        svgaView.loops = 1
        // Clears the last frame after every stop, so nothing stays on screen between beans or
        // after the queue runs out.
        svgaView.clearsAfterStop = true
        svgaView.callback = object : SVGACallback {
            override fun onPause() {}
            // Each finished animation starts the next queued bean, or stops the view and clears
            // playing when none is left.
            override fun onFinished(svgaImageView: SVGAImageView) = playNext()
            override fun onRepeat() {}
            override fun onStep(frame: Int, percentage: Double) {}
        }
        addView(svgaView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** queues an animation; it plays at once when none is playing */
    fun addData(bean: FullScreenBeanGame, parser: SVGAParser) {
        this.parser = parser
        queue.addLast(bean)
        if (!playing) playNext()
    }

    /** drops the queue and stops the animation playing */
    fun clearAllData() {
        queue.clear()
        playing = false
        generation++
        svgaView.stopAnimation(true)
    }

    private fun playNext() {
        val bean = queue.removeFirstOrNull()
        // This is where playing drops back to false when the queue is empty, which lets the next
        // addData start playback again.
        playing = bean != null
        if (bean == null) {
            svgaView.stopAnimation(true)
            return
        }
        val path = bean.pathSvga.orEmpty()
        // A path containing a scheme separator is parsed as a URL; anything else is taken as a
        // local file path and converted to a file URL, and a malformed path gives null.
        val url = runCatching { if (path.contains("://")) URL(path) else File(path).toURI().toURL() }.getOrNull()
        // A bean whose path cannot become a URL is skipped, and the next one is tried at once,
        // until a usable bean is found or the queue is empty.
        if (url == null) {
            playNext()
            return
        }
        // Captured so the callbacks below can tell whether clearAllData ran while this file was
        // decoding.
        val gen = generation
        parser?.decodeFromURL(url, object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                // Dropped if the view was cleared during the decode: the animation is not started
                // and the queue is not advanced, because the clear already reset both.
                if (!playing || gen != generation) return
                svgaView.scaleType = if (bean.isFit) ImageView.ScaleType.FIT_CENTER else ImageView.ScaleType.CENTER_CROP
                // The bean's dynamic layers: typeid 1 puts pic in the image layer skey, 2 puts title
                // in the text layer, in white at 28px (the bean gives no colour or size).
                val dynamicEntity = SVGADynamicEntity()
                // Entries with no data or no skey are skipped, and any typeid other than 1 or 2 is
                // ignored.
                bean.list.orEmpty().forEach { item ->
                    val data = item?.data ?: return@forEach
                    val key = item.skey ?: return@forEach
                    when (item.typeid) {
                        1 -> data.pic?.let { dynamicEntity.setDynamicImage(it, key) }
                        2 -> data.title?.let {
                            dynamicEntity.setDynamicText(it, TextPaint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE; textSize = 28f }, key)
                        }
                    }
                }
                // A fresh drawable for each bean pairs the decoded video with only this bean's
                // replacements.
                svgaView.setImageDrawable(SVGADrawable(videoItem, dynamicEntity))
                svgaView.startAnimation()
            }

            override fun onError() {
                // A failed decode moves on to the next bean unless a clear has happened since the
                // decode began.
                if (gen == generation) playNext()
            }
        })
    }
}
