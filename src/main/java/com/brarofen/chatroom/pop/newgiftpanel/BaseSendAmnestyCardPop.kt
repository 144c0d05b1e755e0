/*
 * Confirm pop that uses a backpack card by id and worth in room cid for the current uid. The sure
 * tap sends giftPacketNewMore on the io scheduler, and the reply is shown as a toast on the main
 * thread.
 */
package com.brarofen.chatroom.pop.newgiftpanel

import android.content.Context
import com.brarofen.android.uitl.BaseToastUtils
import com.brarofen.android.widget.pop.BaseCommonSureTextPop
import com.brarofen.chatroom.bean.OpenBoxBean
import com.brarofen.chatroom.mmkv.key.MmkvRoomConfigKey
import com.brarofen.chatroom.service.ChatRoomService
import com.brarofen.commonnet.CommonObserver
import com.brarofen.commonnet.CommonServiceFactory
import com.brarofen.publish.utils.mmkv.MmkvDataUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** The amnesty card of the backpack (id, worth): confirms using it on oneself in room cid. */
class BaseSendAmnestyCardPop(context: Context, id: Int, worth: Int, cid: Int) :
    BaseCommonSureTextPop(context, object : BaseCommonSureTextPop.BaseSureBack {
        override fun clickSure() {
            // The stored int uid is sent as a string.
            val uid = MmkvDataUtils.getInstance().readInt(MmkvRoomConfigKey.MMKV_ROOM_CURRENT_UID).toString()
            // Nothing is sent until "使用" is tapped; the count sent is 1.
            CommonServiceFactory.getInstance().createCommonService(ChatRoomService::class.java)
                .giftPacketNewMore("json", id, 1, uid, 0, 4, 199, cid, worth, 0, 0, "", 0, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CommonObserver<OpenBoxBean>() {
                    override fun onNext(result: OpenBoxBean) {
                        // Error 0 shows "使用成功"; otherwise error_msg is shown, with "使用失败" only
                        // when it is null.
                        BaseToastUtils.getInstance().showToast(if (result.error == 0) "使用成功" else result.error_msg ?: "使用失败")
                    }
                })
        }

        /**
         * Cancel sends no request.
         */
        override fun clickNo() {}
    }) {
    init {
        updataUi("赦免卡", "确定使用赦免卡？", "取消", "使用")
    }
}
