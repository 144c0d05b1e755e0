package com.brarofen.chatroom.utils.agora;

import java.util.HashMap;
import java.util.Map;

/**
 * Plain stand-in for the app's RTC event dispatcher (native voice SDKs can't run here): it keeps
 * the handlers registered per channel; no engine calls them.
 */
public class AudioHandlerHelper {
    private static final AudioHandlerHelper INSTANCE = new AudioHandlerHelper();
    private final Map<String, Object> handlers = new HashMap<>();

    public static AudioHandlerHelper getInstance() {
        return INSTANCE;
    }

    public void setAudioHandler(String channel, int source, Object handler) {
        handlers.put(channel + "#" + source, handler);
    }

    public void unSetIRtcEngineEventHandler(String channel, int source) {
        handlers.remove(channel + "#" + source);
    }
}
