/*
 * Shows a draggable wish-list card that loops through gift items in a banner and opens a detail
 * page in an H5 popup when tapped. setWishBannerData is the data entry point: it parses JSON, uses
 * the stored lastUserId to decide whether the data refreshes the same host or starts a new list,
 * and then updates the banner, the detail URL and lastUserId in that order. The no-data text opens
 * the detail page only when curr, read from MMKV at construction, matches lastUserId. Touch
 * interception lets horizontal swipes reach the banner, while vertical drags go to the magnet base
 * class to move the view.
 */
package com.brarofen.chatroom.views.floating

import android.content.Context
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.imuxuan.floatingview.OnTouchUpDownListener
import com.brarofen.android.uitl.BaseToastUtils
import com.brarofen.android.uitl.GsonUtil
import com.brarofen.publish.utils.mmkv.MmkvDataUtils
import com.brarofen.chatroom.R
import com.brarofen.chatroom.adapter.WishListBannerAdapter
import com.brarofen.chatroom.bean.WishItemDataBean
import com.brarofen.chatroom.mmkv.key.MmkvRoomConfigKey
import com.brarofen.chatroom.pop.BaseCommonH5Pop
import com.brarofen.commonservice.chartroom.bean.H5OtherOperateBean
import com.youth.banner.Banner

/**
 * 心愿单小浮窗
 */
class WishListFloatingView : TwFloatingMagnetView {

    var lifecycleOwner : LifecycleOwner

