/*
 * Toggles the like on a post when tapped, ignoring rapid repeat clicks, and passes a
 * LikeSuccessCallback to redraw the row once the request succeeds.
 */
package com.brarofen.post.multiItem.javapost

import android.view.View
import com.brarofen.android.ui.adapter.NoDoubleClickListener
import com.brarofen.android.ui.adapter.ViewHolder
import com.brarofen.post.bean.JavaPostBean
import com.brarofen.post.inter.LikeSuccessInter
import com.brarofen.post.utils.NetUtils
import java.lang.ref.WeakReference

class LikeClickListener(private val item: JavaPostBean,
                        private val multiItem: JavaPostBaseMultiItem,
                        private val holder: ViewHolder) : NoDoubleClickListener() {
    override fun onNoDoubleClick(view: View?) {
        // Type 1 means adding a like and type 2 removing one; for example, isLike 1 gives type 2
        // and sends 0 as the new like state.
        val type = if (item.isLike == 1) 2 else 1
        val likeSuccessInter = WeakReference<LikeSuccessInter>(LikeSuccessCallback(multiItem, holder, type, item))
        NetUtils.likePost(2, if (item.isLike == 0) 1 else 0, item.postCommentId, likeSuccessInter.get())
    }
}
