/*
 * Shows one KingVoiceShowMsgBean as a voice card whose play/pause and wave images are loaded from
 * URLs in the bean, and plays its audio_url through the shared SingleMediaPlayerUtils. Ownership
 * is an identity check: the view owns playback while the singleton holds this view's single
 * playerStateListener instance. setData, togglePlay, the timer and detach all test ownership, so a
 * card only stops the player or resets room volume for playback it started. Clicks go through
 * togglePlay to updateAudioStatus, which registers the listener and calls resetMedia. onPrepare
 * raises room volume, restarts the 800 ms countdown and notifies the optional
 * OnAudioPlayStateListener. Completion, error, losing ownership or detach return the card to its
 * stopped images.
 */
package com.brarofen.chatroom.views

import android.content.Context
import android.media.MediaPlayer
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.brarofen.android.uitl.ColorUtils
import com.brarofen.android.uitl.TimeUtils
import com.brarofen.android.uitl.bitmap.GlideTools
import com.brarofen.chatroom.R
import com.brarofen.chatroom.bean.KingVoiceShowMsgBean
import com.brarofen.chatroom.utils.RxTimerUtil
import com.brarofen.chatroom.utils.SingleMediaPlayerUtils
import com.brarofen.chatroom.utils.agora.AudioHelper

import pl.droidsonroids.gif.GifImageView

class ChatMsgKingVoiceShowAudioView : ConstraintLayout {

    /**
     * 底部音频播放时间
     */
    private var tvAudioDuration: TextView? = null

    /**
     * 播放器的波动动画
     */
    private var ivVoiceWave: GifImageView? = null

    /**
     * 封面图
     */
    private var ivAudioBackground: ImageView? = null

    /**
     * 播放按钮
     */
    private var ivAudioPlay: ImageView? = null

    private var bean: KingVoiceShowMsgBean? = null
    /**
     * Milliseconds, from audio_duration seconds in setData; the timer fills it from the player
     * when it is 0.
     */
    private var duration: Long = 0L
    private var timer: RxTimerUtil? = null

    /**
     * Told true on onPrepare or when setData rebinds a card that is playing, and false on every
     * stop path.
     */
    interface OnAudioPlayStateListener {
        fun onPlayStateChanged(isPlaying: Boolean)
    }

    private var playStateListener: OnAudioPlayStateListener? = null

    /**
     * One instance per view; its identity is the ownership token, so onPrepare does nothing unless
     * it is still the registered listener.
     */
    private val playerStateListener = object : SingleMediaPlayerUtils.OnPlayerStateListener {
        override fun onPrepare(mediaPlayer: MediaPlayer) {
            if (!isPlaybackOwner()) return
            AudioHelper.getInstance().roomVolumeProcessing(1)
            startTimer()
            playStateListener?.onPlayStateChanged(true)
        }

        override fun onCompletion(mediaPlayer: MediaPlayer) {
            updateAudioStatus(false, false)
            // Cleared only after updateAudioStatus, which still sees this view as owner and so
            // calls roomVolumeProcessing(0). Clearing first would skip it.
            SingleMediaPlayerUtils.getInstance().clearOnPlayerStateListener(this)
        }

        override fun onPlayError(mediaPlayer: MediaPlayer?, errorCode: Int) {
            updateAudioStatus(false, false)
            SingleMediaPlayerUtils.getInstance().clearOnPlayerStateListener(this)
        }
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        inflate(context, R.layout.chat_room_layout_msg_king_voice_show_audio_view, this)
        ivAudioBackground = findViewById(R.id.ivVoiceShowAudioBackground)
        ivAudioPlay = findViewById(R.id.ivVoiceShowAudioPlay)
        ivVoiceWave = findViewById(R.id.ivVoiceShowAudioWave)
        tvAudioDuration = findViewById(R.id.tvVoiceShowAudioDuration)
        timer = RxTimerUtil()
        setOnClickListener { togglePlay() }
    }

    fun setData(data: KingVoiceShowMsgBean?) {
        val player = SingleMediaPlayerUtils.getInstance()
        // For a reused view that owns playback of a different URL, stop that audio before taking
        // the new data.
        if (isPlaybackOwner() && player.currentUrl != data?.audio_url) {
            player.stopMediaAndCallback()
        }
        this.bean = data

        val audioDuration = (data?.audio_duration ?: 0L) * 1000
        duration = audioDuration
        tvAudioDuration?.text = TimeUtils.timeStamp2Date(audioDuration)
        tvAudioDuration?.setTextColor(
            ColorUtils.parseColor(data?.audio_duration_color, "#B55612")
        )
        GlideTools.loadImageCenterCrop(context, data?.audio_bg_image, ivAudioBackground, 0, R.color.room_transparent)
        val isCurrentUrl = !TextUtils.isEmpty(player.currentUrl) && player.currentUrl == data?.audio_url
        // Starts only if this view owns the player, the URL matches and the player reports it is
        // playing. With invokePlayer false, that restarts the timer and notifies the listener
        // without touching the media.
        updateAudioStatus(isPlaybackOwner() && isCurrentUrl && player.state, false)
    }

