/*
 * Suspends while the user-center API fetches the room activity match list for a uid, and returns
 * the raw response.
 */
package com.brarofen.usercenter.dian.viewmodel

import com.brarofen.commonnet.model.BaseResp
import com.brarofen.usercenter.ApiUserCenterServiceKt
import com.brarofen.usercenter.mine.entity.CompTxcBannerListBean

suspend fun fetchRoomActMatchList(uid: Int): BaseResp<CompTxcBannerListBean?> {
    return ApiUserCenterServiceKt.create().getRoomActMatchList(uid)
}
