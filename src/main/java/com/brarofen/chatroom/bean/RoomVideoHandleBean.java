package com.brarofen.chatroom.bean;

/**
 * A request from a video float to the room, on EventBus: 0 open the chat input, 1 open the gift
 * panel, 4 close the gift panel.
 */
public class RoomVideoHandleBean {
    private final int handleType;

    public RoomVideoHandleBean(int handleType) {
        this.handleType = handleType;
    }

    public int getHandleType() {
        return handleType;
    }
}
