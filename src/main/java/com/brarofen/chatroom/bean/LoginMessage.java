/*
 * Builds the room socket's login message as an org.json object. The constructor fixes every value
 * once, and since the fields are final, toJsonObject can be called any number of times and builds
 * a fresh object each time. DataStatistics is an optional part that appears under the "statistics"
 * key only when one is given.
 */
package com.brarofen.chatroom.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The room socket's login message: who logs in with which token, and the device's statistics.
 */
public class LoginMessage {
    private final int type;
    private final int uid;
    private final String time;
    private final String token;
    private final int platformType;
    private final DataStatistics statistics;

    public LoginMessage(int type, int uid, String time, String token, int platformType, DataStatistics statistics) {
        this.type = type;
        this.uid = uid;
        this.time = time;
        this.token = token;
        this.platformType = platformType;
        this.statistics = statistics;
    }

    /** the message as the socket sends it, or null when it can't be built */
    public JSONObject toJsonObject() {
        // Any JSONException from a put makes the whole method return null rather than a partial
        // object, so callers must check for null.
        try {
            JSONObject json = new JSONObject();
            json.put("type", type);
            json.put("uid", uid);
            // org.json drops a key whose value is null, so a null time or token leaves its key out
            // instead of sending null.
            json.put("time", time);
            json.put("token", token);
            // Sent under the short key ptype, not under the field's name.
            json.put("ptype", platformType);
            if (statistics != null) {
                JSONObject data = new JSONObject();
                data.put("mac", statistics.mac);
                data.put("platform", statistics.platform);
                data.put("model", statistics.model);
                // Field names and keys differ here: systemVersion goes out as system_version,
                // appVersion as version and sessionId as session_id; the other keys match their
                // fields.
                data.put("system_version", statistics.systemVersion);
                data.put("version", statistics.appVersion);
                data.put("channel", statistics.channel);
                data.put("session_id", statistics.sessionId);
                json.put("statistics", data);
            }
            return json;
        } catch (JSONException e) {
            return null;
        }
    }

    /** the device and app the user logs in from */
    public static class DataStatistics {
        /**
         * Package-private final fields with no getters; toJsonObject reads them directly.
         */
        final String mac;
        final String platform;
        final String model;
        final String systemVersion;
        final String appVersion;
        final String channel;
        final String sessionId;

        public DataStatistics(String mac, String platform, String model, String systemVersion, String appVersion, String channel, String sessionId) {
            this.mac = mac;
            this.platform = platform;
            this.model = model;
            this.systemVersion = systemVersion;
            this.appVersion = appVersion;
            this.channel = channel;
            this.sessionId = sessionId;
        }
    }
}
