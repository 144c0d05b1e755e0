package com.brarofen.publish.bean.event;

/**
 * An EventBus event named by its tag, with an optional text payload.
 */
public class EvenTagBean {
    private int tag;
    private String data;

    public EvenTagBean(int tag) {
        this.tag = tag;
    }

    public EvenTagBean(int tag, String data) {
        this.tag = tag;
        this.data = data;
    }

    public int getTag() { return tag; }

    public String getData() { return data; }

    public void setData(String data) { this.data = data; }
}
