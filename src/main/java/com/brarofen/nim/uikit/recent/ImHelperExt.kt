package com.brarofen.nim.uikit.recent

import com.brarofen.android.uitl.GsonUtil
import com.brarofen.commonservice.im.bean.ComInviteMsg
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum

/**
 * Sends a competition invitation into its team's chat, the invitation as the message's JSON.
 */
fun sendCompInviteMsgToTeam(inviteMsg: ComInviteMsg) {
    val message = MessageBuilder.createTextMessage(inviteMsg.teamId, SessionTypeEnum.Team, GsonUtil.toJson(inviteMsg))
    message.pushContent = inviteMsg.title
    NIMClient.getService(MsgService::class.java).sendMessage(message, false)
}
