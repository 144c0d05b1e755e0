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
        // Centre-cropped until a resizeMode says otherwise, as with a null resizeMode.
        return AppCompatImageView(reactContext).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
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
        // Loaded for the resizeMode already set; setResizeMode reloads it when the mode comes
        // later.
        load(view, source)
    }

    @ReactProp(name = PROP_RESIZE_MODE)
    fun setResizeMode(view: AppCompatImageView, resizeMode: String?) {
        view.scaleType = when (resizeMode) {
            RESIZE_CONTAIN -> ImageView.ScaleType.FIT_CENTER
            RESIZE_CENTER -> ImageView.ScaleType.CENTER
            RESIZE_STRETCH -> ImageView.ScaleType.FIT_XY
            else -> ImageView.ScaleType.CENTER_CROP
        }
        // The source saved in the tag is reloaded for the new mode. If no source has been set
        // yet, nothing is loaded.
        (view.tag as? String)?.takeIf { it.isNotEmpty() }?.let { load(view, it) }
    }

    /** stretch and contain load the whole image; any other mode centre-crops it */
    private fun load(view: AppCompatImageView, source: String) {
        when (view.scaleType) {
            ImageView.ScaleType.FIT_XY -> GlideTools.loadImageFitXy(view.context, source, view)
            ImageView.ScaleType.FIT_CENTER -> GlideTools.loadImageCenterFitCenter(view.context, source, view, 0, 0)
            else -> GlideTools.loadImageCenterCrop(view.context, source, view, 0, 0)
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
