/*
 * Shows the footprint screen: a tab strip bound to a pager holding a room fragment and a
 * together-played fragment. Their order depends on PlatformUtil.isUseTxcUI(), and the back icon
 * finishes the activity.
 */
package com.brarofen.usercenter.dian.activity

import com.brarofen.android.ui.base.BaseBindingActivity
import com.brarofen.android.uitl.PlatformUtil
import com.brarofen.usercenter.databinding.UcActivityTxcFootPrintBinding
import com.brarofen.usercenter.dian.fragment.TxcFootprintRoomFragment
import com.brarofen.usercenter.dian.fragment.TxcFootprintTogetherFragment

class TxcFootprintActivity : BaseBindingActivity<UcActivityTxcFootPrintBinding>() {
    override fun setUpView() {
        setCurrentBarType(1)
        if (PlatformUtil.isUseTxcUI()) {
            // The titles array and the fragment list must stay index-aligned. Under the Txc UI the
            // room fragment comes first, and otherwise the order is reversed.
            binding.tabLayout.setViewPager(
                binding.vpContent, arrayOf("大厅", "一起玩过"),
                this,
                arrayListOf(
                    TxcFootprintRoomFragment(),
                    TxcFootprintTogetherFragment()
                )
            )
        } else {
            binding.tabLayout.setViewPager(
                binding.vpContent, arrayOf("一起玩过", "大厅"),
                this,
                arrayListOf(
                    TxcFootprintTogetherFragment(),
                    TxcFootprintRoomFragment()
                )
            )
        }

        // The limit comes from the pager's currently attached child views, not from the two
        // fragments passed above.
        binding.vpContent.offscreenPageLimit = binding.vpContent.childCount - 1
    }

    override fun setUpListener() {
        binding.ivTopBack.setOnClickListener { finish() }
    }

    override fun observeState() {

    }
}
