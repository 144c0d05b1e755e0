package com.brarofen.publish.bean;

/**
 * A carrier's terms: their title and the page that shows them.
 */
public class BaseOperatorBean {
    private final String name;
    private final String path;

    public BaseOperatorBean(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() { return name; }
    public String getPath() { return path; }
}
