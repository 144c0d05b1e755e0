package com.brarofen.chatroom.pop.newgiftpanel

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.lxj.xpopup.core.BottomPopupView
import com.brarofen.android.uitl.BaseToastUtils
import com.brarofen.android.uitl.apm.dot.ApmDotHelper
import com.brarofen.chatroom.abs.PopClickInter
import com.brarofen.chatroom.bean.ChatUserInfo
import com.brarofen.chatroom.bean.GiftTabsBean
import com.brarofen.chatroom.bean.SendGiftInfo
import com.brarofen.chatroom.inter.ManyGiftInterBack
import com.brarofen.chatroom.inter.OpenBoxInterBack
import com.brarofen.chatroom.inter.RechargeBackInter
import com.brarofen.chatroom.inter.SelectGiftInter
import com.brarofen.chatroom.pop.BaseBaBaGiftPop
import com.brarofen.chatroom.pop.BaseBuyPayPop
import com.brarofen.chatroom.pop.BaseGiftNumPop
import com.brarofen.chatroom.pop.BaseGiftPersonPop
import com.brarofen.chatroom.pop.BaseGiftWhiteLiePop
import com.brarofen.chatroom.pop.BaseOpenGoldBoxPop
import com.brarofen.chatroom.pop.BaseSevenLovePop
import com.brarofen.chatroom.pop.BaseVipGiftPackPop
import com.brarofen.chatroom.pop.OtherGiftNumDialog
import com.brarofen.chatroom.pop.RoomBaseSureTextPop
import com.brarofen.chatroom.pop.RoyalGiftsSurePop
import com.brarofen.chatroom.pop.newgiftpanel.amethyst.AmeThysBoxPop
import com.brarofen.chatroom.pop.newgiftpanel.amethyst.WishBoxPop
import com.brarofen.chatroom.utils.PublicUtils
import com.brarofen.chatroom.views.ViewPagerFixed

/**
 * Bottom gift panel that picks the current tab's gift and routes the send by gift type or id. Some
 * gifts send directly, and others first open a confirmation or special pop.
 */
