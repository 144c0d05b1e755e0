/*
 * Handles the server reply to one photo-wall operation, chosen by type, and applies it to the
 * shared PhotoWallItem and to PhotoWallReviewActivity's list, adapter and pager when the code is
 * 0. Each success shows a toast that prefers the server message over a built-in text. Most
 * branches post a BaseEvenTagBean whose messageStr is an action prefix joined by '#' to the item's
 * postCommentId, so other screens can update the same photo. A non-zero code or a transport error
 * only shows a failure toast and changes no state.
 */
package com.brarofen.group.activity

import android.text.TextUtils
import com.brarofen.android.entity.bus.BaseEvenTagBean
import com.brarofen.android.uitl.BaseToastUtils
import com.brarofen.commonnet.CommonObserver
import com.brarofen.commonnet.model.BaseResp
import com.brarofen.commonnet.model.RespNoData
import com.brarofen.group.bean.PhotoWallItem
import org.greenrobot.eventbus.EventBus

class PhotoOperateObserver(private val type: Int, private val activity: PhotoWallReviewActivity, private val dataBean: PhotoWallItem, private val position: Int, private val content: String) : CommonObserver<BaseResp<RespNoData>>(){

    override fun onNext(response: BaseResp<RespNoData>) {
        super.onNext(response)
        if (response.code == 0) {
            // 1: delete, 2: pin, 3: unpin, 4: set cover, 6: set privacy
            if (1 == type) {
                // The item is removed from mListData by equality, while the adapter drops it by
                // the index passed in, so position must still point at the same photo or the two
                // go out of step.
                activity.mListData.remove(dataBean)
                activity.mAdapter?.removePhotoItem(position)
                BaseToastUtils.getInstance().showToast(if (TextUtils.isEmpty(response.message)) "删除成功" else response.message)
                val bean = BaseEvenTagBean()
                bean.messageStr = "setPhotoDel#" + dataBean.postCommentId
                EventBus.getDefault().post(bean)
                // Deleting the last photo closes the screen, and returning here skips the page
                // rebuild and the report, which would index an empty list.
                if (activity.mListData.isEmpty()) {
                    activity.finish()
                    return
                }
                if (activity.needAllPhotoData) {
                    activity.initPageByPositionForNew(
                            activity.binding.viewPager.currentItem,
                            activity.page,
                            activity.total
                    )
                } else {
                    activity.initPageByPosition(
                            activity.binding.viewPager.currentItem
                    )
                }
                // If currentItem is not a valid index into the shortened list, the report of the
                // now-shown photo is skipped; for example, it might still be 2 after deleting
                // index 2 of 3 leaves a size of 2.
                if (activity.binding.viewPager.currentItem >= 0
                        && activity.binding.viewPager.currentItem < activity.mListData.size
                ) {
                    activity.photoOperateReport(
                            (activity.mListData[activity.binding.viewPager.currentItem] as PhotoWallItem).userInfo?.userId
                                    ?: 0,
                            (activity.mListData[activity.binding.viewPager.currentItem] as PhotoWallItem).postCommentId,
                            4
                    )
                }
            } else if (2 == type || 3 == type) {
                // Unpin (3) stores 0 and pin (2) stores 1, and the value posted below follows the
                // same rule.
                dataBean.topStatus =
                        if (3 == type) 0 else 1
                val msg = if (3 == type) "取消置顶成功" else "置顶成功"
                BaseToastUtils.getInstance().showToast(if (!TextUtils.isEmpty(response.message)) response.message else msg)
                val bean = BaseEvenTagBean()
                bean.messageStr =
                        "setPhotoTopOrCancel#" + dataBean.postCommentId
                bean.value =
                        if (3 != type) 1 else 0
                EventBus.getDefault().post(bean)
            } else if (4 == type) {
                dataBean.cover = 1
                BaseToastUtils.getInstance()
                        .showToast(if (TextUtils.isEmpty(response.message)) "封面设置成功" else response.message)
                val bean = BaseEvenTagBean()
                bean.messageStr =
                        "setPhotoCover#" + dataBean.postCommentId
                EventBus.getDefault().post(bean)
            } else if (6 == type) {
                // Only content equal to "1" sets privacyStatus to 1; any other string, including
                // an empty one, sets 0.
                dataBean.privacyStatus =
                        if ("1" == content) 1 else 0
                // This event is built from the constructor argument alone, with no messageStr or
                // value set here as in the other branches.
                val bean = BaseEvenTagBean(100)
                EventBus.getDefault().post(bean)
                BaseToastUtils.getInstance()
                        .showToast(if (TextUtils.isEmpty(response.message)) "权限设置成功" else response.message)
            }
        } else {
            BaseToastUtils.getInstance().showToast(if (TextUtils.isEmpty(response.message)) "操作失败" else response.message)
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        BaseToastUtils.getInstance().showToast("操作失败")
    }
}
