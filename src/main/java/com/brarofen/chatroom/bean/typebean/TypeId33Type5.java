package com.brarofen.chatroom.bean.typebean;

import java.io.Serializable;
import java.util.List;

/**
 * Room socket message typeid 33, type 5: a big gift was sent. data carries the effect's resources
 * (SVGA, VAP, video, PAG) and the replacements of its dynamic layers (attr).
 */
public class TypeId33Type5 implements Serializable {
    public DataBeanX data;

    public static class DataBeanX implements Serializable {
        public int uid;
        public int teacherid;
        public int giftid;
        public int tipstype;
        public long giftime;
        public boolean is_ignore;
        /** the room where the alternate VAP (vap_app_url_2) is not played */
        public int exclude_cid;
        public String svga_app;
        public String video_app_url;
        public String video_app_md5;
        public int video_sound;
        public int video_type;
        public String vap_app_url;
        public String vap_app_md5;
        public String vap_app_url_2;
        public String vap_app_md5_2;
        public String pag_app_url;
        public boolean isGift;
        public int isFullScreenGift;
        public List<AttrBean> attr;

        public boolean isIs_ignore() {
            return is_ignore;
        }

        /** one dynamic layer of the effect: typeid 1 puts data.pic in the image layer skey, 2 puts data.title in the text layer, in its colour and size */
        public static class AttrBean implements Serializable {
            public int typeid;
            public String skey;
            public DataBean data;

            public static class DataBean implements Serializable {
                public String pic;
                public String title;
                /** the text layer's colour (#rrggbb) and size */
                public String color;
                public int size;
            }
        }
    }
}
