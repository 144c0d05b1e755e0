package com.brarofen.post.multiItem.javapost

import android.view.View
import com.brarofen.android.ui.adapter.ViewHolder
import com.brarofen.android.uitl.BaseToastUtils
import com.brarofen.android.uitl.GsonUtil
import com.brarofen.android.widget.dialog.CommonDialog
import com.brarofen.android.widget.dialog.SharedPop
import com.brarofen.android.widget.pop.BaseCommonSureText2Pop
import com.brarofen.commonnet.CommonObserver
import com.brarofen.group.R
import com.brarofen.group.bean.ErrorMsgV2Bean
import com.brarofen.group.bean.JavaPostEvenBean
import com.brarofen.group.bean.SharedInfoBeanV2
import com.brarofen.post.bean.JavaPostBean
import org.greenrobot.eventbus.EventBus

/** Tells the lists and pages that show a post that it changed (evenCode 70001). */
internal fun postChanged(item: JavaPostBean, position: Int) {
    val event = JavaPostEvenBean()
    event.evenCode = 70001
    event.postId = item.postCommentId
    event.itemID = item.postCommentId
    event.itemPostType = item.postType
    event.itemPosition = position
    event.itemJson = GsonUtil.toJson(item)
    EventBus.getDefault().post(event)
}

/** Follow or unfollow of a post's author: the bean takes the new state and the lists hear of it. */
class FollowUserObserver(private val item: JavaPostBean, private val position: Int) : CommonObserver<ErrorMsgV2Bean>() {
    override fun onNext(t: ErrorMsgV2Bean) {
        if (t.code != 0) {
            BaseToastUtils.getInstance().showToast(t.message)
            return
        }
        val userInfo = item.userInfo ?: return
        userInfo.isFollow = if (userInfo.isFollow == 0) 1 else 0
        BaseToastUtils.getInstance().showToast(if (userInfo.isFollow == 1) "关注成功" else "已取消关注")
        postChanged(item, position)
    }

    override fun onError(e: Throwable) {
        BaseToastUtils.getInstance().showToast("网络异常")
    }
}

/**
 * The post's share texts: opens the share sheet, the common texts (comInfo) over the post's own,
 * with copy, and delete for one's own post or report for another's, and collect.
 */
class ShareInfoObserver(
    private val comInfo: SharedInfoBeanV2.DataBean?,
    private val multiItem: JavaPostBaseMultiItem,
    private val item: JavaPostBean,
    private val currentUid: Int,
    private val position: Int
) : CommonObserver<SharedInfoBeanV2>() {
    override fun onNext(t: SharedInfoBeanV2) {
        val data = t.data
        if (t.code != 0 || data == null) {
            BaseToastUtils.getInstance().showToast(t.message)
            return
        }
        val isMine = item.userInfo != null && item.userInfo.userId == currentUid
        val postId = item.postCommentId.toLong()
        SharedPop.Builder(multiItem.context)
            .setTitle(comInfo?.title?.takeIf { it.isNotEmpty() } ?: data.title)
            .setCoverDescText(comInfo?.content?.takeIf { it.isNotEmpty() } ?: data.content)
            .setCoverImage(comInfo?.icon?.takeIf { it.isNotEmpty() } ?: data.pic)
            .setWebUrl(data.h5Url)
            .setIsShowBottomLayout(true)
            .setCopyLink(SharedCopyClickListener(t, multiItem))
            .setCanReport(!isMine) { multiItem.postShareReport(postId) }
            .setCanDelete(isMine) {
                BaseCommonSureText2Pop(multiItem.context, SureTextBackListener(multiItem, item, position)).also {
                    it.updataUi("温馨提示", "确定删除这条动态吗？", "取消", "删除")
                    it.showPopupWindow()
                }
            }
            .setCanCollect(item.isCollect == 1) { multiItem.postShareCollect(postId, if (item.isCollect == 1) 0 else 1, item) }
            .show()
    }

    override fun onError(e: Throwable) {
        BaseToastUtils.getInstance().showToast("网络异常")
    }
}

class ShareReportObserver : CommonObserver<ErrorMsgV2Bean>() {
    override fun onNext(t: ErrorMsgV2Bean) {
        BaseToastUtils.getInstance().showToast(if (t.code == 0) "举报成功" else t.message)
    }

    override fun onError(e: Throwable) {
        BaseToastUtils.getInstance().showToast("网络异常")
    }
}

/** a collect (1) or its removal (0): the bean keeps the new state */
class ShareCollectObserver(private val item: JavaPostBean, private val collect: Int) : CommonObserver<ErrorMsgV2Bean>() {
    override fun onNext(t: ErrorMsgV2Bean) {
        if (t.code != 0) {
            BaseToastUtils.getInstance().showToast(t.message)
            return
        }
        item.isCollect = collect
        BaseToastUtils.getInstance().showToast(if (collect == 1) "收藏成功" else "已取消收藏")
    }

    override fun onError(e: Throwable) {
        BaseToastUtils.getInstance().showToast("网络异常")
    }
}

/**
 * A topping or its removal (isSetTopped: the post was topped before): the toasts are
 * DeletePostObserver's (type 3 or 2); once taken, the row shows the new state and the lists of
 * one's posts reload (70002), which puts a topped post first.
 */
class SetToppingObserver(
    private val isSetTopped: Boolean,
    private val holder: ViewHolder,
    private val dataBean: JavaPostBean,
    private val multiItem: JavaPostBaseMultiItem
) : CommonObserver<ErrorMsgV2Bean>() {
    private val toasts = DeletePostObserver(if (isSetTopped) 3 else 2, multiItem)

    override fun onNext(t: ErrorMsgV2Bean) {
        CommonDialog.cancelDialog()
        toasts.onNext(t)
        if (t.code != 0) return
        dataBean.topNum = if (isSetTopped) 0 else 1
        val topOnHome = dataBean.topNum > 0
        holder.setImageResource(R.id.iv_topping, if (topOnHome) R.drawable.group_ic_dynamic_cancel_topping_txc else R.drawable.group_ic_dynamic_topping_txc)
        holder.setVisible(R.id.flSetTopping, topOnHome)
        val event = JavaPostEvenBean()
        event.evenCode = 70002
        EventBus.getDefault().post(event)
    }

    override fun onError(e: Throwable) {
        CommonDialog.cancelDialog()
        toasts.onError(e)
    }
}
