/*
 * Shows one tab of a paged, pull-to-refresh list of live rooms, fleets and hosts, and reacts to
 * taps on its rows. HallListViewModel does the loading and the room joins; results come back
 * through two flows that observeState collects, and setLiveData turns them into adapter updates,
 * empty views and load-more state. A single voice-intro player is shared by all rows, tracked by
 * lastPlayingAudioPos and countdownTimer and stopped whenever the list is replaced, the tab
 * changes or the host pauses. Exposure reporting uses mLastVisiblePosition as a high-water mark,
 * so each row is reported once per loaded list.
 */
package com.brarofen.commonlist.home.list

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.brarofen.android.ui.base.BaseBindingFragment
import com.brarofen.android.uitl.GsonUtil
import com.brarofen.android.uitl.PlatformUtil
import com.brarofen.android.uitl.ReportUtils
import com.brarofen.android.uitl.RxUtil
import com.brarofen.android.uitl.apm.dot.ApmDotHelper
import com.brarofen.android.uitl.bitmap.GlideTools
import com.brarofen.android.uitl.collectLastLifecycleFlow
import com.brarofen.android.uitl.memory.MemoryOptReporter
import com.brarofen.publish.utils.mmkv.MmkvConfigUtils
import com.brarofen.android.uitl.reportlog.ReportEvenUtils
import com.brarofen.android.uitl.toastShort
import com.brarofen.android.widget.dialog.CommonDialog
import com.brarofen.commonlist.CommonListService
import com.brarofen.commonlist.R
import com.brarofen.commonlist.data.model.AreaTag
import com.brarofen.commonlist.data.model.HallListLiveItem
import com.brarofen.commonlist.data.model.ReportHallListLiveItem
import com.brarofen.commonlist.databinding.ClFragmentConListBinding
import com.brarofen.commonlist.entity.AppNewGangUpQuickBean
import com.brarofen.commonlist.entity.LabelTagBean
import com.brarofen.commonlist.fragment.TxcNewHomeListComFragment
import com.brarofen.commonlist.home.adapter.HallLiveItemNewAdapter
import com.brarofen.commonlist.home.adapter.TxcSubTabAdapter
import com.brarofen.commonlist.utils.ARouterUtil
import com.brarofen.commonlist.utils.AudioManager
import com.brarofen.commonlist.utils.ModuleReportUtil
import com.brarofen.commonlist.utils.ReportUtil
import com.brarofen.commonlist.utils.subListInclusive
import com.brarofen.commonlist.wiget.CenterSmoothScroller
import com.brarofen.commonlist.wiget.HallListSkeletonView
import com.brarofen.commonlist.wiget.pop.PcMatchPop
import com.brarofen.commonnet.CommonObserver
import com.brarofen.commonnet.CommonServiceFactory
import com.brarofen.commonservice.chartroom.bean.JoinGameBean
import kotlinx.coroutines.launch
import java.util.HashMap

/**
 * Arguments are read in setUpView, listeners are attached in setUpListener, and flows are
 * collected in observeState; the adapter is created in setUpView, so setUpListener relies on
 * running after it.
 */
class HallLiveListFragment : BaseBindingFragment<ClFragmentConListBinding>(){

    /**
     * Both factories store everything in the arguments Bundle, so the values survive fragment
     * recreation; setUpView reads them back with defaults for keys a factory leaves out.
     */
    companion object {
        /**
         * Variant driven by a LabelTagBean: a null bean gives an empty subTypeName, tagType 0 and
         * both flags false, and abTestType is true only when the bean's abTestType equals 2.
         */
        @JvmStatic
        @JvmOverloads
        fun getInstance(
            typeId: Int,
            typeName: String?,
            subTypeId: Int,
            tagBean: LabelTagBean?,
            isEnableRefresh: Boolean = true,
            isFirstShowPage: Boolean = false
        ): Fragment {
            // A null typeName is stored as an empty string, so typeName is never null after
            // setUpView.
            return HallLiveListFragment().apply {
                arguments = Bundle().apply {
                    putInt("typeId", typeId)
                    putString("typeName", typeName ?: "")
                    putInt("subTypeId", subTypeId)
                    putString("subTypeName", tagBean?.name ?: "")
                    putInt("tagType", tagBean?.tagType ?: 0)
                    putBoolean("isEnableRefresh", isEnableRefresh)
                    putBoolean("isShowCpMatch", tagBean?.isShowCpMatch == true)
                    putBoolean("abTestType", tagBean?.abTestType == 2)
                    putBoolean("isFirstShowPage", isFirstShowPage)
                }
            }
        }

        /**
         * Leaner variant that writes no tagType, abTestType or isFirstShowPage keys, so setUpView
         * falls back to 0, false and false for them.
         */
        @JvmStatic
        @JvmOverloads
        fun getInstance(
            typeId: Int,
            typeName: String?,
            subTypeId: Int,
            subTypeName: String?,
            isEnableRefresh: Boolean = true,
            isShowCpMatch: Boolean = false,
        ): Fragment {
            return HallLiveListFragment().apply {
                arguments = Bundle().apply {
                    putInt("typeId", typeId)
                    putString("typeName", typeName ?: "")
                    putInt("subTypeId", subTypeId)
                    putString("subTypeName", subTypeName ?: "")
                    putBoolean("isEnableRefresh", isEnableRefresh)
                    putBoolean("isShowCpMatch", isShowCpMatch)
                }
            }
        }
    }

