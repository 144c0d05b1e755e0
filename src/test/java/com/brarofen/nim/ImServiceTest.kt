/*
 * Tests the IM module through IMService and ImExportInterImpl, against StandInServer and the NIM
 * SDK. loggedIn plants a session for user 10001 on the server and the matching passport cookie in
 * the app; the retry tests instead clear the cookie. One test follows a whole messaging round:
 * login, the unread count, the session list fragment, a P2P chat where a message is sent, and then
 * the list showing that message. The other tests cover the retry limit, logout ending retries,
 * notification taps and profile updates.
 */
package com.brarofen.nim

import com.brarofen.kaihei.TestWait
import com.brarofen.kaihei.TestRouter
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.brarofen.commonservice.im.IMService
import com.brarofen.nim.activity.P2PMessageActivity
import com.brarofen.nim.mmkv.MmkvImUtils
import com.brarofen.nim.mmkv.key.MmkvImKey
import com.brarofen.nim.service.ImExportInterImpl
import com.brarofen.nim.utils.NimUserRemarkHelper
import com.brarofen.publish.utils.mmkv.MmkvInfoUtils
import com.brarofen.publish.utils.mmkv.key.MmkvInfoKey
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.uinfo.UserService
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class ImServiceTest {
    /**
     * A getter, so each use reads the application of the test currently running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun routerOnThisApplication() = TestRouter.onThisApplication()

    /** a session of user 10001 on the server, and its cookie in the app */
    private fun loggedIn() {
        // The server keys sessions as session:<token>, the same key form
        // EditVerificationCodeActivityTest checks, so this maps the token t-im to user 10001.
        StandInServer.get().state["session:t-im"] = 10001
        MmkvInfoUtils.getInstance().writeString(MmkvInfoKey.INFOKEY_COOKIE, "Brarofen_Passport=t-im")
    }

    /**
     * The 20000 limit outlasts retries after 1, 3 and 10 seconds, which add up to 14 seconds, with
     * room to spare.
     */
    private fun waitFor(condition: () -> Boolean) = TestWait.assertWithin(20000, condition)

    /**
     * Records which callback fired. The waits end when either field changes, so a failed login
     * stops the wait as soon as a successful one would.
     */
    private class LoginResult : IMService.OnImLoginCallBack {
        var success = false
        var error: String? = null
        override fun loginSuccess() { success = true }
        override fun loginError(code: Int, msg: String) { error = msg }
    }

    @Test
    fun messagesTabLogsInAndShowsTheChats() {
        loggedIn()
        // Looked up by its route path, the same way other code obtains the service, instead of
        // being built directly.
        val im = ARouter.getInstance().build("/common_im/ImServiceImpl").navigation() as IMService
        val login = LoginResult()
        im.moduleImLogin(login)
        waitFor { login.success || login.error != null }
        assertTrue(login.success)
        // After login, the stored IM account is the app user's id, 10001 from loggedIn.
        assertEquals("10001", MmkvImUtils.getInstance().readString(MmkvImKey.KEY_IM_ACCOUNT))
        var unread = -1
        // Starts at -1, so the wait below ends once the callback has reported any count, including
        // 0.
        im.addOnNimUnreadNumChangedCallBack { unread = it }
        waitFor { unread >= 0 }

        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // commitNow attaches the fragment synchronously, so its views can be read on the next
        // line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, im.obtainTXCNimSessionFragment()).commitNow()
        // the message that came while 10001 was away is there
        assertEquals(View.GONE, host.findViewById<View>(R.id.tv_empty).visibility)

        // Waits until the remark for 20001 is loaded, because the chat title below is expected to
        // read 老队友.
        waitFor { NimUserRemarkHelper.getInstance().getRemark("20001") != null }
        // Drains every intent recorded so far, so the one read after startP2PMessageActivity is
        // the one that call started.
        while (shadowOf(app).nextStartedActivity != null) continue
        im.startP2PMessageActivity(false, "20001")
        val intent = shadowOf(app).nextStartedActivity
        val chat = Robolectric.buildActivity(P2PMessageActivity::class.java, intent).setup().get()
        assertEquals("老队友", chat.findViewById<TextView>(R.id.tv_title).text.toString())
        chat.findViewById<EditText>(R.id.et_text).setText("来一把")
        chat.findViewById<View>(R.id.tv_send).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, chat.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)

        // onResume is called directly so the session list refreshes, as it would when the user
        // comes back to it.
        host.supportFragmentManager.fragments[0].onResume()
        shadowOf(Looper.getMainLooper()).idle()
        // Child 0 is the newest session; its name and last content must come from the chat just
        // used.
        val newest = host.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0)
        assertEquals("老队友", newest.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("来一把", newest.findViewById<TextView>(R.id.tv_content).text.toString())
    }

    @Test
    fun loginRetriesAfterOneThreeAndTenSecondsThenGivesUp() {
        MmkvInfoUtils.getInstance().writeString(MmkvInfoKey.INFOKEY_COOKIE, "")
        val im = ImExportInterImpl()
        im.init(app)
        val login = LoginResult()
        im.moduleImLogin(login)
        val server = StandInServer.get()
        val before = server.requests.count { it.path == "im/login" }
        waitFor { login.error != null }
        assertEquals("im login 重试超时", login.error)
        // Four requests are expected: the first attempt plus retries after 1, 3 and 10 seconds.
        // The error text is the one reported once the retries are exhausted.
        assertEquals(4, server.requests.count { it.path == "im/login" } - before)
    }

    @Test
    fun logoutDuringLoginEndsItsRetries() {
        MmkvInfoUtils.getInstance().writeString(MmkvInfoKey.INFOKEY_COOKIE, "")
        val im = ImExportInterImpl()
        im.init(app)
        val login = LoginResult()
        val server = StandInServer.get()
        val before = server.requests.count { it.path == "im/login" }
        im.moduleImLogin(login)
        // Logout is called right after login starts, so the retries already scheduled must be
        // cancelled for the count below to hold.
        im.loginOutAccont()
        // long enough for the 1, 3 and 10 s retries of a login left running
        val end = System.currentTimeMillis() + 3000
        while (System.currentTimeMillis() < end) ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        // At most the first attempt may reach the server, and no error callback is reported for a
        // login that was abandoned.
        assertTrue(server.requests.count { it.path == "im/login" } - before <= 1)
        assertNull(login.error)
    }

    @Test
    fun notificationOpensTheSendersChatUnlessTheSenderIsASystemAccount() {
        val im = ImExportInterImpl()
        im.init(app)
        // Clears earlier intents, so each tap result comes only from checkNotifyMsg.
        while (shadowOf(app).nextStartedActivity != null) continue
        fun tap(from: String): Intent? {
            val message = received(from)
            // The message list goes under com.netease.nim.EXTRA.NOTIFY_CONTENT, the form a
            // notification tap delivers.
            val intent = Intent().putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", arrayListOf(message))
            im.checkNotifyMsg(app, intent)
            return shadowOf(app).nextStartedActivity
        }
        // Sets a current IM account, 10001, before the taps are handled.
        MmkvImUtils.getInstance().writeString(MmkvImKey.KEY_IM_ACCOUNT, "10001")
        assertEquals("20001", tap("20001")!!.getStringExtra("account"))
        // A message from brarofen_system starts no activity, so nextStartedActivity is null.
        assertNull(tap("brarofen_system"))
    }

    @Test
    fun imProfileGetsTheNameAndTheAvatar() {
        loggedIn()
        val im = ImExportInterImpl()
        im.init(app)
        val login = LoginResult()
        im.moduleImLogin(login)
        waitFor { login.success }
        // Idling the main looper lets queued work from the update run before myUserInfo is read.
        im.updateImUserInfo("阿黑", "https://img.example/a.png")
        shadowOf(Looper.getMainLooper()).idle()
        val info = NIMClient.getService(UserService::class.java).myUserInfo
        assertEquals("阿黑", info[UserInfoFieldEnum.Name])
        assertEquals("https://img.example/a.png", info[UserInfoFieldEnum.AVATAR])
    }

    /** a message received from the account, as a notification carries it */
    private fun received(from: String): IMMessage = object : IMMessage {
        override fun getUuid() = "m-$from"
        override fun getSessionId() = from
        override fun getSessionType() = SessionTypeEnum.P2P
        override fun getMsgType() = MsgTypeEnum.text
        override fun getFromAccount() = from
        override fun getFromNick() = from
        override fun getContent() = "hi"
        override fun setContent(content: String?) {}
        override fun getTime() = 0L
        override fun setPushContent(content: String?) {}
        override fun getPushContent(): String? = null
        override fun setPushPayload(payload: MutableMap<String, Any>?) {}
        override fun getPushPayload(): MutableMap<String, Any>? = null
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            StandInServer.start()
        }
    }
}
