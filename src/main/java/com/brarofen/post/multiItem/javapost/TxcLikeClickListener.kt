/*
 * A click on a post row's like control: NetUtils.likePost asks the server to like or unlike the
 * post (type 2), and only when the server accepts does TxcLikeSuccessCallback update the bean and
 * the row, and also tell the other lists when the row is on the detail screen.
 */
package com.brarofen.post.multiItem.javapost

import android.view.View
import com.brarofen.android.ui.adapter.NoDoubleClickListener
import com.brarofen.android.ui.adapter.ViewHolder
import com.brarofen.post.bean.JavaPostBean
import com.brarofen.post.inter.LikeSuccessInter
import com.brarofen.post.utils.NetUtils
import java.lang.ref.WeakReference

class TxcLikeClickListener(private val item: JavaPostBean,
                           private val holder: ViewHolder,
                           private val multiItem: JavaPostBaseMultiItem,
                           private val position: Int) : NoDoubleClickListener() {
    override fun onNoDoubleClick(view: View?) {
        // The callback keeps this row's bean, holder and position, so the server's answer is
        // applied to the same row.
        val likeSuccessInter = WeakReference<LikeSuccessInter>(TxcLikeSuccessCallback(item, holder, multiItem, position))
        // Sends 1 to like when isLike is 0 and 0 otherwise. The bean changes only in the success
        // callback.
        NetUtils.likePost(2, if (item.isLike == 0) 1 else 0, item.postCommentId, likeSuccessInter.get())
    }
}
