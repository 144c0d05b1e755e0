package com.brarofen.chatroom.pop.newgiftpanel

import android.content.Context
import android.os.Handler
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.lxj.xpopup.core.BottomPopupView
import com.brarofen.android.uitl.SystemUtil
import com.brarofen.chatroom.bean.ChatUserInfo
import com.brarofen.chatroom.bean.GiftNumBean
import com.brarofen.chatroom.bean.GiftTabsBean
import com.brarofen.chatroom.bean.RoomTipsBean
import com.brarofen.chatroom.bean.SelectGiftBean
import com.brarofen.chatroom.componentservice.ARouterUtil
import com.brarofen.chatroom.inter.ManyGiftInterBack
import com.brarofen.chatroom.inter.OpenBoxInterBack
import com.brarofen.chatroom.inter.RechargeBackInter
import com.brarofen.chatroom.inter.SelectGiftInter
import com.brarofen.chatroom.pop.BaseBaBaGiftPop
import com.brarofen.chatroom.pop.BaseBuyPayPop
import com.brarofen.chatroom.pop.BaseGiftNumPop
import com.brarofen.chatroom.pop.BaseGiftPersonPop
import com.brarofen.chatroom.pop.BaseOpenGoldBoxPop
import com.brarofen.chatroom.pop.BaseVipGiftPackPop
import com.brarofen.chatroom.pop.OtherGiftNumDialog
import com.brarofen.chatroom.utils.PublicUtils
import com.brarofen.chatroom.views.ViewPagerFixed

