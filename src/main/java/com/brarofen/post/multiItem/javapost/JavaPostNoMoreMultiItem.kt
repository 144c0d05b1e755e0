package com.brarofen.post.multiItem.javapost

import android.content.Context
import com.brarofen.android.ui.adapter.ItemViewDelegate
import com.brarofen.android.ui.adapter.ViewHolder
import com.brarofen.group.R
import com.brarofen.post.bean.JavaPostBean

/** The "no more" footer (postType 10) a list adds when its last page came. */
class JavaPostNoMoreMultiItem(val context: Context) : ItemViewDelegate<JavaPostBean> {
    override fun getItemViewLayoutId(): Int = R.layout.item_java_post_no_more

    override fun isForViewType(item: JavaPostBean, position: Int): Boolean = item.postType == 10

    override fun convert(holder: ViewHolder, item: JavaPostBean, position: Int) {
    }
}
