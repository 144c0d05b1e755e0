/*
 * Receives the outcome of saving a photo locally. On success it raises the item's download count,
 * refreshes the label, closes the progress dialog, reports operation 6 for the item and posts an
 * updatePhotoCount event tagged 3. On failure it only closes the dialog and shows a toast.
 */
package com.brarofen.group.activity

import com.brarofen.android.entity.bus.BaseEvenTagBean
import com.brarofen.android.uitl.BaseToastUtils
import com.brarofen.android.uitl.bitmap.OnResultCallback
import com.brarofen.android.widget.dialog.CommonDialog
import com.brarofen.group.bean.PhotoWallItem
import org.greenrobot.eventbus.EventBus

class SaveResultCallback(private val item: PhotoWallItem, private val activity: PhotoWallReviewActivity) : OnResultCallback{

    override fun onSuccess() {
        item.downloadCount = item.downloadCount + 1
        activity.binding.tvPhotoWallDownLoadNum.text = item.downloadCount.toString()
        CommonDialog.cancelDialog()
        BaseToastUtils.getInstance().showToast("保存成功！")
        // A missing userInfo or userId is reported as user 0.
        activity.photoOperateReport(if(item.userInfo?.userId == null) 0 else item.userInfo!!.userId, item.postCommentId, 6)
        val bean =BaseEvenTagBean()
        bean.messageStr = "updatePhotoCount#" + item.postCommentId
        bean.value = item.downloadCount
        bean.tag = 3
        EventBus.getDefault().post(bean)
    }

    override fun onFailure() {
        CommonDialog.cancelDialog()
        BaseToastUtils.getInstance().showToast("保存失败！")
    }
}
