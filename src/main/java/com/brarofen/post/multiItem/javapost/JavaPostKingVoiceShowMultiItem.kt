/*
 * Builds the adapter row for a post with postSubType 13 and non-empty extInfo. It parses extInfo
 * as JSON into KingVoiceShowInfo and stores the result on the post. It then draws the shared post
 * views, a stack of image layers, an audio row and a row of image tags. Playback runs through the
 * MediaPlayerUtils singleton. A row counts as playing only when the singleton's currentUrl equals
 * the row's audioUrl. Each row attaches a VoiceShowPlaybackUi as the stop listener and as a
 * completion listener, and detaches it again on pause or completion.
 */
package com.brarofen.post.multiItem.javapost

import android.content.Context
import android.media.MediaPlayer
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.brarofen.android.ui.adapter.ItemViewDelegate
import com.brarofen.android.ui.adapter.ViewHolder
import com.brarofen.android.uitl.ColorUtils
import com.brarofen.android.uitl.DimensionUtil
import com.brarofen.android.uitl.GsonUtil
import com.brarofen.android.uitl.PlatformUtil
import com.brarofen.android.uitl.TimeUtils
import com.brarofen.android.uitl.bitmap.GlideTools
import com.brarofen.group.R
import com.brarofen.group.utils.MediaPlayerUtils
import com.brarofen.group.view.OCLMediaPlayer
import com.brarofen.post.bean.JavaPostBean
import com.brarofen.post.bean.JavaPostMultiParam
import com.brarofen.post.bean.KingVoiceShowInfo
import com.brarofen.post.bean.KingVoiceShowTag

