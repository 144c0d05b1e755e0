package com.brarofen.kaihei.entity;

/**
 * The channel review-mode check: check 1 is review mode.
 */
public class AppCheckBean {
    private int error;
    private DataBean data;

    public int getError() { return error; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private int check;

        public int getCheck() { return check; }
    }
}