    /**
     * Filled from arguments in setUpView; a value of 1 is rewritten to 0 there, and onResume
     * refreshes only when it is 0.
     */
    var typeId = 0
    val viewModel: HallListViewModel by viewModels()
    /**
     * Starts at the hall-live tab id but is overwritten by the "subTypeId" argument, which
     * getInstance always writes.
     */
    var subTypeId = TxcNewHomeListComFragment.HALL_LIVE_TAB_ID
    var typeName: String = ""
    var subTypeName: String = ""
    private var isEnableRefresh = true

    /**
     * Highest list position already sent in an exposure report; -1 means nothing has been reported
     * yet, and every refresh resets it so the new list is reported from its first row.
     */
    private var mLastVisiblePosition = -1
    private var tagType: Int = 0
    private var isShowCpMatch = false
    private var abTestType = false

    /* 语音播放标识 */
    private var lastPlayingAudioPos = -1

    /* 语音播放时长标识 */
    private var countdownTimer: CountDownTimer? = null

    /* 天下秀 Tab 上次选择项索引 */
    private var lastTxcSubTabPosition = 0
    /**
     * Supplies the extra type and id sent with refreshes and load-more requests; while it is null,
     * the type is sent as null and the id as 0.
     */
    private var curSelectTxcTabItemData: AreaTag? = null

    private lateinit var adapter: HallLiveItemNewAdapter

    /*  首页是否需要缓存第一次拉取的数据 */
    private var isFirstShowPage = false

    /* 是否第一次初始化天下秀 tab  */
    private var isFirstInitTxcSubTab = true
    private var txcSubTabAdapter: TxcSubTabAdapter? = null
    /**
     * Turns on the extra teardown in onDestroyView; neither factory writes this key, so it stays
     * false unless the arguments are set some other way.
     */
    private var homeTabOffscreenLimitOpt = false

    /**
     * Runs once the binding exists: it reads the arguments, configures both lists and the refresh
     * layout, creates the adapter, and then either shows cached first-page data or starts the
     * first request.
     */
    override fun setUpView() {
        arguments?.let {
            typeId = it.getInt("typeId")
            subTypeId = it.getInt("subTypeId")
            typeName = it.getString("typeName") ?: ""
            subTypeName = it.getString("subTypeName") ?: ""
            // A typeId of 1 is handled as 0, which also makes onResume refresh this tab on later
            // resumes.
            if (1 == typeId) typeId = 0

            tagType = it.getInt("tagType")
            isEnableRefresh = it.getBoolean("isEnableRefresh", true)
            isShowCpMatch = it.getBoolean("isShowCpMatch", false)
            abTestType = it.getBoolean("abTestType", false)
            isFirstShowPage = it.getBoolean("isFirstShowPage", false)
            homeTabOffscreenLimitOpt = it.getBoolean("homeTabOffscreenLimitOpt", false)
        }

        binding.pbLoading.isVisible = false
        // The skeleton stays visible until setLiveData hides it when the first result arrives.
        binding.skeletonView.show(HallListSkeletonView.Style.LIVE, isShowCpMatch, false)

        // The horizontal sub-tab strip is set up only on this platform value; on any other
        // platform it stays hidden and curSelectTxcTabItemData stays null.
        if (PlatformUtil.getPlatform() == "164") {
            initTxcSubTabRv()
        } else {
            binding.rvTabSegment.isVisible = false
        }

        binding.smartRefresh.setEnableRefresh(isEnableRefresh)

        binding.rvList.run {
            setHasFixedSize(true)
            recycledViewPool.run {
                // View type 0 may keep up to 20 recycled views, while type 2 (the CP-match banner
                // row, see setLiveData) keeps only one.
                setMaxRecycledViews(0, 20)
                setMaxRecycledViews(2, 1)
            }
            // With no item animator, partial updates such as the "stopAudio" payload rebind the
            // row in place without a change animation.
            itemAnimator = null
            (layoutManager as? LinearLayoutManager)?.run {
                isItemPrefetchEnabled = true
                initialPrefetchItemCount = 4
            }
        }
        // abTestType is passed to the adapter once here; changing it later in this fragment does
        // not reach the adapter.
        adapter = HallLiveItemNewAdapter(abTestType)
        binding.rvList.adapter = adapter

        binding.smartRefresh.setEnableLoadMore(true)

        // Only the first page shown can reuse data the ViewModel already holds. Example:
        // useHomeCacheData true and a cached result present means no request at all; a missing
        // cache means a request whose localCache flag equals useHomeCacheData.
        if (isFirstShowPage) {
            // Read from MMKV with true as the default, so the cache is used unless the key has
            // been stored as false.
            val useHomeCacheData =
                MmkvConfigUtils.getInstance().readBoolean("useHomeCacheData", true)
            val firstLiveData = viewModel.getFirstLiveData(isShowCpMatch)
            if (useHomeCacheData && firstLiveData != null) {
                //使用缓存数据
                setLiveData(firstLiveData)
            } else {
                //使用网络数据
                viewModel.onHallLiveListRefresh(
                    typeId,
                    subTypeId,
                    typeId,
                    tagType = tagType,
                    isShowCpMatch = isShowCpMatch,
                    localCache = useHomeCacheData && isFirstShowPage
                )
            }
        } else {
            //刷新
            binding.smartRefresh.postDelayed({
                // Any other page loads after a 400 ms delay posted on the refresh layout, with the
                // local cache turned off.
                viewModel.onHallLiveListRefresh(typeId, subTypeId, typeId, tagType=tagType, isShowCpMatch = isShowCpMatch, localCache = false)
            }, 400)
        }
    }

