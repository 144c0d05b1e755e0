package com.brarofen.post.multiItem.javapost

import com.brarofen.android.ui.adapter.ViewHolder
import com.brarofen.group.R
import com.brarofen.post.bean.JavaPostBean
import com.brarofen.post.inter.LikeSuccessInter
import net.mikaelzero.mojito.loader.MultiContentLoader
import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

/** Plays the like animation of a row once. */
class GifAnimRunnable(private val view: GifImageView) : Runnable {
    override fun run() {
        val drawable = view.drawable
        if (drawable is GifDrawable) {
            drawable.loopCount = 1
        }
    }
}

/** A like of a post's hot reply, once taken: the reply's bean and its like icon and count. */
class LikeSuccessListener(private val topComment: JavaPostBean, private val holder: ViewHolder) : LikeSuccessInter {
    override fun likeSuccess(addLike: Boolean) {
        topComment.isLike = if (addLike) 1 else 0
        topComment.likeCount = if (addLike) topComment.likeCount + 1 else topComment.likeCount - 1
        holder.setText(R.id.hotReplayLikeNum, topComment.likeCount.toString())
        holder.setImageResource(R.id.hotReplayLikeIcon, if (topComment.isLike == 1) R.drawable.group_ic_perfect_click_txc else R.drawable.group_ic_perfect_txc)
    }
}

/** The video viewer's items are all videos. */
class NetMultiContentLoader : MultiContentLoader {
    override fun providerLoader(position: Int): Boolean = true
}
