/*
 * An effect payload with public fields, read by callers straight through data; fields that are not
 * set stay 0 or null. attr reuses TypeId33Type5's layer type, so both effects share one format for
 * replacing layers.
 */
package com.brarofen.chatroom.bean.typebean;

import java.io.Serializable;
import java.util.List;

/**
 * Room socket message typeid 33, type 4: a user's entry animation (is_full 1: full screen).
 */
public class TypeId33Type4 implements Serializable {
    public DataBeanX data;

    public static class DataBeanX implements Serializable {
        public int uid;
        public int is_full;
        public String svga_app;
        public String video_app_url;
        public String video_app_md5;
        public int video_sound;
        public String vap_app_url;
        public String vap_app_md5;
        public List<TypeId33Type5.DataBeanX.AttrBean> attr;
    }
}
