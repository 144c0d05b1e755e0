/*
 * Shows a pet gift effect inside a FrameLayout, either as a looping chain of SVGA files or as one
 * MP4 clip played through VapVideoUtil. play first cancels pending parses and clears the
 * container, then picks the format from the first URL. For SVGA it parses every URL and caches
 * each drawable by URL, and only when all have arrived does it play them in order, wrapping back
 * to the first after the last. State lives in shared fields of this object, so one container is
 * served at a time and clearPetRes resets everything between plays.
 */
package com.brarofen.chatroom.utils

import android.app.Activity
import android.content.ContextWrapper
import android.view.View
import android.widget.FrameLayout
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.tencent.qgame.animplayer.AnimView
import com.brarofen.android.entity.VapVideoFile
import com.brarofen.android.inter.VapInter
import com.brarofen.android.uitl.VapVideoUtil
import java.lang.ref.WeakReference
import java.net.URL

object RoomPetAnimaUtil {
    /**
     * Number of SVGA files parsed for the current play; playback starts only when it equals the
     * URL count.
     */
    private var curCount = 0
    /**
     * Parsed drawables keyed by URL, so loadAnimation can find one from an index into the URL
     * list; emptied by clearPetRes.
     */
    private val storePetSvga = mutableMapOf<String, SVGADrawable>()
    /**
     * Index into the URL list of the SVGA now playing; onFinished moves it forward and it wraps
     * back to 0 after the last entry.
     */
    private var currentAnimationIndex = 0
    /**
     * Cancel actions for parses still in flight; every access goes through a synchronized block
     * because parse callbacks change it as well as play.
     */
    private val parseCancels = java.util.Collections.synchronizedList(mutableListOf<() -> Unit>())

    /**
     * 展示宠物礼物特效
     */
    @JvmStatic
    fun play(
        flPetAnimContent: FrameLayout, animAssetsUrls: List<String>, vapMd5: String?, svgaParser: SVGAParser

    ) {
        // Old parses are cancelled first so their late results cannot write into the cache that
        // clearPetRes is about to empty.
        cancelPendingParses()
        clearPetRes(flPetAnimContent)
        when {
            animAssetsUrls.isEmpty() -> flPetAnimContent.visibility = View.GONE

            // The format is chosen from the first URL only.
            animAssetsUrls[0].endsWith(".svga") -> {
                flPetAnimContent.visibility = View.VISIBLE
                val svgaAnim = SVGAImageView(flPetAnimContent.context)
                flPetAnimContent.addView(svgaAnim)
                loadMultipleSvgaAnim(svgaParser, svgaAnim, animAssetsUrls)
            }

            animAssetsUrls[0].endsWith(".mp4") -> {
                // The MP4 path needs the md5; without it the container is hidden and nothing
                // plays.
                if (!vapMd5.isNullOrEmpty()) {
                    flPetAnimContent.visibility = View.VISIBLE
                    // The VAP helper takes an Activity; if none is found by unwrapping the view's
                    // context, the container stays visible but empty.
                    val activity =
                        getActivityFromView(flPetAnimContent)
                    activity?.let {
                        VapVideoUtil.playVapVideo(
                            it,
                            VapVideoFile(animAssetsUrls[0], vapMd5),
                            flPetAnimContent,
                            object : VapInter {
                                override fun vapSuccess() {}

                                override fun vapFail() {
                                }

                            },
                            -1,
                            true
                        )
                    }
                } else {
                    flPetAnimContent.visibility = View.GONE
                }
            }

            else -> flPetAnimContent.visibility = View.GONE
        }
    }

    private fun getActivityFromView(v: View?): Activity? {
        var context = v?.context
        // A view's context may be a wrapper around the Activity, so the chain of base contexts is
        // followed; a null view or a chain with no Activity gives null.
        while (context is ContextWrapper) {
            if (context is Activity) {
                return context
            }
            context = context.baseContext
        }
        return null
    }


    @JvmStatic
    fun loadMultipleSvgaAnim(
        svgaParser: SVGAParser, svgaImageView: SVGAImageView, svgaUrls: List<String>
    ) {
        try {
            // Weak reference so that a parse finishing after the view is gone does not keep the
            // view alive.
            val svgaImageViewRef = WeakReference(svgaImageView)
            svgaUrls.forEach { svgaPath ->
                var cancelParse: (() -> Unit)? = null
                // decodeFromURL returns a cancel action, which is registered below and removed
                // again in either callback, so parseCancels keeps only parses that have not
                // finished.
                cancelParse =
                    svgaParser.decodeFromURL(URL(svgaPath), object : SVGAParser.ParseCompletion {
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
                            // A failed parse never reaches this point, so with one error among
                            // three URLs the count stops at 2 and nothing plays.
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
                                // Playback always begins at the first URL, whatever order the
                                // parses finished in.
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
            // A malformed URL throws while the loop is still running, which stops the remaining
            // parses from starting; parses started before it continue.
            e.printStackTrace()
        }


    }

    private fun loadAnimation(
        svgaImageView: SVGAImageView, index: Int, svgaUrls: List<String>
    ) {
        val currentSvgaUrl = svgaUrls[index]
        svgaImageView.setBackgroundResource(0)
        // If no drawable is cached for this URL the call does nothing, and because no animation
        // starts, the loop ends here.
        storePetSvga[currentSvgaUrl]?.run {
            svgaImageView.setImageDrawable(this)

            // One loop per file, so onFinished fires after each play and moves the chain to the
            // next file.
            svgaImageView.loops = 1
            svgaImageView.fillMode = SVGAImageView.FillMode.Forward
            svgaImageView.startAnimation() // 启动动画
        }
    }

    @JvmStatic
    fun clearPetRes(flPetAnimContent: FrameLayout?) {
        cancelPendingParses()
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
            // Views are removed only after the loop, so the child indexes stay stable while
            // iterating.
            it.removeAllViews()
        }
        currentAnimationIndex = 0
        curCount = 0
        // Shared state is reset even for a null container, so the next play starts from index 0
        // and a count of 0.
        storePetSvga.values.forEach {
            it.clear()
        }
        storePetSvga.clear()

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
            // The list is copied and emptied under the lock, and the cancels run outside it, so a
            // callback that calls removeParseCancel never touches the list being iterated.
            parseCancels.toList().also { parseCancels.clear() }
        }
        cancels.forEach { it.invoke() }
    }


}
