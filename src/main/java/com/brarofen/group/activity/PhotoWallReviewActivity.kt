/*
 * Shows a horizontally paged viewer of photo-wall items passed in through the intent, and lets the
 * viewer like, send flowers, download, share, retitle, re-upload or message the owner of the photo
 * on screen. Intent extras fill mListData and PhotoWallPageAdapter. PagePhotoWallViewModel then
 * delivers more items into the photoWallData observer, which has two modes. One mode pages both
 * ways with searchBefore, searchAfter, page, total and hasPrev, and is used only when
 * needAllPhotoData is set. The other pages forward with one searchAfter cursor. Each page change
 * refreshes the overlay labels and may start the next fetch. Every server action goes through
 * GroupService on the io scheduler, and its result is handled on the main thread.
 */
package com.brarofen.group.activity

import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.webkit.MimeTypeMap
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.hjq.permissions.XXPermissions
import com.brarofen.android.base.AppManager
import com.brarofen.android.entity.bus.BaseEvenTagBean
import com.brarofen.android.ui.base.BaseBindingActivity
import com.brarofen.android.uitl.BaseToastUtils
import com.brarofen.android.uitl.DimensionUtil
import com.brarofen.android.uitl.NetworkUtil
import com.brarofen.android.uitl.PlatformUtil
import com.brarofen.android.uitl.ResUtil
import com.brarofen.android.uitl.bitmap.BitmapUtil
import com.brarofen.android.uitl.giftutils.RoomGiftDownUtils
import com.brarofen.publish.utils.mmkv.MmkvDataUtils
import com.brarofen.publish.utils.mmkv.key.MmkvDataKey
import com.brarofen.android.uitl.permission.PermissionDesConstant
import com.brarofen.android.uitl.permission.PermissionInterceptor
import com.brarofen.android.uitl.reportlog.ReportEvenUtils
import com.brarofen.android.widget.dialog.CommonDialog
import com.brarofen.android.widget.dialog.SharedPop
import com.brarofen.android.widget.pop.BaseCommonSureTextPop
import com.brarofen.commonnet.CommonObserver
import com.brarofen.commonnet.CommonServiceFactory
import com.brarofen.commonnet.NetAppException
import com.brarofen.commonnet.model.BaseResp
import com.brarofen.group.R
import com.brarofen.group.adapter.PhotoWallPageAdapter
import com.brarofen.group.bean.PhotoWallItem
import com.brarofen.group.bean.SharedInfoBeanV2
import com.brarofen.group.databinding.ActivityPhotoWallReviewBinding
import com.brarofen.group.fragment.viewmodel.PagePhotoWallViewModel
import com.brarofen.group.mmkv.MmkvGroupUtils
import com.brarofen.group.popup.BasePhotoVisiableSelectPop
import com.brarofen.group.popup.BaseSendGiftConfirmPop
import com.brarofen.group.popup.PhotoWalTitleEditDialog
import com.brarofen.group.service.GroupService
import com.brarofen.group.utils.ARouterUtil
import com.brarofen.group.utils.GroupUtils
import com.brarofen.mediaplayer.player.VideoViewManager
import com.brarofen.post.pop.BaseTxcSureTextPop
import com.brarofen.umen.share.SharePlatform
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileInputStream
import java.util.UUID
import org.greenrobot.eventbus.EventBus

class PhotoWallReviewActivity : BaseBindingActivity<ActivityPhotoWallReviewBinding>() {

    /**
     * Replaced by a new instance whenever the single-cursor mode resets its list, so it must not
     * be cached elsewhere.
     */
    internal var mAdapter: PhotoWallPageAdapter? = null

    /**
     * Kept in step with mAdapter: every add here is paired with the same add to the adapter, and
     * every clear with a new adapter, so a pager index is also an index into this list.
     */
    internal var mListData = mutableListOf<PhotoWallItem>()

    /**
     * Set only in setUpView and never updated on page changes, so onResume reports the entry item,
     * not the page currently shown.
     */
    private var currPosition = 0
    /**
     * Owner of the wall being browsed, from the intent. It is compared with curruid, the signed-in
     * user's id read from MMKV, to decide what the header shows.
     */
    private var uid = 0
    private var curruid = 0
    /**
     * Forward cursor. In single-cursor mode, an empty value makes the next response replace the
     * list. In two-way mode it is rebuilt as "postCommentId,offset" of the last loaded item.
     */
    private var searchAfter = ""
    /**
     * Sent to getUserPhotoWall after the remapping in setUpView.
     */
    private var listType = 0
    /**
     * Whether the server reported more items after the loaded ones. Seeded from the "hasNext"
     * extra and overwritten by each response.
     */
    private var hasMore = true
    private val viewModel by viewModels<PagePhotoWallViewModel>()
    private var isMine = false

