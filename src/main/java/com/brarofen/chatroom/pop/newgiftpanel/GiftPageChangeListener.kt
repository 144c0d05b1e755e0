package com.brarofen.chatroom.pop.newgiftpanel

import androidx.viewpager.widget.ViewPager

/** Hands the page the panel's pager settles on to the panel. */
class GiftPageChangeListener(private val panel: XpopNewChatRoomGiftPanel) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        panel.handleGiftTabSelected(position)
    }
}
