/*
 * Home screen with five tabs over a pager that does not swipe. Its page list is built from router
 * services, with an empty Fragment in place of any service that is absent, so page index and tab
 * index stay aligned. Tab clicks and the presenter's navigation calls all go through selectTab,
 * which moves the pager and redraws every tab's icon and label colour. The lifecycle drives
 * OppoHomePresenter: resume refreshes the header icon, the first window focus shows the home pops,
 * a new intent is re-parsed and destroy is forwarded.
 */
package com.brarofen.kaihei.ui.activitykotlin

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.brarofen.android.base.AppManager
import com.brarofen.android.ui.activity.BaseAppActivity
import com.brarofen.android.uitl.DimensionUtil
import com.brarofen.android.widget.NoScrollViewPager
import com.brarofen.commonlist.fragment.TxcNewHomeListComFragment
import com.brarofen.kaihei.R
import com.brarofen.kaihei.adapter.HomeAdapter
import com.brarofen.kaihei.ui.popupwindow.BaseFirstRegisterPop
import com.brarofen.publish.router.ARouterUtil
import com.brarofen.publish.utils.PublicUtils
import com.brarofen.publish.utils.SvgaImageUtils
import com.opensource.svgaplayer.SVGAImageView

/**
 * The home screen of the channels' review ("approved") mode: the same five tabs as HomeActivity,
 * with static tab icons, run by OppoHomePresenter.
 */
class OppoHomeActivity : BaseAppActivity(), OppoHomeContract.View, BaseFirstRegisterPop.ClickFirstRegisterItem {
    /**
     * The three arrays are parallel: index i is the same tab in the click targets, the icons and
     * the labels, and also the same page in fragments.
     */
    private val tabIds = intArrayOf(R.id.rl_home_txc, R.id.rl_home_room, R.id.rl_home_square, R.id.rl_home_im, R.id.rl_home_center)
    private val iconIds = intArrayOf(R.id.iv_home_txc, R.id.iv_home_room, R.id.iv_home_square, R.id.iv_home_im, R.id.iv_home_center)
    private val textIds = intArrayOf(R.id.tv_home_chatroom, R.id.tv_home_room, R.id.tv_home_square, R.id.tv_home_im, R.id.tv_home_center)

    private lateinit var viewPager: NoScrollViewPager
    private var presenter: OppoHomePresenter? = null
    private var homePopShown = false
    private var selectPosition = -1

    /**
     * The order must match tabIds. When a router service is absent, an empty Fragment keeps all
     * five positions filled.
     */
    private val fragments: ArrayList<Fragment> = arrayListOf(
        ARouterUtil.navigationCommonGroupService()?.obtainTxcHomeFragment() ?: Fragment(),
        TxcNewHomeListComFragment.getInstance(),
        ARouterUtil.navigationCommonGroupService()?.obtainGroupRecommendFragment() ?: Fragment(),
        ARouterUtil.navigationImService()?.obtainTXCNimSessionFragment() ?: Fragment(),
        ARouterUtil.navigationCommonUserCenterService()?.obtainUserCenterFragment() ?: Fragment()
    )

    override fun getContentViewId() = R.layout.activity_home_kt

    override fun initViews() {
        super.initViews()
        viewPager = findViewById(R.id.viewPager)
    }

    override fun initListener() {
        super.initListener()
        tabIds.forEach { findViewById<View>(it).setOnClickListener(this) }
    }

    override fun initData() {
        super.initData()
        AppManager.getAppManager().killAll(OppoHomeActivity::class.java)
        viewPager.setScanScroll(false)
        // Keeping all five pages alive means switching tabs does not recreate their fragments.
        viewPager.offscreenPageLimit = fragments.size
        viewPager.adapter = HomeAdapter(supportFragmentManager, fragments)
        selectTab(0)
        // The presenter is created after the pager and first tab are ready. Until then presenter
        // is null, and the lifecycle calls below skip it.
        presenter = OppoHomePresenter(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // A null view returns early. A view that is not one of the tab ids gives -1 and is
        // ignored.
        val index = tabIds.indexOf(v?.id ?: return)
        if (index >= 0) selectTab(index)
    }

    private fun selectTab(index: Int) {
        selectPosition = index
        viewPager.setCurrentItem(index, false)
        for (i in tabIds.indices) {
            SvgaImageUtils.getInstance().loadHomeTabPng(findViewById<SVGAImageView>(iconIds[i]), i, i == index)
            SvgaImageUtils.getInstance().loadHomeTabTextColor(findViewById<TextView>(textIds[i]), i == index)
        }
    }

    override fun onResume() {
        super.onResume()
        presenter?.flushHeaderIcon()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // homePopShown makes the home pops run only on this instance's first gain of focus, not
        // each time a dialog or another screen gives focus back.
        if (hasFocus && !homePopShown) {
            homePopShown = true
            presenter?.showHomePop()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes getIntent return this new one from here on, and
        // onParseIntent runs after that.
        setIntent(intent)
        presenter?.onParseIntent()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The bundle is emptied and the base class's saving is not run. A re-created instance
        // therefore gets no saved view or fragment state and builds its pages afresh.
        outState.clear()
    }

    override fun onDestroy() {
        presenter?.onDestroy()
        super.onDestroy()
    }

    override fun obtainHomeActivity() = this

    override fun getHomeViewPager(): View = viewPager

    /**
     * Index 3 is the IM session page and index 4 the user-centre page, by the order of fragments.
     */
    override fun changePagerToIm() = selectTab(3)

    override fun jumpToTeachersPager() = selectTab(4)

    override fun updateTabIndex(str: String) {}

    override fun jumpToChatRoom(cid: Int) {
        PublicUtils.onClickBannerJumpRoom(this, cid)
    }

    override fun clickFirstRegisterItem(typeid: Int, value: Int) {
        presenter?.clickFirstRegisterItem(typeid, value)
    }

    /** the unread count on the messages tab: hidden at 0, "99" from 99 on */
    override fun updataImUnReaderNum(visiable: Int, num: Int) {
        // Posted to the UI thread, so callers on any thread can use it. For example, num 5 gives
        // an 18dp badge showing "5", num 150 gives a 23dp badge showing "99", and num -1 leaves
        // width and text as they were. The visiable argument only gates the visibility change, for
        // 0 or 1. When it does, visibility follows num: gone at 0 and shown otherwise, including
        // -1.
        runOnUiThread {
            val badge = findViewById<FrameLayout>(R.id.fl_home_im_unread)
            if (num > 0) {
                val params: ViewGroup.LayoutParams = badge.layoutParams
                params.width = DimensionUtil.dp2px(if (num >= 10) 23f else 18f)
                badge.layoutParams = params
            }
            if (num != -1) {
                findViewById<TextView>(R.id.tv_home_im_unread).text = if (num >= 99) "99" else num.toString()
            }
            if (visiable == 0 || visiable == 1) {
                badge.visibility = if (num == 0) View.GONE else View.VISIBLE
            }
        }
    }
}