    fun setOnAudioPlayStateListener(listener: OnAudioPlayStateListener?) {
        playStateListener = listener
    }

    private fun togglePlay() {
        val url = bean?.audio_url
        if (TextUtils.isEmpty(url)) return
        val isCurrentUrl = SingleMediaPlayerUtils.getInstance().currentUrl == url
        // Starts unless this view already owns its own URL, in which case a click stops it. Empty
        // URLs are ignored.
        updateAudioStatus(!isPlaybackOwner() || !isCurrentUrl, true)
    }

    private fun updateAudioStatus(start: Boolean, invokePlayer: Boolean) {
        if (start) {
            if (invokePlayer) {
                // Stop, then register, then reset: after registering, isPlaybackOwner is true
                // before prepare is reported.
                SingleMediaPlayerUtils.getInstance().stopMediaAndCallback()
                SingleMediaPlayerUtils.getInstance().setOnPlayerStateListener(playerStateListener)
                SingleMediaPlayerUtils.getInstance().resetMedia(bean?.audio_url ?: "", false, -1)
                // The timer runs at once, but ticks only update the label while the player is
                // playing.
                startTimer()
            } else {
                startTimer()
                playStateListener?.onPlayStateChanged(true)
            }
            GlideTools.loadImageCenterCrop(context, bean?.audio_pause_image, ivAudioPlay, 0, R.color.room_transparent)
            GlideTools.loadImageCenterCrop(context, bean?.audio_playing_gif, ivVoiceWave, 0, R.color.room_transparent)
        } else {
            // Read before stopping so the room-volume reset below uses ownership as it was at
            // entry.
            val shouldReleasePlayer = isPlaybackOwner()
            if (invokePlayer && shouldReleasePlayer) {
                SingleMediaPlayerUtils.getInstance().stopMediaAndCallback()
            }
            // Sent on every stop, even for non-owners such as a plain setData bind.
            playStateListener?.onPlayStateChanged(false)
            GlideTools.loadImageCenterCrop(context, bean?.audio_play_image, ivAudioPlay, 0, R.color.room_transparent)
            GlideTools.loadImageCenterCrop(context, bean?.audio_static_image, ivVoiceWave, 0, R.color.room_transparent)
            cancelTimer()
            if (shouldReleasePlayer) {
                AudioHelper.getInstance().roomVolumeProcessing(0)
            }
        }
    }

    private fun isPlaybackOwner(): Boolean =
        SingleMediaPlayerUtils.getInstance().isOnPlayerStateListener(playerStateListener)

    private fun startTimer() {
        timer?.cancel()
        timer?.interval(800, object : RxTimerUtil.IRxNext {
            override fun doNext(number: Long) {
                // If another view has taken the player, this card resets itself on its next tick;
                // that call also cancels this timer.
                if (!isPlaybackOwner()) {
                    updateAudioStatus(false, false)
                    return
                }
                val player = SingleMediaPlayerUtils.getMediaPlayer()
                if (player.isPlaying) {
                    if (duration == 0L) {
                        duration = player.duration.toLong()
                    }
                    val current = player.currentPosition.toLong()
                    // Clamped at zero, e.g. duration 15000 and position 15200 shows 0 instead of a
                    // negative time.
                    tvAudioDuration?.text = TimeUtils.timeStamp2Date((duration - current).coerceAtLeast(0L))
                }
            }

        })
    }

    private fun cancelTimer() {
        timer?.cancel()
        tvAudioDuration?.text = TimeUtils.timeStamp2Date(duration)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stop and clear first, so the later updateAudioStatus sees no ownership and only resets
        // the images. Room volume is restored here once.
        if (isPlaybackOwner()) {
            SingleMediaPlayerUtils.getInstance().stopMediaAndCallback()
            SingleMediaPlayerUtils.getInstance().clearOnPlayerStateListener(playerStateListener)
            AudioHelper.getInstance().roomVolumeProcessing(0)
        }
        updateAudioStatus(false, false)
    }
}
