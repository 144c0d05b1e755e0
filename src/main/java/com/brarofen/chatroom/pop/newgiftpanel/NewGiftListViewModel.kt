/*
 * Loads the gifts of one gift-list tab through getGiftTabs on the IO scheduler and publishes the
 * answer to giftTabsBeanLiveData on the main thread, with null standing for a failed request.
 * giftList is kept apart from that answer: only updateGiftList changes it, replacing its whole
 * contents, and getCurrentGiftData reads it by grid position.
 */
package com.brarofen.chatroom.pop.newgiftpanel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brarofen.chatroom.bean.GiftTabsBean
import com.brarofen.chatroom.service.ChatRoomService
import com.brarofen.commonnet.CommonObserver
import com.brarofen.commonnet.CommonServiceFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** The gifts of one gift-list tab: fetched by tab, kept in giftList for the grid. */
class NewGiftListViewModel : ViewModel() {
    val giftList: MutableList<GiftTabsBean.DataBean> = ArrayList()
    val giftTabsBeanLiveData = MutableLiveData<GiftTabsBean?>()

    fun getGiftListData(tabId: Int, platform: Int, cid: Int, tid: Int, type: Int) {
        // showRing is sent as 0 and tabId goes out as the navid query.
        CommonServiceFactory.getInstance().createCommonService(ChatRoomService::class.java)
            .getGiftTabs(tabId, platform, cid, tid, type, 0)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CommonObserver<GiftTabsBean>() {
                override fun onNext(t: GiftTabsBean) {
                    // Assigning value directly is allowed here because observeOn moved delivery to
                    // the main thread.
                    giftTabsBeanLiveData.value = t
                }

                override fun onError(e: Throwable) {
                    giftTabsBeanLiveData.value = null
                }
            })
    }

    fun updateGiftList(list: List<GiftTabsBean.DataBean>) {
        giftList.clear()
        giftList.addAll(list)
    }

    /**
     * getOrNull gives null for a position outside the list, for example 5 on a 5-item list,
     * instead of throwing.
     */
    fun getCurrentGiftData(position: Int): GiftTabsBean.DataBean? = giftList.getOrNull(position)
}
