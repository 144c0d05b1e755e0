package com.brarofen.chatroom.utils.agora;

/**
 * Plain stand-in for the app's listener of the voice engine's audio frames (native voice SDKs
 * can't run here): the observer is set, and no frame arrives.
 */
public class AudioRtcEngineHandlerHelper {
    private static final AudioRtcEngineHandlerHelper INSTANCE = new AudioRtcEngineHandlerHelper();

    public static AudioRtcEngineHandlerHelper getInstance() {
        return INSTANCE;
    }

    /** registers the observer whose frames a screen recording takes */
    public void initAudioFrameObserverForScreenRecord() {
    }
}
