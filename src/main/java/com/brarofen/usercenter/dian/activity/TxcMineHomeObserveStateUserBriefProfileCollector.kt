/*
 * Applies each brief profile to the activity, storing desApply first and then passing the UI state
 * and edit content to updateUiUserBriefProfile.
 */
package com.brarofen.usercenter.dian.activity

import com.brarofen.usercenter.dian.viewmodel.UserHomePagerViewModel
import kotlinx.coroutines.flow.FlowCollector

class TxcMineHomeObserveStateUserBriefProfileCollector(
    private val activity: TxcMineHomeActivity
) : FlowCollector<UserHomePagerViewModel.UserBriefProfile> {
    override suspend fun emit(value: UserHomePagerViewModel.UserBriefProfile) {
        activity.desApply = value.desApply
        activity.updateUiUserBriefProfile(value.mineUiState, value.editContent)
    }
}
