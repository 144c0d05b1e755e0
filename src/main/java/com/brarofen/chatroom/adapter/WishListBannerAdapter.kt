/*
 * Builds each banner page in code as a vertical layout: a picture filling the spare height over a
 * centred num/total text. Each page is bound to one wished gift. updateData replaces the banner's
 * list and redraws every page.
 */
package com.brarofen.chatroom.adapter

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brarofen.android.uitl.bitmap.GlideTools
import com.brarofen.chatroom.bean.WishItemDataBean
import com.youth.banner.adapter.BannerAdapter

/**
 * Pages of the wish-list banner: a wished gift's picture with its progress.
 */
class WishListBannerAdapter(list: List<WishItemDataBean.WishItemGiftDataBean>?, private val context: Context) :
    BannerAdapter<WishItemDataBean.WishItemGiftDataBean, WishListBannerAdapter.Holder>(list) {

    class Holder(val root: LinearLayout, val image: ImageView, val text: TextView) : RecyclerView.ViewHolder(root)

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): Holder {
        val image = ImageView(context)
        val text = TextView(context).apply { gravity = Gravity.CENTER }
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // Each page fills the whole banner area.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // Height 0 with weight 1 lets the picture take all the height left over after the text
            // line.
            addView(image, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(text)
        }
        return Holder(root, image, text)
    }

    override fun onBindView(holder: Holder, data: WishItemDataBean.WishItemGiftDataBean, position: Int, size: Int) {
        GlideTools.loadGiftBitmap(context, data.pic, holder.image, -1)
        // Shows progress as a fraction; for example, num 3 and total 10 reads "3/10".
        holder.text.text = "${data.num}/${data.total}"
    }

    fun updateData(list: List<WishItemDataBean.WishItemGiftDataBean>?) {
        setDatas(list)
        notifyDataSetChanged()
    }
}
