// Stand-in for the app's Agora voice module's channel calls (com.brarofen.agora, not in the tree): no voice
// engine runs here, so every call answers Agora's "not initialized" code and no callback follows.
package com.brarofen.agora.api;

import io.agora.rtc2.ChannelMediaOptions;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.LeaveChannelOptions;

public class RTCChannelApi {
    public static int joinChannel(String channelName, String token, int uid, ChannelMediaOptions options, IRtcEngineEventHandler handler) { return RTCAgoraApi.ERR_NOT_INITIALIZED; }
    public static int setClientRoleForCocosWeb(String channelId, int role) { return RTCAgoraApi.ERR_NOT_INITIALIZED; }
    public static int muteLocalAudioStream(String channelId, int uid, boolean muted) { return RTCAgoraApi.ERR_NOT_INITIALIZED; }
    public static int muteLocalAudioStream(String channelId, boolean muted) { return RTCAgoraApi.ERR_NOT_INITIALIZED; }
    public static int muteRemoteAudioStream(String channelId, int uid, boolean muted) { return RTCAgoraApi.ERR_NOT_INITIALIZED; }
    public static int muteAllRemoteAudioStreams(String channelId, boolean muted) { return RTCAgoraApi.ERR_NOT_INITIALIZED; }
    public static int leaveChannelOptions(String channelId, LeaveChannelOptions options) { return RTCAgoraApi.ERR_NOT_INITIALIZED; }
    public static int leaveAllRtcChannelOptions(LeaveChannelOptions options) { return RTCAgoraApi.ERR_NOT_INITIALIZED; }
    /** Agora's CONNECTION_STATE_DISCONNECTED */
    public static int getChannelConnectionState(String channelId) { return 1; }
    public static int setRemoteVoicePosition(String channelId, int uid, double pan, double gain) { return RTCAgoraApi.ERR_NOT_INITIALIZED; }
    public static int adjustRecordingSignalVolume(String channelId, int volume) { return RTCAgoraApi.ERR_NOT_INITIALIZED; }
}
