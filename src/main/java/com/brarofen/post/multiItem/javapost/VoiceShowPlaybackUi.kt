/*
 * Drives the playing state of a voice showcase while the shared MediaPlayerUtils player runs. It
 * swaps the play button and wave images, spins the hero image and counts down the remaining time.
 * A caller passes true to update when playback starts. update(false) comes from a caller, from
 * onPlayerStop, or from the timer once the player is no longer playing. Views are held weakly, so
 * each step skips any view already collected.
 */
package com.brarofen.post.multiItem.javapost

import android.widget.ImageView
import android.widget.TextView
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation

import com.brarofen.android.uitl.TimeUtils
import com.brarofen.android.uitl.bitmap.GlideTools
import com.brarofen.group.R
import com.brarofen.group.utils.MediaPlayerUtils
import com.brarofen.group.utils.RxTimerUtil
import com.brarofen.post.bean.KingVoiceShowInfo

import java.lang.ref.WeakReference

/**
 * 语音展示的播放状态：切换播放/暂停图、波形图、英雄头像转圈及剩余时长。
 */
internal class VoiceShowPlaybackUi(
    data: KingVoiceShowInfo,
    play: ImageView,
    wave: ImageView,
    hero: ImageView,
    duration: TextView,
    initialDuration: Long
) : MediaPlayerUtils.OnPlayerStopListener {

    /**
     * Weak references let this listener outlive its row without keeping the row's views reachable.
     */
    private val playRef = WeakReference(play)
    private val waveRef = WeakReference(wave)
    private val heroRef = WeakReference(hero)
    private val durationRef = WeakReference(duration)
    private val playImage = data.audioPlayImage
    private val pauseImage = data.audioPauseImage
    private val staticImage = data.audioStaticImage
    private val playingImage = data.audioPlayingGif
    private val timer = RxTimerUtil()
    /**
     * Zero or less means the length is unknown, and the timer then fills it from the player's
     * duration.
     */
    private var totalMs: Long = initialDuration

    fun update(playing: Boolean) {
        playRef.get()?.let { load(if (playing) pauseImage else playImage, it) }
        waveRef.get()?.let { load(if (playing) playingImage else staticImage, it) }
        heroRef.get()?.let { if (playing) startPlayHeroAnim(it) else stopPlayHeroAnim(it) }
        if (playing) startTimer() else cancelTimer()
    }

    override fun onPlayerStop() {
        update(false)
    }

    private fun startTimer() {
        // Cancelling first keeps repeated update(true) calls from running two intervals at once.
        timer.cancel()
        timer.interval(800L, object : RxTimerUtil.IRxNext {
            override fun doNext(number: Long) {
                val player = MediaPlayerUtils.getMediaPlayer()
                if (player.isPlaying) {
                    if (totalMs <= 0) {
                        totalMs = player.duration.toLong()
                    }
                    // For example, totalMs 10000 and position 3500 show 6500, and results below
                    // zero are clamped to 0.
                    val remaining = (totalMs - player.currentPosition).coerceAtLeast(0L)
                    durationRef.get()?.text = TimeUtils.timeStamp2Date(remaining)
                } else {
                    // When the player has stopped without a callback, the tick itself resets the
                    // images and cancels the timer.
                    update(false)
                }
            }
        })
    }

    private fun cancelTimer() {
        timer.cancel()
        // On stop the text returns to the full length rather than keeping the last remaining
        // value.
        durationRef.get()?.text = TimeUtils.timeStamp2Date(totalMs)
    }

    private fun load(url: String?, view: ImageView) {
        GlideTools.loadImageCenterCrop(
            view.context, url, view, 0, R.color.group_transparent
        )
    }

    private fun startPlayHeroAnim(hero: ImageView) {
        // Stopping first replaces any running spin instead of stacking a second one.
        stopPlayHeroAnim(hero)
        // The hero makes one full turn about its own centre every 4000 ms at constant speed,
        // repeating until stopped.
        val rotateAnimation = RotateAnimation(
            0f,
            360f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        rotateAnimation.interpolator = LinearInterpolator()
        rotateAnimation.duration = 4000
        rotateAnimation.repeatCount = Animation.INFINITE
        rotateAnimation.fillAfter = true
        hero.startAnimation(rotateAnimation)
    }

    private fun stopPlayHeroAnim(hero: ImageView) {
        hero.animation?.cancel()
        hero.clearAnimation()
    }
}
