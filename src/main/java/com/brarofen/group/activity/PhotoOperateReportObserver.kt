/*
 * Subscribes to the operation-report request; onNext only calls CommonObserver's handling, so
 * replies have no visible effect here.
 */
package com.brarofen.group.activity

import com.brarofen.commonnet.CommonObserver
import com.brarofen.commonnet.model.BaseResp
import com.brarofen.commonnet.model.RespNoData

class PhotoOperateReportObserver : CommonObserver<BaseResp<RespNoData>>() {
    override fun onNext(response: BaseResp<RespNoData>) {
        super.onNext(response)
    }
}
