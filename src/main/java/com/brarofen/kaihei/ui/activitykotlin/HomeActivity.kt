/*
 * Runs the app's main screen: a non-swipeable pager of five fragments, switched by a custom bottom
 * tab bar, plus the launch-time jumps, payment results and the double-back exit. The lateinit
 * views are bound in initViews, and they must be bound before initListener or initData reads them,
 * or Kotlin throws UninitializedPropertyAccessException. initData builds the pager and then
 * creates the presenter. Tab clicks go through clickBottomTab, which moves the pager and repaints
 * the tabs with homeSubscriptChange. The page-selected callback posts a BaseEvenTagBean and skips
 * repainting when selectPosition already matches. selectPosition, the one-shot flags
 * (isInitHomePop, hasJoinGame, isExit) and mHandler are shared across the lifecycle callbacks.
 */
package com.brarofen.kaihei.ui.activitykotlin

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment

import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.tencent.connect.common.AssistActivity
import com.brarofen.android.base.AppManager
import com.brarofen.android.core.AppContext
import com.brarofen.android.entity.bus.BaseEvenTagBean
import com.brarofen.android.ui.activity.BaseAppActivity
import com.brarofen.android.uitl.AppUtil
import com.brarofen.android.uitl.CommonConfigUtils
import com.brarofen.android.uitl.DimensionUtil
import com.brarofen.android.uitl.GsonUtil
import com.brarofen.android.uitl.SystemUtil
import com.brarofen.android.uitl.ThreadUtils
import com.brarofen.android.uitl.TimeUtils
import com.brarofen.android.uitl.apm.dot.ApmDotHelper
import com.brarofen.android.uitl.h5offline.H5OffLineUtils
import com.brarofen.android.uitl.toastShort
import com.brarofen.android.widget.NoScrollViewPager
import com.brarofen.android.widget.dialogfragment.ClipBoardPermissionDialogFragment
import com.brarofen.android.widget.dialogfragment.CommonMutiSureTextDialogFragment
import com.brarofen.commonlist.fragment.TxcNewHomeListComFragment
import com.brarofen.kaihei.R
import com.brarofen.kaihei.adapter.HomeAdapter
import com.brarofen.kaihei.push.PushClickUtil
import com.brarofen.kaihei.push.PushManager
import com.brarofen.kaihei.ui.popupwindow.BaseFirstRegisterPop
import com.brarofen.publish.bean.JoinInRoomBean
import com.brarofen.publish.bean.event.EvenHomePop
import com.brarofen.publish.bean.event.EvenTagBean
import com.brarofen.publish.pop.BaseSureTextPop
import com.brarofen.publish.router.ARouterUtil
import com.brarofen.publish.utils.AppInfoUtil
import com.brarofen.publish.utils.PublicUtils
import com.brarofen.publish.utils.ReportAppUtils
import com.brarofen.publish.utils.SvgaImageUtils
import com.brarofen.publish.utils.extensionfile.onOnlyPageSelected
import com.brarofen.publish.utils.mmkv.MmkvConfigUtils
import com.brarofen.publish.utils.mmkv.MmkvDataUtils
import com.brarofen.publish.utils.mmkv.key.MmkvDataKey
import com.umeng.socialize.UMShareAPI

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * 首页
 */
class HomeActivity : BaseAppActivity(), HomeContract.View, BaseFirstRegisterPop.ClickFirstRegisterItem, BaseSureTextPop.BaseSureBack, CommonMutiSureTextDialogFragment.BaseSureBack {
    /**
     * Uptime of the last reselect tap on the message tab that did not count as a double tap;
     * clickBottomTab compares it against a 300 ms window.
     */
    private var lastClickTime = 0L

    override fun getContentViewId() = R.layout.activity_home_kt

    /**
     * Stays null until initData runs, and every call goes through ?., so callbacks that arrive
     * earlier do nothing.
     */
    var mPresenter: HomePresenter? = null //入口逻辑处理器

