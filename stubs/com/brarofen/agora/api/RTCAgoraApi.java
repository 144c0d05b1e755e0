// Stand-in for the app's Agora voice module (com.brarofen.agora, not in the tree), which drives Agora's
// native RTC engine: no voice engine runs here, so every call answers Agora's "not initialized" code
// (-7) and the version is empty.
package com.brarofen.agora.api;

import io.agora.rtc2.ChannelMediaOptions;
import io.agora.rtc2.LeaveChannelOptions;

public class RTCAgoraApi {
    /** Agora's ERR_NOT_INITIALIZED */
    public static final int ERR_NOT_INITIALIZED = -7;

    public static String getAgorSdkVersion() { return ""; }
    public static int setChannelProfile(int profile) { return ERR_NOT_INITIALIZED; }
    public static int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) { return ERR_NOT_INITIALIZED; }
    public static int setClientRole(int role) { return ERR_NOT_INITIALIZED; }
    public static int joinChannel(String token, String channelName, String optionalInfo, int optionalUid, ChannelMediaOptions options) { return ERR_NOT_INITIALIZED; }
    public static int leaveChannel(LeaveChannelOptions options) { return ERR_NOT_INITIALIZED; }
    public static int adjustPlaybackSignalVolume(int volume) { return ERR_NOT_INITIALIZED; }
    public static int setEnableSpeakerphone(boolean enabled) { return ERR_NOT_INITIALIZED; }
    public static int muteLocalAudioStream(boolean muted) { return ERR_NOT_INITIALIZED; }
    public static int muteAllRemoteAudioStreams(boolean muted) { return ERR_NOT_INITIALIZED; }
    public static int muteRemoteAudioStream(int uid, boolean muted) { return ERR_NOT_INITIALIZED; }
    public static int setDefaultMuteAllRemoteAudioStreams(boolean muted) { return ERR_NOT_INITIALIZED; }
    public static int setVoiceConversionPreset(int preset) { return ERR_NOT_INITIALIZED; }
    public static int setAudioProfile(int profile, int scenario) { return ERR_NOT_INITIALIZED; }
    public static int getAudioMixingDuration() { return ERR_NOT_INITIALIZED; }
    public static int enableSoundPositionIndication(boolean enabled) { return ERR_NOT_INITIALIZED; }
    public static int adjustRecordingSignalVolume(int volume) { return ERR_NOT_INITIALIZED; }
    public static int setRemoteVoicePosition(int uid, double pan, double gain) { return ERR_NOT_INITIALIZED; }
    public static int setLogFile(String filePath) { return ERR_NOT_INITIALIZED; }
    public static int enableLocalAudio(boolean enabled) { return ERR_NOT_INITIALIZED; }
    public static int resumeAllEffects() { return ERR_NOT_INITIALIZED; }
    public static int muteRecordingSignal(boolean muted) { return ERR_NOT_INITIALIZED; }
    public static int setAudioEffectPreset(int preset) { return ERR_NOT_INITIALIZED; }
    /** Agora's CONNECTION_STATE_DISCONNECTED */
    public static int getConnectionState() { return 1; }
    public static int disableVideo() { return ERR_NOT_INITIALIZED; }
    public static int enableLocalVideo(boolean enabled) { return ERR_NOT_INITIALIZED; }
    public static int enableVideo() { return ERR_NOT_INITIALIZED; }
    public static int enableDualStreamMode(boolean enabled) { return ERR_NOT_INITIALIZED; }
    public static int disableAudio() { return ERR_NOT_INITIALIZED; }
    public static int enableAudio() { return ERR_NOT_INITIALIZED; }
    public static int resumeAudioMixing() { return ERR_NOT_INITIALIZED; }
    public static int stopAudioMixing() { return ERR_NOT_INITIALIZED; }
    public static int adjustAudioMixingPlayoutVolume(int volume) { return ERR_NOT_INITIALIZED; }
    public static int setEffectsVolume(float volume) { return ERR_NOT_INITIALIZED; }
    public static int pauseAudioMixing() { return ERR_NOT_INITIALIZED; }
    public static int getEffectDuration(String filePath) { return ERR_NOT_INITIALIZED; }
    public static int getAudioMixingCurrentPosition() { return ERR_NOT_INITIALIZED; }
    public static int adjustAudioMixingVolume(int volume) { return ERR_NOT_INITIALIZED; }
    public static int setRemoteRenderMode(int uid, int renderMode, int mirrorMode) { return ERR_NOT_INITIALIZED; }
    public static int muteRemoteVideoStream(int uid, boolean muted) { return ERR_NOT_INITIALIZED; }
    public static int muteLocalVideoStream(boolean muted) { return ERR_NOT_INITIALIZED; }
    public static int setParameters(String parameters) { return ERR_NOT_INITIALIZED; }
    public static int muteAllRemoteVideoStreams(boolean muted) { return ERR_NOT_INITIALIZED; }
    public static int setAudioMixingPosition(int pos) { return ERR_NOT_INITIALIZED; }
    public static int startAudioMixing(String filePath, boolean loopback, int cycle, int startPos) { return ERR_NOT_INITIALIZED; }
    public static int setRemoteVideoStreamType(int uid, int streamType) { return ERR_NOT_INITIALIZED; }
    public static int playEffect(int soundId, String filePath, int loopCount, float pitch, float pan, float gain, boolean publish, int startPos) { return ERR_NOT_INITIALIZED; }
    public static int playEffect(int soundId, String filePath, int loopCount, float pitch, float pan, float gain, boolean publish) { return ERR_NOT_INITIALIZED; }
    public static int adjustUserPlaybackSignalVolume(int uid, int volume) { return ERR_NOT_INITIALIZED; }
    public static int pauseAllEffects() { return ERR_NOT_INITIALIZED; }
    public static int preloadEffect(int soundId, String filePath) { return ERR_NOT_INITIALIZED; }
    public static int pauseEffect(int soundId) { return ERR_NOT_INITIALIZED; }
    /**
     * Returns -7.0 as a double, so a caller reading it as the effects volume gets a negative
     * number rather than a level.
     */
    public static double getEffectsVolume() { return ERR_NOT_INITIALIZED; }
    public static int unloadEffect(int soundId) { return ERR_NOT_INITIALIZED; }
    public static int setVolumeOfEffect(int soundId, float volume) { return ERR_NOT_INITIALIZED; }
    public static int setAudioMixingDualMonoMode(int mode) { return ERR_NOT_INITIALIZED; }
    public static int stopAllEffects() { return ERR_NOT_INITIALIZED; }
    public static int setLocalRenderMode(int renderMode, int mirrorMode) { return ERR_NOT_INITIALIZED; }
    public static int stopEffect(int soundId) { return ERR_NOT_INITIALIZED; }
    public static int resumeEffect(int soundId) { return ERR_NOT_INITIALIZED; }
    public static int getEffectCurrentPosition(int soundId) { return ERR_NOT_INITIALIZED; }}
