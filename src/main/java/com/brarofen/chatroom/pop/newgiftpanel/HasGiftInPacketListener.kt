package com.brarofen.chatroom.pop.newgiftpanel

/** Tells a backpack tab which pager page the panel shows. */
class HasGiftInPacketListener(private val panel: XpopNewChatRoomGiftPanel) : NewGiftPacketFragment.HasGiftInPacket {
    override fun outPagerPosition(): Int = panel.vpGiftViewpager.currentItem
}
