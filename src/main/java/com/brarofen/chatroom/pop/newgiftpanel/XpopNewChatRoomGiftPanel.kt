/*
 * Bottom gift panel for a chat room. setData copies the room, the recipients and the callbacks,
 * and it has to run before the content is initialised. Content init then requests the gift tabs,
 * builds one pager fragment per tab and requests the balance. Tabs with id 3 or 7 hold
 * NewGiftPacketFragment and the other tabs hold NewGiftListFragment. selectOtherGiftInter and
 * bottomUIStatus reshape the bottom bar for the selected gift, and clickSendButton routes a send
 * by tab, gift type and gift id to giftSendConfirm, boxSendConfirm, sendGiftBox, openMyGiftBox or
 * a special pop, with selectUserMap and selectGiftNum supplying recipients and count. Packet tabs
 * reload 1.5 s later through the handler, triggered by EventBus tags the panel hears between
 * onShow and releaseResources.
 */
package com.brarofen.chatroom.pop.newgiftpanel

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.brarofen.android.agc.RemoteConfigHelper
import com.brarofen.android.base.AppManager
import com.brarofen.android.entity.bus.BaseEvenTagBean
import com.brarofen.android.network.NetResponseInterceptorUtil
import com.brarofen.android.ui.adapter.NoDoubleClickListener
import com.brarofen.android.uitl.BaseToastUtils
import com.brarofen.android.uitl.GsonUtil
import com.brarofen.android.uitl.PlatformUtil
import com.brarofen.android.uitl.ReportUtils
import com.brarofen.android.uitl.ResUtil
import com.brarofen.android.uitl.SystemUtil
import com.brarofen.android.uitl.apm.dot.ApmDotHelper
import com.brarofen.android.uitl.bitmap.GlideTools
import com.brarofen.android.uitl.memory.MemoryOptReporter
import com.brarofen.android.uitl.reportlog.ReportEvenUtils
import com.brarofen.android.widget.TwTabLayout
import com.brarofen.android.widget.dialog.CommonDialog
import com.brarofen.android.widget.pop.BaseCommonSureTextPop
import com.brarofen.chatroom.R
import com.brarofen.kaihei.inter.PopClickInter
import com.brarofen.chatroom.adapter.TabFragmentStatePagerAdapter
import com.brarofen.chatroom.bean.BlindBoxResBean
import com.brarofen.chatroom.bean.BoxItemGiftBean
import com.brarofen.kaihei.entity.ChatUserInfo
import com.brarofen.chatroom.bean.ErrorBean
import com.brarofen.chatroom.bean.ErrorMsgBean
import com.brarofen.chatroom.bean.GetMoneyBean
import com.brarofen.chatroom.bean.GiftListBean
import com.brarofen.chatroom.bean.GiftNumBean
import com.brarofen.chatroom.bean.GiftRemindSettingBean
import com.brarofen.chatroom.bean.GiftSuccessBackBean
import com.brarofen.chatroom.bean.GiftTabsBean
import com.brarofen.chatroom.bean.NewGiftListPassBean
import com.brarofen.chatroom.bean.NewGiftPacketPassBean
import com.brarofen.chatroom.bean.NewSendGiftSuccessBean
import com.brarofen.chatroom.bean.OpenBoxBean
import com.brarofen.chatroom.bean.PacketGiftBean
import com.brarofen.chatroom.bean.RoomOpenMyBoxEvent
import com.brarofen.chatroom.bean.RoomOpenMyBoxNotifyBean
import com.brarofen.chatroom.bean.RoomTipsBean
import com.brarofen.chatroom.bean.RoomVideoHandleBean
import com.brarofen.chatroom.bean.SelectGiftBean
import com.brarofen.chatroom.bean.SendGiftInfo
import com.brarofen.chatroom.bean.XpopChatRoomGiftDataBean
import com.brarofen.kaihei.entity.AlipayBean
import com.brarofen.kaihei.entity.AlipayRecharge
import com.brarofen.chatroom.bean.typebean.TypeId33Type66
import com.brarofen.chatroom.componentservice.ARouterUtil
import com.brarofen.chatroom.inter.JingPaiBossUidBack
import com.brarofen.chatroom.inter.ManyGiftInterBack
import com.brarofen.chatroom.inter.OpenBoxInterBack
import com.brarofen.chatroom.inter.RechargeBackInter
import com.brarofen.chatroom.inter.SelectGiftInter
import com.brarofen.chatroom.mmkv.key.MmkvRoomConfigKey
import com.brarofen.chatroom.pop.BaseBaBaGiftPop
import com.brarofen.chatroom.pop.BaseBuyPayPop
import com.brarofen.chatroom.pop.BaseGiftNumPop
import com.brarofen.chatroom.pop.BaseGiftPersonPop
import com.brarofen.chatroom.pop.BaseGiftWhiteLiePop
import com.brarofen.chatroom.pop.BaseNewcomerGiftPackPop
import com.brarofen.chatroom.pop.BaseOpenGoldBoxPop
import com.brarofen.chatroom.pop.BaseOpenNewcomerExclusivePop
import com.brarofen.chatroom.pop.BaseSevenLovePop
import com.brarofen.chatroom.pop.BaseVipGiftPackPop
import com.brarofen.chatroom.pop.OtherGiftNumDialog
import com.brarofen.chatroom.pop.RoomBaseSureTextPop
import com.brarofen.chatroom.pop.RoyalGiftsSurePop
import com.brarofen.chatroom.pop.newgiftpanel.amethyst.AmeThysBoxPop
import com.brarofen.chatroom.pop.newgiftpanel.amethyst.BlindBoxPop
import com.brarofen.chatroom.pop.newgiftpanel.amethyst.GoldMagicPop
import com.brarofen.chatroom.pop.newgiftpanel.amethyst.LuckyBoxPop
import com.brarofen.chatroom.pop.newgiftpanel.amethyst.WishBoxPop
import com.brarofen.chatroom.service.ChatRoomService
import com.brarofen.chatroom.ui.activity.CommonChatRoomActivity
import com.brarofen.chatroom.ui.fragment.BGMSongListFragment
import com.brarofen.chatroom.utils.ChatRoomUtils
import com.brarofen.chatroom.utils.PublicUtils
import com.brarofen.chatroom.utils.TimeUtil
import com.brarofen.chatroom.utils.Urls
import com.brarofen.chatroom.views.ViewPagerFixed
import com.brarofen.commonnet.CommonObserver
import com.brarofen.commonnet.CommonServiceFactory
import com.brarofen.commonservice.chartroom.callback.GifNumPopShowDissBack
import com.brarofen.pay.IPayCallback
import com.brarofen.pay.PayManager
import com.brarofen.pay.WeChatPayData
import com.brarofen.publish.bean.event.EvenTagBean
import com.brarofen.publish.utils.mmkv.MmkvDataUtils
import com.brarofen.socket.chatroom.message.Type33Message
import com.bumptech.glide.Glide
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.util.navbar.NavigationBarObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import razerdp.basepopup.BasePopupWindow

/**
 * 聊天室送礼弹框Xpop版本
 *
 * Bottom gift panel that picks the current tab's gift and routes the send by gift type or id. Some
 * gifts send directly, and others first open a confirmation or special pop.
 */
