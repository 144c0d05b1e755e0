/*
 * Pairs error and error_msg with the profile in data, which is null when the answer lacks it.
 */
package com.brarofen.kaihei.entity;

/**
 * The current user's profile; error -1 means the session has expired.
 */
public class HomeUserInfoBean {
    private int error;
    private String error_msg;
    private DataBean data;

    public int getError() { return error; }
    public String getError_msg() { return error_msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * Boxed, unlike the other numbers: a missing uid stays null, and unboxing it into an int
         * throws NullPointerException.
         */
        private Integer uid;
        private long createtime;
        private String avatar;
        private int playvip;
        private String nickname;
        private int isteacher;
        private int sex;
        private int age;
        private int thumbnailswitch;
        private int isNewUser;
        private int cocos_back_type;
        /**
         * The getters drop the get prefix: isCloseCatch() and isRemoveTaskRemoved() read these
         * flags, which are false when absent.
         */
        private boolean isCloseCatch;
        private boolean isRemoveTaskRemoved;

        public Integer getUid() { return uid; }
        public long getCreatetime() { return createtime; }
        public String getAvatar() { return avatar; }
        public int getPlayvip() { return playvip; }
        public String getNickname() { return nickname; }
        public int getIsteacher() { return isteacher; }
        public int getSex() { return sex; }
        public int getAge() { return age; }
        public int getThumbnailswitch() { return thumbnailswitch; }
        public int getIsNewUser() { return isNewUser; }
        public int getCocos_back_type() { return cocos_back_type; }
        public boolean isCloseCatch() { return isCloseCatch; }
        public boolean isRemoveTaskRemoved() { return isRemoveTaskRemoved; }
    }
}
