/*
 * Holds one page of a sticker list answer: the error code and message, the current and total page
 * numbers, and the stickers. Each DataBean is one sticker. Besides the no-argument form, a
 * DataBean can be built from an id and type or, for an own picture, from a URL and aspect ratio;
 * the other fields stay at 0 or null. type and menuTypeId can be reset afterwards but have no
 * getters here.
 */
package com.brarofen.chatroom.bean;

import java.util.List;

/**
 * A page of stickers: the user's collection, or one sticker pack.
 */
public class CollectEmotionBean {
    private int error;
    private String error_msg;
    private int page;
    private int totalPage;
    private List<DataBean> data;

    public int getError() {
        return error;
    }

    public String getError_msg() {
        return error_msg;
    }

    public int getPage() {
        return page;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private int type;
        private int menuTypeId;
        private String url;
        private String title;
        /**
         * Stays 0 unless the url-and-ratio constructor or a filled answer sets it.
         */
        private float ratio;
        private int fee;
        /** 1: a paid pack's sticker not bought yet */
        private int locked;

        public DataBean() {
        }

        /**
         * Sets only id and type; url, title and ratio stay null or 0.
         */
        public DataBean(int id, int type) {
            this.id = id;
            this.type = type;
        }

        /** a picture of the room's own, sent as a sticker is */
        public DataBean(String url, float ratio) {
            this.url = url;
            this.ratio = ratio;
        }

        public int getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public float getRatio() {
            return ratio;
        }

        public int getFee() {
            return fee;
        }

        public int getLocked() {
            return locked;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setMenuTypeId(int menuTypeId) {
            this.menuTypeId = menuTypeId;
        }
    }
}
