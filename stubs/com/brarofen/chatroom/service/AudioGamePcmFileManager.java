package com.brarofen.chatroom.service;

/**
 * Plain stand-in for the games' recorder over the voice engine's audio frames (native voice SDKs
 * can't run here): it takes the calls a game makes; no frame arrives, so nothing is recorded or
 * uploaded.
 */
public class AudioGamePcmFileManager {
    private static final AudioGamePcmFileManager INSTANCE = new AudioGamePcmFileManager();

    public static AudioGamePcmFileManager getInstance() {
        return INSTANCE;
    }

    /** prepares a recording (frames of the mic, or of the mix) */
    public void initData(boolean isMic, int channels, int frameMs) {
    }

    public void openMicOrClose(boolean open) {
    }

    /** ends the recording of a round; isUpload 1 would send it for the round's desk and seat */
    public void stopRecordUpload(int cid, int seat, String matchId, int isUpload, int deskId, String actionType) {
    }
}
