package com.brarofen.chatroom.pop.newgiftpanel

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.util.navbar.NavigationBarObserver
import com.brarofen.android.uitl.memory.MemoryOptReporter
import com.brarofen.android.widget.dialog.CommonDialog
import com.brarofen.chatroom.bean.GiftListBean
import com.brarofen.chatroom.bean.GiftTabsBean
import com.brarofen.chatroom.bean.PacketGiftBean
import com.brarofen.chatroom.inter.ManyGiftInterBack
import com.brarofen.chatroom.inter.OpenBoxInterBack
import com.brarofen.chatroom.inter.RechargeBackInter
import com.brarofen.chatroom.inter.SelectGiftInter
import com.brarofen.chatroom.pop.BaseBuyPayPop
import com.brarofen.chatroom.pop.BaseGiftNumPop
import com.brarofen.chatroom.pop.BaseGiftPersonPop
import com.brarofen.chatroom.pop.BaseNewcomerGiftPackPop
import com.brarofen.chatroom.pop.BaseOpenNewcomerExclusivePop
import com.brarofen.chatroom.pop.OtherGiftNumDialog
import com.brarofen.chatroom.service.ChatRoomService
import com.brarofen.chatroom.views.ViewPagerFixed
import com.brarofen.commonnet.CommonServiceFactory
import com.brarofen.commonservice.chartroom.callback.GifNumPopShowDissBack
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class XpopNewChatRoomGiftPanel(context: Context,
) : BottomPopupView(context), SelectGiftInter, View.OnClickListener,
    BaseGiftPersonPop.PersonsClickItem, BaseGiftNumPop.NumClickItem,
    OtherGiftNumDialog.ClickSureOtherGiftNum,
    BaseBuyPayPop.BuyPayBack {
    lateinit var vpGiftViewpager: ViewPagerFixed

    var cid = 0
    private var mTypeid = 0
    private var roonName: String? = null
    private var tabIdsList: MutableList<Int> = ArrayList()
    private var tabNameList: MutableList<String> = ArrayList()
    private var tabFragmentList: MutableList<Fragment> = ArrayList() //装载fragment的集合
    private var mPreviousPagerPosition = 0
    private var packetPosition = -1
    private var amethystPosition = -1
    private var mGiftTabsBean: GiftTabsBean? = null // 所有分页的礼物tab数据
    private var giftListBean: GiftListBean? = null
    private var gifNumPopShowDissBack: GifNumPopShowDissBack? = null
    private var fragmentManager: FragmentManager? = null
    private var ivHeader: ImageView? = null
    private var ivCover: ImageView? = null
    private var tvOpera: TextView? = null
    private lateinit var tvSend: TextView
    private lateinit var tvTips: TextView
    private lateinit var tvBoxHintName: TextView
    private lateinit var tvBoxHintTag: TextView
    private lateinit var flTips: ViewGroup
    private lateinit var rlBoxHint: RelativeLayout
    private lateinit var rlGiftNum: RelativeLayout
    private lateinit var rlSendPersons: RelativeLayout
    var manyGiftInterBack: ManyGiftInterBack? = null
    private var openBoxInterBack: OpenBoxInterBack? = null
    private var rechargeBackInter: RechargeBackInter? = null
    private var pendingRechargeAction: (() -> Unit)? = null
    private var mContext: Context? = null
    val handler: Handler = Handler(Looper.getMainLooper())

    interface GiftTabOrGiftDataInter {
        fun onError()

        fun onSuccess(giftTabsBean: GiftTabsBean?)
    }

    // 按礼物栏类型切换底部按钮文字及提示区域
    private fun bottomUIStatus(type: Int, introStr: String, boxHintTag: String?, typeGift: Int) {
        // Type 6 has no branch below, so tvOpera stays visible and the button text stays
        // unchanged. Other values outside 1 to 5 also leave the text as it was.
        if (type == 6) {
            tvSend.visibility = View.GONE
            tvOpera?.visibility = View.VISIBLE
        } else {
            tvSend.visibility = View.VISIBLE
        }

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
        // This stripped intro is later overwritten with an empty string for type 4 and for
        // typeGift 10000, 30 and 37.
        tvBoxHintName.text = if (TextUtils.isEmpty(introStr)) "" else introStr.replace("有机会获得", "")
        // 类型1（非30、37礼物）或类型5时显示赠送对象栏
        val sendPersonsVisibility =
            if (type == 1 && 30 != typeGift && type == 1 && 37 != typeGift || type == 5) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        rlSendPersons.visibility = sendPersonsVisibility

        // 其余情况显示礼物描述栏
        val boxHintVisibility =
            if ((type != 1 || 30 == typeGift || type != 1 || 37 == typeGift) && type != 5) {
                View.VISIBLE
            } else {
                View.GONE
            }
        // The two conditions are exact complements, so only one row shows. The persons row becomes
        // INVISIBLE and keeps its space; the hint row becomes GONE.
        rlBoxHint.visibility = boxHintVisibility
        // For typeGift 37 the gift count row ignores taps.
        rlGiftNum.isClickable = 37 != typeGift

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
        // Tips show only for typeGift 17 with a non-empty intro. INVISIBLE keeps the tips area's
        // space.
        if (17 == typeGift && !TextUtils.isEmpty(introStr)) {
            tvTips.text = introStr
            flTips.visibility = View.VISIBLE
        } else {
            flTips.visibility = View.INVISIBLE
        }
    }

    fun setGiftActionLoading() {
        tvSend.visibility = View.INVISIBLE
        tvOpera?.visibility = View.GONE
    }
    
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
        val inter = object : GiftTabOrGiftDataInter {
            override fun onSuccess(giftTabsBean: GiftTabsBean?) {
                // The response can arrive after the tab list was cleared or rebuilt. A bad index
                // or a fragment of another type is swallowed here.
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
    
    fun showNewcomerGiftPack(
        imageStr: String?,
        aspectRatio: Float,
        price: Float,
        i: Int,
        typeid: Int
    ) {
        // Without a context or an image URL no pop is shown.
        if (mContext == null || TextUtils.isEmpty(imageStr)) return
        BaseNewcomerGiftPackPop(mContext!!,
            imageStr,
            aspectRatio,
            price,
            i,
            typeid,
            object : BaseNewcomerGiftPackPop.BuyNewcomerGiftPack {
                override fun back() {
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

    override fun onShow() {
        super.onShow()
        reportMemorySnapshot("gift_panel_show")
        // EventBus throws when the same subscriber registers twice, and onShow can run more than
        // once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // The listener is notified before the callbacks are cleared by releaseResources.
        gifNumPopShowDissBack?.onGifNumPopDismiss()
        // Read and clear the pending action before releaseResources, which would otherwise null
        // it, and run it only after the panel is torn down.
        val actionAfterDismiss = pendingRechargeAction
        pendingRechargeAction = null
        releaseResources()
        reportMemorySnapshot("gift_panel_dismiss")
        actionAfterDismiss?.invoke()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        releaseResources()
    }

    private fun reportMemorySnapshot(scene: String) {
        MemoryOptReporter.snapshot(
            scene,
            mapOf(
                "cid" to cid.toString(),
                "type_id" to mTypeid.toString()
            )
        )
    }

    private fun clearGiftTabPager() {
        try {
            // Release can run before the pager is bound, and reading an unset lateinit throws.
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
            // The finally block resets the lists and the -1 sentinel positions even if detaching
            // the pager or removing fragments throws.
            tabFragmentList.clear()
            tabIdsList.clear()
            tabNameList.clear()
            mPreviousPagerPosition = 0
            packetPosition = -1
            amethystPosition = -1
        }
    }

    private fun removeGiftTabFragments() {
        val manager = fragmentManager ?: return
        // Only fragments the manager still tracks (added or detached) go into the transaction.
        val fragments = tabFragmentList.filter {
            it.isAdded || it.isDetached
        }
        // Committing on a destroyed manager would throw, so nothing is removed then.
        if (fragments.isEmpty() || manager.isDestroyed) return
        try {
            manager.beginTransaction().apply {
                fragments.forEach { remove(it) }
            }.commitNowAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
            // commitNow throws if the manager is already running transactions; the queued commit
            // is the fallback, and a second failure is only logged.
            try {
                manager.beginTransaction().apply {
                    fragments.forEach { remove(it) }
                }.commitAllowingStateLoss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun releaseResources() {
        // onDismiss and onDetachedFromWindow both call this, so the second call returns at once.
        // Nothing shown here resets the flag, so cleanup runs at most once per instance.
        if (isResourceReleased) return
        isResourceReleased = true
        pendingRechargeAction = null
        // Images are cleared while mContext may still be the Activity; the swap to the application
        // context comes last.
        clearGiftPanelImages()
        clearGiftTabPager()
        mGiftTabsBean = null
        giftListBean = null
        NavigationBarObserver.getInstance().removeOnNavigationBarListener(this)
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        // Drops the delayed message posted when the newcomer exclusive pop closes, if the panel is
        // released first.
        handler.removeCallbacksAndMessages(null)
        manyGiftInterBack = null
        openBoxInterBack = null
        rechargeBackInter = null
        // Dropping the Activity reference lets the Activity be collected while this view is still
        // referenced.
        if (mContext is Activity) {
            mContext = mContext?.applicationContext
        }
    }

    private fun clearGiftPanelImages() {
        // Glide.with on a destroyed Activity throws, so clearing is skipped while the Activity is
        // finishing.
        val context = if (mContext is Activity && (mContext as Activity).isFinishing) null else mContext
        if (context == null) return
        try {
            ivHeader?.let { Glide.with(context).clear(it) }
            ivCover?.let { Glide.with(context).clear(it) }
        } catch (_: Exception) {
        }
    }

    private fun ensureTabDataLoaded(position: Int) {
        // Out-of-range positions are ignored, and fragments of other types are left as they are.
        if (position !in tabFragmentList.indices) return
        when (val fragment = tabFragmentList[position]) {
            is NewGiftListFragment -> fragment.loadDataIfNeeded()
            is NewGiftPacketFragment -> fragment.loadDataIfNeeded()
        }
    }

    private var isResourceReleased = false

}
