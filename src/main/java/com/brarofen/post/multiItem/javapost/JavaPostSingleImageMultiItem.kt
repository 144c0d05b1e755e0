/*
 * Binds single-image posts after convertCommonView has filled the shared views. The first
 * attachment picks one of three paths. A motion photo opens startMotionPhotoPreview. Under the TXC
 * skin, a tap launches Mojito inline with JavaPostSingleImageConvertProgressLoader. Otherwise
 * JavaPostSingleImageClickListener handles the tap, adding a label cover loader.
 * PlatformUtil.isUseTxcUI picks both the layout and the placeholder colour, so the two must agree.
 * The class is open, so subclasses may override these steps.
 */
package com.brarofen.post.multiItem.javapost

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.brarofen.android.config.MemoryOptSwitchByYujun
import com.brarofen.android.ui.adapter.ItemViewDelegate
import com.brarofen.android.ui.adapter.ViewHolder
import com.brarofen.android.uitl.PlatformUtil
import com.brarofen.android.uitl.bitmap.GlideTools
import com.brarofen.group.R
import com.brarofen.group.bean.Attachment
import com.brarofen.post.bean.JavaPostBean
import com.brarofen.post.bean.JavaPostMultiParam
import net.mikaelzero.mojito.Mojito
import com.brarofen.android.R as BaseResource

//图片帖
open class JavaPostSingleImageMultiItem(context: Context, javaPostMultiParam: JavaPostMultiParam) :
    JavaPostBaseMultiItem(context, javaPostMultiParam), ItemViewDelegate<JavaPostBean> {


    /**
     * The layout is chosen on each call; both layouts must contain the views that convert looks
     * up, such as itemPostPic.
     */
    override fun getItemViewLayoutId(): Int {
        if (PlatformUtil.isUseTxcUI()) {
            return R.layout.item_java_post_single_image
        } else {
            return R.layout.item_java_post_single_image_yw
        }
    }

    /**
     * postType 2 is accepted unless postSubType is 13 with non-empty ext info. For example, type
     * 2, subtype 13 with empty ext info returns true, while type 2, subtype 13 with ext info
     * returns false.
     */
    override fun isForViewType(item: JavaPostBean, position: Int): Boolean {
        if (item.postType == 2) {
            if (item.postSubType == 13) {
                val extInfo = item.getExtInfo()
                if (extInfo != null && extInfo.isNotEmpty()) {
                    return false
                }
            }
            return true
        }
        return false
    }

    override fun convert(holder: ViewHolder, item: JavaPostBean, position: Int) {
        convertCommonView(holder, item, position)

        // The iv_replay icon is set only on the non-TXC layout.
        if (!PlatformUtil.isUseTxcUI()) {

            holder.setImageResource(R.id.iv_replay, R.drawable.group_ic_audio_unplay_mid)
        }

        // With a null or empty attachment list, only the common views are bound; no image is
        // loaded and no tap listener is set here.
        val attachments = item.attachments ?: return
        if (attachments.isEmpty()) return
        val attachment = attachments[0]
        val imageView = holder.getView<ImageView>(R.id.itemPostPic)
        // Motion photos take their own path and return early, so neither skin branch below runs
        // for them.
        if (attachment.isValidMotionPhoto) {//动态图片
            setImageViewWidthAndHeight(imageView, attachment, false)
            // The fifth argument is -1 under TXC and the base_f2f0f2 colour resource otherwise;
            // the last flag comes from MemoryOptSwitchByYujun.
            GlideTools.loadImageCenterCrop(
                context,
                attachment.coverUrl,
                imageView,
                0,
                if (PlatformUtil.isUseTxcUI()) {
                    -1
                } else {
                    BaseResource.color.base_f2f0f2
                },
                MemoryOptSwitchByYujun.isEnabled()
            )
            // item.attachments is read again at tap time, and the preview starts at index 0 of the
            // full list, falling back to an empty list.
            holder.setOnClickListener(R.id.itemPostPic) { v: View? ->
                startMotionPhotoPreview(
                    item.attachments ?: listOf(),
                    0
                )
            }
            return
        }
        //新的皮肤逻辑
        if (PlatformUtil.isUseTxcUI()) {
            setImageViewWidthAndHeight(imageView, attachment, false)
            GlideTools.loadImageCenterCrop(
                context,
                attachment.coverUrl,
                imageView,
                0,
                -1,
                MemoryOptSwitchByYujun.isEnabled()
            )
            // Unlike the legacy path, this inline launch sets no activity cover loader and uses
            // JavaPostSingleImageConvertProgressLoader.
            holder.setOnClickListener(R.id.itemPostPic) {
                if (TextUtils.isEmpty(attachment.coverUrl)) {
                    return@setOnClickListener
                }
                val infoList = ArrayList<Attachment>()
                infoList.add(attachment)
                Mojito.start(context) {
                    urls(attachment.coverUrl, attachment.fileUrl)
                    views(imageView)
                    setProgressLoader(JavaPostSingleImageConvertProgressLoader())
                }
            }
            return
        }
        //旧的皮肤逻辑
        setImageViewWidthAndHeight(imageView, attachment, false)
        //单图帖
        GlideTools.loadImageCenterCrop(
            context,
            attachment.coverUrl,
            imageView,
            0,
            BaseResource.color.base_f2f0f2,
            MemoryOptSwitchByYujun.isEnabled()
        )
        // The legacy skin hands the tap to JavaPostSingleImageClickListener, which also attaches
        // the content-label cover loader.
        holder.setOnClickListener(
            R.id.itemPostPic, JavaPostSingleImageClickListener(attachment, this, item, imageView)
        )
    }
}