    override fun initViews() {
        super.initViews()
        // Only this channel reads the extras; otherwise directJoinGame stays false and
        // joinInRoomBean null, so onResume never takes the direct-room branch.
        if (PublicUtils.isApplicationMarket()) {
            //应用市场渠道，直接加入游戏
            directJoinGame = intent.getBooleanExtra("directJoinGame", false)
            val bean = intent.getSerializableExtra("joinInRoomBean")
            // A missing extra or one of any other type leaves joinInRoomBean null.
            joinInRoomBean = if (bean is JoinInRoomBean) bean else null
        }
        PushManager.checkPushService(this)
        //注册房间数据监听
        ARouterUtil.navigationChatRoomService()?.addUnityDataRoomMainHelperListener()
        // greenrobot EventBus throws if the same subscriber registers twice, so the check makes a
        // repeat call harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        viewTopSpace = findViewById(R.id.viewTopSpace)
        vpHomeVP = findViewById(R.id.viewPager)
        tabGroup = findViewById(R.id.tabGroup)
        rlTabHome = findViewById(R.id.rl_home_txc)
        tvTabHome = findViewById(R.id.tv_home_chatroom)
        ivHomeTxc = findViewById(R.id.iv_home_txc)
        rlTabSquare = findViewById(R.id.rl_home_square)
        tvTabSquare = findViewById(R.id.tv_home_square)
        ivHomeSquare = findViewById(R.id.iv_home_square)
        rlTabRoom = findViewById(R.id.rl_home_room)
        tvTabRoom = findViewById(R.id.tv_home_room)
        ivHomeRoom = findViewById(R.id.iv_home_room)
        rlTabIm = findViewById(R.id.rl_home_im)
        tvTabIm = findViewById(R.id.tv_home_im)
        flTabImUnread = findViewById(R.id.fl_home_im_unread)
        tvTabImUnread = findViewById(R.id.tv_home_im_unread)
        ivHomeIm = findViewById(R.id.iv_home_im)
        rlTabCenter = findViewById(R.id.rl_home_center)
        tvTabCenter = findViewById(R.id.tv_home_center)
        ivHomeCenter = findViewById(R.id.iv_home_center)
        ivCenterHotDog = findViewById(R.id.ivCenterHotDog)
    }

    private lateinit var rlTabHome: RelativeLayout
    private lateinit var ivHomeTxc: SVGAImageView
    private lateinit var tvTabHome: TextView
    private lateinit var rlTabSquare: RelativeLayout
    private lateinit var ivHomeSquare: SVGAImageView
    private lateinit var tvTabSquare: TextView
    private lateinit var rlTabRoom: RelativeLayout
    private lateinit var ivHomeRoom: SVGAImageView
    private lateinit var tvTabRoom: TextView
    private lateinit var rlTabIm: RelativeLayout
    private lateinit var ivHomeIm: SVGAImageView
    private lateinit var tvTabIm: TextView
    private lateinit var rlTabCenter: RelativeLayout
    private lateinit var ivHomeCenter: SVGAImageView
    private lateinit var tvTabCenter: TextView
    private lateinit var vpHomeVP: NoScrollViewPager
    private lateinit var ivCenterHotDog: View

    private lateinit var flTabImUnread: FrameLayout
    private lateinit var tvTabImUnread: TextView
    private lateinit var viewTopSpace: View
    private lateinit var tabGroup: Group

    /**
     * Every tab container reports to this activity's onClick, which maps the view id to a pager
     * index.
     */
    override fun initListener() {
        super.initListener()
        rlTabHome.setOnClickListener(this)
        rlTabSquare.setOnClickListener(this)
        rlTabRoom.setOnClickListener(this)
        rlTabIm.setOnClickListener(this)
        rlTabCenter.setOnClickListener(this)
    }

