package com.brarofen.nim.bean;

/**
 * The server's check of a text before it is sent: error 0 sends data.text, 9 keeps it local, 1 is
 * a restricted sender.
 */
public class ImAuthBean {
    private int error;
    private String error_msg;
    private DataBean data;

    public int getError() {
        return error;
    }

    public String getError_msg() {
        return error_msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String text;

        public String getText() {
            return text;
        }
    }
}
