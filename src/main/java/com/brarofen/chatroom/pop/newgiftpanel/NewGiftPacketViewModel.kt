/*
 * Loads the backpack or amethyst items of one tab through getGiftPackets on the IO scheduler and
 * publishes the answer to giftPacketsLiveData on the main thread, with null for a failed request.
 * giftPacketList is filled only by updateGiftList, which replaces its contents, and is read by
 * position or cut into grid pages by getCurrentPacketDataList.
 */
package com.brarofen.chatroom.pop.newgiftpanel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brarofen.chatroom.bean.PacketGiftBean
import com.brarofen.chatroom.service.ChatRoomService
import com.brarofen.commonnet.CommonObserver
import com.brarofen.commonnet.CommonServiceFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** The items of a backpack/amethyst tab: fetched by tab, kept in giftPacketList for the grid. */
class NewGiftPacketViewModel : ViewModel() {
    val giftPacketList: MutableList<PacketGiftBean.DataBean> = ArrayList()
    val giftPacketsLiveData = MutableLiveData<PacketGiftBean?>()

    fun getGiftPacketsData(platform: Int, tid: Int, cid: Int, tabId: Int) {
        CommonServiceFactory.getInstance().createCommonService(ChatRoomService::class.java)
            .getGiftPackets(platform, tid, cid, tabId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CommonObserver<PacketGiftBean>() {
                override fun onNext(t: PacketGiftBean) {
                    giftPacketsLiveData.value = t
                }

                override fun onError(e: Throwable) {
                    giftPacketsLiveData.value = null
                }
            })
    }

    fun updateGiftList(list: List<PacketGiftBean.DataBean>) {
        giftPacketList.clear()
        giftPacketList.addAll(list)
    }

    fun getCurrentGiftData(position: Int): PacketGiftBean.DataBean? = giftPacketList.getOrNull(position)

    /** the items of page index (size per page) out of total pages; null past the last page */
    fun getCurrentPacketDataList(total: Int, index: Int, size: Int): List<PacketGiftBean.DataBean?>? {
        // A negative index or a size of 0 or less gives null; a positive total also caps index, so
        // index 3 of total 3 is null, while a total of 0 or less skips that check.
        if (index < 0 || size <= 0 || (total in 1..index)) return null
        val from = index * size
        // With size 8 and 20 items, index 2 starts at 16 and yields items 16 to 19, while index 3
        // starts at 24 and gives null.
        if (from >= giftPacketList.size) return null
        // The page is a subList view over giftPacketList, not a copy.
        return giftPacketList.subList(from, minOf(from + size, giftPacketList.size))
    }
}
