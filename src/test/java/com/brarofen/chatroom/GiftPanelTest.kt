package com.brarofen.chatroom

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brarofen.chatroom.bean.SendGiftInfo
import com.brarofen.chatroom.pop.BaseGiftWhiteLiePop
import com.brarofen.chatroom.pop.newgiftpanel.XpopNewChatRoomGiftPanel
import com.brarofen.chatroom.ui.activity.CommonChatRoomActivity
import com.brarofen.kaihei.TestRouter
import com.brarofen.kaihei.TestSession
import com.brarofen.kaihei.TestViews.find
import com.brarofen.kaihei.TestWait.waitFor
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
class GiftPanelTest {
    @Before
    fun router() = TestRouter.onThisApplication()

    private fun openRoom(): CommonChatRoomActivity {
        val room = RoomTestSupport.enter(7, "room1001")
        assertTrue(waitFor { room.seatView?.viewMap?.get(3)?.tag == 2002 })
        return room
    }

    @Test
    fun theGiftButtonOpensThePanelWithTheServersGiftsAndSendingPaysForEveryoneOnTheMic() {
        val room = openRoom()
        room.findViewById<View>(R.id.tv_room_gift).performClick()
        val panel = find(room.window.decorView, XpopNewChatRoomGiftPanel::class.java)!!
        val grid = { find(panel, RecyclerView::class.java) }
        assertTrue(waitFor { (grid()?.adapter?.itemCount ?: 0) == 3 })
        assertEquals("全麦", panel.findViewById<TextView>(R.id.tv_send_person_name).text.toString())
        val server = StandInServer.get()
        val diamonds = { (server.state["balance:10001"] as? Map<*, *>)?.get("diamond") as? Int }
        assertTrue(waitFor { panel.findViewById<TextView>(R.id.tv_diamond).text.toString() == diamonds().toString() })
        val before = diamonds()!!

        panel.findViewById<View>(R.id.tv_send).performClick()
        assertTrue(waitFor { server.requests.any { it.path == "gift/giftnewmore" } })
        val send = server.requests.last { it.path == "gift/giftnewmore" }
        assertEquals("101", send.param("id"))
        assertEquals(setOf("2001", "2002"), send.param("uids").split(",").toSet())
        // a rose costs 1 diamond for each of the two on the mic; the panel shows what is left
        assertTrue(waitFor { panel.findViewById<TextView>(R.id.tv_diamond).text.toString() == "${before - 2}" })
    }

    @Test
    fun aGiftTheBalanceCannotPayForIsNotSentAndOpensTheRecharge() {
        val room = openRoom()
        room.findViewById<View>(R.id.tv_room_gift).performClick()
        val panel = find(room.window.decorView, XpopNewChatRoomGiftPanel::class.java)!!
        val grid = { find(panel, RecyclerView::class.java) }
        assertTrue(waitFor { grid()?.findViewHolderForAdapterPosition(2) != null })
        // the castle: 520 diamonds for each of the two on the mic
        grid()!!.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        panel.findViewById<View>(R.id.tv_send).performClick()
        val decor = room.window.decorView
        assertTrue(waitFor { decor.findViewById<View>(R.id.tvPay) != null })
        assertTrue(find(decor, XpopNewChatRoomGiftPanel::class.java) == null)
        assertEquals("103", StandInServer.get().requests.last { it.path == "gift/giftnewmore" }.param("id"))
    }

    @Test
    fun theBalanceOpensTheRechargeWhosePackagesArePaidWithDdCoins() {
        TestSession.logIn(10001, "home-passport-10001")
        val server = StandInServer.get()
        val room = openRoom()
        room.findViewById<View>(R.id.tv_room_gift).performClick()
        val panel = find(room.window.decorView, XpopNewChatRoomGiftPanel::class.java)!!
        panel.findViewById<View>(R.id.tl_diamond).performClick()
        val decor = room.window.decorView
        assertTrue(waitFor { (decor.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount ?: 0) == 6 })
        val before = (server.state["balance:10001"] as Map<*, *>).toMap()
        assertEquals(before["diamond"].toString(), decor.findViewById<TextView>(R.id.tvBalance).text.toString())

        decor.findViewById<View>(R.id.llPayMode).performClick()
        ShadowLooper.idleMainLooper()
        find(decor, TextView::class.java) { it.text.startsWith("点点币") }!!.performClick()
        assertEquals("需支付6点点币", decor.findViewById<TextView>(R.id.tvPay).text.toString())
        decor.findViewById<View>(R.id.tvPay).performClick()
        // the first package: 6 DD coins for 60 diamonds
        assertTrue(waitFor { (server.state["balance:10001"] as Map<*, *>)["diamond"] == before["diamond"] as Int + 60 })
        assertEquals(before["ddCoin"] as Int - 6, (server.state["balance:10001"] as Map<*, *>)["ddCoin"])
    }

    @Test
    fun aWhiteLieGiftFromTheBackpackGoesOutOfTheBackpackNotTheBalance() {
        val pop = BaseGiftWhiteLiePop(openRoom())
        // source 2: the backpack's star (301), one for 2001, as the panel's backpack path passes it
        pop.setGiftInfoBean(2, 1, 7, null, SendGiftInfo(301, 1, "2001", 7, 1), null)
        pop.showPopupWindow()
        val server = StandInServer.get()
        val paid = { server.requests.count { it.path == "gift/giftnewmore" } }
        val paidBefore = paid()
        pop.findViewById<View>(R.id.tv_right).performClick()
        assertTrue(waitFor { server.requests.any { it.path == "gift/giftpacketnewmore" } })
        assertEquals("301", server.requests.last { it.path == "gift/giftpacketnewmore" }.param("id"))
        assertEquals(paidBefore, paid())
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            StandInServer.start()
        }
    }
}
