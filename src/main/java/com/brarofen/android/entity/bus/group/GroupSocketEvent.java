package com.brarofen.android.entity.bus.group;

/** a message for the group room socket, posted on EventBus: its event name and payload */
public class GroupSocketEvent {
    public final String event;
    public final Object data;

    private GroupSocketEvent(String event, Object data) {
        this.event = event;
        this.data = data;
    }

    public static GroupSocketEvent createMessage(String event, Object data) {
        return new GroupSocketEvent(event, data);
    }
}
