package com.brarofen.commonservice.chartroom.callback;

import com.brarofen.commonservice.chartroom.callback.bean.GroupAudioVolumeInfo;

import java.util.List;

/**
 * What the chat-room module's voice engine tells a group's live-voice block (the post list's
 * square): joins, mutes and who is speaking how loud. Each callback does nothing unless overridden.
 */
public abstract class GroupAgoraHandler {
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onUserMuteAudio(int uid, boolean muted) {
    }

    public void onAudioVolumeIndication(List<GroupAudioVolumeInfo> speakers) {
    }
}
