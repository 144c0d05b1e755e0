/*
 * Entry point for messages from Unity: it parses a JSON envelope holding an integer type and a
 * string data field, logs them, notifies listeners in the current process and forwards the message
 * to the main process. Null input is ignored, and any exception is printed and swallowed.
 */
package com.unity3d.player.bridge;

import org.json.JSONObject;

public class UnityCallNative {

    public static void unityToAndroid(String json) {
        if (json != null) {
            try {
                JSONObject obj = new JSONObject(json);
                // Missing keys fall back to the optInt and optString defaults instead of throwing.
                methodDispatch(obj.optInt("type"), obj.optString("data"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void methodDispatch(int type, String data) {
        try {
            UnityBridgeLog.u2a("unity-entry", type, data);
            UnityBridgeHelper.log("unity_game_call_native",
                    "methodType: " + type + "\ndata: " + data);
            // Local listeners run before the message is forwarded, so a forwarding failure does
            // not stop them.
            UnityBridgeHelper.dispatchUnityListener(type, data);
            UnityBridgeHelper.unity2Main(type, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