    /**
     * The same instance is placed at index 1 of mFragmentList, so the hall-specific calls
     * elsewhere reach the page the pager shows.
     */
    var mRoomsFragment = TxcNewHomeListComFragment.getInstance() as TxcNewHomeListComFragment
    /**
     * List order fixes the pager indices used everywhere: 0 home, 1 room hall, 2 recommend/square,
     * 3 messages, 4 user center. A missing service yields a blank Fragment, so the list always has
     * five entries and the indices never shift.
     */
    var mFragmentList: ArrayList<Fragment> =
            arrayListOf(
                    //首页
                    ARouterUtil.navigationCommonGroupService()?.obtainTxcHomeFragment() ?: Fragment(),
                    //房间大厅
                    mRoomsFragment,
                    //推荐｜广场
                    ARouterUtil.navigationCommonGroupService()?.obtainGroupRecommendFragment() ?: Fragment(),
                    //消息
                    ARouterUtil.navigationImService()?.obtainTXCNimSessionFragment() ?: Fragment(),
                    //我的
                    ARouterUtil.navigationCommonUserCenterService()?.obtainUserCenterFragment() ?: Fragment()
            )
    /**
     * One-shot flag read by the next page-selected callback: it turns messageStr into "1" and is
     * then cleared, so only one event carries it.
     */
    var isUpdateTabIndex = false

    override fun initData() {
        super.initData()
        // Cleared so the next window-focus gain shows the home pop again.
        isInitHomePop = false
        //关闭其他页面
        AppManager.getAppManager().killAll(HomeActivity::class.java, AssistActivity::class.java)
        //关闭登录授权页面
        ARouterUtil.navigationTxcLoginService()?.finishAuthActivity()
        //将房间状态修改成正常流程
        ARouterUtil.navigationChatRoomService()?.setAppStatusNormal()
        //初始化随机参数
        AppInfoUtil.setInitRandomPara()
        //初始化首页Tab数据
        AppInfoUtil.setInitTabData()
        // Must come after initViews, because it reads vpHomeVP; it does not need the presenter,
        // which is created next.
        initViewPager()
        mPresenter = HomePresenter(this)
        ARouterUtil.navigationChatRoomService()?.registerRoomEvenBus(this)
        getClipboardPermissions()
        MmkvDataUtils.getInstance().writeBoolean("hide_photo_new_tag", true)
    }

    /**
     * 获取剪贴板口令的授权
     */
    private fun getClipboardPermissions() {
        // Three outcomes: permission already held checks at once, an allowed prompt shows the
        // dialog, otherwise nothing happens. Cancel records only that the prompt was answered;
        // confirm also stores the grant and checks immediately.
        if (AppInfoUtil.hasClipboardPermissions()) {
            //已授权，直接查剪贴板口令
            checkClipboard()
        } else if (AppInfoUtil.allowOpenApplyClipboardPermissionsPop()) {
            //允许弹出申请弹窗
            val fragment = ClipBoardPermissionDialogFragment(this, false, true,
                    object : ClipBoardPermissionDialogFragment.ClickCallBack {
                        override fun onCancelClick() {
                            MmkvConfigUtils.getInstance().writeBoolean("ClickClipboardPop", true)
                        }

                        override fun onConfirmClick() {
                            MmkvConfigUtils.getInstance().writeBoolean("HasClipboardPermissions", true)
                            MmkvConfigUtils.getInstance().writeBoolean("ClickClipboardPop", true)
                            checkClipboard()
                        }
                    })
            fragment.showDialog("")
        }
    }

    /**
     * 延迟检查剪贴板口令，有口令时打开H5弹窗
     */
    private fun checkClipboard() {
        // Posted through mHandler, so after onDestroy nulls it nothing is scheduled; an empty or
        // null invite opens no pop.
        mHandler?.postDelayed({
            val passwordInvite = AppInfoUtil.getPasswordInvite()
            if (!TextUtils.isEmpty(passwordInvite)) {
                ARouterUtil.navigationImService()?.openHomeH5Pop(this@HomeActivity, passwordInvite, null)
            }
        }, 500)
    }

