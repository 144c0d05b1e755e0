/*
 * Returns the activity's own ViewModelStore on each call, so view models obtained through it are
 * scoped to that activity.
 */
package com.brarofen.usercenter.dian.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class TxcMineHomeViewModelStoreProvider(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
