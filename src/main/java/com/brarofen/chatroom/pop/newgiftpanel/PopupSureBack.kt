package com.brarofen.chatroom.pop.newgiftpanel

/** The sure of a send the server asks to confirm twice (-1100): the same re-send as ConfirmSureBack. */
typealias PopupSureBack = ConfirmSureBack
