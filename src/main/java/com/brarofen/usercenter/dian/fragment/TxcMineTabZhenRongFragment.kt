/*
 * Declares a tab fragment bound to UcFragmentTxcMineTabZhenrongBinding whose view setup, state
 * observation and listener hooks are all empty.
 */
package com.brarofen.usercenter.dian.fragment

import com.brarofen.android.ui.base.BaseBindingFragment
import com.brarofen.usercenter.databinding.UcFragmentTxcMineTabZhenrongBinding

class TxcMineTabZhenRongFragment : BaseBindingFragment<UcFragmentTxcMineTabZhenrongBinding>() {
    override fun setUpView() {
    }

    override fun observeState() {
    }

    override fun setUpListener() {
    }
}
