/*
 * Shows one KingGamePlayerHeroInfo as a card with a hero image, a remaining-time label, a
 * play/stop icon and a voice image. It plays the card's audio_url through the shared
 * SingleMediaPlayerUtils singleton. setData and the click listener work out the card's state by
 * comparing the singleton's currentUrl and state with the card's URL, so a reused view matches
 * whatever is already playing. updateAudioStatus is the single place that switches icons. On start
 * it registers a listener and calls resetMedia; onPrepare then starts a rotation, an 800 ms
 * countdown and roomVolumeProcessing(1). Completion, error or a stop click clear the animation and
 * timer and call roomVolumeProcessing(0).
 */
package com.brarofen.chatroom.views

import android.content.Context
import android.media.MediaPlayer
import android.text.TextUtils
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.brarofen.android.uitl.TimeUtils
import com.brarofen.android.uitl.bitmap.GlideTools
import com.brarofen.chatroom.R
import com.brarofen.chatroom.bean.KingGamePlayerHeroInfo
import com.brarofen.chatroom.utils.RxTimerUtil
import com.brarofen.chatroom.utils.SingleMediaPlayerUtils
import com.brarofen.chatroom.utils.agora.AudioHelper

import pl.droidsonroids.gif.GifImageView

class ChatMsgKingPlayerAudioView : ConstraintLayout {

    /**
     * Card bound by setData; while it or its audio_url is null, updateAudioStatus returns without
     * touching the UI or the player.
     */
    private var cardInfo: KingGamePlayerHeroInfo? = null
    /**
     * 底部音频播放时间
     */
    private var tvAudioDuration: TextView? = null

    /**
     * 播放动画
     */
    private var giftIv: GifImageView? = null

    private var ivTeamAudioPlay: ImageView? = null

