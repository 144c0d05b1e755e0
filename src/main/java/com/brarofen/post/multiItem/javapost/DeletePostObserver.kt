/*
 * Handles the server reply to a post action chosen by type: 1 deletes, 2 pins to top and 3 unpins,
 * going by the toasts shown. A nonzero code shows a failure toast and stops. A zero code shows a
 * success toast. For a delete it also posts an event on the default EventBus and, when opened from
 * the post detail screen, closes that screen. Network errors show one generic toast.
 */
package com.brarofen.post.multiItem.javapost

import android.app.Activity
import com.brarofen.android.uitl.BaseToastUtils
import com.brarofen.commonnet.CommonObserver
import com.brarofen.group.bean.ErrorMsgV2Bean
import com.brarofen.group.bean.JavaPostEvenBean
import org.greenrobot.eventbus.EventBus

class DeletePostObserver(private val type: Int,
                         private val multiItem: JavaPostBaseMultiItem) : CommonObserver<ErrorMsgV2Bean>() {
    override fun onNext(errorMsgV2Bean: ErrorMsgV2Bean) {
        super.onNext(errorMsgV2Bean)
        // Any nonzero code counts as failure, and a type outside 1 to 3 shows no toast in either
        // branch.
        if (errorMsgV2Bean.code != 0) {
            when (type) {
                1 -> {
                    BaseToastUtils.getInstance().showToast("删除失败")
                }

                2 -> {
                    BaseToastUtils.getInstance().showToast("置顶失败")
                }

                3 -> {
                    BaseToastUtils.getInstance().showToast("取消置顶失败")
                }
            }

            return
        }

        when (type) {
            1 -> {
                BaseToastUtils.getInstance().showToast("删除成功")
                // The event is posted only while the context is an Activity that is neither
                // finishing nor destroyed, so a closed screen neither broadcasts nor is finished
                // again.
                if (multiItem.context != null && multiItem.context is Activity && !(multiItem.context as Activity).isFinishing && !(multiItem.context as Activity).isDestroyed) {
                    val event = JavaPostEvenBean()
                    event.evenCode = 70002
                    event.evenType = 2
                    EventBus.getDefault().post(event)
                    if (multiItem.javaPostMultiParam.fromJavaPostDetail) {
                        (multiItem.context as Activity).finish()
                    }
                }
            }

            2 -> {
                BaseToastUtils.getInstance().showToast("置顶成功")
            }

            3 -> {
                BaseToastUtils.getInstance().showToast("取消置顶成功")
            }
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        BaseToastUtils.getInstance().showToast("网络异常")
    }
}
