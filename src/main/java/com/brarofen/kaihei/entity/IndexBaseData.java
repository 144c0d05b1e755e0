package com.brarofen.kaihei.entity;

/**
 * The home screen's base data: the current user as the gift panel shows them.
 */
public class IndexBaseData {
    private UserinfoBean userinfo;

    public UserinfoBean getUserinfo() { return userinfo; }

    public static class UserinfoBean {
        private int uid;
        private int playvip;
        private String avatar;
        private String nickname;

        public int getUid() { return uid; }
        public int getPlayvip() { return playvip; }
        public String getAvatar() { return avatar; }
        public String getNickname() { return nickname; }
    }
}
