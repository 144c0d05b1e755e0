/*
 * Wraps a CommonChatActivityBannerView in a magnet float placed at the parent's right edge,
 * marginTop below the top. The platform code decides which layout is inflated. Both layouts give
 * the same banner view, and setting or refreshing data is handed to it.
 */
package com.brarofen.chatroom.views.floating

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.brarofen.android.uitl.PlatformUtil
import com.brarofen.chatroom.bean.CombineRoomActInfoBean
import com.brarofen.chatroom.databinding.ChatRoomActivitysBannerFloatingBinding
import com.brarofen.chatroom.databinding.ChatRoomActivitysBannerFloatingLyBinding
import com.brarofen.chatroom.views.ClickBannerCallBack
import com.brarofen.chatroom.views.CommonChatActivityBannerView

/**
 * The room's activity banner, floating at the right edge below [marginTop].
 */
class ActivitysBannerFloatingView(context: Context, marginTop: Int) : TwFloatingMagnetView(context) {

    /**
     * Platform "124" gets the Ly layout, and any other platform gets the default one; either is
     * attached to this view as it is inflated.
     */
    private val bannerView: CommonChatActivityBannerView = if (PlatformUtil.getPlatform() == "124") {
        ChatRoomActivitysBannerFloatingLyBinding.inflate(LayoutInflater.from(context), this, true).commonChatActBannerView
    } else {
        ChatRoomActivitysBannerFloatingBinding.inflate(LayoutInflater.from(context), this, true).commonChatActBannerView
    }

    init {
        // WRAP_CONTENT in both directions, so the float takes the size of the inflated banner.
        layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            topMargin = marginTop
        }
    }

    /**
     * The bean's first activity is shown; a null or empty bean hides the banner inside the float
     * rather than the float itself.
     */
    fun initBannerAndSetData(activity: Activity, typeid: Int, cid: Int, roomName: String?, callBack: ClickBannerCallBack?, bean: CombineRoomActInfoBean?) {
        bannerView.setData(callBack, bean)
    }

    /**
     * data is parsed as JSON into the banner's activity bean, and the callback set earlier is
     * kept.
     */
    fun upDataActivityInfo(data: String?) {
        bannerView.updateActivityInfo(data)
    }
}
