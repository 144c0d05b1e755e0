/*
 * Declares a tab fragment bound to UcFragmentTxcMineTabPostBinding whose view setup, state
 * observation and listener hooks are all empty.
 */
package com.brarofen.usercenter.dian.fragment

import com.brarofen.android.ui.base.BaseBindingFragment
import com.brarofen.usercenter.databinding.UcFragmentTxcMineTabPostBinding

class TxcMineTabPostFragment : BaseBindingFragment<UcFragmentTxcMineTabPostBinding>() {
    override fun setUpView() {
    }

    override fun observeState() {
    }

    override fun setUpListener() {
    }
}
