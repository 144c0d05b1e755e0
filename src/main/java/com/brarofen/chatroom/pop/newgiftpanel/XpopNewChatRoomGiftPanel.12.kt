package com.brarofen.chatroom.pop.newgiftpanel

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import com.lxj.xpopup.core.BottomPopupView
import com.brarofen.android.base.AppManager
import com.brarofen.android.entity.bus.BaseEvenTagBean
import com.brarofen.chatroom.bean.BoxItemGiftBean
import com.brarofen.chatroom.bean.GiftTabsBean
import com.brarofen.chatroom.inter.SelectGiftInter
import com.brarofen.chatroom.pop.BaseBuyPayPop
import com.brarofen.chatroom.pop.BaseGiftNumPop
import com.brarofen.chatroom.pop.BaseGiftPersonPop
import com.brarofen.chatroom.pop.OtherGiftNumDialog
import com.brarofen.chatroom.views.ViewPagerFixed
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class XpopNewChatRoomGiftPanel(context: Context) : BottomPopupView(context), SelectGiftInter, View.OnClickListener,
        BaseGiftPersonPop.PersonsClickItem, BaseGiftNumPop.NumClickItem,
        OtherGiftNumDialog.ClickSureOtherGiftNum, BaseBuyPayPop.BuyPayBack {
    private var mExtendData: String? = null
    private var mContext: Context? = null

    private var tabFragmentList: List<Fragment> = ArrayList()

    private var packetPosition = 0
    private var amethystPosition = 0

    private lateinit var viewToFlyPoint: View

    lateinit var vpGiftViewpager: ViewPagerFixed




    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: BaseEvenTagBean?) {
        if (event != null && event.tag == 5100) {
            //礼物发送成功
            try {
                // Only a positive value is treated as a gift id; zero or negative values play
                // nothing.
                if (event.value > 0) {

                    val currentPageFragment: NewGiftPacketFragment? = when {
                        // The gem tab is checked before the packet tab, so if both positions match
                        // the current page, the gem fragment plays the animation. A page that is
                        // not a NewGiftPacketFragment throws on the cast, and the catch below
                        // swallows it.
                        vpGiftViewpager.currentItem == amethystPosition && amethystPosition >= 0 && tabFragmentList.size > amethystPosition -> {
                            tabFragmentList[amethystPosition] as NewGiftPacketFragment
                        } packetPosition >= 0 && vpGiftViewpager.currentItem == packetPosition && tabFragmentList.size > packetPosition -> {
                            tabFragmentList[packetPosition] as NewGiftPacketFragment
                        }
                        else -> null
                    }
                    currentPageFragment?.let {
                        it.playAnimFromGiftId(event.value)
                        // Returns from the whole handler, not just the let block.
                        return
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (event != null && event.tag == 5110) {
            dismiss()
        } else if (event != null && event.tag == 5120) {
            //切换到宝石 tab 并选中第一个
            switchToAmethystAndSelectFirst()
        } else if (event != null && event.tag == 5121) {
            //刷新宝石礼物列表
            refreshAmethystGiftListFromRn()
        } else if (event != null && "updateGameState" == event.messageStr) {
            if (!TextUtils.isEmpty(mExtendData)) {
                // Sets number_bomb2_punish to 0 and keeps every other key. Nothing happens when
                // mExtendData is null or empty.
                val jo = JSONObject(mExtendData!!)
                jo.remove("number_bomb2_punish")
                jo.put("number_bomb2_punish", 0)
                mExtendData = jo.toString()
            }
        }
    }

    private fun isContextAvaliable(): Boolean {
        // True only if mContext is an unfinished Activity whose hash matches the current
        // activity's hash in AppManager.
        val isContextAvaliable = (mContext is Activity
                && !(mContext as Activity).isFinishing && null != AppManager.getAppManager().currentActivity
                && mContext.hashCode() == AppManager.getAppManager().currentActivity?.hashCode() ?: 0)
        return isContextAvaliable;
    }

    /**
     * 设置每个礼物所需要飞行的目标点
     */
    fun getLocalPostion(listGift: List<List<BoxItemGiftBean>>?, defaultPointLocation: IntArray): List<List<BoxItemGiftBean>>? {
        // Returns null, not an empty list, for null or empty input.
        if (listGift == null || listGift.isEmpty()) {
            return null
        }
        try {
            var currentPageFragment: NewGiftPacketFragment? = null
            val pageIndex: Int = vpGiftViewpager.currentItem
            if (pageIndex >= 0 && tabFragmentList.size > pageIndex && tabFragmentList[pageIndex] is NewGiftPacketFragment) currentPageFragment = tabFragmentList[pageIndex] as NewGiftPacketFragment
            // If the current page is not a NewGiftPacketFragment, every gift flies from
            // defaultPointLocation.
            val currentPageNotSupportAnimFlag = currentPageFragment == null
            listGift.forEach { gift ->
                val fistGift = gift[0]
                val giftId = fistGift.giftId
                //每个礼物特效控制器的开关控制为关
                fistGift.isNeedAnimLocation = false
                if (currentPageNotSupportAnimFlag) {
                    //拿不到指定礼物位置从底部飞出
                    fistGift.toPointLocation = defaultPointLocation
                    // Acts as continue; the remaining gifts are still processed.
                    return@forEach
                } else {
                    val localPointLocation = currentPageFragment!!.getLocalPositionFromId(giftId)

                    if (localPointLocation != null) {
                        fistGift.toPointLocation = localPointLocation
                        //有指定点位,控制器开
                        fistGift.isNeedAnimLocation = true
                    } else {
                        //拿不到指定礼物位置从底部飞出
                        fistGift.toPointLocation = defaultPointLocation
                        //无指定点位，控制器关
                    }
                }
            }
            return listGift
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

    }

    /**
     * 获取礼物弹窗的右上角位置
     */
    fun getGiftPopRightPointLocation(): IntArray {
        val rightTopPointLocation = IntArray(2)
        // Index 0 receives the x coordinate and index 1 the y coordinate, in screen pixels.
        viewToFlyPoint.getLocationOnScreen(rightTopPointLocation)
        return rightTopPointLocation
    }

    companion object

    interface  GiftTabOrGiftDataInter {
        fun onSuccess(giftTabsBean: GiftTabsBean)
        fun onError()
    }
}
