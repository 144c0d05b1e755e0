package com.brarofen.group.bean;

import java.util.List;

/** the videos around a post's (current is 1-based) */
public class PostVideosListBean {
    public int code;
    public DataBean data;

    public static class DataBean {
        public int current;
        public List<Attachment> videos;
    }
}
