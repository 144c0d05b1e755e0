package com.brarofen.usercenter

import com.brarofen.kaihei.TestWait
import com.brarofen.kaihei.TestRouter
import android.content.Intent
import androidx.viewpager.widget.ViewPager
import com.brarofen.rn.RnTestSupport
import com.brarofen.usercenter.mine.follow.TxcFollowFansManagerActivity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.brarofen.android.entity.bus.BaseEvenTagBean
import com.brarofen.commonservice.usercenter.CommonUserCenterService
import com.brarofen.publish.utils.mmkv.MmkvDataUtils
import com.brarofen.publish.utils.mmkv.MmkvInfoUtils
import com.brarofen.publish.utils.mmkv.key.MmkvDataKey
import com.brarofen.publish.utils.mmkv.key.MmkvInfoKey
import android.widget.EditText
import android.widget.RadioButton
import com.brarofen.usercenter.setting.activity.SupplementInformationActivity
import com.brarofen.usercenter.setting.activity.UserIDCardFilledActivity
import com.brarofen.android.widget.dialogfragment.UserVerifiedDialogFragment
import com.brarofen.usercenter.diamond.TxcDiamondsActivity
import com.brarofen.usercenter.dian.activity.TxcFootprintActivity
import org.robolectric.shadows.ShadowToast
import standin.UserCenterEndpointsAccess
import com.brarofen.usercenter.dian.activity.TxcMineHomeActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class UserCenterServiceTest {
    /**
     * A getter, so each use reads the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new instance for each test, so this list holds only the current test's
     * events.
     */
    private val events = mutableListOf<BaseEvenTagBean>()

    @Subscribe
    fun onEvent(event: BaseEvenTagBean) {
        // Records every tag event posted while this test is registered.
        events.add(event)
    }

    @Before
    fun loggedIn() {
        TestRouter.onThisApplication()
        // Clears any current activity left over from an earlier test.
        com.brarofen.android.base.AppManager.getAppManager().setCurrentActivity(null)
        // The server maps token t-uc to uid 10001, and the cookie below carries the same token.
        StandInServer.get().state["session:t-uc"] = 10001
        MmkvInfoUtils.getInstance().writeString(MmkvInfoKey.INFOKEY_COOKIE, "Brarofen_Passport=t-uc")
        MmkvDataUtils.getInstance().writeInt(MmkvDataKey.DATAKEY_CURENT_UID, 10001)
        // Registers last, after the session is in place.
        EventBus.getDefault().register(this)
    }

    @After
    fun unregister() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * Polls the condition through TestWait.assertWithin with a limit of 20000.
     */
    private fun waitFor(condition: () -> Boolean) = TestWait.assertWithin(20000, condition)

    /**
     * Resolves the service through its route path on every call.
     */
    private fun service() = ARouter.getInstance().build("/user_center/UserCenterServiceImpl").navigation() as CommonUserCenterService

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun mineTabShowsTheUserAndOpensTheirHomePage() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // commitNow adds the fragment synchronously, so its views exist before the waits start.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, service().obtainUserCenterFragment()!!).commitNow()
        val root = host.window.decorView
        // The user id is filled only once the profile has loaded, so the other fields are read
        // after that.
        waitFor { text(root, R.id.tvUserId).isNotEmpty() }
        assertEquals("老玩家", text(root, R.id.tvNikeName))
        assertEquals("ID:10001", text(root, R.id.tvUserId))
        // The shown diamonds equal the server's balance entry, rendered as a string.
        assertEquals(UserCenterEndpointsAccess.balance(10001)["diamond"].toString(), text(root, R.id.tvDiammond))
        // the DD-coin block, with the user's DD coins
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.clDDMoney).visibility)
        assertEquals(UserCenterEndpointsAccess.balance(10001)["ddCoin"].toString(), text(root, R.id.tvDDMoney))
        assertEquals("1", text(root, R.id.tvFollowValue))
        assertEquals("1", text(root, R.id.tvFansValue))
        // The bottom function list holds exactly two entries.
        assertEquals(2, root.findViewById<RecyclerView>(R.id.rvBottomFunction).adapter!!.itemCount)
        // Loading the tab posts tag 16400 with value 1.
        assertTrue(events.any { it.tag == 16400 && it.value == 1 })

        // Drains the started-activity queue so the next read returns only the click's intent.
        while (shadowOf(app).nextStartedActivity != null) continue
        root.findViewById<View>(R.id.ivAvatarBg).performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(TxcMineHomeActivity::class.java.name, intent.component!!.className)
        // The home page is opened for the signed-in uid.
        assertEquals(10001, intent.getIntExtra("BUNDLE_KEY_UID", 0))
    }

    @Test
    fun aMineEntryOpensTheScreenItsDataNames() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, service().obtainUserCenterFragment()!!).commitNow()
        val entries = host.window.decorView.findViewById<RecyclerView>(R.id.rlvNormalFunction)
        // Waits for the entries to be laid out, then drains earlier starts before clicking the
        // first one.
        waitFor { entries.childCount > 0 }
        while (shadowOf(app).nextStartedActivity != null) continue
        entries.getChildAt(0).performClick()
        assertEquals(TxcFootprintActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun followsAndFansOpenOnTheTabAskedWithTheRnFollowListOfTheShownTab() {
        // Initialises the RN service so the follow list's React root can run.
        RnTestSupport.rnService()
        val follow = Robolectric.buildActivity(TxcFollowFansManagerActivity::class.java,
            Intent(app, TxcFollowFansManagerActivity::class.java).putExtra("position", 1)).setup().get()
        val pager = follow.findViewById<ViewPager>(R.id.vpContent)
        // the one RN list runs on the shown tab's page, which its position prop names
        fun listOfTab(position: Int) = RnTestSupport.waitFor {
            RnTestSupport.findRoot(follow.window.decorView)?.takeIf { it.appProperties!!.getInt("position", -1) == position }
        }
        assertEquals(1, pager.currentItem)
        assertEquals("DDRNFollowList", listOfTab(1).jsModuleName)
        // Changing pages moves the same RN list to the new tab with the new position.
        pager.currentItem = 0
        assertEquals("DDRNFollowList", listOfTab(0).jsModuleName)
    }

    @Test
    fun homePageOfAnotherUserUnfollowsAndFollowsAgain() {
        // Drains earlier starts so the intent taken next is this call's own.
        while (shadowOf(app).nextStartedActivity != null) continue
        service().startUserCenterActivity(10002)
        val home = Robolectric.buildActivity(TxcMineHomeActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val root = home.window.decorView
        waitFor { text(root, R.id.tvUserName).isNotEmpty() }
        assertEquals("新玩家", text(root, R.id.tvUserName))
        // User 10002 is already followed, and the chat button is shown.
        assertEquals("已关注", text(root, R.id.tvBtnFollow))
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.tvBtnChat).visibility)
        // Unfollowing sends attention/cencel with teacherid 10002, and the button changes back to
        // 关注.
        root.findViewById<View>(R.id.tvBtnFollow).performClick()
        waitFor { text(root, R.id.tvBtnFollow) == "关注" }
        assertEquals("关注", text(root, R.id.tvBtnFollow))
        assertTrue(StandInServer.get().requests.any { it.path == "attention/cencel" && it.param("teacherid") == "10002" })
        // A second click follows the user again.
        root.findViewById<View>(R.id.tvBtnFollow).performClick()
        waitFor { text(root, R.id.tvBtnFollow) == "已关注" }
        assertEquals("已关注", text(root, R.id.tvBtnFollow))
    }

    @Test
    fun footprintListsThePeoplePlayedWithUnderDayTitles() {
        val footprint = Robolectric.buildActivity(TxcFootprintActivity::class.java).setup().get()
        val list = footprint.window.decorView.findViewById<View>(R.id.vpContent)
        // Waits until the second fragment's list has rows.
        waitFor { (footprint.supportFragmentManager.fragments.getOrNull(1)?.view?.findViewById<RecyclerView>(R.id.rvList)?.adapter?.itemCount ?: 0) > 0 }
        val together = footprint.supportFragmentManager.fragments[1].requireView().findViewById<RecyclerView>(R.id.rvList)
        // The second fragment's list is expected to hold 4 rows.
        assertEquals(4, together.adapter!!.itemCount)
        assertTrue(list.isShown)
    }

    private fun latestToast(): String {
        // A toast with a custom view gives the text of that view or of its android.R.id.message
        // child; otherwise the toast's plain text is used, and "" when there is no toast at all.
        val view = ShadowToast.getLatestToast()?.view ?: return ShadowToast.getTextOfLatestToast()?.toString() ?: ""
        return ((view as? TextView) ?: view.findViewById(android.R.id.message))?.text?.toString() ?: ""
    }

    /**
     * Drains earlier starts, opens the balance screen from its started intent, waits for the price
     * rows to load, and then selects the myLinear2 option.
     */
    private fun openRecharge(): TxcDiamondsActivity {
        while (shadowOf(app).nextStartedActivity != null) continue
        service().startBalanceActivity()
        val recharge = Robolectric.buildActivity(TxcDiamondsActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        waitFor { recharge.findViewById<TextView>(R.id.diamond2).text.isNotEmpty() }
        recharge.findViewById<View>(R.id.myLinear2).performClick()
        return recharge
    }

    @Test
    fun rechargePaysFromDdCoinsAndTheWeChatStandInAnswersCancelled() {
        val recharge = openRecharge()
        val balance = UserCenterEndpointsAccess.balance(10001)
        val before = balance["diamond"]!!
        val coins = balance["ddCoin"]!!
        // The selected option costs 30.
        assertEquals("需支付￥30", recharge.findViewById<TextView>(R.id.needPays).text.toString())
        // Pays with DD coins.
        recharge.findViewById<RadioButton>(R.id.rbPaytypeYwb).isChecked = true
        recharge.findViewById<View>(R.id.needPays).performClick()
        // The balance map is read again on every poll; 30 DD coins buy 300 diamonds, so diamonds
        // rise by 300 while coins fall by 30.
        waitFor { balance["diamond"] == before + 300 }
        assertEquals(coins - 30, balance["ddCoin"])
        waitFor { latestToast() == "充值成功" }
        assertEquals((before + 300).toString(), recharge.findViewById<TextView>(R.id.diamondNum).text.toString())

        recharge.findViewById<RadioButton>(R.id.rbPaytypeWechat).isChecked = true
        recharge.findViewById<View>(R.id.needPays).performClick()
        waitFor { latestToast() == "支付失败请重试..." }
        assertEquals("支付失败请重试...", latestToast())
        assertEquals(before + 300, balance["diamond"])
    }

    @Test
    fun rechargeAsksAnUnverifiedUserToVerifyTheirName() {
        // Uid 10002 is not yet verified, so paying opens the verification dialog instead of
        // paying.
        StandInServer.get().state["session:t-uc"] = 10002
        val recharge = openRecharge()
        recharge.findViewById<RadioButton>(R.id.rbPaytypeYwb).isChecked = true
        recharge.findViewById<View>(R.id.needPays).performClick()
        waitFor { recharge.supportFragmentManager.findFragmentByTag("userVerifiedDialogFragment") != null }
        assertTrue(recharge.supportFragmentManager.findFragmentByTag("userVerifiedDialogFragment") is UserVerifiedDialogFragment)
    }

    @Test
    fun profileCompletionSavesTheProfileAndGoesHome() {
        // Uid 10009 is the user whose profile is incomplete.
        StandInServer.get().state["session:t-uc"] = 10009
        while (shadowOf(app).nextStartedActivity != null) continue
        service().startSupplementInfoActivity("", true, false)
        val supplement = Robolectric.buildActivity(SupplementInformationActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val name = supplement.findViewById<EditText>(R.id.name_nc)
        waitFor { name.text.isNotEmpty() }
        // The name field starts with the nickname the server suggests.
        assertEquals("快乐的小狐狸", name.text.toString())
        // Choosing girl is saved as sex 2.
        supplement.findViewById<View>(R.id.ll_girl_sex).performClick()
        // This nickname is already taken, so saving fails with a toast and starts nothing.
        name.setText("老玩家")
        supplement.findViewById<View>(R.id.add_btn_next).performClick()
        waitFor { latestToast() == "昵称已被占用" }
        assertEquals("昵称已被占用", latestToast())
        assertEquals(null, shadowOf(app).nextStartedActivity)

        name.setText("夜猫")
        supplement.findViewById<View>(R.id.add_btn_next).performClick()
        // Peeks without taking, then takes the intent once it is there.
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val home = shadowOf(app).nextStartedActivity
        assertTrue(home.component!!.className.endsWith("HomeActivity"))
        // Home is opened with directJoinGame set to true.
        assertTrue(home.getBooleanExtra("directJoinGame", false))
        val saved = StandInServer.get().state["profile:10009"].toString()
        // The server's saved profile holds the new nickname and sex 2.
        assertTrue(saved.contains("\"nickname\":\"夜猫\"") && saved.contains("\"sex\":2"))
    }

    @Test
    fun realNameFormChecksTheIdentityNumberWithTheServer() {
        StandInServer.get().state["session:t-uc"] = 10002
        // The form is opened with user type 1 for uid 10002.
        val intent = android.content.Intent(app, UserIDCardFilledActivity::class.java).putExtra(UserIDCardFilledActivity.EXT_USER_TYPE, 1)
        val form = Robolectric.buildActivity(UserIDCardFilledActivity::class.java, intent).setup().get()
        form.findViewById<EditText>(R.id.et_user_name).setText("张三")
        // The server rejects this number and accepts the next one, which differs only in its last
        // character.
        form.findViewById<EditText>(R.id.et_id_card_number).setText("110105194912310021")
        form.findViewById<android.widget.CheckBox>(R.id.cb_checkbox).isChecked = true
        form.findViewById<View>(R.id.btn_next).performClick()
        waitFor { latestToast() == "身份信息不匹配" }
        assertEquals("身份信息不匹配", latestToast())

        form.findViewById<EditText>(R.id.et_id_card_number).setText("11010519491231002X")
        form.findViewById<View>(R.id.btn_next).performClick()
        // A match finishes the form, and the server records uid 10002 as verified.
        waitFor { form.isFinishing }
        assertEquals("实名认证成功！", latestToast())
        assertEquals(true, StandInServer.get().state["verified:10002"])
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            StandInServer.start()
        }
    }
}
