package com.brarofen.socket.chatroom;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * The room socket's chat messages waiting to be shown; emptied when the socket closes.
 */
public class RoomSocketMessageManger {
    private static final RoomSocketMessageManger INSTANCE = new RoomSocketMessageManger();
    private final Queue<RoomBaseEvent> pending = new ArrayDeque<>();

    public static RoomSocketMessageManger getInstance() {
        return INSTANCE;
    }

    public synchronized void release() {
        pending.clear();
    }
}
