/*
 * Holds the list of mic seats; each DataBean is one seat with its user, position, and lock and
 * mute states that are stored as ints but read as booleans.
 */
package com.brarofen.chatroom.bean;

import java.util.List;

/**
 * Who sits on the room's mic seats, by position (1 = host).
 */
public class MikePersonsBean {
    private List<DataBean> data;

    /**
     * Keeps the given list itself, without a copy, so later changes to that list show through
     * getData.
     */
    public MikePersonsBean(List<DataBean> data) {
        this.data = data;
    }

    public List<DataBean> getData() {
        return data;
    }

    /** one seat */
    public static class DataBean {
        private int uid;
        private String avatar;
        private String nickname;
        private String heads;
        private int position;
        private int lock;
        private int mute;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHeads() {
            return heads;
        }

        public void setHeads(String heads) {
            this.heads = heads;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        /**
         * Only lock == 1 means locked; 0 or any other value reads as unlocked. lock has no setter
         * here.
         */
        public boolean isLock() {
            return lock == 1;
        }

        /**
         * Same rule as isLock: only mute == 1 is true, and mute has no setter here.
         */
        public boolean isMute() {
            return mute == 1;
        }
    }
}
