package com.brarofen.android.entity.bus;

/**
 * An EventBus event about the user's profile content, told apart by its tag; layout_type says which
 * part of the layout changed.
 */
public class BaseReleaseBean {
    private final int tag;
    public int layout_type;

    public BaseReleaseBean(int tag) {
        this.tag = tag;
    }

    public int getTag() { return tag; }
}
