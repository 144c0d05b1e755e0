package com.brarofen.chatroom.pop.newgiftpanel

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.lxj.xpopup.core.BottomPopupView
import com.brarofen.android.network.NetResponseInterceptorUtil
import com.brarofen.android.uitl.BaseToastUtils
import com.brarofen.publish.utils.mmkv.MmkvDataUtils
import com.brarofen.android.widget.TwTabLayout
import com.brarofen.android.widget.dialog.CommonDialog
import com.brarofen.chatroom.bean.ErrorMsgBean
import com.brarofen.publish.bean.event.EvenTagBean
import com.brarofen.chatroom.bean.GetMoneyBean
import com.brarofen.chatroom.bean.GiftListBean
import com.brarofen.chatroom.bean.RoomVideoHandleBean
import com.brarofen.chatroom.bean.pay.AlipayBean
import com.brarofen.chatroom.bean.pay.AlipayRecharge
import com.brarofen.chatroom.componentservice.ARouterUtil
import com.brarofen.chatroom.inter.RechargeBackInter
import com.brarofen.chatroom.inter.SelectGiftInter
import com.brarofen.chatroom.pop.BaseBuyPayPop
import com.brarofen.chatroom.pop.BaseGiftNumPop
import com.brarofen.chatroom.pop.BaseGiftPersonPop
import com.brarofen.chatroom.pop.OtherGiftNumDialog
import com.brarofen.chatroom.service.ChatRoomService
import com.brarofen.chatroom.utils.TimeUtil
import com.brarofen.chatroom.views.ViewPagerFixed
import com.brarofen.commonnet.CommonObserver
import com.brarofen.commonnet.CommonServiceFactory
import com.brarofen.pay.IPayCallback
import com.brarofen.pay.PayManager
import com.brarofen.pay.WeChatPayData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class XpopNewChatRoomGiftPanel : BottomPopupView, SelectGiftInter, View.OnClickListener,
    BaseGiftPersonPop.PersonsClickItem, BaseGiftNumPop.NumClickItem, OtherGiftNumDialog.ClickSureOtherGiftNum,
    BaseBuyPayPop.BuyPayBack {

    private var mContext: Context? = null
    private var packetPosition = 0
    private var amethystPosition = -1
    private var mPreviousPagerPosition = 0
    private var tabIdsList: List<Int> = emptyList()
    private var tabFragmentList: List<Fragment> = emptyList()

    private val handler: Handler?

    private var giftListBean: GiftListBean? = null
    private lateinit var vpTabLayout: TwTabLayout
    private var rlBalance: RelativeLayout? = null
    private var tvDiamond: TextView? = null
    private var tvPurple: TextView? = null
    private var tvBanlance: TextView? = null
    private var ifNeedClearUnReader = false
    private var rechargeBackInter: RechargeBackInter? = null
    private var pendingRechargeAction: (() -> Unit)? = null

    private val WX_PAY_ERRMSG_1: String
    private val WX_PAY_ERRMSG_2: String

    lateinit var vpGiftViewpager: ViewPagerFixed


    private fun handleGiftTabSelected(position: Int) {
        // Tab data is loaded lazily on selection only when fragment caching is on.
        if (useGiftPanelFragmentCache) {
            ensureTabDataLoaded(position)
        }
        selectOtherGiftInter(false)
        // 处理> 清楚红点
        if (ifNeedClearUnReader && packetPosition == position) {
            ifNeedClearUnReader = false
            vpTabLayout.clearAllUnReadNum()
            //今天记录过 就不用再记录了
            MmkvDataUtils.getInstance()
                    .writeString("time_last_click_gift_unreader", TimeUtil.getBeijingNowTime("yyyyMMdd"))
        }

        // Tab id 4, not the tab position, triggers the red-dot report.
        if (tabIdsList.getOrNull(position) == 4) {
            reportRedClick()
        }

        (tabFragmentList.getOrNull(mPreviousPagerPosition) as? NewGiftListFragment)?.stopCurrentSelectionAnim()
                ?: (tabFragmentList.getOrNull(mPreviousPagerPosition) as? NewGiftPacketFragment)?.stopCurrentSelectionAnim()
        // The previous tab's animation is stopped before mPreviousPagerPosition is moved, because
        // the stop call reads the old index. If the fragment at an index is neither list type,
        // nothing plays or stops.
        mPreviousPagerPosition = position
        (tabFragmentList.getOrNull(position) as? NewGiftListFragment)?.playCurrentSelectionAnim()
                ?: (tabFragmentList.getOrNull(position) as? NewGiftPacketFragment)?.playCurrentSelectionAnim()
    }

    /**
     * 关闭礼物面板后再执行充值
     */
    private fun dismissAndRecharge(yue: Float, rechargeType: Int = 0, afterDismiss: (() -> Unit)? = null) {
        val backInter = rechargeBackInter ?: run {
            dismiss()
            return
        }

        // 充值动作留到面板关闭后执行
        pendingRechargeAction = {
            backInter.clickRecharge(yue, rechargeType)
            afterDismiss?.invoke()
        }
        // The pending action is stored before dismiss() is called, so the recharge is deferred
        // until the panel has closed. With no rechargeBackInter, the panel only closes and nothing
        // is stored.
        dismiss()
    }

    private fun dismissAndRechargeWithBalance(reportAction: String) {
        // A null or unparsable money string becomes 0f, so the recharge callback still gets a
        // number. For example, "12.5" gives 12.5f and "abc" gives 0f.
        val yue = try {
            giftListBean?.money?.toDouble()
        } catch (e: Exception) {
            null
        }?.toFloat() ?: 0f

        dismissAndRecharge(yue, rechargeType = 0) {
            addReport(reportAction)
        }
    }


    /**
     * RN 紫币tab 切换/定位
     */
    private fun switchToAmethystAndSelectFirst() {
        // amethystPosition stays -1 when there is no amethyst tab. Any index outside
        // tabFragmentList is ignored, and so is a hidden panel.
        if (!this.isShow || amethystPosition < 0 || amethystPosition >= tabFragmentList.size) {
            Log.i("RnBridge", "switchToAmethystAndSelectFirst ignored amethystPosition=$amethystPosition isShow=$isShow")
            return
        }
        try {
            // 触发切换到紫币tab（背包tab位置）
            // 不做滚动动画
            if (vpGiftViewpager.currentItem != amethystPosition) {
                // Passing false jumps to the page without smooth scrolling.
                vpGiftViewpager.setCurrentItem(amethystPosition, false)
            }
            // 定位到紫币tab第一个礼物
            vpGiftViewpager.post {
                if (!this.isShow) return@post
                if (amethystPosition < 0 || amethystPosition >= tabFragmentList.size) return@post
                // 先确保该tab数据已加载
                ensureTabDataLoaded(amethystPosition)
                // The first gift is selected only when that tab holds a NewGiftPacketFragment.
                // Other fragment types are left alone.
                val packetFragment = (tabFragmentList.getOrNull(amethystPosition) as? NewGiftPacketFragment)
                if (packetFragment != null) {
                    packetFragment.changeSelectPosition(0)
                    selectOtherGiftInter(false)
                    Log.i("RnBridge", "switchToAmethystAndSelectFirst done position=$amethystPosition")
                }
            }
        } catch (e: Exception) {
            Log.e("RnBridge", "switchToAmethystAndSelectFirst error", e)
        }
    }

    /**
     * RN 刷新紫币tab礼物列表及余额
     */
    private fun refreshAmethystGiftListFromRn() {
        if (!this.isShow) return
        if (amethystPosition < 0 || amethystPosition >= tabFragmentList.size) return
        try {
            // Only a NewGiftPacketFragment at that position is refreshed. The balance is reloaded
            // together with its list.
            val fragment = tabFragmentList.getOrNull(amethystPosition) as? NewGiftPacketFragment ?: return
            fragment.flushPacketData()
            reflushBalance()
            Log.i("RnBridge", "refreshAmethystGiftListFromRn done")
        } catch (e: Exception) {
            Log.e("RnBridge", "refreshAmethystGiftListFromRn error", e)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(roomVideo: RoomVideoHandleBean?) {
        if (roomVideo != null) {
            // Handle type 4 closes the panel; every other type is ignored.
            if (roomVideo.getHandleType() == 4) {
                dismiss()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    //接收event
    fun eventTagBeanMessage(mEvenTagBean: EvenTagBean?) {
        if (mEvenTagBean != null) {
            if (mEvenTagBean.getTag() == 5043) {
                // All three tags post message 0 after 1500 ms. 5055 also posts message 1, and 5056
                // also reloads the balance right away. When handler is null, no message is sent.
                handler?.sendEmptyMessageDelayed(0, 1500)
            } else if (mEvenTagBean.getTag() == 5055) {
                handler?.sendEmptyMessageDelayed(0, 1500)
                handler?.sendEmptyMessageDelayed(1, 1500)
            } else if (mEvenTagBean.getTag() == 5056) {
                handler?.sendEmptyMessageDelayed(0, 1500)
                // The balance is reloaded immediately, in parallel with the delayed message.
                reflushBalance()
            }
        }
    }

    private fun reflushBalance() {
        CommonServiceFactory.getInstance().createCommonService(ChatRoomService::class.java)
                .getMoney("json")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CommonObserver<GetMoneyBean>() {
                    public override fun onNext(getMoneyBean: GetMoneyBean) {
                        super.onNext(getMoneyBean)
                        // The cached bean is updated only once it has been loaded. Until then,
                        // only the labels change.
                        if (giftListBean != null) {
                            giftListBean!!.diamond = getMoneyBean.diamond
                            giftListBean!!.money = getMoneyBean.money
                        }
                        // Null or empty strings from the server are shown as "0".
                        tvDiamond?.text = if (!getMoneyBean.diamond_str
                                        .isNullOrEmpty()
                        ) getMoneyBean.diamond_str else "0"
                        tvPurple?.text = if (!getMoneyBean.number_str
                                        .isNullOrEmpty()
                        ) getMoneyBean.number_str else "0"
                        tvBanlance?.text = if (!getMoneyBean.money_str
                                        .isNullOrEmpty()
                        ) getMoneyBean.money_str else "0"
                        // The balance row is visible only when isteacher is 1.
                        rlBalance?.visibility = if (getMoneyBean.isteacher == 1) View.VISIBLE else View.GONE
                    }
                })
    }


    override fun buyPayBack(tag: Int, payId: Int, typeid: Int, boo: Boolean) {
        when (tag) {
            // Tag 1 pays by WeChat, 2 by Alipay, and 3 buys from balance; other tags do nothing.
            // payId reaches the pay calls as a Float and is sent as its string, so 12 goes out as
            // "12.0".
            1 -> weChatPay(payId.toFloat(), typeid)
            2 -> serviceAlipay(payId.toFloat(), typeid)
            3 -> buyByYuE(payId)
            else -> {
            }
        }
    }

    private fun weChatPay(aid: Float, gid: Int) {
        CommonServiceFactory.getInstance().createCommonService(ChatRoomService::class.java)
                .wxpay1("json", "" + aid, gid, 1)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CommonObserver<AlipayRecharge>() {
                    public override fun onNext(result: AlipayRecharge) {
                        super.onNext(result)
                        // The loading dialog is closed on both success and error, so it cannot
                        // stay on screen.
                        CommonDialog.cancelDialog()

                        // When the interceptor returns true, it has consumed the response and
                        // nothing else is shown.
                        if (!NetResponseInterceptorUtil.intercept(result)) {

                            if (result.error == 0) {
                                paywx(result.data)
                            } else if (result.error == 8) {
                                // The toast shows the server message, or "支付失败" when that message
                                // is empty.
                                if (result.data == null || context == null) {
                                    BaseToastUtils.getInstance().showToast(if (!TextUtils.isEmpty(result.error_msg)) result.error_msg else "支付失败")
                                    return
                                }
                                val service = ARouterUtil.navigationChatRoomService()
                                service?.showRechargeTipsPop(context, result.error_msg, result.data.money)
                            } else {
                                BaseToastUtils.getInstance().showToast(if (!TextUtils.isEmpty(result.error_msg)) result.error_msg else "支付失败")
                            }
                        }
                    }

                    public override fun onError(e: Throwable) {
                        super.onError(e)
                        CommonDialog.cancelDialog()
                    }
                })
    }

    private fun paywx(data: AlipayRecharge.DataBean) {
        // The payment SDKs need an Activity. Without one, payment is skipped silently.
        if (mContext == null || mContext !is Activity) return;

        PayManager.payWeChat(mContext as Activity, WeChatPayData(data.noncestr, data.appid, data.sign, data.partnerid, data.prepayid, data.timestamp, data.packageX), object : IPayCallback {
            override fun onSuccess() {
                BaseToastUtils.getInstance().showToast("支付成功")
                handler?.sendEmptyMessageDelayed(0, 1500)
                handler?.sendEmptyMessageDelayed(1, 1500)
            }

            override fun onFailure(errorCode: Int, message: String) {
                // Only these four codes show a toast; any other failure code is ignored.
                when (errorCode) {
                    -1 -> BaseToastUtils.getInstance().showToast("支付失败")
                    -2 -> BaseToastUtils.getInstance().showToast("支付已取消")
                    9001 -> BaseToastUtils.getInstance().showToast(WX_PAY_ERRMSG_1)
                    9002 -> BaseToastUtils.getInstance().showToast(WX_PAY_ERRMSG_2)
                }
            }
        })
    }

    private fun serviceAlipay(aid: Float, gid: Int) {
        CommonServiceFactory.getInstance().createCommonService(ChatRoomService::class.java)
                .aliapppay1("json", "" + aid, gid, 1)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CommonObserver<AlipayBean>() {
                    public override fun onNext(result: AlipayBean) {
                        super.onNext(result)
                        CommonDialog.cancelDialog()
                        if (!NetResponseInterceptorUtil.intercept(result)) {
                            if (result.error == 0) {
                                payV2(result.data)
                            } else if (result.error == 8) {
                                // money stays empty when data is empty, lacks "money", or is not
                                // valid JSON.
                                var money: String = ""
                                if (!TextUtils.isEmpty(result.data)) {
                                    try {
                                        val jsonObject = JSONObject(result.data)
                                        val string = jsonObject.optString("money")
                                        money = string ?: ""
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                                val service = ARouterUtil.navigationChatRoomService() //充值失败的提示pop
                                service?.showRechargeTipsPop(context, result.error_msg, money)
                            } else {
                                BaseToastUtils.getInstance().showToast(if (TextUtils.isEmpty(result.error_msg)) "支付失败" else result.error_msg)
                            }
                        }
                    }

                    public override fun onError(e: Throwable) {
                        super.onError(e)
                        CommonDialog.cancelDialog()
                    }
                })
    }

    fun payV2(orderInfo: String?) {
        if (mContext == null || mContext !is Activity) return;
        // A null orderInfo throws here; it is not ignored.
        PayManager.payAli(mContext as Activity, orderInfo!!, object : IPayCallback {
            override fun onSuccess() {
                BaseToastUtils.getInstance().showToast("支付成功")
                handler?.sendEmptyMessageDelayed(0, 1500)
                handler?.sendEmptyMessageDelayed(1, 1500)
            }

            override fun onFailure(errorCode: Int, message: String) {
                // Every Alipay failure code shows the same toast.
                BaseToastUtils.getInstance().showToast("支付失败")
            }
        })
    }

    private fun buyByYuE(id: Int) {
        CommonServiceFactory.getInstance().createService(ChatRoomService::class.java)
                .buyNewcomerGiftPack(
                        "json", id
                )
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CommonObserver<ErrorMsgBean>() {
                    public override fun onNext(result: ErrorMsgBean) {
                        super.onNext(result)

                        if (result.error == 0) {
                            BaseToastUtils.getInstance().showToast("购买成功")
                            // A successful purchase posts messages 0 and 1 after 1500 ms, the same
                            // as a successful payment.
                            handler?.sendEmptyMessageDelayed(0, 1500)
                            handler?.sendEmptyMessageDelayed(1, 1500)
                        } else {
                            BaseToastUtils.getInstance().showToast(if (TextUtils.isEmpty(result.error_msg)) "支付失败" else result.error_msg)
                        }
                    }
                })
    }
}
