/*
 * Returns the activity's default ViewModel factory each time it is invoked, so it can serve
 * wherever a factory-returning function is expected.
 */
package com.brarofen.usercenter.dian.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class TxcMineHomeDefaultFactoryProvider(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
