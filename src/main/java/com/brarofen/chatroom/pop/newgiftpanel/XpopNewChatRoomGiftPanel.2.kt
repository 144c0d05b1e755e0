package com.brarofen.chatroom.pop.newgiftpanel

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.lxj.xpopup.core.BottomPopupView
import com.brarofen.android.agc.RemoteConfigHelper
import com.brarofen.android.ui.adapter.NoDoubleClickListener
import com.brarofen.android.uitl.PlatformUtil
import com.brarofen.android.uitl.ResUtil
import com.brarofen.android.uitl.SystemUtil
import com.brarofen.android.uitl.apm.dot.ApmDotHelper
import com.brarofen.publish.utils.mmkv.MmkvDataUtils
import com.brarofen.chatroom.R
import com.brarofen.chatroom.bean.ChatUserInfo
import com.brarofen.chatroom.bean.GiftListBean
import com.brarofen.chatroom.bean.XpopChatRoomGiftDataBean
import com.brarofen.chatroom.bean.typebean.TypeId33Type66
import com.brarofen.chatroom.componentservice.ARouterUtil
import com.brarofen.chatroom.inter.JingPaiBossUidBack
import com.brarofen.chatroom.inter.ManyGiftInterBack
import com.brarofen.chatroom.inter.OpenBoxInterBack
import com.brarofen.chatroom.inter.RechargeBackInter
import com.brarofen.chatroom.inter.SelectGiftInter
import com.brarofen.chatroom.mmkv.key.MmkvRoomConfigKey
import com.brarofen.chatroom.pop.BaseBuyPayPop
import com.brarofen.chatroom.pop.BaseGiftNumPop
import com.brarofen.chatroom.pop.BaseGiftPersonPop
import com.brarofen.chatroom.pop.OtherGiftNumDialog
import com.brarofen.chatroom.utils.PublicUtils
import com.brarofen.chatroom.views.ViewPagerFixed
import com.brarofen.commonservice.chartroom.callback.GifNumPopShowDissBack
import razerdp.basepopup.BasePopupWindow

