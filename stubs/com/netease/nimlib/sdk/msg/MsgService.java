package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/** Stand-in for the NetEase IM SDK (remote IM service, not served here): sending and the local message store. */
public interface MsgService {
    String MSG_CHATTING_ACCOUNT_NONE = "";

    InvocationFuture<Void> sendMessage(IMMessage message, boolean resend);

    /** stores a message only here, without sending it */
    void saveMessageToLocal(IMMessage message, boolean notify);

    /** the chat on screen, whose incoming messages count as read */
    void setChattingAccount(String account, SessionTypeEnum sessionType);

    int getTotalUnreadCount(boolean withMuted);

    void clearUnreadCount(String account, SessionTypeEnum sessionType);

    /** the chats with messages, newest first */
    List<RecentContact> queryRecentContacts();

    /** a chat's messages, oldest first */
    List<IMMessage> queryMessages(String account, SessionTypeEnum sessionType);
}
