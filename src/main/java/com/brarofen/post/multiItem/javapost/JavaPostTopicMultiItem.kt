/*
 * Binds a topic row from the first label of the post's label list and opens
 * JavaPostTopicDetailActivity on tap.
 */
package com.brarofen.post.multiItem.javapost

import android.content.Context
import android.content.Intent
import com.brarofen.android.ui.adapter.ItemViewDelegate
import com.brarofen.android.ui.adapter.ViewHolder
import com.brarofen.group.R
import com.brarofen.post.activity.JavaPostTopicDetailActivity
import com.brarofen.post.bean.JavaPostBean

/** A topic row (postType 12): its topic's name; a tap opens the topic's posts. */
class JavaPostTopicMultiItem(val context: Context) : ItemViewDelegate<JavaPostBean> {
    override fun getItemViewLayoutId(): Int = R.layout.item_java_post_topic

    override fun isForViewType(item: JavaPostBean, position: Int): Boolean = item.postType == 12

    override fun convert(holder: ViewHolder, item: JavaPostBean, position: Int) {
        // A null or empty label list returns before anything is set.
        val topic = item.labelInfoList?.firstOrNull() ?: return
        holder.setText(R.id.tvTopicName, "#" + topic.name)
        holder.convertView.setOnClickListener {
            // The topic's id goes as the postId extra, and the whole Serializable label as
            // labelBean.
            context.startActivity(Intent(context, JavaPostTopicDetailActivity::class.java).putExtra("postId", topic.id).putExtra("labelBean", topic))
        }
    }
}
