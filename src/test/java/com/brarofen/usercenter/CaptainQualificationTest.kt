package com.brarofen.usercenter

import android.widget.EditText
import android.widget.TextView
import com.facebook.react.bridge.JavaOnlyMap
import com.brarofen.kaihei.TestRouter
import com.brarofen.publish.utils.mmkv.MmkvInfoUtils
import com.brarofen.publish.utils.mmkv.key.MmkvInfoKey
import com.brarofen.rn.RnTestSupport.logIn
import com.brarofen.rn.RnTestSupport.rnService
import com.brarofen.rn.RnTestSupport.rootView
import com.brarofen.rn.RnTestSupport.startNext
import com.brarofen.rn.RnTestSupport.waitFor
import com.brarofen.rn.activity.RNContainerActivity
import com.brarofen.usercenter.mine.entity.ApplyTransData
import com.brarofen.usercenter.setting.activity.AddInformationActivity
import com.brarofen.usercenter.setting.activity.UserIDCardFilledActivity
import com.brarofen.usercenter.setting.bindaccount.PhoneMsgCheckActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** The captain application's native screens that the RN service list opens. */
@RunWith(RobolectricTestRunner::class)
class CaptainQualificationTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun router() = TestRouter.onThisApplication()

    @After
    fun logOut() = MmkvInfoUtils.getInstance().writeString(MmkvInfoKey.INFOKEY_COOKIE, "")

    /** the service-list page, with the JS calls it would make */
    private fun applyPage(): RNContainerActivity {
        rnService().startRnApplyCaptain(false)
        return startNext(RNContainerActivity::class.java)
    }

    private fun RNContainerActivity.call(method: String, options: JavaOnlyMap?) =
        rootView(this).reactInstanceManager!!.callNativeModule("DDRNApplyCaptainBridge", method, options)

    @Test
    fun serviceForAnIncompleteProfileAsksForItThenForTheRealName() {
        logIn(10005)
        applyPage().call("selectService", JavaOnlyMap.of("item", mapOf("dtid" to 31, "title" to "王者陪练", "state" to 0)))
        val form = startNext(AddInformationActivity::class.java)
        assertEquals("王者陪练", form.findViewById<TextView>(R.id.tvService).text.toString())
        form.findViewById<EditText>(R.id.etName).setText("换号队长")
        form.findViewById<TextView>(R.id.tvSubmit).performClick()
        val next = waitFor { shadowOf(app).nextStartedActivity }
        assertEquals(UserIDCardFilledActivity::class.java.name, next.component!!.className)
        assertEquals(31, (next.getSerializableExtra("TEACHER_STATUS_BEAN") as ApplyTransData).teacherOneLineData!!.dtid)
        assertEquals("换号队长", (StandInServer.get().state["profile:10005"] as com.google.gson.JsonObject)["nickname"].asString)
    }

    @Test
    fun closingTheQualificationAsksThenChecksTheBoundPhone() {
        logIn(10001)
        StandInServer.get().state["captainService:10001:31"] = mapOf("desc" to "国服打野")
        val page = applyPage()
        page.call("closeQualification", null)
        waitFor { page.window.decorView.findViewById<TextView>(R.id.tvSure) }.performClick()
        val check = startNext(PhoneMsgCheckActivity::class.java)
        assertEquals(6, check.intent.getIntExtra("EXT_CHECK_PHONE_TYPE", 0))
        val code = waitFor { StandInServer.get().state["code:13800000001"] } as String
        check.binding.etInputPhoneMsgCode.setText(code)
        waitFor { check.isFinishing.takeIf { it } }
        assertEquals(null, StandInServer.get().state["captainService:10001:31"])
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            StandInServer.start()
        }
    }
}
