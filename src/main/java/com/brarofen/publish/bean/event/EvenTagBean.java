package com.brarofen.publish.bean.event;

/**
 * An EventBus event named by its tag.
 */
public class EvenTagBean {
    private int tag;

    public EvenTagBean(int tag) {
        this.tag = tag;
    }

    public int getTag() { return tag; }
}
