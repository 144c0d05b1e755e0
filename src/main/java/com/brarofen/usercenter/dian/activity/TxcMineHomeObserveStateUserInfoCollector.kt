/*
 * Applies each user info emission to the activity.
 */
package com.brarofen.usercenter.dian.activity

import com.brarofen.usercenter.userhome.entity.UserHomeInfoEntity
import kotlinx.coroutines.flow.FlowCollector

class TxcMineHomeObserveStateUserInfoCollector(
    private val activity: TxcMineHomeActivity
) : FlowCollector<UserHomeInfoEntity> {
    override suspend fun emit(value: UserHomeInfoEntity) {
        // The pager is built only while tab titles and sub-fragments are both empty, so later
        // emissions only update the UI; an achieveSwitch of 1 becomes true.
        if (activity.tabTitle.isNullOrEmpty() && activity.subFragments.isEmpty()) {
            activity.initViewPager(value.tab_list, value.achieveSwitch == 1)
        }
        activity.updateUserInfoUi(value)
    }
}