class XpopNewChatRoomGiftPanel(context: Context?) : BottomPopupView(
    context
), SelectGiftInter,
    View.OnClickListener,
    BaseGiftPersonPop.PersonsClickItem,
    BaseGiftNumPop.NumClickItem,
    OtherGiftNumDialog.ClickSureOtherGiftNum, BaseBuyPayPop.BuyPayBack {
    private var mContext: Context? = null
    private var cid = 0
    private var tid = 0
    private val platform: Int
    private lateinit var tvSend: TextView
    private var imTeamId: String? = null
    private var imTeamSize = 0

    lateinit var vpGiftViewpager: ViewPagerFixed

    private var imuid: String? = null
    /**
     * Keys are joined into the recipient id list, and values supply the nickname and user shown in
     * confirmation pops.
     */
    private var selectUserMap: Map<Int?, ChatUserInfo>? = null
    private var rechargeBackInter: RechargeBackInter? = null

    private var openBoxInterBack: OpenBoxInterBack? = null

    var manyGiftInterBack: ManyGiftInterBack? = null
    /**
     * When false, the scroll state never blocks a send.
     */
    private var sendGiftCheckScroll = false // 发送礼物时是否检查滚动状态
    private var selectGiftNum = 0
    /**
     * Read with the same pager index as tabFragmentList, so both lists must be filled in the same
     * order.
     */
    private var tabIdsList: List<Int> = ArrayList()
    private var tabFragmentList: List<Fragment> = ArrayList()
    val handler: Handler?

    private fun clickSendButton() {
        ApmDotHelper.dotUserPath("聊天室模块", "礼物弹窗：点击送礼按钮")
        val vpCurrentPosition = vpGiftViewpager.currentItem
        // An out-of-range pager index yields tabId 0 instead of throwing, which sends the click
        // down the gift-list path below.
        val tabId = if (tabIdsList.size > vpCurrentPosition && vpCurrentPosition >= 0) {
            tabIdsList[vpCurrentPosition]
        } else {
            0
        }
        // tabFragmentList is only indexed when this check passes. Otherwise the user gets the
        // generic failure toast at the end.
        if (PublicUtils.ifAllowGetPositionData(vpCurrentPosition, tabFragmentList)) {
            // Tab ids 3 and 7 are backpack tabs, so the fragment at this pager index is cast to
            // NewGiftPacketFragment. tabIdsList and tabFragmentList must stay index-aligned, or
            // the cast throws ClassCastException.
            if (tabId == 3 || tabId == 7) { // 背包
                val newGiftPackList = tabFragmentList[vpCurrentPosition] as NewGiftPacketFragment
                // 滚动状态检查
                if (sendGiftCheckScroll && newGiftPackList.isGiftListScrolling) {
                    interceptSendGiftWhileScrolling()
                    return
                }
                val gift = newGiftPackList.currentGiftData
                if (gift == null) {
                    BaseToastUtils.getInstance().showToast("包裹礼物数据为空")
                    return
                }
                if (gift.isWhiteLieGift()) {
                    // selectUserMap must be non-null here, because !! throws otherwise.
                    val count = selectUserMap!!.size
                    if (count < 1) {
                        BaseToastUtils.getInstance().showToast("请选择赠送给谁")
                        return
                    }
                    if (mContext != null) {
                        val baseGiftWhiteLiePop = BaseGiftWhiteLiePop(mContext)
                        // Joins the selected ids with commas and skips the separator after the
                        // count-th key. For example, keys 12, 34 and 56 give "12,34,56" with no
                        // trailing comma.
                        var i = 0
                        val builder = StringBuilder()
                        val user_ids: Array<Int?> = selectUserMap!!.keys.toTypedArray()
                        for (user_id in user_ids) {
                            builder.append(user_id)
                            i++
                            if (i != count) {
                                builder.append(",")
                            }
                        }
                        val sendGiftInfo = SendGiftInfo(
                            gift.getId(),
                            selectGiftNum,
                            builder.toString(),
                            cid,
                            gift.getWorth()
                        )
                        // The backpack path passes 2 as the first argument, where the gift-list
                        // path passes 1.
                        baseGiftWhiteLiePop.setGiftInfoBean(2, 1, cid, manyGiftInterBack , sendGiftInfo, rechargeBackInter)
                        baseGiftWhiteLiePop.setSendGiftSuccess(BaseGiftWhiteLiePop.SendGiftSuccess {
                            if (handler != null) {
                                // On success, message 0 is queued on handler 1500 ms later.
                                // Nothing is queued when handler is null.
                                handler.sendEmptyMessageDelayed(0, 1500)
                            }
                        })
                        baseGiftWhiteLiePop.showPopupWindow()
                    }
                } else if (gift.getType() == 16) {
                    // 单独处理新人专属礼包
                    if (gift.getTo_uid() > 0) {
                        sendNewcomerExclusiverGiftByTeacher(gift)
                    } else {
                        showNewcomerExclusiveGiftPackagePop(gift)
                    }
                } else if (gift.getType() == 29) {
                    openAmnestyCardPop(gift)
                } else if (gift.getId() == 155 || gift.getId() == 156) {
                    openLuckyPop(gift.getId(), gift.getExplain_url())
                } else if (gift.getId() == 866 || gift.getId() == 873 || gift.id == 1583) {
                    // Only 873 reaches this line and opens the HuangJin pop. 866 and 1583 send as
                    // a box when the button reads "赠送", and otherwise open their own pop.
                    if (gift.getId() != 866 && gift.getId() != 1583) {
                        openHuangJinPop(gift.getExplain_url())
                    } else if ("赠送" == tvSend.text.toString().trim()) {
                        // The box request carries only the gift id. No other field of the backpack
                        // item is copied.
                        val boxGift = GiftTabsBean.DataBean()
                        boxGift.setId(gift.getId())
                        sendGiftBox(boxGift)
                    } else if (gift.getId() == 866) {
                        openZiJingPop(gift.getExplain_url())
                    } else if (gift.getId() == 1583) {
                        openXinYuanPop(gift.getExplain_url())
                    }
                }  else if (gift.getId() == 332 || gift.getId() == 333) {
                    // Activity gifts 332 and 333 need exactly one recipient. This backpack path
                    // does not check platform, while the gift-list path does.
                    if (selectUserMap!!.isEmpty()) {
                        BaseToastUtils.getInstance().showToast("请选择赠送给谁")
                        return
                    }
                    if (selectUserMap!!.size > 1) {
                        BaseToastUtils.getInstance()
                            .showToast("活动礼物，无法送多人")
                        return
                    }
                    if (selectUserMap!!.size == 1) {
                        // The confirmation pop appears only while the activity is running.
                        // Otherwise the gift is sent directly.
                        if (activiteBegining()) {
                            var s_nickname: String? = ""
                            // Keeps the nickname of the last key. With exactly one user selected,
                            // that is the only recipient.
                            for (i in selectUserMap!!.keys) {
                                s_nickname = selectUserMap!![i]!!.nickname
                            }
                            val baseSevenLovePop =
                                BaseSevenLovePop(
                                    mContext,
                                    gift.getId(),
                                    gift.getTitle(),
                                    s_nickname
                                ) { sendPacketGift(gift) }
                            baseSevenLovePop.showPopupWindow()
                        } else {
                            sendPacketGift(gift)
                        }
                    }
                } else if (gift.getId() == 383) {
                    // Gifts 383, 368 and 389 all require platform 4. Any other platform only shows
                    // the game-table toast.
                    if (platform != 4) {
                        BaseToastUtils.getInstance().showToast("游戏桌无法使用该礼物")
                        return
                    }
                    if (mContext != null) {
                        val baseOpenGoldBoxPop = BaseOpenGoldBoxPop(
                            mContext, cid, platform, tid,
                            rechargeBackInter, openBoxInterBack,
                            object : BaseOpenGoldBoxPop.SuccessOpenGoldBox {
                                override fun successOpenGoldBox() {
                                    if (handler == null) {
                                        return
                                    }
                                    handler.sendEmptyMessageDelayed(0, 1500)
                                }

                                // Recharge requests from this pop are ignored here.
                                override fun rechargePop() {}
                            }
                        )
                        baseOpenGoldBoxPop.showPopupWindow()
                    }
                } else if (gift.getId() == 368) {
                    if (platform != 4) {
                        BaseToastUtils.getInstance().showToast("游戏桌无法使用该礼物")
                        return
                    }
                    if (mContext != null) {
                        val baseBaBaGiftPop = BaseBaBaGiftPop(
                            mContext, cid, platform, tid,
                            {
                                if (manyGiftInterBack != null) {
                                    manyGiftInterBack!!.userBaBaGiftSucces()
                                }
                            }
                        )
                        baseBaBaGiftPop.showPopupWindow()
                    }
                } else if (gift.getId() == 389) {
                    if (platform != 4) {
                        BaseToastUtils.getInstance().showToast("游戏桌无法使用该礼物")
                        return
                    }
                    if (mContext != null) {
                        val baseBaBaGiftPop = BaseVipGiftPackPop(
                            mContext,
                            platform,
                            tid,
                            object : BaseVipGiftPackPop.GiftPackByCallBack {
                                override fun onSuccess() {
                                    if (handler != null) {
                                        handler.sendEmptyMessageDelayed(0, 1500)
                                    }
                                }

                                override fun rechargePop(rechargePrice: Float) {
                                    if (rechargeBackInter != null) {
                                        // Forwards the price to the recharge callback when one is
                                        // set, and then always records the report.
                                        rechargeBackInter!!.clickRecharge(rechargePrice)
                                    }
                                    addReport("vip_gift_recharge")
                                }
                            })
                        baseBaBaGiftPop.showPopupWindow()
                    }
                } else if (7 == gift.getType() || 24 == gift.getType()) {
                    openMyGiftBox(gift)
                } else if (selectUserMap != null && selectUserMap!!.size > 0) {
                    // 群内全体送礼且群人数超过10人时先确认
                    if (!TextUtils.isEmpty(imTeamId) && getGiftWhole() == 1 && imTeamSize > 10) {
                        val twoBtnPopView = RoomBaseSureTextPop(
                            mContext,
                            "",
                            "确定要给群内所有人送礼物？",
                            "取消",
                            "确定",
                            false,
                            object : PopClickInter() {
                                override fun clickSureByNewBaseSureTextPop() {
                                    super.clickSureByNewBaseSureTextPop()
                                    sendPacketGift(gift)
                                }
                            }
                        )
                        twoBtnPopView.showPopupWindow()
                    } else {
                        sendPacketGift(gift)
                    }
                } else {
                    BaseToastUtils.getInstance().showToast("请选择赠送给谁")
                    return
                }

            } else {
                // Every other tab, including the fallback id 0, is cast to NewGiftListFragment, so
                // any non-backpack tab must host that fragment type.
                val fragmentTw = tabFragmentList[vpCurrentPosition] as NewGiftListFragment
                // 滚动状态检查
                if (sendGiftCheckScroll && fragmentTw.isGiftListScrolling) {
                    interceptSendGiftWhileScrolling()
                    return
                }
                val gift = fragmentTw.currentGiftData
                if (gift == null) {
                    BaseToastUtils.getInstance().showToast("礼物数据为空")
                    return
                }
                // 单独处理新人专属礼物
                if (gift.getType() == 10000) {
                    if (gift.pack != null) {
                        val giftPackData = gift.pack
                        showNewcomerGiftPack(
                            giftPackData.pic,
                            (giftPackData.height * 1.0 / giftPackData.width).toFloat(),
                            giftPackData.money,
                            giftPackData.id,
                            giftPackData.buy_type
                        )
                    } else {
                        BaseToastUtils.getInstance().showToast("数据异常，稍后再次尝试")
                        return
                    }
                } else if (selectUserMap == null || selectUserMap!!.size <= 0) {
                    BaseToastUtils.getInstance().showToast("请选择赠送给谁")
                    return
                } else if (gift.isWhiteLieGift()) {
                    val count = selectUserMap!!.size
                    if (count < 1) {
                        BaseToastUtils.getInstance().showToast("请选择赠送给谁")
                        return
                    }
                    if (mContext != null) {
                        val baseGiftWhiteLiePop = BaseGiftWhiteLiePop(mContext)
                        var i = 0
                        val builder = StringBuilder()
                        val user_ids: Array<Int?> = selectUserMap!!.keys.toTypedArray()
                        for (user_id in user_ids) {
                            builder.append(user_id)
                            i++
                            if (i != count) {
                                builder.append(",")
                            }
                        }
                        val sendGiftInfo = SendGiftInfo(
                            gift.getId(),
                            selectGiftNum,
                            builder.toString(),
                            cid,
                            gift.getWorth()
                        )
                        // The gift-list path passes 1 as the first argument, where the backpack
                        // path passes 2.
                        baseGiftWhiteLiePop.setGiftInfoBean(1, 1, cid, manyGiftInterBack , sendGiftInfo, rechargeBackInter)
                        baseGiftWhiteLiePop.setSendGiftSuccess(BaseGiftWhiteLiePop.SendGiftSuccess {
                            if (handler != null) {
                                handler.sendEmptyMessageDelayed(0, 1500)
                            }
                        })
                        baseGiftWhiteLiePop.showPopupWindow()
                    }
                } else if (gift.getId() == 332 || gift.getId() == 333) { // 活动礼物做特殊处理
                    // This list path also blocks activity gifts off platform 4, which the backpack
                    // path does not.
                    if (platform != 4) {
                        BaseToastUtils.getInstance().showToast("游戏桌无法使用该礼物")
                        return
                    }
                    // 目前只能是一个人
                    if (selectUserMap != null && selectUserMap!!.size > 1) {
                        BaseToastUtils.getInstance()
                            .showToast("活动礼物，无法送多人")
                        return
                    }
                    // 判断活动是否开启
                    if (selectUserMap != null && selectUserMap!!.size == 1) {
                        if (activiteBegining()) {
                            var s_nickname: String? = ""
                            for (i in selectUserMap!!.keys) {
                                s_nickname = selectUserMap!![i]!!.nickname
                            }
                            val baseSevenLovePop =
                                BaseSevenLovePop(
                                    mContext,
                                    gift.getId(),
                                    gift.getTitle(),
                                    s_nickname
                                ) { sendGift(gift) }
                            baseSevenLovePop.showPopupWindow()
                        } else {
                            sendGift(gift)
                        }
                    }
                } else if (gift.getType() == 7) {
                    // 群内全体送礼且群人数超过10人时先确认
                    if (!TextUtils.isEmpty(imTeamId) && getGiftWhole() == 1 && imTeamSize > 10) {
                        val twoBtnPopView = RoomBaseSureTextPop(
                            mContext,
                            "",
                            "确定要给群内所有人送宝箱？",
                            "取消",
                            "确定",
                            false,
                            object : PopClickInter() {
                                override fun clickSureByNewBaseSureTextPop() {
                                    super.clickSureByNewBaseSureTextPop()
                                    sendGiftBox(gift)
                                }
                            }
                        )
                        twoBtnPopView.showPopupWindow()
                    } else {
                        sendGiftBox(gift)
                    }
                } else if (gift.getType() == 34) {
                    //皇室礼物做特殊处理
                    if (selectUserMap != null && selectUserMap!!.size > 1) {
                        BaseToastUtils.getInstance()
                            .showToast("该礼物不能同时赠送多人")
                        return
                    }
                    if (selectUserMap != null && selectUserMap!!.size > 0) {
                        val royalGiftsSurePop = RoyalGiftsSurePop(
                            mContext,
                            gift,
                            selectUserMap!!.values.first(),
                            object : PopClickInter() {
                                override fun clickSureByNewBaseSureTextPop() {
                                    super.clickSureByNewBaseSureTextPop()
                                    sendGift(gift)
                                }
                            }
                        )
                        royalGiftsSurePop.showPopupWindow()
                    } else {
                        sendGift(gift)
                    }
                } else if (gift.getType() == 1 && selectUserMap != null && selectUserMap!!.size > 1) {
                    BaseToastUtils.getInstance().showToast("无法送多人冠名")
                    return
                } else {
                    // 群内全体送礼且群人数超过10人时先确认
                    if (!TextUtils.isEmpty(imTeamId) && getGiftWhole() == 1 && imTeamSize > 10) {
                        val twoBtnPopView = RoomBaseSureTextPop(
                            mContext,
                            "",
                            "确定要给群内所有人送礼物？",
                            "取消",
                            "确定",
                            false,
                            object : PopClickInter() {
                                override fun clickSureByNewBaseSureTextPop() {
                                    super.clickSureByNewBaseSureTextPop()
                                    sendGift(gift)
                                }
                            }
                        )
                        twoBtnPopView.showPopupWindow()
                    } else {
                        sendGift(gift)
                    }
                }
            }
        } else {
            // Reached when the current pager position cannot be read from tabFragmentList.
            BaseToastUtils.getInstance().showToast("赠送礼物失败")
        }
    }
    
    /**
     * 拦截发送礼物操作（滑动中）
     */
    private fun interceptSendGiftWhileScrolling() {
        ApmDotHelper.dotUserPath("聊天室模块", "礼物弹窗：礼物列表滑动中拦截送礼")
    }
    private fun openZiJingPop(explainUrl: String?) {
        // The box id is fixed at 866 instead of being taken from the gift.
        val zijinBoxPop = AmeThysBoxPop(context,cid,866,imTeamId,imuid,explainUrl,rechargeBackInter)
        zijinBoxPop.showPopupWindow()
    }
    private fun openXinYuanPop(explainUrl: String?) {
        // The box id is fixed at 1583 instead of being taken from the gift.
        val xinyuanPop = WishBoxPop(context,cid,1583,imTeamId,imuid,explainUrl,rechargeBackInter)
        xinyuanPop.showPopupWindow()
    }
}
