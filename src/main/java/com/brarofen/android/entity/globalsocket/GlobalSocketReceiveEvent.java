package com.brarofen.android.entity.globalsocket;

/**
 * An EventBus event: one message of the global socket, by its type id, with its raw JSON.
 */
public class GlobalSocketReceiveEvent {
    public int typeId;
    public String message;

    public GlobalSocketReceiveEvent(int typeId, String message) {
        this.typeId = typeId;
        this.message = message;
    }
}
