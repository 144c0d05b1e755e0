package com.brarofen.commonservice.chartroom.callback.bean;

/** one speaker's volume (0-255) in a group's voice channel */
public class GroupAudioVolumeInfo {
    public int uid;
    public int volume;
}