class XpopNewChatRoomGiftPanel @JvmOverloads constructor(context: Context, private val platform: Int = 4) : BottomPopupView(context),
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
    /**
     * Room type id from setData. In the shown code, 28 turns on the auction banner and type 33
     * socket updates, 51 in landscape widens the panel, 57 and 58 mark a PK hall, and 61 keeps the
     * extend JSON.
     */
    private var mTypeid: Int = 0
    private lateinit var rlBoxHint: RelativeLayout
    private lateinit var tvBoxHintTag: TextView
    private lateinit var tvBoxHintName: TextView
    private lateinit var tvSend: TextView
    private var tvOpera: TextView? = null
    /**
     * Starts as the constructor context. releaseResources replaces an Activity with its
     * application context, after which paywx, payV2, activiteBegining and isContextAvaliable
     * return early or report false.
     */
    private var mContext: Context? = context
    private lateinit var ivSendNumUpdown: ImageView
    private lateinit var ivSendPersonUpdown: ImageView
    private lateinit var flTips: ViewGroup
    private lateinit var tvTips: TextView
    private var fromJingBiao=false
    private var fromVipButtom=false

    /**
     * Shown as the hint tag when the selected packet gift has type 30; a null value shows as an
     * empty string.
     */
    private var roonName: String? = ""
    private var ifSendForSingle=true//true代表点击单个人头像进来，更改文字为送给xx， 否则送给后面保存最新的人

    private lateinit var flTop: ViewGroup
    private lateinit var rlTopJingpai: LinearLayout
    private lateinit var tvTopjingpaiblackone: TextView
    private lateinit var tvTopjingpaiRedTwo: TextView
    private lateinit var ivTopjingpaiIconThree: ImageView
    private lateinit var tvTopjingpaiBlackFour: TextView
    private lateinit var tvTopjingpaiRedFive: TextView
    private lateinit var ivTopjingpaiIconSix: ImageView
    private lateinit var tvTopjingpaiBlackSeven: TextView
    private lateinit var viewToFlyPoint: View


    /**
     * Width in pixels used by getMaxWidth and getPopupWidth for type 51 in landscape; 0 or less
     * keeps the default width.
     */
    private var maxScreenHeight=0
    //房间id
    private var cid=0
    /**
     * Sent next to cid in the tab, send and box requests and handed to several pops built here.
     */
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
    /**
     * Copied in setData and sent to getGiftTabs as 1 when set, else 0.
     */
    private var isShowRing=false

    /**
     * The landscape check comes first, so a horizontal screen on platform "124" still gets the
     * horizontal layout; the "124" layout is only reached in portrait.
     */
    override fun getImplLayoutId(): Int {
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

    /**
     * Views have to be bound before listeners and data. initData reads cid, tid, mTypeid, platform
     * and fragmentManager, so setData must have been called before this runs.
     */
    override fun initPopupContent() {
        super.initPopupContent()
        initView()
        initListener()
        initData()
    }

    /**
     * Pager indexes of the tabs with ids 3 and 7, recorded while building tabs. Both are -1 when
     * the response has no such tab, and clearGiftTabPager puts them back to -1.
     */
    private var packetPosition=-1
    private var amethystPosition=-1
    /**
     * Group id. Non-empty together with a whole-group label, sends go out with an empty uid list
     * and whole set to 1, and groups with more than 10 members are asked to confirm first.
     */
    private var imTeamId: String? = ""//聊天室
    /**
     * Passed to the box, lucky, magic and blind-box pops and to the box-open requests.
     */
    private var imuid: String? = "" //对方的uid

    /**
     * Recipient rows for BaseGiftPersonPop. Outside single-user mode setData puts null rows first
     * (index 0, plus 1 and 2 in a PK hall), and clickPersonsItem turns a null row into everyone,
     * the red team or the blue team by its position.
     */
    private var listUserInfo:MutableList<ChatUserInfo?> = mutableListOf()
    private var listUserInfoPkRedTeam:MutableList<ChatUserInfo> = mutableListOf()
    private var listUserInfoPkBlueTeam:MutableList<ChatUserInfo> = mutableListOf()
    /**
     * Set when the packet tab shows an unread badge. The first later selection of that tab clears
     * both the badge and this flag.
     */
    private var ifNeedClearUnReader=false
    /**
     * True when the server marks tab id 3 with is_show 1 inside a room (cid > 0); one of the ways
     * the panel opens on the packet tab.
     */
    private var ifNeedFirstPacket=false
    /**
     * tabIdsList, tabNameList and tabFragmentList are parallel lists indexed by pager position.
     * initData fills them together, clearGiftTabPager empties them together, and lookups bound the
     * index by their sizes first.
     */
    private var tabIdsList: MutableList<Int> = mutableListOf()
    private var tabNameList: MutableList<String> = mutableListOf()
    private var tabFragmentList: MutableList<Fragment> = mutableListOf() //装载fragment的集合
    /**
     * Set by the count pop or the custom-count dialog and put back to 1 by resetSendGiftNum
     * whenever the gift or the recipient changes. Every send and box request sends it as the
     * count.
     */
    private var selectGiftNum=1 //选中的礼物数量
    /**
     * 选中的赠送对象
     *
     * Keyed by Int, so adding a user under an existing key replaces the earlier entry.
     * Keys are joined into the recipient id list, and values supply the nickname and user shown in
     * confirmation pops.
     */
    // 礼物送给xx跟随选中嘉宾
    private var selectUserMap: MutableMap<Int, ChatUserInfo> = mutableMapOf()//选中的用户

    /**
     * Count choices from ChatRoomUtils; initGiftPopUI takes the first entry as the starting count.
     */
    private var listGiftNum: List<GiftNumBean>? = null // 数量集合
    /**
     * Wallet data from setData. reflushBalance overwrites money and diamond, and the recharge
     * prompts read money as the current balance.
     */
    private var giftListBean: GiftListBean? = null
    /**
     * Kept once a tab response passes validation; bottomUIStatus reads is_send from it in state 5,
     * and releaseResources drops it.
     */
    private var mGiftTabsBean: GiftTabsBean? = null // 所有分页的礼物tab数据
    /**
     * Default recipient when the panel is not opened for a single user; its presence also turns
     * ifSave on.
     */
    private var historyLastUserInfo: ChatUserInfo? = null
    private var rechargeBackInter: RechargeBackInter? = null
    private var jingPaiBossUidBack: JingPaiBossUidBack? = null
    private var openBoxInterBack: OpenBoxInterBack? = null
    private var manyGiftInterBack: ManyGiftInterBack? = null            //多人礼物接口回调
    private var gifNumPopShowDissBack: GifNumPopShowDissBack? = null
    /**
     * Unread count of tab id 3, read only inside a room and shown as a badge at most once per
     * Beijing calendar day.
     */
    private var defaultUnRead = 0
    private var defaultSendType = 0 //消息来源，如果是双PK，1代表展开自红队窗口，2代表展开自蓝队窗口


    private var isImTeamShow=false// true代表直接上来就是群聊组件进来的。false代表点击群内送礼按钮进来的.。直播间是false状态

    /**
     * Gift id to preselect in the list tab. Any positive value keeps the pager from jumping to the
     * packet tab.
     */
    private var mDefaultSelectGiftId = 0
    /**
     * Index of the last selected tab, kept so its selection animation can be stopped when another
     * tab is chosen.
     */
    private var mPreviousPagerPosition = 0
    /**
     * Extra JSON kept only for type 61 and sent with every send and box request, as an empty
     * string when null. The updateGameState event rewrites one key in it.
     */
    private var mExtendData: String? = null
    //是否保存用户id
    private var ifSave=false //是否记录选中的用户再次进来的时候选中
    /**
     * 标识资源是否被释放
     */
    private var isResourceReleased=false
    /**
     * Latest auction state for type 28. It comes first from setData and is then replaced by type
     * 66 socket payloads; flushJingPaiUI renders it.
     */
    private var typeId33Type66: TypeId33Type66? = null


    /**
     * Passed to each NewGiftListFragment. Any non-zero value stops the initial switch to the
     * packet tab.
     */
    private var mGiftOfSpecifiedAmount: Int = 0

    /**
     * Host manager for the pager adapters and fragment removal. When it is null, initData stops
     * after filling the tab lists and attaches no adapter.
     */
    private var fragmentManager: FragmentManager? = null

    /**
     * Current user's uid read from MMKV in setData. It is compared with the auction's max_uid and
     * uids entries and sent as the only recipient when a box is opened from the packet.
     */
    private var mCurrentUid = 0
    /**
     * Recharge queued by dismissAndRecharge. onDismiss runs it only after the panel has been
     * released.
     */
    private var pendingRechargeAction: (() -> Unit)? = null

    /**
     * True for types 57 and 58. It adds the red and blue team rows and lets defaultSendType
     * preselect a team.
     */
    private var isPkHall=false
    /**
     * Group member count. Above 10, a whole-group send asks for confirmation before the request.
     */
    private var imTeamSize=0

    /**
     * When set by setData, opening on the packet tab no longer depends on the server's is_show
     * flag.
     */
    private var isInitSelectPacketTab=false
    /**
     * Read from remote config with default true. When on, a tap on Send while the selected tab's
     * list scrolls is dropped and only logged as a path dot.
     */
    private var sendGiftCheckScroll=false // 发送礼物时是否检查滚动状态

    /**
     * Read once from MMKV with default true and then fixed for this panel. It picks the offscreen
     * page limit, the adapter type and the tab binding, and decides whether tabs load lazily
     * through ensureTabDataLoaded, whether fragments are removed on clear, and whether Send starts
     * hidden.
     */
    private val useGiftPanelFragmentCache by lazy {
        MmkvDataUtils.getInstance()
            .readBoolean(MmkvRoomConfigKey.MMKV_ROOM_USE_GIFT_PANEL_FRAGMENT_CACHE, true)
    }

    /**
     * Handler for deferred refreshes. what 0 reloads the packet tabs and the balance, 1 reloads
     * the tab with id 4, and 3 and 4 adjust counts in the current packet tab. Callers here post 0
     * and 1 with a 1500 ms delay, and releaseResources removes all pending messages.
     */
    internal val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            try {
                // Every tab with id 3 or 7 holds a NewGiftPacketFragment, so all of them reload,
                // not only the visible one.
                if (msg.what == 0) {
                    // refresh every packet tab, then the balance
                    for (i in 0 until tabIdsList.size) {
                        val tabId = tabIdsList[i]
                        if ((tabId == 3 || tabId == 7) && i >= 0 && tabFragmentList.size > i) {
                            (tabFragmentList[i] as NewGiftPacketFragment).flushPacketData()
                        }
                    }
                    reflushBalance()
                    return
                }
                // Tab id 4 is refreshed by a second tab request with navid 4.
                if (msg.what == 1) {
                    for (i in 0 until tabIdsList.size) {
                        if (tabIdsList[i] == 4) {
                            flushNewcomerGiftPackData(i)
                        }
                    }
                } else if (msg.what == 3) {
                    // obj must be an Int. Only the current tab, when it has id 3 or 7, receives
                    // selectGiftNum times count, e.g. 10 selected and count 2 passes 20. A wrong
                    // type fails the cast and the catch below drops it.
                    val count = msg.obj as Int
                    val currentItem = vpGiftViewpager.currentItem
                    val currentTabId = if (tabIdsList.size > currentItem && currentItem >= 0) tabIdsList[currentItem] else 0
                    for (i in 0 until tabIdsList.size) {
                        val tabId = tabIdsList[i]
                        if (currentTabId == tabId && (tabId == 3 || tabId == 7) && tabId >= 0 && tabFragmentList.size > i) {
                            (tabFragmentList[i] as NewGiftPacketFragment).flushPacketFragmentItem(selectGiftNum * count)
                        }
                    }
                } else if (msg.what == 4) {
                    // arg1 of 0 is ignored; any other value goes to the current packet tab's
                    // flushSingleGiftCount.
                    val giftCount = msg.arg1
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

    /**
     * Binds the views and reads the count options. Labels and balances are filled later by data
     * callbacks.
     */
    private fun initView() {//赋值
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

        // With the fragment cache on, Send and the extra action button stay hidden until
        // bottomUIStatus runs for the first selected gift.
        if (useGiftPanelFragmentCache) {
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

        // Both arrows start pointing up. The person and count pops turn them down while open and
        // restore them in their dismiss listeners.
        ivSendNumUpdown.setImageDrawable(ResUtil.getDrawable(if (PlatformUtil.getPlatform()=="124")R.drawable.icon_up_ly else R.drawable.icon_up))//收起
        ivSendPersonUpdown.setImageDrawable(ResUtil.getDrawable(if (PlatformUtil.getPlatform()=="124")R.drawable.icon_up_ly else R.drawable.icon_up))//收起
    }



    /**
     * Copies the caller's bean into fields. Each call appends to listUserInfo and the team lists,
     * so the null rows sit at positions 0 to 2 only when it runs once on a fresh panel.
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
        // A PK hall covers types 57 and 58. It decides the extra null rows, the team lists and
        // defaultSendType below.
        isPkHall = xpopChatRoomGiftDataBean.typeid == 57 || xpopChatRoomGiftDataBean.typeid == 58
        if (mTypeid == 61) {
            mExtendData = xpopChatRoomGiftDataBean.extendJson
        }
        // Null rows go before the real users so that BaseGiftPersonPop reports null at positions
        // 0, 1 and 2, which clickPersonsItem maps to everyone, the red team and the blue team.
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
        // The team lists are copied only in a PK hall; a null left or right list there throws from
        // addAll.
        if (isPkHall) {
            listUserInfoPkRedTeam.addAll(xpopChatRoomGiftDataBean.listUserLeft)
            listUserInfoPkBlueTeam.addAll(xpopChatRoomGiftDataBean.listUserRight)
            defaultSendType = xpopChatRoomGiftDataBean.defaultSendType
        }
        // Auction state, the boss uid callback and the auction flag are kept only for type 28. For
        // other types bossUid stays 0 and the banner code does nothing.
        if (mTypeid == 28) {
            typeId33Type66 = xpopChatRoomGiftDataBean.typeId33Type66
            jingPaiBossUidBack = xpopChatRoomGiftDataBean.jingPaiBossUidBack
            fromJingBiao = xpopChatRoomGiftDataBean.isFromJingBiao
        }
        // The uid is read here, so it reflects MMKV at the time of setData.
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
        // Read on each setData call, default true when remote config has no value.
        sendGiftCheckScroll =
            RemoteConfigHelper.getBoolean("send_gift_check_scroll", true)
    }
    fun setFromVipButtom(fromVipButtom: Boolean) {
        this.fromVipButtom = fromVipButtom
    }

    /**
     * clickOtherNum reports show and dismiss of the custom-count dialog to this callback, and
     * onDismiss reports a dismiss as well.
     */
    fun setGiftNumKeyboardListener(gifNumPopShowDissBack: GifNumPopShowDissBack?) {
        this.gifNumPopShowDissBack = gifNumPopShowDissBack
    }

    private fun initListener() {
        // Send goes through NoDoubleClickListener built with 100 before reaching clickSendButton;
        // the other controls share onClick.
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
     * Only type 51 in landscape overrides the width, e.g. maxScreenHeight 1080 makes the panel
     * 1080 px wide; any other case keeps the base width.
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

    /**
     * Mirrors getMaxWidth, but the non-positive fallback returns the base max width, not the base
     * popup width.
     */
    override fun getPopupWidth(): Int {
        if (SystemUtil.isHorizontalScreen() && 51 == mTypeid) {
            if (maxScreenHeight > 0) {
                return maxScreenHeight
            } else {
                return super.getMaxWidth()
            }
        }
        return super.getPopupWidth()
    }

    /**
     * Handles every tappable control except Send, which clickSendButton owns.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tl_diamond, R.id.tl_balance -> {
                // A non-numeric money string becomes 0 instead of throwing, e.g. "abc" gives 0f
                // and "12.5" gives 12.5f.
                val yue = kotlin.runCatching {
                    giftListBean?.money?.toFloat() ?: 0f
                }.getOrElse {
                    0f
                }
                // Recharge type 0, run after the panel closes and followed by the balance report.
                // The purple branch below passes 1 and reports nothing.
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
                // The pop gets listUserInfo including its null rows and calls clickPersonsItem
                // with the chosen row and its position.
                val giftPersonPop = BaseGiftPersonPop(mContext, listUserInfo, this, isImTeamShow)

                giftPersonPop.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
                    override fun onDismiss() {
                        ivSendPersonUpdown.setImageDrawable(
                            ResUtil.getDrawable(if (PlatformUtil.getPlatform() == "124")  R.drawable.icon_up_ly else R.drawable.icon_up)
                        )
                    }
                })
                // Anchored above rlSendPersons; the dismiss listener above turns the arrow back
                // up.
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

                // The count pop is placed from rlGiftNum's screen position: x minus the width
                // divided by 1.5, or by 2 on platform "124". For a 300 px button at x 600 that is
                // 600 - 200 = 400, or 600 - 150 = 450.
                val location = IntArray(2)
                rlGiftNum.getLocationOnScreen(location)

                // 平台124除以2，其余除以1.5，让弹窗贴近按钮
                val all = if (PlatformUtil.getPlatform() == "124") 2.0f else 1.5f

                giftNumPop.showPopupWindow(
                    location[0] - (rlGiftNum.width / all).toInt(),
                    location[1]
                )
            }

            // Extra action button, visible in bottomUIStatus states 6 and 5 (with is_send 1). It
            // acts only on the gift selected in a packet tab.
            R.id.tv_opera -> {
                ApmDotHelper.dotUserPath("聊天室模块", "礼物弹窗：开启紫晶魔法")
                val currentItem = vpGiftViewpager.currentItem
                val nowTabType = if (this.tabIdsList.size > currentItem && currentItem >= 0) {
                    tabIdsList[currentItem]
                } else {
                    0
                }
                // Does nothing when PublicUtils rejects the current index for the fragment list.
                if (!PublicUtils.ifAllowGetPositionData(currentItem, tabFragmentList)) {
                    return
                }
                if (nowTabType == 3 || nowTabType == 7) {
                    val fragment = tabFragmentList[currentItem] as NewGiftPacketFragment
                    val dataBean = fragment.getCurrentGiftData()

                    // Type 24 with worth 3 opens the season box popup through the common service;
                    // the cast requires an AppCompatActivity context.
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

                    // Id 866 opens AmeThysBoxPop and 1583 WishBoxPop, each with the gift's explain
                    // URL; any other gift does nothing here.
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

            // The tip strip and the top area act as blank space and close the panel.
            R.id.fl_tips, R.id.fl_top -> {
                //点击空白
                dismiss()
            }

            // When the header image is showing, the tap is swallowed; without it the header area
            // closes the panel like blank space.
            R.id.flHeader -> {
                if (ivHeader?.visibility == View.VISIBLE) {
                    return
                } else {
                    dismiss()
                }
            }

        }
    }

// This part of the class holds the gift panel's tab setup and data loading: initData builds the
// tabs and pager from the server response, and getGiftTabOrGiftData requests that response.
// Members used here that other parts declare:
//   val useGiftPanelFragmentCache: Boolean
//   private fun initGiftPopUI(dataBean: GiftTabsBean.DataBean)
//   private fun clearGiftTabPager()
//   private fun ensureTabDataLoaded(position: Int)
//   private fun reflushBalance()
	private fun initData() {
		// Requests navid 0 and builds the pager on the main thread once the response passes
		// validation. The balance request below starts right away without waiting for the tab
		// result.
		getGiftTabOrGiftData(0, object : GiftTabOrGiftDataInter {
			override fun onSuccess(giftTabsBean: GiftTabsBean?) {
				// An error code, empty tabs or data, or an already released panel leaves the panel
				// without tabs; these paths show no toast.
				if (giftTabsBean == null
						|| giftTabsBean.error != 0
						|| giftTabsBean.tabs == null
						|| giftTabsBean.tabs.isEmpty()
						|| giftTabsBean.data == null
						|| giftTabsBean.data.isEmpty()
						|| isResourceReleased)
					return
				mGiftTabsBean = giftTabsBean
				// Runs from the tab layout's queue, so the check for released resources is
				// repeated: a dismiss can happen between the response and this block.
				vpTabLayout.post {
					if (isResourceReleased)//释放了资源
						return@post
					// Clears any earlier pager, fragments and indexes so a second build does not
					// stack onto the first.
					clearGiftTabPager()
					val tabSize = giftTabsBean.tabs.size
					var runTabIndex = -1 //新标签索引，用于显示红点
					// One fragment per tab in server order, so pager index equals tab index. When
					// several tabs are flagged is_new, the last one gets the red dot.
					for (i in 0 until tabSize) {
						if (giftTabsBean.tabs[i].is_new == 1)
							runTabIndex = i
						tabIdsList.add(giftTabsBean.tabs[i].id)
						tabNameList.add(giftTabsBean.tabs[i].title)
						val giftListFragment: Fragment
						// Tab ids 3 and 7 get packet fragments with their index and the cache
						// flag; HasGiftInPacketListener receives their packet callbacks.
						if (giftTabsBean.tabs[i].id == 3 || giftTabsBean.tabs[i].id == 7) {
							giftListFragment = NewGiftPacketFragment
									.getInstance(NewGiftPacketPassBean(
											mTypeid, cid, giftTabsBean.tabs[i].id,
											fromJingBiao, platform, tid, i, useGiftPanelFragmentCache))
							(giftListFragment as NewGiftPacketFragment).setOnCallBackListener(this@XpopNewChatRoomGiftPanel, HasGiftInPacketListener(this@XpopNewChatRoomGiftPanel))
						} else {
							// Only tab id 0 receives the gift data already in the response; other
							// list tabs get null and load their own.
							val mData = if (giftTabsBean.tabs[i].id == 0) mGiftTabsBean?.data else null
							giftListFragment = NewGiftListFragment.getInstance(
									NewGiftListPassBean(
											cid, giftTabsBean.tabs[i].id, mData, platform, tid,
											fromVipButtom, mTypeid, mGiftOfSpecifiedAmount, mDefaultSelectGiftId,
											useGiftPanelFragmentCache))
							(giftListFragment as NewGiftListFragment).setOnCallBackListener(this@XpopNewChatRoomGiftPanel)
						}
						tabFragmentList.add(giftListFragment)
						// Tab id 3 sets packetPosition; its unread count and is_show flag are read
						// only inside a room.
						if (giftTabsBean.tabs[i].id == 3) {
							packetPosition = i
							if (cid > 0) {
								defaultUnRead = giftTabsBean.tabs[i].num
								ifNeedFirstPacket = giftTabsBean.tabs[i].is_show == 1
							}
						}
						if (giftTabsBean.tabs[i].id == 7) {
							amethystPosition = i
						}
					}

					// With the cache only one neighbour page stays alive and tabs load on demand;
					// without it every tab stays alive, e.g. five tabs give a limit of 5.
					vpGiftViewpager.offscreenPageLimit = if (useGiftPanelFragmentCache) 1 else tabNameList.size

					// Without a FragmentManager the build stops here: tab lists are filled, but no
					// adapter, listener, selection or badge is set.
					val tempViewpagerFragmentManager=fragmentManager?:return@post
					// The cache path pairs BGMSongListFragment.CommonPageAdapter with titles
					// passed to the tab layout; the other path uses a state pager adapter built
					// with the titles.
					vpGiftViewpager.adapter = if (useGiftPanelFragmentCache)
						BGMSongListFragment.CommonPageAdapter(tempViewpagerFragmentManager, tabFragmentList)
					else
						TabFragmentStatePagerAdapter(tempViewpagerFragmentManager, tabFragmentList, tabNameList)
					if (useGiftPanelFragmentCache)
						vpTabLayout.setViewPager(vpGiftViewpager, tabNameList.toTypedArray())
					else
						vpTabLayout.setViewPager(vpGiftViewpager)
					// The listener receives this panel as its target.
					vpGiftViewpager.addOnPageChangeListener(GiftPageChangeListener(this@XpopNewChatRoomGiftPanel))

					var switchToPacket = false
					// Opens on the packet tab only when no specified amount is set and the panel
					// did not come from the VIP button, and either the caller asked for it or the
					// server flag holds with the tab at index 1..size-1. Example: is_show 1,
					// packetPosition 2, five tabs, amount 0 gives true; index 0 never qualifies
					// through the flag.
					if (mGiftOfSpecifiedAmount == 0 && !fromVipButtom && (isInitSelectPacketTab || (ifNeedFirstPacket && packetPosition > 0 && packetPosition < tabNameList.size))) {
						switchToPacket = true
					}
					// A preselected gift id keeps the first tab even when switchToPacket is true.
					if (mDefaultSelectGiftId <= 0 && switchToPacket) {
						vpGiftViewpager.setCurrentItem(packetPosition, false)//跳转到礼包界面
					}
					// Loads whichever tab is current after the optional jump; ensureTabDataLoaded
					// ignores an out-of-range index.
					if (useGiftPanelFragmentCache)//加载当前tab的数据
						ensureTabDataLoaded(vpGiftViewpager.currentItem)
					if (runTabIndex >= 0) {
						vpTabLayout.setItemTabRedIcon(runTabIndex)
					}
					// The badge shows at most once per Beijing day: the stored yyyyMMdd string is
					// compared with today's, and an empty or different value lets it show.
					val timeLastClickGiftUnReard = MmkvDataUtils.getInstance().readString("time_last_click_gift_unreader")
					val beijingNowTime = TimeUtil.getBeijingNowTime("yyyyMMdd")
					// All four must hold: a packet tab at a non-zero index inside the list, a
					// positive unread count, and no record for today.
					if (packetPosition > 0
							&& defaultUnRead > 0
							&& packetPosition < tabNameList.size
							&& (TextUtils.isEmpty(timeLastClickGiftUnReard) || timeLastClickGiftUnReard != beijingNowTime)) {
						ifNeedClearUnReader = true
						vpTabLayout.setItemTabUnReadNum(packetPosition, defaultUnRead)//礼包-未读数量
						// Opening straight onto the packet tab counts as seeing it, so today is
						// recorded at once.
						if (switchToPacket) {
							MmkvDataUtils.getInstance().writeString("time_last_click_gift_unreader", beijingNowTime)
						}
					}
					// The first gift of the first tab's data seeds the recipient label, the count
					// and the auction banner. dataExtends may add a header image and a background.
					mGiftTabsBean?.run{
						data?.get(0)?.let {initGiftPopUI(it)}
						// A header image also dims the auction row to 0.9 alpha and turns flHeader
						// taps into no-ops in onClick.
						dataExtends?.let {
							if (ivHeader != null && !TextUtils.isEmpty(it.icon_head)) {
								ivHeader?.visibility=View.VISIBLE
								GlideTools.loadImageCenterCrop(context, it.icon_head, ivHeader, 0, R.color.room_transparent)
								rlTopJingpai.alpha = 0.9f
							}
							if (ivCover != null && !TextUtils.isEmpty(it.icon_bg)) {
								ivCover?.visibility=View.VISIBLE
								GlideTools.loadGiftBitmap(context, it.icon_bg, ivCover, 0)
							}
						}
					}
				}
			}

			// Only a toast; the panel stays open without tabs.
			override fun onError() {
				BaseToastUtils.getInstance().showToast("礼物标签数据加载失败")
			}
		})
		// Sent right after the tab request, not after it finishes.
		reflushBalance()
	}

	/**
	 * navid 0 returns the tab list and first-tab data, and navid 4 the data that
	 * flushNewcomerGiftPackData pushes into tab id 4. The constant 4 is sent as given. Results
	 * arrive on the main thread through GiftSubscriber.
	 */
	private fun getGiftTabOrGiftData(navid: Int, giftTabOrGiftDataInter: GiftTabOrGiftDataInter) {
		CommonServiceFactory.getInstance().createCommonService(ChatRoomService::class.java)
				.getGiftTabs(
						navid,
						platform,
						cid,
						tid,
						4,
						if (isShowRing) 1 else 0 // 0：不显示戒指礼物，1：显示戒指礼物
				)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(GiftSubscriber(giftTabOrGiftDataInter))
	}

	/**
	 * Callback for getGiftTabOrGiftData. onSuccess may receive null, so callers check it.
	 */
	interface GiftTabOrGiftDataInter{
		fun onSuccess(giftTabsBean: GiftTabsBean?)
		fun onError()
	}


    /**
     * 设置礼物送给的对象和送礼数量
     */
    private fun initGiftPopUI(dataBean: GiftTabsBean.DataBean) {
        // Rebuilds selectUserMap from empty. Order: single-user mode takes the first listed user;
        // otherwise a PK hall with defaultSendType 1 or 2 takes a team; otherwise the history
        // user, or all listed users when there is no history, or the history user when the list is
        // empty.
        selectUserMap.clear()

        val bean = SelectGiftBean()
        bean.giftId = dataBean.id
        bean.giftType = dataBean.id
        bean.tipstype = dataBean.tips_type

        // The last recipient is remembered after a single-person send when the panel was opened
        // for one user or had a history user.
        ifSave = ifSendForSingle || historyLastUserInfo != null

        // The label lets a team preselection skip the nickname and all-users steps while still
        // reaching the auction banner and the count lines below.
        run target@{
            if (ifSendForSingle && listUserInfo.size > 0) {
                listUserInfo[0]?.let {
                    selectUserMap[it.uid] = it
                    tvSendPersonName.text= it.nickname
                }
            } else if (!ifSendForSingle && listUserInfo.size > 0 && historyLastUserInfo != null) {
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
                // Null rows are skipped, so only real users become recipients. The label then gets
                // the all-group or all-mic text that getGiftWhole looks for.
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
                // With an empty user list only a history user can be chosen; with neither,
                // selectUserMap stays empty and the label keeps its layout text.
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

        // The count starts at the first option of listGiftNum; a null or empty list throws here.
        selectGiftNum = listGiftNum?.get(0)?.num!!
        tvSendGiftNum.text=listGiftNum?.get(0)?.num.toString()


    }

    /**
     * Fills selectUserMap from one team list (1 red, 2 blue) and sets the label; any other value
     * changes nothing.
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
        // Re-renders the bottom bar for the gift now selected in the current tab and then resets
        // the count to 1. Some gift pops open only when fromClick is true; others open every time
        // this runs.
        mContext?.apply {
            var type = 0
            val current = vpGiftViewpager.currentItem //当前tabLayout位置
            if (tabIdsList.size > current && current >= 0) {
                type = tabIdsList[current]
            }

            // Nothing changes when PublicUtils rejects the current index.
            if (PublicUtils.ifAllowGetPositionData(current, tabFragmentList)) {
                if (type == 3 || type == 7) {//礼物包裹
                    val fragment = tabFragmentList.getOrNull(current) as? NewGiftPacketFragment
                    fragment?.let {
                        // A fragment not attached to its host is skipped entirely, including the
                        // count reset.
                        if (!it.isAdded || it.isDetached  || it.isRemoving) {
                            return
                        }

                        val data = it.getCurrentGiftData()
                        data?.let { bean ->
                            if (bean.type == 24 && bean.worth == 3) {
                                // State 6 hides Send and shows the action button, whose tap opens
                                // the same season box; here it also opens on a user click.
                                bottomUIStatus(6, bean.intro, "", bean.type)
                                if (fromClick){
                                    ARouterUtil.navigationCommonRnService()?.openS1SeasonBoxPopup(mContext as AppCompatActivity, bean.id, cid)
                                }
                            } else {
                                if (bean.id == 866 || bean.id == 873 || bean.id == 1583) {//超级幸运礼物，自定义数量
                                    // 866 and 1583 use state 5, which sends or opens depending on
                                    // the server's is_send; 873 uses state 2 and opens
                                    // GoldMagicPop on a click.
                                    val stateType = if (bean.id == 866 || bean.id == 1583) { 5 } else { 2 }
                                    bottomUIStatus(stateType, bean.intro, "", bean.type)
                                    //弹出
                                    if (fromClick && bean.id == 873) {
                                        openHuangJinPop(bean.explain_url)
                                    }
                                } else if (bean.type == 16) { //专属礼包
                                    // A type 16 pack already bound to a user shows as a normal
                                    // send. An unbound one opens its pop right away, even without
                                    // a click, and shows state 4.
                                    if (bean.to_uid > 0) {
                                        bottomUIStatus(1, "", "", 0)
                                    } else {

                                        showNewcomerExclusiveGiftPackagePop(bean)
                                        bottomUIStatus(4, "", "", 0)
                                    }
                                } else {
                                    // Box types 7 and 24 show Open. On a click, ids 155 and 156
                                    // open LuckyBoxPop, and ids above 1218 in portrait fetch the
                                    // blind box images when the bean allows the new pop.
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
                                        // Id 368 opens BaseBaBaGiftPop on every call, not only on
                                        // a click; success is forwarded to manyGiftInterBack.
                                        BaseBaBaGiftPop(mContext, cid, platform, tid) {
                                            manyGiftInterBack?.userBaBaGiftSucces()
                                        }.showPopupWindow()
                                        bottomUIStatus(2, bean.price.toString() + "点点币", "价值:", bean.type)
                                    } else if (bean.id == BaseVipGiftPackPop.VIP_PACK_ID) {//vip礼包 389
                                        // The VIP pack pop also opens on every call. Success
                                        // reloads the packet tabs after 1.5 s, and a recharge
                                        // request goes to rechargeBackInter with a report.
                                        BaseVipGiftPackPop(mContext, platform, tid, object : BaseVipGiftPackPop.GiftPackByCallBack {
                                            override fun onSuccess() {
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
                                    }else if (bean.id == BaseOpenGoldBoxPop.GOLD_BOX_ID) {
                                        //金箱子
                                        val handPop = BaseOpenGoldBoxPop(mContext, cid, platform, tid, rechargeBackInter, openBoxInterBack, object : BaseOpenGoldBoxPop.SuccessOpenGoldBox{
                                                override fun successOpenGoldBox() {
                                                    handler.sendEmptyMessageDelayed(0, 1500)
                                                }

                                                override fun rechargePop() {

                                                }
                                            })
                                        // The gold box pop opens on every call too; a successful
                                        // open reloads the packet tabs after 1.5 s.
                                        handPop.showPopupWindow()
                                        bottomUIStatus(2, bean.intro, "", bean.type)
                                    } else {
                                        // Only type 37 keeps its intro as the hint. Type 29 shows
                                        // Use and opens the amnesty card pop at once.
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

                        // No selection in the packet tab falls back to the plain send state with
                        // no hint.
                        if (data == null) bottomUIStatus(1, "", "", 0)
                        resetSendGiftNum()
                    }

                } else {//其他礼物赠送方式
                    // List tabs: type 10000 shows Buy and opens its pack pop, every other type
                    // shows the plain send state. A null selection returns before the reset; a
                    // thrown exception is swallowed and the reset still runs.
                    try {
                        val frag = tabFragmentList[current] as NewGiftListFragment
                        val giftBean = frag.getCurrentGiftData() ?: return

                        giftBean.let {
                            if (it.type == 10000) {//此类型用来现实竟拍礼物状态UI
                                bottomUIStatus(3, "", it.intro, it.type)//刷新UI，隐藏送给,数字
                                if (it.pack != null) {
                                    val pack: RoomTipsBean.DataBean.PackBean = it.pack
                                    // Aspect ratio is height over width as a Float, e.g. 600 by
                                    // 400 gives 1.5f.
                                    showNewcomerGiftPack(pack.pic, (pack.height * 1.0 / pack.width).toFloat(), pack.money, pack.id, pack.buy_type)
                                }
                            } else {
                                // The intro is passed so the hint row shows it when the recipient
                                // row is hidden.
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

    // 按礼物栏类型切换底部按钮文字及提示区域
    private fun bottomUIStatus(type: Int, introStr: String, boxHintTag: String?, typeGift: Int) {
        // type picks the bar state: 1 send or use, 2 and 4 open, 3 buy, 5 send or open by is_send,
        // 6 only the action button. typeGift refines it: 29 and 37 read Use, 30 and 37 hide the
        // recipient row, 10000, 30 and 37 rewrite the hint tag, and 17 shows the tip strip.
        if (type == 6) {
            tvSend.visibility = View.GONE
            tvOpera?.visibility = View.VISIBLE
        } else {
            tvSend.visibility = View.VISIBLE
        }

        // Only state 6 and state 5 with is_send 1 leave the action button visible; every other
        // state hides it.
        when (type) {
            1 -> {
                if (29 == typeGift || 37 == typeGift) {
                    tvSend.text = "使用"
                } else {
                    tvSend.text = "赠送"
                }
                tvOpera?.visibility = View.GONE
            }
            2 -> {
                tvSend.text = "开启"
                tvOpera?.visibility = View.GONE
            }
            3 -> {
                tvSend.text = "购买"
                tvOpera?.visibility = View.GONE
            }
            4 -> {
                tvSend.text = "开启"
                tvOpera?.visibility = View.GONE
            }
            5 -> {
                // State 5 needs the tab response. is_send 1 keeps Send for giving and shows the
                // action button for opening; otherwise Send itself reads Open.
                val ret = mGiftTabsBean
                if (ret != null && ret.is_send == 1) {//是否可以赠送
                    tvSend.text = "赠送"
                    tvOpera?.visibility = View.VISIBLE
                } else {
                    tvSend.text = "开启"
                    tvOpera?.visibility = View.GONE
                }

            }
        }
        // The intro loses the literal prefix, e.g. "有机会获得X" becomes "X"; an empty intro clears the
        // text.
        tvBoxHintName.text = if (TextUtils.isEmpty(introStr)) "" else introStr.replace("有机会获得", "")
        // 类型1（非30、37礼物）或类型5时显示赠送对象栏
        val sendPersonsVisibility =
            if (type == 1 && 30 != typeGift && type == 1 && 37 != typeGift || type == 5) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        // The recipient row shows for state 1 with gift types other than 30 and 37, and for state
        // 5. The hint row condition below is its exact complement, so exactly one of the two rows
        // is shown.
        rlSendPersons.visibility = sendPersonsVisibility

        // 其余情况显示礼物描述栏
        val boxHintVisibility =
            if ((type != 1 || 30 == typeGift || type != 1 || 37 == typeGift) && type != 5) {
                View.VISIBLE
            } else {
                View.GONE
            }
        rlBoxHint.visibility = boxHintVisibility
        // Type 37 disables the count button, so its count stays at the value just reset to 1.
        rlGiftNum.isClickable = 37 != typeGift

        // State 4 uses a fixed tag. Otherwise 10000 takes the passed tag or a default, 30 the room
        // name, 37 the intro, and the rest the passed tag or the prefix text.
        if (type == 4) {
            tvBoxHintTag.text = "开启专属礼包"
            tvBoxHintName.text = ""
        } else {
            if (typeGift == 10000){
                tvBoxHintTag.text = if (TextUtils.isEmpty(boxHintTag)) "新人礼包" else boxHintTag
                tvBoxHintName.text = ""
            }else{
            if (typeGift == 30) {
                tvBoxHintTag.text = roonName ?: ""
                tvBoxHintName.text = ""
            } else if (typeGift == 37) {
                tvBoxHintTag.text = introStr
                tvBoxHintName.text = ""
            } else {
                if (!TextUtils.isEmpty(boxHintTag)) {
                    tvBoxHintTag.text = boxHintTag
                } else {
                    tvBoxHintTag.text = "有机会获得"
                }
            }}
        }
        // The tip strip shows only for type 17 with a non-empty intro; otherwise it is INVISIBLE,
        // not GONE, so it keeps its space.
        if (17 == typeGift && !TextUtils.isEmpty(introStr)) {
            tvTips.text = introStr
            flTips.visibility = View.VISIBLE
        } else {
            flTips.visibility = View.INVISIBLE
        }
    }

    /**
     * Hides both buttons until a gift is rendered; bottomUIStatus makes Send visible again for
     * every state except 6.
     */
    fun setGiftActionLoading() {
        tvSend.visibility = View.INVISIBLE
        tvOpera?.visibility = View.GONE
    }
    
    /**
     * Opens the exclusive pack pop, whose completion reloads the packet tabs after 1.5 s. A null
     * context skips it.
     */
    private fun showNewcomerExclusiveGiftPackagePop(dataBean: PacketGiftBean.DataBean) {
        if (mContext == null) return
        BaseOpenNewcomerExclusivePop(mContext!!, 
            dataBean.id) {
            handler.sendEmptyMessageDelayed(0, 1500)
        }.showPopupWindow()
    }
    
    /**
     * 刷新专属新人礼包数据
     */
    private fun flushNewcomerGiftPackData(position: Int) {
        // Pushes the navid 4 data into the list fragment at position. A dismissed panel or a
        // failed cast skips it, and request errors are ignored.
        val inter = object : GiftTabOrGiftDataInter {
            override fun onSuccess(giftTabsBean: GiftTabsBean?) {
                try {
                    if (!isDismiss) {
                        (tabFragmentList[position] as NewGiftListFragment).flushNewcomerGiftPackData(giftTabsBean?.data)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onError() {

            }

        }
        getGiftTabOrGiftData(4, inter)
    }
    
    /**
     * Shows the purchase pop for a newcomer pack. No image or no context means nothing opens. i is
     * the pack id sent to buyNewcomerGiftPack.
     */
    fun showNewcomerGiftPack(
        imageStr: String?,
        aspectRatio: Float,
        price: Float,
        i: Int,
        typeid: Int
    ) {
        if (mContext == null || TextUtils.isEmpty(imageStr)) return
        BaseNewcomerGiftPackPop(mContext!!,
            imageStr,
            aspectRatio,
            price,
            i,
            typeid,
            object : BaseNewcomerGiftPackPop.BuyNewcomerGiftPack {
                override fun back() {
                    // A loading dialog stays up until NewcomerGiftPackObserver handles the
                    // purchase result.
                    CommonDialog.show(mContext, "", false, null)
                    CommonServiceFactory.getInstance().createService(ChatRoomService::class.java)
                        .buyNewcomerGiftPack("json", i)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object :
                            NewcomerGiftPackObserver(this@XpopNewChatRoomGiftPanel,
                                i,
                                typeid,
                                price) {
                        })
                }

            }).showPopupWindow()
    }

    /**
     * Each show re-registers with EventBus if needed, since releaseResources unregisters on
     * dismiss.
     */
    override fun onShow() {
        super.onShow()
        reportMemorySnapshot("gift_panel_show")
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * The queued recharge is taken before releaseResources clears it and runs last, after cleanup
     * and the memory snapshot. It captured its own callback reference, so clearing
     * rechargeBackInter does not stop it.
     */
    override fun onDismiss() {
        super.onDismiss()
        gifNumPopShowDissBack?.onGifNumPopDismiss()
        val actionAfterDismiss = pendingRechargeAction
        pendingRechargeAction = null
        releaseResources()
        reportMemorySnapshot("gift_panel_dismiss")
        actionAfterDismiss?.invoke()
    }

    /**
     * Detaching without a dismiss still releases; the flag in releaseResources keeps the work from
     * running twice.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        releaseResources()
    }

    /**
     * Memory snapshot tagged with the room id and the type id as strings.
     */
    private fun reportMemorySnapshot(scene: String) {
        MemoryOptReporter.snapshot(
            scene,
            mapOf(
                "cid" to cid.toString(),
                "type_id" to mTypeid.toString()
            )
        )
    }

    /**
     * Detaches the pager listeners and adapter and, in cache mode, removes the fragments. The
     * finally block empties the parallel lists and resets the indexes even when a step throws.
     */
    private fun clearGiftTabPager() {
        try {
            if (::vpGiftViewpager.isInitialized) {
                vpGiftViewpager.apply {
                    clearOnPageChangeListeners()
                    adapter = null
                }
            }
            if (useGiftPanelFragmentCache) {
                removeGiftTabFragments()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Reset in finally so no index can point into emptied lists.
            tabFragmentList.clear()
            tabIdsList.clear()
            tabNameList.clear()
            mPreviousPagerPosition = 0
            packetPosition = -1
            amethystPosition = -1
        }
    }

    /**
     * Only fragments that are added or detached are removed; a missing or destroyed manager, or
     * nothing to remove, returns early.
     */
    private fun removeGiftTabFragments() {
        val manager = fragmentManager ?: return
        val fragments = tabFragmentList.filter {
            it.isAdded || it.isDetached
        }
        if (fragments.isEmpty() || manager.isDestroyed) return
        try {
            manager.beginTransaction().apply {
                fragments.forEach { remove(it) }
            }.commitNowAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
            // If the immediate commit throws, the same removals are queued with
            // commitAllowingStateLoss; a second failure is only printed.
            try {
                manager.beginTransaction().apply {
                    fragments.forEach { remove(it) }
                }.commitAllowingStateLoss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Runs once, and later calls stop at the flag. Order: clear images while the Activity context
     * can still be used, tear down the pager, drop data and callbacks, unregister listeners,
     * cancel pending handler messages, and finally replace the context.
     */
    private fun releaseResources() {
        if (isResourceReleased) return
        isResourceReleased = true
        // Cleared here as well, so a release not coming from onDismiss cannot leave a recharge
        // queued.
        pendingRechargeAction = null
        clearGiftPanelImages()
        clearGiftTabPager()
        mGiftTabsBean = null
        giftListBean = null
        NavigationBarObserver.getInstance().removeOnNavigationBarListener(this)
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        // Drops pending delayed refreshes so none runs against the cleared tab lists.
        handler.removeCallbacksAndMessages(null)
        manyGiftInterBack = null
        openBoxInterBack = null
        rechargeBackInter = null
        // Afterwards only the application context is held here, so the Activity is no longer
        // referenced by this field.
        if (mContext is Activity) {
            mContext = mContext?.applicationContext
        }
    }

    private fun clearGiftPanelImages() {
        // Glide is not called for a finishing Activity; any other failure while clearing is
        // ignored.
        val context = if (mContext is Activity && (mContext as Activity).isFinishing) null else mContext
        if (context == null) return
        try {
            ivHeader?.let { Glide.with(context).clear(it) }
            ivCover?.let { Glide.with(context).clear(it) }
        } catch (_: Exception) {
        }
    }

    /**
     * Loads the tab at position if its fragment needs data; an out-of-range index or another
     * fragment type is ignored.
     */
    private fun ensureTabDataLoaded(position: Int) {
        if (position !in tabFragmentList.indices) return
        when (val fragment = tabFragmentList[position]) {
            is NewGiftListFragment -> fragment.loadDataIfNeeded()
            is NewGiftPacketFragment -> fragment.loadDataIfNeeded()
        }
    }


    /**
     * Handles a newly selected tab: loads it lazily in cache mode, re-renders the bottom bar
     * without click-only pops, clears the unread badge on the first visit to the packet tab,
     * reports tab id 4, and moves the selection animation.
     */
    internal fun handleGiftTabSelected(position: Int) {
        if (useGiftPanelFragmentCache) {
            ensureTabDataLoaded(position)
        }
        selectOtherGiftInter(false)
        // 处理> 清楚红点
        if (ifNeedClearUnReader && packetPosition == position) {
            // Clearing the badge stores today's yyyyMMdd string, so the badge stays hidden for the
            // rest of the Beijing day.
            ifNeedClearUnReader = false
            vpTabLayout.clearAllUnReadNum()
            //今天记录过 就不用再记录了
            MmkvDataUtils.getInstance()
                    .writeString("time_last_click_gift_unreader", TimeUtil.getBeijingNowTime("yyyyMMdd"))
        }

        // Selecting tab id 4 reports it; when the report returns error 0, reportRedClick removes
        // the red dot.
        if (tabIdsList.getOrNull(position) == 4) {
            reportRedClick()
        }

        (tabFragmentList.getOrNull(mPreviousPagerPosition) as? NewGiftListFragment)?.stopCurrentSelectionAnim()
                ?: (tabFragmentList.getOrNull(mPreviousPagerPosition) as? NewGiftPacketFragment)?.stopCurrentSelectionAnim()
        // Stop on the old tab, then play on the new one; each side tries the list fragment first
        // and the packet fragment second.
        mPreviousPagerPosition = position
        (tabFragmentList.getOrNull(position) as? NewGiftListFragment)?.playCurrentSelectionAnim()
                ?: (tabFragmentList.getOrNull(position) as? NewGiftPacketFragment)?.playCurrentSelectionAnim()
    }

    /**
     * 关闭礼物面板后再执行充值
     */
    private fun dismissAndRecharge(yue: Float, rechargeType: Int = 0, afterDismiss: (() -> Unit)? = null) {
        // Without a recharge callback this is a plain dismiss. Otherwise the recharge with yue and
        // rechargeType runs in onDismiss, followed by afterDismiss.
        val backInter = rechargeBackInter ?: run {
            dismiss()
            return
        }

        // 充值动作留到面板关闭后执行
        pendingRechargeAction = {
            backInter.clickRecharge(yue, rechargeType)
            afterDismiss?.invoke()
        }
        dismiss()
    }

    private fun dismissAndRechargeWithBalance(reportAction: String) {
        // Money is parsed as Double and then narrowed, e.g. "99.9" gives 99.9f; null or
        // unparseable money gives 0f.
        val yue = try {
            giftListBean?.money?.toDouble()
        } catch (e: Exception) {
            null
        }?.toFloat() ?: 0f

        // Recharge type 0; reportAction is sent as the entrance once the recharge has been
        // started.
        dismissAndRecharge(yue, rechargeType = 0) {
            addReport(reportAction)
        }
    }


    /**
     * RN 紫币tab 切换/定位
     */
    private fun switchToAmethystAndSelectFirst() {
        // Ignored and logged while hidden or when there is no id-7 tab.
        if (!this.isShow || amethystPosition < 0 || amethystPosition >= tabFragmentList.size) {
            Log.i("RnBridge", "switchToAmethystAndSelectFirst ignored amethystPosition=$amethystPosition isShow=$isShow")
            return
        }
        try {
            // 触发切换到紫币tab（背包tab位置）
            // 不做滚动动画
            if (vpGiftViewpager.currentItem != amethystPosition) {
                // The jump has no animation. Selecting the first gift waits for the next pass of
                // the main queue, and the checks repeat there in case the panel closed in between.
                vpGiftViewpager.setCurrentItem(amethystPosition, false)
            }
            // 定位到紫币tab第一个礼物
            vpGiftViewpager.post {
                if (!this.isShow) return@post
                if (amethystPosition < 0 || amethystPosition >= tabFragmentList.size) return@post
                // 先确保该tab数据已加载
                ensureTabDataLoaded(amethystPosition)
                val packetFragment = (tabFragmentList.getOrNull(amethystPosition) as? NewGiftPacketFragment)
                if (packetFragment != null) {
                    // Selects the first gift, then re-renders the bottom bar for it without
                    // opening click-only pops.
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
        // Reloads the id-7 tab and the balance while the panel shows; failures are logged.
        if (!this.isShow) return
        if (amethystPosition < 0 || amethystPosition >= tabFragmentList.size) return
        try {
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
            // Handle type 4 closes the panel.
            if (roomVideo.getHandleType() == 4) {
                dismiss()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    //接收event
    fun eventTagBeanMessage(mEvenTagBean: EvenTagBean?) {
        // Tags 5043, 5055 and 5056 all reload the packet tabs after 1500 ms; 5055 also reloads tab
        // id 4, and 5056 asks for the balance at once too. boxSendConfirm posts 5043, which this
        // panel itself receives.
        if (mEvenTagBean != null) {
            if (mEvenTagBean.getTag() == 5043) {
                handler?.sendEmptyMessageDelayed(0, 1500)
            } else if (mEvenTagBean.getTag() == 5055) {
                handler?.sendEmptyMessageDelayed(0, 1500)
                handler?.sendEmptyMessageDelayed(1, 1500)
            } else if (mEvenTagBean.getTag() == 5056) {
                handler?.sendEmptyMessageDelayed(0, 1500)
                reflushBalance()
            }
        }
    }

    /**
     * Requests the wallet and writes diamond and money into giftListBean so later recharge prompts
     * use fresh values. Null or empty display strings show as "0".
     */
    private fun reflushBalance() {
        CommonServiceFactory.getInstance().createCommonService(ChatRoomService::class.java)
                .getMoney("json")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CommonObserver<GetMoneyBean>() {
                    public override fun onNext(getMoneyBean: GetMoneyBean) {
                        super.onNext(getMoneyBean)
                        if (giftListBean != null) {
                            giftListBean!!.diamond = getMoneyBean.diamond
                            giftListBean!!.money = getMoneyBean.money
                        }
                        tvDiamond?.text = if (!getMoneyBean.diamond_str
                                        .isNullOrEmpty()
                        ) getMoneyBean.diamond_str else "0"
                        tvPurple?.text = if (!getMoneyBean.number_str
                                        .isNullOrEmpty()
                        ) getMoneyBean.number_str else "0"
                        tvBanlance?.text = if (!getMoneyBean.money_str
                                        .isNullOrEmpty()
                        ) getMoneyBean.money_str else "0"
                        // The balance row shows only for isteacher 1 and is GONE otherwise.
                        rlBalance?.visibility = if (getMoneyBean.isteacher == 1) View.VISIBLE else View.GONE
                    }
                })
    }


    /**
     * Routes a buy choice: tag 1 to wxpay1, 2 to aliapppay1, 3 to buyByYuE. payId goes to the
     * first two as a Float and to the third as the pack id; other tags do nothing.
     */
    override fun buyPayBack(tag: Int, payId: Int, typeid: Int, boo: Boolean) {
        when (tag) {
            1 -> weChatPay(payId.toFloat(), typeid)
            2 -> serviceAlipay(payId.toFloat(), typeid)
            3 -> buyByYuE(payId)
            else -> {
            }
        }
    }

    /**
     * Requests an order and closes the loading dialog on every outcome. When
     * NetResponseInterceptorUtil intercepts the response, nothing else happens.
     */
    private fun weChatPay(aid: Float, gid: Int) {
        CommonServiceFactory.getInstance().createCommonService(ChatRoomService::class.java)
                .wxpay1("json", "" + aid, gid, 1)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CommonObserver<AlipayRecharge>() {
                    public override fun onNext(result: AlipayRecharge) {
                        super.onNext(result)
                        CommonDialog.cancelDialog()

                        if (!NetResponseInterceptorUtil.intercept(result)) {

                            if (result.error == 0) {
                                paywx(result.data)
                            } else if (result.error == 8) {
                                // Error 8 opens the recharge tips pop with the server's money when
                                // data and context exist; without them, and for any other error, a
                                // toast shows the message or a default.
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
        // Needs an Activity context, so it returns silently once releaseResources has swapped in
        // the application context.
        if (mContext == null || mContext !is Activity) return;

        // Order fields are passed straight from the server response to WeChatPayData.
        PayManager.payWeChat(mContext as Activity, WeChatPayData(data.noncestr, data.appid, data.sign, data.partnerid, data.prepayid, data.timestamp, data.packageX), object : IPayCallback {
            override fun onSuccess() {
                BaseToastUtils.getInstance().showToast("支付成功")
                handler?.sendEmptyMessageDelayed(0, 1500)
                handler?.sendEmptyMessageDelayed(1, 1500)
            }

            override fun onFailure(errorCode: Int, message: String) {
                // Known codes map to toasts; any other failure code shows nothing.
                when (errorCode) {
                    -1 -> BaseToastUtils.getInstance().showToast("支付失败")
                    -2 -> BaseToastUtils.getInstance().showToast("支付已取消")
                    9001 -> BaseToastUtils.getInstance().showToast(WX_PAY_ERRMSG_1)
                    9002 -> BaseToastUtils.getInstance().showToast(WX_PAY_ERRMSG_2)
                }
            }
        })
    }

    /**
     * Same flow as weChatPay, but error 8 carries data as a JSON string whose money field is read;
     * a parse failure leaves money empty.
     */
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

    /**
     * Needs an Activity context; a null orderInfo throws at the non-null assertion.
     */
    fun payV2(orderInfo: String?) {
        if (mContext == null || mContext !is Activity) return;
        PayManager.payAli(mContext as Activity, orderInfo!!, object : IPayCallback {
            override fun onSuccess() {
                BaseToastUtils.getInstance().showToast("支付成功")
                handler?.sendEmptyMessageDelayed(0, 1500)
                handler?.sendEmptyMessageDelayed(1, 1500)
            }

            override fun onFailure(errorCode: Int, message: String) {
                BaseToastUtils.getInstance().showToast("支付失败")
            }
        })
    }

    /**
     * Buys pack id with balance. Success reloads the packet tabs and tab id 4 after 1.5 s; failure
     * shows the message or a default.
     */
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
                            handler?.sendEmptyMessageDelayed(0, 1500)
                            handler?.sendEmptyMessageDelayed(1, 1500)
                        } else {
                            BaseToastUtils.getInstance().showToast(if (TextUtils.isEmpty(result.error_msg)) "支付失败" else result.error_msg)
                        }
                    }
                })
    }

    /**
     * Reports the red dot click; error 0 clears the red dot by passing -1.
     */
    private fun reportRedClick() {
        CommonServiceFactory.getInstance()
            .createCommonService(ChatRoomService::class.java).reportPack("json")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CommonObserver<ErrorBean>() {
                override fun onNext(errorBean: ErrorBean) {
                    super.onNext(errorBean)
                    if (errorBean.error == 0) {
                        vpTabLayout.setItemTabRedIcon(-1)
                    }
                }
            })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun type33Message(event: Type33Message) {
        // Only type 28 reacts. obj3 must be a JSON string; a type 66 payload with data replaces
        // the auction state, and any parse failure is dropped.
        if (mTypeid == 28 && event.obj3 != null) {
            val obj3 = event.obj3 as String
            try {
                val json = JSONObject(obj3)
                val type = json.getInt("type")
                if (type == 66) {
                    val beanType66 = GsonUtil.fromJson(obj3, TypeId33Type66::class.java)
                    if (beanType66?.data != null) {
                        typeId33Type66 = beanType66
                        flushJingPaiUI()
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Sends a recharge report with the room id and the entrance when reporting is allowed;
     * failures are printed.
     */
    fun addReport(recharge_entrance: String) {
        if (!ReportUtils.isAppCanReport())
            return
        try {
            val map: MutableMap<String, String> = HashMap()
            map["room_id"] = "" + cid
            map["recharge_entrance"] = recharge_entrance
            map["action"] = "recharge"
            ReportEvenUtils.reportEven(map)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    //竞拍
    private val bossUid: Int
        get() {
            // 0 unless type 28 with a callback; flushJingPaiUI treats 0 as no boss.
            if (mTypeid == 28 && jingPaiBossUidBack != null) {
                return jingPaiBossUidBack!!.bossUid
            }
            return 0
        }

    /**
     * Draws the auction banner only for type 28 with state data. The banner shows only when the
     * selection contains the boss; outside type 28 it is left unchanged.
     */
    private fun flushJingPaiUI() {
        if (mTypeid == 28 && typeId33Type66 != null && typeId33Type66!!.data != null) {
            if (typeId33Type66 != null && !selectUserMap.isEmpty() && bossUid > 0
                && selectUserMap.containsKey(bossUid)
            ) {
                // When bidding has started and the current user is the top bidder, the banner
                // collapses to a single text.
                if (typeId33Type66!!.data.state != 0 && typeId33Type66!!.data.max_uid == mCurrentUid) {
                    //已出最高价？
                    tvTopjingpaiblackone.text = "已出最高价"
                    tvTopjingpaiblackone.visibility = VISIBLE
                    tvTopjingpaiRedTwo.visibility = GONE
                    ivTopjingpaiIconThree.visibility = GONE
                    tvTopjingpaiBlackFour.visibility = GONE
                    tvTopjingpaiRedFive.visibility = GONE
                    ivTopjingpaiIconSix.visibility = GONE
                    tvTopjingpaiBlackSeven.visibility = GONE
                    rlTopJingpai.visibility = VISIBLE
                    return
                }
                // Own gift count from the uids list; with duplicate entries for the user, the last
                // one wins.
                var mylocad_num = 0 //自己已经送的礼物个数
                val selfItemUidList = typeId33Type66!!.data.uids
                if (selfItemUidList != null && !selfItemUidList.isEmpty()) {
                    val listsize = selfItemUidList.size
                    for (i in 0 until listsize) {
                        if (selfItemUidList[i].uid == mCurrentUid) {
                            mylocad_num = selfItemUidList[i].num //自己已经送的礼物个数
                        }
                    }
                }
                val isshow = typeId33Type66!!.data.state == 0 //是否首次出价
                tvTopjingpaiblackone.text =
                    if (isshow) "无人出价，" + (if (mylocad_num > 0) "再送" else "送") else "已送"
                // First bid: shows less_num minus own count, e.g. less_num 10 with 3 sent shows 7.
                // After that it shows own count, and the second number is max_num minus own count
                // plus 1, e.g. max_num 20 with 5 sent shows 5, then 16.
                val reuanim = if (isshow) typeId33Type66!!.data.less_num - (if (mylocad_num > 0) mylocad_num else 0) else mylocad_num
                tvTopjingpaiRedTwo.text = "" + reuanim
                tvTopjingpaiRedTwo.visibility = VISIBLE
                ivTopjingpaiIconThree.visibility = VISIBLE
                tvTopjingpaiBlackFour.text = if (isshow) "竞拍" else "，再送"
                tvTopjingpaiBlackFour.visibility = VISIBLE
                tvTopjingpaiRedFive.text =
                    "" + (typeId33Type66!!.data.max_num - mylocad_num + if (isshow) 0 else 1)
                // The second number, its icon and the trailing text appear only once bidding has
                // started.
                tvTopjingpaiRedFive.visibility = if (isshow) GONE else VISIBLE
                ivTopjingpaiIconSix.visibility = if (isshow) GONE else VISIBLE
                tvTopjingpaiBlackSeven.text = "竞拍"
                tvTopjingpaiBlackSeven.visibility = if (isshow) GONE else VISIBLE
                rlTopJingpai.visibility = VISIBLE
                return
            }
            // A selection without the boss, or no boss uid, hides the banner but keeps its space.
            rlTopJingpai.visibility = INVISIBLE
        }
    }

    /**
     * Validates the tab and the selection, then routes by tab kind, gift type and id. Each branch
     * sends, opens a pop that sends on confirm, or shows a toast; failed checks return early.
     */
    private fun clickSendButton() {
        ApmDotHelper.dotUserPath("聊天室模块", "礼物弹窗：点击送礼按钮")
        // An out-of-range index gives tabId 0, which takes the list path if PublicUtils accepts
        // the index.
        val vpCurrentPosition = vpGiftViewpager.currentItem
        val tabId = if (tabIdsList.size > vpCurrentPosition && vpCurrentPosition >= 0) {
            tabIdsList[vpCurrentPosition]
        } else {
            0
        }
        if (PublicUtils.ifAllowGetPositionData(vpCurrentPosition, tabFragmentList)) {
            if (tabId == 3 || tabId == 7) { // 背包
                val newGiftPackList = tabFragmentList[vpCurrentPosition] as NewGiftPacketFragment
                // 滚动状态检查
                if (sendGiftCheckScroll && newGiftPackList.isGiftListScrolling()) {
                    // With scroll checking on, a send during list scrolling is logged and
                    // otherwise dropped.
                    interceptSendGiftWhileScrolling()
                    return
                }
                val gift = newGiftPackList.getCurrentGiftData()
                if (gift == null) {
                    BaseToastUtils.getInstance().showToast("包裹礼物数据为空")
                    return
                }
                // Branch order matters: white-lie gifts, type 16, type 29 and the listed ids are
                // checked before the generic recipient check at the end, so several of them send
                // without a recipient.
                if (gift.isWhiteLieGift()) {
                    val count = selectUserMap!!.size
                    if (count < 1) {
                        BaseToastUtils.getInstance().showToast("请选择赠送给谁")
                        return
                    }
                    if (mContext != null) {
                        val baseGiftWhiteLiePop = BaseGiftWhiteLiePop(mContext)
                        var i = 0
                        val builder = StringBuilder()
                        // Recipient ids are joined with commas and no trailing comma, e.g. keys 12
                        // and 34 give "12,34".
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
                        // Passes 2 here and 1 from the list tab as the first argument; a
                        // successful send reloads the packet tabs after 1.5 s.
                        baseGiftWhiteLiePop.setGiftInfoBean(2, 1, cid, manyGiftInterBack , sendGiftInfo, rechargeBackInter)
                        baseGiftWhiteLiePop.setSendGiftSuccess(BaseGiftWhiteLiePop.SendGiftSuccess {
                            if (handler != null) {
                                handler.sendEmptyMessageDelayed(0, 1500)
                            }
                        })
                        baseGiftWhiteLiePop.showPopupWindow()
                    }
                } else if (gift.getType() == 16) {
                    // 单独处理新人专属礼包
                    if (gift.getTo_uid() > 0) {
                        // Bound packs go through the recipient check in
                        // sendNewcomerExclusiverGiftByTeacher; unbound ones open their pop.
                        sendNewcomerExclusiverGiftByTeacher(gift)
                    } else {
                        showNewcomerExclusiveGiftPackagePop(gift)
                    }
                } else if (gift.getType() == 29) {
                    openAmnestyCardPop(gift)
                } else if (gift.getId() == 155 || gift.getId() == 156) {
                    openLuckyPop(gift.getId(), gift.getExplain_url())
                } else if (gift.getId() == 866 || gift.getId() == 873 || gift.id == 1583) {
                    // 873 always opens GoldMagicPop. For 866 and 1583 the Send label decides:
                    // "赠送", set by state 5 when is_send is 1, sends a box with only the id set;
                    // otherwise the matching pop opens.
                    if (gift.getId() != 866 && gift.getId() != 1583) {
                        openHuangJinPop(gift.getExplain_url())
                    } else if ("赠送" == tvSend.text.toString().trim()) {
                        val boxGift = GiftTabsBean.DataBean()
                        boxGift.setId(gift.getId())
                        sendGiftBox(boxGift)
                    } else if (gift.getId() == 866) {
                        openZiJingPop(gift.getExplain_url())
                    } else if (gift.getId() == 1583) {
                        openXinYuanPop(gift.getExplain_url())
                    }
                }  else if (gift.getId() == 332 || gift.getId() == 333) {
                    // Ids 332 and 333 need exactly one recipient.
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
                        // While the room activity is active a confirmation pop comes first;
                        // otherwise the gift is sent directly.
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
                                ) { sendPacketGift(gift) }
                            baseSevenLovePop.showPopupWindow()
                        } else {
                            sendPacketGift(gift)
                        }
                    }
                } else if (gift.getId() == BaseOpenGoldBoxPop.GOLD_BOX_ID) {
                    // The gold box, id 368 and the VIP pack require platform 4; the constructor
                    // defaults platform to 4.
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
                } else if (gift.getId() == BaseVipGiftPackPop.VIP_PACK_ID) {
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
                                        rechargeBackInter!!.clickRecharge(rechargePrice)
                                    }
                                    addReport("vip_gift_recharge")
                                }
                            })
                        baseBaBaGiftPop.showPopupWindow()
                    }
                } else if (7 == gift.getType() || 24 == gift.getType()) {
                    // Box types 7 and 24 open for the current user, not for the selected
                    // recipients.
                    openMyGiftBox(gift)
                } else if (selectUserMap != null && selectUserMap!!.size > 0) {
                    // 群内全体送礼且群人数超过10人时先确认
                    if (!TextUtils.isEmpty(imTeamId) && getGiftWhole() == 1 && imTeamSize > 10) {
                        // Whole-group sends in a group of more than 10 members need confirmation;
                        // otherwise the gift is sent directly.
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
                // List tab path; the cast expects every tab other than ids 3 and 7 to hold a
                // NewGiftListFragment.
                val fragmentTw = tabFragmentList[vpCurrentPosition] as NewGiftListFragment
                // 滚动状态检查
                if (sendGiftCheckScroll && fragmentTw.isGiftListScrolling) {
                    interceptSendGiftWhileScrolling()
                    return
                }
                val gift = fragmentTw.getCurrentGiftData()
                if (gift == null) {
                    BaseToastUtils.getInstance().showToast("礼物数据为空")
                    return
                }
                // 单独处理新人专属礼物
                if (gift.getType() == 10000) {
                    // Type 10000 buys a newcomer pack and needs no recipient; missing pack data
                    // only shows a toast.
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
                    // Every other list gift needs at least one recipient.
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
                        baseGiftWhiteLiePop.setGiftInfoBean(1, 1, cid, manyGiftInterBack , sendGiftInfo, rechargeBackInter)
                        baseGiftWhiteLiePop.setSendGiftSuccess(BaseGiftWhiteLiePop.SendGiftSuccess {
                            if (handler != null) {
                                handler.sendEmptyMessageDelayed(0, 1500)
                            }
                        })
                        baseGiftWhiteLiePop.showPopupWindow()
                    }
                } else if (gift.getId() == 332 || gift.getId() == 333) { // 活动礼物做特殊处理
                    // Unlike the packet path, list ids 332 and 333 also require platform 4.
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
                        // List type 7 sends a box to the selected recipients through sendGiftBox,
                        // with the same group confirmation.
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
                        // Type 34 confirms through RoyalGiftsSurePop, which shows the single
                        // selected user; more than one recipient was refused just above.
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
                    // Type 1 accepts only one recipient.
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
            // A rejected index fails the send with a toast.
            BaseToastUtils.getInstance().showToast("赠送礼物失败")
        }
    }
    
    /**
     * 拦截发送礼物操作（滑动中）
     */
    private fun interceptSendGiftWhileScrolling() {
        // Leaves only a path dot; the tap has no other effect.
        ApmDotHelper.dotUserPath("聊天室模块", "礼物弹窗：礼物列表滑动中拦截送礼")
    }
    private fun openZiJingPop(explainUrl: String?) {
        // Fixed id 866; the pop gets the group and session ids, the explain URL and the recharge
        // callback.
        val zijinBoxPop = AmeThysBoxPop(context,cid,866,imTeamId,imuid,explainUrl,rechargeBackInter)
        zijinBoxPop.showPopupWindow()
    }
    private fun openXinYuanPop(explainUrl: String?) {
        // Fixed id 1583 with the same arguments as the 866 pop.
        val xinyuanPop = WishBoxPop(context,cid,1583,imTeamId,imuid,explainUrl,rechargeBackInter)
        xinyuanPop.showPopupWindow()
    }

    private fun openHuangJinPop(explainUrl: String) {
        // Fixed id 873; unlike the other two, this pop also receives tid.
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
        // The amnesty card pop receives the gift id, its worth and the room id.
        BaseSendAmnestyCardPop(this.context, gift.id, gift.worth ,cid).showPopupWindow()
    }

    private fun openLuckyPop(giftId : Int, explainUrl: String){
        // LuckyBoxPop uses the given id, which is 155 or 156 at the shown call sites.
        LuckyBoxPop(context, cid, giftId, imTeamId, imuid, explainUrl, rechargeBackInter).showPopupWindow()
    }

    /**
     * 发送新人专属礼物
     */
    private fun sendNewcomerExclusiverGiftByTeacher(dataBean: PacketGiftBean.DataBean) {
        // A bound pack is sent only when exactly one recipient is selected and it is the bound
        // user; every other case toasts the bound nickname, and an unbound pack toasts that
        // binding is required.
        var giveTo: String = ""
        if (dataBean.to_uid > 0) {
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
        // Logs the gift as JSON in the user path before building the request.
        ApmDotHelper.dotUserPath(
            "聊天室模块",
            "礼物弹窗：送礼物_" + GsonUtil.toJson(dataBean)
        )
        //选中的赠送对象uid，逗号分隔
        var toUids: String = ""
        // A whole-group send in a group leaves toUids empty and relies on whole and imTeamId.
        // Otherwise the keys are joined, e.g. 12 and 34 give "12,34"; an empty map gives "".
        if (TextUtils.isEmpty(imTeamId) || getGiftWhole() != 1) {
            for (i in selectUserMap.keys) {
                toUids += "$i,"
            }
            if (toUids.length > 0) {
                toUids = toUids.substring(0, toUids.length - 1)
            }
        }

        // First attempt with remind 0 and the default limit code; the retry pops call
        // giftSendConfirm again with other values.
        giftSendConfirm(dataBean.id, dataBean.type, toUids, 0)
    }

    /**
     * 赠送礼物
     */
    internal fun giftSendConfirm(
        id: Int,
        type: Int,
        uids: String,
        remind: Int,
        remindLimitConfirmCode: Int = 0
    ) {
        // Sends id to uids with selectGiftNum and the room fields; remind fills two slots and
        // remindLimitConfirmCode carries back a -1010 or -1011 confirmation. Results: 0 success,
        // -2 recharge, -1007, -1008 and -1100 confirm and retry, -1009 limit setup, -1010 and
        // -1011 max-limit confirm, and any other code a toast.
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
                    // Closes any loading dialog first, whatever the result.
                    CommonDialog.cancelDialog()
                    //赠送成功刷新余额
                    if (newSendGiftSuccessBean.error == 0) {
                        //刷新余额
                        reflushBalance()
                        newSendGiftSuccessBean.giftinfo?.apply {
                            val toUids: ArrayList<Int> = arrayListOf()
                            // Server uids string to an Int list, skipping empty parts, e.g.
                            // "12,34," becomes [12, 34]; a non-numeric part throws.
                            val pos = this.uids!!.split(",").filter { it.isNotEmpty() }.toTypedArray()
                            pos.forEach {
                                if (!TextUtils.isEmpty(it) && it.trim { it <= ' ' } != ",") {
                                    val id: Int = it.trim { it <= ' ' }.toInt()
                                    toUids.add(id)
                                }
                            }
                            // Copies the server's gift and effect fields into a
                            // GiftSuccessBackBean handed to manyGiftInterBack.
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
                            pagThroughBackBean.multiGiftEffect = multiGiftEffect
                            pagThroughBackBean.giftRealSize = giftRealSize
                            pagThroughBackBean.isRoseComboFallback = isRoseComboFallback
                            pagThroughBackBean.roseComboLayoutUrl = roseComboLayoutUrl
                            manyGiftInterBack?.sendGiftSucces(pagThroughBackBean)
                            // The last recipient is stored only for a one-person send inside a
                            // room with ifSave on; every other success writes 0.
                            if (ifSave && toUids.size == 1 && cid > 0) { //送礼成功，并且单人送礼，则保存uid到本地
                                MmkvDataUtils.getInstance()
                                    .writeInt(MmkvRoomConfigKey.MMKV_ROOM_SENDGIFT_LASTUID, toUids[0])
                            } else {
                                MmkvDataUtils.getInstance()
                                    .writeInt(MmkvRoomConfigKey.MMKV_ROOM_SENDGIFT_LASTUID, 0)
                            }

                            // Type 17 closes the panel after a successful send.
                            if (type == 17) {
                                dismiss()
                            }
                        }
                    } else if (newSendGiftSuccessBean.error == -2) {
                        // Not enough balance: the panel closes and then opens recharge with the
                        // current money.
                        dismissAndRechargeWithBalance("gift_recharge")
                    } else if (newSendGiftSuccessBean.error == -1007) {
                        // -1007 opens a confirmation pop carrying the original id, type and uids.
                        val noticePopConfirmSureBack = ConfirmSureBack(this@XpopNewChatRoomGiftPanel, id, type, uids)
                        BaseSendGiftAllConfirmPop(context, noticePopConfirmSureBack).showPopupWindow()
                    } else if (newSendGiftSuccessBean.error == -1008) {
                        val errorString = if (!TextUtils.isEmpty(newSendGiftSuccessBean.error_msg)) newSendGiftSuccessBean.error_msg else "您多次重复操作，确定继续吗?"
                        // Repeat warning; the pop keeps the original arguments, including remind,
                        // for its retry.
                        val repeatSureBack = RepeatSureBack(this@XpopNewChatRoomGiftPanel, id, type, uids, remind)
                        val tipsPop = BaseCommonSureTextPop(context, repeatSureBack)
                        tipsPop.updataUi("温馨提示", errorString, "取消", "继续", )
                        tipsPop.showPopupWindow()
                    } else if (newSendGiftSuccessBean.error == -1009) {
                        // 送礼数量上限检测 弹窗提示
                        showSendGiftLimitPop(newSendGiftSuccessBean.error_msg)
                    } else if (newSendGiftSuccessBean.error == -1010) {
                        // Both max-limit codes resend, after confirmation, with the code as
                        // remindLimitConfirmCode.
                        showSendGiftMaxLimitPop(newSendGiftSuccessBean.error_msg, newSendGiftSuccessBean.error, id, type, uids)
                    } else if (newSendGiftSuccessBean.error == -1011) {
                        showSendGiftMaxLimitPop(newSendGiftSuccessBean.error_msg, newSendGiftSuccessBean.error, id, type, uids)
                    } else if (newSendGiftSuccessBean.error == -1100) {
                        //赠送二次确认
                        if (newSendGiftSuccessBean.data != null && newSendGiftSuccessBean.data.size > 0) {
                            // -1100 confirmation text comes from data[0]; without data nothing is
                            // shown.
                            val noticePopConfirmSureBack = PopupSureBack(this@XpopNewChatRoomGiftPanel, id, type, uids)
                            val confirmPop = BaseSendGiftAllConfirmPop(context, noticePopConfirmSureBack)
                            confirmPop.updateContent(newSendGiftSuccessBean.data[0].tips, newSendGiftSuccessBean.data[0].remark)
                            confirmPop.showPopupWindow()
                        }
                    } else {
                        // Shows the server message, or a default failure text when it is empty.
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
        // Derives whole from the label by substring: in group mode 1 when it contains "送给群内所有成员",
        // otherwise 1 when it contains "全麦", e.g. "全麦" gives 1 and a nickname label gives 0.
        return if (isImTeamShow) {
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
        // A real user replaces the selection with that one recipient. A null row selects a group
        // by position: 0 all listed users, 1 the red team and 2 the blue team in a PK hall;
        // outside a PK hall, 1 and 2 leave the selection empty and the label unchanged. Either way
        // the count resets to 1.
        chatUserInfo?.let {
            // Picking one person outside single-user mode turns on remembering the last recipient;
            // a group pick turns it off.
            if (!ifSendForSingle) {
                ifSave = true
            }
            selectUserMap.clear()
            selectUserMap[it.uid] = it
            tvSendPersonName.text = it.nickname
            flushJingPaiUI()
        } ?: run {
            ifSave = false
            selectUserMap.clear()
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
        resetSendGiftNum()
    }

    /**
     * 点击了礼物数量
     */
    override fun clickNumItem(giftNumBean: GiftNumBean?) {
        // Applies the chosen count; a null bean throws.
        selectGiftNum = giftNumBean!!.num
        tvSendGiftNum.text = "$selectGiftNum"
    }

    override fun clickOtherNum() {
        // Custom count dialog; its value comes back through clickSureOtherGiftNum, and the
        // keyboard callback hears its show and dismiss.
        val dialog = OtherGiftNumDialog(mContext, this@XpopNewChatRoomGiftPanel)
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
        // True only for a CommonChatRoomActivity that is not destroyed and reports activeStatus;
        // any other context, including the application context after release, gives false.
        if (mContext != null && mContext is CommonChatRoomActivity) {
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
        // Types 30 and 37 send uid "0" with whole 0. Others join the keys as sendGift does, or
        // send "" for a whole-group send in a group.
        var selectUids = ""
        if (dataBean.type != 30 && dataBean.type != 37) {
            if (TextUtils.isEmpty(imTeamId) || getGiftWhole() != 1) {
                for (uid in selectUserMap.keys) {
                    selectUids = "$selectUids$uid,"
                }
                if (selectUids.isNotEmpty()) {
                    selectUids = selectUids.substring(0, selectUids.length - 1)
                }
            }
        } else {
            //类型30、37固定传0,不走全麦
            selectUids = "0"
            whole = 0
        }
        ApmDotHelper.dotUserPath("聊天室模块", "礼物弹窗：赠送包裹礼物_" + GsonUtil.toJson(dataBean))
        // worth goes with the id; whole is the value computed above.
        boxSendConfirm(dataBean.id, dataBean.worth, selectUids, 0, whole)
    }

    /**
     * 包裹礼物赠送确认
     */
    fun boxSendConfirm(id: Int, worth: Int, uidStr: String, remind: Int, isWholeWheat: Int) {
        // Sends a packet gift. Success refreshes the balance and posts tag 5043, which this panel
        // receives to reload packet tabs after 1.5 s. Any failure only shows a toast.
        val commonService = CommonServiceFactory.getInstance().createCommonService(ChatRoomService::class.java)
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
                        // the backpack's counts changed: its tabs load again
                        EventBus.getDefault().post(EvenTagBean(5043))
                    } else {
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
        // Opens a box gift for the selected recipients. paySure 1 marks a retry after the -1100
        // confirmation, and errorCode carries back a -1010 or -1011 confirmation.
        var selectUids = ""
        if (TextUtils.isEmpty(imTeamId) || getGiftWhole() != 1) {
            for (uid in selectUserMap.keys) {
                selectUids = "$selectUids$uid,"
            }
            if (selectUids.isNotEmpty()) {
                selectUids = selectUids.substring(0, selectUids.length - 1)
            }
        }
        val commonService = CommonServiceFactory.getInstance().createCommonService(ChatRoomService::class.java)
        // whole comes from the label; the constant 1 arguments are sent as given.
        commonService.openGiftBox("json", dataBean.id, selectGiftNum, selectUids,
            platform, cid, tid,
            getGiftWhole(), 1, imTeamId, imuid, 1, paySure, mExtendData?:"", errorCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CommonObserver<OpenBoxBean>() {
                override fun onNext(openBoxBean: OpenBoxBean) {
                    super.onNext(openBoxBean)
                    // Success needs error 0 and a non-empty data list; error 0 with empty data
                    // falls through to the toast.
                    if (openBoxBean.error == 0 && openBoxBean.data != null && openBoxBean.data.size > 0) {
                        //刷新余额
                        reflushBalance()
                        val mManyLists =
                            ArrayList<MutableList<BoxItemGiftBean>>()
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
                        // Each result entry becomes one success bean with count 1 and all its
                        // receivers, marked isPurpleGift and passed to manyGiftInterBack.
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
                        // The last recipient comes from selectUserMap, not the server's uids, and
                        // is stored only when exactly one is selected inside a room with ifSave;
                        // otherwise 0 is written.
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
                        // Both max-limit codes resend after confirmation with errorCode set.
                        showSendBoxMaxLimitPop(openBoxBean.error_msg, openBoxBean.error, dataBean)
                    } else if (openBoxBean.error == -1011) {
                        showSendBoxMaxLimitPop(openBoxBean.error_msg, openBoxBean.error, dataBean)
                    } else if (openBoxBean.error == -1100) {
                        //二次确认弹窗
                        if (openBoxBean.data != null && openBoxBean.data.size > 0) {
                            // -1100 confirms and resends with paySure 1; -1101 below confirms and
                            // resends with paySure 0.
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

                // A network failure closes the loading dialog and shows a toast.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    CommonDialog.cancelDialog()
                    BaseToastUtils.getInstance().showToast("赠送失败")
                }
            })
    }

    /**
     * 赠送礼物 限额
     */
    private fun showSendGiftLimitPop(errorMsg: String) {
        // Limit-setup prompt. Confirm opens the consumption check page with the platform appended;
        // decline opens a second prompt whose decline calls reShowPop.
        val basePop = BaseCommonSureTextPop(context, object : BaseCommonSureTextPop.BaseSureBack {
            override fun clickSure() {
                //去设置
                val chatRoomService = ARouterUtil.navigationChatRoomService()
                chatRoomService?.startWebActivity(
                    Urls.CONSUME_CHECK_URL + "&platform=" + PlatformUtil.getPlatform(), false
                )
            }

            override fun clickNo() {
                //放弃设置
                val basePop = BaseCommonSureTextPop(context, ClickNoSureBack(this@XpopNewChatRoomGiftPanel))
                basePop.updataUi(
                    "温馨提示", "是否放弃首次打赏限额设置", "确定", "设置"
                )
                basePop.showPopupWindow()
            }
        })
        // Shows the server message, or a default text when it is empty.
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
        // Fire-and-forget request; its result is not used here.
        val commonService = CommonServiceFactory.getInstance().createCommonService(ChatRoomService::class.java)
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
        /**
         * Retries sendGiftBox with paySure 1 after the -1100 confirmation; declining does nothing.
         */
        private val dataBean: GiftTabsBean.DataBean
        private val pop: XpopNewChatRoomGiftPanel

        init {
            this.dataBean = dataBean
            this.pop = pop
        }

        override fun clickSure() {
            pop.sendGiftBox(dataBean, 1)
        }

        override fun clickNo() {}
    }

    /**
     * 文字验证码提示
     */
    private class SendGiftTextSureBack(pop: XpopNewChatRoomGiftPanel, dataBean: GiftTabsBean.DataBean) : BaseCommonSureTextPop.BaseSureBack {
        /**
         * Retries sendGiftBox with paySure 0 after the -1101 text confirmation; declining does
         * nothing.
         */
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
        /**
         * Second step of the limit prompt: confirm opens the settings page, decline shows the
         * panel again.
         */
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
        // Shows this panel again through show().
        show()
    }

  /**
   * 显示单笔消费或者今日消费超过最大限额限制
   *
   * @param errorCode  错误代码
   * @param itemDatas  礼物对象
   */
  private fun showSendBoxMaxLimitPop(sendFailedMsg: String?, errorCode: Int, itemDatas: GiftTabsBean.DataBean) {
    // Box max-limit confirm; sure resends with errorCode. The default text depends on the code:
    // -1011 the daily limit text, any other code the single-payment text.
    val confirmPop = BaseCommonSureTextPop(context, object : BaseCommonSureTextPop.BaseSureBack {
      override fun clickSure() {
        sendGiftBox(itemDatas, errorCode = errorCode)
      }

      override fun clickNo() {}
    })
    var tipTitle = ""
    tipTitle = if (TextUtils.isEmpty(sendFailedMsg)) {
      if (errorCode == -1011) {
        "今日消费已通过最大限额，确定是否继续打赏？"
      } else {
        "单笔消费已通过最大限额，确定是否继续打赏？"
      }
    } else {
      sendFailedMsg!!
    }
    confirmPop.updataUi("温馨提示", tipTitle, "取消", "确定")
    confirmPop.showPopupWindow()
  }

  /**
   * 显示单笔消费或者今日消费超过最大限额限制
   *
   * @param errorCode 错误代码
   * @param id 礼物id
   * @param uids    送礼对象
   */
  private fun showSendGiftMaxLimitPop(sendFailedMsg: String?, errorCode: Int, id: Int, type: Int, uids: String) {
    // Same prompt for normal gifts; sure calls giftSendConfirm with remind 0 and the error code.
    val confirmPop = BaseCommonSureTextPop(context, object : BaseCommonSureTextPop.BaseSureBack {
      override fun clickSure() {
        giftSendConfirm(id, type, uids, 0, errorCode)
      }

      override fun clickNo() {}
    })
    var tipTitle = ""
    tipTitle = if (TextUtils.isEmpty(sendFailedMsg)) {
      if (errorCode == -1011) {
        "今日消费已通过最大限额，确定是否继续打赏？"
      } else {
        "单笔消费已通过最大限额，确定是否继续打赏？"
      }
    } else {
      sendFailedMsg!!
    }
    confirmPop.updataUi("温馨提示", tipTitle, "取消", "确定")
    confirmPop.showPopupWindow()
  }

  /**
   * 打开宝箱
   */
  private fun openMyGiftBox(giftBean: PacketGiftBean.DataBean) {
    ApmDotHelper.dotUserPath("聊天室模块", "礼物弹窗：开宝箱_" + GsonUtil.toJson(giftBean))
    // Opens a packet box for the current user. Type 24 uses openBlindBox, or the new blind-box pop
    // for ids above 1218 in portrait when the bean allows it; other types use openGiftBox.
    val observable = if (giftBean.type == 24) {
      //烟花宝箱（紫水晶宝箱）
      if (giftBean.id > 1218 && !SystemUtil.isHorizontalScreen() && giftBean.useNewBlindBoxPop()) {
        //烟花宝箱 新弹框
        getBlindBoxImgList(giftBean)
        return
      }
      // priority_display above 0 is sent as 1, otherwise 0.
      CommonServiceFactory.getInstance().createCommonService(ChatRoomService::class.java)
          .openBlindBox("json", giftBean.id, selectGiftNum, mCurrentUid.toString() + "", platform, cid, tid, 0, 1, imTeamId, imuid, giftBean.worth, if (giftBean.priority_display > 0) 1 else 0)
    } else {
      CommonServiceFactory.getInstance().createCommonService(ChatRoomService::class.java)
          .openGiftBox("json", giftBean.id, selectGiftNum, mCurrentUid.toString() + "", platform, cid, tid, 0, 1, imTeamId, imuid)
    }
    observable?.subscribeOn(Schedulers.io())
        ?.observeOn(AndroidSchedulers.mainThread())
        ?.subscribe(object : CommonObserver<OpenBoxBean>() {
          override fun onNext(model: OpenBoxBean) {
            super.onNext(model)
            // Success needs error 0 and data; each entry with receivers yields one animation list
            // with one bean per receiver.
            if (model.error == 0 && model.data != null && model.data.size > 0) {
              reflushBalance()
              val datas: MutableList<List<BoxItemGiftBean>> = ArrayList()
              val packetGiftBeans: MutableList<PacketGiftBean.DataBean> = ArrayList()
              val size = model.data.size
              for (m in 0 until size) {
                if (model.data[m].uids != null) {
                  val boxgiftBeans: MutableList<BoxItemGiftBean> = ArrayList()
                  val len = model.data[m].uids.size
                  for (n in 0 until len) {
                    // Here pic fills both image fields and the flag argument after box_num is 1;
                    // sendGiftBox passes gifpic and 0.
                    val giftBean = BoxItemGiftBean(model.data[m].id, model.data[m].uids[n].num, model.data[m].app_gif, model.data[m].show_type, model.data[m].pic, model.data[m].title, model.data[m].pic, model.data[m].uids[n].uid.toString() + "", model.data[m].giftime, model.data[m].box_name, model.data[m].box_num, 1, model.data[m].uids[n].nickname, model.data[m].video_pc_url, model.data[m].video_app_url, model.data[m].video_sound, model.data[m].video_type)
                    giftBean.receiveUid = model.data[m].uids[n].uid
                    giftBean.diamond = model.data[m].diamond
                    giftBean.receivecolor = model.data[m].uids[n].color
                    giftBean.gold_pic = model.data[m].gold_pic
                    boxgiftBeans.add(giftBean)
                  }
                  datas.add(boxgiftBeans)
                }
                // Runs for every entry; generPacketGiftBeans skips those without uids, so the
                // packet list never holds an entry that produces no animation list.
                generPacketGiftBeans(packetGiftBeans, model.data[m])
              }
              // The packet refresh and the callback both need at least one animation list and a
              // non-null openBoxInterBack.
              if (datas.size > 0 && openBoxInterBack != null) {
                if (packetGiftBeans.size > 0) { //调用刷新
                  if (giftBean.type == 24) {
                    //烟花宝箱
                    if (giftBean.priority_display > 0) { //调用刷新
                      // Refreshes at once with the opened contents; without priority display the
                      // full reload waits 1.5 s through the handler.
                      refreshGiftPackData(packetGiftBeans)
                    } else {
                      // priority_display 为0时，延时1.5秒交给handler处理
                      if (handler != null) {
                        handler.sendEmptyMessageDelayed(0, 1500)
                      }
                    }
                  } else {
                    refreshGiftPackData(packetGiftBeans)
                  }
                }
                // Hands the animation lists and the current time to openBoxInterBack.
                openBoxInterBack!!.openMyBoxBack(datas, TimeUtil.getCurrentData(), false)
              }
            } else {
              // -1 (not logged in) and -2 (recharge) return early; any other error shows a toast.
              if (model.error == -1) {
                BaseToastUtils.getInstance().showToast("未登录")
                return
              }
              if (model.error == -2) { //额度不足
                dismissAndRechargeWithBalance("box_recharge")
                return
              }
              BaseToastUtils.getInstance().showToast(if (TextUtils.isEmpty(model.error_msg)) "操作失败" else model.error_msg)
            }
          }

          override fun onError(e: Throwable) {
            super.onError(e)
            CommonDialog.cancelDialog()
          }
        })
  }

  /**
   * 转换背包礼物包对象
   */
  private fun generPacketGiftBeans(packetGiftBeans: MutableList<PacketGiftBean.DataBean>, openBoxBeans: OpenBoxBean.DataBean?) {
    // Skips ids 0 and 157 and entries without receivers; a null entry throws at the non-null
    // assertion.
    if (openBoxBeans != null && openBoxBeans.id == 0) return
    if (openBoxBeans != null && openBoxBeans.id == 157) return
    if (openBoxBeans != null && openBoxBeans.uids.isNullOrEmpty()) return
    val packetGiftBean = PacketGiftBean.DataBean()
    packetGiftBean.id = openBoxBeans!!.id
    packetGiftBean.title = openBoxBeans.title
    packetGiftBean.pic = openBoxBeans.pic
    packetGiftBean.intro = openBoxBeans.intro
    packetGiftBean.gifpic = openBoxBeans.gifpic
    packetGiftBean.price = openBoxBeans.price
    packetGiftBean.charm_score = openBoxBeans.charm_score
    // The count comes from the first receiver, and worth is fixed at 1.
    packetGiftBean.num = openBoxBeans.uids[0].num
    packetGiftBean.worth = 1
    packetGiftBean.app_gif = openBoxBeans.app_gif
    packetGiftBean.giftime = openBoxBeans.giftime
    packetGiftBean.show_type = openBoxBeans.show_type
    packetGiftBean.type = openBoxBeans.type
    packetGiftBean.tips_type = openBoxBeans.tips_type
    packetGiftBeans.add(packetGiftBean)
  }

  /**
   * 刷新礼物包页面
   */
  private fun refreshGiftPackData(packetGiftBeans: List<PacketGiftBean.DataBean>) {
    try {
      // Finds the current tab's index when it is a packet tab and passes the new beans; failures
      // are ignored.
      val index = vpGiftViewpager.currentItem
      var tabId = 0
      if (tabIdsList.size > index && index >= 0) {
        tabId = tabIdsList[index]
      }
      var position = -1
      val tabsize = tabIdsList.size
      for (i in 0 until tabsize) {
        val candidateTabId = tabIdsList[i]
        if (tabId == candidateTabId && (candidateTabId == 3 || candidateTabId == 7)) {
          position = i
        }
      }
      if (position >= 0 && tabFragmentList.size > position) {
        val fragment = tabFragmentList[position] as NewGiftPacketFragment
        fragment.refreshGiftPackData(packetGiftBeans)
      }
    } catch (e: Exception) {
    }
  }

  /**
   * 获取宝箱礼物
   */
  private fun getBlindBoxImgList(giftBean: PacketGiftBean.DataBean) {
    // Shows a loading dialog, then hands the result, the gift and this panel to
    // BlindBoxImgListObserver.
    CommonDialog.show(mContext, "", false)
    CommonServiceFactory.getInstance().createCommonService(ChatRoomService::class.java).getBlindBoxImgList(giftBean.id)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(BlindBoxImgListObserver(giftBean, this))
  }

  /**
   * 打开盲盒礼物弹框
   */
  fun openBlindBoxPop(giftBean: PacketGiftBean.DataBean?, resDatas: List<BlindBoxResBean>?) {
    // Opens BlindBoxPop with the fetched resource list and the recharge callback.
    BlindBoxPop(context, cid, imTeamId, imuid, giftBean, resDatas, rechargeBackInter).showPopupWindow()
  }

  /**
   * 打开宝箱
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEventMainThread(event: RoomOpenMyBoxEvent?) {
    try {
      // Acts only for type 1 while the panel shows and while mContext is the foreground Activity.
      if (event == null || event.type!=1||!isShow()||!isContextAvaliable()) return
      val tabindex = vpGiftViewpager.currentItem
      var tabId = 0
      if (tabIdsList.size > tabindex && tabindex >= 0) {
        tabId = tabIdsList[tabindex]
      }
      // Only a packet tab with a type 7 gift selected opens a box.
      if (!PublicUtils.ifAllowGetPositionData(tabindex, tabFragmentList) || tabId != 3 && tabId != 7) return
      val fragment = tabFragmentList[tabindex] as NewGiftPacketFragment
      val giftData = fragment.getCurrentGiftData()
      if (giftData != null && giftData.type == 7) {
        openMyGiftBox(giftData)
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  /**
   * 普通礼包打开宝箱
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEventMainThread(event: RoomOpenMyBoxNotifyBean?) {
    try {
      // Plays the open animation for giftId in whichever of the id-7 or id-3 tabs is current; on
      // other tabs nothing happens.
      if (event == null || event.giftId <= 0) return
      var fragment: NewGiftPacketFragment? = null
      val currentItem = vpGiftViewpager.currentItem
      if (currentItem == amethystPosition) {
        if (amethystPosition >= 0 && tabFragmentList.size > amethystPosition) {
          fragment = tabFragmentList[amethystPosition] as NewGiftPacketFragment
        }
      } else if (currentItem == packetPosition) {
        if (packetPosition >= 0 && tabFragmentList.size > packetPosition) {
          fragment = tabFragmentList[packetPosition] as NewGiftPacketFragment
        }
      }
      fragment?.playAnimFromGiftId(event.giftId)
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }




    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: BaseEvenTagBean?) {
        // Tag 5100 with a positive value plays the gift animation in the current packet tab; 5110
        // closes; 5120 jumps to the id-7 tab's first gift; 5121 reloads it; updateGameState edits
        // the extend JSON.
        if (event != null && event.tag == 5100) {
            //礼物发送成功
            try {
                if (event.value > 0) {

                    val currentPageFragment: NewGiftPacketFragment? = when {
                        vpGiftViewpager.currentItem == amethystPosition && amethystPosition >= 0 && tabFragmentList.size > amethystPosition -> {
                            tabFragmentList[amethystPosition] as NewGiftPacketFragment
                        } packetPosition >= 0 && vpGiftViewpager.currentItem == packetPosition && tabFragmentList.size > packetPosition -> {
                            tabFragmentList[packetPosition] as NewGiftPacketFragment
                        }
                        else -> null
                    }
                    currentPageFragment?.let {
                        it.playAnimFromGiftId(event.value)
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
            // Sets number_bomb2_punish to 0 in the extend JSON used by later sends; invalid JSON
            // throws here.
            if (!TextUtils.isEmpty(mExtendData)) {
                val jo = JSONObject(mExtendData!!)
                jo.remove("number_bomb2_punish")
                jo.put("number_bomb2_punish", 0)
                mExtendData = jo.toString()
            }
        }
    }

    private fun isContextAvaliable(): Boolean {
        // True only when mContext is a non-finishing Activity whose hash code equals that of the
        // current Activity tracked by AppManager.
        val isContextAvaliable = (mContext is Activity
                && !(mContext as Activity).isFinishing && null != AppManager.getAppManager().currentActivity
                && mContext.hashCode() == AppManager.getAppManager().currentActivity?.hashCode() ?: 0)
        return isContextAvaliable;
    }

    /**
     * 设置每个礼物所需要飞行的目标点
     */
    fun getLocalPostion(listGift: List<List<BoxItemGiftBean>>?, defaultPointLocation: IntArray): List<List<BoxItemGiftBean>>? {
        // For each animation list, sets the first item's target: the gift's position in the
        // current packet tab when found, with isNeedAnimLocation true, else defaultPointLocation
        // with the flag false. Returns the same lists; null or empty input, or any exception,
        // returns null.
        if (listGift == null || listGift.isEmpty()) {
            return null
        }
        try {
            var currentPageFragment: NewGiftPacketFragment? = null
            val pageIndex: Int = vpGiftViewpager.currentItem
            // Only a NewGiftPacketFragment on the current page can supply positions.
            if (pageIndex >= 0 && tabFragmentList.size > pageIndex && tabFragmentList[pageIndex] is NewGiftPacketFragment) currentPageFragment = tabFragmentList[pageIndex] as NewGiftPacketFragment
            val currentPageNotSupportAnimFlag = currentPageFragment == null
            listGift.forEach { gift ->
                val fistGift = gift[0]
                // An empty inner list throws at gift[0] above, and the whole call returns null.
                val giftId = fistGift.giftId
                //每个礼物特效控制器的开关控制为关
                fistGift.isNeedAnimLocation = false
                if (currentPageNotSupportAnimFlag) {
                    //拿不到指定礼物位置从底部飞出
                    fistGift.toPointLocation = defaultPointLocation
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
        // Screen coordinates of viewToFlyPoint as x then y.
        val rightTopPointLocation = IntArray(2)
        viewToFlyPoint.getLocationOnScreen(rightTopPointLocation)
        return rightTopPointLocation
    }
}
