/*
 * Binds a several-images row: the base class fills the shared part, then a three-column grid lists
 * the attachments, each cell showing its cover. A tap on a cell opens the Mojito viewer at that
 * cell's index, over lists built from every attachment's cover and file urls.
 */
package com.brarofen.post.multiItem.javapost

import android.content.Context
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brarofen.android.ui.adapter.CommonAdapter
import com.brarofen.android.ui.adapter.ItemViewDelegate
import com.brarofen.android.ui.adapter.ViewHolder
import com.brarofen.android.uitl.bitmap.GlideTools
import com.brarofen.group.R
import com.brarofen.group.bean.Attachment
import com.brarofen.post.bean.JavaPostBean
import com.brarofen.post.bean.JavaPostMultiParam
import net.mikaelzero.mojito.Mojito

/** A post of several images (postType 3): the common row and a three-column grid; a tap opens the viewer there. */
class JavaPostMoreImagesMultiItem(context: Context, javaPostMultiParam: JavaPostMultiParam) :
    JavaPostBaseMultiItem(context, javaPostMultiParam), ItemViewDelegate<JavaPostBean> {
    override fun getItemViewLayoutId(): Int = R.layout.item_java_post_more_images

    override fun isForViewType(item: JavaPostBean, position: Int): Boolean = item.postType == 3

    override fun convert(holder: ViewHolder, item: JavaPostBean, position: Int) {
        convertCommonView(holder, item, position)
        val images = item.attachments ?: emptyList()
        val grid = holder.getView<RecyclerView>(R.id.rvPostImages)
        // A fresh layout manager and adapter on every bind, so a recycled row never keeps the
        // previous post's images.
        grid.layoutManager = GridLayoutManager(context, 3)
        grid.isNestedScrollingEnabled = javaPostMultiParam.moreImagesScrollable
        grid.adapter = object : CommonAdapter<Attachment>(context, R.layout.item_java_post_image_cell, images) {
            override fun convert(cell: ViewHolder, t: Attachment, index: Int) {
                GlideTools.loadImageCenterCrop(context, t.coverUrl, cell.getView<ImageView>(R.id.ivPostImage), 0, -1)
                cell.convertView.setOnClickListener {
                    Mojito.start(context) {
                        // A null url becomes an empty string instead of being dropped, so both
                        // lists keep one entry per attachment and index still points at the tapped
                        // one.
                        urls(images.map { it.coverUrl.orEmpty() }, images.map { it.fileUrl.orEmpty() })
                        position(index)
                    }
                }
            }
        }
    }
}
