/*
 * Shows one hall list tab: a RecyclerView of rooms with a game-entry header and an optional
 * partner-matching banner header, backed by HallListViewModel. Arguments written by getInstance
 * are read in setUpView, which shows a skeleton, starts the first load and wires up the list.
 * observeState collects the ViewModel's UI state, one-off events, top-entry state and banner
 * events, then updates the skeleton, empty view, adapter and headers. Taps on rows, header slots
 * and the banner go back to the ViewModel or to chat-room and IM services. onResume reloads data
 * after an hour, and onDestroyView stops the banner loop and, when homeTabOffscreenLimitOpt is
 * set, releases list resources.
 */
package com.brarofen.commonlist.home.list

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.helper.widget.Carousel
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.motion.widget.TransitionAdapter
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.brarofen.android.ui.base.BaseBindingFragment
import com.brarofen.android.uitl.DimensionUtil
import com.brarofen.android.uitl.NetworkUtil
import com.brarofen.android.uitl.PlatformUtil
import com.brarofen.android.uitl.ReportUtils
import com.brarofen.android.uitl.TimeUtils
import com.brarofen.android.uitl.apm.dot.ApmDotHelper
import com.brarofen.android.uitl.apm.even.LaunchEventHelper
import com.brarofen.android.uitl.bitmap.GlideTools
import com.brarofen.android.uitl.bitmap.NinePatchManager
import com.brarofen.android.uitl.glide.GlideApp
import com.brarofen.android.uitl.loadCropRectImg
import com.brarofen.android.uitl.memory.MemoryOptReporter
import com.brarofen.publish.utils.mmkv.MmkvConfigUtils
import com.brarofen.publish.utils.mmkv.MmkvDataUtils
import com.brarofen.android.uitl.reportlog.ReportEvenUtils
import com.brarofen.android.uitl.toastShort
import com.brarofen.android.widget.dialog.CommonDialog
import com.brarofen.commonlist.CommonListService
import com.brarofen.commonlist.R
import com.brarofen.commonlist.data.model.HallListItemBean
import com.brarofen.commonlist.data.model.HallListTopGameItem
import com.brarofen.commonlist.databinding.ClFragmentConListBinding
import com.brarofen.commonlist.databinding.ClLayoutCpMatchBinding
import com.brarofen.commonlist.databinding.ClRRvHeaderGameEnterBinding
import com.brarofen.commonlist.home.adapter.HallListComAdapter
import com.brarofen.commonlist.utils.ARouterUtil
import com.brarofen.commonlist.wiget.HallListSkeletonView
import com.brarofen.commonlist.wiget.pop.PcMatchPop
import com.brarofen.commonnet.CommonServiceFactory
import com.brarofen.commonservice.chartroom.ChatRoomService
import com.brarofen.commonservice.chartroom.bean.JoinGameBean
import com.brarofen.commonservice.im.IMService

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

class HallListComFragment : BaseBindingFragment<ClFragmentConListBinding>() {

    private val viewModel: HallListViewModel by viewModels()
    /**
     * Holds the current first-frame pre-draw listener so that a second registration, or the
     * release step, can remove it first.
     */
    private var launchPreDrawListener: ViewTreeObserver.OnPreDrawListener? = null
    /**
     * Binding of the partner banner header; it is null while no banner is shown, and
     * autoScrollRunnable keeps rescheduling itself only while this is non-null.
     */
    private var cpMatchBinding: ClLayoutCpMatchBinding? = null
    /**
     * Binding of the game-entry header. Its identity is checked by pending icon loads, so
     * replacing it or setting it to null cancels them.
     */
    private var gameEntryBinding: ClRRvHeaderGameEnterBinding? = null
    var mAdapter: HallListComAdapter? = null
    var navId: Int = 0
    var navName: String = ""
    var subNavId: Int = 0
    var subNavName: String = ""
    private var gameId: Int = 0
    var isShowCpMatch: Boolean = false
    /**
     * Time of the last loadData call in milliseconds; 0 means no load has run yet, and onResume
     * uses it to decide whether the data is stale.
     */
    private var apiUpdateLastTime = 0L
    private var ninePatchManager:NinePatchManager? = null
    private var homeTabOffscreenLimitOpt: Boolean = false
    private var isFirstShowPage = false
    /**
     * Kept so that onDestroyView can remove the delayed first load if it has not run yet.
     */
    private var delayedLoadRunnable: Runnable? = null

