/*
 * Same shape as the rich ranking: an envelope whose data lists users with uid, nickname, avatar
 * and num.
 */
package com.brarofen.kaihei.entity;

import java.util.List;

/**
 * The popularity ranking: users by the gifts they received (num), best first.
 */
public class ReDuBean {
    private int error;
    private String error_msg;
    private List<DataBean> data;

    public int getError() { return error; }
    public String getError_msg() { return error_msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private int uid;
        private String nickname;
        private String avatar;
        /**
         * A long, so totals past the int range fit.
         */
        private long num;

        public int getUid() { return uid; }
        public String getNickname() { return nickname; }
        public String getAvatar() { return avatar; }
        public long getNum() { return num; }
    }
}
