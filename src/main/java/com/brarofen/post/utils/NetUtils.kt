package com.brarofen.post.utils

import com.brarofen.android.uitl.BaseToastUtils
import com.brarofen.commonnet.CommonObserver
import com.brarofen.commonnet.CommonServiceFactory
import com.brarofen.group.bean.ErrorMsgV2Bean
import com.brarofen.group.service.GroupService
import com.brarofen.post.inter.LikeSuccessInter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** The post rows' requests that several rows share. */
object NetUtils {
    /**
     * Likes (like 1) or unlikes (0) a post (type 2) or comment (3); the callback hears it once the
     * server took it, a refusal shows the server's message.
     */
    @JvmStatic
    fun likePost(type: Int, like: Int, id: String?, likeSuccessInter: LikeSuccessInter?) {
        CommonServiceFactory.getInstance().createService(GroupService::class.java).likePost(type, like, id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CommonObserver<ErrorMsgV2Bean>() {
                override fun onNext(t: ErrorMsgV2Bean) {
                    if (t.code == 0) {
                        likeSuccessInter?.likeSuccess(like == 1)
                    } else {
                        BaseToastUtils.getInstance().showToast(t.message)
                    }
                }

                override fun onError(e: Throwable) {
                    BaseToastUtils.getInstance().showToast("网络异常")
                }
            })
    }
}
