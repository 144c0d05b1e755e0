/*
 * Shows a pet effect inside a FrameLayout, either as a looping chain of SVGA files or as one MP4
 * clip played through a VapLoader kept in a field. play cancels pending parses and clears the
 * container, then picks the format from the first URL. SVGA files are parsed, cached by URL and,
 * once all have arrived, played one after another in a loop. For MP4 the container is tagged with
 * the clip URL, and clearPetRes reads that tag back to cancel the loader before resetting all
 * shared fields.
 */
package com.brarofen.chatroom.utils

import android.view.View
import android.widget.FrameLayout
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.tencent.qgame.animplayer.AnimView
import com.brarofen.android.entity.VapVideoFile
import com.brarofen.android.uitl.VapLoader
import java.lang.ref.WeakReference
import java.net.URL

object RoomSwitchPetAnimaUtil {
    /**
     * Number of SVGA files parsed for the current play; playback starts only when it equals the
     * URL count.
     */
    private var curCount = 0
    private val storePetSvga = mutableMapOf<String, SVGADrawable>()
    private var currentAnimationIndex = 0
    /**
     * Loader for the current MP4 play; a new one is created on each MP4 play, and clearPetRes
     * cancels it and sets it to null.
     */
    private var vapLoader: VapLoader? = null
    /**
     * Cancel actions for unfinished parses; every access goes through a synchronized block because
     * parse callbacks change it as well as play.
     */
    private val parseCancels = java.util.Collections.synchronizedList(mutableListOf<() -> Unit>())

    /**
     * 展示宠物礼物特效
     */
    @JvmStatic
    fun play(
        flPetAnimContent: FrameLayout, animAssetsUrls: List<String>, vapMd5: String?, svgaParser: SVGAParser

    ) {
        cancelPendingParses()
        clearPetRes(flPetAnimContent)
        when {
            // An empty list hides the container; index 0 is read only after this check.
            animAssetsUrls.isEmpty() -> flPetAnimContent.visibility = View.GONE

            // The format is picked from the first URL only.
            animAssetsUrls[0].endsWith(".svga") -> {
                flPetAnimContent.visibility = View.VISIBLE
                val svgaAnim = SVGAImageView(flPetAnimContent.context)
                flPetAnimContent.addView(svgaAnim)
                loadMultipleSvgaAnim(svgaParser, svgaAnim, animAssetsUrls)
            }

            animAssetsUrls[0].endsWith(".mp4") -> {
                if (!vapMd5.isNullOrEmpty()) {
                    flPetAnimContent.visibility = View.VISIBLE
                    vapLoader = VapLoader()
                    // The URL stored as the container's tag is what clearPetRes later passes to
                    // the loader's cancel.
                    flPetAnimContent.setTag(animAssetsUrls[0])
                    vapLoader?.play(
                        VapVideoFile(
                            animAssetsUrls[0],
                            vapMd5
                        ), flPetAnimContent, -1
                    )
                } else {
                    flPetAnimContent.visibility = View.GONE
                }
            }

            else -> flPetAnimContent.visibility = View.GONE
        }
    }