    /**
     * Order matters here. The extras and the listType mapping must be read before
     * sendPhotoWallMsg, which uses defaultPostId and fromRank. initViewPager, which uses mListData
     * and currPosition, must run before the first fetch so its results have an adapter to go into.
     */
    override fun setUpView() {
        setCurrentBarType(2)
        // If the extra is missing or is not a MutableList, the viewer starts with an empty list.
        mListData = intent.getSerializableExtra("data") as? MutableList<PhotoWallItem> ?: arrayListOf()
        currPosition = intent.getIntExtra("currPosition", 0)
        uid = intent.getIntExtra("uid", 0)
        listType = intent.getIntExtra("listType", 0)
        fromRank = intent.getBooleanExtra("fromRank", false)
        // The incoming listType is remapped, for example 102 becomes 105 and 10 becomes 106.
        // Two-way paging is turned on only for 102 opened with fromRank true. Any other value,
        // such as 101, passes through unchanged.
        if (listType == 102){
            listType = 105
            needAllPhotoData = fromRank
        } else if (listType ==10){
            listType = 106
        } else if (listType == 107){
            listType = 109
        } else if (listType == 108){
            listType = 110
        }
        defaultPostId = intent.getStringExtra("postId") ?: ""
        isMine = listType == 101
        searchAfter = intent.getStringExtra("searchAfter") ?: ""
        hasMore = intent.getBooleanExtra("hasNext", true)
        curruid = MmkvDataUtils.getInstance().readInt(MmkvDataKey.DATAKEY_CURENT_UID)
        sendPhotoWallMsg()
        // AppManager's list is read so that the activity just below this one is the element at
        // size - 2. With fewer than two entries, getOrNull returns null and only the uid check
        // decides.
        val size = AppManager.getAppManager().activityList.size
        var act = AppManager.getAppManager().activityList.getOrNull(size - 2)
        // The "mine home" entry is hidden when the wall is the viewer's own, or when the previous
        // screen is one of the two home pages named here. INVISIBLE rather than GONE keeps its
        // space in the layout.
        var isShow = uid == curruid || (act != null && (act.javaClass.simpleName == "UserHomePageActivity" || act.javaClass.simpleName =="TxcMineHomeActivity"))
        if (isShow) {
            binding.rlMineHome.visibility = View.INVISIBLE
        } else {
            binding.rlMineHome.visibility = View.VISIBLE
        }
        // The alternate UI swaps the icons and colours and moves the back button to a 3dp start
        // margin. It changes nothing else in the behaviour.
        if (PlatformUtil.isUseTxcUI()) {
            binding.ivBack.setImageResource(R.drawable.group_ic_back_white_txc)
            //优化返回按钮位置
            var layoutParam = binding.ivBack.layoutParams as ConstraintLayout.LayoutParams
            layoutParam.marginStart = DimensionUtil.dp2px(3f)
            binding.ivBack.layoutParams = layoutParam

            binding.tvTime.setTextColor(ResUtil.getColor(R.color.group_bg_ccffffff))
            binding.tvPosition.setTextColor(ResUtil.getColor(R.color.group_bg_99ffffff))
            binding.ivShare.setImageResource(R.drawable.group_ic_head_more_txc)
            binding.tvMineHome.delegate.setCornerRadius(25)
            binding.tvMineHome.delegate.setBackgroundColor(ResUtil.getColor(R.color.group_transparent))
            binding.tvMineHome.delegate.setGradientStartColor(ResUtil.getColor(R.color.group_color_ffbf1d))
            binding.tvMineHome.delegate.setGradientEndColor(ResUtil.getColor(R.color.group_color_ff9101))
        }
        initViewPager()
        // Picks the first fetch. Two-way mode loads around defaultPostId in direction 2.
        // Otherwise, a given postId loads the page holding it. Otherwise, a page is fetched only
        // if fewer than 3 items arrived and more exist; for example, 2 items with hasNext true
        // trigger a fetch. With 3 or more items, the first fetch waits until onPageSelected
        // reaches size - 3.
        if (needAllPhotoData){
            viewModel.getOthersDetailPhotoWall(searchAfter, searchBefore, true, uid, 2, defaultPostId)
        } else if (defaultPostId.isNotEmpty()){
            viewModel.getUserPhotoWall(listType, searchAfter, uid, defaultPostId)
        } else if (mListData.size < 3 && hasMore){
            viewModel.getUserPhotoWall(listType, searchAfter, uid)
        }
    }

