package com.brarofen.chatroom.utils;

import com.brarofen.kaihei.entity.ChatUserInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The users of the current room already fetched, by uid; emptied when the room is left.
 */
public class RoomUsersHelp {
    private static final RoomUsersHelp INSTANCE = new RoomUsersHelp();
    private final Map<Integer, ChatUserInfo> users = new LinkedHashMap<>();

    public static RoomUsersHelp getInstance() {
        return INSTANCE;
    }

    public synchronized ChatUserInfo getUser(int uid) {
        return users.get(uid);
    }

    public synchronized void putUser(ChatUserInfo user) {
        users.put(user.getUid(), user);
    }

    public synchronized void removeAllUsers() {
        users.clear();
    }
}
