package com.brarofen.chatroom.pop.newgiftpanel

import android.content.Context
import android.os.Handler
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.lxj.xpopup.core.BottomPopupView
import com.brarofen.android.uitl.PlatformUtil
import com.brarofen.android.uitl.ResUtil
import com.brarofen.android.uitl.SystemUtil
import com.brarofen.publish.utils.mmkv.MmkvDataUtils
import com.brarofen.android.widget.TwTabLayout
import com.brarofen.chatroom.R
import com.brarofen.chatroom.bean.ChatUserInfo
import com.brarofen.chatroom.bean.GiftListBean
import com.brarofen.chatroom.bean.GiftNumBean
import com.brarofen.chatroom.bean.GiftTabsBean
import com.brarofen.chatroom.bean.typebean.TypeId33Type66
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
import com.brarofen.chatroom.utils.ChatRoomUtils
import com.brarofen.chatroom.views.ViewPagerFixed
import com.brarofen.commonservice.chartroom.callback.GifNumPopShowDissBack

class XpopNewChatRoomGiftPanel: BottomPopupView,
    SelectGiftInter, View.OnClickListener,
    BaseGiftPersonPop.PersonsClickItem,
    BaseGiftNumPop.NumClickItem,OtherGiftNumDialog.ClickSureOtherGiftNum,BaseBuyPayPop.BuyPayBack {

    companion object {
        private const val GIFT_TAB_OFFSCREEN_LIMIT = 1
    }

    private lateinit var vpTabLayout: TwTabLayout
    internal lateinit var vpGiftViewpager: ViewPagerFixed
    private lateinit var tvSendGiftNum: TextView
    private lateinit var rlGiftNum: RelativeLayout
    private lateinit var rlSendPersons: RelativeLayout
    private lateinit var tvSendPersonName: TextView
    private var mTypeid: Int = 0
    private var rlBoxHint: RelativeLayout? = null
    private var tvBoxHintTag: TextView? = null
    private var tvBoxHintName: TextView? = null
    private var tvSend: TextView? = null
    private var tvOpera: TextView? = null
    var mContext: Context
    private lateinit var ivSendNumUpdown: ImageView
    private lateinit var ivSendPersonUpdown: ImageView
    private var flTips: ViewGroup? = null
    private var tvTips: TextView? = null
    private val platform=4
    private var fromJingBiao=false
    private var fromVipButtom=false

    private var roonName=""
    private var ifSendForSingle=true

    private var flTop:ViewGroup? = null
    private var rlTopJingpai:LinearLayout? = null
    private var tvTopjingpaiblackone:TextView? = null
    private var tvTopjingpaiRedTwo:TextView? = null
    private var ivTopjingpaiIconThree:ImageView? = null
    private var tvTopjingpaiBlackFour:TextView? = null
    private var tvTopjingpaiRedFive:TextView? = null
    private var ivTopjingpaiIconSix:ImageView? = null
    private var tvTopjingpaiBlackSeven:TextView? = null
    private var viewToFlyPoint:View? = null


    private var maxScreenHeight=0
    private var cid=0
    private var tid=0
    private var ivZhuanshi:ImageView? = null
    private var tvBanlance:TextView? = null
    private var tvDiamond:TextView? = null
    private var tvPurple:TextView? = null
    private var rlBalance:RelativeLayout? = null
    private var rlPurple:RelativeLayout? = null
    private var rlDiamond:View? = null
    private var ivCover: ImageView? = null
    private var ivHeader: ImageView? = null
    private var flHeader:ViewGroup? =null
    private var isShowRing=false

    constructor(context: Context) : super(context) {

        // Kept separately from the context passed to super so it can be read through this
        // property.
        this.mContext=context
    }

    override fun getImplLayoutId(): Int {
        // Horizontal screen is checked first, so platform "124" in landscape still gets the
        // horizontal layout.
        return when {
            SystemUtil.isHorizontalScreen() -> {
                R.layout.xpop_chatroom_gift_horizontal
            }
            PlatformUtil.getPlatform() == "124" -> {
                R.layout.xpop_chatroom_gift_for_ly
            }
            else -> {
                R.layout.xpop_chatroom_gift
            }
        }
    }

    override fun initPopupContent() {
        // initView must run before the listener and data setup, since the lateinit views are
        // assigned only there; reading them earlier throws UninitializedPropertyAccessException.
        super.initPopupContent()
        initView()
        initListener()
        initData()
    }

    /**
     * -1 means no such tab position has been found yet.
     */
    private var packetPosition=-1
    private var amethystPosition=-1
    private var imTeamId = ""
    private var imuid = ""

    private var listUserInfo:MutableList<ChatUserInfo> = mutableListOf()
    private var listUserInfoPkRedTeam:MutableList<ChatUserInfo> = mutableListOf()
    private var listUserInfoPkBlueTeam:MutableList<ChatUserInfo> = mutableListOf()
    private var ifNeedClearUnReader=false
    private var ifNeedFirstPacket=false
    private var tabIdsList: MutableList<Int> = mutableListOf()
    private var tabNameList: MutableList<String> = mutableListOf()
    private var tabFragmentList: MutableList<Fragment> = mutableListOf()
    /**
     * Starts at one gift; the handler multiplies this by the count in code 3.
     */
    private var selectGiftNum=1
    /**
     * Keyed by Int, so adding a user under an existing key replaces the earlier entry.
     */
    private var selectUserMap: MutableMap<Int, ChatUserInfo> = mutableMapOf()

    private var listGiftNum: List<GiftNumBean>? = null
    private var giftListBean: GiftListBean? = null
    private var mGiftTabsBean: GiftTabsBean? = null
    private var historyLastUserInfo: ChatUserInfo? = null
    private var rechargeBackInter: RechargeBackInter? = null
    private var jingPaiBossUidBack: JingPaiBossUidBack? = null
    private var openBoxInterBack: OpenBoxInterBack? = null
    private var manyGiftInterBack: ManyGiftInterBack? = null
    private var gifNumPopShowDissBack: GifNumPopShowDissBack? = null
    private var defaultUnRead = 0
    private var defaultSendType = 0


    private var isImTeamShow=false

    private var mDefaultSelectGiftId = 0
    private var mPreviousPagerPosition = 0
    private var mExtendData: String? = null
    private var ifSave=false
    private var isResourceReleased=false
    private var typeId33Type66: TypeId33Type66? = null


    private var mGiftOfSpecifiedAmount: Int = 0

    private var fragmentManager: FragmentManager? = null

    private var mCurrentUid = 0
    private var pendingRechargeAction: (() -> Unit)? = null

    private var isPkHall=false
    private var imTeamSize=0

    private var isInitSelectPacketTab=false
    private var sendGiftCheckScroll=false

    /**
     * Read once per panel instance on first use; defaults to true when the key was never stored.
     */
    private val useGiftPanelFragmentCache by lazy {
        MmkvDataUtils.getInstance()
            .readBoolean(MmkvRoomConfigKey.MMKV_ROOM_USE_GIFT_PANEL_FRAGMENT_CACHE, true)
    }

    /**
     * Bound to the Looper of the thread that constructs the panel. Message codes: 0 refreshes
     * every packet tab and then the balance, 1 refreshes the newcomer gift pack tab, 3 and 4
     * update only the visible packet tab.
     */
    internal val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            try {
                if (msg.what == 0) {
                    // refresh every packet tab, then the balance
                    for (i in 0 until tabIdsList.size) {
                        val tabId = tabIdsList[i]
                        // Tab ids 3 and 7 are cast to NewGiftPacketFragment; any other fragment
                        // type at those positions throws, and the catch below swallows it.
                        if ((tabId == 3 || tabId == 7) && i >= 0 && tabFragmentList.size > i) {
                            (tabFragmentList[i] as NewGiftPacketFragment).flushPacketData()
                        }
                    }
                    // The balance is refreshed after the packet tabs and ends handling of code 0,
                    // so it never falls through to the other codes.
                    reflushBalance()
                    return
                }
                if (msg.what == 1) {
                    for (i in 0 until tabIdsList.size) {
                        if (tabIdsList[i] == 4) {
                            flushNewcomerGiftPackData(i)
                        }
                    }
                } else if (msg.what == 3) {
                    // msg.obj must be an Int; anything else throws and the message is dropped by
                    // the catch.
                    val count = msg.obj as Int
                    val currentItem = vpGiftViewpager.currentItem
                    // An out-of-range current page falls back to id 0, which is neither 3 nor 7,
                    // so nothing is refreshed.
                    val currentTabId = if (tabIdsList.size > currentItem && currentItem >= 0) tabIdsList[currentItem] else 0
                    for (i in 0 until tabIdsList.size) {
                        val tabId = tabIdsList[i]
                        // Every tab whose id equals the visible tab's id is refreshed. The amount
                        // is the selected quantity times the count, e.g. selectGiftNum 10 and
                        // count 2 give 20.
                        if (currentTabId == tabId && (tabId == 3 || tabId == 7) && tabId >= 0 && tabFragmentList.size > i) {
                            (tabFragmentList[i] as NewGiftPacketFragment).flushPacketFragmentItem(selectGiftNum * count)
                        }
                    }
                } else if (msg.what == 4) {
                    val giftCount = msg.arg1
                    // A zero count skips the refresh entirely.
                    if (giftCount != 0) {
                        val currentItem = vpGiftViewpager.currentItem
                        val currentTabId = if (tabIdsList.size > currentItem && currentItem >= 0) tabIdsList[currentItem] else 0
                        for (i in 0 until tabIdsList.size) {
                            val tabId = tabIdsList[i]
                            if (currentTabId == tabId && (tabId == 3 || tabId == 7) && tabFragmentList.size > i) {
                                (tabFragmentList[i] as NewGiftPacketFragment).flushSingleGiftCount(giftCount)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // refresh failures are ignored
            }
        }
    }

    private val WX_PAY_ERRMSG_1 = "您没有安装微信..."
    private val WX_PAY_ERRMSG_2 = "当前版本不支持支付功能..."

    private fun initView() {//赋值
        // Loaded before the views because the quantity choices come from it, not from the layout.
        listGiftNum = ChatRoomUtils.getGiftNumList()

        vpTabLayout = findViewById(R.id.vp_tab_layout1)
        vpGiftViewpager = findViewById(R.id.vp_gift_viewpager)

        rlGiftNum = findViewById(R.id.rl_gift_num)
        rlSendPersons = findViewById(R.id.rl_send_persons)
        tvSendGiftNum = findViewById(R.id.tv_send_gift_num)
        tvSendPersonName = findViewById(R.id.tv_send_person_name)
        ivSendNumUpdown = findViewById(R.id.iv_send_num_updown)
        ivSendPersonUpdown = findViewById(R.id.iv_send_person_updown)
        rlBoxHint = findViewById(R.id.rl_box_hint)
        tvBoxHintTag = findViewById(R.id.tv_box_hint_tag)
        tvBoxHintName = findViewById(R.id.tv_box_hint_name)
        tvSend = findViewById(R.id.tv_send)
        tvOpera = findViewById(R.id.tv_opera)

        if (useGiftPanelFragmentCache) {
            // Only with the fragment cache enabled does the send action start in its loading
            // state.
            setGiftActionLoading()
        }
        flTips = findViewById(R.id.fl_tips)
        tvTips = findViewById(R.id.tv_tips)


        flTop= findViewById(R.id.fl_top)
        rlTopJingpai= findViewById(R.id.rl_top_jingpai)
        tvTopjingpaiblackone= findViewById(R.id.tv_top_jingpai_black_one)
        tvTopjingpaiRedTwo= findViewById(R.id.tv_top_jingpai_red_two)
        ivTopjingpaiIconThree= findViewById(R.id.iv_top_jingpai_icon_three)
        tvTopjingpaiBlackFour= findViewById(R.id.tv_top_jingpai_black_four)
        tvTopjingpaiRedFive= findViewById(R.id.tv_top_jingpai_red_five)
        ivTopjingpaiIconSix= findViewById(R.id.iv_top_jingpai_icon_six)
        tvTopjingpaiBlackSeven= findViewById(R.id.tv_top_jingpai_black_seven)
        viewToFlyPoint= findViewById(R.id.view_to_fly_point)
        ivZhuanshi= findViewById(R.id.iv_zhuanshi)
        ivCover= findViewById(R.id.ivCover)
        ivHeader= findViewById(R.id.ivHeader)
        flHeader= findViewById(R.id.flHeader)


        if (PlatformUtil.getPlatform().equals("124")){
            ivZhuanshi?.setImageResource(R.drawable.room_ic_mine_wallet_small)
        }else{
            ivZhuanshi?.setImageResource(R.drawable.room_ic_mine_wallet_small)
        }

        tvBanlance= findViewById(R.id.tv_balance)
        tvDiamond= findViewById(R.id.tv_diamond)
        tvPurple= findViewById(R.id.tv_purple)
        rlBalance= findViewById(R.id.tl_balance)
        rlPurple= findViewById(R.id.tl_purple)
        rlDiamond= findViewById(R.id.tl_diamond)

        // Platform "124" uses the _ly arrow drawables, matching the layout picked in
        // getImplLayoutId.
        ivSendNumUpdown.setImageDrawable(ResUtil.getDrawable(if (PlatformUtil.getPlatform()=="124")R.drawable.icon_up_ly else R.drawable.icon_up))//收起
        ivSendPersonUpdown.setImageDrawable(ResUtil.getDrawable(if (PlatformUtil.getPlatform()=="124")R.drawable.icon_up_ly else R.drawable.icon_up))//收起
    }

}
