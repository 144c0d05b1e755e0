package com.brarofen.chatroom.utils.agora;

import com.brarofen.chatroom.utils.agora.bean.AudioVolumeBean;
import com.brarofen.chatroom.utils.agora.bean.TwAudioFileInfo;

import io.agora.mccex.constants.MccExStateReason;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;

/**
 * explain:   音频回调接口
 */
public abstract class AudioHandlerAbstract {

    /**
     * 加入频道成功回调
     */
    public void onJoinSuccess() {
    }

    /**
     * 重连频道成功回调
     */
    public void onRejoinSuccess() {
    }

    /**
     * 警告通知
     */
    public void onWarning(int voiceType, int warn) {
    }

    /**
     * 网络质量回调
     *
     * @param uid 用户ID
     * @param txQuality  上行网络质量，取值范围为 [0，6]：
     *                   •   0: 网络质量未知；
     *                   •   1: 网络质量极佳，上下行带宽和稳定性都非常好，几乎用户无感知；
     *                   •   2: 用户主观感觉和 1 相差不多，但可能会略有卡顿；
     *                   •   3: 用户主观感受有瑕疵但不影响沟通；
     *                   •   4: 勉强能沟通但不顺畅；
     *                   •   5: 网络质量非常差，基本不能沟通；
     *                   •   6: 网络连接已断开，完全无法沟通。
     * @param rxQuality 下行网络质量，取值范围为 [0，6]：
     *                  •   0: 网络质量未知；
     *                  •   1: 网络质量极佳，上下行带宽和稳定性都非常好，几乎用户无感知；
     *                  •   2: 用户主观感觉和 1 相差不多，但可能会略有卡顿；
     *                  •   3: 用户主观感受有瑕疵但不影响沟通；
     *                  •   4: 勉强能沟通但不顺畅；
     *                  •   5: 网络质量非常差，基本不能沟通；
     *                  •   6: 网络连接已断开，完全无法沟通。
     */
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
    }

    /**
     * 音量回调
     *
     * @param audioVolumeBeanList 每个说话者的用户 ID 和音量信息的列表。
     * @param totalVolume 结合所用说话者音量的最大值（0~255）
     */
    public void onAudioVolumeIndication(int voiceType, List<AudioVolumeBean> audioVolumeBeanList, int totalVolume) {
    }


    /**
     * Overload of the three-argument callback with an added source. Both are separate empty
     * defaults and neither forwards to the other, so a subclass receives only the variant it
     * overrides.
     */
    public void onAudioVolumeIndication(int voiceType, List<AudioVolumeBean> audioVolumeBeanList, int totalVolume, int source) {
    }

    /**
     * 离开房间事件
     */
    public void onLeave() {
    }

    /**
     * 错误信息
     * @param err            错误码
     */
    public void onError(int voiceType, int err) {
    }


    /**
     * 本地音频状态发生改变回调
     *
     * @param state  本地音频状态
     * @param reason 引起该次状态改变的具体原因
     */
    public void onLocalAudioStateChanged(int state, int reason) {
    }


    /**
     * 本地视频状态发生改变回调
     *
     * @param localVideoState   本地视频状态
     */
    public void onLocalVideoStateChanged(int localVideoState) {
    }


    /**
     * 远端视频流统计信息回调
     *
     * @param uid 远端用户（或主播）的用户 ID
     * @param width Int 类型：视频流宽度（像素）
     * @param height Int 类型：视频流高度（像素）
     */
    public void onRemoteVideoStats(int uid, int width, int height) {
    }

    /**
     * 远端视频流大小改变回调
     *
     * @param uid    修改视频大小的用户 ID。
     * @param width  视频新宽度（像素）。
     * @param height 视频新高度（像素）。
     */
    public void onRemoteVideoSizeChange(int uid, int width, int height) {
    }

    /**
     * Role change callback. Both roles arrive as raw ints, so the direction of the change is read
     * by comparing oldRole with newRole.
     */
    public void onClientRoleChanged(int oldRole, int newRole) {
    }

    /**
     * 说明：连接状态发生改变回调
     *
     * @param state  连接状态
     * @param reason 引起该次状态改变的具体原因
     */
    public void onConnectionStateChanged(int state, int reason) {
    }


    public void onEvent(String provider, String extension, String key, String value) {
    }

    public void onAudioMetadataReceived(int uid, byte[] data) {
    }

    /**
     * Playback position in milliseconds, given per voiceType.
     */
    public void onMediaPlayerPlayingProgress(int voiceType, long millisecond) {
    }

    public void onPlayerSyncRecvSEI(int voiceType, String streamId, byte[] data) {
    }

    public void onLocalVideoStats(int videoType, int frameRate) {
    }

    public void onAutoMixerSoundLevelUpdate(int voiceType, HashMap<String, Float> soundLevels) {
    }

    public void onStreamMessage(int uid, int streamId, byte[] data) {
    }

    public void onAudioMixingStateChanged(int voiceType, int mixId, int state, int reason) {
    }

    public void onMixOrRemoteFrame(ByteBuffer buffer) {
    }

    public void onDownloadProgressUpdate(String resourceID, float progressRate) {

    }

    public void onLyricResult(String requestId, long songCode, String lyricPath, int offsetBegin, int offsetEnd, MccExStateReason mccExStateReason) {

    }

    public void onRequestAudioFileInfo(TwAudioFileInfo info, int error) {

    }

    public void onUserMuteAudio(int uid, boolean muted) {

    }

    public void onAudioEffectFinished(int soundID) {
    }


    public void onUserSubStreamAvailable(int uidInt, boolean available) {
    }

    /**
     * The frame length in bytes is samplesPerChannel times bytesPerSample times channels. For
     * example, 480 samples per channel at 2 bytes and 2 channels is 1920 bytes.
     */
    public void onRecordFrame(String channelId, int type, int samplesPerChannel, int bytesPerSample, int channels, int samplesPerSec, ByteBuffer buffer, long renderTimeMs) {
    }


    /**
     * Remote user left. Only the uid is passed, so any per-user state kept by a subclass must be
     * looked up by it.
     */
    public void onUserOffline(int uid) {

    }

    public void onScreenCaptureStarted() {

    }

    /**
     * Screen capture stopped. The reason is passed as a raw int.
     */
    public void onScreenCaptureStopped(int reason) {

    }
}
