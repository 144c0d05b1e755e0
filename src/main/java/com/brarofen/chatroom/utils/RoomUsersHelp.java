/*
 * This singleton keeps the fetched users in a LinkedHashMap keyed by uid, alongside the list of
 * emotion entries. Every accessor is synchronized on the instance, so both collections can be
 * touched from several threads. putUser replaces an earlier user with the same uid, and
 * getmListEmotion returns a copy so that callers cannot change the stored list.
 */
package com.brarofen.chatroom.utils;

import com.brarofen.chatroom.bean.ChatEmotionBean;
import com.brarofen.kaihei.entity.ChatUserInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The users of the current room already fetched, by uid; emptied when the room is left.
 */
public class RoomUsersHelp {
    private static final RoomUsersHelp INSTANCE = new RoomUsersHelp();
    private final Map<Integer, ChatUserInfo> users = new LinkedHashMap<>();
    private final List<ChatEmotionBean.DataBean> mListEmotion = new ArrayList<>();

    public static RoomUsersHelp getInstance() {
        return INSTANCE;
    }

    public synchronized ChatUserInfo getUser(int uid) {
        return users.get(uid);
    }

    public synchronized void putUser(ChatUserInfo user) {
        // The key comes from the user itself, so a null user cannot be stored.
        users.put(user.getUid(), user);
    }

    /** the default emoji, once fetched */
    public synchronized List<ChatEmotionBean.DataBean> getmListEmotion() {
        return new ArrayList<>(mListEmotion);
    }

    public synchronized void setEmotionData(List<ChatEmotionBean.DataBean> emotions) {
        // The stored list is replaced rather than added to.
        mListEmotion.clear();
        mListEmotion.addAll(emotions);
    }

    public synchronized void removeAllUsers() {
        users.clear();
    }
}
