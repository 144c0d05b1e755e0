/*
 * Deletes a post once the user confirms the prompt, passing its id parsed as a long, action type 1
 * and its list position. Declining does nothing.
 */
package com.brarofen.post.multiItem.javapost

import com.brarofen.android.widget.pop.BaseCommonSureText2Pop
import com.brarofen.post.bean.JavaPostBean

class SureTextBackListener(private val multiItem: JavaPostBaseMultiItem,
                           private val item: JavaPostBean,
                           private val position: Int) : BaseCommonSureText2Pop.BaseSureBack {
    override fun clickSure() {
        multiItem.deletePost(java.lang.Long.parseLong(item.postCommentId), 1, position)
    }

    override fun clickNo() {

    }
}