    /**
     * Index of the highlighted tab, -1 until initViewPager paints tab 0; read and written by
     * clicks, the page callback and onActivityResult.
     */
    var selectPosition: Int = -1
    override fun onClick(v: View?) {
        super.onClick(v)
        // Ids map to fragment indices rather than to the visual order: the square container
        // selects 2 and the room container selects 1.
        when (v?.id) {
            R.id.rl_home_txc -> clickBottomTab(0)
            R.id.rl_home_square -> clickBottomTab(2)
            R.id.rl_home_room -> clickBottomTab(1)
            R.id.rl_home_im -> clickBottomTab(3)
            R.id.rl_home_center -> clickBottomTab(4)
        }
    }

    override fun getHomeViewPager() = vpHomeVP

    /**
     * A new index switches the pager without animation and repaints; selectPosition is set first,
     * so the page callback then skips a second repaint. Tapping the current tab instead sends a
     * reselect action: index 0 scrolls to top, 1 posts tag 5010, 3 detects a double tap, and 2 and
     * 4 do nothing.
     */
    private fun clickBottomTab(i: Int) {
        if (selectPosition != i) {
            selectPosition = i
            vpHomeVP.setCurrentItem(i, false)
            homeSubscriptChange(i)
        } else when (i) {
            //0:首页 1：大厅 2：广场（不操作） 3：消息 4：我的
            0 -> EventBus.getDefault().post(BaseEvenTagBean("new_txc_home_scroll_top"))
            1 -> EventBus.getDefault().post(EvenTagBean(5010))
            3 -> {
                //快速点击消息页的tab，将定位到未读消息列表
                val currentTime = SystemClock.uptimeMillis()
                // Example: reselect at 1000 ms stores 1000; a tap at 1200 (200 < 300) posts
                // scroll_to_un_read and leaves lastClickTime unchanged, so a tap at 1250 fires
                // too; a tap at 1400 only stores 1400. The tap that first opens tab 3 never sets
                // lastClickTime.
                if (currentTime - lastClickTime < 300) {
                    val bean = BaseEvenTagBean()
                    bean.messageStr = "scroll_to_un_read"
                    EventBus.getDefault().post(bean)
                } else {
                    lastClickTime = currentTime
                }
            }
        }
    }


    private fun initViewPager() {
        // With swiping off, pages change only through setCurrentItem calls.
        vpHomeVP.setScanScroll(false)//禁止左右滑动
        // A limit of 6 exceeds the four neighbours any page can have, so all five fragments stay
        // attached once created.
        vpHomeVP.offscreenPageLimit = 6
        vpHomeVP.adapter = HomeAdapter(supportFragmentManager, mFragmentList)
        vpHomeVP.onOnlyPageSelected { position ->
            val bean = BaseEvenTagBean(5050)
            bean.value = position
            // Tells subscribers whether this switch followed an isUpdateTabIndex request ("1") or
            // not ("0").
            bean.messageStr = if (isUpdateTabIndex) "1" else "0"
            isUpdateTabIndex = false
            EventBus.getDefault().post(bean)
            // All pages stay alive, so page 2 gets onResume/onPause called directly whenever it
            // gains or loses the selection.
            if (position == 2) {
                mFragmentList[2].onResume()
            } else {
                mFragmentList[2].onPause()
            }
            // Silent mode is switched on only while the home page (0) is shown.
            if (CommonConfigUtils.ifIsSilent) {
                AppUtil.changeSilentModel(position == 0, this)
            }
            viewTopSpace.visibility = View.GONE
            // A click has already repainted and set selectPosition, so only pager-driven changes
            // repaint here.
            if (selectPosition != position) {
                homeSubscriptChange(position)
            }
        }
        // The pager already sits at 0, so the selection callback is not relied on and tab 0 is
        // painted explicitly.
        vpHomeVP.setCurrentItem(0)
        homeSubscriptChange(0)
    }

