/*
 * Drives PhoneLoginActivity and the login service's route into it. The tests cover the agreement
 * gate in front of a code request, the format check that stops a bad number before any request,
 * how the number field spaces typed digits, the fallback to SMS login when the one-key route is
 * used, and the link that launches the module DDRNAccountHelp. Each test opens its own activity,
 * and the server is started once for the class.
 */
package com.brarofen.login.activity

import com.brarofen.kaihei.TestRouter
import android.widget.CheckBox
import com.brarofen.login.LoginFlow
import com.brarofen.login.LoginFlow.awaitRequest
import com.brarofen.login.LoginFlow.click
import com.brarofen.login.LoginFlow.open
import com.brarofen.login.LoginFlow.type
import com.brarofen.login.R
import com.brarofen.publish.router.ARouterUtil
import com.brarofen.rn.launch.RNLaunchExtras
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class PhoneLoginActivityTest {
    @Test
    fun codeRequestAfterTheAgreementOpensCodeEntry() {
        val login = open(PhoneLoginActivity::class.java)
        type(login, R.id.et_phone_num, "13800000001")
        // The checkbox is left unticked, so this click only raises the agreement dialog and sends
        // no request. tv_sure in that dialog then ticks the box and sends the request.
        click(login, R.id.ll_phone_login)
        ShadowLooper.idleMainLooper()
        assertEquals(0, LoginFlow.requested("Auth/requestCode"))
        awaitRequest("Auth/requestCode") { click(login, com.brarofen.publish.R.id.tv_sure) }
        assertTrue(login.findViewById<CheckBox>(R.id.cb_checkbox).isChecked)
        val request = LoginFlow.server.requests.last { it.path == "auth/requestcode" }
        // The code request must arrive without a Domain-Name header.
        assertNull(request.header("Domain-Name"))
        // The mobile is sent without the spaces the field displays: 138 0000 0001 is sent as
        // 13800000001.
        assertEquals("13800000001", request.payload().get("mobile").asString)
        LoginFlow.idleUntil("the code screen") { LoginFlow.startedNext != null }
        val next = LoginFlow.nextStarted()!!
        assertEquals(EditVerificationCodeActivity::class.java.name, next.component?.className)
        assertEquals("13800000001", next.getStringExtra("PhoneNum"))
    }

    @Test
    fun malformedNumberIsRefusedBeforeAnyRequest() {
        val login = open(PhoneLoginActivity::class.java)
        login.findViewById<CheckBox>(R.id.cb_checkbox).isChecked = true
        // Seven digits starting with 2 fail the format check, so the toast appears and the count
        // of code requests stays unchanged.
        type(login, R.id.et_phone_num, "2380000")
        val before = LoginFlow.requested("Auth/requestCode")
        click(login, R.id.ll_phone_login)
        ShadowLooper.idleMainLooper()
        assertEquals("请输入正确的手机号", LoginFlow.toastText())
        assertEquals(before, LoginFlow.requested("Auth/requestCode"))
    }

    @Test
    fun aPastedNumberIsSpacedWithTheCursorAtItsEndAndATrailingSpaceIsDropped() {
        val login = open(PhoneLoginActivity::class.java)
        val field = login.findViewById<android.widget.EditText>(R.id.et_phone_num)
        type(login, R.id.et_phone_num, "13800000001")
        // Eleven digits are grouped 3-4-4, which adds two spaces and gives 13 characters, and the
        // cursor is placed at index 13, the end of the text.
        assertEquals("138 0000 0001", field.text.toString())
        assertEquals(13, field.selectionStart)
        type(login, R.id.et_phone_num, "1381")
        // 1381 is shown as 138 1, and a space appended after it is removed again, so the text does
        // not end in a space.
        field.text.append(" ")
        assertEquals("138 1", field.text.toString())
    }

    @Test
    fun loginServiceFallsBackToSmsLoginWithoutCarrierNumber() {
        val host = open(PhoneLoginActivity::class.java)
        // routerToLoginByOneKeyLoginUtils ends by starting PhoneLoginActivity, and the screen
        // built from that intent must offer code login with the phone field visible.
        ARouterUtil.navigationTxcLoginService()!!.routerToLoginByOneKeyLoginUtils(host)
        ShadowLooper.idleMainLooper()
        val next = LoginFlow.nextStarted()!!
        assertEquals(PhoneLoginActivity::class.java.name, next.component?.className)
        val login = open(PhoneLoginActivity::class.java, next)
        assertEquals("验证码登录", login.findViewById<android.widget.TextView>(R.id.tv_one_login_btn_text).text.toString())
        // This asserts that the phone number field is visible.
        assertFalse(login.findViewById<android.view.View>(R.id.et_phone_num).visibility != android.view.View.VISIBLE)
    }

    @Test
    fun notGettingACodeOpensTheAccountHelpPage() {
        click(open(PhoneLoginActivity::class.java), R.id.tvNotGetCode)
        ShadowLooper.idleMainLooper()
        assertEquals("DDRNAccountHelp", LoginFlow.nextStarted()!!.getStringExtra(RNLaunchExtras.EXTRA_MODULE_NAME))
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