    /**
     * The adapter is told about the resume before anything else; the isInitialized check covers a
     * resume that arrives before setUpView has created it.
     */
    override fun onResume() {
        super.onResume()
        if (this::adapter.isInitialized) {
            adapter.setHostResumed(true)
        }
        // The first resume only reports what is visible, because setUpView has already started the
        // initial load; every later resume of a typeId 0 tab reloads the list with the current
        // sub-tab.
        if (!isFirstResume) {
            prepareReportExposureCaptains()
            isFirstResume = true
            return
        }
        if (typeId == 0) {
            // Reset before reloading so that rows of the new list are reported again from position
            // 0.
            mLastVisiblePosition = -1
            viewModel.onHallLiveListRefresh(
                typeId,
                subTypeId,
                typeId,
                curSelectTxcTabItemData?.type,
                curSelectTxcTabItemData?.id ?: 0,
                tagType = tagType,
                isShowCpMatch = isShowCpMatch,
                localCache = false
            )
        }
    }

    /**
     * Declared after onResume but used only there; it stays true for the life of the fragment
     * instance, across view recreation.
     */
    private var isFirstResume = false

    /**
     * Wires pull-to-refresh, load-more, scroll-driven image pausing and exposure, and every
     * tappable child of a row.
     */
    override fun setUpListener() {
        binding.smartRefresh.setOnRefreshLoadMoreListener(object :OnRefreshLoadMoreListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A pull-to-refresh replaces the list, so exposure tracking restarts from the top.
                mLastVisiblePosition = -1
                viewModel.onHallLiveListRefresh(
                    typeId,
                    subTypeId,
                    typeId,
                    curSelectTxcTabItemData?.type,
                    curSelectTxcTabItemData?.id ?: 0,
                    tagType = tagType,
                    isShowCpMatch = isShowCpMatch,
                    localCache = false
                )
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The uid of every row already loaded goes with the request, along with the same
                // tab and sub-tab filters that refresh uses.
                viewModel.onHallLiveListLoadMore(
                    typeId,
                    subTypeId,
                    adapter.data.map { it.uid },
                    typeId,
                    curSelectTxcTabItemData?.type,
                    curSelectTxcTabItemData?.id ?: 0,
                    tagType = tagType
                )
            }

        })

        binding.rvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                when (newState) {
                    // Glide requests are paused only while the list flings on its own and resumed
                    // when it stops; a finger drag changes neither.
                    RecyclerView.SCROLL_STATE_SETTLING -> { // 列表自动滚动中
                        Glide.with(this@HallLiveListFragment).pauseRequests()
                    }
                    RecyclerView.SCROLL_STATE_IDLE -> { // 滚动停止
                        Glide.with(this@HallLiveListFragment).resumeRequests()
                    }
                }
                //IDLE 状态曝光检测
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Exposure is checked only once scrolling stops, so rows that merely fly past
                    // during a fling are reported when the list settles, not one by one.
                    prepareReportExposureCaptains()
                }

            }
        })

        // Every branch needs a HallListLiveItem at the tapped position; a tap on a position with
        // no such item is ignored.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItemOrNull(position)

            if (item != null && item is HallListLiveItem) {
                // Type 1 rows carry game entry buttons and type 2 rows are the CP-match banner;
                // the branches below check this before acting.
                val itemViewType = adapter.getItemViewType(position)
                when (view.id) {
                    R.id.itemRoot -> {
                        // A tap on the row body opens the user page when isUseTxcUI is true, and
                        // otherwise follows clickItem's routing by data_type.
                        if (PlatformUtil.isUseTxcUI()) {
                            ApmDotHelper.dotUserPath("首页模块", "开黑列表进入个人主页")
                            ARouterUtil.navigationCommonUserCenterService()?.startUserCenterActivity(item.uid)
                        } else {
                            clickItem(item)
                        }
                        //本地上报
                        val json = GsonUtil.toJson(item)
                        // Both the row tap and the team-up button send the whole item, serialised
                        // to JSON, to the tips click log.
                        ReportUtil.reportTipsClickLog(json)
                    }

                    R.id.tvBtnUpChedui -> {
                        clickItem(item)
                        //本地上报
                        val json = GsonUtil.toJson(item)
                        ReportUtil.reportTipsClickLog(json)
                    }

                    R.id.cv_cover -> {
                        ApmDotHelper.dotUserPath("首页模块", "开黑列表进入个人主页")
                        ARouterUtil.navigationCommonUserCenterService()
                            ?.startUserCenterActivity(item.uid)
                    }

                    // Toggles the row's voice intro: a second tap on the playing row stops it, and
                    // a tap on another row starts it and stops the previous one inside onStart.
                    R.id.llSpeech -> {
                        // Rows without a clip URL or with a duration of zero or less do nothing.
                        if (item.speech.isNullOrEmpty()) return@setOnItemChildClickListener
                        if (item.speech_durtion <= 0) return@setOnItemChildClickListener
                        val hasHeaderLayout = adapter.hasHeaderLayout()
                        // Moves from the data index to the adapter position when a header is
                        // present, because getViewByPosition and notifyItemChanged count the
                        // header; the result is what gets stored in lastPlayingAudioPos.
                        val realPosition = if (hasHeaderLayout) position + 1 else position
                        // The previously playing item is looked up from the stored adapter
                        // position, with the header offset removed again when a header exists.
                        val lastPlayingItem =
                            if (lastPlayingAudioPos > 0 && hasHeaderLayout) adapter.getItemOrNull(
                                lastPlayingAudioPos - 1
                            ) as? HallListLiveItem else adapter.getItemOrNull(
                                lastPlayingAudioPos
                            ) as? HallListLiveItem
                        // Stop branch: it clears the flag, the stored position, the player and the
                        // timer, then shows the clip's full duration and the idle button again on
                        // the visible row.
                        if (item.isItemAudioPlaying) {
                            ApmDotHelper.dotUserPath("首页模块", "开黑列表点击导师语音暂停")
                            //停止播放
                            item.isItemAudioPlaying = false
                            lastPlayingAudioPos = -1
                            AudioManager.stop()

                            //终止倒计时
                            countdownTimer?.cancel()

                            (adapter.getViewByPosition(
                                realPosition,
                                R.id.tvSpeedDuration
                            ) as? TextView)?.run {
                                // Example: a 12-second clip shows 12" again after stopping.
                                text = "${item.speech_durtion}\""
                            }
                            var imageView =
                                adapter.getViewByPosition(
                                    realPosition,
                                    R.id.ivSpeechBtn
                                ) as? ImageView

                            // The red icon set is used on the sub-tab platform, or under the A/B
                            // flag for game id 18; every other case uses blue.
                            val resId =
                                if (PlatformUtil.getPlatform() == "164" || (abTestType && lastPlayingItem?.ddGameid == 18)) {
                                    //天下秀红色图标
                                    R.drawable.cl_bg_txc_live_audio_btn_red
                                } else {
                                    R.drawable.cl_bg_txc_live_audio_btn_blue
                                }
                            imageView?.setImageResource(resId)
                            // Stop and play each send one event through addReport, with the tab
                            // and sub-tab ids and titles attached.
                            addReport("dubbing_play_stop")

                        } else {
                            ApmDotHelper.dotUserPath("首页模块", "开黑列表点击导师语音播放")

                            //终止倒计时
                            countdownTimer?.cancel()

                            // The UI changes only inside onStart, so a clip that fails to start
                            // leaves the previous row marked as playing.
                            AudioManager.start(item.speech,
                                onStart = {
                                    item.isItemAudioPlaying = true
                                    lastPlayingItem?.let {
                                        countdownTimer?.cancel()
                                        it.isItemAudioPlaying = false
                                        // Redraws the previous row with the "stopAudio" payload so
                                        // the adapter can reset that row's button and timer text.
                                        adapter.notifyItemChanged(
                                            lastPlayingAudioPos,
                                            "stopAudio"
                                        )
                                    }
                                    lastPlayingAudioPos = realPosition

                                    var imageView =
                                        adapter.getViewByPosition(
                                            realPosition,
                                            R.id.ivSpeechBtn
                                        ) as? ImageView
                                    val resId =
                                        if (PlatformUtil.getPlatform() == "164" || (abTestType && item.ddGameid == 18)) {
                                            // Playing icons follow the same red and blue rule as
                                            // the idle icons above, but read this item's ddGameid.
                                            R.drawable.cl_bg_txc_live_audio_btn_playing_red
                                        } else {
                                            R.drawable.cl_bg_com_live_audio_btn_playing_blue
                                        }

                                    imageView?.setImageResource(resId)
                                    addReport("dubbing_play")

                                    countdownTimer = object : CountDownTimer(
                                        item.speech_durtion * 1000L + 500, 1000
                                    ) {
                                        // It writes to whatever view is bound at realPosition when
                                        // each tick fires; if that row has been scrolled off,
                                        // getViewByPosition gives no TextView and the tick is
                                        // skipped.
                                        override fun onTick(millisUntilFinished: Long) {
                                            (adapter.getViewByPosition(
                                                realPosition,
                                                R.id.tvSpeedDuration
                                            ) as? TextView)?.run {
                                                text = "${millisUntilFinished / 1000}\""
                                            }
                                        }

                                        // Nothing happens on finish; onCompletion from
                                        // AudioManager resets the row instead.
                                        override fun onFinish() {
                                        }
                                    }
                                    countdownTimer?.start()
                                },
                                onCompletion = {
                                    item.isItemAudioPlaying = false
                                    lastPlayingAudioPos = -1
                                    AudioManager.stop()

                                    //终止倒计时
                                    countdownTimer?.cancel()
                                    adapter.notifyItemChanged(realPosition, "stopAudio")
                                    ApmDotHelper.dotUserPath("首页模块", "开黑列表点击导师语音播放完成")
                                })
                        }
                        // Leaves the listener without falling through to the other branches.
                        return@setOnItemChildClickListener
                    }

                    R.id.btnGameEntryOne, R.id.ivGameEntryOne -> {
                        // Game entry buttons exist only on type 1 rows; the first button uses the
                        // first entry of topListData, and a missing entry does nothing.
                        if (itemViewType == 1) {
                            val topListData = item.topListData

                            val gameItem = topListData?.getOrNull(0)
                            if (gameItem == null) return@setOnItemChildClickListener

                            // this.typeId is the fragment's tab id and is sent as the navigation
                            // id; gameItem.typeid becomes the room or game-area id.
                            joinRoomOrCocosGame(
                                gameItem.click_type,
                                gameItem.typeid,
                                this.typeId
                            )
                        }
                    }

                    // Same as the first entry button, but reads the second entry of topListData.
                    R.id.btnGameEntryTwo, R.id.ivGameEntryTwo -> {
                        if (itemViewType == 1) {
                            val topListData = item.topListData

                            val gameItem = topListData?.getOrNull(1)
                            if (gameItem == null) return@setOnItemChildClickListener

                            joinRoomOrCocosGame(
                                gameItem.click_type,
                                gameItem.typeid,
                                this.typeId
                            )
                        }
                    }
                    R.id.cpMatchItemRootML -> {
                        // Only the type 2 banner row reacts: it logs a click event with the tab
                        // ids, then asks the ViewModel to match, whose answer arrives as
                        // Event.CPMatchResult and opens PcMatchPop.
                        if (itemViewType == 2) {
                            val params: MutableMap<String, String> = HashMap()
                            params["action"] = "dd"
                            params["blow_title"] = this.typeId.toString()
                            params["below_type_id"] = this.subTypeId.toString()
                            ReportEvenUtils.reportEven(params)

                            //点击cp按钮关联组队
                            viewModel.pcMatchToServer(this.typeId)
                        }
                    }
                }
            }
        }
    }

    /**
     * Picks the destination by data_type: 3 opens a game, 4 opens private chat with the uid, 5
     * opens the user page, and anything else, or a null context, goes to joinRoom.
     */
    fun clickItem(itemData: HallListLiveItem) {
        // The context is cast to Activity for joinGame, so this branch expects the fragment to be
        // attached to an Activity.
        if (itemData.data_type == 3 && context != null) {
            ApmDotHelper.dotUserPath("首页模块", "开黑列表进入游戏")
            //跳转游戏
            ARouterUtil.navigationChatRoomService()
                ?.joinGame(
                    context as Activity,
                    JoinGameBean.configGameEntryParamsByFid(itemData.gameid)
                        .entranceType(11)
                )
        } else if (itemData.data_type == 4 && context != null) {
            ApmDotHelper.dotUserPath("首页模块", "开黑列表进入私聊页")
            //跳转私聊页
            ARouterUtil.navigationImService()
                ?.startP2PMessageActivity(false, itemData.uid.toString())
        } else if (itemData.data_type == 5 && context != null) {
            ApmDotHelper.dotUserPath("首页模块", "开黑列表进入个人主页")
            ARouterUtil.navigationCommonUserCenterService()?.startUserCenterActivity(itemData.uid)
        } else {
            context?.let { joinRoom(it, itemData) }
        }
    }

    //停止当前item语音
    fun stopCurItemAudioPlay() {
        // Called before the list is replaced, when a sub-tab changes and on pause, so audio never
        // keeps playing for a row that has gone.
        ApmDotHelper.dotUserPath("首页模块", "开黑列表点击导师语音暂停")
        // The player is stopped even when nothing is marked as playing; the row update that
        // follows happens only when the stored position maps to an item.
        AudioManager.stop()
        //更新语音状态图片
        val playingIndex =
            if (adapter.hasHeaderLayout()) lastPlayingAudioPos - 1 else lastPlayingAudioPos
        // With lastPlayingAudioPos at -1 the index is -1 or -2, getItemOrNull returns null, and
        // only the reset and timer cancel below take effect.
        adapter.getItemOrNull(playingIndex)?.let {
            it.isItemAudioPlaying = false
            // The notify uses the stored adapter position, which already includes the header, not
            // playingIndex.
            adapter.notifyItemChanged(
                lastPlayingAudioPos,
                "stopAudio"
            )
        }
        // Cleared unconditionally, so a second call finds nothing to stop.
        lastPlayingAudioPos = -1
        //终止倒计时
        countdownTimer?.cancel()
    }

    /**
     * Collects two streams: event brings list data, sub-tabs and match results; hallListEvent
     * brings load completion, navigation, toasts and join results.
     */
    override fun observeState() {

        collectLastLifecycleFlow(viewModel.event) {
            Log.i("devtag", "observeState:${it::class.java.simpleName}")
            // The Log line above logs the class name of every event; unknown event types fall into
            // the empty else branch.
            when (it) {
                is HallListViewModel.Event.LiveList -> {
                    setLiveData(it)
                }

                is HallListViewModel.Event.TxcSubTab -> {
                    initTxcSubTab(it.data)
                }

                is HallListViewModel.Event.CPMatchResult -> {
                    // The popup needs an Activity, so a result that arrives while the fragment is
                    // detached is dropped.
                    activity?.let { it1 -> PcMatchPop(it1, it.cpMatchResult).showPopupWindow() }
                }
                else -> {}
            }
        }

        lifecycleScope.launch {
            // flowWithLifecycle with its default state collects only while the lifecycle is at
            // least STARTED and restarts the collection after each stop.
            launch {
                viewModel.hallListEvent
                    .flowWithLifecycle(lifecycle).collect {
                        when (it) {
                            is HallListEvent.LoadComplete -> {
                                // Both spinners are closed, because either a refresh or a
                                // load-more may have triggered this event.
                                binding.smartRefresh.finishRefresh()
                                binding.smartRefresh.finishLoadMore()
                            }

                            is HallListEvent.EntryGame -> {
                                ARouterUtil.navigationChatRoomService()?.apply {
                                    joinGame(
                                        activity,
                                        JoinGameBean.configGameEntryParams(
                                            it.gameInfo.roomId,
                                            it.gameInfo.cid,
                                            0
                                        )
                                            .entranceType(11)
                                    )
                                }
                            }

                            is HallListEvent.ToastMessage -> {
                                // Messages are shown as-is, so any text from the ViewModel reaches
                                // the user.
                                toastShort(it.toastMsg)
                            }

                            is HallListEvent.JoinRoom -> {
                                activity?.apply {
                                    // The join result's typeId, channel and enterType pick the
                                    // room, while the fragment's own ids and titles are sent as
                                    // the table-bar source.
                                    ARouterUtil.goChatRoom(
                                        this,
                                        it.typeId,
                                        it.channel,
                                        0,
                                        enterType = it.enterType,
                                        tableBarId = typeId,
                                        tableBarName = typeName,
                                        tableBarEntranceId = subTypeId,
                                        tableBarEntranceName = subTypeName
                                    )
                                }
                                // Closes the loading dialog opened in joinRoomOrCocosGame once the
                                // room opens; the error case below only closes it.
                                CommonDialog.cancelDialog()
                            }

                            is HallListEvent.JoinRoomError -> {
                                CommonDialog.cancelDialog()
                            }
                        }
                    }
            }
        }
    }

    /**
     * Page 1 replaces the list and later pages append to it; audio is stopped first because row
     * positions are about to change.
     */
    private fun setLiveData(data: HallListViewModel.Event.LiveList) {
        //停止播放语音
        stopCurItemAudioPlay()

        binding.skeletonView.hide()
        binding.pbLoading.isVisible = false
        // An empty later page leaves the rows already shown; only an empty first page clears the
        // adapter and shows the empty view.
        if (data.data.isEmpty()) {
            if (data.page == 1) {
                binding.rvList.isVisible = false
                adapter.setList(emptyList())
                binding.emptyStatusView.isVisible = true
            }
        } else {
            binding.rvList.isVisible = true
            binding.emptyStatusView.isVisible = false
            // The banner animation runs only when the first row of a fresh page is the type 2
            // CP-match banner, and is stopped otherwise so an old banner does not keep animating.
            if (data.page == 1) {
                adapter.setList(data.data)
                //是否需要cp实验动画
                if (data.data.getOrNull(0)?.itemType == 2) {
                    adapter.startCpMatchBannerAnim()
                } else {
                    adapter.stopCpMatchBannerAnim()
                }
            } else {
                // Appended pages do not touch the banner animation.
                adapter.addData(data.data)
            }
        }
        // Spinners are closed here too, since results from the cache path never pass through
        // LoadComplete.
        binding.smartRefresh.finishRefresh()
        binding.smartRefresh.finishLoadMore()
        // Example: with totalPage 3, page 3 turns load-more off and page 2 keeps it on; a
        // totalPage of 0 never turns it off.
        if (data.totalPage > 0 && data.page >= data.totalPage) {
            binding.smartRefresh.setEnableLoadMore(false)
        } else {
            binding.smartRefresh.setEnableLoadMore(true)
        }

        //曝光检测
        if (isResumed) {
            // Runs after a delay of about 200 ms because new rows are not laid out when setList or
            // addData returns; it is skipped while paused, and onResume reports instead.
            binding.rvList.postDelayed(
                {
                    prepareReportExposureCaptains()
                }, 200 + 1
            )
        }
    }

    /**
     * Rows with a positive fid are fleets and need a server call first; all other rows open the
     * chat room directly with entry type 11.
     */
    private fun joinRoom(context: Context, item: HallListLiveItem) {
        if (item.fid > 0) {
            ApmDotHelper.dotUserPath("首页模块", "开黑列表进入车队")
            joinTeamFleet(context, item)
        } else {
            ApmDotHelper.dotUserPath("首页模块", "开黑列表进入房间")
            goChatRoom(context, item, 11)
        }
    }

    /**
     * Asks the server to add the user to the fleet, then opens a chat room whatever the result, so
     * the user always leaves the list.
     */
    private fun joinTeamFleet(context: Context, itemData: HallListLiveItem) {
        val rightTopTag = itemData.rightTopTag
        // The entry type is decided by the tag name and typeid 5; goChatRoom repeats the same
        // check.
        val isAstrologyJoin = "秒开" == rightTopTag?.name && 5 == itemData.typeid
        val enterType =
            if (isAstrologyJoin) 81 else 11
        // The blocking dialog is closed on both the success and the error path.
        CommonDialog.show(context, "", false, null)
        CommonServiceFactory.getInstance().createCommonService(CommonListService::class.java)
            .fleetAddNew(
                "json",
                itemData.id,
                itemData.fid,
                itemData.fleet_num,
                itemData.token,
                "khlb",
                itemData.taskKey,
                itemData.recordKey,
                enterType
            )
            .compose(RxUtil.io_main())
            .subscribe(object : CommonObserver<AppNewGangUpQuickBean>() {
                override fun onNext(appNewGangUpQuickBean: AppNewGangUpQuickBean) {
                    super.onNext(appNewGangUpQuickBean)
                    CommonDialog.cancelDialog()
                    // Only error code 5 with data sends the user to the room the server returned,
                    // built as a bare item with just typeid and channel_name; any other answer
                    // uses the tapped row's own room.
                    if (appNewGangUpQuickBean.error == 5 && appNewGangUpQuickBean.data != null) {
                        val gangUpData = appNewGangUpQuickBean.data
                        val fleetGroup = HallListLiveItem().apply {
                            typeid = gangUpData.typeid
                            channel_name = gangUpData.channel_name
                        }
                        goChatRoom(context, fleetGroup, enterType)
                    } else {
                        goChatRoom(context, itemData, enterType)
                    }
                }

                // A failed request still opens the tapped row's room, so the fallback never leaves
                // the dialog open.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    CommonDialog.cancelDialog()
                    goChatRoom(context, itemData, enterType)
                }
            })
    }

    /**
     * Public so the same navigation is available outside this class; it forwards the row's room
     * data and the fragment's tab ids and titles to ARouterUtil.
     */
    fun goChatRoom(context: Context, itemData: HallListLiveItem, enterType: Int) {
        val typeid = itemData.typeid
        val channel_name = itemData.channel_name
        val live = itemData.live
        val rightTopTag = itemData.rightTopTag
        // The tag check can override the given enterType, so callers that pass 11 still get 81 for
        // these rows.
        val isAstrologyJoin = "秒开" == rightTopTag?.name && 5 == itemData.typeid

        ARouterUtil.goChatRoom(
            context, typeid, channel_name, live,
            enterType = if (isAstrologyJoin) 81 else enterType,
            tableBarId = typeId, tableBarName = typeName,
            tableBarEntranceId = subTypeId, tableBarEntranceName = subTypeName
        )
    }

    /**
     * clickType 2 joins a room through the ViewModel, whose answer closes the dialog in
     * observeState; any other value opens a game by navigation id and game area.
     */
    private fun joinRoomOrCocosGame(clickType: Int, typeId: Int?, navId: Int) {
        if (clickType == 2) {//房间游戏
            ApmDotHelper.dotUserPath("首页模块", "开黑列表进入房间")
            CommonDialog.show(context, "", false, null)
            // The request goes through the ViewModel with entry type 11, so the result comes back
            // as HallListEvent.JoinRoom or JoinRoomError.
            viewModel.joinRoom(navId, typeId, 11)
        } else {//游戏
            ApmDotHelper.dotUserPath("首页模块", "开黑列表进入游戏")
            // A null typeId becomes the text "null" in gameArea, because it is placed in a string
            // template.
            ARouterUtil.navigationChatRoomService()?.joinGame(
                activity,
                JoinGameBean.configGameEntryParamsByGameId(0)
                    .navid(navId)
                    .gameArea("$typeId")
                    .entranceType(11)
            )
        }
    }

    //初始化天下秀 tab 列表
    private fun initTxcSubTabRv() {
        // Created only on the platform checked in setUpView; the tabs themselves arrive later
        // through Event.TxcSubTab.
        txcSubTabAdapter = TxcSubTabAdapter()
        binding.rvTabSegment.adapter = txcSubTabAdapter
        // The lambda's adapter parameter shadows the list adapter field, so the notify calls here
        // refresh the tab strip; tapping the tab that is already selected does nothing.
        txcSubTabAdapter?.setOnItemClickListener { adapter, _, position ->
            if (position != lastTxcSubTabPosition) {
                //停止播放语音
                stopCurItemAudioPlay()
                val curData = txcSubTabAdapter?.getItemOrNull(position)
                curData?.let {
                    // If lastTxcSubTabPosition is -1, no previous tab is found and only the new
                    // tab is marked and redrawn.
                    val lastData = txcSubTabAdapter?.getItemOrNull(lastTxcSubTabPosition)
                    curData.selected = 1
                    lastData?.selected = 0
                    adapter.notifyItemChanged(position)
                    adapter.notifyItemChanged(lastTxcSubTabPosition)
                    // The new position and data are saved before the request, so a load-more that
                    // follows uses the new tab's type and id.
                    lastTxcSubTabPosition = position
                    curSelectTxcTabItemData = curData
                    // The list is about to be replaced, so exposure starts over from its first
                    // row.
                    mLastVisiblePosition = -1
                    //请求数据
                    viewModel.onHallLiveListRefresh(
                        typeId,
                        subTypeId,
                        typeId,
                        curData.type,
                        curData.id,
                        tagType = tagType,
                        isShowCpMatch = isShowCpMatch,
                        localCache = false
                    )

                    //滑动到中间
                    if (position != -1) {
                        // position is never -1 here, since getItemOrNull already returned data for
                        // it; without a LinearLayoutManager the strip simply does not scroll.
                        val linearLayoutManager =
                            binding.rvTabSegment.layoutManager as? LinearLayoutManager
                        if (linearLayoutManager != null) {
                            val smoothScroller =
                                CenterSmoothScroller(binding.rvTabSegment.context)
                            smoothScroller.targetPosition = position
                            linearLayoutManager.startSmoothScroll(smoothScroller)
                        }
                    }

                    //滑动列表至顶
                    if (!isRecyclerViewAtTopSimplified(binding.rvList)) {
                        // Jumps the list back to the top without animation unless the first row is
                        // already in view.
                        binding.rvList.scrollToPosition(0)
                    }
                }
            }
        }
    }

    /**
     * Counts the list as at the top when row 0 is fully visible or just partly visible; a layout
     * manager that is not linear always counts as not at the top.
     */
    private fun isRecyclerViewAtTopSimplified(recyclerView: RecyclerView): Boolean {
        // 如果使用LinearLayoutManager
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
        if (layoutManager != null) {
            val firstCompletelyVisiblePosition =
                layoutManager.findFirstCompletelyVisibleItemPosition()
            return firstCompletelyVisiblePosition == 0 || layoutManager.findFirstVisibleItemPosition() == 0
        }
        return false
    }

    //设置tab列表数据
    private fun initTxcSubTab(data: List<AreaTag>) {
        // The strip is shown on every delivery, but its data is applied only once per view.
        binding.rvTabSegment.isVisible = true
        if (isFirstInitTxcSubTab) {
            // Later deliveries for the same view are ignored, so a user's tab choice is not
            // overwritten by a refresh.
            txcSubTabAdapter?.setList(data)

            // The server's own selected flag picks the first selection; if no tab has selected 1,
            // the index is -1 and curSelectTxcTabItemData stays null.
            val index = data.indexOfFirst { it.selected == 1 }
            lastTxcSubTabPosition = index
            curSelectTxcTabItemData = data.getOrNull(index)
        }
        // Set after the first delivery and reset in onDestroyView, so a recreated view applies the
        // tabs again.
        isFirstInitTxcSubTab = false
    }

    /**
     * The banner animation is always released; the fuller teardown, bracketed by memory snapshots,
     * runs only when homeTabOffscreenLimitOpt is set.
     */
    override fun onDestroyView() {
        binding.skeletonView.hide()
        // 停止 Banner 动画并释放相关资源
        if (this::adapter.isInitialized) {
            adapter.releaseCpMatchBannerResources()
        }
        if (homeTabOffscreenLimitOpt) {
            MemoryOptReporter.snapshot("hall_live_list_destroy_view", mapOf("phase" to "before"))
            // Runs before super.onDestroyView so the binding is still reachable for clearing
            // adapters and listeners.
            releaseListViewResources()
            MemoryOptReporter.snapshot("hall_live_list_destroy_view", mapOf("phase" to "after"))
        }
        super.onDestroyView()
        // The fragment instance may outlive its view, so the flag is reset for the next view.
        isFirstInitTxcSubTab = true // 确保在 Fragment 销毁时重置状态
    }

    /**
     * The adapter is told the host is no longer resumed before the base pause runs; audio stops
     * after it.
     */
    override fun onPause() {
        if (this::adapter.isInitialized) {
            adapter.setHostResumed(false)
        }
        super.onPause()
        stopCurItemAudioPlay()
    }

    /**
     * Reports each row at most once per loaded list. Example: with mLastVisiblePosition -1 and row
     * 5 the last visible, rows 0 to 5 are reported and the mark moves to 5; after scrolling to row
     * 9, only rows 6 to 9 follow.
     */
    private fun prepareReportExposureCaptains() {
        try {
            // Nothing is reported and the mark does not move while the app may not report.
            if (!ReportUtils.isAppCanReport()) {
                return
            }
            val layoutManager =
                binding.rvList.layoutManager as? LinearLayoutManager ?: return
            // Uses the last visible row, including one only partly shown, despite the variable's
            // name.
            val lastCompletelyVisible = layoutManager.findLastVisibleItemPosition()
            val dataList = adapter.data
            // Skips the report when nothing new has scrolled into view or the position is past the
            // loaded data, which can happen while the list is being replaced.
            if (lastCompletelyVisible > mLastVisiblePosition && dataList.size > lastCompletelyVisible) {
                // subListInclusive may return null, which skips the report; the mark below still
                // moves forward.
                val newList = subListInclusive(
                    dataList,
                    mLastVisiblePosition + 1,
                    lastCompletelyVisible
                )

                newList?.let {
                    if (it.isNotEmpty()) {
                        // Each row becomes a ReportHallListLiveItem holding its room, fleet, game
                        // and rank fields, the row's uid as captain_id, and the fragment's tab id
                        // and title.
                        val cpExposureList = newList.map {
                            ReportHallListLiveItem().apply {
                                cid = it.id
                                channel_name = it.channel_name
                                typeid = it.typeid
                                fid = it.fid
                                unionTags = it.unionTags
                                fleet_num = it.fleet_num
                                gameid = it.gameid
                                captain_id = it.uid
                                type_id = typeId
                                type_title = typeName
                                rank_id = it.rankId
                                task_id = it.taskKey
                                record_id = it.recordKey
                            }
                        }
                        ModuleReportUtil.reportExposureCaptains(cpExposureList)
                    }
                }


                // Moved only inside this branch, so a report that throws leaves the mark where it
                // was and the same rows are tried again.
                mLastVisiblePosition = lastCompletelyVisible
            }
        } catch (e: Exception) {
            // Any exception in the report is printed and swallowed, so scrolling and list updates
            // never fail because of reporting.
            e.printStackTrace()
        }
    }

    /**
     * Stops audio, clears both adapters and all listeners, and detaches everything from the views
     * so the destroyed view keeps no rows, images or callbacks.
     */
    private fun releaseListViewResources() {
        AudioManager.stop()
        countdownTimer?.cancel()
        countdownTimer = null
        lastPlayingAudioPos = -1
        // Each group sits in its own catch-all block, so a failure in the adapter cleanup does not
        // skip the view cleanup that follows.
        try {
            if (this::adapter.isInitialized) {
                adapter.stopCpMatchBannerAnim()
                adapter.removeAllHeaderView()
                adapter.setList(emptyList())
                adapter.setOnItemClickListener(null)
                adapter.setOnItemChildClickListener(null)
            }
        } catch (_: Throwable) {
        }
        try {
            txcSubTabAdapter?.setList(emptyList())
            txcSubTabAdapter = null
            // The sub-tab adapter is dropped as well; initTxcSubTabRv creates a new one if the
            // view is set up again.
            binding.rvTabSegment.adapter = null
            binding.smartRefresh.setOnRefreshLoadMoreListener(null)
            binding.rvList.clearOnScrollListeners()
            binding.rvList.adapter = null
            binding.rvList.itemAnimator = null
            binding.rvList.recycledViewPool.clear()
            // Clears Glide images from every view under the root after the lists are detached.
            GlideTools.clearGlideForViewTree(binding.root)
        } catch (_: Throwable) {
        }
    }

    /**
     * Sends one event with the given action and this fragment's tab and sub-tab ids and titles;
     * failures are printed and swallowed.
     */
    private fun addReport(action: String) {
        try {
            val map = mutableMapOf<String, String>()
            map["action"] = action
            map["type_id"] = "$typeId"
            map["below_type_id"] = "$subTypeId"
            map["type_title"] = typeName
            map["below_type_title"] = subTypeName
            ReportEvenUtils.reportEven(map)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
