/*
 * Shows the picture of the first activity in a room-activity bean and forwards that activity's url
 * to a callback on tap. setData stores the callback and the activity in fields, and the click
 * listener reads them when the tap happens. updateActivityInfo parses JSON into the same bean type
 * and keeps the callback already set.
 */
package com.brarofen.chatroom.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.brarofen.android.uitl.GsonUtil
import com.brarofen.android.uitl.bitmap.GlideTools
import com.brarofen.chatroom.bean.CombineRoomActInfoBean

/**
 * The room's activity banner: shows the first activity's picture; a tap hands its page to the callback.
 */
class CommonChatActivityBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val image = ImageView(context)
    private var callBack: ClickBannerCallBack? = null
    private var current: CombineRoomActInfoBean.ActBean? = null

    init {
        addView(image, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // A tap with no activity, or with an activity whose url is null, does nothing.
        image.setOnClickListener { current?.url?.let { callBack?.clickBanner(it) } }
    }

    fun setData(callBack: ClickBannerCallBack?, bean: CombineRoomActInfoBean?) {
        this.callBack = callBack
        current = bean?.list?.firstOrNull()
        // A null bean, a null list or an empty list hides the view.
        visibility = if (current == null) GONE else VISIBLE
        current?.let { GlideTools.loadImageCenterCrop(context, it.pic, image, 1, -1) }
    }

    fun updateActivityInfo(json: String?) {
        setData(callBack, GsonUtil.fromJson(json, CombineRoomActInfoBean::class.java))
    }
}
