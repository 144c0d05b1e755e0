/*
 * Renders a postType 11 row that holds a nested vertical list of the post's topList entries. Each
 * bind builds a new JavaPostToppingAdapter, layout manager and item animator. Item clicks are
 * routed through JavaPostToppingItemClickListener, using the same list.
 */
package com.brarofen.post.multiItem.javapost

import android.content.Context
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brarofen.android.ui.adapter.CommonAdapter
import com.brarofen.android.ui.adapter.ItemViewDelegate
import com.brarofen.android.ui.adapter.ViewHolder
import com.brarofen.group.R
import com.brarofen.post.bean.JavaPostBean
import com.brarofen.post.bean.JavaPostMultiParam

//置顶帖
class JavaPostToppingMultiItem(context: Context) :
    JavaPostBaseMultiItem(context, JavaPostMultiParam()),
    ItemViewDelegate<JavaPostBean> {

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_java_post_topping
    }

    override fun isForViewType(item: JavaPostBean, position: Int): Boolean {
        return item.postType == 11
    }

    override fun convert(holder: ViewHolder, item: JavaPostBean, position: Int) {
        // A null topList returns at once, leaving the nested list as the previous bind left it.
        val list = item.topList ?: return

        val recyclerView = holder.getView<RecyclerView>(R.id.recyclerView)
        val adapter: CommonAdapter<JavaPostBean> =
            JavaPostToppingAdapter(list, context, R.layout.item_java_post_topping_item)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.itemAnimator = DefaultItemAnimator()
        // Nested scrolling is turned off so the inner list does not take scroll gestures from the
        // outer feed.
        recyclerView.setNestedScrollingEnabled(false)
        recyclerView.adapter = adapter
        // The click listener gets the same list the adapter shows, so positions it receives match
        // the entries in topList.
        adapter.setOnItemClickListener(JavaPostToppingItemClickListener(list))
    }
}