class XpopNewChatRoomGiftPanel(context: Context) : BottomPopupView(context),
    SelectGiftInter, View.OnClickListener, BaseGiftPersonPop.PersonsClickItem,
    BaseGiftNumPop.NumClickItem, OtherGiftNumDialog.ClickSureOtherGiftNum, BaseBuyPayPop.BuyPayBack {

    /**
     * Holds null placeholder rows ahead of the real users, which is why the element type is
     * nullable.
     */
    private val listUserInfo: MutableList<ChatUserInfo?> = ArrayList()
    private val listUserInfoPkRedTeam: MutableList<ChatUserInfo> = ArrayList()
    private val listUserInfoPkBlueTeam: MutableList<ChatUserInfo> = ArrayList()
    private val tabIdsList: MutableList<Int> = ArrayList()
    private val tabFragmentList: MutableList<Fragment> = ArrayList()

    private var mContext: Context = context
    private var roonName: String? = null
    private var ifSendForSingle = false
    private var defaultSendType = 0
    private var fromJingBiao = false
    private var giftListBean: GiftListBean? = null
    private var historyLastUserInfo: ChatUserInfo? = null
    private var isPkHall = false
    private var jingPaiBossUidBack: JingPaiBossUidBack? = null
    private var mCurrentUid = 0
    private var mDefaultSelectGiftId = 0
    private var mExtendData: String? = null
    private var mTypeid = 0
    private var maxScreenHeight = 0
    private var rechargeBackInter: RechargeBackInter? = null
    private var sendGiftCheckScroll = false
    private var typeId33Type66: TypeId33Type66? = null

    private var flHeader: ViewGroup? = null
    private lateinit var flTips: ViewGroup
    private lateinit var flTop: ViewGroup
    private var ivHeader: ImageView? = null
    private lateinit var ivSendNumUpdown: ImageView
    private lateinit var ivSendPersonUpdown: ImageView
    private var rlBalance: RelativeLayout? = null
    private var rlDiamond: View? = null
    private lateinit var rlGiftNum: RelativeLayout
    private var rlPurple: RelativeLayout? = null
    private lateinit var rlSendPersons: RelativeLayout
    private var tvOpera: TextView? = null
    private lateinit var tvSend: TextView
    lateinit var vpGiftViewpager: ViewPagerFixed

    var manyGiftInterBack: ManyGiftInterBack? = null
    private var mGiftOfSpecifiedAmount = 1
    private var isImTeamShow = false
    private var imTeamId: String? = null
    private var imuid: String? = null
    private var imTeamSize = 1

    private var openBoxInterBack: OpenBoxInterBack? = null
    var cid: Int = 0


    private var fragmentManager: FragmentManager? = null

    private var isInitSelectPacketTab = false

    private var isShowRing = false


    /**
     * Lists are only appended to here, so each call adds to whatever entries are already present.
     */
    fun setData(
        xpopChatRoomGiftDataBean: XpopChatRoomGiftDataBean
    ) {
        ifSendForSingle = xpopChatRoomGiftDataBean.isIfSendForSingle
        giftListBean = xpopChatRoomGiftDataBean.getmGiftListBean()
        manyGiftInterBack = xpopChatRoomGiftDataBean.manyGiftInterBack
        rechargeBackInter = xpopChatRoomGiftDataBean.rechargeBackInter
        historyLastUserInfo = xpopChatRoomGiftDataBean.historyLastUserInfo
        cid = xpopChatRoomGiftDataBean.cid
        roonName = xpopChatRoomGiftDataBean.roonName
        openBoxInterBack = xpopChatRoomGiftDataBean.openBoxInterBack
        fragmentManager = xpopChatRoomGiftDataBean.fragmentManager
        mTypeid = xpopChatRoomGiftDataBean.typeid
        // Only typeid 57 or 58 counts as a PK hall. That flag controls the extra placeholders and
        // the red and blue team lists.
        isPkHall = xpopChatRoomGiftDataBean.typeid == 57 || xpopChatRoomGiftDataBean.typeid == 58
        // For any other typeid, mExtendData keeps its previous value.
        if (mTypeid == 61) {
            mExtendData = xpopChatRoomGiftDataBean.extendJson
        }
        // Null placeholders are put at the front of the recipient list before the real users, so
        // in PK halls the real users start at index 3, otherwise at index 1. With single-target
        // sending there are no placeholders and users start at index 0. The person picker receives
        // this list as is, placeholders included.
        if (!ifSendForSingle) {
            listUserInfo.add(0, null)
            if (isPkHall) {
                listUserInfo.add(1, null)
                listUserInfo.add(2, null)
            }
        }
        if (xpopChatRoomGiftDataBean.listUser != null) {
            listUserInfo.addAll(xpopChatRoomGiftDataBean.listUser)
        }
        if (isPkHall) {
            listUserInfoPkRedTeam.addAll(xpopChatRoomGiftDataBean.listUserLeft)
            listUserInfoPkBlueTeam.addAll(xpopChatRoomGiftDataBean.listUserRight)
            defaultSendType = xpopChatRoomGiftDataBean.defaultSendType
        }
        // These three fields are set only for typeid 28. For other types they keep their previous
        // values (null or false when first used).
        if (mTypeid == 28) {
            typeId33Type66 = xpopChatRoomGiftDataBean.typeId33Type66
            jingPaiBossUidBack = xpopChatRoomGiftDataBean.jingPaiBossUidBack
            fromJingBiao = xpopChatRoomGiftDataBean.isFromJingBiao
        }
        // The uid is read once per setData call, so a later change in storage is not reflected
        // until setData runs again.
        mCurrentUid = MmkvDataUtils.getInstance().readInt(MmkvRoomConfigKey.MMKV_ROOM_CURRENT_UID)
        isInitSelectPacketTab = xpopChatRoomGiftDataBean.isInitSelectPacketTab
        mGiftOfSpecifiedAmount = xpopChatRoomGiftDataBean.giftOfSpecifiedAmount
        mDefaultSelectGiftId = xpopChatRoomGiftDataBean.selectGiftId
        isImTeamShow = xpopChatRoomGiftDataBean.isImTeamShow
        imTeamId = xpopChatRoomGiftDataBean.imTeamId
        imuid = xpopChatRoomGiftDataBean.imSessionId
        imTeamSize = xpopChatRoomGiftDataBean.imTeamSize
        isShowRing = xpopChatRoomGiftDataBean.isShowRing
        maxScreenHeight = xpopChatRoomGiftDataBean.maxScreenHeight
        sendGiftCheckScroll =
            RemoteConfigHelper.getBoolean("send_gift_check_scroll", true)
    }

    private var fromVipButtom = false
    fun setFromVipButtom(fromVipButtom: Boolean) {
        this.fromVipButtom = fromVipButtom
    }

    private var gifNumPopShowDissBack: GifNumPopShowDissBack? = null

    fun setGiftNumKeyboardListener(gifNumPopShowDissBack: GifNumPopShowDissBack?) {
        this.gifNumPopShowDissBack = gifNumPopShowDissBack
    }

    private fun initListener() {
        tvSend.setOnClickListener(object : NoDoubleClickListener(100) {
            override fun onNoDoubleClick(v: View?) {
                clickSendButton()
            }
        })
        tvOpera?.setOnClickListener(this)
        rlGiftNum.setOnClickListener(this)
        rlSendPersons.setOnClickListener(this)
        flTips.setOnClickListener(this)
        flTop.setOnClickListener(this)
        rlDiamond?.setOnClickListener(this)
        rlBalance?.setOnClickListener(this)
        rlPurple?.setOnClickListener(this)
        flHeader?.setOnClickListener(this)
    }

    /**
     * The width cap applies only in landscape with typeid 51, and only when maxScreenHeight is
     * positive. Zero or a negative value keeps the default width.
     */
    override fun getMaxWidth(): Int {
        if (SystemUtil.isHorizontalScreen() && 51 == mTypeid) {
            if (maxScreenHeight > 0) {
                return maxScreenHeight
            } else {
                return super.getMaxWidth()
            }
        }
        return super.getMaxWidth()
    }

    override fun getPopupWidth(): Int {
        // Uses the same landscape and typeid 51 rule as getMaxWidth. Without a positive
        // maxScreenHeight it returns the default max width, not the default popup width.
        if (SystemUtil.isHorizontalScreen() && 51 == mTypeid) {
            if (maxScreenHeight > 0) {
                return maxScreenHeight
            } else {
                return super.getMaxWidth()
            }
        }
        return super.getPopupWidth()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tl_diamond, R.id.tl_balance -> {
                // A missing bean or missing money gives 0. A money string that cannot be parsed
                // also gives 0 instead of throwing.
                val yue = kotlin.runCatching {
                    giftListBean?.money?.toFloat() ?: 0f
                }.getOrElse {
                    0f
                }
                dismissAndRecharge(
                    yue,
                    0,
                    afterDismiss = {
                        addReport("gift_balance_recharge")
                    }

                )
            }

            R.id.tl_purple -> {
                val yue = kotlin.runCatching {
                    giftListBean?.money?.toFloat() ?: 0f
                }.getOrElse {
                    0f
                }
                dismissAndRecharge(
                    yue,
                    1
                )
            }

            R.id.rl_send_persons -> {
                // 送礼人选择
                ivSendPersonUpdown.setImageDrawable(
                    ResUtil.getDrawable(if (PlatformUtil.getPlatform() == "124") R.drawable.icon_down_ly else R.drawable.icon_down)
                )
                val giftPersonPop = BaseGiftPersonPop(mContext, listUserInfo, this, isImTeamShow)

                giftPersonPop.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
                    override fun onDismiss() {
                        ivSendPersonUpdown.setImageDrawable(
                            ResUtil.getDrawable(if (PlatformUtil.getPlatform() == "124")  R.drawable.icon_up_ly else R.drawable.icon_up)
                        )
                    }
                })
                giftPersonPop.setPopupGravity(BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR, Gravity.TOP)
                giftPersonPop.showPopupWindow(rlSendPersons)
            }

            R.id.rl_gift_num -> {
                ivSendNumUpdown.setImageDrawable(
                    ResUtil.getDrawable(if (PlatformUtil.getPlatform() == "124") R.drawable.icon_down_ly else R.drawable.icon_down)
                )
                val giftNumPop = BaseGiftNumPop(
                    mContext,
                    this
                )
                giftNumPop.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
                    override fun onDismiss() {
                        ivSendNumUpdown.setImageDrawable(
                            ResUtil.getDrawable(if (PlatformUtil.getPlatform() == "124") R.drawable.icon_up_ly else R.drawable.icon_up)
                        )
                    }
                })
                giftNumPop.setPopupGravity(BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR, Gravity.TOP)

                val location = IntArray(2)
                rlGiftNum.getLocationOnScreen(location)

                // 平台124除以2，其余除以1.5，让弹窗贴近按钮
                val all = if (PlatformUtil.getPlatform() == "124") 2.0f else 1.5f

                // The popup's x position is shifted left by part of the button width. For a 300 px
                // wide button this is 150 px on platform "124" and 200 px (300 / 1.5) elsewhere.
                // The y position stays at the button's top edge.
                giftNumPop.showPopupWindow(
                    location[0] - (rlGiftNum.width / all).toInt(),
                    location[1]
                )
            }

            R.id.tv_opera -> {
                ApmDotHelper.dotUserPath("聊天室模块", "礼物弹窗：开启紫晶魔法")
                val currentItem = vpGiftViewpager.currentItem
                // An out-of-range pager index falls back to tab type 0. That matches neither 3 nor
                // 7, so the click then does nothing.
                val nowTabType = if (this.tabIdsList.size > currentItem && currentItem >= 0) {
                    tabIdsList[currentItem]
                } else {
                    0
                }
                // Bail out before indexing tabFragmentList, because the pager index may not have a
                // matching fragment.
                if (!PublicUtils.ifAllowGetPositionData(currentItem, tabFragmentList)) {
                    return
                }
                if (nowTabType == 3 || nowTabType == 7) {
                    // This cast assumes tab types 3 and 7 are always backed by
                    // NewGiftPacketFragment. Any other fragment at these positions would throw
                    // ClassCastException here.
                    val fragment = tabFragmentList[currentItem] as NewGiftPacketFragment
                    val dataBean = fragment.currentGiftData

                    // The checks run in this order and each match returns. A gift that fits the
                    // type 24, worth 3 rule opens that popup even if its id is also 866 or 1583.
                    if (dataBean != null && dataBean.type == 24 && dataBean.worth == 3) {
                        val navigationCommonRnService =
                            ARouterUtil.navigationCommonRnService()
                        navigationCommonRnService?.openS1SeasonBoxPopup(
                            mContext as AppCompatActivity,
                            dataBean.id,
                            cid
                        )
                        return
                    }

                    if (dataBean != null && dataBean.id == 866) {
                        openZiJingPop(dataBean.explain_url)
                        return
                    }
                    // 心愿礼物
                    if (dataBean != null && dataBean.id == 1583) {
                        openXinYuanPop(dataBean.explain_url)
                    }
                }
            }

            R.id.fl_tips, R.id.fl_top -> {
                //点击空白
                dismiss()
            }

            R.id.flHeader -> {
                // Taps on the header area close the panel only while the header image is hidden.
                // When the image is visible the tap is consumed with no effect.
                if (ivHeader?.visibility == View.VISIBLE) {
                    return
                } else {
                    dismiss()
                }
            }

        }
    }

}