    /**
     * Reports the opened photo once per screen. It is silently skipped when offline or when
     * neither defaultPostId nor the item at currPosition supplies an id.
     */
    private fun sendPhotoWallMsg(){
        if (!NetworkUtil.isAvailable(this)) {
            return
        }
        var postId:String? = defaultPostId
        if (postId.isNullOrEmpty()){
            postId = mListData.getOrNull(currPosition)?.postCommentId
        }
        if (postId.isNullOrEmpty()){
            return
        }
        // An explicit EXTRA_SUB_BIZ_TYPE extra wins. Without it, a rank entry sends 1 and any
        // other entry sends 3.
        val defaultSource = if (fromRank) {
            SUB_BIZ_TYPE_RANK
        } else {
            SUB_BIZ_TYPE_USER_HOME
        }
        val photoWallSubBizType = intent.getIntExtra(EXTRA_SUB_BIZ_TYPE, defaultSource)

        CommonServiceFactory.getInstance().createService(
            GroupService::class.java
        ).sendPhotoWallMsg(PHOTO_WALL_BIZ_TYPE, photoWallSubBizType, postId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(PhotoWallMsgObserver())
    }

    override fun setUpListener() {
        binding.ivBack.setOnClickListener {
            finish()
        }
        binding.ivBackWhite.setOnClickListener {
            finish()
        }
        binding.tvReupload.setOnClickListener {
            // getOrNull makes a click on an index outside the list do nothing.
            val dataBean = mListData.getOrNull(binding.viewPager.currentItem) ?: return@setOnClickListener
            // Ownership and audit status are checked again at click time because the item may have
            // changed since its labels were drawn. If the check fails, only the button's
            // visibility is refreshed.
            if (curruid == dataBean.userInfo?.userId && (dataBean.auditStatus == 2 || dataBean.auditStatus == 5)) {
                // postCommentId is a String. It must parse to a Long greater than 0 before it can
                // be sent to the publish screen, otherwise a toast is shown and nothing is
                // launched.
                val postId = dataBean.postCommentId.toLongOrNull()
                if (postId == null || postId <= 0) {
                    BaseToastUtils.getInstance().showToast("照片数据异常，请稍后重试")
                    return@setOnClickListener
                }
                // Stays disabled until the reuploadLauncher callback turns it back on, so a second
                // tap cannot start a second publish screen.
                binding.tvReupload.isEnabled = false
                val intent = Intent(this, PhotoWallPublishActivity::class.java).apply {
                    putExtra("extra_reupload_post_id", postId)
                    putExtra("extra_reupload_privacy_type", dataBean.privacyStatus)
                    putExtra("extra_reupload_content_label_type", dataBean.contentLabelType)
                    putExtra("extra_reupload_content_label_desc", dataBean.contentLabelDesc)
                    putExtra("extra_reupload_content_label_source", dataBean.contentLabelSource)
                }
                reuploadLauncher.launch(intent)
            } else {
                updateReuploadVisibility(dataBean)
            }
        }
        binding.tvP2pIm.setOnClickListener {
            val currItem = binding.viewPager.currentItem
            if (currItem < mListData.size) {
                // Without an owner id, "0" is passed as the peer. The value 96 is passed through
                // as given.
                ARouterUtil.navigationImService()?.startP2PMessageActivity(
                    false,
                    mListData[currItem]?.userInfo?.userId?.toString() ?: "0",
                    96
                )
                addReport()
            }
        }
        binding.ivShare.setOnClickListener {
            val currItem = binding.viewPager.currentItem
            if (currItem < mListData.size) {
                getComSharedInfo(mListData[currItem], currItem)
            }
        }
        binding.viewTitleEdit.setOnClickListener {
            val currItem = binding.viewPager.currentItem
            if (currItem < mListData.size) {
                val dataBean = mListData[currItem]
                val photoWalTitleEditDialog = PhotoWalTitleEditDialog(
                    this, dataBean,
                    TitleEditCallBack(this, dataBean)
                )
                photoWalTitleEditDialog.show()
            }
        }
        //送花
        binding.flPhotoWallGift.setOnClickListener {
            val currItem = binding.viewPager.currentItem
            if (currItem < mListData.size) {
                val dataBean = mListData[currItem]
                // Flowers cannot be sent to the user's own photo; the check compares the item
                // owner with curruid.
                if (curruid == dataBean?.userInfo?.userId) {
                    BaseToastUtils.getInstance().showToast("仅可为他人送花哦~")
                    return@setOnClickListener
                }
                // A stored value of 2 for "showSendWallGiftNotice" sends the gift directly. Any
                // other value, including the default of 1, shows the confirmation pop first.
                var isNotNotice =
                    MmkvDataUtils.getInstance().readInt("showSendWallGiftNotice", 1)
                if (2 == isNotNotice) {
                    sendGift(dataBean)
                    return@setOnClickListener
                }

                val baseSendGiftConfirmPop = BaseSendGiftConfirmPop(
                    this, dataBean?.flowerAmount,
                    GiftSureCallBack(this, dataBean)
                )
                baseSendGiftConfirmPop.showPopupWindow()
            }
        }
        //点赞
        binding.flPhotoWallLiked.setOnClickListener {
            val currItem = binding.viewPager.currentItem
            if (currItem < mListData.size) {
                val dataBean = mListData[currItem]
                // Toggles the like state: an item with isLike 1 sends 2, and any other value sends
                // 1. A missing id is sent as an empty string.
                postLike(dataBean?.postCommentId ?: "", if (dataBean.isLike == 1) 2 else 1, dataBean)
            }
        }
        //下载
        binding.flPhotoWallDownLoad.setOnClickListener {
            // The download waits for the storage permission result, which
            // DownloadPermissionCallback receives. The interceptor shows the permission
            // description.
            XXPermissions.with(this)
                .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                .interceptor(
                    PermissionInterceptor(
                        PermissionDesConstant.PERMISSION_EXTERNAL_STORAGE
                    )
                )
                .request(DownloadPermissionCallback(this))
        }
        // The listener is attached whatever the entry's visibility is at this moment. This
        // must stay the last step of setUpListener.
        binding.rlMineHome.setOnClickListener {
            val position = binding.viewPager.currentItem
            if (mListData.size > position) {
                // When the wall owner differs from the viewer, 99 is passed; otherwise 0 is
                // passed. The item's postCommentId is stored under "showJustWatchPostId" as the
                // user center is opened.
                ARouterUtil.navigationCommonUserCenterService()?.startUserCenterActivity(
                    mListData[position]?.userInfo?.userId ?: 0,
                    if (uid != curruid) 99 else 0
                )
                MmkvDataUtils.getInstance().writeString(
                    "showJustWatchPostId",
                    mListData[position].postCommentId
                )
            }
        }
    }

    override fun observeState() {
        viewModel.failureLiveData.observe(this, {
            // Only an NetAppException with code 11001 switches to the error view, with a white
            // background and bar type 1. Other failures leave the screen unchanged.
            if (it is NetAppException && 11001 == it.code) {
                binding.flErrorView.visibility = View.VISIBLE
                binding.clContent.setBackgroundColor(ResUtil.getColor(R.color.group_white))
                setCurrentBarType(1)
            }
        })
        viewModel.photoWallData.observe(this, {
            // Two-way mode. tempPage keeps the page number held before this response, so the
            // response can be placed correctly: if nothing was loaded yet (0), or the new page is
            // the same or later, its items go at the end; a lower page goes at the front. For
            // example, holding page 3 and receiving page 2 prepends.
            if(needAllPhotoData){
                var tempPage = page
                page = it.page
                total = it.total
                hasMore = it.hasNext
                hasPrev = it.hasPrev
                if (!it.list.isNullOrEmpty()) {
                    if (tempPage == 0){
                        mListData.addAll(it.list)
                        mAdapter?.addPhotoWallList(it.list)
                    } else if (tempPage <= page ){
                        mListData.addAll(it.list)
                        mAdapter?.addPhotoWallList(it.list)
                    } else {
                        // 获取当前 item id
                        val dataBean =
                            mListData.getOrNull(binding.viewPager.currentItem)
                        val postId = dataBean?.postCommentId
                        // 添加至 顶部
                        mListData.addAll(0, it.list)
                        mAdapter?.addBeforePhotoWallList(it.list)
                        if (!isFirstLoad){
                            mListData.forEachIndexed { _, item ->
                                item.postCommentId == postId
                            }
                        }
                    }
                }
                // Only after the first response does the pager jump to defaultPostId; if the id
                // occurs twice, the last match wins. If that first page is past 1, the
                // neighbouring page is fetched at once: the earlier page when the item is within
                // the first four, or the later page when it is in the last three.
                if (isFirstLoad) {
                    // view 移动设置当前position
                    var position = 0
                    mListData.forEachIndexed { index, item ->
                        if (item.postCommentId == defaultPostId) {
                            binding.viewPager.setCurrentItem(index, false)
                            position = index
                        }
                    }
                    if (page > 1) {
                        if (position <=3 && hasPrev) {
                            if (mListData.isNotEmpty()) {
                                val firstItem = mListData[0]
                                // Backward cursor in the same "postCommentId,offset" form as
                                // searchAfter, taken from the first loaded item.
                                searchBefore = firstItem.postCommentId + "," + firstItem.offset
                            }
                            viewModel.getOthersDetailPhotoWall("", searchBefore, false, uid, 1)
                        } else if (position > mListData.size-3 && hasMore) {
                            if (mListData.isNotEmpty()) {
                                val lastItem = mListData[mListData.size - 1]
                                searchAfter = lastItem.postCommentId + "," + lastItem.offset
                            }
                            viewModel.getOthersDetailPhotoWall(searchAfter, "", false, uid, 2)
                        }
                    }
                }
                isFirstLoad = false
                if (page == 1) {
                    isHasFirst = true
                }
                 
                // Labels are refreshed only when items arrived, so an empty response leaves the
                // overlay as it was.
                if (!it.list.isNullOrEmpty()) {
                    initPageByPositionForNew(binding.viewPager.currentItem, page, total)
                }
                
            } else {
                // An empty cursor means this response is the first page, so mListData and the
                // pages are reset before the items are added. The pages get a new adapter: the
                // pager can't take a shown page removed and added again under the same id. The
                // photo shown stays shown where the page holds it.
                val shownId = mListData.getOrNull(binding.viewPager.currentItem)?.postCommentId
                val reset = searchAfter.isEmpty()
                if (reset) {
                    mListData.clear()
                    mAdapter = PhotoWallPageAdapter(this)
                    binding.viewPager.adapter = mAdapter
                }
                if (!it.list.isNullOrEmpty()) {
                    mListData.addAll(it.list)
                    mAdapter?.addPhotoWallList(it.list)
                }
                if (reset) {
                    // The pager is moved only when the previously shown photo is found past index
                    // 0. If it is missing (-1) or first (0), the new adapter's default first page
                    // is already correct.
                    val shownAt = mListData.indexOfFirst { item -> item.postCommentId == shownId }
                    if (shownAt > 0) {
                        binding.viewPager.setCurrentItem(shownAt, false)
                    }
                }
                // The response's cursor and hasNext replace the local ones, so the next fetch at
                // size - 3 continues from here. An empty cursor would make that next response
                // reset the list again.
                searchAfter = it.searchAfter
                hasMore = it.hasNext
                if (searchAfter.isNotEmpty()) {
                    initPageByPosition(binding.viewPager.currentItem)
                }
            }
            
        })
    }

    private fun initViewPager() {
        // An out-of-range start index falls back to 0; for example, currPosition 5 with 3 items
        // opens page 0.
        val currentPosition = if (currPosition >= 0 && currPosition < mListData.size) currPosition else 0
        // The autoplay flag and start index are written before the adapter is created.
        MmkvGroupUtils.getInstance().writeBoolean("AutoPlay", true)
        MmkvGroupUtils.getInstance()
            .writeInt("AutoPlay_DefaultPosition", currentPosition)
    
        mAdapter = PhotoWallPageAdapter(this)
        binding.viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        binding.viewPager.adapter = mAdapter
    
        mAdapter?.addPhotoWallList(mListData)
        // Keeps one page on each side alive next to the shown one.
        binding.viewPager.offscreenPageLimit = 1
        initPageByPosition(currentPosition)
        // Type 5 is reported once for the entry photo. When a postId was given, it is paired with
        // uid instead of the item's owner.
        if (defaultPostId.isNotEmpty()) {
            photoOperateReport(uid, defaultPostId, 5)
        } else if (mListData.isNotEmpty() && currentPosition < mListData.size) {
            photoOperateReport(
                mListData[currentPosition]?.userInfo?.userId ?: 0,
                mListData[currentPosition].postCommentId,
                5
            )
        }
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Two-way fetch triggers fire only at exact positions. Reaching size - 3 loads
                // later items. Reaching index 3 loads earlier items, but only when the first
                // item's offset is above 1, meaning it is not the wall's first photo. Both
                // triggers also require that fewer than total items are loaded. For example, with
                // size 20 and total 50, position 17 loads forward.
                if (needAllPhotoData){
                    initPageByPositionForNew(position, page, total)
                    if (hasMore && position == mListData.size - 3 && mListData.size < total) {
                        if (mListData.isNotEmpty()) {
                            val lastItem = mListData[mListData.size - 1]
                            searchAfter = lastItem.postCommentId + "," + lastItem.offset
                        }
                        viewModel.getOthersDetailPhotoWall(searchAfter, "", false, uid, 2)
                    } else if (hasPrev && position == 3 && mListData.size < total) {
                        if (mListData.isNotEmpty()) {
                            val firstItem = mListData[0]
                            // 这里是往前是 <(小于) ,所以传往前的id
                            searchBefore = firstItem.postCommentId + "," + firstItem.offset
                            if (firstItem.offset > 1) {
                                viewModel.getOthersDetailPhotoWall("", searchBefore, false, uid, 1)
                            }
                        }
                    }
                } else{
                    initPageByPosition(position)
                    if (hasMore && position == mListData.size - 3) {
                        // defaultPostId is sent only while no cursor exists yet. After that, the
                        // cursor alone locates the next page.
                        viewModel.getUserPhotoWall(listType, searchAfter, uid, if (searchAfter.isNullOrEmpty()) defaultPostId else "")
                    }
                }
                // Each selected page reports type 4 for its photo and owner.
                if (position in 0 until mListData.size) {
                    photoOperateReport(
                        mListData[position]?.userInfo?.userId ?: 0,
                        mListData[position].postCommentId,
                        4
                    )
                }
            }
        })
        // Jumps without animation. The callback is already registered, so the selection passes
        // through onPageSelected.
        binding.viewPager.setCurrentItem(currentPosition, false)
    }

    
    
    /**
     * Fills the overlay for a single-cursor page. The counter is 1-based over the loaded list, so
     * position 0 of 12 shows "1/12". Zero like, flower and download counts show their placeholder
     * words instead of "0". The edit icon and title editing appear only for the viewer's own
     * photo; the message button appears only for others' photos.
     */
    internal fun initPageByPosition(position: Int) {
        if (position in 0 until mListData.size) {
            val dataBean = mListData[position]
            binding.tvTime.text = dataBean?.showDate ?: ""
            binding.tvPosition.text = "${position + 1}/${mListData.size}"
            binding.tvPhotoTitle.text = dataBean?.postTitle ?: ""
            binding.tvPhotoWallLikedNum.text =
                if (dataBean?.likeCount == 0) "赞" else dataBean?.likeCount.toString()
            setLikeView(dataBean.isLike)
            binding.tvPhotoWallGiftNum.text =
                if (dataBean?.flowerCount == 0) "送花" else dataBean?.flowerCount.toString()
            binding.tvPhotoWallDownLoadNum.text =
                if (dataBean?.downloadCount == 0) "下载" else dataBean?.downloadCount.toString()
            binding.ivEditor.visibility =
                if (dataBean?.userInfo != null && curruid == dataBean?.userInfo?.userId) View.VISIBLE else View.GONE
            binding.viewTitleEdit.isEnabled =
                dataBean?.userInfo != null && curruid == dataBean?.userInfo?.userId
            binding.tvP2pIm.visibility =
                if (dataBean?.userInfo != null && curruid == dataBean?.userInfo?.userId) View.GONE else View.VISIBLE
            updateReuploadVisibility(dataBean)
            // A positive contentLabelType shows the declaration row. Type 3 shows the quoted
            // contentLabelSource, and any other positive type shows contentLabelDesc.
            if ((dataBean?.contentLabelType ?: 0) > 0) {
                binding.llContentDeclare.visibility = View.VISIBLE
                val labelDesc = if (dataBean?.contentLabelType == 3){
                    "转载自\"${dataBean.contentLabelSource ?: ""}\""
                } else dataBean?.contentLabelDesc ?: ""
                GroupUtils.genIconDeclareText(binding.tvContentDeclare, labelDesc)
            } else {
                binding.llContentDeclare.visibility = View.GONE
            }
            val size = AppManager.getAppManager().activityList.size
            var act = AppManager.getAppManager().activityList.getOrNull(size - 2)
            // Same rule as in setUpView, except that ownership is taken from this item's owner
            // instead of uid, so the entry can change from page to page.
            var isShow = (dataBean?.userInfo != null && dataBean?.userInfo?.userId == curruid) || (act != null && (act.javaClass.simpleName == "UserHomePageActivity" || act.javaClass.simpleName =="TxcMineHomeActivity"))
            if (isShow) {
                binding.rlMineHome.visibility = View.INVISIBLE
            } else {
                binding.rlMineHome.visibility = View.VISIBLE
            }
        }
    }
    
    
    
    /**
     * Two-way counterpart of initPageByPosition. The counter uses the item's offset and the server
     * total, for example "37/120", so it shows the place in the whole wall rather than in the
     * loaded slice. It has no content-declaration section. The page argument is not read.
     */
    internal fun initPageByPositionForNew(positionList: Int, page: Int, total: Int) {
        if (positionList in 0 until mListData.size) {
            var positionNew = positionList
            if (total > 20) {
                positionNew = mListData.size
            }
            val dataBean = mListData[positionList]
            binding.tvTime.text = dataBean.showDate ?: ""
            binding.tvPosition.text = "${dataBean.offset}/${total}"
            binding.tvPhotoTitle.text = dataBean.postTitle ?: ""
            binding.tvPhotoWallLikedNum.text =
                if (dataBean.likeCount == 0) "赞" else dataBean.likeCount.toString()
            setLikeView(dataBean.isLike)
            binding.tvPhotoWallGiftNum.text =
                if (dataBean.flowerCount == 0) "送花" else dataBean.flowerCount.toString()
            binding.tvPhotoWallDownLoadNum.text =
                if (dataBean.downloadCount == 0) "下载" else dataBean.downloadCount.toString()
            binding.ivEditor.visibility =
                if (dataBean.userInfo != null && curruid == dataBean.userInfo?.userId) View.VISIBLE else View.GONE
            binding.viewTitleEdit.isEnabled =
                dataBean.userInfo != null && curruid == dataBean.userInfo?.userId
            binding.tvP2pIm.visibility =
                if (dataBean.userInfo != null && curruid == dataBean.userInfo?.userId) View.GONE else View.VISIBLE
            updateReuploadVisibility(dataBean)
            val size = AppManager.getAppManager().activityList.size
            val act = AppManager.getAppManager().activityList.getOrNull(size - 2)
            val isShow = (dataBean?.userInfo != null && dataBean?.userInfo?.userId == curruid) ||
                    (act != null && (act.javaClass.simpleName == "UserHomePageActivity" || act.javaClass.simpleName == "TxcMineHomeActivity"))
            if (isShow) {
                binding.rlMineHome.visibility = View.INVISIBLE
            } else {
                binding.rlMineHome.visibility = View.VISIBLE
            }
            
        }
    }
    
    /**
     * Uses the same owner and audit-status (2 or 5) test as the re-upload click handler, so the
     * button is shown exactly when a click can open the publish screen.
     */
    private fun updateReuploadVisibility(dataBean: PhotoWallItem?) {
        binding.tvReupload.visibility = if (dataBean?.userInfo != null
            && curruid == dataBean.userInfo?.userId
            && (dataBean.auditStatus == 2 || dataBean.auditStatus == 5)
        ) View.VISIBLE else View.GONE
    }

    // 重新投稿返回：恢复按钮可用，发布成功(RESULT_OK)时关闭当前页
    private val reuploadLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        binding.tvReupload.isEnabled = true
        // The button is re-enabled before the result is checked, so a cancelled publish leaves it
        // usable.
        if (result.resultCode == RESULT_OK) {
            finish()
        }
    }


    /**
     * isLike is the target state (1 or 2). When dataBean is null, the method returns while
     * building the subscribe argument, so subscribe is never called and PostLikeObserver gets
     * nothing to update.
     */
    private fun postLike(postId: String, isLike: Int, dataBean: PhotoWallItem?) {
        if (!NetworkUtil.isAvailable(this)) {
            BaseToastUtils.getInstance().showToast(resources.getString(R.string.network_is_not_available))
            return
        }
        CommonServiceFactory.getInstance().createService(
            GroupService::class.java
        )
            .photoLike(postId, PHOTO_WALL_BIZ_TYPE, isLike)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(PostLikeObserver(dataBean ?: return, isLike, this))
    }

    /**
     * Only 1 shows the liked icon, with a UI-specific variant; any other value, including 0 or 2,
     * shows the unliked icon.
     */
    internal fun setLikeView(isLiked: Int) {
        binding.ivPhotoWallLikedNum.setImageResource(
            when (isLiked) {
                1 -> if (PlatformUtil.isUseTxcUI()) R.drawable.group_ic_photo_item_liked_pre_txc
                else R.drawable.group_ic_photo_item_liked

                else -> R.drawable.group_ic_photo_item_unlike
            }
        )
    }

    /**
     * The recipient defaults to id 0 when the item has no owner. A null dataBean returns before
     * subscribe, as in postLike.
     */
    internal fun sendGift(dataBean: PhotoWallItem?) {
        if (!NetworkUtil.isAvailable(this)) {
            BaseToastUtils.getInstance().showToast(resources.getString(R.string.network_is_not_available))
            return
        }
        val uid = dataBean?.userInfo?.userId ?: 0
        CommonServiceFactory.getInstance().createService(
            GroupService::class.java
        )
            .sendPhotoGift(
                uid.toString(), dataBean?.postCommentId, dataBean?.attachment?.fileUrl
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SendGiftObserver(dataBean ?: return, this))
    }

    /**
     * Called from the share menu: 2 or 3 depending on topStatus, and 4 for setting the cover.
     * fileName defaults to empty and is passed on to the observer with the position. Offline calls
     * do nothing, with no toast.
     */
    internal fun photoOperate(dataBean: PhotoWallItem?, position: Int, type: Int, fileName: String = "") {
        if (!NetworkUtil.isAvailable(this)) {
            return
        }
        CommonServiceFactory.getInstance().createService(
            GroupService::class.java
        )
            .photoOperate(dataBean?.postCommentId ?: "", type, fileName)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(PhotoOperateObserver(type, this, dataBean ?: return, position, fileName))
    }

    /**
     * Type values used in this class: 4 for a page selection, 5 for the entry photo, 6 for a saved
     * video, and 7 for a finished share. A null id is sent as an empty string.
     */
    internal fun photoOperateReport(targetUserId: Int, contentInfoId: String?, type: Int) {
        if (!NetworkUtil.isAvailable(this)) {
            return
        }
        CommonServiceFactory.getInstance().createService(
            GroupService::class.java
        )
            .photoOperateReport(targetUserId, contentInfoId ?: "", type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(PhotoOperateReportObserver())
    }

    /**
     * The loading dialog stays up across the asynchronous branches and is dismissed by their
     * callbacks. A video (fileType 2 with an sdFileUrl) is downloaded first; otherwise a
     * watermarked image is saved straight to the album. Only when neither applies, or the index is
     * out of range, does the last line dismiss the dialog here.
     */
    internal fun saveImageOrVideo() {
        CommonDialog.show(this, "", false)
        val position = binding.viewPager.currentItem
        if (position < mListData.size) {
            val dataBean = mListData[position]
            val attachment = dataBean.attachment
            if (attachment != null && 2 == attachment.fileType && !TextUtils.isEmpty(attachment.sdFileUrl)) {
                val sdFileUrl = attachment.sdFileUrl
                val fileName = sdFileUrl
                // 根据Android版本选择存储目录
                val saveDir = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Android 10+ 使用应用专属目录，无需额外权限
                    externalCacheDir ?: cacheDir
                } else {
                    @Suppress("DEPRECATION")
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                }
                val finalFileName = createVideoFileName(sdFileUrl)
                // The second argument joins the URL with a per-call unique file name, so repeated
                // downloads of one video give different values.
                RoomGiftDownUtils.downloadRes(
                    fileName, sdFileUrl + "#" + finalFileName, saveDir.absolutePath, finalFileName,
                    SaveImageOrVideoDownloadListener(sdFileUrl, this, dataBean, finalFileName)
                )
                return
            }
            if (!TextUtils.isEmpty(dataBean.attachment?.watermarkUrl)) {
                BitmapUtil.saveImageRes2AlbumByNetUrl(
                    dataBean.attachment?.watermarkUrl, SaveResultCallback(
                        dataBean, this
                    )
                )
                return
            }
        }
        CommonDialog.cancelDialog()
    }

    /**
     * Keeps the URL's extension only if it has 1 to 8 letters or digits. For example,
     * "/v/clip.mov" keeps "mov", while "/v/clip" has no dot, gives "", and falls back to "mp4".
     * The time and 8 UUID characters make each name unique.
     */
    private fun createVideoFileName(videoUrl: String): String {
        val rawExtension = Uri.parse(videoUrl)
            .lastPathSegment
            ?.substringAfterLast('.', missingDelimiterValue = "")
            ?.takeIf { it.length in 1..8 && it.all { ch -> ch.isLetterOrDigit() } }
        val extension = rawExtension ?: "mp4"
        val randomSuffix = UUID.randomUUID().toString().take(8)
        return "photo_wall_${System.currentTimeMillis()}_$randomSuffix.$extension"
    }

    /**
     * 使用MediaStore保存视频到相册
     */
    internal fun saveVideoToMediaStore(sourceFile: File, fileName: String): Boolean {
        val currentTime = System.currentTimeMillis()
        // The extension is lowercased before the lookup, and unknown extensions are stored as
        // video/mp4.
        val mimeType = MimeTypeMap.getSingleton()
            .getMimeTypeFromExtension(sourceFile.extension.lowercase())
            ?: "video/mp4"

        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM)
            // DATE_TAKEN is in milliseconds, unlike the two columns below.
            put(MediaStore.MediaColumns.DATE_TAKEN, currentTime)
            // 秒级时间戳
            put(MediaStore.MediaColumns.DATE_ADDED, currentTime / 1000)
            put(MediaStore.MediaColumns.DATE_MODIFIED, currentTime / 1000)
        }

        val contentResolver = contentResolver
        // A null Uri from insert makes the method return false without touching sourceFile.
        val uri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)

        return uri?.let { mediaUri ->
            try {
                // saved is true only when openOutputStream returned a stream and the copy
                // finished. A null stream deletes the inserted row so no empty entry remains. An
                // exception deletes it too, and finally removes the temporary file in every case
                // after a successful insert.
                val saved = contentResolver.openOutputStream(mediaUri)?.use { outputStream ->
                    FileInputStream(sourceFile).use { inputStream ->
                        inputStream.copyTo(outputStream)
                    }
                } != null
                if (!saved) {
                    contentResolver.delete(mediaUri, null, null)
                    return false
                }

                // 删除临时文件
                sourceFile.delete()
                true
            } catch (e: Exception) {
                e.printStackTrace()
                contentResolver.delete(mediaUri, null, null)
                false
            } finally {
                sourceFile.delete()
            }
        } ?: false
    }

    /**
     * On success the local downloadCount goes up and type 6 is reported. An event is posted with
     * message "updatePhotoCount#<postCommentId>", tag 3 and downloadCount as its value.
     */
    internal fun handleVideoSaveResult(dataBean: PhotoWallItem, success: Boolean) {
        // Dismissing first closes the dialog opened by saveImageOrVideo on both success and
        // failure.
        CommonDialog.cancelDialog()
        if (!success) {
            BaseToastUtils.getInstance().showToast("保存失败！")
            return
        }

        dataBean.apply {
            // After the increment the count is at least 1, so the raw number is shown, for example
            // "1" instead of the placeholder word.
            downloadCount++
            binding.tvPhotoWallDownLoadNum.text = downloadCount.toString()
            photoOperateReport(userInfo?.userId ?: 0, postCommentId, 6)
        }
        BaseToastUtils.getInstance().showToast("保存成功！")
        val userMessageEven = BaseEvenTagBean()
        userMessageEven.setMessageStr("updatePhotoCount#${dataBean.postCommentId}")//用于标识消息类型
        userMessageEven.setValue(dataBean.downloadCount)
        userMessageEven.setTag(3)//用于标识消息类型
        EventBus.getDefault().post(userMessageEven)
    }

    /**
     * Set once page 1 has arrived in two-way mode.
     */
    private var isHasFirst: Boolean = false
    internal var needAllPhotoData: Boolean = false
    /**
     * Server total in two-way mode. It limits the fetch triggers in onPageSelected and is the
     * denominator of the counter.
     */
    internal var total: Int = 1 // 总数
    /**
     * Last page number received. The value 0 means nothing has been loaded yet, which the observer
     * treats as an append.
     */
    internal var page = 0
    /**
     * Overwritten in setUpView from the "fromRank" extra, which defaults to false there.
     */
    private var fromRank = true
    /**
     * Photo to open on. It selects the fetch path in setUpView and the jump target after the first
     * two-way response.
     */
    private var defaultPostId: String = "" // 默认请求photoId
    /**
     * Cleared after the first two-way response, so the jump to defaultPostId and the neighbour
     * fetch happen only once.
     */
    var isFirstLoad = true // 第一次加载
    private var hasPrev = true// 是否拉之前的数据
    private var searchBefore: String = "" // 往前

    // 图片分享
    private fun getComSharedInfo(dataBean: PhotoWallItem, position: Int) {
        // 每日可分享操作
        CommonServiceFactory.getInstance().createCommonService(GroupService::class.java)
            .getComShareInfo(1006)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CommonObserver<BaseResp<SharedInfoBeanV2.DataBean>>() {
                // The shared info for 1006 is optional: success passes it on, and an error still
                // opens the share window with null.
                override fun onNext(baseResp: BaseResp<SharedInfoBeanV2.DataBean>) {
                    super.onNext(baseResp)
                    showShareWindow(dataBean, position, baseResp.data)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    showShareWindow(dataBean, position, null)
                }
            })
    }

    // 弹出分享
    private fun showShareWindow(
        dataBean: PhotoWallItem,
        position: Int, comInfo: SharedInfoBeanV2.DataBean?
    ) {
        // Blocks input until the share data returns. A response counts only with error 0 and
        // non-null data; anything else, including a failure, shows the same toast.
        CommonDialog.show(this, "", false, null)
        CommonServiceFactory.getInstance().createCommonService(GroupService::class.java)
            .getPhotoShare(dataBean.postCommentId, PHOTO_WALL_BIZ_TYPE)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CommonObserver<SharedInfoBeanV2>() {
                override fun onNext(t: SharedInfoBeanV2) {
                    super.onNext(t)
                    CommonDialog.cancelDialog()
                    val shareInfo = t.data
                    if (t.error == 0 && shareInfo != null) {
                        startShare(dataBean, position, shareInfo, comInfo)
                    } else {
                        BaseToastUtils.getInstance().showToast("分享信息获取失败")
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    CommonDialog.cancelDialog()
                    BaseToastUtils.getInstance().showToast("分享信息获取失败")
                }
            })
    }

    // 调起分享
    private fun startShare(
        itemData: PhotoWallItem,
        position: Int,
        shareData: SharedInfoBeanV2.DataBean,
        comInfo: SharedInfoBeanV2.DataBean?
    ) {
        // The title and web link are used only when auditStatus is 6. The shared info replaces the
        // title only in that same case, but replaces the text and cover whenever it is non-empty.
        // For example, status 6 with an empty shared title keeps shareData.title.
        val shareCoverDecs = if (6 == itemData.auditStatus)
            shareData.title else ""
        val coverDesc = shareData.content
        val picUrl = shareData.pic
        // 使用公共信息替换默认信息
        val shareCoverDecsNew = if (!TextUtils.isEmpty(comInfo?.title)
            && 6 == itemData.auditStatus
        ) comInfo?.title else shareCoverDecs
        val coverDescNew = if (!TextUtils.isEmpty(comInfo?.content)
        ) comInfo?.content else coverDesc
        val picUrlNew = if (!TextUtils.isEmpty(comInfo?.icon)) comInfo?.icon else picUrl
        // Reporting is offered only on others' photos. Deleting, pinning, setting the cover and
        // visibility settings are offered only on the viewer's own photos.
        val sharedPop = SharedPop.Builder(this)
            .setCoverImage(picUrlNew)
            .setCoverDescText(coverDescNew)
            .setTitle(shareCoverDecsNew)
            .setWebUrl(if (6 == itemData.auditStatus) shareData.h5Url else "")
            .setIsShowBottomLayout(true)
            .setCanReport(
                !(itemData.userInfo != null && curruid == itemData.userInfo?.userId),
                ShareClickListener(itemData)
            )
            .setCanDelete(
                itemData.userInfo != null && curruid == itemData.userInfo?.userId
            ) {
                // Delete confirmation uses the pop that matches the UI. Both receive the item and
                // position for the deletion callback.
                if (PlatformUtil.isUseTxcUI()) {
                    BaseTxcSureTextPop(
                        this, "温馨提示",
                        "请确认是否删除该照片", "取消", "删除", true,
                        TxcDeleteCallBack(this, itemData, position)
                    ).showPopupWindow()
                } else {
                    val baseCommonSureTextPop = BaseCommonSureTextPop(
                        this,
                        CommonDeleteCallBack(this, itemData, position)
                    )
                    baseCommonSureTextPop.updataUi(
                        "提示",
                        "请确认是否删除该照片", "取消", "删除"
                    )
                    baseCommonSureTextPop.showPopupWindow()
                }
            }
            .setCanDealTop(
                itemData.userInfo != null && curruid == itemData.userInfo?.userId,
                itemData.topStatus == 0
            ) {
                // Sends 2 when topStatus is 0 and 3 otherwise, so the menu action flips the
                // current state.
                photoOperate(itemData, position, if (itemData.topStatus == 0) 2 else 3)
            }
            .setCanSetCover(itemData.userInfo != null && curruid == itemData.userInfo?.userId) {
                photoOperate(itemData, position, 4)
            }
            .showPermissionSet(
                itemData.userInfo != null && curruid == itemData.userInfo?.userId
            ) {
                val basePhotoVisiableSelectPop = BasePhotoVisiableSelectPop(
                    this, itemData.privacyStatus,
                    VisiableModeCallBack(this, itemData, position)
                )
                basePhotoVisiableSelectPop.showPopupWindow()
            }
            .setShareListener(object : SharedPop.AdapterShareListener() {
                override fun onSuccess(platform: SharePlatform) {
                    if ("QQ".equals(platform.toString(), true)
                        || "QZONE".equals(platform.toString(), true)
                        || "WEIXIN".equals(platform.toString(), true)
                        || "WEIXIN_CIRCLE".equals(platform.toString(), true)
                        || "SINA".equals(platform.toString(), true)
                    ) {
                    }
                    // Type 7 is reported after every successful share, whichever platform was
                    // used.
                    photoOperateReport(itemData.userInfo?.userId ?: 0, itemData.postCommentId, 7)
                }

                override fun onError(errorCode: Int, platform: SharePlatform?) {
                    super.onError(errorCode, platform)
                    // Only error code -1000 shows this toast; other share errors show nothing
                    // here.
                    if (-1000 == errorCode) {
                        BaseToastUtils.getInstance().showToast("未审核通过的照片不能分享")
                    }
                }
            })
        sharedPop.show()
    }


    /**
     * The report carries uid, the wall owner from the intent, not the owner of the photo shown.
     */
    private fun addReport() {
        val dataBean = mListData.getOrNull(binding.viewPager.currentItem)
        ReportEvenUtils.reportEven(
            mapOf(
                "action" to "im",
                "photo_uid" to uid.toString(),
                "photo_id" to dataBean?.postCommentId.toString()
            )
        )
    }


    override fun onResume() {
        super.onResume()
        ReportEvenUtils.setPageName("photo_detail")
        // Uses currPosition, so it reports the entry photo on every resume.
        val dataBean = mListData.getOrNull(currPosition)
        ReportEvenUtils.reportEven(
            mapOf(
                "photo_uid" to uid.toString(),
                "photo_id" to dataBean?.postCommentId.toString()
            )
        )
    }


    override fun onDestroy() {
        // The shared player is released before the base class tears down the activity.
        VideoViewManager.instance().releaseVideoPlayer()
        super.onDestroy()
    }


    companion object {
        /**
         * Intent key read by sendPhotoWallMsg. Without it, the rank or user-home default applies.
         */
        const val EXTRA_SUB_BIZ_TYPE = "photoWallSubBizType"
        const val SUB_BIZ_TYPE_RANK = 1
        const val SUB_BIZ_TYPE_ROOM_MESSAGE = 2
        const val SUB_BIZ_TYPE_USER_HOME = 3
        const val SUB_BIZ_TYPE_ROOM_PHOTO_WALL = 4
        /**
         * Sent as the business type with the view message, like and share requests.
         */
        private const val PHOTO_WALL_BIZ_TYPE = 100
    }

}
