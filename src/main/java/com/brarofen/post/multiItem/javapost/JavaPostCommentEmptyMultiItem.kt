/*
 * Builds the adapter row for a JavaPostCommentBean whose commentType is 1, using the
 * item_java_post_reply_empty layout. When PlatformUtil.isUseTxcUI() is false, convert changes the
 * layout after inflation: it swaps in another image, makes it 120 dp square, adds a 10 dp top
 * margin to the text and sets the text. When it is true, the row is shown as inflated.
 */
package com.brarofen.post.multiItem.javapost

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.brarofen.android.ui.adapter.ItemViewDelegate
import com.brarofen.android.ui.adapter.ViewHolder
import com.brarofen.android.uitl.DimensionUtil
import com.brarofen.android.uitl.PlatformUtil
import com.brarofen.group.R
import com.brarofen.post.bean.JavaPostCommentBean

class JavaPostCommentEmptyMultiItem(
    context: Context
) :
    ItemViewDelegate<JavaPostCommentBean> {
    override fun getItemViewLayoutId(): Int {
        return R.layout.item_java_post_reply_empty
    }

    override fun isForViewType(item: JavaPostCommentBean, position: Int): Boolean {
        return item.commentType == 1
    }

    override fun convert(holder: ViewHolder, item: JavaPostCommentBean, position: Int) {
        if (!PlatformUtil.isUseTxcUI()) {
            holder.setImageResource(R.id.ivEmpty, com.brarofen.android.R.drawable.con_diandian_empty_cry)
            val tvEmpty = holder.getView<TextView>(R.id.tvEmpty)
            val ivEmpty = holder.getView<View>(R.id.ivEmpty)
            // The casts require ivEmpty and tvEmpty to be direct children of a ConstraintLayout.
            // Assigning the edited params back makes the new size and margin apply.
            ivEmpty.layoutParams = (ivEmpty.layoutParams as ConstraintLayout.LayoutParams).apply {
                width = DimensionUtil.dp2px(120f)
                height = DimensionUtil.dp2px(120f)
            }
            tvEmpty.layoutParams = (tvEmpty.layoutParams as ConstraintLayout.LayoutParams).apply {
                topMargin = DimensionUtil.dp2px(10f)
            }
            tvEmpty.text = "空空如也"

        }
    }
}
