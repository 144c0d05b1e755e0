package com.brarofen.group.bean;

/** what a share shows: title, text, picture, the page's address and the text a copy takes */
public class SharedInfoBeanV2 {
    /** code answers the post shares, error the photo shares: 0 is success */
    public int code;
    public int error;
    public String message;
    public DataBean data;

    public static class DataBean {
        public String title;
        public String content;
        public String pic;
        public String icon;
        public String h5Url;
        public String copyContent;
    }
}
