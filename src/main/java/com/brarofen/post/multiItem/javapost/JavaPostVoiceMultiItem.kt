/*
 * Binds type-5 voice posts to a card that shows a cover image, a blurred copy as background and
 * the clip length, and opens a preview on tap. convert runs the shared convertCommonView and
 * resets the play icon. It then sizes the image and card from the first attachment with the same
 * landscape, portrait and default rules as the video row. startVideoPlayDetail wraps that
 * attachment in a one-item list for startImageOrVideoReViewActivity.
 */
package com.brarofen.post.multiItem.javapost

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.cardview.widget.CardView

import com.brarofen.android.config.MemoryOptSwitchByYujun
import com.brarofen.android.ui.adapter.ItemViewDelegate
import com.brarofen.android.ui.adapter.NoDoubleClickListener
import com.brarofen.android.ui.adapter.ViewHolder
import com.brarofen.android.uitl.PlatformUtil
import com.brarofen.android.uitl.TimeUtils
import com.brarofen.android.uitl.bitmap.GlideTools
import com.brarofen.group.R
import com.brarofen.group.bean.Attachment
import com.brarofen.post.bean.JavaPostBean
import com.brarofen.post.bean.JavaPostMultiParam

/**
 * 圈子Java层接口对应的多布局（语音）
 */
class JavaPostVoiceMultiItem(context: Context, javaPostMultiParam: JavaPostMultiParam) :
    JavaPostBaseMultiItem(context, javaPostMultiParam),
    ItemViewDelegate<JavaPostBean> {

    override fun getItemViewLayoutId(): Int {
        return if (PlatformUtil.isUseTxcUI()) R.layout.item_java_post_voice else R.layout.item_java_post_voice_yw
    }

    override fun isForViewType(item: JavaPostBean, position: Int): Boolean {
        return if (item.postType == 5) {
            // This uses the same rule as the video delegate but for postType 5: subtype 13 with
            // non-empty extInfo is excluded.
            item.postSubType != 13 || (item.extInfo as CharSequence?)?.isEmpty() ?: true
        } else {
            false
        }
    }

    override fun convert(holder: ViewHolder, item: JavaPostBean, position: Int) {
        //公共部分逻辑
        convertCommonView(holder, item, position)

        // The icon is reset on every bind, so a recycled row never keeps another post's play
        // state.
        holder.setImageResource(R.id.ivVoicePlayIcon, R.drawable.group_ic_audio_unplay_mid)

        val attachment = item.attachments
        // With no attachment the card falls back to its default size and image with no listener.
        if (attachment == null || attachment.isEmpty()) { //无附件时不处理
            val emptyCard = holder.getView<CardView>(R.id.cvItemVideo)
            val emptyImage = holder.getView<ImageView>(R.id.iv_single_voice)
            emptyCard.setOnClickListener(null)
            // Sizes are reset as well, since a recycled view may still carry the previous post's
            // scaled height.
            emptyImage.layoutParams = emptyImage.layoutParams.apply { width = maxViewWidth; height = mDefaultViewHeight }
            emptyCard.layoutParams = emptyCard.layoutParams.apply { height = mDefaultViewHeight }
            holder.setImageResource(R.id.iv_single_voice, R.drawable.group_bg_audio_default)
            holder.getView<ImageView>(R.id.ivItemVideoBg).setImageDrawable(null)
            return
        }
        // Only the first attachment is used.
        val voice = attachment.get(0)

        // 语音卡片
        val cardVideo = holder.getView<CardView>(R.id.cvItemVideo)
        val imageView = holder.getView<ImageView>(R.id.iv_single_voice)
        val thumbParams = imageView.layoutParams
        val cardParams = cardVideo.layoutParams

        //按照实际宽高调整窗口大小
        if (voice.width > voice.height && voice.height > 0) {
            // For example, maxViewWidth 600 and an 800x400 cover give height 600*400/800 = 300,
            // capped at maxViewWidth.
            val tempHeight = ((maxViewWidth * voice.height).toFloat() / voice.width).toInt()
            //限制最大高和宽一样
            thumbParams.width = maxViewWidth
            thumbParams.height = Math.min(tempHeight.toDouble(), maxViewWidth.toDouble()).toInt()
            cardParams.height = Math.min(tempHeight.toDouble(), maxViewWidth.toDouble()).toInt()
        } else if (voice.height > voice.width && voice.width > 0) {
            // The portrait height scales mDefaultViewWidth by height/width and is capped at
            // maxViewHeight.
            val tempWidth = ((mDefaultViewWidth * voice.height).toFloat() / voice.width).toInt()
            thumbParams.width = mDefaultViewWidth
            thumbParams.height = Math.min(tempWidth.toDouble(), maxViewHeight.toDouble()).toInt()
            cardParams.height = thumbParams.height
        } else {
            //其他情况 以默认高展示
            thumbParams.width = maxViewWidth
            // Square sizes, or ones with a zero side, fall back to the default height.
            thumbParams.height = mDefaultViewHeight
            cardParams.height = thumbParams.height
        }
        imageView.layoutParams = thumbParams
        cardVideo.layoutParams = cardParams
        val duration = voice.duration
        // TimeUtils.timeStamp2Date formats the length, the same formatter VoiceShowPlaybackUi uses
        // for its countdown.
        holder.setText(R.id.tvItemVideoDuration, TimeUtils.timeStamp2Date(duration))

        //点击卡片打开预览页面
        cardVideo.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // NoDoubleClickListener filters repeated taps, and a post without userInfo ignores
                // the tap entirely.
                if (item.userInfo != null) {
                    startVideoPlayDetail(item, voice)
                }
            }
        })

        val useMemoryOpt = MemoryOptSwitchByYujun.isEnabled()
        // An empty cover url shows the default drawable instead of a Glide load, but the blurred
        // background below is requested either way.
        if (TextUtils.isEmpty(voice.coverUrl)) {
            holder.setImageResource(
                R.id.iv_single_voice,
                R.drawable.group_bg_audio_default
            )
        } else {
            GlideTools.loadImageCenterCrop(
                context,
                voice.coverUrl,
                imageView,
                true,
                0,
                com.brarofen.android.R.color.base_f2f0f2,
                useMemoryOpt
            )
        }

        //高斯模糊背景
        GlideTools.loadImageBlurCenterCrop(
            context,
            voice.coverUrl,
            holder.getView<View>(R.id.ivItemVideoBg) as ImageView,
            true,
            0,
            30,
            useMemoryOpt
        )
    }

    /**
     * 跳转预览播放
     * @param item
     * @param attachment
     */
    internal fun startVideoPlayDetail(item: JavaPostBean, attachment: Attachment) {
        // A missing or empty fileUrl opens nothing.
        if (TextUtils.isEmpty(attachment.fileUrl)) {
            return
        }
        val attachments = ArrayList<Attachment>()
        attachments.add(attachment)
        // A one-item list with start index 0 opens the preview on this clip alone.
        startImageOrVideoReViewActivity(item, attachments, 0)
    }
}
