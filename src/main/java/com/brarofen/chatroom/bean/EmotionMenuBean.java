package com.brarofen.chatroom.bean;

import java.util.List;

/**
 * The emoji panel's categories: type 3 the default emoji, 4 the user's collection, others sticker
 * packs (charge > 0: paid).
 */
public class EmotionMenuBean {
    private int error;
    private List<DataBean> data;

    public int getError() {
        return error;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int type_id;
        private int charge;
        private String img;
        private String select_img;

        public int getType_id() {
            return type_id;
        }

        public int getCharge() {
            return charge;
        }

        public String getImg() {
            return img;
        }

        public String getSelect_img() {
            return select_img;
        }
    }
}
