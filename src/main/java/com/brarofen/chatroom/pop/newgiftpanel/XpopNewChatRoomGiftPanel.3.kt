package com.brarofen.chatroom.pop.newgiftpanel

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.lxj.xpopup.core.BottomPopupView
import com.brarofen.android.uitl.BaseToastUtils
import com.brarofen.android.uitl.bitmap.GlideTools
import com.brarofen.publish.utils.mmkv.MmkvDataUtils
import com.brarofen.android.widget.TwTabLayout
import com.brarofen.chatroom.R
import com.brarofen.chatroom.adapter.TabFragmentStatePagerAdapter
import com.brarofen.chatroom.bean.GiftTabsBean
import com.brarofen.chatroom.bean.NewGiftListPassBean
import com.brarofen.chatroom.bean.NewGiftPacketPassBean
import com.brarofen.chatroom.inter.SelectGiftInter
import com.brarofen.chatroom.pop.BaseBuyPayPop
import com.brarofen.chatroom.pop.BaseGiftNumPop
import com.brarofen.chatroom.pop.BaseGiftPersonPop
import com.brarofen.chatroom.pop.OtherGiftNumDialog
import com.brarofen.chatroom.service.ChatRoomService
import com.brarofen.chatroom.ui.fragment.BGMSongListFragment
import com.brarofen.chatroom.utils.TimeUtil
import com.brarofen.chatroom.views.ViewPagerFixed
import com.brarofen.commonnet.CommonServiceFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

