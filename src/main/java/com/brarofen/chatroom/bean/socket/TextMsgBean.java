package com.brarofen.chatroom.bean.socket;

import com.brarofen.chatroom.bean.SocketUserInfo;

import java.util.List;

/**
 * A chat text as the room socket carries it: type "1", the text, its sender and session, the users
 * it mentions, and (for some rooms) a sub type and the uids it goes to.
 */
public class TextMsgBean {
    private String type;
    private String message;
    private SocketUserInfo from;
    private String sessionId;
    private List<AtUser> atUsers;
    private int subType;
    private String to;

    public TextMsgBean(String type, String message, SocketUserInfo from, String sessionId) {
        this.type = type;
        this.message = message;
        this.from = from;
        this.sessionId = sessionId;
    }

    public TextMsgBean(String type, String message, SocketUserInfo from, String sessionId, List<AtUser> atUsers) {
        this(type, message, from, sessionId);
        this.atUsers = atUsers;
    }

    public String getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public SocketUserInfo getFrom() {
        return from;
    }

    public String getSessionId() {
        return sessionId;
    }

    public List<AtUser> getAtUsers() {
        return atUsers;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    /** a mentioned user */
    public static class AtUser {
        private int userId;
        private String nickname;

        public AtUser(int userId, String nickname) {
            this.userId = userId;
            this.nickname = nickname;
        }

        public int getUserId() {
            return userId;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
