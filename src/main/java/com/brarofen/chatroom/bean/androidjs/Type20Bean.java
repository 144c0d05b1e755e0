package com.brarofen.chatroom.bean.androidjs;

import java.io.Serializable;

/**
 * A web page's call 20: the room (and team) to go to.
 */
public class Type20Bean {
    public DataBean data;

    public static class DataBean implements Serializable {
        public int id;
        public int cid;
        public int fid;
        public int fleet_num;
        public String token;
        public int typeid;
        public String channel_name;
    }
}