    /**
     * Guards the one-time home pop in onWindowFocusChanged; reset by initData and onNewIntent.
     */
    var isInitHomePop = false
    /**
     * Repaints all five tabs: the selected one loads its SVGA animation and highlighted text, and
     * the rest show a static PNG chosen by their own index. Example: itemSelect 3 animates
     * ivHomeIm and gives the other four PNGs for 0, 1, 2 and 4.
     */
    private fun homeSubscriptChange(itemSelect: Int) {
        selectPosition = itemSelect
        if (itemSelect == 0) {
            SvgaImageUtils.getInstance().loadHomeTabSvga(SVGAParser.shareParser(), ivHomeTxc, itemSelect)
            SvgaImageUtils.getInstance().loadHomeTabTextColor(tvTabHome, true)
        } else {
            SvgaImageUtils.getInstance().loadHomeTabPng(ivHomeTxc, 0, false)
            SvgaImageUtils.getInstance().loadHomeTabTextColor(tvTabHome, false)
        }

        if (itemSelect == 1) {
            SvgaImageUtils.getInstance().loadHomeTabSvga(SVGAParser.shareParser(), ivHomeRoom, itemSelect)
            SvgaImageUtils.getInstance().loadHomeTabTextColor(tvTabRoom, true)
        } else {
            SvgaImageUtils.getInstance().loadHomeTabPng(ivHomeRoom, 1, false)
            SvgaImageUtils.getInstance().loadHomeTabTextColor(tvTabRoom, false)
        }

        if (itemSelect == 2) {
            SvgaImageUtils.getInstance().loadHomeTabSvga(SVGAParser.shareParser(), ivHomeSquare, itemSelect)
            SvgaImageUtils.getInstance().loadHomeTabTextColor(tvTabSquare, true)
        } else {
            SvgaImageUtils.getInstance().loadHomeTabPng(ivHomeSquare, 2, false)
            SvgaImageUtils.getInstance().loadHomeTabTextColor(tvTabSquare, false)
        }

        if (itemSelect == 3) {
            SvgaImageUtils.getInstance().loadHomeTabSvga(SVGAParser.shareParser(), ivHomeIm, itemSelect)
            SvgaImageUtils.getInstance().loadHomeTabTextColor(tvTabIm, true)
        } else {
            SvgaImageUtils.getInstance().loadHomeTabPng(ivHomeIm, 3, false)
            SvgaImageUtils.getInstance().loadHomeTabTextColor(tvTabIm, false)
        }

        if (itemSelect == 4) {
            SvgaImageUtils.getInstance().loadHomeTabSvga(SVGAParser.shareParser(), ivHomeCenter, itemSelect)
            SvgaImageUtils.getInstance().loadHomeTabTextColor(tvTabCenter, true)
        } else {
            SvgaImageUtils.getInstance().loadHomeTabPng(ivHomeCenter, 4, false)
            SvgaImageUtils.getInstance().loadHomeTabTextColor(tvTabCenter, false)
        }
    }

    /**
     * 消息Tab
     */
    override fun changePagerToIm() {
        // Goes through onClick and clickBottomTab(3), so calling it while already on messages
        // counts as a reselect tap.
        rlTabIm.performClick()
    }

    /**
     * 我的老师tab
     */
    override fun jumpToTeachersPager() {
        // Same path as a tap, selecting index 4.
        rlTabCenter.performClick()
    }

    override fun updateTabIndex(tabIndex: String) {

    }

    override fun clickFirstRegisterItem(typeid: Int, value: Int) {
        mPresenter?.clickFirstRegisterItem(typeid, value)
    }

    override fun obtainHomeActivity() = this@HomeActivity

