/*
 * Holds the photo viewer's reactions to its dialogs, pickers and permission prompts. Each one
 * either sends a request through GroupService and reports the answer in a toast, or hands back to
 * the viewer's own photoOperate, sendGift or saveImageOrVideo. Network calls run on the IO
 * scheduler and their answers arrive on the main thread, where the viewer's views are changed.
 */
package com.brarofen.group.activity

import com.brarofen.android.uitl.BaseToastUtils
import com.brarofen.android.widget.dialog.SharedPop
import com.brarofen.android.widget.pop.BaseCommonSureTextPop
import com.brarofen.commonnet.CommonObserver
import com.brarofen.commonnet.CommonServiceFactory
import com.brarofen.commonnet.model.BaseResp
import com.brarofen.commonnet.model.RespNoData
import com.brarofen.group.bean.PhotoWallItem
import com.brarofen.group.service.GroupService
import com.brarofen.post.pop.BaseTxcSureTextPop
import com.brarofen.publish.utils.mmkv.MmkvDataUtils
import com.hjq.permissions.OnPermissionCallback
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** The photo viewer's visit, told to the server; nothing is shown of its answer. */
class PhotoWallMsgObserver : CommonObserver<BaseResp<RespNoData>>()

/** A new title for one's photo: sent (operation 5); once taken the viewer shows it. */
class TitleEditCallBack(private val activity: PhotoWallReviewActivity, private val dataBean: PhotoWallItem) {
    fun onTitleEdited(title: String) {
        CommonServiceFactory.getInstance().createService(GroupService::class.java)
            .photoOperate(dataBean.postCommentId, 5, title)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CommonObserver<BaseResp<RespNoData>>() {
                override fun onNext(t: BaseResp<RespNoData>) {
                    // The local item and the title label change only after code 0, so a refused
                    // edit leaves the old title on screen.
                    if (t.code != 0) {
                        BaseToastUtils.getInstance().showToast(t.message ?: "修改失败")
                        return
                    }
                    dataBean.postTitle = title
                    activity.binding.tvPhotoTitle.text = title
                    BaseToastUtils.getInstance().showToast("修改成功")
                }

                override fun onError(e: Throwable) {
                    BaseToastUtils.getInstance().showToast("修改失败")
                }
            })
    }
}

/** Flowers confirmed: sent; "don't ask again" sends the next ones at once. */
class GiftSureCallBack(private val activity: PhotoWallReviewActivity, private val dataBean: PhotoWallItem?) {
    fun onSure(notAskAgain: Boolean) {
        // The preference is written before the gift is sent, so the choice holds whatever the gift
        // request's result.
        if (notAskAgain) MmkvDataUtils.getInstance().writeInt("showSendWallGiftNotice", 2)
        activity.sendGift(dataBean)
    }
}

/** Storage allowed: the photo or video is saved. */
class DownloadPermissionCallback(private val activity: PhotoWallReviewActivity) : OnPermissionCallback {
    override fun onGranted(permissions: List<String>, allGranted: Boolean) {
        // Only a full grant saves the file; if any permission is refused, nothing happens.
        if (allGranted) activity.saveImageOrVideo()
    }
}

/** A report of another's photo from the share sheet. */
class ShareClickListener(private val dataBean: PhotoWallItem) : SharedPop.OnClickListener {
    override fun onClick() {
        // A photo with no user info is reported with user id 0. Operation 8 marks the report, and
        // a non-zero code shows the server's message.
        CommonServiceFactory.getInstance().createService(GroupService::class.java)
            .photoOperateReport(dataBean.userInfo?.userId ?: 0, dataBean.postCommentId, 8)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CommonObserver<BaseResp<RespNoData>>() {
                override fun onNext(t: BaseResp<RespNoData>) {
                    BaseToastUtils.getInstance().showToast(if (t.code == 0) "举报成功" else t.message)
                }
            })
    }
}

/** The delete of one's photo, confirmed (operation 1). */
class TxcDeleteCallBack(private val activity: PhotoWallReviewActivity, private val dataBean: PhotoWallItem, private val position: Int) :
    BaseTxcSureTextPop.SureBack {
    override fun clickSure() = activity.photoOperate(dataBean, position, 1)
}

/**
 * Does the same delete as TxcDeleteCallBack, for the common confirm pop; choosing no does nothing.
 */
class CommonDeleteCallBack(private val activity: PhotoWallReviewActivity, private val dataBean: PhotoWallItem, private val position: Int) :
    BaseCommonSureTextPop.BaseSureBack {
    override fun clickSure() = activity.photoOperate(dataBean, position, 1)

    override fun clickNo() {}
}

/** Who sees one's photo, chosen: sent (operation 6, the value as its content). */
class VisiableModeCallBack(private val activity: PhotoWallReviewActivity, private val dataBean: PhotoWallItem, private val position: Int) : (Int) -> Unit {
    /**
     * The chosen value is sent as text together with the photo's position, so visibility 2 goes
     * out as "2".
     */
    override fun invoke(visiable: Int) = activity.photoOperate(dataBean, position, 6, visiable.toString())
}
