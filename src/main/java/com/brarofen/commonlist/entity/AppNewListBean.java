package com.brarofen.commonlist.entity;

/**
 * A room of a room list, as the list's click callback hands it on.
 */
public class AppNewListBean {
    public static class DataBean {
        private int typeid;
        private String channel_name;

        public int getTypeid() { return typeid; }
        public String getChannel_name() { return channel_name; }
    }
}
