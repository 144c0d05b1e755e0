/*
 * Inflates one mic seat layout and fills it from a seat's data. With nobody seated it clears the
 * tag and avatar and shows a name only on the host seat; with someone seated it stores the uid in
 * the tag, shows nickname and avatar, and shows the host cap when the seat is the host seat or the
 * sitter is the room host. The public size properties push their value straight into the matching
 * child's layout params or text size, so they take effect as soon as they are set.
 */
package com.brarofen.chatroom.seatview

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.brarofen.android.uitl.DimensionUtil
import com.brarofen.android.uitl.bitmap.GlideTools
import com.brarofen.chatroom.R
import com.brarofen.chatroom.bean.MikePersonsBean
import com.opensource.svgaplayer.SVGAParser

/**
 * One mic seat: the seated user's avatar and name (or an empty seat), a role cap, and an optional
 * score under the name. Its tag is the seated uid (null when empty).
 */
class BaseSeatItemView(context: Context) : RelativeLayout(context) {
    private val image: ImageView
    private val seatContent: RelativeLayout
    private val nameView: TextView
    private val roleView: TextView
    private var showPkScore = false
    private var pkScoreTextSize = DimensionUtil.dp2px(12f)

    /** avatar size in px */
    var svgaAvatarSize = DimensionUtil.dp2px(48f)
        set(value) {
            field = value
            // Reuses the existing layout params so only width and height change, and assigns them
            // back so the view is laid out again.
            image.layoutParams = image.layoutParams.apply { width = value; height = value }
        }

    /** 1 host, 2 guest, 101 PK guest */
    var seatRoleType = 2
    var seatContentSize = 0
        set(value) {
            field = value
            seatContent.layoutParams = seatContent.layoutParams.apply { width = value }
        }
    var seatNameViewWidth = 0
        set(value) {
            field = value
            nameView.layoutParams = nameView.layoutParams.apply { width = value }
        }

    /** in px */
    var seatNameTextSize = DimensionUtil.dp2px(10f)
        set(value) {
            field = value
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, value.toFloat())
        }
    var seatNameTextMarginTop = 0
        set(value) {
            field = value
            nameView.layoutParams = (nameView.layoutParams as LayoutParams).apply { topMargin = value }
        }

    /**
     * Read-only view of the PK score text size, which only setSeatShowPkScoreTextSize changes; it
     * starts at 12dp converted to px.
     */
    val seatShowPkScoreTextSize: Int
        get() = pkScoreTextSize

    init {
        // Attaching to this view makes the layout's views children of the seat; the lookups right
        // after give the size setters the views they change.
        LayoutInflater.from(context).inflate(R.layout.layout_base_seat_item, this, true)
        image = findViewById(R.id.image)
        seatContent = findViewById(R.id.rl_seat_content)
        nameView = findViewById(R.id.tv_seat_name)
        roleView = findViewById(R.id.tv_seat_role)
    }

    fun setSeatRoleTextSize(size: Int) {
        roleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
    }

    fun setSeatShowPkScore(show: Boolean) {
        showPkScore = show
    }

    fun isSeatShowPkScore(): Boolean = showPkScore

    fun setSeatShowPkScoreTextSize(size: Int) {
        pkScoreTextSize = size
    }

    fun setGuestSeatCapRole(role: String) {
        roleView.text = role
    }

    fun setGuestSeatCapRoleShowHiden(show: Boolean) {
        roleView.visibility = if (show) View.VISIBLE else View.GONE
    }

    /** shows who sits here; [seatData] null is an empty seat */
    fun setData(seatData: MikePersonsBean.DataBean?, hostUid: Int, role: Int, svgaParser: SVGAParser) {
        // A uid of 0 or less counts as an empty seat, the same as null data.
        if (seatData == null || seatData.uid <= 0) {
            tag = null
            image.setImageDrawable(null)
            // Only a seat with seatRoleType 1 keeps a name when empty, the host label; guest seats
            // go blank.
            nameView.text = if (seatRoleType == 1) context.getString(R.string.chatroom_seat_host) else ""
            setGuestSeatCapRoleShowHiden(false)
            return
        }
        tag = seatData.uid
        nameView.text = seatData.nickname
        GlideTools.loadImageCenterCrop(context, seatData.avatar, image, 1, -1)
        // The host cap also appears on a guest seat when the sitter's uid equals hostUid, for
        // example the host sitting in seat 5.
        if (seatRoleType == 1 || seatData.uid == hostUid) {
            setGuestSeatCapRole(context.getString(R.string.chatroom_seat_host))
            setGuestSeatCapRoleShowHiden(true)
        } else {
            setGuestSeatCapRoleShowHiden(false)
        }
    }
}