class XpopNewChatRoomGiftPanel( context: Context, private val platform: Int, val handler: Handler) : BottomPopupView(context),
    SelectGiftInter, View.OnClickListener, BaseGiftPersonPop.PersonsClickItem,
    BaseGiftNumPop.NumClickItem, OtherGiftNumDialog.ClickSureOtherGiftNum , BaseBuyPayPop.BuyPayBack {


    private var mContext: Context = context
    var manyGiftInterBack: ManyGiftInterBack? = null

    private var defaultSendType = 0 //消息来源，如果是双PK，1代表展开自红队窗口，2代表展开自蓝队窗口

    var cid = 0
    private var tid = 0
    private var openBoxInterBack: OpenBoxInterBack? = null
    private var rechargeBackInter: RechargeBackInter? = null


    private var ifSendForSingle = false//true代表点击单个人头像进来，更改文字为送给xx， 否则送给后面保存最新的人
    private var isPkHall = false




    var ifSave = false

    private var selectGiftNum = 0




    private var listUserInfo: List<ChatUserInfo> = mutableListOf()
    private var historyLastUserInfo: ChatUserInfo? = null

    private var listUserInfoPkRedTeam: List<ChatUserInfo> = mutableListOf()
    private var listUserInfoPkBlueTeam: List<ChatUserInfo> = mutableListOf()


    private var listGiftNum: List<GiftNumBean>? = null // 数量集合

    private var isImTeamShow = false// true代表直接上来就是群聊组件进来的。false代表点击群内送礼按钮进来的.。直播间是false状态

    private lateinit var tvSendPersonName: TextView
    private lateinit var tvSendGiftNum:TextView

    lateinit var vpGiftViewpager: ViewPagerFixed
    private var tabIdsList: List<Int> = mutableListOf()
    private var tabFragmentList: List<Fragment> = mutableListOf()


    // 礼物送给xx跟随选中嘉宾
    private var selectUserMap: MutableMap<Int,ChatUserInfo> = mutableMapOf()


    /**
     * 设置礼物送给的对象和送礼数量
     */
    private fun initGiftPopUI(dataBean: GiftTabsBean.DataBean) {
        // Cleared first so recipients chosen for a previous gift never carry over to this one.
        selectUserMap.clear()

        val bean = SelectGiftBean()
        bean.giftId = dataBean.id
        bean.giftType = dataBean.id
        bean.tipstype = dataBean.tips_type

        // True when the panel targets one tapped user or a remembered last recipient. It stays
        // false for the "all mic" case.
        ifSave = ifSendForSingle || historyLastUserInfo != null

        // The labelled block lets the PK team branches leave recipient selection early while still
        // reaching the auction UI refresh and gift-number setup below.
        run target@{
            if (ifSendForSingle && listUserInfo.size > 0) {
                listUserInfo[0]?.let {
                    selectUserMap[it.uid] = it
                    tvSendPersonName.text= it.nickname
                }
            } else if (!ifSendForSingle && listUserInfo.size > 0 && historyLastUserInfo != null) {
                // In a PK hall opened from the red or blue window, the whole team overrides the
                // remembered recipient.
                if (isPkHall) {
                    if (defaultSendType == 1 || defaultSendType == 2) {
                        initSendRedBlueTeamDataUI()
                        return@target
                    }
                }
                historyLastUserInfo?.let {
                    selectUserMap[it.uid] = it
                    tvSendPersonName.text=it.nickname
                }

            } else if (!ifSendForSingle && listUserInfo.size > 0 && historyLastUserInfo == null) {
                if (isPkHall) {
                    if (defaultSendType == 1 || defaultSendType == 2) {
                        initSendRedBlueTeamDataUI()
                        return@target
                    }
                }
                for (i in listUserInfo.indices){
                    listUserInfo[i]?.let {
                        selectUserMap[it.uid] = it
                    }
                }
                if (isImTeamShow){
                    tvSendPersonName.text="送给群内所有成员"
                }else{
                    tvSendPersonName.text="全麦"
                }
            } else if (!ifSendForSingle) {
                // With an empty user list and no remembered recipient, nothing is selected and the
                // label is left unchanged. The same holds when ifSendForSingle is set but the list
                // is empty.
                if (listUserInfo.size <= 0 && historyLastUserInfo != null) {
                    if (isPkHall) {
                        if (defaultSendType == 1 || defaultSendType == 2) {
                            initSendRedBlueTeamDataUI()
                            return@target
                        }
                    }
                    historyLastUserInfo?.let {
                        selectUserMap[it.uid] = it
                        tvSendPersonName.text=it.nickname
                    }

                }
            }
        }

        // 更新竞拍UI
        flushJingPaiUI()

        // Precondition: listGiftNum must be non-null and non-empty here, or the !! or get(0)
        // throws. The first entry is the default count shown.
        selectGiftNum = listGiftNum?.get(0)?.num!!
        tvSendGiftNum.text=listGiftNum?.get(0)?.num.toString()


    }

    /**
     * Any defaultSendType other than 1 or 2 adds no one and leaves the label unchanged.
     */
    private fun initSendRedBlueTeamDataUI() {
        if (defaultSendType == 1) {
            for (i in listUserInfoPkRedTeam.indices){
                listUserInfoPkRedTeam[i]?.let {
                    selectUserMap[it.uid] = it
                }
            }
            tvSendPersonName.text="送给红队所有人"
        } else if (defaultSendType == 2) {
            for (i in listUserInfoPkBlueTeam.indices){
                listUserInfoPkBlueTeam[i]?.let {
                    selectUserMap[it.uid] = it
                }
            }
            tvSendPersonName.text="送给蓝队所有人"
        }
    }





    /**
     * fromClick true代表用户触发，false代表跟随ViewPager切换触发
     */
    override fun selectOtherGiftInter(fromClick: Boolean) {
        mContext?.apply {
            var type = 0
            val current = vpGiftViewpager.currentItem //当前tabLayout位置
            // An out-of-range page leaves type at 0, which routes to the ordinary gift branch.
            if (tabIdsList.size > current && current >= 0) {
                type = tabIdsList[current]
            }

            if (PublicUtils.ifAllowGetPositionData(current, tabFragmentList)) {
                if (type == 3 || type == 7) {//礼物包裹
                    // Tabs 3 and 7 are expected to hold NewGiftPacketFragment. Any other fragment
                    // casts to null and nothing is updated.
                    val fragment = tabFragmentList.getOrNull(current) as? NewGiftPacketFragment
                    fragment?.let {
                        // A fragment that is not attached is skipped entirely, including
                        // resetSendGiftNum.
                        if (!it.isAdded || it.isDetached  || it.isRemoving) {
                            return
                        }

                        val data = it.currentGiftData
                        data?.let { bean ->
                            if (bean.type == 24 && bean.worth == 3) {
                                bottomUIStatus(6, bean.intro, "", bean.type)
                                // Popups open only on a user tap, never when the state follows a
                                // ViewPager swipe.
                                if (fromClick){
                                    ARouterUtil.navigationCommonRnService()?.openS1SeasonBoxPopup(mContext as AppCompatActivity, bean.id, cid)
                                }
                            } else {
                                // These ids are tested before the type checks, so they win over
                                // type 16, 7 or 24. 866 and 1583 use state 5, 873 uses state 2,
                                // and only 873 opens a popup.
                                if (bean.id == 866 || bean.id == 873 || bean.id == 1583) {//超级幸运礼物，自定义数量
                                    val stateType = if (bean.id == 866 || bean.id == 1583) { 5 } else { 2 }
                                    bottomUIStatus(stateType, bean.intro, "", bean.type)
                                    //弹出
                                    if (fromClick && bean.id == 873) {
                                        openHuangJinPop(bean.explain_url)
                                    }
                                } else if (bean.type == 16) { //专属礼包
                                    // A pack already bound to a recipient (to_uid > 0) uses the
                                    // normal state. Otherwise the pack purchase popup is shown.
                                    if (bean.to_uid > 0) {
                                        bottomUIStatus(1, "", "", 0)
                                    } else {

                                        showNewcomerExclusiveGiftPackagePop(bean)
                                        bottomUIStatus(4, "", "", 0)
                                    }
                                } else {
                                    if (7 == bean.type || 24 == bean.type) {//礼物包裹
                                        bottomUIStatus(2, bean.intro, "", bean.type)
                                        if (fromClick){
                                            if (bean.id == 155 || bean.id == 156) {
                                                openLuckyPop(bean.id,bean.explain_url)
                                            }else if (bean.id > 1218 && !SystemUtil.isHorizontalScreen()   ) {
                                                if(bean.useNewBlindBoxPop()){
                                                    getBlindBoxImgList(bean)
                                                }
                                            }
                                        }
                                    } else if (bean.id == 368) { //扒扒赛。礼物，弹出对应弹窗
                                        BaseBaBaGiftPop(mContext, cid, platform, tid) {
                                            manyGiftInterBack?.userBaBaGiftSucces()
                                        }.showPopupWindow()
                                        bottomUIStatus(2, bean.price.toString() + "点点币", "价值:", bean.type)
                                    } else if (bean.id == 389) {//vip礼包 389
                                        BaseVipGiftPackPop(mContext, platform, tid, object : BaseVipGiftPackPop.GiftPackByCallBack {
                                            override fun onSuccess() {
                                                // Posts message 0 to the handler 1.5 seconds after a
                                                // successful purchase.
                                                handler?.sendEmptyMessageDelayed(0, 1500)
                                            }

                                            override fun rechargePop(price: Float) {
                                                rechargeBackInter?.run {
                                                    clickRecharge(price)
                                                }
                                                addReport("vip_gift_recharge")
                                            }
                                        }).showPopupWindow()
                                        bottomUIStatus(2, bean.price.toString() + "点点币", "礼物价值:", bean.type)
                                    }else if (bean.id == 383) {
                                        //金箱子
                                        val handPop = BaseOpenGoldBoxPop(mContext, cid, platform, tid, rechargeBackInter, openBoxInterBack, object : BaseOpenGoldBoxPop.SuccessOpenGoldBox{
                                                override fun successOpenGoldBox() {
                                                    handler.sendEmptyMessageDelayed(0, 1500)
                                                }

                                                override fun rechargePop() {

                                                }
                                            })
                                        handPop.showPopupWindow()
                                        bottomUIStatus(2, bean.intro, "", bean.type)
                                    } else {
                                        var showText = ""
                                        if (37 == bean.type) {
                                            //汪星箱子礼物重写Intro
                                            showText = bean.intro
                                        }
                                        bottomUIStatus(1, showText, "", bean.type)
                                        if (bean.type == 29) { //特赦卡
                                            openAmnestyCardPop(bean)
                                        }
                                    }
                                }
                            }
                        }

                        // With no selected item, the bottom bar falls back to state 1 with empty
                        // text.
                        if (data == null) bottomUIStatus(1, "", "", 0)
                        resetSendGiftNum()
                    }

                } else {//其他礼物赠送方式
                    // A failed cast or index here is swallowed, and resetSendGiftNum below still
                    // runs. A null currentGiftData returns early and skips it.
                    try {
                        val frag = tabFragmentList[current] as NewGiftListFragment
                        val giftBean = frag.currentGiftData ?: return

                        giftBean.let {
                            if (it.type == 10000) {//此类型用来现实竟拍礼物状态UI
                                bottomUIStatus(3, "", it.intro, it.type)//刷新UI，隐藏送给,数字
                                if (it.pack != null) {
                                    val pack: RoomTipsBean.DataBean.PackBean = it.pack
                                    // Multiplying by 1.0 makes the ratio floating-point even for
                                    // integer sizes. For example, height 300 and width 600 give
                                    // 0.5.
                                    showNewcomerGiftPack(pack.pic, (pack.height * 1.0 / pack.width).toFloat(), pack.money, pack.id, pack.buy_type)
                                }
                            } else {
                                bottomUIStatus(1, it.intro, "", it.type)
                            }
                        }
                    } catch (e: Exception) {
                    }
                    resetSendGiftNum()
                }
            }
        }
    }
}
