/*
 * Holds a backpack response as three top-level values (error, error_msg, data) and, per item, the
 * plain fields of DataBean. Nothing here checks or derives values: each getter returns what was
 * last stored. The only logic is the two flag checks at the end, which compare a marker field with
 * 1. Unset fields keep Java defaults, 0 for numbers and null for strings and lists, so an item
 * whose markers were never written counts as neither kind.
 */
package com.brarofen.chatroom.bean;

import java.io.Serializable;
import java.util.List;

/** The backpack items of a tab (giftPacketList): gifts and boxes with their counts. */
public class PacketGiftBean {
    /**
     * Stored as given; this class gives no meaning to any value, and it reads 0 until set.
     */
    private int error;
    private String error_msg;
    /**
     * Null until setData is called. The setter keeps the list passed in rather than a copy, so
     * later changes to that list show through getData.
     */
    private List<DataBean> data;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }


    /**
     * Items are Serializable on their own while the outer response is not, so a single DataBean
     * can be written with Java serialization. Every field is an int or a String, both
     * serializable. No serialVersionUID is declared, so the JVM derives one from the class's
     * shape, and adding or removing a member changes it.
     */
    public static class DataBean implements Serializable {
        private int id;
        private int type;
        /**
         * worth, num and price are independent ints. Nothing here multiplies or checks them, so
         * any total over several items is left to the caller.
         */
        private int worth;
        private int num;
        private String title;
        private String intro;
        private String pic;
        private String gifpic;
        private int price;
        private int charm_score;
        private String app_gif;
        private int giftime;
        private int show_type;
        private int tips_type;
        /**
         * to_uid and to_nickname are stored separately; setting one never updates the other.
         */
        private int to_uid;
        private String to_nickname;
        private String explain_url;
        private int priority_display;
        private String tag;
        /**
         * tips_intro has a getter but no setter. Code that uses only this class's methods always
         * reads null here; only a write that reaches the private field directly fills it.
         */
        private String tips_intro;
        private String tag_bg_color;
        private String tag_frame_color;
        /**
         * white_lie and new_blind_box_pop are read by the two checks at the end of the class, and
         * only the exact value 1 counts.
         */
        private int white_lie;
        private int new_blind_box_pop;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getWorth() {
            return worth;
        }

        public void setWorth(int worth) {
            this.worth = worth;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getGifpic() {
            return gifpic;
        }

        public void setGifpic(String gifpic) {
            this.gifpic = gifpic;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getCharm_score() {
            return charm_score;
        }

        public void setCharm_score(int charm_score) {
            this.charm_score = charm_score;
        }

        public String getApp_gif() {
            return app_gif;
        }

        public void setApp_gif(String app_gif) {
            this.app_gif = app_gif;
        }

        public int getGiftime() {
            return giftime;
        }

        public void setGiftime(int giftime) {
            this.giftime = giftime;
        }

        public int getShow_type() {
            return show_type;
        }

        public void setShow_type(int show_type) {
            this.show_type = show_type;
        }

        public int getTips_type() {
            return tips_type;
        }

        public void setTips_type(int tips_type) {
            this.tips_type = tips_type;
        }

        public int getTo_uid() {
            return to_uid;
        }

        public void setTo_uid(int to_uid) {
            this.to_uid = to_uid;
        }

        public String getTo_nickname() {
            return to_nickname;
        }

        public void setTo_nickname(String to_nickname) {
            this.to_nickname = to_nickname;
        }

        public String getExplain_url() {
            return explain_url;
        }

        public void setExplain_url(String explain_url) {
            this.explain_url = explain_url;
        }

        public int getPriority_display() {
            return priority_display;
        }

        public void setPriority_display(int priority_display) {
            this.priority_display = priority_display;
        }

        public String getTips_intro() {
            return tips_intro;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getTag_bg_color() {
            return tag_bg_color;
        }

        public void setTag_bg_color(String tag_bg_color) {
            this.tag_bg_color = tag_bg_color;
        }

        public String getTag_frame_color() {
            return tag_frame_color;
        }

        public void setTag_frame_color(String tag_frame_color) {
            this.tag_frame_color = tag_frame_color;
        }

        public int getWhite_lie() {
            return white_lie;
        }

        public void setWhite_lie(int white_lie) {
            this.white_lie = white_lie;
        }

        public int getNew_blind_box_pop() {
            return new_blind_box_pop;
        }

        public void setNew_blind_box_pop(int new_blind_box_pop) {
            this.new_blind_box_pop = new_blind_box_pop;
        }

        /** the white-lie gift (the server marks it) opens its own question pop */
        public boolean isWhiteLieGift() {
            // Exact comparison: white_lie = 1 gives true, while 0 (the default) or any other
            // value, such as 2, gives false.
            return white_lie == 1;
        }

        /** a blind box whose prizes are shown in the newer pop (the server marks it) */
        public boolean useNewBlindBoxPop() {
            // Same rule as isWhiteLieGift: only new_blind_box_pop = 1 gives true. An item that
            // never had the field set reads 0 and returns false.
            return new_blind_box_pop == 1;
        }
    }
}