    /**
     * Wrapped in runOnUiThread, so any thread may call it. num -1 leaves the text as it is. A
     * positive num sets the badge width to 23dp from 10 up and 18dp below that, and text caps at
     * "99". Visibility changes only when visiable is 0 or 1, hiding the badge at num 0. Example:
     * num 150, visiable 1 gives width 23dp, text "99", visible.
     */
    override fun updataImUnReaderNum(visiable: Int, num: Int) {
        this.runOnUiThread {
            if (num > 0) {
                if (num >= 10) {
                    val layoutParams: ViewGroup.LayoutParams = flTabImUnread.layoutParams
                    layoutParams.width = DimensionUtil.dp2px(23f)
                    flTabImUnread.layoutParams = layoutParams
                } else {
                    val layoutParams: ViewGroup.LayoutParams = flTabImUnread.layoutParams
                    layoutParams.width = DimensionUtil.dp2px(18f)
                    flTabImUnread.layoutParams = layoutParams
                }
            }
            if (num != -1) {
                tvTabImUnread.text = if (num >= 99) "99" else num.toString()
            }
            if (visiable == 0 || visiable == 1) {
                flTabImUnread.visibility = if (num == 0) View.GONE else View.VISIBLE
            }
        }
    }

    override fun jumpToChatRoom(cid: Int) {
        PublicUtils.onClickBannerJumpRoom(this, cid)
    }

    /**
     * Declining the confirm pop does nothing; confirming opens authentication.
     */
    override fun clickNo() {}

    override fun clickSure() {
        ARouterUtil.navigationCommonUserCenterService()?.startAuthenticationActivity()
    }


    /**
     * Set for one second after the first back press; a message with what 0 on mHandler clears it.
     */
    var isExit = false

