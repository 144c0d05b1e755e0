/*
 * Applies a confirmed like or unlike to a row and redraws its like view.
 */
package com.brarofen.post.multiItem.javapost

import com.brarofen.android.ui.adapter.ViewHolder
import com.brarofen.post.bean.JavaPostBean
import com.brarofen.post.inter.LikeSuccessInter

class LikeSuccessCallback(private val multiItem: JavaPostBaseMultiItem,
                          private val holder: ViewHolder,
                          private val type: Int,
                          private val item: JavaPostBean) : LikeSuccessInter {
    override fun likeSuccess(addLike: Boolean) {
        // The view state follows the type chosen at tap time, while the stored flag and count
        // follow the server's addLike.
        multiItem.updateLikeViewState(holder, type == 1, type == 1)

        item.isLike = if (addLike) 1 else 0
        item.likeCount = if (addLike) item.likeCount + 1 else item.likeCount - 1
        multiItem.setLikeView(holder, item, type == 1)
    }
}
