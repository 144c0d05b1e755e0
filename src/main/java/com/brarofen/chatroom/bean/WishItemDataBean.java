package com.brarofen.chatroom.bean;

import java.util.List;

/**
 * A host's wish list as the room shows it: the wished gifts with their progress, whose list it is,
 * how long each item shows and the details page.
 */
public class WishItemDataBean {
    private List<WishItemGiftDataBean> list;
    private String uid;
    private long rotation_time;
    private String h5_url;

    public List<WishItemGiftDataBean> getList() {
        return list;
    }

    public String getUid() {
        return uid;
    }

    public long getRotation_time() {
        return rotation_time;
    }

    public String getH5_url() {
        return h5_url;
    }

    /** one wished gift: its picture, name and how many of how many arrived */
    public static class WishItemGiftDataBean {
        private String pic;
        private String title;
        private int num;
        private int total;

        public String getPic() {
            return pic;
        }

        public String getTitle() {
            return title;
        }

        public int getNum() {
            return num;
        }

        public int getTotal() {
            return total;
        }
    }
}
