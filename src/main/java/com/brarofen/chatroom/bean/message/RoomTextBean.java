package com.brarofen.chatroom.bean.message;

/**
 * The checked text of a chat message (line breaks as "&lt;br&gt;").
 */
public class RoomTextBean {
    private String roomtext;

    public RoomTextBean(String roomtext) {
        this.roomtext = roomtext;
    }

    public String getRoomtext() {
        return roomtext;
    }
}
