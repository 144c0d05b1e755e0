/*
 * Holds the single image view of a banner page, looked up once when the holder is built so each
 * later bind reuses it.
 */
package com.brarofen.usercenter.dian.adapter

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.brarofen.usercenter.R

/**
 * ================================================
 * 背景图 Banner 的 ViewHolder
 *
 * ================================================
 */
class BgImageHolder(view: View) : RecyclerView.ViewHolder(view) {
    var imageView: ImageView = view.findViewById<View>(R.id.ivBanner) as ImageView
}
