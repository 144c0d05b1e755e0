package com.brarofen.kaihei.entity;

import java.util.List;

/**
 * The home screen's tips: youth mode (status 1: on for this device) and the entries offered to a
 * newly registered user.
 */
public class HomeTipsBean {
    private int error;
    private DataBean data;

    public int getError() { return error; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private YouthsBean youths;
        private List<FirstRegisterBean> first_register;

        public YouthsBean getYouths() { return youths; }
        public List<FirstRegisterBean> getFirst_register() { return first_register; }

        public static class YouthsBean {
            private int status;
            private String title;
            private String content;

            public int getStatus() { return status; }
            public String getTitle() { return title; }
            public String getContent() { return content; }
        }

        /** an entry: typeid 1 web page, 2 outside link, 3 teacher's page, 6 room; value is its id */
        public static class FirstRegisterBean {
            private String title;
            private int typeid;
            private int value;

            public String getTitle() { return title; }
            public int getTypeid() { return typeid; }
            public int getValue() { return value; }
        }
    }
}
