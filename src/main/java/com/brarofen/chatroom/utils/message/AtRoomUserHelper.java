package com.brarofen.chatroom.utils.message;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The room's users @-mentioned, and whether each mention is still pending (not sent yet).
 */
public class AtRoomUserHelper {
    private static final AtRoomUserHelper INSTANCE = new AtRoomUserHelper();
    private final Map<Integer, Boolean> atUsers = new LinkedHashMap<>();

    public static AtRoomUserHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void updateAtUserBeanList(int uid, boolean pending) {
        atUsers.put(uid, pending);
    }
}
