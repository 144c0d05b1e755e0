package com.brarofen.group.bean;

import java.util.List;

/** a group room's seat list (room cid) as its socket sends it */
public class MikePersonsBean {
    public int cid;
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        public int uid;
        public int position;
        public String nickname;
        public String avatar;
        public String avatarSvga;

        public int getUid() {
            return uid;
        }
    }
}
