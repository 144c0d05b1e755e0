/*
 * Shows a paged feed of posts in a RecyclerView and, for one list kind, a fixed header slot that
 * plays either a video stream or a live voice room preview. Loading goes through
 * JavaPostListViewModel: lazy load, refresh and load-more call it, and observeState routes its
 * success, fail and toast events into postListSuccess and postListFail, which update the list, the
 * refresh layout and the host callback. When a refresh carries activity data,
 * updateSquareActivityData picks video or room, builds the seat map and starts the socket and
 * Agora. groupSocketMessage and the Agora handler then keep seat views, voice ripples and remote
 * mutes in step. EventBus events refresh the list, patch single posts and gate resume-time
 * playback; registration happens in setUpListener and ends in onDestroy.
 */
package com.brarofen.post.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.player.source.UrlSource
import com.opensource.svgaplayer.SVGAParser
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.brarofen.android.entity.bus.BaseEvenTagBean
import com.brarofen.android.entity.bus.group.GroupSocketBackBean
import com.brarofen.android.entity.bus.group.GroupSocketEvent
import com.brarofen.android.entity.bus.group.GroupSocketInitBean
import com.brarofen.android.ui.adapter.MultiItemTypeAdapter
import com.brarofen.android.ui.base.BaseBindingLazyFragment
import com.brarofen.android.uitl.BaseToastUtils
import com.brarofen.android.uitl.DimensionUtil
import com.brarofen.android.uitl.GsonUtil
import com.brarofen.android.uitl.PlatformUtil
import com.brarofen.android.uitl.ResUtil
import com.brarofen.android.uitl.bitmap.GlideTools
import com.brarofen.android.uitl.collectLastLifecycleFlow
import com.brarofen.android.uitl.loadCropRectImg
import com.brarofen.android.uitl.reportlog.ReportEvenUtils
import com.brarofen.commonservice.chartroom.callback.GroupAgoraHandler
import com.brarofen.commonservice.chartroom.callback.bean.GroupAudioVolumeInfo
import com.brarofen.commonservice.txcapp.group.ITxcPostFragment
import com.brarofen.commonservice.txcapp.group.ITxcPostFragmentCallback
import com.brarofen.group.R
import com.brarofen.group.bean.ActivityData
import com.brarofen.group.bean.EvenReleseBean
import com.brarofen.group.bean.JavaPostEvenBean
import com.brarofen.chatroom.bean.JoinInRoomBean
import com.brarofen.group.bean.MikePersonsBean
import com.brarofen.group.bean.NewSquareActivityBean
import com.brarofen.group.bean.groupsocket.GroupSeatBean
import com.brarofen.group.bean.groupsocket.GroupViewsBean
import com.brarofen.group.databinding.FragmentJavaPostListBinding
import com.brarofen.group.utils.ARouterUtil
import com.brarofen.group.utils.GroupUtils
import com.brarofen.group.utils.SvgaImageUtils
import com.brarofen.group.utils.chat.GroupAgoraUtils
import com.brarofen.mediaplayer.player.VideoViewManager
import com.brarofen.post.activity.JavaPostDetailActivity
import com.brarofen.post.bean.JavaPostBean
import com.brarofen.post.bean.JavaPostListTypeBean
import com.brarofen.post.bean.JavaPostMultiParam
import com.brarofen.post.multiItem.javapost.JavaPostKingVoiceShowMultiItem
import com.brarofen.post.multiItem.javapost.JavaPostMoreImagesMultiItem
import com.brarofen.post.multiItem.javapost.JavaPostNoMoreMultiItem
import com.brarofen.post.multiItem.javapost.JavaPostSingleImageMultiItem
import com.brarofen.post.multiItem.javapost.JavaPostTextMultiItem
import com.brarofen.post.multiItem.javapost.JavaPostTopicMultiItem
import com.brarofen.post.multiItem.javapost.JavaPostToppingMultiItem
import com.brarofen.post.multiItem.javapost.JavaPostVideoMultiItem
import com.brarofen.post.multiItem.javapost.JavaPostVoiceMultiItem
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Host pages reach it through ITxcPostFragment and setPostCallback; setUpView takes the list
 * settings only from the arguments that getInstance writes.
 */
