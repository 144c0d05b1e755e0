package com.brarofen.chatroom.bean;

/**
 * The room socket's leave message: why the user leaves (1 = leaves the room).
 */
public class SocketLoginOutBean {
    private final int type;

    public SocketLoginOutBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
