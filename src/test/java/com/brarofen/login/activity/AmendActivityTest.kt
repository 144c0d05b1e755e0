/*
 * Runs the forgotten-password path end to end. The login service routes to AmendActivity with tag
 * 1, and the test opens the intent that route started. It then requests an SMS code, reads that
 * code from StandInServer state and submits a new password. The final checks read StandInServer's
 * stored users, which proves the password changed on the server and not only that the screen
 * closed with its toast. Before each test the router is bound to this application, and the server
 * is started once per class.
 */
package com.brarofen.login.activity

import com.brarofen.kaihei.TestRouter
import com.brarofen.kaihei.R
import com.brarofen.kaihei.ui.activity.AmendActivity
import com.brarofen.login.LoginFlow
import com.brarofen.login.LoginFlow.awaitRequest
import com.brarofen.login.LoginFlow.click
import com.brarofen.login.LoginFlow.codeFor
import com.brarofen.login.LoginFlow.open
import com.brarofen.login.LoginFlow.type
import com.brarofen.publish.router.ARouterUtil
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class AmendActivityTest {
    @Test
    fun forgottenPasswordIsSetWithAnSmsCode() {
        // routerToAmend only records a started intent. nextStarted() pops that intent, and open()
        // builds the screen from it, because Robolectric does not create started activities on its
        // own.
        ARouterUtil.navigationTxcLoginService()!!.routerToAmend(1)
        ShadowLooper.idleMainLooper()
        val amend = open(AmendActivity::class.java, LoginFlow.nextStarted())
        assertEquals("忘记密码", amend.findViewById<android.widget.TextView>(R.id.title_reg).text.toString())
        type(amend, R.id.et_register_number, "13800000001")
        awaitRequest("Auth/requestCode") { click(amend, R.id.btn_register_get) }
        // The code is read only after the sent toast has appeared, so codeFor finds it in server
        // state instead of failing its cast on a missing entry.
        LoginFlow.idleUntil("the code to be sent") { LoginFlow.toastText() == "验证码已发送" }
        type(amend, R.id.et_register_ma, codeFor("13800000001"))
        type(amend, R.id.et_register_pas, "new-pass-1")
        awaitRequest("api/method/smslogin") { click(amend, R.id.btn_register) }
        LoginFlow.idleUntil("the screen to close") { amend.isFinishing }
        assertEquals("修改密码成功", LoginFlow.toastText())
        val user = LoginFlow.server.data.getAsJsonArray("users").map { it.asJsonObject }.first { it.get("mobile").asString == "13800000001" }
        assertEquals("new-pass-1", user.get("password").asString)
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
