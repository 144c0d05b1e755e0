/*
 * Applies a confirmed like or unlike to a post row. It updates the post's like flag and count,
 * then redraws the count text, its colour and the like icon. A new like swaps the static icon for
 * a GIF that plays once, and an unlike restores the static icon. When the row is on the post
 * detail screen, it also posts an EventBus event that carries the post's id, type, position and
 * full JSON.
 */
package com.brarofen.post.multiItem.javapost

import com.brarofen.android.ui.adapter.ViewHolder
import com.brarofen.android.uitl.GsonUtil
import com.brarofen.android.uitl.ResUtil
import com.brarofen.group.R
import com.brarofen.group.bean.JavaPostEvenBean
import com.brarofen.post.bean.JavaPostBean
import com.brarofen.post.inter.LikeSuccessInter
import org.greenrobot.eventbus.EventBus
import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

class TxcLikeSuccessCallback(private val item: JavaPostBean,
                             private val holder: ViewHolder,
                             private val multiItem: JavaPostBaseMultiItem,
                             private val position: Int) : LikeSuccessInter {
    override fun likeSuccess(addLike: Boolean) {
        item.isLike = if (addLike) 1 else 0
        item.likeCount = if (addLike) item.likeCount + 1 else item.likeCount - 1
        // A count of zero or below is shown as 0; for example, unliking a post whose count was
        // already 0 stores -1 but displays 0.
        holder.setText(R.id.tvLikePost, if (item.likeCount > 0) item.likeCount.toString() else "0")
        holder.setTextColor(R.id.tvLikePost, ResUtil.getColor(if (item.isLike == 1) R.color.group_color_ff597a else R.color.group_color_97a3b4))
        if (item.isLike == 1) {
            (holder.getView(R.id.ivGiftLikePost) as GifImageView).setImageResource(R.drawable.group_txc_perfect_anim)
            holder.setVisible(R.id.ivLikePost, false)
            holder.setVisible(R.id.ivGiftLikePost, true)
            (holder.getView(R.id.ivGiftLikePost) as GifImageView).post {
                val drawable = (holder.getView(R.id.ivGiftLikePost) as GifImageView).drawable
                if (drawable is GifDrawable) {
                    drawable.loopCount = 1 //设置图片播放的次数为1次
                }
            }
        } else {
            holder.setImageResource(R.id.ivLikePost, if (item.isLike == 1) R.drawable.group_ic_perfect_click_txc else R.drawable.group_ic_perfect_txc)
            holder.setVisible(R.id.ivLikePost, true)
            holder.setVisible(R.id.ivGiftLikePost, false)
        }
        if (multiItem.javaPostMultiParam.fromJavaPostDetail) {
            val event = JavaPostEvenBean()
            event.evenCode = 70001
            event.evenType = 0
            event.updateType = 1
            event.postId = item.postCommentId
            event.itemID = item.postCommentId
            event.itemPostType = item.postType
            event.itemPosition = position
            // The whole post goes out as JSON, so subscribers receive its new like flag and count.
            event.itemJson = GsonUtil.toJson(item)
            EventBus.getDefault().post(event)
        }
    }

}
