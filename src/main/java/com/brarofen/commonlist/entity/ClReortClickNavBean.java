package com.brarofen.commonlist.entity;

/**
 * The answer to a category tap: whether to ask the user for the games they play (is_show_nav 1).
 */
public class ClReortClickNavBean {
    private int error;
    private DataBean data;

    public int getError() { return error; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private int is_show_nav;

        public int getIs_show_nav() { return is_show_nav; }
    }
}
