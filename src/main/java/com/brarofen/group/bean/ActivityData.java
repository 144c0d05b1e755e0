package com.brarofen.group.bean;

/** the square's fixed block: typeid 1 a live chat room, 2 a video */
public class ActivityData {
    public int typeid;
    public Info info;

    public static class Info {
        public int uid;
        public int cid;
        public int typeid;
        public String channel;
        public String channelKey;
        public String title;
        public String desc;
        public String img_bg;
        public String url_recommend;
        public long time;
        public String socketToken;
        public int socketPort;
        public String socketDomain;
    }
}