class JavaPostListFragment : BaseBindingLazyFragment<FragmentJavaPostListBinding>(),
    ITxcPostFragment {

    companion object {
        @JvmStatic
        fun getInstance(javaPostListTypeBean: JavaPostListTypeBean): JavaPostListFragment {
            val fragment = JavaPostListFragment()
            val args = Bundle()
            args.putSerializable("javaPostListTypeBean", javaPostListTypeBean)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Assigned in setUpView just before initRecyclerView uses it for the adapter and every item
     * delegate; if context is null at that point it stays uninitialized and the first access
     * throws.
     */
    private lateinit var contextFragment: Context
    /**
     * Replaced by the argument copy in setUpView; its postType, squareType and flags decide which
     * loader runs, whether the header slot is used and the options given to the item delegates.
     */
    private var javaPostListTypeBean: JavaPostListTypeBean = JavaPostListTypeBean()
    private var isMineReply: Boolean = false
    private var isTopicList: Boolean = false
    /**
     * Set on the first successful load and never cleared; read through getHasGetData.
     */
    private var hasGetData: Boolean = false
    private val viewModel by viewModels<JavaPostListViewModel>()
    /**
     * Rows handed to the adapter; each change to it here is followed by a notify call, and click
     * handling reads rows from it by adapter position.
     */
    private val postListList: MutableList<JavaPostBean> = ArrayList()
    private var postListAdapter: MultiItemTypeAdapter<JavaPostBean>? = null
    /**
     * Set through setPostCallback; every use is null-safe, so a list without a host callback still
     * loads and scrolls.
     */
    private var iTxcPostFragmentCallback: ITxcPostFragmentCallback? = null
    private var squareType = ""
    /**
     * Replaced on every refresh by updateSquareActivityData; typeid 1 selects the room panel and
     * typeid 2 the video panel throughout this class.
     */
    private var mActivityData: ActivityData? = null                // 当前正在播放的直播间数据

    // 唤醒app时，用户选择焦点
    private var getWindowFocus: Boolean = false

    // Socket聊天室的相关请求
    private val mWheatMap: MutableMap<Int, GroupViewsBean> = HashMap()     //房间麦位座位容器
    /**
     * Stays -1 until initSeatMap runs, so the first room shown always builds the seat map; later
     * rooms rebuild it only when their info typeid differs.
     */
    private var mCurrentRoomType: Int = -1                              //房间类型

    // 由于跳转聊天室某个操作回调onResume 4s内有效
    private var allowInResume = true

    // 首页当前所在页，由tag为5050的事件更新
    private var curentHomePagerPosition = 1
    /**
     * Receives the Agora callbacks registered in initializeAgora. The join and rejoin handlers set
     * the room mute from the panel button when the page has focus and no float window shows, and
     * otherwise mute the room; the volume handler drives seat ripples and mutes speakers that sit
     * on no displayed seat.
     */
    var groupAgoraHandler: GroupAgoraHandler = object : GroupAgoraHandler() {
        override fun onRejoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
            super.onRejoinChannelSuccess(channel, uid, elapsed)
            if (view == null) {
                return
            }
            // The view check matters because binding is read below and callbacks can arrive after
            // the view is gone; the Agora flag check skips callbacks once resetGroupAgora has
            // cleared the state.
            if (!GroupAgoraUtils.initializeGroupAgora || view == null) {
                return
            }
            if (ARouterUtil.navigationChatRoomService() == null) {
                return
            }
            if (ARouterUtil.navigationChatRoomService()?.ifShowingFloatWindow() == true) {
                return
            }
            // A selected button means the room is audible: with focus, selected unmutes and
            // unselected mutes, while without focus the room is muted whatever the button shows.
            if (getWindowFocus) {
                if (binding.itemChatroom.ivRecommendRoomMute.isSelected) {
                    ARouterUtil.navigationChatRoomService()?.muteRoom(false)
                } else {
                    ARouterUtil.navigationChatRoomService()?.muteRoom(true)
                }
            } else {
                ARouterUtil.navigationChatRoomService()?.muteRoom(true)
            }
        }

        override fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
            super.onJoinChannelSuccess(channel, uid, elapsed)
            // Same decision as onRejoinChannelSuccess, but any exception thrown while deciding is
            // swallowed silently.
            try {
                if (view == null) {
                    return
                }
                if (!GroupAgoraUtils.initializeGroupAgora || view == null) {
                    return
                }
                if (ARouterUtil.navigationChatRoomService() == null) {
                    return
                }
                if (ARouterUtil.navigationChatRoomService()?.ifShowingFloatWindow() == true) {
                    return
                }
                if (getWindowFocus) {
                    if (binding.itemChatroom.ivRecommendRoomMute.isSelected) {
                        ARouterUtil.navigationChatRoomService()?.muteRoom(false)
                    } else {
                        ARouterUtil.navigationChatRoomService()?.muteRoom(true)
                    }
                } else {
                    ARouterUtil.navigationChatRoomService()?.muteRoom(true)
                }
            } catch (e: Exception) {
            }
        }

        override fun onUserMuteAudio(uid: Int, muted: Boolean) {
            super.onUserMuteAudio(uid, muted)
            if (view == null) {
                return
            }
            // Hops to the UI thread, then waits 600 ms before hiding the ripple, and hides it only
            // if the uid is still tagged on a seat view when the delay ends.
            activity?.runOnUiThread {
                handlerPresenter.postDelayed({
                    if (hostAndGuestBeforeUid.contains(uid)) {
                        hideUserSeatVoiceprint(uid)
                    }
                }, 600L)
            }
        }

        // 根据speakers更新房间人员的声音指示器
        override fun onAudioVolumeIndication(speakers: MutableList<GroupAudioVolumeInfo>?) {
            super.onAudioVolumeIndication(speakers)
            // Skips all work once the activity is gone or finishing, because the seat views are
            // touched on its UI thread.
            val activityRef = activity ?: return
            if (activityRef.isFinishing) {
                return
            }
            activityRef.runOnUiThread {
                if (speakers == null) {
                    return@runOnUiThread
                }
                // A non-empty list means someone spoke, so seats are matched one by one; an empty
                // list falls to the else branch, which hides every ripple.
                if (speakers.size > 0) {
                    // Indexing by uid keeps the last entry for a repeated uid and drops uid 0
                    // entries. Example: [uid 0 volume 50, uid 123 volume 3] leaves only 123, and
                    // if 123 is seated its ripple is hidden because 3 is below the threshold of 4.
                    val speakersMap: HashMap<Int, GroupAudioVolumeInfo> = HashMap()
                    for (i in speakers.indices) {
                        val uid = speakers[i].uid
                        if (uid != 0) {
                            speakersMap[uid] = speakers[i]
                        }
                    }
                    // Takes one snapshot of the seated uids, since the getter rebuilds a list from
                    // the view tags on every read.
                    val hostAndGuestBeforeUid = hostAndGuestBeforeUid
                    for ((uid) in speakersMap) {
                        if (hostAndGuestBeforeUid.contains(uid)) {
                            // 说话列表中存在麦位上用户
                            val key = byUidGetMapKey(uid)
                            if (!mWheatMap.containsKey(key)) {
                                return@runOnUiThread
                            }
                            val wheatView: GroupViewsBean = mWheatMap[key]!!
                            // Volume 4 or more counts as speaking; the SVGA animation is loaded
                            // only when the ripple is not already animating, so steady speech does
                            // not restart it each report.
                            if (speakersMap[uid] != null && speakersMap[uid]!!.volume >= 4) {
                                // 播放按照声音波纹闪动的动画
                                if (!wheatView.sound_ripple.isAnimating) {
                                    SvgaImageUtils.getInstance().loadSvgaAssetsHost(
                                        SVGAParser.shareParser(), wheatView.sound_ripple
                                    )
                                }
                                wheatView.sound_ripple.visibility = View.VISIBLE
                            } else {
                                // 隐藏按照声音波纹闪动的动画
                                wheatView.sound_ripple.visibility = View.GONE
                            }
                        } else {
                            // 云端返回用户，本地麦位上没有该用户，主动将该用户静音
                            if (ARouterUtil.navigationChatRoomService() == null) {
                                continue
                            }
                            // Remote muting of unseated speakers happens only while the page has
                            // focus, no float window shows and Agora is marked initialized.
                            if (!getWindowFocus) {
                                continue
                            }
                            if (ARouterUtil.navigationChatRoomService()?.ifShowingFloatWindow() != true) {
                                if (GroupAgoraUtils.initializeGroupAgora) {
                                    ARouterUtil.navigationChatRoomService()
                                        ?.muteRemoteAudioStream(uid, true)
                                }
                            }
                        }
                    }
                    // After per-user changes the room-level mute is checked again, which mutes the
                    // room if the header no longer holds a room or the button is unselected.
                    checkRoomMute()
                } else {
                    // 停止所有用户的按照声音波纹闪动的动画
                    hideAllUserSeatVoiceprint()
                }
            }
        }
    }

    /**
     * Drives the retry loop that sendSeatsSocket starts: message 1 resends the seat query until
     * groupSocketMessage sets socketFirstConnectSuccess. It runs on the main looper, and onDestroy
     * removes its pending messages so retries stop.
     */
    private val handlerPresenter: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1 && !viewModel.socketFirstConnectSuccess) {
                sendSeatsSocket()
            }
        }
    }

    override fun setUpListener() {
        // Guarded so a repeated setUpListener does not register twice, which EventBus rejects by
        // throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                this@JavaPostListFragment.onRefresh()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                this@JavaPostListFragment.onLoadMore()
            }
        })
        // The retry button on the status view runs a full first-page refresh.
        binding.pageStatusView.setRetryLoadListener {
            onRefresh()
        }

        // 视频相关点击
        val aliGroundPlayer = binding.itemVideo.aliGroundPlayer
        // The icon takes the old mute state before the toggle: if the player was muted, the icon
        // becomes selected, sound turns on and the report says lift_silence; otherwise the icon
        // clears, sound turns off and the report says silence.
        binding.itemVideo.ivMuteIcon.setOnClickListener { v ->
            val selected = aliGroundPlayer.isMute
            binding.itemVideo.ivMuteIcon.isSelected = selected
            aliGroundPlayer.isMute = !selected
            addReport(null, if (selected) "lift_silence" else "silence")
        }
        binding.itemVideo.cslAliPlayer.setOnClickListener { v -> joinRoomActivity() }
        aliGroundPlayer.addClickUpdateLive { aliGroundPlayer.reTry() }
        aliGroundPlayer.addClickSingleTab { joinRoomActivity() }
        // Autoplay is paused at once whenever the page lacks focus, so header video does not play
        // while the page is hidden.
        aliGroundPlayer.setOnAutoPlayListener {
            if (!getWindowFocus) {
                aliGroundPlayer.onPause()
            }
        }

        // 聊天室直播间
        binding.itemChatroom.cslChatRoom.setOnClickListener { v -> joinRoomActivity() }
        // A selected button means the room is audible. The click reads the old state, starts the
        // socket, passes that state as the mute flag to initializeAgora and then flips it: a
        // selected button mutes the room, becomes unselected and reports silence; an unselected
        // one unmutes and reports lift_silence.
        binding.itemChatroom.ivRecommendRoomMute.setOnClickListener { v ->
            if (ARouterUtil.navigationChatRoomService() == null) {
                return@setOnClickListener
            }
            if (mActivityData == null) {
                return@setOnClickListener
            }
            val selected = binding.itemChatroom.ivRecommendRoomMute.isSelected
            initializeSocket()
            initializeAgora(selected)
            binding.itemChatroom.ivRecommendRoomMute.isSelected = !selected
            addReport(null, if (selected) "silence" else "lift_silence")
        }
    }

    /**
     * Opens the full room for the header item, but only with activity data that has info, a
     * non-empty channel and a chat room service; otherwise the click does nothing. The JSON bean
     * carries the info typeid and channel with 0 and true, and entrance_type 7.
     */
    fun joinRoomActivity() {
        if (mActivityData != null && mActivityData!!.info != null && !TextUtils.isEmpty(
                mActivityData!!.info!!.channel
            )
            && ARouterUtil.navigationChatRoomService() != null
        ) {
            val chatRoomBean = JoinInRoomBean(
                mActivityData!!.info!!.typeid,
                mActivityData!!.info!!.channel, 0, true
            )
            chatRoomBean.entrance_type = 7
            ARouterUtil.navigationChatRoomService()
                ?.jumpChatRoomActivity(activity, null, GsonUtil.toJson(chatRoomBean))
        }
    }

    /**
     * Reads the arguments, derives the list flags and builds the list and player, all before any
     * load starts in lazyLoadData.
     */
    override fun setUpView() {
        if (context != null) {
            contextFragment = context!!
        }
        if (arguments != null) {
            val serializable = arguments!!.getSerializable("javaPostListTypeBean")
            if (serializable != null) {
                javaPostListTypeBean = serializable as JavaPostListTypeBean
            }
        }
        // postType 99 and 8 set the two flags; isTopicList switches every load in this class to
        // getJavaTopicPostList.
        isMineReply = javaPostListTypeBean.postType == 99
        isTopicList = javaPostListTypeBean.postType == 8
        squareType = javaPostListTypeBean.squareType ?: ""
        if (javaPostListTypeBean.cancelRefresh) {
            binding.refreshLayout.setEnableRefresh(false)
        } else {
            binding.refreshLayout.setEnableRefresh(true)
        }
        initRecyclerView()
        if (!PlatformUtil.isUseTxcUI()) {
            binding.refreshLayout.setBackgroundColor(ResUtil.getColor(R.color.group_white))
        }
        initAliPlayer()
        // Only postType 3 and 6 give the status view an 80 dp top margin; every other type returns
        // here.
        if (3 != javaPostListTypeBean.postType && 6 != javaPostListTypeBean.postType) {
            return
        }
        val layoutParams = binding.pageStatusView.layoutParams
        (layoutParams as CoordinatorLayout.LayoutParams).topMargin = DimensionUtil.dp2px(80f)
    }

    /**
     * Configures the header player once: network timeout 5000, one retry, frames cleared on stop
     * and a max buffer of 1000; it then starts muted, which matches the unselected mute icon.
     */
    private fun initAliPlayer() {
        val aliGroundPlayer = binding.itemVideo.aliGroundPlayer

        // 关闭双击功能
        aliGroundPlayer.setAllowDoubleClick(false)

        // 启用内部逻辑控制功能
        aliGroundPlayer.initBtnClick()
        aliGroundPlayer.setVideoParentView(binding.itemVideo.cardViewPlayer)
        // The config object is read, edited and written back through the setter on the last line
        // of the block.
        val playerConfig = aliGroundPlayer.playerConfig
        playerConfig.mNetworkTimeout = 5000
        playerConfig.mNetworkRetryCount = 1
        playerConfig.mClearFrameWhenStop = true
        playerConfig.mMaxBufferDuration = 1000
        aliGroundPlayer.playerConfig = playerConfig
        // 静音
        aliGroundPlayer.isMute = true
    }

    /**
     * First load shows the loading view and asks for the first page with mode 2, while a user
     * refresh passes 1; the topic loader takes no mode argument.
     */
    override fun lazyLoadData() {
        binding.pageStatusView.showLoadingView()
        if (isTopicList) {
            viewModel.getJavaTopicPostList(true, javaPostListTypeBean)
        } else {
            viewModel.getJavaPostList(true, javaPostListTypeBean, 2)
        }
    }

    /**
     * Header media resumes only when no room jump happened in the last 4 s (allowInResume) and the
     * home pager is at position 1. The room restarts Agora only when no float window shows,
     * passing the inverse of the button state as the mute flag, so a selected button resumes
     * audible.
     */
    override fun onResume() {
        super.onResume()
        if (allowInResume && curentHomePagerPosition == 1) {
            getWindowFocus = true
            if (mActivityData != null && mActivityData!!.typeid == 1 && binding.itemChatroom.cslChatRoom.visibility == View.VISIBLE
                && ARouterUtil.navigationChatRoomService() != null
            ) {
                if (ARouterUtil.navigationChatRoomService()?.ifShowingFloatWindow() == false) {
                    initializeAgora(!binding.itemChatroom.ivRecommendRoomMute.isSelected)
                }
            }
            if (mActivityData != null && mActivityData!!.typeid == 2 && binding.itemVideo.cslAliPlayer.visibility == View.VISIBLE && binding.itemVideo.aliGroundPlayer != null) {
                binding.itemVideo.aliGroundPlayer.onResume()
            }
        }
    }

    /**
     * Clears focus and stops the shared VideoViewManager playback in every case; the room is muted
     * unless a float window shows or Agora was never initialized, and the header video is paused.
     */
    override fun onPause() {
        super.onPause()
        getWindowFocus = false
        VideoViewManager.instance().stopPlayback()
        if (mActivityData != null && mActivityData!!.typeid == 1 && binding.itemChatroom.cslChatRoom.visibility == View.VISIBLE
            && ARouterUtil.navigationChatRoomService() != null
        ) {
            if (!ARouterUtil.navigationChatRoomService()!!.ifShowingFloatWindow() && GroupAgoraUtils.initializeGroupAgora) {
                ARouterUtil.navigationChatRoomService()?.muteRoom(true)
            }
        }
        if (mActivityData != null && mActivityData!!.typeid == 2 && binding.itemVideo.cslAliPlayer.visibility == View.VISIBLE && binding.itemVideo.aliGroundPlayer != null) {
            binding.itemVideo.aliGroundPlayer.onPause()
        }
    }

    /**
     * Each event maps to one handler; success marks hasGetData before the list is updated, so
     * getHasGetData is true even if postListSuccess then returns early.
     */
    override fun observeState() {
        collectLastLifecycleFlow(this, viewModel.javaPostListFlow) { it ->
            when (it) {
                is JavaPostListViewModel.JavaPostListEven.PostListSuccess -> {
                    hasGetData = true
                    postListSuccess(it)
                }

                is JavaPostListViewModel.JavaPostListEven.PostListFail -> postListFail(it)
                is JavaPostListViewModel.JavaPostListEven.Toast -> {
                    BaseToastUtils.getInstance().showToast(it.message)
                }
            }
        }
    }

    /**
     * 初始化RecyclerView
     */
    private fun initRecyclerView() {
        //adapter
        postListAdapter = MultiItemTypeAdapter(contextFragment, postListList)
        // The text, image, multi-image, video, voice and king-voice delegates all share one
        // JavaPostMultiParam built from the list settings; postType 3 makes multi-image rows
        // scrollable and postType 6 sets loveReply.
        val hideUserHeader = javaPostListTypeBean.hideUserHeader
        val hideHotComment = javaPostListTypeBean.hideHotComment
        val maxWideImage = javaPostListTypeBean.maxWideImage
        val moreImagesScrollable = javaPostListTypeBean.postType == 3
        val loveReply = javaPostListTypeBean.postType == 6
        val mParam = JavaPostMultiParam(
            false,
            hideUserHeader,
            hideHotComment,
            maxWideImage,
            moreImagesScrollable,
            loveReply,
            isTopicList,
            squareType
        )
        val textItem = JavaPostTextMultiItem(contextFragment, mParam)
        val imageItem = JavaPostSingleImageMultiItem(contextFragment, mParam)
        val moreImagesItem = JavaPostMoreImagesMultiItem(contextFragment, mParam)
        val videoItem = JavaPostVideoMultiItem(contextFragment, mParam)
        val voiceItem = JavaPostVoiceMultiItem(contextFragment, mParam)
        val javaPostNoMoreMultiItem = JavaPostNoMoreMultiItem(contextFragment)
        val javaPostToppingMultiItem = JavaPostToppingMultiItem(contextFragment)
        val javaPostTopicMultiItem = JavaPostTopicMultiItem(contextFragment)
        postListAdapter?.addItemViewDelegate(textItem)
        postListAdapter?.addItemViewDelegate(imageItem)
        postListAdapter?.addItemViewDelegate(moreImagesItem)
        postListAdapter?.addItemViewDelegate(videoItem)
        postListAdapter?.addItemViewDelegate(voiceItem)
        postListAdapter?.addItemViewDelegate(javaPostNoMoreMultiItem)
        postListAdapter?.addItemViewDelegate(javaPostToppingMultiItem)
        postListAdapter?.addItemViewDelegate(javaPostTopicMultiItem)
        postListAdapter?.addItemViewDelegate(JavaPostKingVoiceShowMultiItem(contextFragment, mParam))
        postListAdapter?.onItemClickListener =
            object : MultiItemTypeAdapter.OnItemClickListener {
                override fun onItemClick(
                    view: View,
                    holder: RecyclerView.ViewHolder,
                    position: Int
                ) {
                    // Rows with postType 10, the trailing bean that postListSuccess appends on the
                    // last page, and rows with postType 12 do not open detail.
                    val bean: JavaPostBean? = postListList.getOrNull(position)
                    // 列表底部的没有更多条目
                    if (bean != null && (bean.postType == 10)) {
                        return
                    }
                    if (bean != null && (bean.postType == 12)) {
                        return
                    }
                    // Opens the detail page keyed by the row's postCommentId and reports the click
                    // with action like.
                    val intent = Intent(contextFragment, JavaPostDetailActivity::class.java)
                    intent.putExtra("postId", postListList[position].postCommentId)
                    startActivity(intent)
                    addReport(postListList[position], "like")
                }

                override fun onItemLongClick(
                    view: View,
                    holder: RecyclerView.ViewHolder,
                    position: Int
                ): Boolean {
                    // Returning false leaves long presses unconsumed.
                    return false
                }
            }

        // recyclerview
        binding.rvPostList.layoutManager = LinearLayoutManager(contextFragment)
        binding.rvPostList.itemAnimator = DefaultItemAnimator()
        binding.rvPostList.adapter = postListAdapter

        // 滑动时回调第一个可见条目的时间戳
        if (javaPostListTypeBean.isAddRvScrollListener) {
            // Each scroll event reports the myViewTimeStamp of the first visible row to the host;
            // an empty list gives position -1, getOrNull yields null and no callback is made.
            binding.rvPostList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val firstPosition = layoutManager.findFirstVisibleItemPosition()
                    val bean = postListAdapter?.datas?.getOrNull(firstPosition)
                    bean?.apply {
                        // 返回上报曝光的时间戳
                        iTxcPostFragmentCallback?.rvScrollUpdate(bean.myViewTimeStamp)
                    }
                }
            })
        }
    }

    /**
     * 下拉刷新
     */
    fun onRefresh() {
        // Load more is re-enabled first because a previous last page turned it off; the first page
        // is then requested with mode 1.
        binding.refreshLayout.setEnableLoadMore(true)
        if (isTopicList) {
            viewModel.getJavaTopicPostList(true, javaPostListTypeBean)
        } else {
            viewModel.getJavaPostList(true, javaPostListTypeBean, 1)
        }
    }

    /**
     * 上拉加载更多
     */
    fun onLoadMore() {
        // The first argument false asks for the next page rather than the first; load more is
        // enabled only while the previous success said more data exists.
        if (isTopicList) {
            viewModel.getJavaTopicPostList(false, javaPostListTypeBean)
        } else {
            viewModel.getJavaPostList(false, javaPostListTypeBean, 2)
        }
    }

    /**
     * Results are ignored once the fragment is detached or its activity is finishing, because
     * binding and the activity are used below.
     */
    fun postListSuccess(javaPostListEven: JavaPostListViewModel.JavaPostListEven.PostListSuccess) {
        if (!isAdded || activity == null) {
            return
        }
        if (activity != null && activity!!.isFinishing) {
            return
        }
        binding.pageStatusView.hideAllView()
        // A flush replaces the whole list, ends the refresh animation, posts
        // EvenReleseBean(70000), tells the host and, only on this path, updates the header slot
        // from the page's activity data.
        if (javaPostListEven.flushList) {
            postListList.clear()
            postListList.addAll(javaPostListEven.listData)
            postListAdapter?.notifyDataSetChanged()
            binding.refreshLayout.finishRefresh()
            EventBus.getDefault().post(EvenReleseBean(70000))
            iTxcPostFragmentCallback?.refreshComplete()

            // 刷新时才回调回去
            updateSquareActivityData(javaPostListEven.activityData)
        } else {
            // Appends and notifies only the new range: with 20 rows and 10 new ones the size
            // becomes 30 and rows 20 to 29 are reported as inserted.
            postListList.addAll(javaPostListEven.listData)
            postListAdapter?.notifyItemRangeInserted(
                postListList.size - javaPostListEven.listData.size,
                javaPostListEven.listData.size
            )
            binding.refreshLayout.finishLoadMore()
        }
        // 是否还有更多数据
        if (javaPostListEven.isMore) {
            binding.refreshLayout.setEnableLoadMore(true)
        } else {
            // On the last page load more is turned off and a postType 10 bean is appended as the
            // bottom row, but only when the list already has rows.
            binding.refreshLayout.setEnableLoadMore(false)
            if (postListList.size > 0) {
                val javaPostBean = JavaPostBean()
                javaPostBean.postType = 10
                postListList.add(javaPostBean)
                postListAdapter?.notifyDataSetChanged()
            }
        }
        // Reached only after a flush with no rows, since an append never shrinks the list and no
        // bottom row is added to an empty one.
        if (postListList.isEmpty()) {
            binding.pageStatusView.showEmptyDataView()
        }
        // The host learns whether this page came back empty, not whether the whole list is empty.
        iTxcPostFragmentCallback?.callbackLoadData(javaPostListEven.listData.isEmpty())
    }

    /**
     * Ends the matching animation, posts the same 70000 bean a successful refresh posts, shows the
     * error text and keeps existing rows; the net error view appears only when nothing has loaded,
     * and the host is told the load was empty.
     */
    fun postListFail(javaPostListEven: JavaPostListViewModel.JavaPostListEven.PostListFail) {
        if (javaPostListEven.flushList) {
            binding.refreshLayout.finishRefresh()
            EventBus.getDefault().post(EvenReleseBean(70000))
        } else {
            binding.refreshLayout.finishLoadMore()
        }
        BaseToastUtils.getInstance().showToast(javaPostListEven.errorMsg)
        // 列表为空时，显示网络错误
        if (postListList.isEmpty()) {
            binding.pageStatusView.showNetErrorView()
        }
        iTxcPostFragmentCallback?.callbackLoadData(true)
    }

    /**
     * 接受event bus消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventTagBeanMessage(baseEvenTagBean: BaseEvenTagBean) {
        // Tag events are dropped while the fragment is not visible, so a hidden list neither
        // refreshes nor changes resume gating or the pager position.
        if (!isVisible) {
            return
        }
        if (baseEvenTagBean.tag == 100) {
            // 刷新列表
            callRefresh()
        } else if (baseEvenTagBean.tag == 5060) {
            // 重置Agora状态，并取消静音按钮的选中
            GroupAgoraUtils.resetGroupAgora()
            // Deselecting the button means later join, resume and checkRoomMute decisions treat
            // the room as muted.
            binding.itemChatroom.ivRecommendRoomMute.isSelected = false
        } else if (baseEvenTagBean.tag == 5080 && binding.rvPostList != null) {
            // 4秒内onResume不处理播放逻辑
            allowInResume = false
            // allowInResume returns to true after 4000 ms; onResume calls in between leave header
            // media untouched.
            binding.rvPostList.postDelayed({ allowInResume = true }, 4000L)
        } else if (baseEvenTagBean.tag == 5050) {
            curentHomePagerPosition = baseEvenTagBean.value
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventTagBeanMessage(event: JavaPostEvenBean) {
        // Replaces one post with the JSON copy carried by the event. Only evenType 0 and
        // itemPostType up to 5 are handled; the first row whose postCommentId matches is swapped
        // and redrawn, and an unknown id changes nothing.
        when (event.evenCode) {
            70001 -> {
                // 更新列表中对应的帖子
                if (event.evenType != 0) {
                    return
                }
                if (event.itemPostType > 5) {
                    return
                }
                var findPosition = -1
                for (i in postListList.indices) {
                    if (postListList[i].postCommentId == event.postId) {
                        findPosition = i
                        break
                    }
                }
                if (findPosition < 0) {
                    return
                }
                val newItemBean = GsonUtil.fromJson(event.itemJson, JavaPostBean::class.java)
                postListList[findPosition] = newItemBean
                postListAdapter?.notifyItemChanged(findPosition)
            }

            70002 -> {
                // Reloads the first page, with mode 2 for the plain loader, only for list postType
                // 10000 or 3 and only while the activity is alive.
                if (javaPostListTypeBean.postType == 10000 || javaPostListTypeBean.postType == 3) {
                    if (activity == null) {
                        return
                    }
                    if (activity!!.isFinishing || activity!!.isDestroyed) {
                        return
                    }
                    if (isTopicList) {
                        viewModel.getJavaTopicPostList(true, javaPostListTypeBean)
                    } else {
                        viewModel.getJavaPostList(true, javaPostListTypeBean, 2)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending seat-query retries are dropped before unregistering, so no delayed message calls
        // sendSeatsSocket after destruction.
        handlerPresenter.removeCallbacksAndMessages(null)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    fun setPostCallback(fragPostCallback: ITxcPostFragmentCallback) {
        iTxcPostFragmentCallback = fragPostCallback
    }

    fun getHasGetData(): Boolean {
        // True after any successful load, or when the status view reports empty mode 1.
        return hasGetData || binding.pageStatusView.getEmptyMode() == 1
    }

    override fun callRefresh() {
        onRefresh()
    }

    // -------------------------广场带相关固定位置-start
    fun updateSquareActivityData(newSquareActivityBean: NewSquareActivityBean?) {
        // Only lists with postType -1 use the header slot; for them the new data replaces
        // mActivityData before any branch, even when it is null.
        if (javaPostListTypeBean.postType != -1) {
            return
        }
        mActivityData = newSquareActivityBean?.data

        val activityData = mActivityData
        val cslVideoPlayer = binding.itemVideo.cslAliPlayer
        val cslChatRoom = binding.itemChatroom.cslChatRoom
        val aliGroundPlayer = binding.itemVideo.aliGroundPlayer

        // Missing data, info or channel: pause a playing video, close the room through the view
        // model if it was shown, reset both mute buttons, mute the player and hide both panels.
        if (activityData == null || activityData.info == null || TextUtils.isEmpty(
                activityData.info!!.channel
            )
        ) {
            if (cslVideoPlayer.visibility == View.VISIBLE && aliGroundPlayer.isPlaying) {
                aliGroundPlayer.onPause()
            }
            if (cslChatRoom.visibility == View.VISIBLE) {
                var isShowingFloat = false
                // The flag passed on is true only when a service exists, no float window shows and
                // the page has focus.
                if (ARouterUtil.navigationChatRoomService() != null) {
                    isShowingFloat = ARouterUtil.navigationChatRoomService()?.ifShowingFloatWindow() == false &&
                            getWindowFocus
                }
                viewModel.closeAgoraOrSocket(isShowingFloat, true)
            }
            // 聊天室video都隐藏,并取消聊天室静音
            binding.itemVideo.ivMuteIcon.isSelected = false
            aliGroundPlayer.isMute = true
            binding.itemChatroom.ivRecommendRoomMute.isSelected = false
            cslVideoPlayer.visibility = View.GONE
            cslChatRoom.visibility = View.GONE
            return
        }

        // 旧的是视频，新的需要切换的是直播间，因此停止播放
        if (activityData.typeid == 1 && cslVideoPlayer.visibility == View.VISIBLE) {
            binding.itemVideo.ivMuteIcon.isSelected = false
            aliGroundPlayer.isMute = true
            if (aliGroundPlayer.isPlaying) {
                aliGroundPlayer.onPause()
            }
        }

        // 旧的是直播间，新的需要切换的是视频，因此关闭socket和agora
        if (activityData.typeid != 1 && cslChatRoom.visibility == View.VISIBLE) {
            binding.itemChatroom.ivRecommendRoomMute.isSelected = false
            if (ARouterUtil.navigationChatRoomService() == null) {
                viewModel.closeAgoraOrSocket(getWindowFocus, true)
            } else {
                val isShowingFloat = getWindowFocus &&
                        !ARouterUtil.navigationChatRoomService()!!.ifShowingFloatWindow()
                viewModel.closeAgoraOrSocket(isShowingFloat, true)
            }
        }

        // 更新页面元素
        if (activityData.typeid == 1) {
            binding.itemChatroom.ivRecommendRoomMute.isSelected = false
            // 聊天室
            binding.itemChatroom.tvRecommendRoomName.text = activityData.info!!.title
            val imageView = binding.itemChatroom.ivWheatBg
            loadCropRectImg(imageView, activityData.info!!.img_bg, R.color.group_bg_27b5fe)
            if (mCurrentRoomType != activityData.info!!.typeid) {
                initSeatMap(activityData.info!!.typeid)
            }
            cslVideoPlayer.visibility = View.GONE
            cslChatRoom.visibility = View.VISIBLE
            initializeSocket()
            if (ARouterUtil.navigationChatRoomService() == null) {
                return
            }
            if (ARouterUtil.navigationChatRoomService()?.ifShowingFloatWindow() == false &&
                getWindowFocus
            ) {
                initializeAgora(!binding.itemChatroom.ivRecommendRoomMute.isSelected)
            }
        } else if (newSquareActivityBean!!.data.typeid == 2) {
            // 视频播放
            binding.itemVideo.ivMuteIcon.isSelected = false
            cslVideoPlayer.visibility = View.VISIBLE
            cslChatRoom.visibility = View.GONE
            val textView = binding.itemVideo.tvLiveDes
            textView.text = activityData.info!!.desc

            val localSource = UrlSource()
            localSource.uri = activityData.info!!.url_recommend
            aliGroundPlayer.setLocalSource(localSource)
        }
    }

    /**
     * Maps seat positions to the five seat view groups for a room type; position 2 always takes
     * the first group and the rest follow list order. Example: type 1, 7 or 23 gives 2,1,3,4,5, so
     * position 1 uses the second group; type 26 gives 2,0,1,3,4; any other type gives 2,3,4,5,6.
     */
    fun initSeatMap(roomType: Int) {
        if (activity == null || activity!!.isFinishing || activity!!.isDestroyed) {
            return
        }
        mCurrentRoomType = roomType
        // Clearing first drops the views of the previous room type, so position lookups only see
        // current seats.
        mWheatMap.clear()
        val inviteGroup: MutableList<Int> = ArrayList()
        inviteGroup.add(2)
        if (roomType == 1 || roomType == 7 || roomType == 23) {
            inviteGroup.add(1)
            inviteGroup.add(3)
            inviteGroup.add(4)
            inviteGroup.add(5)
        } else if (roomType == 26) {
            inviteGroup.add(0)
            inviteGroup.add(1)
            inviteGroup.add(3)
            inviteGroup.add(4)
        } else {
            inviteGroup.add(3)
            inviteGroup.add(4)
            inviteGroup.add(5)
            inviteGroup.add(6)
        }
        // Every list built above holds exactly five positions, one for each view group, so the
        // else branch is not reached.
        for (i in inviteGroup.indices) {
            when (i) {
                0 -> mWheatMap[inviteGroup[i]] = GroupViewsBean(
                    binding.itemChatroom.rlWheatOne,
                    binding.itemChatroom.soundRippleOne,
                    binding.itemChatroom.ivPortraitOne,
                    binding.itemChatroom.svgaPortraitFrameOne,
                    binding.itemChatroom.tvTagOne,
                    binding.itemChatroom.tvNameOne
                )

                1 -> mWheatMap[inviteGroup[i]] = GroupViewsBean(
                    binding.itemChatroom.rlWheatTwo,
                    binding.itemChatroom.soundRippleTwo,
                    binding.itemChatroom.ivPortraitTwo,
                    binding.itemChatroom.svgaPortraitFrameTwo,
                    binding.itemChatroom.tvTagTwo,
                    binding.itemChatroom.tvNameTwo
                )

                2 -> mWheatMap[inviteGroup[i]] = GroupViewsBean(
                    binding.itemChatroom.rlWheatThree,
                    binding.itemChatroom.soundRippleThree,
                    binding.itemChatroom.ivPortraitThree,
                    binding.itemChatroom.svgaPortraitFrameThree,
                    binding.itemChatroom.tvTagThree,
                    binding.itemChatroom.tvNameThree
                )

                3 -> mWheatMap[inviteGroup[i]] = GroupViewsBean(
                    binding.itemChatroom.rlWheatFour,
                    binding.itemChatroom.soundRippleFour,
                    binding.itemChatroom.ivPortraitFour,
                    binding.itemChatroom.svgaPortraitFrameFour,
                    binding.itemChatroom.tvTagFour,
                    binding.itemChatroom.tvNameFour
                )

                4 -> mWheatMap[inviteGroup[i]] = GroupViewsBean(
                    binding.itemChatroom.rlWheatFive,
                    binding.itemChatroom.soundRippleFive,
                    binding.itemChatroom.ivPortraitFive,
                    binding.itemChatroom.svgaPortraitFrameFive,
                    binding.itemChatroom.tvTagFive,
                    binding.itemChatroom.tvNameFive
                )

                else -> {}
            }
        }
    }

    // 启动直播间的Socket
    fun initializeSocket() {
        // Builds the socket init bean from the current info (uid, time, token, port and domain,
        // with 1 at both ends) and hands its JSON to the service; it returns without effect when
        // the service, data or info is missing.
        val chatRoomService = ARouterUtil.navigationChatRoomService()
        if (chatRoomService == null) {
            return
        }
        val activityData = mActivityData
        if (activityData == null) {
            return
        }

        if (activityData.info == null) {
            return
        }
        val uid = activityData.info!!.uid
        val time = activityData.info!!.time
        val socketToken = activityData.info!!.socketToken
        val socketPort = activityData.info!!.socketPort
        val socketDomain = activityData.info!!.socketDomain
        val initBean = GroupSocketInitBean(1, uid, time, socketToken, socketPort, socketDomain, 1)
        chatRoomService.startGroupSocket(GsonUtil.toJson(initBean))
    }

    /**
     * Joins voice for the current room, or only sets the mute when that room is already joined; a
     * non-empty socketDomain is required before anything happens.
     */
    fun initializeAgora(muteRoom: Boolean) {
        if (mActivityData == null) return
        if (mActivityData!!.info == null) return
        if (TextUtils.isEmpty(mActivityData!!.info!!.socketDomain)) return

        // 若已初始化的就是当前的频道，只切换静音状态
        if (GroupAgoraUtils.initializeGroupAgora) {
            if (!TextUtils.isEmpty(GroupAgoraUtils.channel) && !TextUtils.isEmpty(
                    GroupAgoraUtils.socketDomain
                )
            ) {
                // Domain, channel and port must all match the recorded values; any difference
                // falls through to a fresh join.
                if (mActivityData!!.info!!.socketDomain == GroupAgoraUtils.socketDomain) {
                    if (mActivityData!!.info!!.channel == GroupAgoraUtils.channel) {
                        if (mActivityData!!.info!!.socketPort == GroupAgoraUtils.socketPort) {
                            ARouterUtil.navigationChatRoomService()?.muteRoom(muteRoom)
                            return
                        }
                    }
                }
            }
        }

        // The process-wide GroupAgoraUtils fields are written before the service check, so they
        // name this channel even when the join below does not run.
        GroupAgoraUtils.initializeGroupAgora = true
        GroupAgoraUtils.channel = mActivityData!!.info!!.channel
        GroupAgoraUtils.socketPort = mActivityData!!.info!!.socketPort
        GroupAgoraUtils.socketDomain = mActivityData!!.info!!.socketDomain

        if (ARouterUtil.navigationChatRoomService() == null) {
            return
        }
        // The socket is stopped and the mute applied before startGroupAgora, which registers
        // groupAgoraHandler for the join and volume callbacks.
        ARouterUtil.navigationChatRoomService()?.stopGroupSocket()
        ARouterUtil.navigationChatRoomService()?.muteRoom(muteRoom)
        ARouterUtil.navigationChatRoomService()?.apply {
            startGroupAgora(
                mActivityData!!.info!!.channelKey,
                mActivityData!!.info!!.channel,
                mActivityData!!.info!!.uid,
                groupAgoraHandler
            )
        }
    }

    // map中的所有用户UID
    val hostAndGuestBeforeUid: List<Int>
        get() {
            // Rebuilt on each read from the rl_wheat tags set by updateWheatUI; null tags, tags
            // that fail to parse and uids of 0 or less are skipped, and order follows HashMap
            // iteration.
            val wheatUids: MutableList<Int> = ArrayList()
            for ((_, value) in mWheatMap) {
                if (value != null) {
                    val tag = value.rl_wheat.tag
                    if (tag != null) {
                        try {
                            val uid = tag.toString().toInt()
                            if (uid > 0) {
                                wheatUids.add(uid)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
            return wheatUids
        }

    // 根据用户UID反查对应麦位的Map中的Key，查找失败返回-1
    private fun byUidGetMapKey(uid: Int): Int {
        // Seat keys are positions 0 to 6 from initSeatMap, so -1 never matches a real key and
        // containsKey rejects it.
        if (mWheatMap.isEmpty()) {
            return -1
        }
        for ((key, value) in mWheatMap) {
            val tag = value.rl_wheat.tag ?: continue
            try {
                if (tag.toString().toInt() == uid) {
                    return key
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return -1
    }

    /**
     * 停止所有用户的声音指示器
     */
    fun hideAllUserSeatVoiceprint() {
        if (mWheatMap.isEmpty()) {
            return
        }
        for ((_, value) in mWheatMap) {
            value.sound_ripple.visibility = View.GONE
        }
    }

    /**
     * 停止某个用户的声音指示器
     */
    fun hideUserSeatVoiceprint(uid: Int) {
        // Hides the ripple of the first seat whose tag parses to the uid, then stops; tags that
        // fail to parse are logged and skipped.
        if (mWheatMap.isEmpty()) {
            return
        }
        for ((_, value) in mWheatMap) {
            val tag = value.rl_wheat.tag ?: continue
            try {
                if (tag.toString().toInt() == uid) {
                    value.sound_ripple.visibility = View.GONE
                    return
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    // 向Socket发送查询接麦的相关消息
    fun sendSeatsSocket() {
        // Posts a wheatlist query with the room cid and info typeid over EventBus; nothing is sent
        // without data or info.
        if (mActivityData == null) {
            return
        }
        if (mActivityData!!.info == null) {
            return
        }
        val cid = mActivityData!!.info!!.cid
        val groupSeatBean = GroupSeatBean(cid)
        groupSeatBean.typeid = mActivityData!!.info!!.typeid
        EventBus.getDefault().post(GroupSocketEvent.createMessage("wheatlist", groupSeatBean))
        // Socket首次连接成功前，500ms后重新发送
        if (!viewModel.socketFirstConnectSuccess) {
            // Each retry schedules the next one, making a 500 ms loop that ends once
            // groupSocketMessage sets socketFirstConnectSuccess or onDestroy clears the handler.
            handlerPresenter.sendEmptyMessageDelayed(1, 500L)
        }
    }

    /**
     * 检查聊天室是否需要静音
     */
    fun checkRoomMute() {
        // Only ever mutes the room, never unmutes it; it acts only with focus, initialized Agora,
        // a service and no float window, and any exception is swallowed.
        try {
            if (!getWindowFocus) {
                return
            }
            if (!GroupAgoraUtils.initializeGroupAgora) {
                return
            }
            if (ARouterUtil.navigationChatRoomService() == null) {
                return
            }
            if (ARouterUtil.navigationChatRoomService()?.ifShowingFloatWindow() == true) {
                return
            }
            // 不是聊天室或静音按钮未选中时，静音
            if (mActivityData == null || mActivityData!!.typeid != 1 || !binding.itemChatroom.ivRecommendRoomMute.isSelected) {
                ARouterUtil.navigationChatRoomService()?.muteRoom(true)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 用来接收socket返回的直播间内容，并且处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun groupSocketMessage(event: GroupSocketBackBean?) {
        // Replies are handled only while the view exists and a chat room service is available.
        if (event == null) {
            return
        }
        if (view == null) {
            return
        }
        val chatRoomService = ARouterUtil.navigationChatRoomService() ?: return
        if (event.typeid == -4) {
            // 重新查询麦位
            sendSeatsSocket()
            return
        }
        // 麦位列表
        if (event.typeid == 1 && !TextUtils.isEmpty(event.message)) {
            // The message is parsed before the checks, and a list for any cid other than the
            // current room is dropped, so replies for an earlier room cannot repaint the seats.
            val getSubmitList = GsonUtil.fromJson(event.message, MikePersonsBean::class.java)
            if (mActivityData == null || mActivityData!!.info == null) {
                return
            }
            val socketInfo = mActivityData!!.info
            if (socketInfo == null || getSubmitList.cid != socketInfo.cid) {
                return
            }
            // Marks the first matching seat list, which ends the resend loop driven by
            // handlerPresenter.
            viewModel.socketFirstConnectSuccess = true
            //map中所有用户id
            val originalUids = hostAndGuestBeforeUid
            //回调接口人员列表
            val currentSeat = GroupUtils.mikeBean3Map(getSubmitList)
            //先将已不在麦位上的用户静音
            for (i in originalUids.indices) {
                // Users tagged on seats before this update whose uid is not a key of currentSeat
                // get their remote audio muted, unless a float window shows or Agora is not
                // initialized.
                if (!currentSeat.containsKey(originalUids[i])) {
                    if (chatRoomService.ifShowingFloatWindow()) {
                        continue
                    }
                    if (GroupAgoraUtils.initializeGroupAgora) {
                        chatRoomService.muteRemoteAudioStream(originalUids[i], true)
                    }
                }
            }
            // 有人在麦位上
            if (getSubmitList.data != null && getSubmitList.data.size > 0) {
                for (i in getSubmitList.data.indices) {
                    // 在显示的麦位上的用户取消静音
                    if (mWheatMap.containsKey(getSubmitList.data[i].position)) {
                        if (chatRoomService.ifShowingFloatWindow()) {
                            continue
                        }
                        if (GroupAgoraUtils.initializeGroupAgora) {
                            chatRoomService.muteRemoteAudioStream(
                                getSubmitList.data[i].uid,
                                false
                            )
                        }
                    }
                }
                // 要在主线程中进行UI的更改
                activity?.runOnUiThread {
                    // Seat views are repainted after the audio changes, from the new list, or from
                    // null when nobody is seated so every seat resets.
                    updateWheatUI(
                        getSubmitList.data
                    )
                }
            } else {
                // 没有人在麦位上，则麦位全部闲置
                activity?.runOnUiThread {
                    updateWheatUI(
                        null
                    )
                }
            }
        }
    }

    /**
     * 更新用户资料
     */
    fun updateWheatUI(wheatPersonData: MutableList<MikePersonsBean.DataBean>?) {
        // People are indexed by position, a later entry winning on a repeated position, then every
        // displayed seat is walked. A seated uid goes into the rl_wheat tag, which
        // hostAndGuestBeforeUid and byUidGetMapKey later read, with name, avatar and optional
        // frame shown; an empty seat has its tag cleared, shows placeholder text and image, and
        // hides its ripple.
        val haveDataWheatMap: MutableMap<Int, MikePersonsBean.DataBean> = HashMap()
        if (wheatPersonData != null) {
            for (i in wheatPersonData.indices) {
                haveDataWheatMap[wheatPersonData[i].position] = wheatPersonData[i]
            }
        }
        for ((key, value) in mWheatMap) {
            val bean = haveDataWheatMap[key]
            val imageView = value.iv_portrait
            val textView = value.tv_name
            val soundRipple = value.sound_ripple
            val svgaPortraitFrameImageView = value.svga_portrait_frame
            if (bean != null) {
                // 麦位有人的情况
                value.rl_wheat.tag = bean.uid
                textView.text = bean.nickname
                if (imageView != null) {
                    GlideTools.loadImageCenterCrop(
                        imageView.context, bean.avatar, imageView, 1,
                        R.drawable.group_anim_header_loading,
                        R.drawable.group_home_tab_wheat_join, R.drawable.group_home_tab_wheat_join
                    )
                }
                // Frame visibility follows avatarSvga: an empty value hides the frame, otherwise
                // it is loaded from the network.
                if (svgaPortraitFrameImageView != null) {
                    val avatarSvga = bean.avatarSvga
                    if (TextUtils.isEmpty(avatarSvga)) {
                        svgaPortraitFrameImageView.visibility = View.GONE
                    } else {
                        svgaPortraitFrameImageView.visibility = View.VISIBLE
                        SvgaImageUtils.getInstance().loadSvgaNet(
                            SVGAParser.shareParser(), svgaPortraitFrameImageView, avatarSvga
                        )
                    }
                }
            } else {
                // 麦位没人的情况
                value.rl_wheat.tag = null
                textView.text = "虚位以待"
                svgaPortraitFrameImageView!!.visibility = View.GONE
                soundRipple.visibility = View.GONE
                GlideTools.loadImageCenterCrop(
                    imageView!!.context, "", imageView, 0,
                    R.drawable.group_home_tab_wheat_join, R.drawable.group_home_tab_wheat_join,
                    R.drawable.group_home_tab_wheat_join
                )
            }
        }
    }

    /**
     * Sends one report with the action and type 0, adding user and post ids only for a post;
     * string concatenation turns a null userInfo into the text null, and any exception is logged
     * rather than thrown.
     */
    fun addReport(itemBean: JavaPostBean?, action: String) {
        try {
            val report = HashMap<String, Any?>()
            report["action"] = action
            if (itemBean != null) {
                report["media_user_id"] = "" + itemBean.userInfo?.userId
                report["media_id"] = "" + itemBean.postCommentId
            }
            report["type"] = "0"
            ReportEvenUtils.reportEven(report)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    // -------------------------广场带相关固定位置-end

}
