/*
 * Handles the reply to sending a flower gift on a photo. When error is 0 and giftinfo is present,
 * the item's flowerCount rises by one, the label is refreshed and an updatePhotoCount event tagged
 * 1 is posted; a gift with an svga or video URL is also played full-screen through the chat-room
 * service. Error -2 opens the diamond activity. Any other outcome, including error 0 with no
 * giftinfo, shows the server's error_msg or a default toast.
 */
package com.brarofen.group.activity

import android.text.TextUtils
import com.brarofen.android.entity.bus.BaseEvenTagBean
import com.brarofen.android.uitl.BaseToastUtils
import com.brarofen.android.uitl.GsonUtil
import com.brarofen.commonnet.CommonObserver
import com.brarofen.group.bean.GroupFullScreenBean
import com.brarofen.group.bean.PhotoWallItem
import com.brarofen.group.bean.SendPhotoGiftResult
import com.brarofen.group.utils.ARouterUtil
import org.greenrobot.eventbus.EventBus

class SendGiftObserver(private val dataBean: PhotoWallItem, private val activity: PhotoWallReviewActivity) : CommonObserver<SendPhotoGiftResult>(){

    override fun onNext(response: SendPhotoGiftResult) {
        super.onNext(response)
        if (response.error == 0 && response.giftinfo != null) {
            dataBean.flowerCount = dataBean.flowerCount + 1
            activity.binding.tvPhotoWallGiftNum.text = if (dataBean.flowerCount == 0) "送花" else dataBean.flowerCount.toString()
            val bean = BaseEvenTagBean()
            bean.messageStr = "updatePhotoCount#" + dataBean.postCommentId
            bean.value = dataBean.flowerCount
            bean.tag = 1
            EventBus.getDefault().post(bean)
            // Only svga or video_app_url starts the animation; a gift that carries only pag or vap
            // URLs is not played here, though those fields are copied when it is.
            if (!TextUtils.isEmpty(response.giftinfo.svga) || !TextUtils.isEmpty(response.giftinfo.video_app_url)) {

                val groupFullScreenBean = GroupFullScreenBean(
                    response.giftinfo.svga,
                    response.giftinfo.video_app_url,
                    response.giftinfo.video_sound,
                    response.giftinfo.video_type,
                    0,
                    response.giftinfo.id,
                    -1
                )
                // Fields the constructor does not cover are copied one by one, so the serialized
                // JSON carries the full animation data.
                groupFullScreenBean.setFullScreenGift(response.giftinfo.isFullScreenGift)
                groupFullScreenBean.pag_app_url = response.giftinfo.pag_app_url
                groupFullScreenBean.list = response.giftinfo.list
                groupFullScreenBean.vap_app_url = response.giftinfo.vap_app_url
                groupFullScreenBean.vap_app_md5 = response.giftinfo.vap_app_md5
                groupFullScreenBean.video_app_md5 = response.giftinfo.video_app_md5
                // The bean is passed as a JSON string with rlSvga as the container; if the service
                // lookup returns null, the animation is silently skipped.
                ARouterUtil.navigationChatRoomService()?.initFullScreenAnimation(
                    activity,
                    activity.binding.rlSvga,
                    GsonUtil.toJson(groupFullScreenBean)
                )
            }
        } else if (-2 == response.error) {
            ARouterUtil.navigationCommonUserCenterService()!!.startDiamondActivity(-1)
        } else {
            BaseToastUtils.getInstance().showToast(if (!TextUtils.isEmpty(response.error_msg)) response.error_msg else "送花失败")
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        BaseToastUtils.show("送花失败")
    }
}
