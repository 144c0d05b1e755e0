/*
 * Read-only holder for the post-login user reply: a status code plus a nested profile. It has no
 * constructor or setters, so whatever fills the fields does so without going through this class.
 */
package com.brarofen.publish.bean;

/**
 * The user after login: whether the new-user flow applies (ischeck 0), the room to join, and the profile.
 */
public class BaseIsNewUserBean {
    /**
     * An int field never assigned reads 0, so an absent value looks the same as a sent 0.
     */
    private int error;
    /**
     * Null until set; callers must check it before reading any profile field.
     */
    private DataBean data;

    public int getError() { return error; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private int uid;
        /**
         * Because unset ints read 0, a reply missing ischeck selects the new-user flow just as an
         * explicit 0 does.
         */
        private int ischeck;
        private int typeId;
        private String channel;
        private int isjump;
        private int is_u3d;
        private String avatar;
        private int playvip;
        private String nickname;
        private int isteacher;

        public int getUid() { return uid; }
        public int getIscheck() { return ischeck; }
        public int getTypeId() { return typeId; }
        public String getChannel() { return channel; }
        public int getIsjump() { return isjump; }
        public int getIs_u3d() { return is_u3d; }
        public String getAvatar() { return avatar; }
        public int getPlayvip() { return playvip; }
        public String getNickname() { return nickname; }
        public int getIsteacher() { return isteacher; }
    }
}