// This part of the class holds the gift panel's tab setup and data loading: initData builds the
// tabs and pager from the server response, and getGiftTabOrGiftData requests that response.
// Members used here that other parts declare:
//   val useGiftPanelFragmentCache: Boolean
//   private fun initGiftPopUI(dataBean: GiftTabsBean.DataBean)
//   private fun clearGiftTabPager()
//   private fun ensureTabDataLoaded(position: Int)
//   private fun reflushBalance()
class XpopNewChatRoomGiftPanel @JvmOverloads constructor(
		mContext: Context,
		private val platform: Int)
	: BottomPopupView(mContext), SelectGiftInter, View.OnClickListener, BaseGiftPersonPop.PersonsClickItem, BaseGiftNumPop.NumClickItem, OtherGiftNumDialog.ClickSureOtherGiftNum, BaseBuyPayPop.BuyPayBack {
	private var mGiftTabsBean: GiftTabsBean? = null
	private var isInitSelectPacketTab: Boolean = false
	internal var cid: Int = 0
	private var tid: Int = 0

	private lateinit var vpTabLayout: TwTabLayout
	private lateinit var rlTopJingpai: LinearLayout
	internal lateinit var vpGiftViewpager: ViewPagerFixed
	private var fragmentManager: FragmentManager? = null
	private var packetPosition: Int = 0
	private var amethystPosition: Int = 0
	private var defaultUnRead: Int = 0
	private var ifNeedFirstPacket: Boolean = false
	private var ifNeedClearUnReader: Boolean = false
	private var ivHeader: ImageView? = null
	private var ivCover: ImageView? = null
	private var fromVipButtom: Boolean = false
	private var mGiftOfSpecifiedAmount: Int = 0
	private var mDefaultSelectGiftId: Int = 0
	private var isShowRing: Boolean = false
	private var mTypeid: Int = 0
	private var fromJingBiao: Boolean = false
	/**
	 * 标识资源是否被释放
	 */
	internal var isResourceReleased = false

	private var tabIdsList: MutableList<Int> = ArrayList()
	private var tabNameList: MutableList<String> = ArrayList()
	private var tabFragmentList: MutableList<Fragment> = ArrayList()

	private fun initData() {
		getGiftTabOrGiftData(0, object : GiftTabOrGiftDataInter {
			override fun onSuccess(giftTabsBean: GiftTabsBean?) {
				// Any bad or empty response is dropped without a toast. Only onError() tells the
				// user.
				if (giftTabsBean == null
						|| giftTabsBean.error != 0
						|| giftTabsBean.tabs == null
						|| giftTabsBean.tabs.isEmpty()
						|| giftTabsBean.data == null
						|| giftTabsBean.data.isEmpty()
						|| isResourceReleased)
					return
				mGiftTabsBean = giftTabsBean
				// Posting defers the UI work to the tab layout's queue. The panel may be released
				// between the response and this block running, so the release flag is checked
				// again inside.
				vpTabLayout.post {
					if (isResourceReleased)//释放了资源
						return@post
					// The three tab lists below are only appended to, so emptying them is left to
					// clearGiftTabPager() before the rebuild.
					clearGiftTabPager()
					val tabSize = giftTabsBean.tabs.size
					var runTabIndex = -1 //新标签索引，用于显示红点
					for (i in 0 until tabSize) {
						if (giftTabsBean.tabs[i].is_new == 1)
							// Only the last tab with is_new == 1 gets the red dot.
							runTabIndex = i
						tabIdsList.add(giftTabsBean.tabs[i].id)
						tabNameList.add(giftTabsBean.tabs[i].title)
						val giftListFragment: Fragment
						// Tabs 3 and 7 use the packet fragment; every other id uses the gift list
						// fragment.
						if (giftTabsBean.tabs[i].id == 3 || giftTabsBean.tabs[i].id == 7) {
							giftListFragment = NewGiftPacketFragment
									.getInstance(NewGiftPacketPassBean(
											mTypeid, cid, giftTabsBean.tabs[i].id,
											fromJingBiao, platform, tid, i, useGiftPanelFragmentCache))
							(giftListFragment as NewGiftPacketFragment).setOnCallBackListener(this@XpopNewChatRoomGiftPanel, HasGiftInPacketListener(this@XpopNewChatRoomGiftPanel))
						} else {
							// Only tab id 0 is handed this response's gift data. Other tabs get
							// null.
							val mData = if (giftTabsBean.tabs[i].id == 0) mGiftTabsBean?.data else null
							giftListFragment = NewGiftListFragment.getInstance(
									NewGiftListPassBean(
											cid, giftTabsBean.tabs[i].id, mData, platform, tid,
											fromVipButtom, mTypeid, mGiftOfSpecifiedAmount, mDefaultSelectGiftId,
											useGiftPanelFragmentCache))
							(giftListFragment as NewGiftListFragment).setOnCallBackListener(this@XpopNewChatRoomGiftPanel)
						}
						tabFragmentList.add(giftListFragment)
						if (giftTabsBean.tabs[i].id == 3) {
							packetPosition = i
							// The unread count and first-packet flag are read only when cid > 0.
							// Otherwise they keep 0 and false.
							if (cid > 0) {
								defaultUnRead = giftTabsBean.tabs[i].num
								ifNeedFirstPacket = giftTabsBean.tabs[i].is_show == 1
							}
						}
						if (giftTabsBean.tabs[i].id == 7) {
							amethystPosition = i
						}
					}

					// With the cache, only neighbouring pages stay alive and data is loaded per
					// tab. Without it, every page is kept.
					vpGiftViewpager.offscreenPageLimit = if (useGiftPanelFragmentCache) 1 else tabNameList.size

					// Without a fragment manager the lists are filled but no adapter is set.
					val tempViewpagerFragmentManager=fragmentManager?:return@post
					vpGiftViewpager.adapter = if (useGiftPanelFragmentCache)
						BGMSongListFragment.CommonPageAdapter(tempViewpagerFragmentManager, tabFragmentList)
					else
						TabFragmentStatePagerAdapter(tempViewpagerFragmentManager, tabFragmentList, tabNameList)
					if (useGiftPanelFragmentCache)
						vpTabLayout.setViewPager(vpGiftViewpager, tabNameList.toTypedArray())
					else
						vpTabLayout.setViewPager(vpGiftViewpager)
					vpGiftViewpager.addOnPageChangeListener(GiftPageChangeListener(this@XpopNewChatRoomGiftPanel))

					var switchToPacket = false
					// packetPosition > 0 also excludes the case where no tab has id 3, because the
					// position then keeps its default of 0.
					if (mGiftOfSpecifiedAmount == 0 && !fromVipButtom && (isInitSelectPacketTab || (ifNeedFirstPacket && packetPosition > 0 && packetPosition < tabNameList.size))) {
						switchToPacket = true
					}
					// A preselected gift id keeps the default tab even when switching to the
					// packet tab was requested.
					if (mDefaultSelectGiftId <= 0 && switchToPacket) {
						vpGiftViewpager.setCurrentItem(packetPosition, false)//跳转到礼包界面
					}
					if (useGiftPanelFragmentCache)//加载当前tab的数据
						// This runs after the possible switch, so it loads the tab actually shown.
						ensureTabDataLoaded(vpGiftViewpager.currentItem)
					if (runTabIndex >= 0) {
						vpTabLayout.setItemTabRedIcon(runTabIndex)
					}
					val timeLastClickGiftUnReard = MmkvDataUtils.getInstance().readString("time_last_click_gift_unreader")
					val beijingNowTime = TimeUtil.getBeijingNowTime("yyyyMMdd")
					// The packet unread badge shows only while the stored day stamp differs from
					// today's Beijing date.
					if (packetPosition > 0
							&& defaultUnRead > 0
							&& packetPosition < tabNameList.size
							&& (TextUtils.isEmpty(timeLastClickGiftUnReard) || timeLastClickGiftUnReard != beijingNowTime)) {
						ifNeedClearUnReader = true
						vpTabLayout.setItemTabUnReadNum(packetPosition, defaultUnRead)//礼包-未读数量
						if (switchToPacket) {
							// The stamp is written only on an automatic switch to the packet tab.
							// Otherwise ifNeedClearUnReader marks it for later.
							MmkvDataUtils.getInstance().writeString("time_last_click_gift_unreader", beijingNowTime)
						}
					}
					mGiftTabsBean?.run{
						// data was checked non-empty above, so index 0 exists.
						data?.get(0)?.let {initGiftPopUI(it)}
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

			override fun onError() {
				BaseToastUtils.getInstance().showToast("礼物标签数据加载失败")
			}
		})
		// The balance refresh starts at once and does not wait for the tab response.
		reflushBalance()
	}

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

	interface GiftTabOrGiftDataInter{
		fun onSuccess(giftTabsBean: GiftTabsBean?)
		fun onError()
	}

	companion object {

	}
}
