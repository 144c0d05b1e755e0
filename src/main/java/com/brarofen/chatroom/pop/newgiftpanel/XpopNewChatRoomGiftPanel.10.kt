package com.brarofen.chatroom.pop.newgiftpanel

import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import com.brarofen.android.uitl.BaseToastUtils
import com.brarofen.android.uitl.GsonUtil
import com.brarofen.android.uitl.PlatformUtil
import com.brarofen.android.uitl.apm.dot.ApmDotHelper
import com.brarofen.publish.utils.mmkv.MmkvDataUtils
import com.brarofen.android.widget.dialog.CommonDialog
import com.brarofen.android.widget.pop.BaseCommonSureTextPop
import com.brarofen.chatroom.bean.BoxItemGiftBean
import com.brarofen.chatroom.bean.ChatUserInfo
import com.brarofen.chatroom.bean.GiftNumBean
import com.brarofen.chatroom.bean.GiftRemindSettingBean
import com.brarofen.chatroom.bean.GiftSuccessBackBean
import com.brarofen.chatroom.bean.GiftTabsBean
import com.brarofen.chatroom.bean.OpenBoxBean
import com.brarofen.chatroom.bean.PacketGiftBean
import com.brarofen.chatroom.componentservice.ARouterUtil
import com.brarofen.chatroom.inter.ManyGiftInterBack
import com.brarofen.chatroom.inter.SelectGiftInter
import com.brarofen.chatroom.mmkv.key.MmkvRoomConfigKey
import com.brarofen.chatroom.pop.BaseBuyPayPop
import com.brarofen.chatroom.pop.BaseGiftNumPop
import com.brarofen.chatroom.pop.BaseGiftPersonPop
import com.brarofen.chatroom.pop.OtherGiftNumDialog
import com.brarofen.chatroom.service.ChatRoomService
import com.brarofen.chatroom.ui.activity.CommonChatRoomActivity
import com.brarofen.chatroom.utils.Urls
import com.brarofen.commonnet.CommonObserver
import com.brarofen.commonnet.CommonServiceFactory
import com.brarofen.commonservice.chartroom.callback.GifNumPopShowDissBack
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class XpopNewChatRoomGiftPanel : BottomPopupView, SelectGiftInter, View.OnClickListener,
    BaseGiftPersonPop.PersonsClickItem, BaseGiftNumPop.NumClickItem, BaseBuyPayPop.BuyPayBack, OtherGiftNumDialog.ClickSureOtherGiftNum {
    private var mContext: Context? = null
    private lateinit var tvSendGiftNum: TextView
    private val platform = 0
    private var selectUserMap: MutableMap<Int, ChatUserInfo> = HashMap()//选中的用户
    private var selectGiftNum = 0 //选中的礼物数量
    private var cid = 0
    private var tid = 0
    private var gifNumPopShowDissBack: GifNumPopShowDissBack? = null
    private var imuid: String? = null //对方的uid
    private var imTeamId: String? = null//聊天室
    private var mExtendData: String? = null
    var ifSave = false //是否记录选中的用户再次进来的时候选中
    var manyGiftInterBack: ManyGiftInterBack? = null

    /**
     * 点击了礼物数量
     */
    override fun clickNumItem(giftNumBean: GiftNumBean?) {
        // A null bean throws here. The chosen count is kept for later sends and shown on the count
        // label.
        selectGiftNum = giftNumBean!!.num
        tvSendGiftNum.text = "$selectGiftNum"
    }

    override fun clickOtherNum() {
        val dialog = OtherGiftNumDialog(mContext, this@XpopNewChatRoomGiftPanel)
        // Hide and show are reported in pairs through gifNumPopShowDissBack, so the host can
        // respond while the custom count dialog is open.
        dialog.setOnDismissListener(DialogInterface.OnDismissListener {
            if (gifNumPopShowDissBack != null) {
                gifNumPopShowDissBack?.onGifNumPopDismiss()
            }
        })
        dialog.show()
        if (gifNumPopShowDissBack != null) {
            gifNumPopShowDissBack?.onGifNumPopShow()
        }
    }

    /**
     * 选中的礼物数量置为1
     */
    private fun resetSendGiftNum() {
        // 1 is the count used after a reset. The label always mirrors selectGiftNum.
        selectGiftNum = 1
        tvSendGiftNum.text = "$selectGiftNum"
    }

    override fun clickSureOtherGiftNum(giftNum: Int) {
        selectGiftNum = giftNum
        tvSendGiftNum.text = "$selectGiftNum"
    }

    /**
     * 返回页面,页面是否在运行中
     */
    private fun activiteBegining(): Boolean {
        if (mContext != null && mContext is CommonChatRoomActivity) {
            // The page counts as running only when the context is a CommonChatRoomActivity that is
            // not destroyed and whose activeStatus is true. Any other context returns false.
            return !(mContext as CommonChatRoomActivity).isDestroyed && (mContext as CommonChatRoomActivity).activeStatus
        }
        return false
    }

    /**
     * 赠送包裹礼物
     *
     * @param dataBean
     */
    private fun sendPacketGift(dataBean: PacketGiftBean.DataBean) {
        //是否是全麦
        var whole = getGiftWhole()
        var selectUids = ""
        // Package types 30 and 37 never go to chosen users or the whole mic: the receiver is sent
        // as "0" and whole is forced to 0, whatever is selected.
        if (dataBean.type != 30 && dataBean.type != 37) {
            // Receivers are listed only outside whole-mic mode in a team room. In whole-mic mode
            // the uid string stays empty, so the whole flag alone picks the receivers.
            if (TextUtils.isEmpty(imTeamId) || getGiftWhole() != 1) {
                // Keys come from a HashMap, so the uid order is not fixed. With selected keys 12
                // and 34 the string becomes "12,34," before trimming.
                for (uid in selectUserMap.keys) {
                    selectUids = "$selectUids$uid,"
                }
                if (selectUids.isNotEmpty()) {
                    // Drops the trailing comma, so "12,34," becomes "12,34". With no user selected
                    // the string stays "".
                    selectUids = selectUids.substring(0, selectUids.length - 1)
                }
            }
        } else {
            //类型30、37固定传0,不走全麦
            selectUids = "0"
            whole = 0
        }
        // Logs the whole package bean as JSON in the user path trace.
        ApmDotHelper.dotUserPath("聊天室模块", "礼物弹窗：赠送包裹礼物_" + GsonUtil.toJson(dataBean))
        // Package gifts are sent with remind 0 and the count currently in selectGiftNum.
        boxSendConfirm(dataBean.id, dataBean.worth, selectUids, 0, whole)
    }

    /**
     * 包裹礼物赠送确认
     */
    fun boxSendConfirm(id: Int, worth: Int, uidStr: String, remind: Int, isWholeWheat: Int) {
        val commonService = CommonServiceFactory.getInstance().createCommonService(ChatRoomService::class.java)
        // platform is always 0 here. A null mExtendData is sent as an empty string.
        commonService.giftPacketNewMore("json", id, selectGiftNum, uidStr, 0,
            platform, 199, this.cid, worth, this.tid, isWholeWheat, imTeamId, remind, mExtendData?:"")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CommonObserver<OpenBoxBean>() {
                override fun onNext(openBoxBean: OpenBoxBean) {
                    super.onNext(openBoxBean)
                    if (openBoxBean.error == 0) {
                        //刷新余额
                        reflushBalance()
                    } else {
                        // When the server gives no message, "赠送失败" is shown instead.
                        BaseToastUtils.getInstance()
                            .showToast(if (TextUtils.isEmpty(openBoxBean.error_msg)) "赠送失败" else openBoxBean.error_msg)
                    }
                }
            })
    }

    /**
     * 宝箱礼物赠送
     * @param dataBean 宝箱礼物数据
     * @param paySure 确认赠送标记
     * @param errorCode 错误码
     */
    private fun sendGiftBox(dataBean: GiftTabsBean.DataBean, paySure: Int = 0, errorCode: Int = 0) {
        var selectUids = ""
        // Same receiver rule as for package gifts: the uid string stays empty in whole-mic mode in
        // a team room, and otherwise lists the selected keys.
        if (TextUtils.isEmpty(imTeamId) || getGiftWhole() != 1) {
            for (uid in selectUserMap.keys) {
                selectUids = "$selectUids$uid,"
            }
            if (selectUids.isNotEmpty()) {
                selectUids = selectUids.substring(0, selectUids.length - 1)
            }
        }
        val commonService = CommonServiceFactory.getInstance().createCommonService(ChatRoomService::class.java)
        commonService.openGiftBox("json", dataBean.id, selectGiftNum, selectUids,
            platform, cid, tid,
            getGiftWhole(), 1, imTeamId, imuid, 1, paySure, mExtendData?:"", errorCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CommonObserver<OpenBoxBean>() {
                override fun onNext(openBoxBean: OpenBoxBean) {
                    super.onNext(openBoxBean)
                    // Success needs error 0 and a non-empty data list. An error of 0 with empty or
                    // null data falls through to the generic failure toast.
                    if (openBoxBean.error == 0 && openBoxBean.data != null && openBoxBean.data.size > 0) {
                        //刷新余额
                        reflushBalance()
                        val mManyLists =
                            ArrayList<MutableList<BoxItemGiftBean>>()
                        // Builds one list per opened gift that has receivers. Gifts whose uids is
                        // null are skipped, so this can hold fewer lists than data has entries.
                        for (i in openBoxBean.data.indices) {
                            if (openBoxBean.data[i].uids != null) {
                                val list: MutableList<BoxItemGiftBean> =
                                    ArrayList()
                                for (j in openBoxBean.data[i].uids.indices) {
                                    val bean = BoxItemGiftBean(
                                        openBoxBean.data[i].id,
                                        openBoxBean.data[i].uids[j].num,
                                        openBoxBean.data[i].app_gif,
                                        openBoxBean.data[i].show_type,
                                        openBoxBean.data[i].pic,
                                        openBoxBean.data[i].title,
                                        openBoxBean.data[i].gifpic,
                                        "" + openBoxBean.data[i].uids[j].uid,
                                        openBoxBean.data[i].giftime,
                                        openBoxBean.data[i].box_name,
                                        openBoxBean.data[i].box_num,
                                        0,
                                        openBoxBean.data[i].uids[j].nickname,
                                        openBoxBean.data[i].video_pc_url,
                                        openBoxBean.data[i].video_app_url,
                                        openBoxBean.data[i].video_sound,
                                        openBoxBean.data[i].video_type
                                    )
                                    bean.receiveUid = openBoxBean.data[i].uids[j].uid
                                    bean.diamond = openBoxBean.data[i].diamond
                                    bean.receivecolor = openBoxBean.data[i].uids[j].color
                                    bean.tid = openBoxBean.data[i].tid
                                    list.add(bean)
                                }
                                mManyLists.add(list)
                            }
                        }
                        // One success callback per opened gift, unlike the lists above. A gift
                        // with null uids still reports, with an empty receiver list.
                        for (dataBean in openBoxBean.data) {
                            //总的收到礼物人
                            val receiveUids: MutableList<Int> =
                                ArrayList()
                            if (dataBean.uids != null) {
                                for (uidsBean in dataBean.uids) {
                                    receiveUids.add(uidsBean.uid)
                                }
                            }
                            val mGiftSuccessBackBeans = GiftSuccessBackBean(
                                dataBean.id, 1, dataBean.app_gif, dataBean.show_type, dataBean.pic,
                                dataBean.title,
                                dataBean.gifpic, receiveUids, dataBean.giftime, dataBean.tips_type, 0,
                                dataBean.video_pc_url, dataBean.video_app_url, dataBean.video_sound, dataBean.video_type
                            )
                            mGiftSuccessBackBeans.isPurpleGift = true
                            mGiftSuccessBackBeans.video_app_md5 = dataBean.video_app_md5
                            if (manyGiftInterBack != null) {
                                manyGiftInterBack!!.sendGiftSucces(mGiftSuccessBackBeans)
                            }
                        }
                        // The last receiver is remembered only when ifSave is on, exactly one user
                        // is selected and cid is positive. Any other send writes 0 and clears the
                        // remembered uid.
                        if (ifSave && selectUserMap.size == 1 && cid > 0) {
                            //默认记录这次点击的用户
                            for (uid in selectUserMap.keys) {
                                MmkvDataUtils.getInstance()
                                    .writeInt(MmkvRoomConfigKey.MMKV_ROOM_SENDGIFT_LASTUID, uid)
                            }
                        } else {
                            MmkvDataUtils.getInstance().writeInt(MmkvRoomConfigKey.MMKV_ROOM_SENDGIFT_LASTUID, 0)
                        }
                    } else if (openBoxBean.error == -2) {
                        //余额不足
                        dismissAndRechargeWithBalance("gift_box_recharge")
                    } else if (openBoxBean.error == -1009) {
                        showSendGiftLimitPop(openBoxBean.error_msg)
                    } else if (openBoxBean.error == -1010) {
                        showSendBoxMaxLimitPop(openBoxBean.error_msg, openBoxBean.error, dataBean)
                    } else if (openBoxBean.error == -1011) {
                        showSendBoxMaxLimitPop(openBoxBean.error_msg, openBoxBean.error, dataBean)
                    } else if (openBoxBean.error == -1100) {
                        //二次确认弹窗
                        if (openBoxBean.data != null && openBoxBean.data.size > 0) {
                            val basePop = BaseSendGiftAllConfirmPop(context,
                                SendGiftAllSureBack(this@XpopNewChatRoomGiftPanel, dataBean))
                            basePop.updateContent(openBoxBean.data[0].tips, openBoxBean.data[0].remark)
                            basePop.showPopupWindow()
                        }
                    } else if (openBoxBean.error == -1101) {
                        //文字验证码弹窗
                        if (openBoxBean.data != null && openBoxBean.data.size > 0) {
                            val basePop = BaseCommonSureTextPop(
                                context,
                                SendGiftTextSureBack(this@XpopNewChatRoomGiftPanel, dataBean)
                            )
                            basePop.updataUi(
                                "温馨提示", openBoxBean.data[0].tips,
                                "取消", "确定"
                            )
                            basePop.showPopupWindow()
                        }
                    } else {
                        //其他空提示
                        BaseToastUtils.getInstance()
                            .showToast(if (TextUtils.isEmpty(openBoxBean.error_msg)) "赠送失败" else openBoxBean.error_msg)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Closes any CommonDialog that is showing, so a failed request does not leave
                    // it on screen.
                    CommonDialog.cancelDialog()
                    BaseToastUtils.getInstance().showToast("赠送失败")
                }
            })
    }

    /**
     * 赠送礼物 限额
     */
    private fun showSendGiftLimitPop(errorMsg: String) {
        val basePop = BaseCommonSureTextPop(context, object : BaseCommonSureTextPop.BaseSureBack {
            override fun clickSure() {
                //去设置
                val chatRoomService = ARouterUtil.navigationChatRoomService()
                // The limit setting page gets the current platform appended as a query parameter.
                // If no chat room service is returned, nothing opens.
                chatRoomService?.startWebActivity(
                    Urls.CONSUME_CHECK_URL + "&platform=" + PlatformUtil.getPlatform(), false
                )
            }

            // Giving up the limit setting does not close the flow. It asks a second time, with
            // ClickNoSureBack handling the answer.
            override fun clickNo() {
                //放弃设置
                val basePop = BaseCommonSureTextPop(context, ClickNoSureBack(this@XpopNewChatRoomGiftPanel))
                basePop.updataUi(
                    "温馨提示", "是否放弃首次打赏限额设置", "确定", "设置"
                )
                basePop.showPopupWindow()
            }
        })
        // When the server sends no message, the default text about setting a limit on the first
        // tip is shown.
        basePop.updataUi(
            "温馨提示", if (TextUtils.isEmpty(errorMsg)) "用户首次打赏时需要设置限额" else errorMsg,
            "放弃", "设置"
        )
        basePop.showPopupWindow()
    }

    /**
     * 设置礼物提醒
     */
    fun setGiftRemindSetting() {
        val commonService = CommonServiceFactory.getInstance().createCommonService(ChatRoomService::class.java)
        // The response is not checked: onNext and onError only defer to CommonObserver.
        commonService.setGiftRemindSetting("json")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CommonObserver<GiftRemindSettingBean>() {
                override fun onNext(t: GiftRemindSettingBean) {
                    super.onNext(t)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            })
    }

    /**
     * 赠送二次确认
     */
    private class SendGiftAllSureBack(pop: XpopNewChatRoomGiftPanel, dataBean: GiftTabsBean.DataBean) : BaseSendGiftAllConfirmPop.BaseSureBack {
        private val dataBean: GiftTabsBean.DataBean
        private val pop: XpopNewChatRoomGiftPanel

        init {
            this.dataBean = dataBean
            this.pop = pop
        }

        override fun clickSure() {
            pop.sendGiftBox(dataBean, 0)
        }

        override fun clickNo() {}
    }

    /**
     * 文字验证码提示
     */
    private class SendGiftTextSureBack(pop: XpopNewChatRoomGiftPanel, dataBean: GiftTabsBean.DataBean) : BaseCommonSureTextPop.BaseSureBack {
        private val dataBean: GiftTabsBean.DataBean
        private val pop: XpopNewChatRoomGiftPanel

        init {
            this.dataBean = dataBean
            this.pop = pop
        }

        override fun clickSure() {
            pop.sendGiftBox(dataBean, 0)
        }

        override fun clickNo() {}
    }

    /**
     * 点击了取消限额设置
     */
    private class ClickNoSureBack(pop: XpopNewChatRoomGiftPanel) : BaseCommonSureTextPop.BaseSureBack {
        private val pop: XpopNewChatRoomGiftPanel

        init {
            this.pop = pop
        }

        override fun clickSure() {
            //去设置
            ARouterUtil.navigationChatRoomService()
                ?.startWebActivity(Urls.CONSUME_CHECK_URL + "&platform=" + PlatformUtil.getPlatform(), false)
        }

        override fun clickNo() {
            //再次打开
            pop.reShowPop()
        }
    }

    /**
     * 再次展示
     */
    private fun reShowPop() {
        // Shows this bottom popup again after a limit prompt is declined.
        show()
    }
}
