/*
 * The nested DataBean exposes typeid and channel_name through getters only; nothing shown here
 * sets them.
 */
package com.brarofen.publish.bean;

/**
 * The rooms of a list.
 */
public class BaseAppNewListBean {
    public static class DataBean {
        private int typeid;
        private String channel_name;

        public int getTypeid() { return typeid; }
        public String getChannel_name() { return channel_name; }
    }
}