class JavaPostKingVoiceShowMultiItem(
    context: Context,
    javaPostMultiParam: JavaPostMultiParam
) : JavaPostBaseMultiItem(context, javaPostMultiParam), ItemViewDelegate<JavaPostBean> {
    override fun getItemViewLayoutId(): Int {
        return if (PlatformUtil.isUseTxcUI()) R.layout.item_java_post_king_voice_show else R.layout.item_java_post_king_voice_show_yw
    }

    override fun isForViewType(item: JavaPostBean, position: Int): Boolean {
        return item.postSubType == 13 && !TextUtils.isEmpty(item.extInfo)
    }

    override fun convert(holder: ViewHolder, item: JavaPostBean, position: Int) {
        // Nothing is bound if extInfo is null, if parsing throws (the exception is printed), or if
        // the parse returns null.
        val info = item.extInfo ?: return
        val data = try {
            GsonUtil.fromJson(info, KingVoiceShowInfo::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            return
        } ?: return
        // The JSON is parsed again on every bind, and the result replaces any earlier value stored
        // on the bean.
        item.kingVoiceShowInfo = data
        convertCommonView(holder, item, position)
        bindImages(holder, data)
        bindAudio(holder, data)
        bindTags(holder, data.tagList)
    }

    private fun bindImages(holder: ViewHolder, data: KingVoiceShowInfo) {
        val ivBackground = holder.getView<ImageView>(R.id.ivVoiceShowBackground)
        // The width is the screen width minus 15 dp on each side, capped at 341 dp. Example at
        // density 3 on a 1080 px screen: 1080 - 90 = 990 px, which is below the 1023 px cap, so
        // the height is 990 / 1023 * 462 ≈ 447 px.
        var bgWidth = DimensionUtil.screenWidth() - DimensionUtil.dp2px(15f * 2)
        val imgWidth = DimensionUtil.dp2px(341f)
        if (bgWidth > imgWidth) {
            bgWidth = imgWidth
        }
        // Keep the 341x154 dp background ratio at the available width
        val bgHeight = (bgWidth.toFloat() / imgWidth * DimensionUtil.dp2px(154f)).toInt()
        // New FrameLayout params require the parent to be a FrameLayout, and they drop any margins
        // or gravity set in XML.
        ivBackground.layoutParams = FrameLayout.LayoutParams(bgWidth, bgHeight)
        load(data.bgImage, ivBackground)
        val ivAvatar = holder.getView<ImageView>(R.id.ivVoiceShowAvatar)
        load(data.avatar, ivAvatar)
        val ivRecord = holder.getView<ImageView>(R.id.ivVoiceShowRecord)
        load(data.recordImage, ivRecord)
        val ivHero = holder.getView<ImageView>(R.id.ivVoiceShowHero)
        load(data.heroImage, ivHero)
        val ivRocker = holder.getView<ImageView>(R.id.ivVoiceShowRecordRocker)
        load(data.recordRockerImage, ivRocker)
        val ivAudioBg = holder.getView<ImageView>(R.id.ivVoiceShowAudioBackground)
        load(data.audioBgImage, ivAudioBg)
    }

    private fun load(url: String?, view: ImageView) {
        GlideTools.loadImageCenterCrop(context, url, view, 0, R.color.group_transparent)
    }

    private fun bindAudio(holder: ViewHolder, data: KingVoiceShowInfo) {
        val ivPlay = holder.getView<ImageView>(R.id.ivVoiceShowAudioPlay)
        val ivWave = holder.getView<ImageView>(R.id.ivVoiceShowAudioWave)
        val ivHero = holder.getView<ImageView>(R.id.ivVoiceShowHero)
        val tvDuration = holder.getView<TextView>(R.id.tvVoiceShowAudioDuration)
        // audioDuration is multiplied by 1000 before formatting, so a value of 15 becomes 15000.
        val duration = data.audioDuration * 1000
        val playbackUi = VoiceShowPlaybackUi(data, ivPlay, ivWave, ivHero, tvDuration, duration)
        tvDuration.text = TimeUtils.timeStamp2Date(duration)
        tvDuration.setTextColor(ColorUtils.parseColor(data.audioDurationColor, "#B55612"))
        val playMusicUtil = MediaPlayerUtils.getInstance()
        // A paused track with the same URL counts as not playing, so the row shows the stopped
        // state.
        val isPlayAudio = TextUtils.equals(
            playMusicUtil.currentUrl,
            data.audioUrl
        ) && MediaPlayerUtils.getMediaPlayer().isPlaying
        // When a row rebinds while its audio is playing, both listeners are moved to this bind's
        // playbackUi so that later updates reach the current views.
        if (isPlayAudio) {
            playMusicUtil.setOnPlayerStopListener(playbackUi)
            val oclMediaPlayer = MediaPlayerUtils.getMediaPlayer()
            bindCompletionListener(playMusicUtil, oclMediaPlayer, playbackUi)
        }
        playbackUi.update(isPlayAudio)
        val ivClick = holder.getView<View>(R.id.voiceShowAudioView)
        // Each tap toggles playback. The row is checked against the singleton again at tap time
        // instead of reusing isPlayAudio from bind time.
        ivClick.setOnClickListener {
            if (TextUtils.isEmpty(data.audioUrl)) return@setOnClickListener
            if (TextUtils.equals(
                    playMusicUtil.currentUrl,
                    data.audioUrl
                ) && MediaPlayerUtils.getMediaPlayer().isPlaying
            ) {
                // Pausing also clears the prepared listener and every completion listener, so a
                // later callback cannot switch this row back to playing.
                playMusicUtil.pauseMedia()
                playMusicUtil.setOnPreparedListener(null)
                MediaPlayerUtils.getMediaPlayer().removeAllCompletionListener()
                playbackUi.update(false)
                playMusicUtil.clearOnPlayerStopListener(playbackUi)
            } else {
                // The row switches to playing only when the source is prepared, not on the tap
                // itself. All listeners are registered before resetMedia, so they are in place
                // when the new URL prepares.
                playMusicUtil.setOnPreparedListener {
                    playbackUi.update(true)
                }
                playMusicUtil.setOnPlayerStopListener(playbackUi)
                val oclMediaPlayer = MediaPlayerUtils.getMediaPlayer()
                bindCompletionListener(playMusicUtil, oclMediaPlayer, playbackUi)
                playMusicUtil.resetMedia(data.audioUrl)
            }
        }
    }

    private fun bindCompletionListener(
        playMusicUtil: MediaPlayerUtils,
        oclMediaPlayer: OCLMediaPlayer,
        playbackUi: VoiceShowPlaybackUi
    ) {
        // Existing completion listeners are removed first, so only this one is attached. It
        // removes itself after it fires once.
        oclMediaPlayer.removeAllCompletionListener()
        oclMediaPlayer.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
            override fun onCompletion(mp: MediaPlayer) {
                playbackUi.update(false)
                playMusicUtil.clearOnPlayerStopListener(playbackUi)
                oclMediaPlayer.removeCompletionListener(this)
            }
        })
    }

    private fun bindTags(holder: ViewHolder, tagList: List<KingVoiceShowTag>) {
        val group = holder.getView<LinearLayout>(R.id.llVoiceShowTags)
        // Clearing first stops a recycled row from keeping tags from an earlier bind.
        group.removeAllViews()
        // A tag with type 0 is 134x22 dp and any other tag is 64x22 dp, each with a 5.5 dp end
        // margin. A tag with an empty imgUrl adds no view.
        tagList.forEach { tag ->
            val stroke = tag.type == 0
            val width = DimensionUtil.dp2px(if (stroke) 134 else 64)
            val height = DimensionUtil.dp2px(22)
            val layoutParams = LinearLayout.LayoutParams(width, height)
            layoutParams.marginEnd = DimensionUtil.dp2px(5.5f)
            if (!TextUtils.isEmpty(tag.imgUrl)) {
                val ivTag = ImageView(context)
                ivTag.scaleType = ImageView.ScaleType.FIT_XY
                load(tag.imgUrl, ivTag)
                group.addView(ivTag, layoutParams)
            }
        }
    }
}
