package com.brarofen.android.entity.bus.group;

/** a group room socket's message on EventBus: typeid 1 the seat list (message: its JSON), -4 ask again */
public class GroupSocketBackBean {
    public int typeid;
    public String message;

    public GroupSocketBackBean(int typeid, String message) {
        this.typeid = typeid;
        this.message = message;
    }
}
