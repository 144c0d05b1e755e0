/*
 * Exercises EditVerificationCodeActivity against StandInServer for four outcomes of an SMS code: a
 * wrong code, a normal login, a new user and a banned user. Each test reaches the screen through
 * codeScreen, which ticks the agreement on PhoneLoginActivity, requests a code and opens the
 * intent that screen started. Typing the digits alone triggers the login request; no button is
 * pressed. Only the mobile number passed in differs between the tests, so the server's handling of
 * 13800000001, 13800000002 and 13800000003 decides which path runs.
 */
package com.brarofen.login.activity

import com.brarofen.kaihei.TestRouter
import android.widget.CheckBox
import android.widget.TextView
import com.brarofen.login.LoginFlow
import com.brarofen.login.LoginFlow.awaitRequest
import com.brarofen.login.LoginFlow.codeFor
import com.brarofen.login.LoginFlow.open
import com.brarofen.login.LoginFlow.type
import com.brarofen.login.R
import com.brarofen.publish.utils.PublicUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class EditVerificationCodeActivityTest {
    /** the code screen as the phone login opens it, once the server sent a code to the number */
    private fun codeScreen(mobile: String): EditVerificationCodeActivity {
        val login = open(PhoneLoginActivity::class.java)
        // The agreement box is ticked directly. Without it, the first click only raises the
        // agreement dialog, as PhoneLoginActivityTest shows when it confirms that dialog with
        // tv_sure.
        login.findViewById<CheckBox>(R.id.cb_checkbox).isChecked = true
        type(login, R.id.et_phone_num, mobile)
        awaitRequest("Auth/requestCode") { LoginFlow.click(login, R.id.ll_phone_login) }
        // startedNext peeks without removing, so the intent is still queued for nextStarted() on
        // the next line.
        LoginFlow.idleUntil("the code screen") { LoginFlow.startedNext != null }
        return open(EditVerificationCodeActivity::class.java, LoginFlow.nextStarted())
    }

    @Test
    fun wrongCodeShowsTheServersMessageAndLogsNobodyIn() {
        val screen = codeScreen("13800000001")
        // Picks whichever of 0000 and 1111 is not the real code. For example, a real code of 0000
        // gives 1111, so the entry is wrong whatever code the server chose.
        val wrong = if (codeFor("13800000001") == "0000") "1111" else "0000"
        awaitRequest("api/method/smslogin") { type(screen, R.id.et_verification_num, wrong) }
        LoginFlow.idleUntil("the refusal") { LoginFlow.toastText() == "验证码错误，请重新输入" }
        assertFalse(screen.isFinishing)
        assertEquals("", PublicUtils.getCookieStr())
    }

    @Test
    fun fourDigitsLogInStoreTheCookieAndGoHome() {
        val screen = codeScreen("13800000001")
        awaitRequest("api/method/smslogin") { type(screen, R.id.et_verification_num, codeFor("13800000001")) }
        LoginFlow.idleUntil("the screen to close") { screen.isFinishing }
        val cookie = PublicUtils.getCookieStr()
        assertTrue(cookie, cookie.startsWith("Brarofen_Passport="))
        // The part after = must be a key the server holds as session:<value>, which ties the app's
        // stored cookie to a session on the server.
        assertTrue(LoginFlow.server.state.containsKey("session:" + cookie.substringAfter("=")))
        LoginFlow.assertHomeRequested(fromLogin = true)
    }

    @Test
    fun newUserIsCheckedWithTheStoredCookieAndSentToItsRoom() {
        val screen = codeScreen("13800000002")
        awaitRequest("User/getInfo") { type(screen, R.id.et_verification_num, codeFor("13800000002")) }
        // Request paths are matched in lowercase, the same way LoginFlow.requested lowercases its
        // argument. That is why this lookup uses user/getinfo while awaitRequest is given
        // User/getInfo.
        val check = LoginFlow.server.requests.last { it.path == "user/getinfo" }
        assertEquals("1", check.param("apiver"))
        // The check must carry the same passport value the app just stored, which shows that
        // getInfo is sent after the cookie is saved.
        assertEquals(PublicUtils.getCookieStr().substringAfter("="), check.cookies["Brarofen_Passport"])
        LoginFlow.idleUntil("the screen to close") { screen.isFinishing }
        LoginFlow.assertHomeRequested(fromLogin = true, directJoinGame = true)
    }

    @Test
    fun bannedUserIsOfferedAFaceCheckThatCannotPassHere() {
        val screen = codeScreen("13800000003")
        awaitRequest("qykefu/userinfo") { type(screen, R.id.et_verification_num, codeFor("13800000003")) }
        // Waits until a tv_right view from com.brarofen.android.R appears in the window; the next
        // line checks that no cookie was stored while the ban is shown.
        LoginFlow.idleUntil("the unban offer") { screen.window.decorView.findViewById<TextView>(com.brarofen.android.R.id.tv_right) != null }
        assertEquals("", PublicUtils.getCookieStr())
        // The latest toast is kept before the click, so the wait below ends on the first new
        // toast, whatever its text.
        val toastBefore = ShadowToast.getLatestToast()
        awaitRequest("Face/riskCertifyCallback") { LoginFlow.click(screen, com.brarofen.android.R.id.tv_right) }
        LoginFlow.idleUntil("the verdict") { ShadowToast.getLatestToast() !== toastBefore }
        assertNotEquals("认证成功", LoginFlow.toastText())
        assertEquals("", PublicUtils.getCookieStr())
        assertFalse(screen.isFinishing)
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
