package com.brarofen.socket.chatroom;

import org.greenrobot.eventbus.EventBus;

/**
 * Helpers around the room socket's EventBus commands.
 */
public class RoomSocketUtils {
    private static final RoomSocketUtils INSTANCE = new RoomSocketUtils();

    public static RoomSocketUtils getInstance() {
        return INSTANCE;
    }

    /** drops the last command kept for late subscribers */
    public void removeLastSocketEven() {
        EventBus.getDefault().removeStickyEvent(RoomSocketEvent.class);
    }
}