    /**
     * 记录时间，清空保存的状态
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // Stores today's date as yyyyMMdd, then empties the bundle so nothing is restored from it.
        MmkvDataUtils.getInstance().writeString(MmkvDataKey.DATAKEY_TIME_ROOM_POP, TimeUtils.getBeijingNowTime("yyyyMMdd"))
        outState.clear()
    }

    override fun onNewIntent(intent: Intent) {
        // Replacing the intent lets onParseIntent and the onResume jump read the new extras; both
        // flags are reset so the home pop and the launch jump run again.
        setIntent(intent)
        isInitHomePop = false
        hasJoinGame = false
        mPresenter?.onParseIntent()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the result to the Umeng share SDK.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        // Request 2222 with result 102 switches to messages unless the user center (4) is showing;
        // selectPosition is set first so the page callback skips repainting.
        if (requestCode == 2222 && 102 == resultCode) {
            if (selectPosition != 4) {
                selectPosition = 3
                vpHomeVP.setCurrentItem(3, false)
                homeSubscriptChange(3)
            }
        }
        if (data != null) {
            val extras = data.extras
            if (extras != null) {
                val pay_result: String? = extras.getString("pay_result")
                // success posts EvenHomePop(7); fail and cancel both post 8; a missing or other
                // value only skips the toast and event.
                when (pay_result) {
                    "success" -> {
                        toastShort(getString(com.brarofen.publish.R.string.toast_pay_success))
                        EventBus.getDefault().post(EvenHomePop(7))
                    }
                    "fail" -> {
                        toastShort(getString(com.brarofen.publish.R.string.toast_pay_fail))
                        EventBus.getDefault().post(EvenHomePop(8))
                    }
                    "cancel" -> {
                        toastShort(getString(com.brarofen.publish.R.string.toast_pay_cancel))
                        EventBus.getDefault().post(EvenHomePop(8))
                    }
                }
            }
        }
    }

    /**
     * The first back press reports, sets isExit, schedules its reset after 1000 ms and returns
     * false without calling super, so the activity stays open. A second press within that second
     * finishes other tasks whose top class name contains CocosActivity, exits the chat room,
     * releases AppManager and closes the auth page before letting super handle back.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        //连按两次返回键退出应用
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isExit.not()) {
                ARouterUtil.navigationChatRoomService()?.reportRabbitAction("3")
                isExit = true
                toastShort(getString(com.brarofen.publish.R.string.toast_exit_app))
                mHandler?.sendEmptyMessageDelayed(0, 1000)
                return false
            } else {
                try {
                    val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    val appTaskList: List<ActivityManager.AppTask>? = manager.appTasks
                    if (appTaskList != null && appTaskList.isNotEmpty()) {
                        for (i in appTaskList.indices) {
                            // A null topActivity throws here; the catch below swallows it and
                            // skips the remaining tasks.
                            val topActivity = appTaskList[i].taskInfo.topActivity!!
                            val className = topActivity.className
                            if (className.contains("CocosActivity")) {
                                appTaskList[i].finishAndRemoveTask()
                            }
                        }
                    }
                } catch (e: Exception) {
                }
                ARouterUtil.navigationChatRoomService()?.exitChatRoom()
                AppManager.getAppManager().release()
                ARouterUtil.navigationTxcLoginService()?.finishAuthActivity()//关闭登录页面
                return super.onKeyDown(keyCode, event)
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Main-looper handler carrying both the isExit reset message and the postDelayed jobs; nulled
     * in onDestroy so later ?. calls are no-ops.
     */
    private var mHandler: Handler? = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 0) {
                isExit = false
            }
        }
    }

    /**
     * Makes the launch jump in onResume run once per intent; onNewIntent resets it.
     */
    var hasJoinGame: Boolean = false
    var directJoinGame: Boolean = false//应用市场渠道，直接加入游戏
    var joinInRoomBean: JoinInRoomBean? = null
    override fun onResume() {
        super.onResume()
        mPresenter?.flushHeaderIcon() // 刷新头像

        // This push action switches to index 1.
        PushClickUtil.clickPushMsgHandle {
            if (it == "callback_action_tab_square") {
                clickBottomTab(1)
            }
        }
        // Re-scheduled on every resume, three seconds later.
        mHandler?.postDelayed(Runnable { ReportAppUtils.checkBlackMac() }, 3000)

        // Turned off while this screen is in front; onPause turns it back on.
        ARouterUtil.navigationImService()?.changeMessageNotification(false)

        // checkWeiChatExtInfo runs on every resume because it is evaluated first. A fresh extInfo
        // wins and leaves hasJoinGame false. Otherwise one jump runs per intent, in this priority:
        // direct room join, then jumpUrl, then the presenter's promotion check.
        if (checkWeiChatExtInfo(MmkvDataUtils.getInstance().readString("extInfo")).not() && hasJoinGame.not()) {
            hasJoinGame = true
            val jumpUrl = intent.getStringExtra("jumpUrl")
            val joinBean = joinInRoomBean
            if (directJoinGame && joinBean != null) {
                // joinBean is the same object as joinInRoomBean, so the JSON sent next carries
                // entrance_type 23.
                joinBean.entrance_type = 23
                ARouterUtil.navigationChatRoomService()?.jumpChatRoomActivity(this, null, GsonUtil.toJson(joinInRoomBean))
                // typeid 5 reports "small_room"; any other typeid reports "room".
                val addReport = if (joinBean != null && 5 == joinBean.typeid) "small_room" else "room"
                mPresenter?.addReport(addReport, "direct")
                ApmDotHelper.dotUserPath("首页模块", "登录后，直接触发进入大厅，channel = ${joinBean?.channel_name}")
            } else if (!TextUtils.isEmpty(jumpUrl)) {
                ARouterUtil.navigationChatRoomService()?.startWebActivity(jumpUrl, false)
                ApmDotHelper.dotUserPath("首页模块", "登录后，直接触发进入Web页面，H5地址 = $jumpUrl")
            } else mPresenter?.checkDirectEntryPromotion()
        }
        // Finishes the settings screen if it is still open when home resumes.
        if (ARouterUtil.navigationCommonUserCenterService() != null) {
            val settingActivity = AppManager.getAppManager().findActivity(ARouterUtil.navigationCommonUserCenterService()!!.obtainSettingActivityClazz())
            settingActivity?.finish()
        }
    }


    /**
     * 检测微信extInfo内容（3分钟内有效），并延迟启动对应跳转页面
     */
    private fun checkWeiChatExtInfo(extInfo: String?): Boolean {
        // Empty input returns false. Invalid JSON is caught and returns false. A missing timestamp
        // reads as 0 and fails the age test. Within 180000 ms the jump is scheduled 510 ms later
        // and the stored value is cleared so it is used once. Example: timestamp 100000 ms old
        // gives 100000 < 180000, so it returns true.
        try {
            if (TextUtils.isEmpty(extInfo)) return false
            val extInfoObj = JSONObject(extInfo!!)
            val timestamp = extInfoObj.optLong("timestamp")
            val currentTime = System.currentTimeMillis()
            if (currentTime - timestamp < 1000 * 60 * 3) {
                ThreadUtils.runOnUiThread({
                    ARouterUtil.navigationChatRoomService()?.clickWxextinfo(this, extInfoObj)
                }, 510)
                MmkvDataUtils.getInstance().writeString("extInfo", "")
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    override fun onPause() {
        super.onPause()
        ARouterUtil.navigationImService()?.changeMessageNotification(true)


    }

    /**
     * 检测是否弹出首页弹窗
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // Acts only in the main process and on gaining focus. Each focus gain queues an idle
        // handler that runs once when the main queue is idle. The home pop and game-asset step run
        // only while isInitHomePop is false. The offline H5 request runs on every gain.
        super.onWindowFocusChanged(hasFocus)
        try {
            if (SystemUtil.inMainProcess(AppContext.mAppContext) && hasFocus) {
                //主线程空闲时再处理
                Looper.myQueue().addIdleHandler {
                    if (!isInitHomePop) {
                        mPresenter?.showHomePop()
                        isInitHomePop = true
                        if ("51010" == AppUtil.getUMChannelCode()) {
                            //51010渠道，加载游戏资源
                            ARouterUtil.navigationChatRoomService()?.loadGameAssest(this, 2, false)
                        } else {
                            //其他渠道，解压游戏资源
                            ARouterUtil.navigationChatRoomService()?.unZipGameAssest(this, 2)
                        }
                    }
                    //处理离线H5包的下载
                    H5OffLineUtils.requestH5OfflineData()
                    // Returning false removes the idle handler after this run.
                    false
                }

            }
        } catch (e: Exception) {
        }
    }

    /*** EventBus Start ***/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(bean: BaseEvenTagBean?) {
        // The tag checks come before the messageStr check, so a matching tag wins. 5053 re-posts
        // the same 5010 event as reselecting tab 1. 7019 is ignored. 16400 shows the dot only when
        // value is 1. Otherwise any messageStr containing switchTabIndex opens the hall.
        if (bean == null) return
        if (bean.tag == 5053) {
            EventBus.getDefault().post(EvenTagBean(5010))
        } else if (bean.tag == 7019) {
            //不处理
        } else if (bean.tag == 16400) {//我的tab是否显示狗标
            ivCenterHotDog.visibility = if (bean.value == 1) View.VISIBLE else View.GONE
        } else if (!TextUtils.isEmpty(bean.messageStr) && bean.messageStr.contains("switchTabIndex")) {
            //切换到大厅tab
            clickBottomTab(1)
            // Index 1 holds mRoomsFragment, so the type check passes as the list is built.
            val fragment: Fragment = mFragmentList[1]
            if (fragment is TxcNewHomeListComFragment) {
                fragment.selectHallFragment()
            }

        }
    }

    /*** EventBus End ***/
    override fun onDestroy() {
        // Pending handler jobs are removed before the handler is nulled, so the delayed clipboard,
        // device check and exit-reset jobs never run after destroy; EventBus is unregistered after
        // super.
        ARouterUtil.navigationChatRoomService()?.removeUnityDataRoomMainHelperListener()
        mPresenter?.onDestroy()
        mHandler?.removeCallbacksAndMessages(null)
        mHandler = null
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

}
