package com.brarofen.chatroom.bean;

import java.util.List;

/**
 * The room's default emoji: each a mark sent as text ("[微笑]") and its picture.
 */
public class ChatEmotionBean {
    private int error;
    private List<DataBean> data;

    public int getError() {
        return error;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String mark;
        private String img;

        public String getMark() {
            return mark;
        }

        public String getImg() {
            return img;
        }
    }
}
