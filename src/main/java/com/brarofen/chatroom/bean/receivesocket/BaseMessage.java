package com.brarofen.chatroom.bean.receivesocket;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * A message from the room socket: its type id and its data (kept as JSON text).
 */
public class BaseMessage {
    private int typeid;
    private String data;

    public int getTypeid() {
        return typeid;
    }

    public String getData() {
        return data;
    }

    /** the message of the JSON text, or null when it is no message */
    public static BaseMessage parseToObject(String json) {
        JsonElement element = JsonParser.parseString(json);
        if (!element.isJsonObject()) {
            return null;
        }
        JsonObject object = element.getAsJsonObject();
        BaseMessage message = new BaseMessage();
        message.typeid = object.has("typeid") ? object.get("typeid").getAsInt() : -1;
        JsonElement data = object.get("data");
        message.data = data == null || data.isJsonNull() ? null : (data.isJsonPrimitive() ? data.getAsString() : data.toString());
        return message;
    }
}
