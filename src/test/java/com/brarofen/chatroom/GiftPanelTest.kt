/*
 * Exercises the chat room's gift panel against a server started once for the class, whose state
 * holds user 10001's balance and backpack. The tests cover paid and backpack gifts sent to
 * everyone on the mic or to one picked user, multi-gift effects, box openings, a balance too short
 * for a gift, the recharge the balance opens, the newcomer pack and a white-lie gift from the
 * backpack. Each test enters a room, waits for its seats and checks the panel alongside the
 * requests and state the server recorded. Tests that overwrite the balance or backpack put the old
 * value back in finally.
 */
package com.brarofen.chatroom

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.brarofen.chatroom.bean.SendGiftInfo
import com.brarofen.chatroom.pop.BaseGiftWhiteLiePop
import com.brarofen.chatroom.pop.newgiftpanel.XpopNewChatRoomGiftPanel
import com.brarofen.chatroom.seatview.Type64SeatView
import com.brarofen.chatroom.ui.activity.CommonChatRoomActivity
import com.brarofen.chatroom.views.giftcombo.MultiGiftEffectView
import com.brarofen.game.utils.WebViewManager
import com.brarofen.kaihei.TestRouter
import com.brarofen.kaihei.TestSession
import com.brarofen.kaihei.TestViews.find
import com.brarofen.kaihei.TestWait.waitFor
import com.brarofen.login.LoginFlow.toastText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import standin.StandInServer
import standin.UserCenterEndpointsAccess

@RunWith(RobolectricTestRunner::class)
class GiftPanelTest {
    @Before
    fun router() = TestRouter.onThisApplication()

    private fun openRoom(): CommonChatRoomActivity {
        val room = RoomTestSupport.enter(7, "room1001")
        // Seat 3 holding user 2002 shows the seat data has loaded. Sends below rely on both mic
        // users, 2001 and 2002, being known.
        assertTrue(waitFor { room.seatView?.viewMap?.get(3)?.tag == 2002 })
        return room
    }

    @Test
    fun theGiftButtonOpensThePanelWithTheServersGiftsAndSendingPaysForEveryoneOnTheMic() {
        val room = openRoom()
        room.findViewById<View>(R.id.tv_room_gift).performClick()
        val panel = find(room.window.decorView, XpopNewChatRoomGiftPanel::class.java)!!
        // This is a lambda because the RecyclerView may not exist yet when the panel opens, so
        // each call searches again.
        val grid = { find(panel, RecyclerView::class.java) }
        // The server offers three gifts; while the adapter is missing the count reads as 0.
        assertTrue(waitFor { (grid()?.adapter?.itemCount ?: 0) == 3 })
        assertEquals("全麦", panel.findViewById<TextView>(R.id.tv_send_person_name).text.toString())
        val server = StandInServer.get()
        // Reads the live diamond count from the server's state, or null when the entry or its
        // field is absent.
        val diamonds = { (server.state["balance:10001"] as? Map<*, *>)?.get("diamond") as? Int }
        // The panel must first show the server's count, so the later drop is measured from a known
        // value.
        assertTrue(waitFor { panel.findViewById<TextView>(R.id.tv_diamond).text.toString() == diamonds().toString() })
        val before = diamonds()!!

        // Counted before the tap, so sends from earlier tests on the shared server are not
        // mistaken for this one.
        val sends = { server.requests.count { it.path == "gift/giftnewmore" } }
        val sent = sends()
        panel.findViewById<View>(R.id.tv_send).performClick()
        assertTrue(waitFor { sends() > sent })
        // The newest giftnewmore request is this send. Its uids are compared as a set, so their
        // order does not matter.
        val send = server.requests.last { it.path == "gift/giftnewmore" }
        assertEquals("101", send.param("id"))
        assertEquals(setOf("2001", "2002"), send.param("uids").split(",").toSet())
        // a rose costs 1 diamond for each of the two on the mic; the panel shows what is left
        assertTrue(waitFor { panel.findViewById<TextView>(R.id.tv_diamond).text.toString() == "${before - 2}" })
    }

