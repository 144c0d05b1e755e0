/*
 * When the use_h5_offline flag in the config store is true, requests the offline package list from
 * h5/offlineList on an IO thread. A successful reply is stored as JSON under the key that
 * ComWebViewOfflineUtils reads.
 */
package com.brarofen.android.uitl.h5offline

import com.brarofen.android.uitl.GsonUtil
import com.brarofen.commonnet.CommonServiceFactory
import com.brarofen.commonnet.CommonObserver
import com.brarofen.commonnet.model.BaseResp
import com.brarofen.publish.utils.mmkv.MmkvConfigUtils
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import retrofit2.http.GET
import retrofit2.http.Headers

/**
 * Fetches the list of offline H5 packages when offline H5 is on (config use_h5_offline), for
 * ComWebViewOfflineUtils to read.
 */
object H5OffLineUtils {
    internal interface Api {
        @Headers("Domain-Name: BASE_URL_Y_API")
        @GET("h5/offlineList")
        fun offlineList(): Observable<BaseResp<List<H5OfflineBean>>>
    }

    @JvmStatic
    fun requestH5OfflineData() {
        // Anything other than true returns here, so no request is made.
        if (MmkvConfigUtils.getInstance().readBoolean("use_h5_offline") != true) return
        CommonServiceFactory.getInstance().createService(Api::class.java).offlineList()
            .subscribeOn(Schedulers.io())
            .subscribe(object : CommonObserver<BaseResp<List<H5OfflineBean>>>() {
                override fun onNext(resp: BaseResp<List<H5OfflineBean>>) {
                    // Only code 0 with data replaces the stored list; other replies and errors
                    // leave the last stored list in place.
                    if (resp.code == 0 && resp.data != null) {
                        MmkvConfigUtils.getInstance().writeString(ComWebViewOfflineUtils.KEY_OFFLINE_LIST, GsonUtil.toJson(resp.data))
                    }
                }
            })
    }
}
