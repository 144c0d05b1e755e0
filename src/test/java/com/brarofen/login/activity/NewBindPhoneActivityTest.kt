/*
 * Checks that a logged-in user can move the account to a new number through NewBindPhoneActivity.
 * logIn first runs the full SMS login for 13800000005, so editmobile is sent with the session that
 * login leaves in the app. The bind requests a code for the new number and submits it. The test
 * then checks two things: the activity result, which must be RESULT_OK with the number under
 * EXTRA_BIND_PHONE, and user 10005 in StandInServer data, which must now hold 13900000005.
 */
package com.brarofen.login.activity

import com.brarofen.kaihei.TestRouter
import android.app.Activity
import android.widget.CheckBox
import com.brarofen.login.LoginFlow
import com.brarofen.login.LoginFlow.awaitRequest
import com.brarofen.login.LoginFlow.click
import com.brarofen.login.LoginFlow.codeFor
import com.brarofen.login.LoginFlow.open
import com.brarofen.login.LoginFlow.type
import com.brarofen.login.R
import com.brarofen.publish.router.ARouterUtil
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class NewBindPhoneActivityTest {
    private fun logIn(mobile: String) {
        val login = open(PhoneLoginActivity::class.java)
        login.findViewById<CheckBox>(R.id.cb_checkbox).isChecked = true
        type(login, R.id.et_phone_num, mobile)
        awaitRequest("Auth/requestCode") { click(login, R.id.ll_phone_login) }
        LoginFlow.idleUntil("the code screen") { LoginFlow.startedNext != null }
        val code = open(EditVerificationCodeActivity::class.java, LoginFlow.nextStarted())
        awaitRequest("api/method/smslogin") { type(code, R.id.et_verification_num, codeFor(mobile)) }
        LoginFlow.idleUntil("the login") { code.isFinishing }
    }

    @Test
    fun loggedInUserBindsANewNumberWithItsCode() {
        logIn("13800000005")
        // routerToNewBindingPhone returns the intent, so it is passed straight to open instead of
        // being read from the started activities.
        val bind = open(NewBindPhoneActivity::class.java, ARouterUtil.navigationTxcLoginService()!!.routerToNewBindingPhone())
        type(bind, R.id.et_register_number, "13900000005")
        awaitRequest("Auth/requestCode") { click(bind, R.id.btn_register_get) }
        // No toast wait is needed before reading the code, because awaitRequest has already seen
        // the code request arrive and then idled.
        type(bind, R.id.et_register_ma, codeFor("13900000005"))
        awaitRequest("api/method/editmobile") { click(bind, R.id.btn_register) }
        LoginFlow.idleUntil("the bind") { bind.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(bind).resultCode)
        assertEquals("13900000005", shadowOf(bind).resultIntent.getStringExtra(NewBindPhoneActivity.EXTRA_BIND_PHONE))
        // The record is found by uid rather than by mobile, because the mobile is the field that
        // changed.
        val user = LoginFlow.server.data.getAsJsonArray("users").map { it.asJsonObject }.first { it.get("uid").asInt == 10005 }
        assertEquals("13900000005", user.get("mobile").asString)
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
