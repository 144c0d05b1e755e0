package com.brarofen.chatroom.bean;

import java.util.List;

/**
 * The activities a room advertises in its banner float.
 */
public class CombineRoomActInfoBean {
    private List<ActBean> list;

    public List<ActBean> getList() {
        return list;
    }

    public void setList(List<ActBean> list) {
        this.list = list;
    }

    /** one activity: its picture and page */
    public static class ActBean {
        private String title;
        private String pic;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getPic() {
            return pic;
        }

        public String getUrl() {
            return url;
        }
    }
}
