/*
 * Turns one-off UI events from the pager view model into view changes on the home activity. The
 * show and hide tip-pop events are accepted but do nothing.
 */
package com.brarofen.usercenter.dian.activity

import android.view.View
import com.brarofen.usercenter.dian.viewmodel.UserHomePagerViewModel
import kotlinx.coroutines.flow.FlowCollector

class TxcMineHomeObserveStateUiEventCollector(
    private val activity: TxcMineHomeActivity,
) : FlowCollector<UserHomePagerViewModel.UiEvent> {
    override suspend fun emit(value: UserHomePagerViewModel.UiEvent) {
        when(value) {
            is UserHomePagerViewModel.UiEvent.CompBanner -> {
                // A null matchList counts as empty, so both cases hide the competition pager and
                // its indicator and stop auto scrolling.
                if (value.compTxcBannerListBean.matchList.isNullOrEmpty()) {
                    // 没有赛事数据时隐藏赛事轮播
                    activity.binding.vpCompetitions.visibility = View.GONE
                    activity.binding.vpMagicIndicatorComp.visibility = View.GONE
                    // 停止自动滚动
                    activity.stopCompAutoScroll()
                } else {
                    activity.setTxcCompBanner(value.compTxcBannerListBean)
                }
            }
            is UserHomePagerViewModel.UiEvent.ShowCompleteInfoTipPop -> {

            }
            UserHomePagerViewModel.UiEvent.HideCompleteInfoTipPop -> {

            }
            is UserHomePagerViewModel.UiEvent.UpdateAchieveTabRedDot -> {
                // With achieveIndex at -1 the red-dot event is dropped, and no tab dot is shown or
                // cleared.
                if (activity.achieveIndex != -1) {
                    if (value.isRed) {
                        activity.binding.tabLayout.showDot(activity.achieveIndex)
                    } else {
                        activity.binding.tabLayout.hideMsg(activity.achieveIndex)
                    }
                }
            }
        }
    }
}
