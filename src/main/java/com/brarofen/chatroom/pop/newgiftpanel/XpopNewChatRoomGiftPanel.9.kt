package com.brarofen.chatroom.pop.newgiftpanel

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import com.brarofen.android.uitl.BaseToastUtils
import com.brarofen.android.uitl.GsonUtil
import com.brarofen.android.uitl.apm.dot.ApmDotHelper
import com.brarofen.publish.utils.mmkv.MmkvDataUtils
import com.brarofen.android.widget.dialog.CommonDialog
import com.brarofen.android.widget.pop.BaseCommonSureTextPop
import com.brarofen.chatroom.bean.ChatUserInfo
import com.brarofen.chatroom.bean.GiftSuccessBackBean
import com.brarofen.chatroom.bean.GiftTabsBean
import com.brarofen.chatroom.bean.NewSendGiftSuccessBean
import com.brarofen.chatroom.bean.PacketGiftBean
import com.brarofen.chatroom.inter.ManyGiftInterBack
import com.brarofen.chatroom.inter.RechargeBackInter
import com.brarofen.chatroom.inter.SelectGiftInter
import com.brarofen.chatroom.mmkv.key.MmkvRoomConfigKey
import com.brarofen.chatroom.pop.BaseBuyPayPop
import com.brarofen.chatroom.pop.BaseGiftNumPop
import com.brarofen.chatroom.pop.BaseGiftPersonPop
import com.brarofen.chatroom.pop.OtherGiftNumDialog
import com.brarofen.chatroom.pop.newgiftpanel.amethyst.GoldMagicPop
import com.brarofen.chatroom.pop.newgiftpanel.amethyst.LuckyBoxPop
import com.brarofen.chatroom.service.ChatRoomService
import com.brarofen.commonnet.CommonObserver
import com.brarofen.commonnet.CommonServiceFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class XpopNewChatRoomGiftPanel(context: Context) : BottomPopupView(context), SelectGiftInter,
    View.OnClickListener,
    BaseGiftPersonPop.PersonsClickItem,
    BaseGiftNumPop.NumClickItem,
    OtherGiftNumDialog.ClickSureOtherGiftNum,
    BaseBuyPayPop.BuyPayBack {

    private lateinit var tvSendPersonName: TextView

    private val platform: Int = 0

    private var selectGiftNum: Int = 0

    private var imTeamId: String? = null
    private var imuid: String? = null
    private var mExtendData: String? = null

    private var isImTeamShow = false
    private var listUserInfo: List<ChatUserInfo?> = listOf()
    private var listUserInfoPkRedTeam: List<ChatUserInfo?> = listOf()
    private var listUserInfoPkBlueTeam: List<ChatUserInfo?> = listOf()

    /**
     * 选中的赠送对象
     */
    private var selectUserMap: MutableMap<Int, ChatUserInfo> = mutableMapOf()

    //房间id
    var cid: Int = 0
    private var tid: Int = 0

    var ifSave = false    //是否保存用户id

    var manyGiftInterBack: ManyGiftInterBack? = null            //多人礼物接口回调

    private var isPkHall = false

    private var rechargeBackInter: RechargeBackInter? = null

    private var ifSendForSingle = false

    private fun openHuangJinPop(explainUrl: String) {
        GoldMagicPop(
            context,
            cid,
            873,
            tid,
            imTeamId,
            imuid,
            explainUrl,
            rechargeBackInter
        ).showPopupWindow()
    }

    private fun openAmnestyCardPop(gift: PacketGiftBean.DataBean) {
        BaseSendAmnestyCardPop(this.context, gift.id, gift.worth ,cid).showPopupWindow()
    }

    private fun openLuckyPop(giftId : Int, explainUrl: String){
        LuckyBoxPop(context, cid, giftId, imTeamId, imuid, explainUrl, rechargeBackInter).showPopupWindow()
    }

    /**
     * 发送新人专属礼物
     */
    private fun sendNewcomerExclusiverGiftByTeacher(dataBean: PacketGiftBean.DataBean) {
        var giveTo: String = ""
        // A to_uid of zero or less means the gift is not bound to anyone, so it cannot be sent.
        if (dataBean.to_uid > 0) {
            // A bound gift goes out only when exactly one recipient is selected and that recipient
            // is the bound uid.
            if (selectUserMap.size == 1) {
                if (selectUserMap.containsKey(dataBean.to_uid)) {
                    sendPacketGift(dataBean)
                } else {
                    giveTo = "该专属礼物只能送给绑定用户：${dataBean.to_nickname}"
                    BaseToastUtils.getInstance().showToast(giveTo)
                }
            } else {
                giveTo = "该专属礼物只能送给绑定用户：${dataBean.to_nickname}"
                BaseToastUtils.getInstance().showToast(giveTo)
            }
        } else {
            giveTo = "专属礼物必须绑定固定用户"
            BaseToastUtils.getInstance().showToast(giveTo)
        }

    }

    /**
     * 发送礼物
     */
    private fun sendGift(dataBean: GiftTabsBean.DataBean) {
        ApmDotHelper.dotUserPath(
            "聊天室模块",
            "礼物弹窗：送礼物_" + GsonUtil.toJson(dataBean)
        )
        //选中的赠送对象uid，逗号分隔
        var toUids: String = ""
        // In an IM team with whole-gift mode on, uids stay empty and the server gets only the
        // whole flag; otherwise the selected uids are joined, e.g. keys 101 and 205 give
        // "101,205".
        if (TextUtils.isEmpty(imTeamId) || getGiftWhole() != 1) {
            for (i in selectUserMap.keys) {
                toUids += "$i,"
            }
            // Drops the trailing comma; an empty selection leaves uids as "".
            if (toUids.length > 0) {
                toUids = toUids.substring(0, toUids.length - 1)
            }
        }

        giftSendConfirm(dataBean.id, dataBean.type, toUids, 0)
    }

    /**
     * 赠送礼物
     */
    private fun giftSendConfirm(
        id: Int,
        type: Int,
        uids: String,
        remind: Int,
        remindLimitConfirmCode: Int = 0
    ) {
        CommonServiceFactory.getInstance().createCommonService(ChatRoomService::class.java)
            .giftNewMore(
                "json",
                id,
                selectGiftNum,
                uids,
                0,
                platform,
                199,
                cid,
                tid,
                getGiftWhole(),
                imTeamId,
                remind,
                remind,
                mExtendData ?: "",
                remindLimitConfirmCode
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CommonObserver<NewSendGiftSuccessBean>() {
                @SuppressLint("CheckResult")
                override fun onNext(newSendGiftSuccessBean: NewSendGiftSuccessBean) {
                    super.onNext(newSendGiftSuccessBean)
                    // The loading dialog is closed on every reply and on error, so no path leaves
                    // it showing.
                    CommonDialog.cancelDialog()
                    //赠送成功刷新余额
                    if (newSendGiftSuccessBean.error == 0) {
                        //刷新余额
                        reflushBalance()
                        newSendGiftSuccessBean.giftinfo?.apply {
                            val toUids: ArrayList<Int> = arrayListOf()
                            // The returned uids must be non-null; empty pieces from a trailing
                            // comma are dropped, e.g. "12,34," gives [12, 34]. Any non-numeric
                            // piece makes toInt throw.
                            val pos = this.uids!!.split(",").filter { it.isNotEmpty() }.toTypedArray()
                            pos.forEach {
                                if (!TextUtils.isEmpty(it) && it.trim { it <= ' ' } != ",") {
                                    val id: Int = it.trim { it <= ' ' }.toInt()
                                    toUids.add(id)
                                }
                            }
                            val pagThroughBackBean = GiftSuccessBackBean(
                                this.id,
                                num,
                                svga,
                                showtype,
                                pic,
                                title,
                                gif,
                                toUids,
                                giftime,
                                tips_type,
                                is_show,
                                video_pc_url,
                                video_app_url,
                                video_sound,
                                video_type
                            )
                            pagThroughBackBean.vap_app_url = vap_app_url
                            pagThroughBackBean.vap_app_md5 = vap_app_md5
                            pagThroughBackBean.video_app_md5 = video_app_md5
                            pagThroughBackBean.price = this.diamond
                            pagThroughBackBean.pag_app_url = pag_app_url
                            pagThroughBackBean.isFullScreenGift = isFullScreenGift
                            pagThroughBackBean.setList(this.attr)
                            manyGiftInterBack?.sendGiftSucces(pagThroughBackBean)
                            // The last recipient is remembered only for a single-target send in a
                            // room with a positive cid; any other success resets the stored uid to
                            // 0.
                            if (ifSave && toUids.size == 1 && cid > 0) { //送礼成功，并且单人送礼，则保存uid到本地
                                MmkvDataUtils.getInstance()
                                    .writeInt(MmkvRoomConfigKey.MMKV_ROOM_SENDGIFT_LASTUID, toUids[0])
                            } else {
                                MmkvDataUtils.getInstance()
                                    .writeInt(MmkvRoomConfigKey.MMKV_ROOM_SENDGIFT_LASTUID, 0)
                            }

                            // A success with type 17 closes the panel; other successes keep it
                            // open for further sends.
                            if (type == 17) {
                                dismiss()
                            }
                        }
                    } else if (newSendGiftSuccessBean.error == -2) {
                        // Error -2 means the balance is too low, so the panel hands off to
                        // recharge.
                        dismissAndRechargeWithBalance("gift_recharge")
                    } else if (newSendGiftSuccessBean.error == -1007) {
                        // Error -1007 asks the user to confirm; the callback carries id, type and
                        // uids so the same send can be retried.
                        val noticePopConfirmSureBack = ConfirmSureBack(this@XpopNewChatRoomGiftPanel, id, type, uids)
                        BaseSendGiftAllConfirmPop(context, noticePopConfirmSureBack).showPopupWindow()
                    } else if (newSendGiftSuccessBean.error == -1008) {
                        val errorString = if (!TextUtils.isEmpty(newSendGiftSuccessBean.error_msg)) newSendGiftSuccessBean.error_msg else "您多次重复操作，确定继续吗?"
                        // Error -1008 flags repeated sends; the current remind value is passed on
                        // so the retry can acknowledge it.
                        val repeatSureBack = RepeatSureBack(this@XpopNewChatRoomGiftPanel, id, type, uids, remind)
                        val tipsPop = BaseCommonSureTextPop(context, repeatSureBack)
                        tipsPop.updataUi("温馨提示", errorString, "取消", "继续", )
                        tipsPop.showPopupWindow()
                    } else if (newSendGiftSuccessBean.error == -1009) {
                        // 送礼数量上限检测 弹窗提示
                        showSendGiftLimitPop(newSendGiftSuccessBean.error_msg)
                    } else if (newSendGiftSuccessBean.error == -1010) {
                        // Codes -1010 and -1011 share one pop, which gets the code to tell them
                        // apart.
                        showSendGiftMaxLimitPop(newSendGiftSuccessBean.error_msg, newSendGiftSuccessBean.error, id, type, uids)
                    } else if (newSendGiftSuccessBean.error == -1011) {
                        showSendGiftMaxLimitPop(newSendGiftSuccessBean.error_msg, newSendGiftSuccessBean.error, id, type, uids)
                    } else if (newSendGiftSuccessBean.error == -1100) {
                        //赠送二次确认
                        if (newSendGiftSuccessBean.data != null && newSendGiftSuccessBean.data.size > 0) {
                            val noticePopConfirmSureBack = PopupSureBack(this@XpopNewChatRoomGiftPanel, id, type, uids)
                            val confirmPop = BaseSendGiftAllConfirmPop(context, noticePopConfirmSureBack)
                            confirmPop.updateContent(newSendGiftSuccessBean.data[0].tips, newSendGiftSuccessBean.data[0].remark)
                            confirmPop.showPopupWindow()
                        }
                    } else {
                        // Any other error code shows the server message, falling back to a generic
                        // failure text.
                        BaseToastUtils.getInstance().showToast(if (TextUtils.isEmpty(newSendGiftSuccessBean.error_msg)) "赠送失败" else newSendGiftSuccessBean.error_msg)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    CommonDialog.cancelDialog()
                }
            })
    }

    //是否送给全部对象：1 是，0 否
    private fun getGiftWhole(): Int {
        return if (isImTeamShow) {
            // Whole-gift mode is read back from the recipient label, so the strings "送给群内所有成员" and
            // "全麦" set in clickPersonsItem must stay in sync with these checks, or sends go out as
            // per-user gifts.
            if (tvSendPersonName.text.toString().contains("送给群内所有成员"))
                1
            else
                0
        } else {
            if (tvSendPersonName.text.toString().contains("全麦"))
                1
            else
                0
        }
    }

    /**
     * 选中赠送对象
     */
    @SuppressLint("SetTextI18n")
    override fun clickPersonsItem(chatUserInfo: ChatUserInfo?, position: Int) {
        chatUserInfo?.let {
            // A single pick enables saving the last recipient unless ifSendForSingle is set; group
            // picks below always disable it.
            if (!ifSendForSingle) {
                ifSave = true
            }
            // Only one recipient is kept for a single pick; keys are uids, so a repeated user
            // collapses to one entry.
            selectUserMap.clear()
            selectUserMap[it.uid] = it
            tvSendPersonName.text = it.nickname
            flushJingPaiUI()
        } ?: run {
            ifSave = false
            selectUserMap.clear()
            // Position 0 selects every non-null mic user; 1 and 2 select the red or blue team only
            // in a PK hall; any other position leaves the selection empty.
            when (position) {
                //选择全麦
                0 -> {
                    for (chatUserInfo in listUserInfo) {
                        chatUserInfo?.let {
                            selectUserMap[it.uid] = it
                        }
                    }
                    if (isImTeamShow) {
                        tvSendPersonName.text = "送给群内所有成员"
                    } else {
                        tvSendPersonName.text = "全麦"
                    }
                }
                1 -> {
                    if (isPkHall) {
                        listUserInfoPkRedTeam.forEach {
                            if (it != null) {
                                selectUserMap[it.uid] = it
                            }
                        }
                        tvSendPersonName.text = "送给红队所有人"
                    }
                }
                2 -> {
                    if (isPkHall) {
                        listUserInfoPkBlueTeam.forEach {
                            if (it != null) {
                                selectUserMap[it.uid] = it
                            }
                        }
                        tvSendPersonName.text = "送给蓝队所有人"
                    }
                }
            }
            flushJingPaiUI()

        }
        // The gift count is reset after every recipient change, whichever branch ran.
        resetSendGiftNum()
    }
}