    @Test
    fun aSentMultiGiftGiftPlaysItsMultiGiftEffectOverTheRoom() {
        val room = openRoom()
        // Collects every view added to the room's root, so a short-lived effect view is caught
        // even if it is removed before the wait ends.
        val added = mutableListOf<View>()
        room.findViewById<ViewGroup>(R.id.rl_room_all).setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View, child: View) { added += child }
            override fun onChildViewRemoved(parent: View, child: View) {}
        })
        // the lollipop, whose effect is a multi-gift Lottie
        sendGift(room, 1)
        // Position 1 of the first tab is the gift picked here.
        assertTrue(waitFor { added.any { it is MultiGiftEffectView } })
    }

    @Test
    fun tappingATakenSeatOpensThePanelForThatUserAlone() {
        val room = openRoom()
        // Tapping a taken seat opens the panel with only that seat's user picked.
        room.seatView!!.viewMap[3]!!.performClick()
        val panel = find(room.window.decorView, XpopNewChatRoomGiftPanel::class.java)!!
        assertTrue(waitFor { (find(panel, RecyclerView::class.java)?.adapter?.itemCount ?: 0) == 3 })
        // not "全麦": the one on that seat is the only one picked
        assertEquals("队友老王", panel.findViewById<TextView>(R.id.tv_send_person_name).text.toString())
    }

    @Test
    fun tappingAPlayerInTheHallGameOpensThePanelForThatPlayerAlone() {
        val room = RoomTestSupport.enter(64, "room6401")
        val seats = room.seatView as Type64SeatView
        assertTrue(waitFor { seats.viewMap[3]?.tag == 2002 })
        // the game's "show the player's card" call for the one on that seat
        val game = seats.findViewById<ViewGroup>(R.id.gameContentView).getChildAt(0) as WebView
        (shadowOf(game).getJavascriptInterface("androidjs") as WebViewManager).postMessage(29, "{\"uid\": 2002, \"gameOwner\": 2001}", "card1")
        // The message is handled on the main looper, so idling runs it before the panel is looked
        // for.
        ShadowLooper.idleMainLooper()
        val panel = find(room.window.decorView, XpopNewChatRoomGiftPanel::class.java)!!
        assertTrue(waitFor { (find(panel, RecyclerView::class.java)?.adapter?.itemCount ?: 0) == 3 })
        assertEquals("队友老王", panel.findViewById<TextView>(R.id.tv_send_person_name).text.toString())
    }

    /** sends the gift at [position] of the panel's first tab, once its row is in */
    private fun sendGift(room: CommonChatRoomActivity, position: Int) {
        room.findViewById<View>(R.id.tv_room_gift).performClick()
        val panel = find(room.window.decorView, XpopNewChatRoomGiftPanel::class.java)!!
        val grid = { find(panel, RecyclerView::class.java) }
        // A row has a holder only once it is laid out, so the wait comes before the click that
        // picks the gift.
        assertTrue(waitFor { grid()?.findViewHolderForAdapterPosition(position) != null })
        grid()!!.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // Sends the picked gift to the panel's default target, which is everyone on the mic when
        // opened from the gift button.
        panel.findViewById<View>(R.id.tv_send).performClick()
    }

    /** the panel's backpack tab, once its rows are in */
    private fun backpack(room: CommonChatRoomActivity): Pair<XpopNewChatRoomGiftPanel, RecyclerView> {
        room.findViewById<View>(R.id.tv_room_gift).performClick()
        val panel = find(room.window.decorView, XpopNewChatRoomGiftPanel::class.java)!!
        // Four pages mean the tabs are in; index 2 is the backpack.
        assertTrue(waitFor { (panel.findViewById<ViewPager>(R.id.vp_gift_viewpager).adapter?.count ?: 0) == 4 })
        panel.findViewById<ViewPager>(R.id.vp_gift_viewpager).currentItem = 2
        // Each page has its own RecyclerView, so the backpack's is found by a first row whose
        // count text starts with "x".
        val grid = { find(panel, RecyclerView::class.java) { it.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.tv_item_num)?.text?.startsWith("x") == true } }
        assertTrue(waitFor { grid() != null })
        return panel to grid()!!
    }

    @Test
    fun aBackpackSendLowersTheRowsCount() {
        val server = StandInServer.get()
        val (panel, grid) = backpack(openRoom())
        // Reads the first row's count text, such as "x5"; drop(1) strips the "x" before parsing.
        val row = { grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_item_num).text.toString() }
        val before = row().drop(1).toInt()
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        panel.findViewById<View>(R.id.tv_send).performClick()
        // the star goes to the two on the mic
        assertTrue(waitFor { (server.state["backpack:10001"] as Map<*, *>)[301] == before - 2 })
        assertTrue(waitFor { row() == "x${before - 2}" })
    }

    @Test
    fun theLastOfABackpackGiftSentLeavesItsTabEmpty() {
        val server = StandInServer.get()
        // Saved so the shared server's backpack can be put back for the other tests.
        val held = server.state["backpack:10001"]
        // two stars and nothing else: one for each of the two on the mic uses them up
        server.state["backpack:10001"] = java.util.concurrent.ConcurrentHashMap(mapOf(301 to 2))
        try {
            val (panel, grid) = backpack(openRoom())
            // With only the star held, the backpack list has one row.
            assertEquals(1, grid.adapter!!.itemCount)
            grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            panel.findViewById<View>(R.id.tv_send).performClick()
            assertTrue(waitFor { (server.state["backpack:10001"] as Map<*, *>)[301] == 0 })
            // A gift whose count reaches 0 leaves the list, so the adapter empties.
            assertTrue(waitFor { grid.adapter!!.itemCount == 0 })
        } finally {
            // Removes the key if it was absent before, rather than storing null.
            if (held != null) server.state["backpack:10001"] = held else server.state.remove("backpack:10001")
        }
    }

    @Test
    fun anOpenedBoxShowsItsPrizes() {
        val (panel, grid) = backpack(openRoom())
        // the lucky box, whose prizes are a rose, then a lollipop
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        panel.findViewById<View>(R.id.tv_send).performClick()
        // Either toast passes, so the test does not depend on which prize the server returns.
        assertTrue(waitFor { toastText() in setOf("开出：玫瑰x1", "开出：棒棒糖x1") })
    }

    @Test
    fun aGiftTheBalanceCannotPayForIsNotSentAndOpensTheRecharge() {
        val room = openRoom()
        // the castle: 520 diamonds for each of the two on the mic
        sendGift(room, 2)
        val decor = room.window.decorView
        // tvPay appearing shows the recharge opened; by then the panel has closed.
        assertTrue(waitFor { decor.findViewById<View>(R.id.tvPay) != null })
        assertTrue(find(decor, XpopNewChatRoomGiftPanel::class.java) == null)
        // The newest giftnewmore request names the castle, id 103.
        assertEquals("103", StandInServer.get().requests.last { it.path == "gift/giftnewmore" }.param("id"))
    }

    /** the recharge the panel's balance opens, for user 10001, once its six packages are in */
    private fun openRecharge(): View {
        // Logs in as 10001, so the recharge is for the user whose balance the server holds.
        TestSession.logIn(10001, "home-passport-10001")
        val room = openRoom()
        room.findViewById<View>(R.id.tv_room_gift).performClick()
        val panel = find(room.window.decorView, XpopNewChatRoomGiftPanel::class.java)!!
        panel.findViewById<View>(R.id.tl_diamond).performClick()
        val decor = room.window.decorView
        // Searched in the whole window, since the recharge is not inside the panel.
        assertTrue(waitFor { (decor.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount ?: 0) == 6 })
        return decor
    }

    @Test
    fun theBalanceOpensTheRechargeWhosePackagesArePaidWithDdCoins() {
        val server = StandInServer.get()
        val decor = openRecharge()
        // toMap copies the balance, so later server updates do not change these before values.
        val before = (server.state["balance:10001"] as Map<*, *>).toMap()
        assertEquals(before["diamond"].toString(), decor.findViewById<TextView>(R.id.tvBalance).text.toString())

        decor.findViewById<View>(R.id.llPayMode).performClick()
        ShadowLooper.idleMainLooper()
        // The pay-mode list fills on the looper; the DD-coin entry is picked by its text prefix.
        find(decor, TextView::class.java) { it.text.startsWith("点点币") }!!.performClick()
        assertEquals("需支付6点点币", decor.findViewById<TextView>(R.id.tvPay).text.toString())
        decor.findViewById<View>(R.id.tvPay).performClick()
        // the first package: 6 DD coins for 60 diamonds
        assertTrue(waitFor { (server.state["balance:10001"] as Map<*, *>)["diamond"] == before["diamond"] as Int + 60 })
        // DD coins drop by the package's price of 6.
        assertEquals(before["ddCoin"] as Int - 6, (server.state["balance:10001"] as Map<*, *>)["ddCoin"])
    }

    @Test
    fun aWeChatRechargeKeepsTheLoadingUpUntilItsOrderIsIn() {
        val server = StandInServer.get()
        val decor = openRecharge()
        // Counted before the tap, so WeChat orders from earlier tests on the shared server are
        // left out.
        val orders = { server.requests.count { it.path == "pay/wxpay1" } }
        val before = orders()
        // WeChat is the pay method the recharge starts with
        decor.findViewById<View>(R.id.tvPay).performClick()
        // the loading stays up while the order is on its way, so a second tap cannot order again
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(waitFor { orders() == before + 1 })
        // The loading closes only after the order request has been recorded.
        assertTrue(waitFor { !ShadowDialog.getLatestDialog().isShowing })
    }

    @Test
    fun theNewcomerPackIsBoughtWithDiamondsAndAShortBalanceIsOfferedOtherPayments() {
        val room = openRoom()
        // This is the server's live map, so writes here change what the server sees. It is put
        // back in finally.
        val balance: MutableMap<String, Int> = UserCenterEndpointsAccess.balance(10001)
        val before = balance["diamond"]!!
        // 60 diamonds is exactly the pack's price, so the first buy leaves 0 and the second cannot
        // be paid.
        balance["diamond"] = 60
        try {
            room.findViewById<View>(R.id.tv_room_gift).performClick()
            val panel = find(room.window.decorView, XpopNewChatRoomGiftPanel::class.java)!!
            val pager = panel.findViewById<ViewPager>(R.id.vp_gift_viewpager)
            assertTrue(waitFor { (pager.adapter?.count ?: 0) == 4 })
            // the newcomer tab: its pack is bought (6 yuan, 60 diamonds) through the pop its 购买 opens
            pager.currentItem = 3
            val send = panel.findViewById<TextView>(R.id.tv_send)
            // The send button reads "购买" once the newcomer tab has loaded.
            assertTrue(waitFor { send.text == "购买" })
            val decor = room.window.decorView
            // Only a shown tv_right counts, so a hidden view with the same id is not clicked.
            val sure = { find(decor, TextView::class.java) { it.id == R.id.tv_right && it.isShown } }
            // Each buy taps send, waits for the confirm pop and confirms it.
            fun buy() {
                send.performClick()
                assertTrue(waitFor { sure() != null })
                sure()!!.performClick()
            }
            buy()
            assertTrue(waitFor { toastText() == "购买成功" })
            assertEquals(0, balance["diamond"])
            assertTrue(waitFor { panel.findViewById<TextView>(R.id.tv_diamond).text.toString() == "0" })

            // no diamonds left: the other payments are offered
            buy()
            assertTrue(waitFor { find(decor, TextView::class.java) { it.text == "微信支付" } != null })
            // The balance stays 0: the second buy offered other payments instead of charging
            // diamonds.
            assertEquals(0, balance["diamond"])
        } finally {
            balance["diamond"] = before
        }
    }

    @Test
    fun aWhiteLieGiftFromTheBackpackGoesOutOfTheBackpackNotTheBalance() {
        // The pop is built directly on the room rather than opened from the panel.
        val pop = BaseGiftWhiteLiePop(openRoom())
        // source 2: the backpack's star (301), one for 2001, as the panel's backpack path passes it
        pop.setGiftInfoBean(2, 1, 7, null, SendGiftInfo(301, 1, "2001", 7, 1), null)
        pop.showPopupWindow()
        val server = StandInServer.get()
        val paid = { server.requests.count { it.path == "gift/giftnewmore" } }
        val paidBefore = paid()
        // Confirming the pop sends the gift.
        pop.findViewById<View>(R.id.tv_right).performClick()
        // The backpack path sends a giftpacketnewmore request, never a giftnewmore one.
        assertTrue(waitFor { server.requests.any { it.path == "gift/giftpacketnewmore" } })
        assertEquals("301", server.requests.last { it.path == "gift/giftpacketnewmore" }.param("id"))
        // No new giftnewmore request appeared, so the balance was not charged.
        assertEquals(paidBefore, paid())
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            // Started before the first test. Every test shares its requests and state, which is
            // why counts are taken before each action.
            StandInServer.start()
        }
    }
}
