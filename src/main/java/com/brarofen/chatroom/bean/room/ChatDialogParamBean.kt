package com.brarofen.chatroom.bean.room

import com.brarofen.chatroom.bean.AtUserBean
import com.brarofen.chatroom.inter.ChatRoomClickInter
import com.brarofen.chatroom.seatview.BaseSeatView

/**
 * What the room's input box opens with: the room, the user and what they may do.
 */
class ChatDialogParamBean(
    var cid: Int,
    var typeid: Int,
    var live: Int,
    var currentUid: Int,
    var seatView: BaseSeatView?,
    var chatRoomClickInter: ChatRoomClickInter,
) {
    var needBindPhone = false
    var ifAllowChat = true
    var ifMuteMessage = false
    var openEmoji = false
    var atUser: AtUserBean? = null
    var userOldInputBoxCommentDialog = false
    var isShowTrumpetEntry = false
    var isShowSendWxCode = false
}
