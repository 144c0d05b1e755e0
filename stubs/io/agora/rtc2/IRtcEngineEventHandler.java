// Stand-in for the Agora RTC SDK's IRtcEngineEventHandler (the voice engine is native; see com/brarofen/agora/api): the engine's callbacks.
package io.agora.rtc2;

public abstract class IRtcEngineEventHandler {
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onError(int err) {
    }
}
