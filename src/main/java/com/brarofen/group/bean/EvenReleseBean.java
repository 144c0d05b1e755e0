package com.brarofen.group.bean;

/**
 * A publish-flow event on EventBus: 70000 a post list finished refreshing; for an upload of layout
 * type layout_type, 70015 it started, 70017 it failed, 70019 it was published.
 */
public class EvenReleseBean {
    public int evenCode;
    public int layout_type;

    public EvenReleseBean(int evenCode) {
        this.evenCode = evenCode;
    }

    public EvenReleseBean(int evenCode, int layoutType) {
        this.evenCode = evenCode;
        this.layout_type = layoutType;
    }
}
