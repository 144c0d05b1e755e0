/*
 * Requests the room's top entry items for a cid from ChatRoomService, composed with
 * RxUtil.io_main, and hands the resulting list to the callback.
 */
package com.brarofen.chatroom.utils

import com.brarofen.android.uitl.RxUtil
import com.brarofen.chatroom.bean.GameListTopEntryItem
import com.brarofen.chatroom.service.ChatRoomService
import com.brarofen.commonnet.CommonObserver
import com.brarofen.commonnet.CommonServiceFactory
import com.brarofen.commonnet.model.BaseResp

object RoomUnitySGameUtil {

    /**
     * 房间 Unity顶部入口接口
     */
    @JvmStatic
    fun getTopEntryItems(
        cid: Int,
        callback: (List<GameListTopEntryItem>) -> Unit
    ) {
        return CommonServiceFactory.getInstance().createService(ChatRoomService::class.java)
            .gameListTopEntry(cid).compose(RxUtil.io_main())
            .subscribe(object : CommonObserver<BaseResp<MutableList<GameListTopEntryItem>>>() {
                override fun onNext(response: BaseResp<MutableList<GameListTopEntryItem>>) {
                    super.onNext(response)
                    // Null data becomes an empty list, so the callback always gets a non-null
                    // list.
                    callback.invoke(response.data ?: emptyList())
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // A failed request also yields an empty list, so callers cannot tell an error
                    // from having no items.
                    callback.invoke(emptyList())
                }
            })
    }
}
