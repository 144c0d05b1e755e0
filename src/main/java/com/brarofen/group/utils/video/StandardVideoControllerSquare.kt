/*
 * Builds a layered overlay in code: the cover at full size, the play button and loading spinner
 * centred above it, and a bottom bar holding a horizontal progress bar. Pages call the show and
 * hide methods to fit it to their player. setFullScreenChange only stores the listener in a field.
 */
package com.brarofen.group.utils.video

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import com.brarofen.mediaplayer.FullScreenInter

/**
 * The controls over a full-screen player's video: its cover (thumb), a bottom bar with the
 * progress, the play buttons and a loading mark, each of which a page may hide, and the full-screen
 * listener.
 */
class StandardVideoControllerSquare(context: Context) : FrameLayout(context) {
    val thumb = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val bottomBar = FrameLayout(context)
    private val bottomProgress = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
    private val playButton = ImageView(context)
    private val loading = ProgressBar(context)
    private var fullScreenChange: FullScreenInter? = null

    init {
        // The order of addView sets the stacking, because later children draw on top. The buttons
        // and the bottom bar therefore cover the thumb.
        addView(thumb, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(playButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
        addView(loading, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
        bottomBar.addView(bottomProgress)
        addView(bottomBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM))
        // The spinner starts hidden, while the play button and the bottom bar stay visible until a
        // page hides them.
        loading.visibility = View.GONE
    }

    fun setFullScreenChange(listener: FullScreenInter?) {
        fullScreenChange = listener
    }

    fun showBottomControllerView(show: Boolean) {
        bottomBar.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun hideBottomProgress() {
        bottomProgress.visibility = View.GONE
    }

    fun hidePlayButtons() {
        playButton.visibility = View.GONE
    }

    fun hideLoadingProgress() {
        loading.visibility = View.GONE
    }
}
