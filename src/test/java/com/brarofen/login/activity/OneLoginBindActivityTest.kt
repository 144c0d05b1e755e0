/*
 * Opens OneLoginBindActivity with a GetPhoneInfo under getPhoneInfo and isReg set to false, then
 * reads the data binding. The masked number must appear exactly as given. The company line must be
 * built from the carrier: for example, CMCC gives 由中国移动提供技术支持.
 */
package com.brarofen.login.activity

import android.content.Intent
import com.brarofen.android.uitl.onelogin.GetPhoneInfo
import com.brarofen.login.LoginFlow.open
import com.brarofen.login.databinding.ActOneLoginBindBinding
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class OneLoginBindActivityTest {
    @Test
    fun carrierNumberIsShownWithItsCarrier() {
        val info = GetPhoneInfo("138****0001", "CMCC", "中国移动认证服务条款", "https://carrier.example/terms")
        val intent = Intent(RuntimeEnvironment.getApplication(), OneLoginBindActivity::class.java)
            .putExtra("getPhoneInfo", info).putExtra("isReg", false)
        val screen = open(OneLoginBindActivity::class.java, intent)
        // The binding is read directly, so the check goes through the generated binding fields
        // instead of findViewById.
        val binding: ActOneLoginBindBinding = screen.binding
        assertEquals("138****0001", binding.tvOneLoginNumber.text.toString())
        assertEquals("由中国移动提供技术支持", binding.tvCompanyDesc.text.toString())
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            StandInServer.start()
        }
    }
}