    @JvmStatic
    fun loadMultipleSvgaAnim(
        svgaParser: SVGAParser, svgaImageView: SVGAImageView, svgaUrls: List<String>
    ) {
        try {
            val svgaImageViewRef = WeakReference(svgaImageView)
            svgaUrls.forEach { svgaPath ->
                var cancelParse: (() -> Unit)? = null
                // The returned cancel action is registered below and removed in either callback,
                // so only unfinished parses remain in the list.
                cancelParse = svgaParser.decodeFromURL(
                    URL(svgaPath),
                    object : SVGAParser.ParseCompletion {
                        override fun onComplete(videoItem: SVGAVideoEntity) {
                            removeParseCancel(cancelParse)
                            val imageView = svgaImageViewRef.get() ?: return
                            // A view already detached, for example by clearPetRes, gets no
                            // drawable and no playback.
                            if (imageView.parent == null) {
                                return
                            }
                            val drawable = SVGADrawable(videoItem)
                            storePetSvga[svgaPath] = drawable
                            // Parse errors never increment the count, so one failure among the
                            // URLs keeps playback from ever starting.
                            curCount++
                            if (curCount == svgaUrls.size) {
                                // Once every file is parsed, play them one after another in a loop
                                imageView.callback = object : TwSVGACallback() {
                                    override fun onFinished(svgaImageView: SVGAImageView) {
                                        super.onFinished(svgaImageView)
                                        // Advances cyclically: with three URLs the index goes 0,
                                        // 1, 2 and then back to 0.
                                        if (currentAnimationIndex < svgaUrls.size - 1) {
                                            currentAnimationIndex += 1
                                        } else {
                                            currentAnimationIndex = 0
                                        }
                                        if (svgaImageView.parent != null) {
                                            loadAnimation(
                                                svgaImageView, currentAnimationIndex, svgaUrls
                                            )
                                        }
                                    }
                                }
                                loadAnimation(imageView, 0, svgaUrls)

                            }


                        }

                        override fun onError() {
                            removeParseCancel(cancelParse)
                        }
                    })
                cancelParse?.let { addParseCancel(it) }
            }


        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    private fun loadAnimation(
        svgaImageView: SVGAImageView, index: Int, svgaUrls: List<String>
    ) {
        val currentSvgaUrl = svgaUrls[index]
        svgaImageView.setBackgroundResource(0)
        // A URL with no cached drawable starts nothing, which also ends the loop.
        storePetSvga[currentSvgaUrl]?.run {
            svgaImageView.setImageDrawable(this)

            svgaImageView.loops = 1
            svgaImageView.fillMode = SVGAImageView.FillMode.Forward
            svgaImageView.startAnimation() // 启动动画
        }
    }

    @JvmStatic
    fun clearPetRes(flPetAnimContent: FrameLayout?) {
        cancelPendingParses()
        // When the container is null, the elvis branch cancels the loader with a null URL instead.
        flPetAnimContent?.let {
            // 遍历当前容器中的所有子视图并移除它们
            for (i in 0 until it.childCount) {
                val animView = it.getChildAt(i)
                when (animView) {
                    is SVGAImageView -> {
                        // The callback is removed first so that stopping the view cannot fire
                        // onFinished and start the next file.
                        animView.callback = null
                        animView.stopAnimation(true)
                        animView.clear()
                        animView.clearAnimation()
                    }

                    is AnimView -> {
                        animView.stopPlay()
                    }

                }
            }

            // A missing or non-String tag gives null, which is passed to cancel as it is.
            val vapUrl = it.getTag() as? String

            vapLoader?.cancel(vapUrl)
            it.setTag(null)
            it.removeAllViews()
        } ?: vapLoader?.cancel(null)
        currentAnimationIndex = 0
        curCount = 0
        storePetSvga.values.forEach {
            it.clear()
        }
        storePetSvga.clear()
        // Once the loader is dropped, a later clearPetRes with no new MP4 play has nothing to
        // cancel.
        vapLoader = null

    }

    private fun addParseCancel(cancel: () -> Unit) {
        synchronized(parseCancels) {
            parseCancels.add(cancel)
        }
    }

    private fun removeParseCancel(cancel: (() -> Unit)?) {
        if (cancel == null) {
            return
        }
        synchronized(parseCancels) {
            parseCancels.remove(cancel)
        }
    }

    private fun cancelPendingParses() {
        val cancels = synchronized(parseCancels) {
            // The list is copied and emptied under the lock, and the cancels run outside it, so
            // removeParseCancel calls from callbacks never touch the list being iterated.
            parseCancels.toList().also { parseCancels.clear() }
        }
        cancels.forEach { it.invoke() }
    }


}
