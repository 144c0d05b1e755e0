/*
 * Collects UI errors from a flow and shows each error's message as a short toast on the home
 * activity.
 */
package com.brarofen.usercenter.dian.activity

import com.brarofen.android.uitl.UiError
import com.brarofen.android.uitl.toastShort
import kotlinx.coroutines.flow.FlowCollector

class TxcMineHomeObserveStateErrorCollector(
    private val activity: TxcMineHomeActivity,
) : FlowCollector<UiError> {
    override suspend fun emit(value: UiError) {
        activity.toastShort(value.message)
    }
}
