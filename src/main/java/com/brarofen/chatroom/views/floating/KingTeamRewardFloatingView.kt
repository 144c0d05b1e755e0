/*
 * Shows a reward picture in a float anchored to the parent's bottom right, marginBottom above the
 * bottom. A tap opens the reward's url in the room's web page. setRewardFloatingData stores the
 * data that the tap reads later.
 */
package com.brarofen.chatroom.views.floating

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.brarofen.android.uitl.bitmap.GlideTools
import com.brarofen.chatroom.bean.KingTeamFloatRewardData
import com.brarofen.chatroom.componentservice.ARouterUtil

/**
 * The king-team reward float at the bottom right: its picture; a tap opens the reward page.
 */
class KingTeamRewardFloatingView(context: Context, marginBottom: Int) : TwFloatingMagnetView(context) {

    private val image = ImageView(context)
    private var data: KingTeamFloatRewardData? = null

    init {
        addView(image)
        layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            bottomMargin = marginBottom
        }
        image.setOnClickListener {
            val url = data?.url
            // Before data is set, or when the url is null or empty, the tap does nothing.
            if (!TextUtils.isEmpty(url)) {
                ARouterUtil.navigationChatRoomService()?.startWebActivity(url, false)
            }
        }
    }

    fun setRewardFloatingData(data: KingTeamFloatRewardData) {
        this.data = data
        // The picture loads on each call and replaces the previous one.
        GlideTools.loadImageCenterCrop(context, data.pic, image, 1, -1)
    }
}
