/*
 * Hosts the user center fragment in a single container and adds it only when that container is
 * empty.
 */
package com.brarofen.usercenter.dian.activity

import com.brarofen.android.ui.base.BaseBindingActivity
import com.brarofen.usercenter.databinding.UcActivityMinePageBinding
import com.brarofen.usercenter.dian.fragment.TxcUserCenterFragment

class UserCenterActivity : BaseBindingActivity<UcActivityMinePageBinding>() {

    override fun setUpListener() {
    }

    override fun setUpView() {
        setCurrentBarType(3)
        // After the activity is recreated, the fragment manager restores the existing fragment, so
        // returning here avoids adding a second copy.
        if (supportFragmentManager.findFragmentById(binding.flContent.id) != null) return
        val beginTransaction = supportFragmentManager.beginTransaction()
        beginTransaction.add(binding.flContent.id, TxcUserCenterFragment())
        beginTransaction.commitAllowingStateLoss()
    }

    override fun observeState() {

    }
}
