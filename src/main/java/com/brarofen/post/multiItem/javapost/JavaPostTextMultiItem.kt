/*
 * Renders plain-text posts. The delegate accepts postType 1 posts unless subtype 13 carries ext
 * info, and convert binds only the shared views filled by convertCommonView. The layout depends on
 * PlatformUtil.isUseTxcUI, so each skin gets its own text row.
 */
package com.brarofen.post.multiItem.javapost

import android.content.Context
import com.brarofen.android.ui.adapter.ItemViewDelegate
import com.brarofen.android.ui.adapter.ViewHolder
import com.brarofen.android.uitl.PlatformUtil
import com.brarofen.group.R
import com.brarofen.post.bean.JavaPostBean
import com.brarofen.post.bean.JavaPostMultiParam

//纯文字帖
class JavaPostTextMultiItem(context: Context, javaPostMultiParam: JavaPostMultiParam) :
    JavaPostBaseMultiItem(context, javaPostMultiParam), ItemViewDelegate<JavaPostBean> {

    /**
     * For example, type 1 with subtype 13 and empty or null ext info returns true; the same post
     * with non-empty ext info returns false; any other type returns false.
     */
    override fun isForViewType(item: JavaPostBean, position: Int): Boolean {
        if (item.postType == 1) {
            if (item.postSubType == 13) {
                val extInfo = item.getExtInfo()
                if (extInfo != null && extInfo.isNotEmpty()) {
                    return false
                }
            }
            return true
        }
        return false
    }

    override fun convert(holder: ViewHolder, item: JavaPostBean, position: Int) {
        convertCommonView(holder, item, position)
    }

    /**
     * The choice is made on each call, so the TXC layout is used only while that flag is set.
     */
    override fun getItemViewLayoutId(): Int {
        if (PlatformUtil.isUseTxcUI()) {
            return R.layout.item_java_post_text
        } else {
            return R.layout.item_java_post_text_yw
        }
    }
}
