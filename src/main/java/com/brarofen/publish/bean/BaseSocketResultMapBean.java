package com.brarofen.publish.bean;

import java.util.List;

/**
 * The placeholders of socket payloads and the URL prefixes they stand for, as pairs.
 */
public class BaseSocketResultMapBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<List<String>> list;

        public List<List<String>> getList() { return list; }
    }
}
