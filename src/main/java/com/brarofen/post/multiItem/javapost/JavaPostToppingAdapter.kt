/*
 * Two classes share one list of topped posts: the adapter shows each one's postContent, and the
 * listener reads the tapped position back from the same list to open that post.
 */
package com.brarofen.post.multiItem.javapost

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brarofen.android.ui.adapter.CommonAdapter
import com.brarofen.android.ui.adapter.MultiItemTypeAdapter
import com.brarofen.android.ui.adapter.ViewHolder
import com.brarofen.group.R
import com.brarofen.post.activity.JavaPostDetailActivity
import com.brarofen.post.bean.JavaPostBean

/** The topped posts of a list's topping row: one line of text each. */
class JavaPostToppingAdapter(list: List<JavaPostBean>, context: Context, layoutId: Int) :
    CommonAdapter<JavaPostBean>(context, layoutId, list) {
    override fun convert(holder: ViewHolder, t: JavaPostBean, position: Int) {
        holder.setText(R.id.tvToppingContent, t.postContent)
    }
}

/** A tap on a topped post opens it. */
class JavaPostToppingItemClickListener(private val list: List<JavaPostBean>) : MultiItemTypeAdapter.OnItemClickListener {
    override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
        // A position outside the list is ignored.
        val bean = list.getOrNull(position) ?: return
        // The post's postCommentId serves as its postId for the detail page.
        view.context.startActivity(Intent(view.context, JavaPostDetailActivity::class.java).putExtra("postId", bean.postCommentId))
    }

    /**
     * Long clicks are not consumed.
     */
    override fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, position: Int): Boolean = false
}
