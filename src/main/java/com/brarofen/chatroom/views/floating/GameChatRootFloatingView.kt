package com.brarofen.chatroom.views.floating

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.brarofen.android.uitl.bitmap.GlideTools
import com.brarofen.chatroom.bean.HasGoTeamBean

/**
 * The float back to the user's team room: the team's picture, and its title while the finger is down.
 */
class GameChatRootFloatingView(context: Context, bean: HasGoTeamBean?, onClickFloatView: OnClickFloatView?) :
    TwFloatingMagnetView(context) {

    /** a tap joins the team room */
    interface OnClickFloatView {
        fun joinTeamRoom()
    }

    private val title = TextView(context)

    init {
        val row = LinearLayout(context)
        val image = ImageView(context)
        row.addView(image)
        row.addView(title)
        addView(row)
        title.text = bean?.title
        GlideTools.loadImageCenterCrop(context, bean?.pic, image, 1, -1)
        close()
    }

    fun open() {
        title.visibility = VISIBLE
    }

    fun close() {
        title.visibility = GONE
    }
}
