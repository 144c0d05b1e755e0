package com.brarofen.chatroom.utils.agora;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.brarofen.chatroom.bean.typebean.FrameRateData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Plain stand-in for the app's RTC wrapper over the voice engines (Agora and others: native SDKs
 * that can't run here): it keeps the state the app sets (channel joined, volumes, muted users and channel sound,
 * screen capture) and sends or receives no audio or video.
 */
public class AudioHelper {
    private static final AudioHelper INSTANCE = new AudioHelper();
    private final Set<Integer> mutedRemoteUids = new HashSet<>();
    private String joinedChannel;
    private boolean micOpen;
    private boolean remoteAudioMuted;
    private int recordingVolume = 100;
    private String screenCaptureChannel;

    public static AudioHelper getInstance() {
        return INSTANCE;
    }

    public void initRTCEngine(int engineType) {
    }

    /** joins the room's voice channel */
    public void joinRoom(Context context, int typeId, String channel) {
        joinedChannel = channel;
    }

    public String getJoinedChannel() {
        return joinedChannel;
    }

    public void disableAndLeaveRoom(String channel) {
        if (channel == null || channel.equals(joinedChannel)) {
            joinedChannel = null;
            micOpen = false;
            mutedRemoteUids.clear();
        }
    }

    public void setProfile(String engine, int profile) {
    }

    public void adjustRecordingSignalVolume(String engine, int volume) {
        recordingVolume = volume;
    }

    public void adjustVolumeToInitialValue(String engine, int volume) {
        recordingVolume = volume;
    }

    /** 0 = normal, 1 = lowered, 2 = lowest */
    public void roomVolumeProcessing(int level) {
    }

    public void setMicOpen(boolean open) {
        micOpen = open;
    }

    public boolean hasOpenMic() {
        return micOpen;
    }

    /** mutes or unmutes all that the channel's other users say (what the user hears) */
    public void muteAllRemoteAudioStreams(String channel, boolean mute) {
        remoteAudioMuted = mute;
    }

    public boolean isRemoteAudioMuted() {
        return remoteAudioMuted;
    }

    public void muteAudioFromRoom(String channel, int myUid, int remoteUid, boolean open) {
        if (open) {
            mutedRemoteUids.remove(remoteUid);
        } else {
            mutedRemoteUids.add(remoteUid);
        }
    }

    public void processScreenShareRoomVolume(String channel, int level, List<Integer> seatUids, int myUid, int shareUid) {
    }

    public void muteRemoteScreenShareStream(String channel, int uid, boolean muteVideo, boolean muteAudio) {
        if (muteAudio) {
            mutedRemoteUids.add(uid);
        }
    }

    public void detachRemoteScreenShareRenderer(String channel, int uid) {
    }

    /** the view the remote user's video would render into (black: no video here) */
    public View prepareRtcVideo(String channel, int uid, boolean local, Context context) {
        View view = new View(context);
        view.setBackgroundColor(Color.BLACK);
        return view;
    }

    public void setRemoteRenderMode(String channel, int uid, int renderMode, int mirrorMode) {
    }

    public List<FrameRateData> getScreenShareFrame() {
        return new ArrayList<>(Arrays.asList(new FrameRateData("15帧", 15), new FrameRateData("30帧", 30)));
    }

    public void updateScreenCaptureParameters(String channel, FrameRateData frame, boolean captureAudio) {
        screenCaptureChannel = channel;
    }

    public void stopScreenCapture(String channel, int uid, boolean leave) {
        screenCaptureChannel = null;
    }
}
