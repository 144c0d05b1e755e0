package com.brarofen.socket.chatroom;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * The room socket's gift messages waiting to be shown; emptied when the socket closes.
 */
public class GiftSocketMessageManager {
    private static final GiftSocketMessageManager INSTANCE = new GiftSocketMessageManager();
    private final Queue<RoomBaseEvent> pending = new ArrayDeque<>();

    public static GiftSocketMessageManager getInstance() {
        return INSTANCE;
    }

    public synchronized void release() {
        pending.clear();
    }
}
