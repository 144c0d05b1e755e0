package com.brarofen.chatroom.pop.message

import com.brarofen.chatroom.bean.AtUserBean
import com.brarofen.chatroom.seatview.BaseSeatView

/**
 * The input box on foldable phones and tablets (or when asked for the old box): the same box.
 */
class InputBoxCommentDialog(
    cid: Int,
    seatView: BaseSeatView?,
    atUser: AtUserBean?,
    openEmoji: Boolean,
    showTrumpet: Boolean,
    showWxCode: Boolean,
) : NewInputBoxDialogKt(cid, seatView, atUser, openEmoji, showTrumpet, showWxCode) {
    /** the one the system rebuilds the box with; that box closes itself (NewInputBoxDialogKt.onCreate) */
    constructor() : this(0, null, null, false, false, false)
}
