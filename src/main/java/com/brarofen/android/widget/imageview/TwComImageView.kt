package com.brarofen.android.widget.imageview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.brarofen.android.uitl.bitmap.GlideTools

/** An image that loads itself: centre-cropped, round when type is 1, with its placeholders. */
class TwComImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {
    fun loadImageCenterCrop(url: String, type: Int, placeholder: Int, error: Int, fallback: Int) {
        GlideTools.loadImageCenterCrop(context, url, this, type, placeholder, error, fallback)
    }
}
