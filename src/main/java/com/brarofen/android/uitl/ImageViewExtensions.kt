package com.brarofen.android.uitl

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

/** Loads an image into the view as it is. */
fun ImageView.loadImage(url: String?) {
    Glide.with(this).load(url).into(this)
}

/** Loads an image cropped to the view, with the placeholder (0: none) while it loads. */
fun ImageView.loadCropRectImg(url: String?, placeholder: Int = 0) {
    val options = RequestOptions().transform(CenterCrop())
    Glide.with(this).load(url).apply(if (placeholder != 0) options.placeholder(placeholder) else options).into(this)
}

/** Loads an image cropped to the view with rounded corners (4 dp), with the placeholder (0: none). */
fun ImageView.loadRectImg(url: String?, placeholder: Int = 0) {
    val options = RequestOptions().transform(CenterCrop(), RoundedCorners(DimensionUtil.dp2px(4f)))
    Glide.with(this).load(url).apply(if (placeholder != 0) options.placeholder(placeholder) else options).into(this)
}

/** Loads an image cropped to the view. */
fun loadCropRectImg(imageView: ImageView, url: String?) {
    imageView.loadCropRectImg(url)
}

/** Loads an image cropped to the view, with the placeholder. */
@JvmName("loadCropRectImgWithPlaceholder")
fun loadCropRectImg(imageView: ImageView, url: String?, placeholder: Int) {
    imageView.loadCropRectImg(url, placeholder)
}
