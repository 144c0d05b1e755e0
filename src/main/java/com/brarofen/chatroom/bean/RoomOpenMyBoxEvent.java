package com.brarofen.chatroom.bean;

/** EventBus event: open the user's boxes of the given type. */
public class RoomOpenMyBoxEvent {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public RoomOpenMyBoxEvent(int type) {
        this.type = type;
    }
}
