package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;
import java.util.UUID;

/** Stand-in for the NetEase IM SDK (remote IM service, not served here): a message built on this device or handed over by the IM server. */
public class LocalMessage implements IMMessage {
    private final String uuid = UUID.randomUUID().toString();
    private final long time = System.currentTimeMillis();
    private final String sessionId;
    private final SessionTypeEnum sessionType;
    private final MsgTypeEnum msgType;
    private final String fromAccount;
    private String content;
    private String pushContent;
    private Map<String, Object> pushPayload;

    public LocalMessage(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType, String fromAccount, String content) {
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.msgType = msgType;
        this.fromAccount = fromAccount;
        this.content = content;
    }

    @Override public String getUuid() { return uuid; }
    @Override public String getSessionId() { return sessionId; }
    @Override public SessionTypeEnum getSessionType() { return sessionType; }
    @Override public MsgTypeEnum getMsgType() { return msgType; }
    @Override public String getFromAccount() { return fromAccount; }
    /**
     * The sender's nickname is just its account here, where the SDK gives the nickname from the
     * sender's profile.
     */
    @Override public String getFromNick() { return fromAccount; }
    @Override public String getContent() { return content; }
    @Override public void setContent(String content) { this.content = content; }
    @Override public long getTime() { return time; }
    @Override public void setPushContent(String content) { pushContent = content; }
    @Override public String getPushContent() { return pushContent; }
    @Override public void setPushPayload(Map<String, Object> payload) { pushPayload = payload; }
    @Override public Map<String, Object> getPushPayload() { return pushPayload; }
}
