package com.brarofen.chatroom.bean.socket;

/**
 * A chat message as the room socket's "message" event sends it: the message's JSON.
 */
public class SocketTextMsgBean {
    private final String msg;

    public SocketTextMsgBean(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    /** the message's JSON: the socket sends an argument that is no JSON value as its text */
    @Override
    public String toString() {
        return msg;
    }
}
