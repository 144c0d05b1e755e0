/*
 * Holds one answer of the gift-tabs request: an error code and message, the tab headers, the gifts
 * of one tab, two extra pictures and an is_send flag. TabsBean describes a tab header, DataBean
 * one gift and DataExtendsBean the extra pictures, and the outer bean only holds them by
 * reference. DataBean alone is Serializable, because NewGiftListPassBean, itself Serializable,
 * carries a list of it.
 */
package com.brarofen.chatroom.bean;

import java.io.Serializable;
import java.util.List;

/** The gift tabs of the panel and the gifts of the tab asked (getGiftTabs). */
public class GiftTabsBean {
    /**
     * As an int it starts at 0, so an answer that never sets it reads the same as a code of 0.
     */
    private int error;
    private String error_msg;
    /**
     * Both lists stay null until set, so getTabs and getData can return null rather than an empty
     * list.
     */
    private List<TabsBean> tabs;
    private List<DataBean> data;
    /**
     * May stay null as well when the answer had no extra pictures.
     */
    private DataExtendsBean dataExtends;
    /**
     * Kept as the raw int; unlike white_lie it has no boolean helper, so callers compare it
     * themselves.
     */
    private int is_send;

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

    public List<TabsBean> getTabs() {
        return tabs;
    }

    public void setTabs(List<TabsBean> tabs) {
        this.tabs = tabs;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public DataExtendsBean getDataExtends() {
        return dataExtends;
    }

    public void setDataExtends(DataExtendsBean dataExtends) {
        this.dataExtends = dataExtends;
    }

    public int getIs_send() {
        return is_send;
    }

    public void setIs_send(int is_send) {
        this.is_send = is_send;
    }


    /**
     * One tab header; is_new and is_show are raw ints with no boolean helpers, and num is held
     * without any check.
     */
    public static class TabsBean {
        private int id;
        private String title;
        private int is_new;
        private int num;
        private int is_show;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getIs_new() {
            return is_new;
        }

        public void setIs_new(int is_new) {
            this.is_new = is_new;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getIs_show() {
            return is_show;
        }

        public void setIs_show(int is_show) {
            this.is_show = is_show;
        }

    }

    /**
     * One gift of the asked tab. Because it is Serializable, every field it holds must serialize
     * too, or serializing a NewGiftListPassBean that carries it fails.
     */
    public static class DataBean implements Serializable {
        private int id;
        private int type;
        private String title;
        private String pic;
        /**
         * price and worth are two separate ints; neither is derived from the other here.
         */
        private int price;
        private int worth;
        private String intro;
        private String explain_url;
        private int tips_type;
        /**
         * The tag text and its two colour strings are held as given; nothing here parses the
         * colours.
         */
        private String tag;
        private String tag_bg_color;
        private String tag_frame_color;
        /**
         * Borrowed from RoomTipsBean; for the rule above it must be null or of a serializable
         * type.
         */
        private RoomTipsBean.DataBean.PackBean pack;
        /**
         * Raw flag read by isWhiteLieGift.
         */
        private int white_lie;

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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getWorth() {
            return worth;
        }

        public void setWorth(int worth) {
            this.worth = worth;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getExplain_url() {
            return explain_url;
        }

        public void setExplain_url(String explain_url) {
            this.explain_url = explain_url;
        }

        public int getTips_type() {
            return tips_type;
        }

        public void setTips_type(int tips_type) {
            this.tips_type = tips_type;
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

        public RoomTipsBean.DataBean.PackBean getPack() {
            return pack;
        }

        public void setPack(RoomTipsBean.DataBean.PackBean pack) {
            this.pack = pack;
        }

        public int getWhite_lie() {
            return white_lie;
        }

        public void setWhite_lie(int white_lie) {
            this.white_lie = white_lie;
        }

        /** the white-lie gift (the server marks it) opens its own question pop */
        public boolean isWhiteLieGift() {
            // Only the exact value 1 counts: 0, 2 or -1 all give false.
            return white_lie == 1;
        }
    }

    /**
     * Two picture strings beside the gift list, held as given with no checks; the field may be
     * null when absent.
     */
    public static class DataExtendsBean {
        private String icon_head;
        private String icon_bg;

        public String getIcon_head() {
            return icon_head;
        }

        public void setIcon_head(String icon_head) {
            this.icon_head = icon_head;
        }

        public String getIcon_bg() {
            return icon_bg;
        }

        public void setIcon_bg(String icon_bg) {
            this.icon_bg = icon_bg;
        }

    }
}
