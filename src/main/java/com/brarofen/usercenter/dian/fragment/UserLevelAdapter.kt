/*
 * Binds each AwardBean to a uc_item_user_level row. The icon goes into one SVGAImageView, either
 * as an SVGA animation or as a still image, and the label shows the name alone or with a count and
 * unit.
 */
package com.brarofen.usercenter.dian.fragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.brarofen.android.uitl.loadImage
import com.brarofen.usercenter.R
import com.brarofen.usercenter.userhome.entity.AwardBean
import com.brarofen.usercenter.util.SvgaImageUtils

class UserLevelAdapter : BaseQuickAdapter<AwardBean, BaseViewHolder>(R.layout.uc_item_user_level) {
    override fun convert(holder: BaseViewHolder, item: AwardBean) {
        val svgaImageView: SVGAImageView = holder.getView(R.id.ivPromoteLevel)
        // The check matches ".svga" anywhere in the icon string, not only at its end.
        if (item.icon.contains(".svga")) {
            SvgaImageUtils.getInstance().loadSvgaNet(
                SVGAParser.shareParser(),
                svgaImageView,
                item.icon
            )
        } else {
            svgaImageView.loadImage(item.icon)
        }
        if (item.num == 0) {
            holder.setText(R.id.tvPromoteLevel, item.name)
        } else {
            // A nonzero num is joined with no spaces: name "Gift", num 3 and unit "pcs" give
            // "Giftx3pcs".
            holder.setText(R.id.tvPromoteLevel, "${item.name}x${item.num}${item.unit}")
        }
    }
}
