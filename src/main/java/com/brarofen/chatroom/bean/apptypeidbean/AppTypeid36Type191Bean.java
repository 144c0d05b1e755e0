package com.brarofen.chatroom.bean.apptypeidbean;

import com.brarofen.chatroom.bean.socket.SendGiftBean;

import java.io.Serializable;
import java.util.List;

/**
 * Room socket message typeid 36, type 191: an emperor set, several gifts played one after another
 * over a marquee background.
 */
public class AppTypeid36Type191Bean implements Serializable {
    public DataBean data;

    public static class DataBean implements Serializable {
        public boolean is_ignore;
        public List<SendGiftBean> gift_list;
        public MarqueeResources marquee_resources;

        public boolean isIs_ignore() {
            return is_ignore;
        }
    }

    public static class MarqueeResources implements Serializable {
        public App app;
    }

    /** the marquee background's VAP file for the app */
    public static class App implements Serializable {
        public String url;
        public String md5;
        public String radio;
    }
}
