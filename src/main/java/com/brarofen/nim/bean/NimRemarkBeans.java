/*
 * Parses the remarks answer: an error value plus a list that pairs each accid with its remark.
 */
package com.brarofen.nim.bean;

import java.util.List;

/**
 * The remarks the user gave other IM accounts.
 */
public class NimRemarkBeans {
    private int error;
    /**
     * Holds the entries exactly as returned; nothing here removes duplicates or indexes them by
     * accid.
     */
    private List<DataBean> data;

    public int getError() {
        return error;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String accid;
        private String remark;

        public String getAccid() {
            return accid;
        }

        public String getRemark() {
            return remark;
        }
    }
}
