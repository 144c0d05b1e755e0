package com.brarofen.rn.view

import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.brarofen.android.uitl.bitmap.GlideTools

/**
 * RN 侧图片展示组件 -> [AppCompatImageView]
 */
class DDRNImageManager : SimpleViewManager<AppCompatImageView>() {

    override fun getName(): String = REACT_CLASS

    override fun createViewInstance(reactContext: ThemedReactContext): AppCompatImageView {
        return AppCompatImageView(reactContext)
    }

    @ReactProp(name = PROP_SOURCE)
    fun setSource(view: AppCompatImageView, source: String?) {
        if (source.isNullOrEmpty()) {
            view.tag = null
            view.setImageDrawable(null)
            return
        }
        // The tag keeps the current source so setResizeMode can reload it. An empty source clears
        // the tag.
        view.tag = source
        // This first load always centre-crops, whatever resizeMode is. Only "stretch" triggers a
        // second load.
        GlideTools.loadImageCenterCrop(view.context, source, view, 0, 0)
    }

    @ReactProp(name = PROP_RESIZE_MODE)
    fun setResizeMode(view: AppCompatImageView, resizeMode: String?) {
        view.scaleType = when (resizeMode) {
            RESIZE_CONTAIN -> ImageView.ScaleType.FIT_CENTER
            RESIZE_CENTER -> ImageView.ScaleType.CENTER
            RESIZE_STRETCH -> ImageView.ScaleType.FIT_XY
            else -> ImageView.ScaleType.CENTER_CROP
        }
        // Only stretch reloads, using the source saved in the tag. If no source has been set yet,
        // nothing is loaded.
        if (resizeMode == RESIZE_STRETCH) {
            (view.tag as? String)?.takeIf { it.isNotEmpty() }?.let {
                GlideTools.loadImageFitXy(view.context, it, view)
            }
        }
    }

    companion object {
        const val REACT_CLASS = "DDRNImage"
        private const val PROP_SOURCE = "source"
        private const val PROP_RESIZE_MODE = "resizeMode"
        private const val RESIZE_CONTAIN = "contain"
        private const val RESIZE_CENTER = "center"
        private const val RESIZE_STRETCH = "stretch"
    }
}