    /**
     * Milliseconds: setData turns audio_duration seconds into ms, e.g. 15 → 15000. If it is still
     * 0, the timer takes the player's own duration.
     */
    private var duration: Long = 0L
    private var ivPlayHero: ImageView? = null
    private var mRxTimerUtil: RxTimerUtil? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
    }

    /**
     * Called from the constructor, so the views and the timer exist before any setData or click.
     */
    fun initView(context: Context) {
        val view = inflate(context, R.layout.chat_room_layout_msg_king_game_audio_view, this)

        ivPlayHero=view.findViewById(R.id.ivPlayHero)
        ivTeamAudioPlay=view.findViewById(R.id.ivTeamAudioPlay)
        giftIv=view.findViewById(R.id.giftIv)
        tvAudioDuration=view.findViewById(R.id.tvAudioDuration)

        initListener()

        mRxTimerUtil = RxTimerUtil()
    }

    /**
     * Only mirrors the player's state (needInvoMedia false), so binding never starts or stops
     * playback.
     */
    fun setData(cardInfo: KingGamePlayerHeroInfo?) {
        this.cardInfo = cardInfo
        GlideTools.loadImageCenterCrop(context, cardInfo?.pic, ivPlayHero,1, com.brarofen.android.R.color.base_transparent)

        // A null audio_duration gives 0 ms until the timer reads the real length from the player.
        duration = (cardInfo?.audio_duration ?: 0L) * 1000
        tvAudioDuration?.text = TimeUtils.timeStamp2Date(duration)

        // The isEmpty check stops a null currentUrl from matching a card whose audio_url is also
        // null.
        if (!TextUtils.isEmpty(SingleMediaPlayerUtils.getInstance().currentUrl)
            && SingleMediaPlayerUtils.getInstance().currentUrl == cardInfo?.audio_url
        ) {
            //是当前播放的
            if (SingleMediaPlayerUtils.getInstance().state) {//播放中
                updateAudioStatus(true, false)
            } else {
                updateAudioStatus(false, false)
            }
        } else {
            updateAudioStatus(false, false)
        }
    }

    fun initListener(){
        // Toggle rules: same URL and playing → stop; same URL and not playing → call resetMedia
        // again; other URL → start only if this card has audio. Otherwise the click is ignored.
        setOnClickListener {
            if (!TextUtils.isEmpty(SingleMediaPlayerUtils.getInstance().currentUrl)
                && SingleMediaPlayerUtils.getInstance().currentUrl == cardInfo?.audio_url) {
                //是当前播放的
                if (SingleMediaPlayerUtils.getInstance().state) {
                    updateAudioStatus(false, true)
                } else {
                    updateAudioStatus(true, true)

                }
            } else {
                if (!TextUtils.isEmpty(cardInfo?.audio_url)) {
                    updateAudioStatus(true, true)
                }
            }
        }
    }

    /**
     * start picks the playing or stopped look; needInvoMedia says whether the shared player is
     * also driven or only the icons change.
     */
    private fun updateAudioStatus(start: Boolean, needInvoMedia: Boolean) {
        cardInfo?.apply {
            if (audio_url == null) {
                return@apply
            }
            if (start) {
                if (needInvoMedia) {
                    // The listener is replaced on every start. The icons switch at once, but the
                    // rotation, the timer and the raised room volume wait for onPrepare.
                    SingleMediaPlayerUtils.getInstance()
                        .setOnPlayerStateListener(object : SingleMediaPlayerUtils.OnPlayerStateListener {
                            override fun onPrepare(mediaPlayer: MediaPlayer) {
                                startPlayHeroAnim()
                                AudioHelper.getInstance().roomVolumeProcessing(1)
                            }

                            override fun onCompletion(mediaPlayer: MediaPlayer) {
                                updateAudioStatus(false, false)
                            }

                            override fun onPlayError(
                                mediaPlayer: MediaPlayer?,
                                errorCode: Int
                            ) {
                                super.onPlayError(mediaPlayer, errorCode)
                                updateAudioStatus(false, false)
                            }
                        })
                    SingleMediaPlayerUtils.getInstance().resetMedia(cardInfo?.audio_url?:"", false, -1)
                }
                ivTeamAudioPlay?.setImageResource(R.drawable.room_ic_team_audio_stop)
                giftIv?.setImageResource(R.drawable.room_gif_team_audio_voice)
            } else {
                if (needInvoMedia) {
                    SingleMediaPlayerUtils.getInstance().stopMediaAndCallback()
                }
                ivTeamAudioPlay?.setImageResource(R.drawable.room_ic_team_audio_play)
                giftIv?.setImageResource(R.drawable.room_ic_team_audio_voice_stop)
                // fillAfter keeps the rotated frame, so the animation is cancelled and then
                // cleared to return the hero image to its unrotated pose.
                ivPlayHero?.animation?.cancel()
                ivPlayHero?.clearAnimation()
                cancelTimer()

                // Runs on every stop path, including setData binding a card that is not playing
                // (when audio_url is non-null).
                AudioHelper.getInstance().roomVolumeProcessing(0)
            }
        }
    }

    /**
     * Reached only from onPrepare, so rotation and countdown begin once the media is prepared.
     */
    private fun startPlayHeroAnim(){
        initTimerInterval()
        ivPlayHero?.run {
            // One full turn every 4000 ms around the image centre, linear and repeating without
            // end.
            val ariticleAnim = RotateAnimation(
                0f,
                360f,
                RotateAnimation.RELATIVE_TO_SELF,
                0.5f,
                RotateAnimation.RELATIVE_TO_SELF,
                0.5f
            )
            val lin = LinearInterpolator()
            ariticleAnim.interpolator = lin
            ariticleAnim.duration = 4000
            ariticleAnim.repeatCount = -1 //Animation.INFINITE
            ariticleAnim.fillAfter = true
            this.startAnimation(ariticleAnim)
        }
    }

    private fun initTimerInterval() {
        // Cancels first so repeated onPrepare calls do not stack intervals.
        mRxTimerUtil?.cancel()
        mRxTimerUtil?.interval(800, object : RxTimerUtil.IRxNext {
            override fun doNext(number: Long) {
                // Each tick shows duration minus position, e.g. 15000 − 4000 → 11000 ms. Once the
                // player is not playing, the timer cancels itself and shows the full length again.
                if (SingleMediaPlayerUtils.getMediaPlayer().isPlaying) {
                    if (0L == duration) {
                        duration = SingleMediaPlayerUtils.getMediaPlayer().duration.toLong()
                    }

                    val currentPosition: Long =
                        SingleMediaPlayerUtils.getMediaPlayer().currentPosition.toLong()
                    tvAudioDuration?.text =
                        TimeUtils.timeStamp2Date(duration - currentPosition)

                } else {
                    mRxTimerUtil?.cancel()
                    tvAudioDuration?.text = TimeUtils.timeStamp2Date(duration)
                }
            }
        })
    }

    /**
     * Stops the countdown and puts the full length back on the label; also called from stop and
     * detach.
     */
    fun cancelTimer() {
        mRxTimerUtil?.cancel()
        tvAudioDuration?.text = TimeUtils.timeStamp2Date(duration)
    }

    /**
     * Detaching stops the shared player and restores room volume when the player holds this card's
     * audio, so that audio does not keep playing after the view is gone.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        ivPlayHero?.animation?.cancel()
        ivPlayHero?.clearAnimation()
        cancelTimer()
        if (!TextUtils.isEmpty(SingleMediaPlayerUtils.getInstance().currentUrl)
            && SingleMediaPlayerUtils.getInstance().currentUrl == cardInfo?.audio_url
        ) {
            SingleMediaPlayerUtils.getInstance().stopMediaAndCallback()
            AudioHelper.getInstance().roomVolumeProcessing(0)
        }
    }
}