    /**
     * Anchors the view to the parent's right edge below R.id.rl_host. curr is assigned here, after
     * the field initializers have set it to 0.
     */
    constructor(context: Context,lifecycleOwner: LifecycleOwner) : super(context) {
        this.lifecycleOwner = lifecycleOwner
        inflate(context, R.layout.chat_room_wish_list_floating, this)
        layoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            addRule(RelativeLayout.BELOW, R.id.rl_host)
        }
        curr = MmkvDataUtils.getInstance().readInt(MmkvRoomConfigKey.MMKV_ROOM_CURRENT_UID)
        initView()
    }

    private var curr = 0

    private var wishListDatas = mutableListOf<WishItemDataBean.WishItemGiftDataBean>()

    private var bannerAdapter : WishListBannerAdapter ?= null

    private var commonH5Pop: BaseCommonH5Pop ?= null

    /**
     * 查看更多列表地址
     */
    private var wishListDetailUrl : String ?= null

    private var lastUserId : String? = ""

    private var mLastMotionX = 0

    private var mLastMotionY = 0

    private val TOUCH_MAX = 50

    private var mOnTouchUpDownListener: OnTouchUpDownListener? = null

    private lateinit var wishBanner: Banner<WishItemDataBean.WishItemGiftDataBean,WishListBannerAdapter>
    private lateinit var tvNoDataDes: TextView

    private fun initView() {
        wishBanner = findViewById(R.id.wishBanner)

        tvNoDataDes = findViewById(R.id.tvNoDataDes)

        tvNoDataDes.setOnClickListener{
            // Example: curr 1024 with lastUserId "1024" opens the detail page. curr 0, or
            // lastUserId "" after a reset, shows the toast.
            val isEmpty = curr <= 0 || curr.toString() != lastUserId
            if(isEmpty){
                BaseToastUtils.getInstance().showToast("主持暂未设置心愿单")
            }else{
                wishListClick()
            }
        }

        buildWishBanner()
    }

    private fun buildWishBanner(){
        wishListDatas.clear()

        // The adapter starts with no data, and items are supplied later through setDatas or
        // updateData.
        bannerAdapter = WishListBannerAdapter(null,context)

        wishBanner
            .addBannerLifecycleObserver(lifecycleOwner)
            .setBannerRound(0f)
            .isAutoLoop(true)
            .setLoopTime(5000)
            .setAdapter(bannerAdapter,true)
            .setOnBannerListener { _, _ ->
                //点击事件
                wishListClick()
            }

        bannerAdapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver(){
            // With zero or one item, looping is stopped. The indicator is refreshed on every
            // change.
            override fun onChanged() {//不足两条时停止轮播
                if(wishBanner.itemCount <= 1){
                    wishBanner.stop()
                }
                wishBanner.setIndicatorPageChange()
            }
        })
    }

    private fun wishListClick(){
        if(!TextUtils.isEmpty(wishListDetailUrl)){

            // Only one popup is kept, so any previous one is dismissed before it is replaced.
            commonH5Pop?.dismiss()

            //查看更多
            commonH5Pop = BaseCommonH5Pop(context, wishListDetailUrl, H5OtherOperateBean())

            // A URL containing show_control=1 still creates the popup and replaces the previous
            // one, but the method returns before showing it.
            if(wishListDetailUrl?.contains("show_control=1") == true) return

            commonH5Pop?.showPopupWindow()
        }else{
            BaseToastUtils.getInstance().showToast("心愿单数据异常")
        }
    }

    /**
     * 设置banner数据
     */
    fun setWishBannerData(data : String ?){
        // Null or empty input shows the no-data text and clears both the URL and lastUserId, so
        // the next data is treated as a new user.
        if(TextUtils.isEmpty(data)){
            tvNoDataDes.visibility = View.VISIBLE
            wishBanner.visibility = View.GONE
            wishBanner.stop()

            wishListDetailUrl = ""
            lastUserId = ""
            return
        }

        val dataBean = GsonUtil.fromJson(data,WishItemDataBean::class.java)

        if(dataBean == null || dataBean.list.isNullOrEmpty()){
            tvNoDataDes.visibility = View.VISIBLE
            wishBanner.visibility = View.GONE
            wishBanner.stop()
        }else{
            //判断是否是同一个用户
            if(wishListDatas.isNotEmpty() && lastUserId != null && lastUserId == dataBean.uid){
                //更新数据
                if(wishListDatas.isNotEmpty() && lastUserId == dataBean.uid){
                    // For the same host, only the adapter data is replaced, so the banner keeps
                    // its position and loop instead of restarting.
                    bannerAdapter?.updateData(dataBean.list)
                }
            }else{
                wishListDatas.clear()
                wishListDatas.addAll(dataBean.list)

                // For a new host, the local list is replaced and looping restarts from position 1.
                // rotation_time overrides the loop interval, in the same unit as the 5000 set in
                // buildWishBanner, only when it is positive.
                wishBanner.setStartPosition(1)

                if(dataBean.rotation_time > 0)  wishBanner.setLoopTime(dataBean.rotation_time)

                //设置数据
                wishBanner.setDatas(wishListDatas)
                wishBanner.start()
            }

            tvNoDataDes.visibility = View.GONE
            wishBanner.visibility = View.VISIBLE
        }

        // The URL and uid are reset only when parsing yields null. A parsed bean with an empty
        // list still updates them.
        if(dataBean == null){
            wishListDetailUrl = ""
            lastUserId = ""
        }else{
            if(lastUserId != null && lastUserId == dataBean.uid){//同一人不更新

            }else{
                // A new uid closes any open popup before the detail URL is switched.
                commonH5Pop?.dismiss()

                wishListDetailUrl = dataBean.h5_url
                lastUserId = dataBean.uid
            }
        }
    }


    fun setOnTouchUpDownListener(listener: OnTouchUpDownListener) {
        mOnTouchUpDownListener = listener
    }


    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        var flag = false
        val x = event.x.toInt()
        val y = event.y.toInt()
        when (event.action) {
            // The down position becomes the reference for the move test. Base-class touch state is
            // refreshed and any running move animation is stopped, so the drag starts from the
            // current spot.
            MotionEvent.ACTION_DOWN -> {
                mLastMotionX = x
                mLastMotionY = y
                changeOriginalTouchParams(event)
                updateSize()
                mMoveAnimator.stop()
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = mLastMotionX - x
                val dy = mLastMotionY - y
                // Example: a move with dx 10 and dy -60 is mostly vertical and beyond TOUCH_MAX,
                // so it is intercepted. A mostly horizontal move is never intercepted and stays
                // with the banner.
                if (Math.abs(dx) < Math.abs(dy)) {//上滑和下滑操作
                    if (Math.abs(dy) > TOUCH_MAX) flag = true
                }
            }

            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                mLastMotionX = 0
                mLastMotionY = 0
                // On release or cancel, the reference point is cleared and moveToEdge is called.
                clearPortraitY()
                moveToEdge()
            }
            else -> {}
        }
        // The result is reported to the base class on every event, not only when interception
        // starts.
        setTnterceptedEvent(flag)
        return flag
    }



    override fun onUpEventCall(){
        super.onUpEventCall()
        // Also clears the reference point when the base class handles the up event itself.
        mLastMotionX = 0
        mLastMotionY = 0
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Dismisses any open detail popup when the view leaves the window.
        commonH5Pop?.dismiss()
    }

}
