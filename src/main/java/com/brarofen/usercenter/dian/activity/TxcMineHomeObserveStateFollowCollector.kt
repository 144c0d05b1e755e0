/*
 * Passes each emitted follow UI state to the activity's updateFollowUiState; this collector keeps
 * no state of its own.
 */
package com.brarofen.usercenter.dian.activity

import com.brarofen.usercenter.userhome.sealed.FollowUiState
import kotlinx.coroutines.flow.FlowCollector

class TxcMineHomeObserveStateFollowCollector(
    private val activity: TxcMineHomeActivity,
) : FlowCollector<FollowUiState> {
    override suspend fun emit(value: FollowUiState) {
        activity.updateFollowUiState(value)
    }
}
