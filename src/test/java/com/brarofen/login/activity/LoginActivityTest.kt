/*
 * Covers two paths of LoginActivity. With an account and a password filled in, tv_login is
 * selected, yet clicking it sends no request to StandInServer; the test takes this to mean the
 * captcha comes first. Forgotten password goes through the agreement dialog: confirming with
 * tv_sure ticks the checkbox and starts AmendActivity with tag 1.
 */
package com.brarofen.login.activity

import com.brarofen.kaihei.TestRouter
import android.widget.CheckBox
import com.brarofen.kaihei.ui.activity.AmendActivity
import com.brarofen.login.LoginFlow
import com.brarofen.login.LoginFlow.click
import com.brarofen.login.LoginFlow.open
import com.brarofen.login.LoginFlow.type
import com.brarofen.login.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    @Test
    fun passwordLoginGoesThroughTheCaptchaFirst() {
        val login = open(LoginActivity::class.java)
        type(login, R.id.et_login_account, "13800000001")
        type(login, R.id.et_login_pwd, "abc12345")
        // tv_login becomes selected once both fields hold text. The click below only shows
        // something in that state.
        assertTrue(login.findViewById<android.view.View>(R.id.tv_login).isSelected)
        val before = LoginFlow.server.requests.size
        click(login, R.id.tv_login)
        ShadowLooper.idleMainLooper()
        // Comparing the total request count, rather than the count for one path, catches a request
        // to any endpoint.
        assertEquals(before, LoginFlow.server.requests.size)
    }

    @Test
    fun forgotPasswordAfterTheAgreementOpensAmend() {
        val login = open(LoginActivity::class.java)
        click(login, R.id.tv_login_forget_pwd)
        ShadowLooper.idleMainLooper()
        click(login, com.brarofen.publish.R.id.tv_sure)
        ShadowLooper.idleMainLooper()
        assertTrue(login.findViewById<CheckBox>(R.id.cb_checkbox).isChecked)
        val next = LoginFlow.nextStarted()!!
        assertEquals(AmendActivity::class.java.name, next.component?.className)
        assertEquals(1, next.getIntExtra("tag", 0))
    }

    @Before
    fun router() = TestRouter.onThisApplication()

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            StandInServer.start()
        }
    }
}
