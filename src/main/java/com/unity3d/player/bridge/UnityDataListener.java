package com.unity3d.player.bridge;

/**
 * A listener of the game's messages: the message type and its JSON (which may be null).
 */
public interface UnityDataListener {
    void onUnityData(int methodType, String json);
}
