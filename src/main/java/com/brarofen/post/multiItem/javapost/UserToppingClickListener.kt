/*
 * Opens the pin-to-top options for a post when tapped. It does this only when the list shows the
 * user's own posts, or on the post detail screen when the post author's id matches the current
 * user.
 */
package com.brarofen.post.multiItem.javapost

import android.view.View
import com.brarofen.android.ui.adapter.NoDoubleClickListener
import com.brarofen.android.ui.adapter.ViewHolder
import com.brarofen.post.bean.JavaPostBean

class UserToppingClickListener(private val item: JavaPostBean,
                               private val multiItem: JavaPostBaseMultiItem,
                               private val holder: ViewHolder) : NoDoubleClickListener() {
    override fun onNoDoubleClick(view: View?) {
        val isMyPost = item.userInfo?.userId == multiItem.currentUid
        if (multiItem.javaPostMultiParam.isMyPost || (multiItem.javaPostMultiParam.fromJavaPostDetail && isMyPost)) {
            multiItem.showTopping(holder, item)
        }
    }
}
