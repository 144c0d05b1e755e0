/*
 * Shows one image full screen, using a thumbnail URL and a full-size URL that getInstance puts
 * into the arguments. initViews reads those URLs and wires two actions: a tap closes the host
 * activity, and a long press offers to save the image to the gallery. initData depends on the URLs
 * that initViews has already read when it loads the thumbnail and full image together. Saving
 * reports its result through a callback, which shows a toast on the UI thread.
 */
package com.brarofen.usercenter.previewimage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.brarofen.android.R
import com.brarofen.android.ui.fragment.BaseBindFragment
import com.brarofen.android.uitl.BaseToastUtils
import com.brarofen.android.uitl.bitmap.BitmapUtil
import com.brarofen.android.uitl.bitmap.GlideTools
import com.brarofen.android.uitl.bitmap.OnResultCallback
import com.brarofen.usercenter.databinding.UcFragmentBigPreviewBinding

class PreViewItemImageFragment : BaseBindFragment<UcFragmentBigPreviewBinding>() {

    private var thumbnailImageUrl: String? = null
    private var normalImageUrl: String? = null

    override fun initViews() {
        arguments?.let {
            // A missing key becomes an empty string. The fields stay null only when the fragment
            // has no arguments at all.
            thumbnailImageUrl = it.getString(BUNDLE_THUMBNAIL_IMAGE_URL, "")
            normalImageUrl = it.getString(BUNDLE_IMAGE_URL, "")
        }
        // Any tap on the photo finishes the whole host activity, not just this fragment.
        binding.pvPic.setOnPhotoTapListener { view, x, y -> attachActivity.finish() }
        binding.pvPic.setOnLongClickListener {
            // Prefer the full-size image, fall back to the thumbnail
            val imageUrl = normalImageUrl?.takeIf { it.isNotBlank() }
                ?: thumbnailImageUrl
                ?: return@setOnLongClickListener true
            val activity = attachActivity
            // The thumbnail fallback can itself be blank, and the activity can be finishing. In
            // either case no dialog appears.
            if (imageUrl.isNotBlank() && activity != null && !activity.isFinishing) {
                showSaveImageDialog(imageUrl)
            }
            // Returning true consumes the long press even when no dialog was shown.
            true
        }
    }

    /**
     * Shows a one-item list dialog, and picking the item starts the save. Nothing happens if
     * attachActivity is already null.
     */
    private fun showSaveImageDialog(imageUrl: String) {
        val activity = attachActivity ?: return
        AlertDialog.Builder(activity)
            .setItems(arrayOf("保存图片到相册")) { _, _ ->
                saveImageToGallery(imageUrl)
            }
            .show()
    }

    private fun saveImageToGallery(url: String) {
        // Each result is posted through runOnUiThread before the toast is shown. If the activity
        // is gone by then, no toast appears.
        BitmapUtil.saveImageRes2AlbumByNetUrl(url, object : OnResultCallback {
            override fun onSuccess() {
                attachActivity?.runOnUiThread {
                    BaseToastUtils.getInstance().showToast("已保存到相册")
                }
            }

            override fun onFailure() {
                attachActivity?.runOnUiThread {
                    BaseToastUtils.getInstance().showToast("保存失败")
                }
            }
        })
    }

    override fun initData() {
        // The thumbnail and the full image go to the same photo view, with 0 and the black colour
        // resource as the remaining arguments. Nothing is loaded when no activity is attached.
        attachActivity?.let { activity ->
            GlideTools.loadImageCenterFitCenterWithThumb(
                activity,
                thumbnailImageUrl,
                normalImageUrl,
                binding.pvPic,
                0,
                R.color.base_black
            )
        }
    }

    override fun onCreateViewBinding(
        inflater: LayoutInflater, container: ViewGroup
    ): UcFragmentBigPreviewBinding {
        return UcFragmentBigPreviewBinding.inflate(inflater, container, false)
    }

    companion object {
        private const val BUNDLE_THUMBNAIL_IMAGE_URL = "BUNDLE_THUMBNAIL_IMAGE_URL"
        private const val BUNDLE_IMAGE_URL = "BUNDLE_IMAGE_URL"

        /**
         * JvmStatic lets Java callers call getInstance on the class directly.
         */
        @JvmStatic
        fun getInstance(thumbnailImageUrl: String, normalImageUrl: String) =
            PreViewItemImageFragment().apply {
                arguments = Bundle().apply {
                    putString(BUNDLE_THUMBNAIL_IMAGE_URL, thumbnailImageUrl)
                    putString(BUNDLE_IMAGE_URL, normalImageUrl)
                }
            }
    }
}