    companion object {
        private const val GAME_ID_EXT = "GAME_ID_EXT"
        /**
         * One hour in milliseconds (60 × 60 × 1000), the staleness limit checked in onResume.
         */
        private const val ONE_HOUR = 3600000
        /**
         * View tag key under which loadGameEntryIcon stores the URL last requested for an image
         * view.
         */
        private val gameEntryBoundUrlTag = "HallListComFragment.gameEntryBoundUrl".hashCode()
        @JvmStatic
        fun getInstance(
            navId: Int,
            navName: String?,
            subNavId: Int,
            subNavName: String?,
            gameId: Int,
            isShowCpMatch: Boolean,
            isFirstShowPage: Boolean = false
        ): Fragment {
            // The keys written here must match the keys read back in setUpView; null names are
            // stored as empty strings.
            val fragment = HallListComFragment()
            val bundle = Bundle()
            bundle.putInt("NAVID_EXT", navId)
            bundle.putString("navName", navName ?: "")
            bundle.putInt("SUB_NAVID_EXT", subNavId)
            bundle.putString("subNavName", subNavName ?: "")
            bundle.putInt(GAME_ID_EXT, gameId)
            bundle.putBoolean("isShowCpMatch", isShowCpMatch)
            bundle.putBoolean("isFirstShowPage", isFirstShowPage)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Arguments are read first because the skeleton style and the load calls below depend on
     * isShowCpMatch, gameId and the nav ids.
     */
    override fun setUpView() {
        arguments?.let { bundle ->
            navId = bundle.getInt("NAVID_EXT")
            navName = bundle.getString("navName") ?: ""
            subNavId = bundle.getInt("SUB_NAVID_EXT")
            subNavName = bundle.getString("subNavName") ?: ""
            gameId = bundle.getInt(GAME_ID_EXT)
            isShowCpMatch = bundle.getBoolean("isShowCpMatch", false)
            isFirstShowPage = bundle.getBoolean("isFirstShowPage", false)
            homeTabOffscreenLimitOpt = bundle.getBoolean("homeTabOffscreenLimitOpt", false)
        }
        binding.pbLoading.visibility = View.GONE


        // The skeleton shows before any data arrives; the Success and Error states hide it again.
        binding.skeletonView.show(HallListSkeletonView.Style.HALL, isShowCpMatch, gameId > 0)
        // Only the first page loads synchronously, and only it may use cached data, controlled by
        // the useHomeCacheData config flag, which defaults to true. Other tabs post a network-only
        // load 40 ms later on the refresh view.
        if(isFirstShowPage){
            val canLoadCache = MmkvConfigUtils.getInstance().readBoolean("useHomeCacheData", true) && isFirstShowPage
            loadData(canLoadCache)
        }else{
            delayedLoadRunnable = Runnable { loadData(false) }
            binding.smartRefresh.postDelayed(delayedLoadRunnable!!, 40)
        }

        ninePatchManager = NinePatchManager(viewLifecycleOwner)

        binding.rvList.apply {
            setHasFixedSize(true)
            // Keeps up to 20 recycled views of view type 1 in the pool.
            recycledViewPool.setMaxRecycledViews(1, 20)
            (layoutManager as? LinearLayoutManager)?.apply {
                isItemPrefetchEnabled = true
                initialPrefetchItemCount = 4
            }
            // Item change animations are turned off, so notifyItemChanged in the follow click
            // redraws the row in place.
            itemAnimator = null
        }

        mAdapter = HallListComAdapter().apply {
            ninePatchManager?.let { setNinePatchManger(it) }
        }
        binding.rvList.adapter = mAdapter
        binding.smartRefresh.setEnableLoadMore(false)
        // Must run after mAdapter is assigned, because addRecycleViewHeaderView returns early when
        // the adapter is null.
        addRecycleViewHeaderView()
    }

    /**
     * isFirstLoadData true goes through the ViewModel's cache-aware request. Otherwise the network
     * is checked: when it is available, the list and the top header are requested; when it is not,
     * the skeleton is hidden, the net-error view is shown only if the list is empty, and the
     * refresh indicators are stopped.
     */
    private fun loadData(isFirstLoadData: Boolean) {
        if(isFirstLoadData){
            viewModel.getRoomListWithCache(gameId, navId, subNavId, isShowCpMatch)
        }else{
            context?.let { ctx ->
                if (NetworkUtil.isAvailable(ctx)) {
                    viewModel.getHallListCommonData(navId, subNavId)
                    viewModel.getRvTopHeaderData(gameId, navId, subNavId, isShowCpMatch)
                } else {
                    binding.skeletonView.hide()
                    if (mAdapter?.data.isNullOrEmpty()) {
                        binding.emptyStatusView.visibility = View.VISIBLE
                        binding.emptyStatusView.showNetErrorView()
                    }

                    toastShort("网络不可用")
                    binding.smartRefresh.finishRefresh()
                    binding.smartRefresh.finishLoadMore()
                }
            }
        }
        // Set on every path, including the offline path and the case of a null context, so
        // onResume measures the hour from the last attempt rather than from the last success.
        apiUpdateLastTime = TimeUtils.getNowMills()
    }

    /**
     * Clears any existing headers before inflating a fresh game-entry header, so repeated calls do
     * not stack headers. This also drops a partner banner header if one is present.
     */
    private fun addRecycleViewHeaderView() {
        val adapter = mAdapter ?: return
        if (adapter.hasHeaderLayout()) {
            adapter.removeAllHeaderView()
        }

        gameEntryBinding = ClRRvHeaderGameEnterBinding.inflate(layoutInflater, binding.rvList, false)
        adapter.addHeaderView(gameEntryBinding!!.root)
    }

    /**
     * Builds the game-entry header from the top items. An empty or null list hides both the text
     * and picture layouts. Otherwise the first item's icon picks the mode for every slot: for
     * [{icon=null}, {icon="u"}] both slots use text mode, because only item 0 is checked.
     */
    fun bindGameEntryHeader(topListData: List<HallListTopGameItem>?) {
        val header = gameEntryBinding ?: return
        if (topListData.isNullOrEmpty()) {
            header.llText.visibility = View.GONE
            header.clPic.visibility = View.GONE
            return
        }
        val isTextMode = topListData[0].icon.isNullOrEmpty()
        header.llText.visibility = if (isTextMode) View.VISIBLE else View.GONE
        header.clPic.visibility = if (isTextMode) View.GONE else View.VISIBLE
        // Only the first two items are bound and the rest are ignored. With a single item, slot
        // two is cleared.
        if (topListData.size < 2) {
            header.btnGameEntryTwo.text = ""
            header.tvGameEntryTwo.text = ""
            header.ivGameEntryTwo.setTag(gameEntryBoundUrlTag, null)
            // The Glide request is cleared and the URL tag is reset, so a later item with the same
            // URL loads again instead of being skipped by loadGameEntryIcon.
            GlideApp.with(header.ivGameEntryTwo).clear(header.ivGameEntryTwo)
            header.ivGameEntryTwo.setImageDrawable(null)
            header.btnGameEntryTwo.setOnClickListener(null)
            header.ivGameEntryTwo.setOnClickListener(null)
        }
        topListData.forEachIndexed { index, item ->
            when (index) {
                0 -> {
                    bindGameEntrySlot(
                        header = header,
                        item = item,
                        isTextMode = isTextMode,
                        textView = header.btnGameEntryOne,
                        titleView = header.tvGameEntryOne,
                        imageView = header.ivGameEntryOne,
                        tapTargets = listOf(header.btnGameEntryOne, header.ivGameEntryOne)
                    )
                }

                1 -> {
                    bindGameEntrySlot(
                        header = header,
                        item = item,
                        isTextMode = isTextMode,
                        textView = header.btnGameEntryTwo,
                        titleView = header.tvGameEntryTwo,
                        imageView = header.ivGameEntryTwo,
                        tapTargets = listOf(header.btnGameEntryTwo, header.ivGameEntryTwo)
                    )
                }
            }
        }

    }


    /**
     * Binds one header slot: each tap target opens the item, text mode fills only textView, and
     * picture mode sets the title and loads the icon.
     */
    private fun bindGameEntrySlot(
        header: ClRRvHeaderGameEnterBinding,
        item: HallListTopGameItem,
        isTextMode: Boolean,
        textView: TextView,
        titleView: TextView,
        imageView: ImageView,
        tapTargets: List<View>
    ) {
        // The lambda reads navId from the fragment when it is tapped, not when it is bound.
        val openTarget = {
            joinRoomOrCocosGame(item.click_type, item.typeid, navId, item.gameType, item.is_u3d)
        }

        tapTargets.forEach { view ->
            view.setOnClickListener { openTarget() }
        }

        if (isTextMode) {
            textView.text = item.title

        } else {
            // The title shows only when icon_type is 2, or when this item has no icon, and only
            // when the title is non-empty. For example, icon_type 1 with icon "u" and title "A"
            // gives an empty title. The second case can happen in picture mode because the mode
            // was chosen from item 0.
            titleView.text = when {
                item.icon_type == 2 && !item.title.isNullOrEmpty() -> item.title
                item.icon.isNullOrEmpty() && !item.title.isNullOrEmpty() -> item.title
                else -> ""
            }

            loadGameEntryIcon(header, imageView, item.icon)
        }
    }


    /**
     * The tag is set before posting, so a second call with the same URL in the same frame returns
     * at the tag check and posts no second load.
     */
    private fun loadGameEntryIcon(header: ClRRvHeaderGameEnterBinding, imageView: ImageView, url: String?) {
        if (url.isNullOrEmpty()) return
        if (imageView.getTag(gameEntryBoundUrlTag) == url) return
        imageView.setTag(gameEntryBoundUrlTag, url)
        // The load is deferred to the view's message queue. When it runs, it does nothing if the
        // header binding has since been replaced or released.
        imageView.post {
            if (gameEntryBinding !== header) return@post
            if (!imageView.isAttachedToWindow) {
                // The tag is cleared when the view is detached, so a later bind with the same URL
                // is not treated as already loaded.
                imageView.setTag(gameEntryBoundUrlTag, null)
                return@post
            }
            imageView.loadCropRectImg(url)
        }
    }

    override fun setUpListener() {
        binding.smartRefresh.setOnRefreshListener {
            loadData(false)
        }

        // Rows whose itemType is 2 ignore taps. Other rows open the chat room with enter type 102
        // when isHotData is true and 1 otherwise, and the nav ids and names are passed along.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val data = adapter.data.getOrNull(position)
            if (data is HallListItemBean) {
                if (data.itemType != 2) {
                    if (ReportUtils.isAppCanReport()) {
                        ReportEvenUtils.setPageAttribute("$navId.$subNavId")
                    }
                    ApmDotHelper.dotUserPath("首页模块","厅列表item点击")
                    context?.let {
                        ARouterUtil.goChatRoom(
                            it,
                            data.typeid,
                            data.channel_name,
                            0,
                            if (data.isHotData == true) 102 else 1,
                            navId,
                            navName,
                            subNavId,
                            subNavName
                        )
                    }
                }
            }
        }
        // The icon toggles between follow and private message, depending on isShowFollowIcon.
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.iv_attention_or_msg -> {
                    val data = adapter.data.getOrNull(position)
                    if (data is HallListItemBean) {
                        if (data.isShowFollowIcon) {
                            //点击关注
                            ApmDotHelper.dotUserPath("首页模块","厅列表点击关注")
                            // The row is marked followed and redrawn before the request is sent.
                            // The observer below ignores both the result and any error, so the row
                            // is not changed back afterwards.
                            data.setFollowed()
                            adapter.notifyItemChanged(position)
                            CommonServiceFactory.getInstance()
                                .createService(CommonListService::class.java)
                                .add_Attention("json", data.uid)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(object : Observer<Any> {
                                    override fun onSubscribe(d: Disposable) {}

                                    override fun onNext(t: Any) {}

                                    override fun onError(e: Throwable) {}

                                    override fun onComplete() {}
                                })
                            // Returning here keeps a follow tap from also opening a private
                            // message.
                            return@setOnItemChildClickListener
                        }
                        //点击私信
                        ApmDotHelper.dotUserPath("首页模块","厅列表点击私信")
                        // The private message screen opens only for a positive uid, and only when
                        // the IM service resolves.
                        if (data.uid > 0) {
                            val imService: IMService? = ARouterUtil.navigationImService()
                            imService?.startP2PMessageActivity(false, data.uid.toString())
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts four collectors on the view lifecycle's scope, so they stop when the view is
     * destroyed and start again for a new view.
     */
    override fun observeState() {
        val lifecycle = viewLifecycleOwner.lifecycle
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.hallListUiState.flowWithLifecycle(lifecycle).collect {
                when (it) {
                    is HallListComUiState.Error -> {
                        binding.skeletonView.hide()
                        // When the list already has rows, an error leaves them on screen, and the
                        // empty view appears only when there is nothing to show.
                        if (mAdapter?.data.isNullOrEmpty()) {
                            binding.emptyStatusView.visibility = View.VISIBLE
                            binding.emptyStatusView.showEmptyDataView()
                        }
                        binding.pbLoading.visibility = View.GONE
                    }

                    is HallListComUiState.Loading -> {
                        // The skeleton comes back during a reload only when the list is empty, so
                        // a pull-to-refresh keeps the current rows visible.
                        if (mAdapter?.data.isNullOrEmpty()) {
                            binding.skeletonView.show(HallListSkeletonView.Style.HALL, isShowCpMatch, gameId > 0)
                        }
                    }

                    is HallListComUiState.Success -> {
                        binding.skeletonView.hide()
                        binding.emptyStatusView.visibility = View.GONE
                        binding.pbLoading.visibility = View.GONE
                        if (it.data.isNotEmpty()) {
                            binding.rvList.visibility = View.VISIBLE
                            // The adapter gets a mutable copy of the state's list, so changes made
                            // through the adapter do not affect the emitted state.
                            mAdapter?.setNewInstance(it.data.toMutableList())

                            // The first-frame listener is registered only when PlatformUtil
                            // reports platform "4".
                            if (PlatformUtil.getPlatform() == "4") {
                                firstFrameRenderCompleteListener()
                            }
                        } else {
                            // An empty success hides the list and shows emptyStatusView without
                            // calling showEmptyDataView or showNetErrorView, so the view keeps
                            // whichever mode it had before.
                            binding.rvList.visibility = View.GONE
                            binding.emptyStatusView.visibility = View.VISIBLE
                        }
                    }

                    is HallListComUiState.Banner -> {

                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.hallListEvent.flowWithLifecycle(lifecycle).collect {
                when (it) {
                    // Ends both the refresh and load-more indicators, whichever one started the
                    // request.
                    HallListEvent.LoadComplete -> {
                        binding.smartRefresh.finishRefresh()
                        binding.smartRefresh.finishLoadMore()
                    }

                    is HallListEvent.EntryGame -> {
                        //跳转游戏
                        ApmDotHelper.dotUserPath("首页模块","厅列表进入游戏")
                        val chatRoomService: ChatRoomService? = ARouterUtil.navigationChatRoomService()
                        chatRoomService?.joinGame(
                            activity, JoinGameBean.configGameEntryParams(it.gameInfo.roomId, it.gameInfo.cid, 0)
                                .entranceType(29)
                        )
                    }

                    is HallListEvent.JoinRoom -> {
                        ApmDotHelper.dotUserPath("首页模块","厅列表进入房间")
                        activity?.let { act->
                            ARouterUtil.goChatRoom(
                                act,
                                it.typeId,
                                it.channel,
                                0,
                                it.enterType,
                                navId,
                                navName,
                                subNavId,
                                subNavName
                            )
                        }
                        // Dismisses the blocking dialog that joinRoomOrCocosGame shows before
                        // calling viewModel.joinRoom.
                        CommonDialog.cancelDialog()
                    }

                    is HallListEvent.ToastMessage -> {
                        toastShort(it.toastMsg)
                    }

                    // This also dismisses that dialog on failure, so the screen is not left
                    // blocked.
                    HallListEvent.JoinRoomError -> {
                        CommonDialog.cancelDialog()
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // The emitted value is not used; each emission rebuilds the header from
            // resolveHallListComTop.
            viewModel.hallListComTopState.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED).collect {
                bindGameEntryHeader(viewModel.resolveHallListComTop())
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // collectLatest cancels the handling of an earlier event when a newer one arrives.
                viewModel.event.collectLatest {
                    handleHallListViewModelEvent(it)
                }
            }
        }
    }

    /**
     * 处理vm中的事件
     */
    private suspend fun handleHallListViewModelEvent(it: HallListViewModel.Event) {
        if (it is HallListViewModel.Event.CPMatchHomeBanner) {
            val banner = it
            // A null banner removes the header, stops the auto-scroll loop and stores state 2
            // under for_partner_state; non-null data stores 1 when the header is first added.
            if (banner.data == null) {
                cpMatchBinding?.let { cpMatchBinding ->
                    mAdapter?.removeHeaderView(cpMatchBinding.root)
                    this.cpMatchBinding = null
                }
                MmkvDataUtils.getInstance().writeInt("for_partner_state", 2)
                autoScrollHandler.removeCallbacks(autoScrollRunnable)
            } else {
                // The banner header is inflated only once and placed at header index 0, above the
                // game-entry header. Later events only refresh its content.
                if (cpMatchBinding == null) {
                    cpMatchBinding = ClLayoutCpMatchBinding.inflate(layoutInflater, binding.rvList, false)
                    cpMatchBinding!!.root.updateLayoutParams<RecyclerView.LayoutParams> {
                        bottomMargin = DimensionUtil.dp2px(6f)
                    }
                    mAdapter?.addHeaderView(cpMatchBinding!!.root, 0)
                    MmkvDataUtils.getInstance().writeInt("for_partner_state", 1)
                }
                cpMatchBinding?.tvPCount?.text = "${banner.data.userNum}人正在寻找搭子..."

                cpMatchBinding?.run {
                    carousel?.setAdapter(object : Carousel.Adapter {
                        // The carousel size follows the banner's user list, and each page loads
                        // one avatar, with a fallback color resource.
                        override fun count(): Int {
                            return banner.data.userList!!.size
                        }

                        override fun populate(view: View, index: Int) {
                            if (view is ImageView) {
                                val defaultId = R.color.cl_color_c1bcff
                                view.loadCropRectImg(banner.data.userList!!.getOrNull(index)?.avatar, defaultId)
                            }
                        }

                        override fun onNewItem(index: Int) {}
                    })
                }

                val iv4 = cpMatchBinding?.iv4
                cpMatchBinding?.cpMatchItemRootML?.setTransitionListener(object : TransitionAdapter() {
                    override fun onTransitionCompleted(motionLayout: MotionLayout, currentId: Int) {
                        // After each transition into the next state, iv4 waits 100 ms, grows to
                        // 1.1× over 300 ms and then shrinks back to 1× over 200 ms.
                        if (currentId == R.id.next) {
                            iv4?.postDelayed({
                                iv4.animate()
                                    .scaleX(1.1f)
                                    .scaleY(1.1f)
                                    .setDuration(300)
                                    .withEndAction {
                                        iv4.animate()
                                            .scaleX(1f)
                                            .scaleY(1f)
                                            .setDuration(200)
                                            .start()
                                    }
                                    .start()
                            }, 100)
                        }
                    }
                })

                // Removing the runnable before posting again keeps repeated banner events from
                // starting parallel scroll loops.
                autoScrollHandler.removeCallbacks(autoScrollRunnable)
                autoScrollHandler.postDelayed(autoScrollRunnable, autoScrollDelay)
                // A new listener is set on each banner event, so the debounce time starts again
                // from 0, and the first click always passes.
                cpMatchBinding!!.root.setOnClickListener(object : View.OnClickListener {
                    private var lastClickTime: Long = 0
                    override fun onClick(v: View?) {
                        val currentTime = System.currentTimeMillis()
                        // A click is accepted only when at least 800 ms have passed since the last
                        // accepted one. For clicks at 0, 500 and 900 ms after a first accepted
                        // click, the 500 ms click is dropped and the 900 ms click passes.
                        if (currentTime - lastClickTime >= 800) {  // 800ms 防抖间隔
                            lastClickTime = currentTime
                            val map: HashMap<String, String> = HashMap()
                            map["action"] = "dd"
                            map["blow_title"] = navId.toString()
                            map["below_type_id"] = subNavId.toString()
                            ReportEvenUtils.reportEven(map)
                            viewModel.pcMatchToServer(navId)
                        }
                    }

                })
            }
        } else if (it is HallListViewModel.Event.CPMatchResult) {
            //匹配搭子
            ApmDotHelper.dotUserPath("首页模块","弹出匹配弹窗")
            // The match popup is shown only while the fragment is attached to an activity.
            activity?.let { activity ->
                val cpMatchResult = it.cpMatchResult
                PcMatchPop(activity, cpMatchResult)
                    .showPopupWindow()
            }
        }
    }


    /**
     * When clickType is 2, a blocking dialog opens and the ViewModel joins the room; the JoinRoom
     * and JoinRoomError events close the dialog. Otherwise a game is joined through
     * ChatRoomService: gameType 90000 launches only when is_u3d is 1 and does nothing else, and
     * every other gameType launches with game id 0 and entrance type 29.
     */
    private fun joinRoomOrCocosGame(clickType: Int, typeId: Int?, navId: Int, gameType: Int, is_u3d: Int) {
        if (clickType == 2) {
            ApmDotHelper.dotUserPath("首页模块","厅列表进入房间")
            CommonDialog.show(context, "", false, null)
            viewModel.joinRoom(navId, typeId, 1)
        } else {
            if (gameType == 90000) {
                ApmDotHelper.dotUserPath("首页模块","进入装扮页面")
                if (is_u3d == 1) {
                    val chatRoomService: ChatRoomService? = ARouterUtil.navigationChatRoomService()
                    chatRoomService?.joinGame(
                        activity,
                        JoinGameBean.configGameEntryParamsByGameId(gameType).navid(navId).gameArea(typeId.toString())
                            .isU3d(is_u3d)
                    )
                }
            } else {
                //跳转游戏
                ApmDotHelper.dotUserPath("首页模块","厅列表进入游戏")
                val chatRoomService: ChatRoomService? = ARouterUtil.navigationChatRoomService()
                chatRoomService?.joinGame(
                    activity,
                    JoinGameBean.configGameEntryParamsByGameId(0).navid(navId).gameArea(typeId.toString())
                        .entranceType(29)
                )
            }
        }
    }



    /**
     * The banner advances every 2000 ms.
     */
    private val autoScrollDelay = 2000L
    private val autoScrollHandler = Handler(Looper.getMainLooper())
    /**
     * Each tick moves the banner to the next state and then schedules itself again. The loop stops
     * once cpMatchBinding is null or the callbacks are removed.
     */
    private val autoScrollRunnable = object : Runnable {
        override fun run() {
            cpMatchBinding?.let {
                it.cpMatchItemRootML.transitionToState(R.id.next)
                autoScrollHandler.postDelayed(this, autoScrollDelay)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Reloads from the network only when a load has run before and more than an hour has
        // passed. For example, with the last load at t, a resume at t + 3,600,001 ms reloads and
        // one at t + 3,600,000 ms does not.
        if (apiUpdateLastTime != 0L && TimeUtils.getNowMills() - apiUpdateLastTime > ONE_HOUR) {
            loadData(false)
        }
    }

    /**
     * 首页每个tab对应的页面首帧渲染完成事件上报
     */
    fun firstFrameRenderCompleteListener() {
        // An earlier listener that has not fired yet is removed, so each render completion is
        // reported once.
        launchPreDrawListener?.let {
            binding.rvList.viewTreeObserver.removeOnPreDrawListener(it)
        }
        launchPreDrawListener = LaunchEventEndListener(binding.rvList)
        binding.rvList.viewTreeObserver.addOnPreDrawListener(
            launchPreDrawListener
        )
    }

    /**
     * Fires once per registration: it removes itself on the first pre-draw pass and returns true
     * so that the frame still draws.
     */
    class LaunchEventEndListener(private val recyclerView: RecyclerView) :
        ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            recyclerView.viewTreeObserver.removeOnPreDrawListener(this)
            // Posting moves the span end after the current pre-draw pass instead of running it
            // inside that pass.
            recyclerView.post {
                LaunchEventHelper.endLaunchSpan("CustomLaunch")
                LaunchEventHelper.isLaunchFinished = true
            }
            return true
        }
    }

    override fun onDestroyView() {
        binding.skeletonView.hide()
        // The remaining resource release runs only when homeTabOffscreenLimitOpt is set. getInstance never
        // writes that key, so it is false for fragments built there.
        if (homeTabOffscreenLimitOpt) {
            MemoryOptReporter.snapshot("hall_list_com_destroy_view", mapOf("phase" to "before"))

            // Removes every pending message on the banner handler, not only the scroll runnable.
            autoScrollHandler.removeCallbacksAndMessages(null)
            delayedLoadRunnable?.let {
                runCatching { binding.smartRefresh.removeCallbacks(it) }
            }
            delayedLoadRunnable = null
            // Must run before mAdapter and the bindings are used again; it sets mAdapter and both
            // header bindings to null.
            releaseListViewResources()

            viewModel.clearHallListComState()
            ninePatchManager = null
            runCatching { GlideApp.with(this).onDestroy() }
            MemoryOptReporter.snapshot("hall_list_com_destroy_view", mapOf("phase" to "after"))
        }
        // These two steps always run, so the banner loop ends with the view and a new view
        // inflates a fresh banner header.
        autoScrollHandler.removeCallbacks(autoScrollRunnable)
        cpMatchBinding = null
        super.onDestroyView()
    }

    /**
     * Each runCatching block is separate, so a failure in one block skips only the rest of that
     * block.
     */
    private fun releaseListViewResources() {
        launchPreDrawListener?.let {
            runCatching { binding.rvList.viewTreeObserver.removeOnPreDrawListener(it) }
        }
        launchPreDrawListener = null

        val adapter = mAdapter
        // mAdapter is set to null before the release steps, so code that reads it afterwards sees
        // no adapter.
        mAdapter = null

        runCatching {
            cpMatchBinding?.cpMatchItemRootML?.setTransitionListener(null)
            cpMatchBinding?.carousel?.setAdapter(null)
            cpMatchBinding = null
        }

        runCatching {
            gameEntryBinding?.apply {
                btnGameEntryOne.setOnClickListener(null)
                ivGameEntryOne.setOnClickListener(null)
                btnGameEntryTwo.setOnClickListener(null)
                ivGameEntryTwo.setOnClickListener(null)
            }
            // Setting this to null makes any icon load still posted by loadGameEntryIcon return
            // without loading.
            gameEntryBinding = null
        }

        runCatching {
            adapter?.releaseViewResources()
            // The adapter is detached and its views are recycled before the pool is cleared below.
            binding.rvList.swapAdapter(null, true)
            binding.smartRefresh.setOnRefreshListener(null)
            binding.rvList.clearOnScrollListeners()
            binding.rvList.layoutManager = null
            binding.rvList.itemAnimator = null
            binding.rvList.recycledViewPool.clear()
            GlideTools.clearGlideForViewTree(binding.root)
        }
    }
}
