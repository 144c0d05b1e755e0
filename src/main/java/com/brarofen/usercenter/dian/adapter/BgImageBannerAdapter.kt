/*
 * Feeds a banner with image URL strings: the base class holds the list, onCreateHolder inflates
 * one item view per holder, and onBindView loads each string into that holder's image view.
 * updateData replaces the whole list in place and then redraws every page.
 */
package com.brarofen.usercenter.dian.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.brarofen.android.uitl.bitmap.GlideTools
import com.brarofen.usercenter.R
import com.youth.banner.adapter.BannerAdapter

/**
 * ================================================
 * 背景图 Banner 适配器
 *
 * ================================================
 */
class BgImageBannerAdapter(
    mDatas: MutableList<String>?,
    private val context: Context
) : BannerAdapter<String, BgImageHolder>(mDatas) {

    /**
     * 更新图片列表
     */
    fun updateData(data: List<String>?) {
        mDatas.clear()
        // A null argument throws here, after the list has already been emptied by the clear above.
        mDatas.addAll(data!!)
        notifyDataSetChanged()
    }

    /**
     * 获取当前图片列表
     */
    fun getDataList(): List<String> {
        // Hands back the backing list itself, since no copy is made here.
        return mDatas
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BgImageHolder {
        // 使用 LayoutInflater 创建布局
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_txc_bg_image_banner, parent, false)
        return BgImageHolder(view)
    }

    override fun onBindView(holder: BgImageHolder?, data: String?, position: Int, size: Int) {
        // 使用 Glide 加载图片
        GlideTools.loadImageCenterCrop(context, data, holder?.imageView,
            0, com.brarofen.android.R.color.base_transparent)
    }
}
