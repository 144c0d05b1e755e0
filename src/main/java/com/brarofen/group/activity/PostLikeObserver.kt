/*
 * Applies the server reply to a like (type 1) or an unlike (any other type) of one photo. It
 * updates the PhotoWallItem, the activity's count label and like view, then posts an
 * updatePhotoCount event tagged 2 with the new count.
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

class PostLikeObserver(private val dataBean: PhotoWallItem, private val type: Int, private val activity: PhotoWallReviewActivity) : CommonObserver<BaseResp<RespNoData>>() {

    override fun onNext(response: BaseResp<RespNoData>) {
        super.onNext(response)
        if (response.code == 0) {
            dataBean.like = if (type == 1) 1 else 0
            // An unlike never goes below zero: a count of 0 stays 0, while 5 becomes 4.
            dataBean.likeCount =
                if (type == 1) dataBean.likeCount + 1 else if (dataBean.likeCount > 0) dataBean.likeCount - 1 else 0
            // A zero count shows the placeholder label instead of the number.
            activity.binding.tvPhotoWallLikedNum.text = if (dataBean.likeCount == 0) "点赞" else dataBean.likeCount.toString()
            activity.setLikeView(dataBean.isLike)
            val bean = BaseEvenTagBean()
            bean.messageStr = "updatePhotoCount#" + dataBean.postCommentId
            bean.value = dataBean.likeCount
            // Tag 2 marks a like count; the same message prefix carries flower counts with tag 1
            // and download counts with tag 3.
            bean.tag = 2
            EventBus.getDefault().post(bean)
        } else {
            BaseToastUtils.getInstance().showToast(if (!TextUtils.isEmpty(response.message)) response.message else if (type == 1) "点赞失败" else "取消失败")
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        BaseToastUtils.show(if (type == 1) "点赞失败" else "取消失败")
    }
}
